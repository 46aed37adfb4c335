/*
 * Builds a quoted key=value order string from PayJSONObjectInfo, signs it and hands the signed
 * string to the Alipay PayTask on a new thread. The signature is stored on payInfo before the
 * final string is assembled, because the string reads it back from there. The result text is
 * parsed into a code and posted to the main looper, so IPayCallBack always runs on the main
 * thread.
 */
package com.android.zalletix.pay;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：用订单信息拼出订单串，以商户私钥签名（RSA，SHA1），交给支付宝SDK支付，
 * 再把结果状态转成回调码：9000 成功（0），6001 用户取消（-2），其它失败（-1）
 */
public class AliPayUtils {

	private BaseActivity activity;
	private PayJSONObjectInfo payInfo;
	private IPayCallBack callBack;

	public AliPayUtils(BaseActivity activity, PayJSONObjectInfo payInfo, IPayCallBack callBack) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.callBack = callBack;
	}

	/**
	 * 支付宝SDK的支付会阻塞，在子线程调用；结果回到主线程
	 */
	public void pay() {
		String orderInfo = getOrderInfo();
		payInfo.setSign(sign(orderInfo));
		// sign and sign_type are appended after the signed content, so the signature covers only
		// the order string.
		final String payString = orderInfo + "&sign=\"" + payInfo.getSign() + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payString, true);
				final int code = toCallBackCode(result);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// With a null callBack the result is dropped.
						if (callBack != null) {
							callBack.payCallBack(code);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 订单串：key="value"，以&连接
	 */
	private String getOrderInfo() {
		return "partner=\"" + payInfo.getPartner() + "\""
				+ "&seller_id=\"" + payInfo.getSeller() + "\""
				+ "&out_trade_no=\"" + payInfo.orderNo + "\""
				+ "&subject=\"" + payInfo.getTitle() + "\""
				+ "&body=\"" + payInfo.description + "\""
				+ "&total_fee=\"" + payInfo.getPrice() + "\""
				+ "&notify_url=\"" + payInfo.notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	/**
	 * 私钥（PKCS8，base64）对订单串做SHA1WithRSA签名，base64后URL编码；私钥不能签名时为空串
	 */
	private String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(payInfo.getPrivateKey(), Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the base64 on one line. URL encoding then escapes '+', '/' and '=' so
			// the value can sit inside the quoted order string.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			Logger2.error("AliPayUtils", e);
			return "";
		}
	}

	/**
	 * 结果串形如 resultStatus={9000};memo={...};result={...}
	 */
	private static int toCallBackCode(String result) {
		// start points just past the opening brace, and the status is the text up to the next
		// closing brace. Example: "resultStatus={6001};memo={}" gives "6001" and so -2.
		int start = result.indexOf("resultStatus={") + "resultStatus={".length();
		String status = result.substring(start, result.indexOf("}", start));
		if ("9000".equals(status)) {
			return 0;
		} else if ("6001".equals(status)) {
			return -2;
		}
		return -1;
	}

	/**
	 * 支付宝订单信息：在 PayInfo（商户、卖家、私钥、标题、价格、订单号）上加公钥、通知地址、订单编号与描述
	 */
	public static class PayJSONObjectInfo extends PayInfo {

		private String publicKey;
		private String notifyUrl;
		private String orderNo;
		private String description;

		public void setPublicKey(String publicKey) {
			this.publicKey = publicKey;
		}

		public void setNotifyUrl(String notifyUrl) {
			this.notifyUrl = notifyUrl;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
}
