package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

/**
 * 快递公司
 */
public class ExpressListModel {

	private String expressId;
	private String expressName;

	public int getExpressId() {
		return ConvertUtil.toInt(expressId);
	}

	public String getExpressName() {
		return expressName;
	}
}
