/*
 * Fills a PayReq from WeixinPayInfo plus a fresh nonce and timestamp, signs it with the API key
 * and sends it through IWXAPI. The callback is stored in PayCallbackHolder before sending so the
 * entry activity can find it. It is cleared again when sendReq refuses, so a later result can't
 * reach this callback.
 */
package com.android.zalletix.pay;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.PasswordEncryptor;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：登记回调后向微信客户端发起支付，结果由微信回到 WXPayEntryActivity，再交给回调
 */
public class WeixinPayUtils {

	private BaseActivity activity;
	private WeixinPayInfo payInfo;
	private IPayCallBack callBack;

	public WeixinPayUtils(BaseActivity activity, WeixinPayInfo payInfo, IPayCallBack callBack) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.callBack = callBack;
	}

	/**
	 * 微信不接受请求时立即以失败（-1）回调。
	 * prepayId 是微信统一下单（微信的服务，不在本应用内）返回的预支付单号，这里没有这一步，请求里不带它
	 */
	public void pay() {
		PayCallbackHolder.setCallback(callBack);
		IWXAPI api = WXAPIFactory.createWXAPI(activity, payInfo.appId);
		PayReq req = new PayReq();
		req.appId = payInfo.appId;
		req.partnerId = payInfo.merchantId;
		req.packageValue = "Sign=WXPay";
		// A UUID with its dashes removed gives a 32-character hex nonce.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Whole seconds since the epoch, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Signing comes last, after every field it covers has been set.
		req.sign = sign(req);
		if (!api.sendReq(req)) {
			PayCallbackHolder.setCallback(null);
			if (callBack != null) {
				callBack.payCallBack(-1);
			}
		}
	}

	/**
	 * 按 key 的字母序把非空参数拼成 key=value&...，加上 &key=商户密钥，取 MD5 大写十六进制
	 */
	private String sign(PayReq req) {
		// The keys are listed already in alphabetical order, and the loop keeps that order. Null
		// or empty values, such as an unset prepayId, are skipped entirely, key included. Example:
		// appid=a&noncestr=n&package=Sign=WXPay&partnerid=p&timestamp=1&key=K.
		String[][] params = {{"appid", req.appId}, {"noncestr", req.nonceStr}, {"package", req.packageValue},
				{"partnerid", req.partnerId}, {"prepayid", req.prepayId}, {"timestamp", req.timeStamp}};
		StringBuilder text = new StringBuilder();
		for (String[] param : params) {
			if (param[1] != null && param[1].length() > 0) {
				text.append(param[0]).append('=').append(param[1]).append('&');
			}
		}
		text.append("key=").append(payInfo.apiKey);
		return PasswordEncryptor.encrypt(text.toString()).toUpperCase();
	}

	/**
	 * 微信支付的订单信息（金额单位为分）
	 */
	public static class WeixinPayInfo {

		private String appId;
		private String apiKey;
		private String merchantId;
		private String outTradeNo;
		private String notifyUrl;
		private String title;
		private String description;
		private String totalFee;

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public void setApiKey(String apiKey) {
			this.apiKey = apiKey;
		}

		public void setMerchantId(String merchantId) {
			this.merchantId = merchantId;
		}

		public void setOutTradeNo(String outTradeNo) {
			this.outTradeNo = outTradeNo;
		}

		public void setNotifyUrl(String notifyUrl) {
			this.notifyUrl = notifyUrl;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setTotalFee(String totalFee) {
			this.totalFee = totalFee;
		}
	}
}
