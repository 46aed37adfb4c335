package com.android.zalletix.pay;

import android.os.Handler;
import android.os.Looper;

import com.sylarix.module.base.BaseActivity;

/**
 * 支付宝支付。类路径上没有支付宝 SDK，所以支付不会完成：pay() 总是以“取消”（-2）回调，从不报告成功
 */
public class AliPayUtils {

	private IPayCallBack callBack;

	public AliPayUtils(BaseActivity activity, PayJSONObjectInfo payInfo, IPayCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 结果与真实支付一样异步回到主线程
	 */
	public void pay() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.payCallBack(-2);
				}
			}
		});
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
