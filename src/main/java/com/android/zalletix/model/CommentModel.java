package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态的一条评论及其回复
 */
public class CommentModel implements Serializable {

	private String commentId;
	private String commenterId;
	private String commentName;
	private String commentLogo;
	private String commentContent;
	private String commentTimeInfo;
	private String commentType;
	private String vipLevel;
	private List<ReplyModel> replyList;

	public long getCommentId() {
		return ConvertUtil.toLong(commentId);
	}

	public int getCommenterId() {
		return ConvertUtil.toInt(commenterId);
	}

	public String getCommentName() {
		return commentName;
	}

	public String getCommentLogo() {
		return commentLogo;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCommentTimeInfo() {
		return commentTimeInfo;
	}

	/**
	 * 0 自己的评论，1 导购的评论
	 */
	public int getCommentType() {
		return ConvertUtil.toInt(commentType);
	}

	public String getVipLevel() {
		return vipLevel;
	}

	/**
	 * 可追加的回复列表；没有回复时先建一个空列表
	 */
	public List<ReplyModel> getReplyList() {
		if (replyList == null) {
			replyList = new ArrayList<ReplyModel>();
		}
		return replyList;
	}
}
