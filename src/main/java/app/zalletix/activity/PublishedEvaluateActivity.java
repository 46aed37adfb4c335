/*
 * Uploads the photos picked for an order evaluation one by one, showing progress and the current
 * image, then submits the evaluation with the collected picture data. The "photos" extra selects
 * the mode: "yesphoto" uploads one image from BitmapLoader.bitmapListView and opens
 * EvaluateDetailActivity; "photopic" uploads bitmapList without submitting; "sendAllPhoto" starts
 * no upload; any other value uploads bitmapList and then calls commitEvaluate. publishImage's
 * success callback drives the chain by advancing currentIndex and calling itself. Images live in
 * BitmapLoader's static lists, which clearImage empties on failure, cancel and back.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.OrderEvaluateModel;
import com.android.zalletix.util.BitmapLoader;
import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.BitmapUtil;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *晒单分享
 */
public class PublishedEvaluateActivity extends RealBaseActivity implements
		View.OnClickListener {
	private OrderEvaluateModel info;
	/**
	 * Index in bitmaps of the image being uploaded. Only publishImage's success callback advances
	 * it, and it returns to 0 after the last image.
	 */
	private int currentIndex = 0;
	/**
	 * Holds one "all,height,width,half" entry per uploaded image, joined by "~#a6". Two images
	 * give a1,h1,w1,f1~#a6a2,h2,w2,f2.
	 */
	private StringBuffer buffer = new StringBuffer();
	private String picUrl = "";
	private ProgressBar pbPublisingPublishstate;
	private TextView tvPublishpercentPublishstate;
	private ImageView imgPublishimgPublishstate;
	private File protraitFile;
	private List<Bitmap> bitmaps;
	private Bitmap bitmap;
	private String isPhoto = "";
	/**
	 * Set when the user leaves. publishImage checks it before starting the next upload, so the
	 * chain stops after the request in flight.
	 */
	private boolean isBack;
	public static final int PublishedEvaluateActivity_refresh = 0;
	private String picUrls;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_published_state,
				R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		info = (OrderEvaluateModel) getIntent().getSerializableExtra("info");
		((TextView) findViewById(R.id.tv_title)).setText("发表中...");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		pbPublisingPublishstate = (ProgressBar) findViewById(R.id.pb_publising_publishstate);
		tvPublishpercentPublishstate = (TextView) findViewById(R.id.tv_publishpercent_publishstate);
		imgPublishimgPublishstate = (ImageView) findViewById(R.id.img_publishimg_publishstate);
		isPhoto = getIntent().getStringExtra("photos");
		// getStringExtra returns null when the extra is absent, and equals is called on the
		// result. "yesphoto" reads bitmapListView; every other value reads bitmapList.
		if (isPhoto.equals("yesphoto")) {
			bitmaps = BitmapLoader.bitmapListView;
		} else if (isPhoto.equals("photopic")
				|| isPhoto.equals("sendAllPhoto")) {
			bitmaps = BitmapLoader.bitmapList;
		} else {
			bitmaps = BitmapLoader.bitmapList;
			Logger2.info("--------------PublishedEvaluateActivity-------------->bitmaps.size()=" + bitmaps.size());
		}
		// An empty list makes get(0) throw. That case and a null first entry both end in
		// startPhotos.
		try {
			Bitmap bitmap = bitmaps.get(currentIndex);
			if(bitmap == null){
				startPhotos();
			}else{
				// publishImage reuses this name for every image in its chain.
				String fileName = CustomerSession.customer.getMobile()
						+ "_" + new Date().getTime() + "_evaluate_photo.jpg";
				imgPublishimgPublishstate.setImageBitmap(bitmap);
				// Base64-encodes the bitmap at quality 75, the same quality used for the later
				// images.
				String filePhoto = BitmapUtil.bitmapToBase64(bitmap, 75);

				// In sendAllPhoto mode the first image is only shown here.
				if (!isPhoto.equals("sendAllPhoto")) {
					if (isPhoto.equals("yesphoto")) {
						publishOneImage(filePhoto, fileName);
					} else {
						publishImage(filePhoto, fileName);
					}
				}
			}
			
		} catch (Exception e) {
			startPhotos();
		}
	}
	/**
	 * Used when the first image is missing or unreadable. It tells the user the picture quality is
	 * too poor, empties the shared lists and returns to EvaluatsCenterActivity.
	 */
	private void startPhotos() {
		ToastUtil.showToast(this, "图片像素太差，请重新选择图片！");
		clearImage();
		startActivity(new Intent(this,EvaluatsCenterActivity.class));
		finishAnimation();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			// sendAllPhoto mode asks for confirmation instead of leaving at once.
			if (isPhoto.equals("sendAllPhoto")) {
				startDialog();
				return;
			}
			isBack = true;
			// Cancels requests tagged with this activity, so no further callbacks arrive after
			// finish.
			EasySupportClient.getInstance().cancelRequests(this);
			clearImage();
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 清除所有图片
	 */
	private void clearImage() {
		// Empties all four static BitmapLoader lists, so the next evaluation starts with no
		// leftover images.
		if (BitmapLoader.bitmapList.size() > 0) {
			BitmapLoader.bitmapList.clear();
		}
		if (BitmapLoader.pathList.size() > 0) {
			BitmapLoader.pathList.clear();
		}
		if (BitmapLoader.recycledBitmaps.size() > 0) {
			BitmapLoader.recycledBitmaps.clear();
		}
		if(BitmapLoader.bitmapListView.size() > 0){
			BitmapLoader.bitmapListView.clear();
		}
	}

	// 上传图片
	private void publishImage(final String filePhoto, final String fileName) {
		if(isPhoto.equals("photopic")){
			
		}
		// Dedupes in place on the list handed over by BitmapLoader, so its static list changes
		// too. Later recursive calls find nothing to remove.
		bitmaps = removeDuplicateWithOrder(bitmaps);
		EasySupportClient.getInstance().postEasyPostImageTwoUrl(filePhoto,
				fileName, new ApiCallback(this) {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							// Here Code is compared as the integer 0; commitEvaluate compares it
							// as the string "000".
							if (ConvertUtil.toInt(jsonObject.getString("Code")) == 0) {
								String result = jsonObject.getString("Result");
								JSONObject jsonObj = new JSONObject(result);
								String pictureHalf = jsonObj.getString("half");
								if(currentIndex == 0){
									picUrl = pictureHalf;
								}
								String picture = jsonObj.getString("all");
								
								// Not the last image. For example, with three images indexes 0 and
								// 1 take this branch.
								if (currentIndex != bitmaps.size() - 1) { 
									if(isBack){
										return;
									}
									// Integer division makes each step 100/size: three images step
									// 33 and then 66, and the last branch sets 100.
									pbPublisingPublishstate.setProgress(pbPublisingPublishstate
											.getProgress()
											+ 100/ bitmaps.size());
									tvPublishpercentPublishstate
											.setText(pbPublisingPublishstate
													.getProgress() + "%");
									imgPublishimgPublishstate
											.setImageBitmap(bitmaps
													.get(currentIndex));
									// Records the URLs and size of the image just uploaded, before
									// currentIndex moves on.
									buffer.append(picture
											+ ","
											+ bitmaps.get(currentIndex)
													.getHeight()
											+ ","
											+ bitmaps.get(currentIndex)
													.getWidth()
											+ ","
											+ pictureHalf
											+ "~#a6");
									currentIndex++;
									// Uploads the next image with the same fileName. The next
									// success callback continues the chain.
									publishImage(BitmapUtil.bitmapToBase64(
											bitmaps.get(currentIndex), 75),
											fileName);
								} else {
									// The last entry gets no "~#a6" after it.
									buffer.append(picture
											+ ","
											+ bitmaps.get(currentIndex)
													.getHeight()
											+ ","
											+ bitmaps.get(currentIndex)
													.getWidth()
											+ ","
											+ pictureHalf);
									
									pbPublisingPublishstate.setProgress(100);
									tvPublishpercentPublishstate
											.setText("100%");
									imgPublishimgPublishstate
											.setImageBitmap(bitmaps
													.get(currentIndex));
									currentIndex = 0;
									// photopic mode stops after the uploads and does not submit an
									// evaluation.
									if(!isPhoto.equals("photopic")){
										commitEvaluate(info.getEvaluationContent(),info.getLocalItemId(),info.getItemOrderId(),new String(buffer));
									}
									
									
								}
							} else {
								// A nonzero Code ends the chain with a toast. The images stay in
								// the shared lists.
								ToastUtil.showToast(PublishedEvaluateActivity.this, "上传失败,"
										+ jsonObject.getString("Message"));
							}
						} catch (JSONException e) {
							Logger2.error(BaseActivity.TAG, "JSONException:" + e.toString());
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(VolleyError error) {
						// A network failure shows a toast, drops all images and closes the screen.
						ToastUtil.showToast(PublishedEvaluateActivity.this,"上传失败，请检查网络");
						clearImage();
						finishAnimation();
					}
				});
	}
	//提交评论
	private void commitEvaluate(String evaluationContent,
			String localItemId, String itemOrderId, String picUrls) {
		int customerId = CustomerSession.customer.getCustomerId();
		// Sends the customer id as a string and the ~#a6-joined picture data as picUrls.
		EasySupportClient.getInstance().submitItemEvaluation(customerId + "", localItemId, itemOrderId, evaluationContent, picUrls, new ApiCallback(this) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// The refresh broadcast goes out before Code is checked, so it is sent for
					// rejected evaluations too.
					sendBroadcast(new Intent("action_refresh_evaluate_list"));
					// "001" means the merchant has turned off comments. Any other code shows the
					// server's Message, and every branch then returns to EvaluatsCenterActivity.
					if(jsonObject.getString("Code").equals("000")){
						ToastUtil.showToast(PublishedEvaluateActivity.this, "评论成功！");
						
					}else if(jsonObject.getString("Code").equals("001")){
						
						ToastUtil.showToast(PublishedEvaluateActivity.this, "评论失败，商家已关闭评论功能！");
					}else{
						ToastUtil.showToast(PublishedEvaluateActivity.this, jsonObject.getString("Message"));
					}
					
					Intent intent = new Intent(PublishedEvaluateActivity.this,EvaluatsCenterActivity.class);
					startActivity(intent);
					finish();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void onFailure(VolleyError error) {
				ToastUtil.showToast(PublishedEvaluateActivity.this,"评价失败，请检查网络");
				clearImage();
				finishAnimation();
			}
		} );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Allows publishOneImage to run again in a later instance of this activity.
		isFirst = false;
	}

	/**
	 * 去除重复
	 * 
	 * @param list
	 */
	public List removeDuplicateWithOrder(List list) {
		// Keeps the first occurrence of each element in order, comparing with equals/hashCode.
		// [a,b,a,c] becomes [a,b,c].
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		// Replaces the caller's list contents and returns that same list, not a copy.
		list.clear();
		list.addAll(newList);
		System.out.println(" remove duplicate " + list);
		return list;
	}
	
	private boolean isFirst ;
	// 上传图片
		private void publishOneImage(final String filePhoto, final String fileName) {
			// Lets only one upload per activity instance through, until onDestroy clears the flag.
			if(isFirst){
				return;
			}
			isFirst = true;
			
			if(isPhoto.equals("yesphoto")){
				
			}
			EasySupportClient.getInstance().postEasyPostImageTwoUrl(filePhoto,
					fileName, new ApiCallback(this) {
						@Override
						public void onSuccess(JSONObject jsonObject) {
							try {
								if (ConvertUtil.toInt(jsonObject.getString("Code")) == 0) {
									String result = jsonObject.getString("Result");
									JSONObject jsonObj = new JSONObject(result);
									String pictureHalf = jsonObj.getString("half");
									String picture = jsonObj.getString("all");
									

									// On success it shows 100%, hands an intent with extra
									// "backway" to EvaluateDetailActivity as the result (code 8)
									// and as a new activity, then closes.
									if(isPhoto.equals("yesphoto")){
										pbPublisingPublishstate.setProgress(100);
										tvPublishpercentPublishstate
												.setText("100%");
										Intent intent = new Intent(PublishedEvaluateActivity.this,EvaluateDetailActivity.class);
										intent.putExtra("backway", "backway");
										setResult(8, intent);
										startActivity(intent);
										finishAnimation();
										if(protraitFile != null){
											protraitFile.deleteOnExit();	
										}
										
										ToastUtil.showToast(PublishedEvaluateActivity.this, "上传成功！");
									}
								} else {
									ToastUtil.showToast(PublishedEvaluateActivity.this, jsonObject.getString("Message"));
								}
							} catch (JSONException e) {
								Logger2.error(BaseActivity.TAG, "JSONException:" + e.toString());
								e.printStackTrace();
							}
							
						}

						@Override
						public void onFailure(com.android.volley.VolleyError error) {
							// Failure drops the images and closes without a message.
							clearImage();
							finishAnimation();
						}
					});
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// getRepeatCount() == 0 keeps a held back key from acting more than once. Requests are
		// cancelled later by RealBaseActivity.onDestroy.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(isPhoto.equals("sendAllPhoto")){
				startDialog();
			}else{
				isBack = true;
				clearImage();
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		}
		return false;
	}

	public Bitmap getBitamp(File files) {
		// Decodes the file at full size (inSampleSize 1) into the bitmap field and returns it. If
		// the file is missing, the field's previous value, initially null, is returned.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(files);
			BitmapFactory.Options options = new BitmapFactory.Options(); // 实例化BitmapFactory.Options
			options.inSampleSize = 1; // 设置缩放比例
			bitmap = BitmapFactory.decodeStream(fis, null, options); // 解码图片
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}
	
	private void startDialog(){
		// The Yes button sets isBack, so an upload callback already in flight starts no further
		// uploads. It then drops the images and closes. The No button only dismisses.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isBack = true;
				clearImage();
				EasySupportClient.getInstance().cancelRequests(this);
				finishAnimation();
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
}
