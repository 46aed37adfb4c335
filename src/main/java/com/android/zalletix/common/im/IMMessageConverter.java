package com.android.zalletix.common.im;

import com.alibaba.mobileim.conversation.YWMessage;
import com.android.zalletix.model.IMMessageModel;
import com.android.zalletix.model.ProDetailModel;

/**
 * 聊天自定义消息与IMMessageModel之间的转换
 */
public class IMMessageConverter {

	private static final String TYPE_GOODS_LOOKING = "6";

	/**
	 * 自定义消息转成IMMessageModel，不能转换时为null。IM SDK的stand-in的消息体只有位置消息，
	 * 不带自定义内容，所以都不能转换
	 */
	public static IMMessageModel fromYWMessage(YWMessage ywMessage) {
		return null;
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
