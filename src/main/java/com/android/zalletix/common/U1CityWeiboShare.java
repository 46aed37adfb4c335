/*
 * Shares a link with a thumbnail to Weibo through the Sina Weibo SDK. getInstance returns one
 * shared object, and initApi must run before share or handleIntent because both use weiboApi.
 * share checks the network and whether Weibo is installed, then hands off to a background thread.
 * That thread checks the SDK environment, downloads and shrinks the image, and sends a
 * multi-message or single-message request depending on the supported API level. After a request is
 * sent, the handler calls the completion callback, and onResponse shows a toast for the SDK's
 * result code. The thumbnail field is shared between buildImageObject and buildWebpageObject, so
 * they must run in that order.
 */
package com.android.zalletix.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import app.zalletix.a15585.App;

import com.android.zalletix.model.U1CityShareModel;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.BitmapUtil;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @Description:TODO(微博分享)
 */
public class U1CityWeiboShare implements IWeiboHandler.Response {

	public void setCompleteCallBack(ICallBack completeCallBack) {
		this.completeCallBack = completeCallBack;
	}

	private static U1CityWeiboShare instance = null;
	private IWeiboShareAPI weiboApi = null;
	private ICallBack completeCallBack;

	/**
	 * The Handler is built with no Looper argument, so it runs onComplete on the thread that
	 * created this object. That lets sendShare, which runs on a background thread, report
	 * completion there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (U1CityWeiboShare.this.completeCallBack != null) {
				U1CityWeiboShare.this.completeCallBack.onComplete();
			}

		}
	};

	public U1CityWeiboShare() {
	}

	private U1CityWeiboShare(BaseActivity context) {
	}

	/**
	 * The context passed to the first call creates the instance. Later calls ignore their
	 * argument. The public constructor makes separate instances that are not this one.
	 */
	public static U1CityWeiboShare getInstance(BaseActivity context) {
		if (instance == null) {
			instance = new U1CityWeiboShare(context);
		}
		return instance;
	}

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 */
	public void initApi(BaseActivity context) {
		// The app key is read from CustomerSession.xlAppKey when this runs. Until then weiboApi is
		// null.
		weiboApi = WeiboShareSDK.createWeiboAPI(context, CustomerSession.xlAppKey);
	}

