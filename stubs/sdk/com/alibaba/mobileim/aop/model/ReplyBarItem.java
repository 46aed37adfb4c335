// Stand-in for the Alibaba IM SDK's ReplyBarItem: an extra button of the chat reply bar.
package com.alibaba.mobileim.aop.model;

/** A reply-bar button: id, icon and label. */
public class ReplyBarItem {
	private int itemId;
	private int itemImageRes;
	private String itemLabel;

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemImageRes(int itemImageRes) {
		this.itemImageRes = itemImageRes;
	}

	public int getItemImageRes() {
		return itemImageRes;
	}

	public void setItemLabel(String itemLabel) {
		this.itemLabel = itemLabel;
	}

	public String getItemLabel() {
		return itemLabel;
	}
}
