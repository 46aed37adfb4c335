package com.android.zalletix.pay;

/**
 * 支付结果回调
 */
public interface IPayCallBack {

	/**
	 * @param callBackCode 0 支付成功，-1 支付失败，-2 用户取消
	 */
	void payCallBack(int callBackCode);
}