	/**
	 * 导航界面回调使用
	 * 
	 * @param intent
	 * @param response
	 */
	public void handleIntent(Intent intent,IWeiboHandler.Response response){
		// Passes the returning intent to the SDK so that the given response handler, which can be
		// this object, receives onResponse.
		weiboApi.handleWeiboResponse(intent, response);
	}
	
	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Codes 0, 1 and 2 show success, cancel and failure toasts. Only code 0 also calls
		// completeCallBack. Any other code is ignored.
		switch (baseResponse.errCode) {
		case 0:
			if (completeCallBack != null)
				completeCallBack.onComplete();
			ToastUtil.showToast(App.getContext(), "分享成功");
			break;
		case 1:
			ToastUtil.showToast(App.getContext(), "分享取消");
			break;
		case 2:
			ToastUtil.showToast(App.getContext(),
					"分享失败 Error Message: " + baseResponse.errMsg);
			break;
		}
	}

	/**
	 * 
	 * @Description:TODO(微博分享)
	 * @param shareModel
	 * @param context
	 */
	public void share(U1CityShareModel shareModel, Context context) {
		// With no network, a generic error toast is shown and nothing is sent. A null model also
		// returns without any feedback.
		if (NetworkUtils.isNetworkAvailable(context) == false) {
			ToastUtil.showError(App.getContext());
			return;
		}
		if (shareModel == null)
			return;
		// 注册到SDK
		weiboApi.registerApp();
		boolean isWeiboInstalled = weiboApi.isWeiboAppInstalled();
		weiboApi.getWeiboAppSupportAPI();
		// If Weibo is not installed, only a download listener with an empty cancel callback is
		// registered, and no share is attempted.
		if (!isWeiboInstalled) {
			// 未安装微博客户端，则注册一个下载监听
			weiboApi.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				
				@Override
				public void onCancel() {
				}
			});
		} else { // 有微博客户端
			Logger2.debug("..........targeturl..>" + shareModel.getTargeturl());
			Logger2.debug("..........imageurl..>" + shareModel.getImageurl());
			shareAsync(shareModel);
		}
	}


	/**
	 * 在子线程中检查环境并分享
	 */
	private void shareAsync(final U1CityShareModel model) {
			// The work runs on a new thread because buildImageObject opens a network stream, and
			// Android does not allow network access on the main thread.
			new Thread(new Runnable() {
			public void run() {
				try {
					boolean result = weiboApi.checkEnvironment(true);
					
					if (result) {
						sendShare(model);
					}

				} catch (WeiboShareException e) {

					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 分享
	 */
	private void sendShare(U1CityShareModel model) {
		// If the installed client does not support the SDK, the else branch shows a toast and the
		// completion message is not sent.
		if (weiboApi.isWeiboAppSupportAPI()) {

			int supportApi = weiboApi.getWeiboAppSupportAPI();
			if (supportApi >= 10351) {
				sendMultiMessage(model);
			} else {
				sendSingleMessage(model);
			}
			// Completion is posted as soon as the request is handed to the SDK. It does not wait
			// for the user to finish in Weibo.
			handler.sendEmptyMessage(0);
		} else {
			ToastUtil.showToast(App.getContext(), "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
		}
	}

	/**
	 * Set by buildImageObject and then read and recycled by buildWebpageObject.
	 */
	Bitmap thumbnail = null;
	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。注意：当
	 * {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时，支持同时分享多条消息，
	 * 同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
	 * 
	 * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
	 */
	private void sendMultiMessage(U1CityShareModel model) {

		// 1. 初始化微博的分享消息

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		// The image must be built first, because it fills the thumbnail field that the next line
		// passes on.
		weiboMessage.imageObject = buildImageObject(model);
		weiboMessage.mediaObject = buildWebpageObject(model,thumbnail);


		// 2. 初始化从第三方到微博的消息请求

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

		// 用transaction唯一标识一个请求

		request.transaction = String.valueOf(System.currentTimeMillis());

		// The transaction is the current time in milliseconds, so two requests sent in the same
		// millisecond would share an id.
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面

		weiboApi.sendRequest(request);

	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。 注意：当
	 * {@link IWeiboShareAPI#getWeiboAppSupportAPI()} < 10351 时，只分享单条图片消息。
	 * 
	 * @param model
	 *            分享内容
	 */
	private void sendSingleMessage(U1CityShareModel model) {

		// 1. 初始化微博的分享消息

		WeiboMessage weiboMessage = new WeiboMessage();

		weiboMessage.mediaObject = buildImageObject(model);

		// 2. 初始化从第三方到微博的消息请求

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();

		// 用transaction唯一标识一个请求

		request.transaction = String.valueOf(System.currentTimeMillis());

		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面

		weiboApi.sendRequest(request);

	}

	/**
	 * 
	 * @Description:TODO(图片)
	 * @param model
	 * @return
	 */
	private ImageObject buildImageObject(U1CityShareModel model) {
		ImageObject imageObject = new ImageObject();
		try{
			// Download and decode happen on the calling thread. If decoding returns null, an empty
			// ImageObject is returned and thumbnail stays null, so the webpage object then gets no
			// thumbnail.
			thumbnail = BitmapFactory.decodeStream(new URL(model.getImageurl()).openStream());
			if (thumbnail == null)
				return imageObject;
			// An image larger than 150 in either dimension is scaled to exactly 150x150, and the
			// aspect ratio is not kept, so 600x300 becomes 150x150. The scaled copy is recycled
			// after compression, but the original thumbnail is not, because buildWebpageObject
			// still needs it.
			if (thumbnail.getHeight() > 150 || thumbnail.getWidth() > 150) {
				// 压缩图片使其符合150×150
				imageObject.setImageObject(BitmapUtil.toBitmap(compressBitmap(
						Bitmap.createScaledBitmap(thumbnail, 150, 150, true),
						true)));
			} else
				// 不压缩
				imageObject.setImageObject(BitmapUtil
						.toBitmap(compressBitmap(thumbnail, false)));
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject buildWebpageObject(U1CityShareModel model,Bitmap thumbnail) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = model.getTitle();
		mediaObject.description = model.getSummary() ;

		mediaObject.actionUrl = model.getTargeturl();
		mediaObject.defaultText = model.getTitle();
		// 设置缩略图
		if(thumbnail != null){
			mediaObject.setThumbImage(thumbnail);
			// The bitmap is recycled right after setThumbImage. After that the shared thumbnail
			// field points to a recycled bitmap until the next buildImageObject call.
			thumbnail.recycle();
		}
		return mediaObject;
	}
	
	/**
	 * 
	 * @Description:TODO(压缩图片)
	 * @param orgThumbnail
	 * @return
	 */
	private byte[] compressBitmap(Bitmap orgThumbnail, boolean shouldRecycle) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output. The source
		// bitmap is recycled only when shouldRecycle is true.
		orgThumbnail.compress(Bitmap.CompressFormat.PNG, 100, os);
		if (shouldRecycle) {
			orgThumbnail.recycle();
		}
        byte[] thumbnailData = os.toByteArray();
        try {
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thumbnailData;
	}
	
	public static interface ICallBack {

		/**
		 * 分享完成后回调
		 */
		public void onComplete();
	}
}
