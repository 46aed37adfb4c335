package com.android.zalletix.common.im;

import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.android.zalletix.model.IMMessageModel;
import com.android.zalletix.model.ProDetailModel;
import com.sylarix.module.common.JsonArrayParser;

/**
 * 聊天自定义消息与IMMessageModel之间的转换
 */
public class IMMessageConverter {

	private static final String TYPE_GOODS_LOOKING = "6";

	/**
	 * 自定义消息（内容是IMMessageModel的JSON）转成IMMessageModel，不是自定义消息时为null
	 */
	public static IMMessageModel fromYWMessage(YWMessage ywMessage) {
		if (!(ywMessage.getMessageBody() instanceof YWCustomMessageBody)) {
			return null;
		}
		return new JsonArrayParser<IMMessageModel>().parseObject(
				((YWCustomMessageBody) ywMessage.getMessageBody()).getContent(), IMMessageModel.class);
	}

	/**
	 * 商品详情转成“刚看过的商品”消息（type 6）
	 */
	public static IMMessageModel fromProDetailModel(ProDetailModel proDetailModel) {
		IMMessageModel message = new IMMessageModel();
		message.setType(TYPE_GOODS_LOOKING);
		message.setId(proDetailModel.getLocalItemId());
		message.setTitle(proDetailModel.getTitle());
		message.setPicUrl(proDetailModel.getPicUrl());
		message.setPrice(proDetailModel.getPrice());
		message.setItemType(String.valueOf(proDetailModel.getItemType()));
		return message;
	}
}
