/*
 * Shows and edits the signed-in customer's profile: avatar, nickname, real name, gender and
 * birthday, plus a banner that offers points for completing it. initData paints the cached avatar
 * and fetches the profile into myInfoModel, and onResult fills the views from it and turns empty
 * fields into "". Each edit row opens MyInfoEditActivity, whose result code picks the field that
 * onActivityResult changes; saveUserInfoDetail then sends the whole model to the server. A new
 * avatar comes from PictureTaker and is uploaded by postImage. Its URL is kept in photoUrl and
 * sent with the next save, and isUploading holds saves back until the upload ends.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.model.MyInfoModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.common.picturetaker.PictureTakeDialog;
import com.sylarix.module.common.picturetaker.PictureTaker;
import com.sylarix.module.common.picturetaker.PictureTaker.OnTakePictureListener;
import com.sylarix.module.util.BitmapUtil;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.LoadingDialog;
import com.sylarix.module.widget.RoundedImageView;

import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends RealBaseActivity implements OnClickListener {
	/**
	 * Each of these four codes does three jobs: it is the EditType extra, the request code, and
	 * the result code that onActivityResult expects back from the edit screen.
	 */
	public final static int EDIT_NAME = 111;
	public final static int EDIT_REALNAME = 222;
	public final static int EDIT_BIRTH = 333;
	public final static int EDIT_SEX = 444;

	private RoundedImageView myInfoImage;
	private TextView tvName, tvMyPhone, tvRealName, tvGender, tvBirthday, tvCompleteInfo;
	private RelativeLayout rlCompleteInfo;
	private ImageView ivCompleteInfoClose;
	private RelativeLayout showCity;
	private PictureTaker pictureTaker;
	private PictureTakeDialog pictureTakeDialog;
	private MyInfoModel myInfoModel = null;
	/**
	 * An empty photoUrl means no new avatar. It is set when an upload succeeds and cleared when
	 * the picker is cancelled, and it decides which cache UPDATE saveUserInfoDetail runs.
	 */
	private String photoUrl = "";
	/**
	 * True from the start of postImage until its success or failure callback runs; while it is
	 * true, saveUserInfoDetail refuses to send.
	 */
	private boolean isUploading = false;
	private LoadingDialog loadingDialog;
	// 设置头像
	private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.img_default_customer);
	/**
	 * 结果是否保留整数
	 */
	private DecimalFormat df=new DecimalFormat("0");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_info,
				R.layout.title_default);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		// Registers this action with the base class, and onReceiveBroadCast answers it.
		setIntentFilter(new IntentFilter("app.zalletix.MyInfoActivity"));
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);

		// Re-runs the inherited init() whenever a broadcast with this action arrives.
		init();
	}

	@Override
	public void initView() {
		super.initView();
		// Loads the session customer first, because the mobile number on 101 and every later
		// CustomerSession.customer read depend on it.
		CustomerSession.loadCustomer(this);
		initTitle();
		myInfoImage = (RoundedImageView) findViewById(R.id.my_info_image);
		findViewById(R.id.my_info_image_rl).setOnClickListener(this);
		findViewById(R.id.rtlt_gender).setOnClickListener(this);

		// 昵称
		tvName = (TextView) findViewById(R.id.tv_name);
		// 我的手机
		tvMyPhone = (TextView) findViewById(R.id.tv_my_phone);
		tvMyPhone.setText(CustomerSession.customer.getMobile());

		findViewById(R.id.rtlt_name).setOnClickListener(this);
		// 真实姓名
		tvRealName = (TextView) findViewById(R.id.tv_real_name);
		findViewById(R.id.rtlt_real_name).setOnClickListener(this);
		// 性别
		tvGender = (TextView) findViewById(R.id.tv_gender);

		// 所在城市
		showCity = (RelativeLayout) findViewById(R.id.rtlt_city);
		showCity.setOnClickListener(this);

		// 生日
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		findViewById(R.id.rtlt_birthday).setOnClickListener(this);

		initCompleteReward();

		// Crop is enabled, so the listener gets the cropped bitmap, or null when the user backs
		// out.
		pictureTaker = new PictureTaker(this, "/LDY");
		pictureTaker.setCropEnabled(true);
		pictureTaker.setOnTakePictureListener(new OnTakePictureListener() {
			@Override
			public void onPictureTaked(Bitmap pictureBitmap) {// 图片
																// 做过 裁剪
																// 如果取消使用默认参数
				if (pictureBitmap == null) {
					// On cancel, the session avatar is shown again. photoUrl is cleared so the
					// next save does not send an earlier upload's URL.
					if (!StringUtils2.isEmpty(CustomerSession.customer
							.getCustomerLogo())) {
						ImageLoader.getInstance().displayImage(CustomerSession.customer.getCustomerLogo(),
								myInfoImage, imageOptions);
					}
					photoUrl = "";
				} else {
					myInfoImage.setImageBitmap(pictureBitmap);
					// The bitmap is shown at once, before the upload finishes; if the upload
					// fails, the view keeps it.
					postImage(pictureBitmap);
				}
			}
		});
	}

	private void showLoadingDialog() {
		// The dialog is created on first use and reused after that, so postImage's callbacks can
		// always dismiss the same instance.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	/**
	 * 新人任务完善个人资料
	 */
	private void initCompleteReward() {
		rlCompleteInfo = (RelativeLayout) findViewById(R.id.rl_complete_myInfo);
		tvCompleteInfo = (TextView) findViewById(R.id.tv_complete_myInfo);
		ivCompleteInfoClose = (ImageView) findViewById(R.id.iv_complete_myInfo_close);
		ivCompleteInfoClose.setOnClickListener(this);
	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("个人资料");
		tvTitle.setTextSize(20);
		ImageButton ibtBack = (ImageButton) findViewById(R.id.ibt_back);
		ibtBack.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// Shows the session's cached logo at once; onResult later replaces it with the server's
		// logo.
		ImageLoader.getInstance().displayImage(CustomerSession.customer.getCustomerLogo(), myInfoImage,
				imageOptions);
		getUserInfoFromNet();
	}

	public void showPicturePckDialog() {
		if (pictureTakeDialog == null) {
			pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
		}
		pictureTakeDialog.show();
	}

	public void getUserInfoFromNet() {
		EasySupportClient.getInstance().getCustomerInfo(
				CustomerSession.customer.getCustomerId(),
				CustomerSession.customer.getGuideModel().getGuiderId(),
				new ResponseCallback(this) {

					@Override
					public void onResult(ApiResponse response) throws Exception {
						JsonArrayParser adp = new JsonArrayParser<MyInfoModel>();
						myInfoModel = (MyInfoModel) adp.parseObject(response.getResult(), MyInfoModel.class);
						// 隐藏布局
						if ("true".equals(EventTracker.getString(MyInfoActivity.this, "closeCompleteMyInfoTag" + CustomerSession.customer.getCustomerId(), ""))) {
							rlCompleteInfo.setVisibility(View.GONE);
							//积分不为零时，显示完善资料领取积分
						} else if (!StringUtils2.isEmpty(myInfoModel.getIntegralNum()+"") && myInfoModel.getIntegralNum()!=0) {

							rlCompleteInfo.setVisibility(View.VISIBLE);
							tvCompleteInfo.setText(Html
									.fromHtml("完善个人资料可获得<font color='#ff5d5b'>“"
											+ df.format(myInfoModel.getIntegralNum())
											+ "”</font>个积分奖励哟~"));
						}
						//个人资料全部完善后隐藏布局
						else if (myInfoModel.getIntegralNum()==0||!StringUtils2.isEmpty(myInfoModel.getNickName())&&!StringUtils2.isEmpty(myInfoModel.getAddress())
								&&!StringUtils2.isEmpty(myInfoModel.getSex())&&!StringUtils2.isEmpty(myInfoModel.getPhone())&&!StringUtils2.isEmpty(myInfoModel.getBirthDay())){
							// 隐藏布局
							rlCompleteInfo.setVisibility(View.GONE);
						}

						// Empty fields become "", so the edit extras, the save request and the
						// rollback on 371 all see the same empty value as the blank view.
						if (StringUtils2.isEmpty(myInfoModel.getNickName())) {
							tvName.setHint("请填写昵称");
							myInfoModel.setNickName("");
						} else {
							tvName.setText(myInfoModel.getNickName().trim());
						}
						if (StringUtils2.isEmpty(myInfoModel.getFullName())) {
							tvRealName.setHint("请填写姓名");
							myInfoModel.setFullName("");
						} else {
							tvRealName.setText(myInfoModel.getFullName().trim());
						}

						if (!StringUtils2.isEmpty(myInfoModel.getSex())) {

							// The server's gender codes are matched without regard to case: "x"
							// becomes 女 and "y" becomes 男. Any other value is shown as it is. The
							// model keeps the display text, and saveUserInfoDetail turns it back
							// into a code.
							if (myInfoModel.getSex().toUpperCase()
									.equals("X")) {
								tvGender.setText("女");
								myInfoModel.setSex("女");
							} else if (myInfoModel.getSex().toUpperCase()
									.equals("Y")) {
								tvGender.setText("男");
								myInfoModel.setSex("男");
							} else {
								tvGender.setText(myInfoModel.getSex());
							}
						}
						ImageLoader.getInstance().displayImage(myInfoModel.getLogo(), myInfoImage,
								imageOptions);
						if (StringUtils2.isEmpty(myInfoModel.getBirthDay())) {
							tvBirthday.setHint("请填写生日");
							myInfoModel.setBirthDay("");
						} else {
							tvBirthday.setText(myInfoModel.getBirthDay());
						}

						// Removes the loading shade only after a successful parse. A failure before
						// the profile is loaded closes the screen, so no edit row is used while
						// myInfoModel is null.

						findViewById(R.id.layout_shade).setVisibility(
								View.GONE);
					}

					@Override
					public void onError(int statusCode) {
						// Leaves the screen only if no profile has loaded yet; a failed reload
						// keeps the data already shown.
						if (myInfoModel == null) {
							ToastUtil.showToast(MyInfoActivity.this, "获取个人资料失败，请重试");
							finishAnimation();
						}
					}

					@Override
					public void onError(ApiResponse response) {
						super.onError(response);
						// After the base handling, this also leaves only when myInfoModel is still
						// null.
						if (myInfoModel == null) {
							finishAnimation();
						}
					}
				});
	}

	private void saveUserInfoDetail() {
		// Stops a save that would send the fields before the upload has set photoUrl; postImage
		// calls this method again once the upload succeeds.
		if (isUploading) {
			ToastUtil.showLongToast(this, "头像上传中，请稍后保存!");
			return;
		}
		String sex = "";
		// Reverses the mapping from onResult: for example 男 becomes "y" and 女 becomes "x". Any
		// other value is sent unchanged, and no gender is sent as "".
		if (!StringUtils2.isEmpty(myInfoModel.getSex())) {
			if (myInfoModel.getSex().equals("男")) {
				sex = "y";
			} else if (myInfoModel.getSex().equals("女")) {
				sex = "x";
			} else {
				sex = myInfoModel.getSex();
			}
		}
		// Every save sends all profile fields, not only the one that was edited, together with
		// photoUrl, which is "" when there is no new avatar.
		EasySupportClient.getInstance().updateCustomerInfo(
				CustomerSession.customer.getCustomerId() + "", sex, "1", "1",
				"1", CustomerSession.customer.getMobile(),
				myInfoModel.getAddress(), myInfoModel.getNickName(),
				myInfoModel.getFullName(), myInfoModel.getBirthDay(), photoUrl,
				new ApiCallback(this) {

					@Override
					public void onFailure(VolleyError error) {
						ToastUtil.showToast(MyInfoActivity.this,
								"保存失败!");
					}

					@Override
					public void onSuccess(JSONObject response) {
						ApiResponse re = new ApiResponse(response);
						if (re.isSuccess()) {
							try {
								// If reading integralNum throws JSONException, the catch skips the
								// cache write, the view refresh and both broadcasts.
								int numIntegral = re.getInt("integralNum");
								Log.i(BaseActivity.TAG, "积分数："+numIntegral);

								// Neither UPDATE has a WHERE clause, so every CustomerInfo row
								// gets the session's name, mobile and gender. customerLogo is
								// written only when a new avatar was uploaded.
								if (StringUtils2.isEmpty(photoUrl)) {
									LocalCacheDb
											.getInstance(getApplication())
											.getDatabase()
											.execSQL(
													"update  CustomerInfo set name=?,mobile=?,gender=?",
													new Object[] {
															CustomerSession.customer
																	.getName(),
															CustomerSession.customer
																	.getMobile(),
															CustomerSession.customer
																	.getGender() });
								} else {
									LocalCacheDb
											.getInstance(getApplication())
											.getDatabase()
											.execSQL(
													"update  CustomerInfo set name=?,mobile=?,gender=?,customerLogo=?",
													new Object[] {
															CustomerSession.customer
																	.getName(),
															CustomerSession.customer
																	.getMobile(),
															CustomerSession.customer
																	.getGender(),
															photoUrl });
								}
								// 判断当前积分是否大于零，从而提示什么时候完善资料多少积分
								if (numIntegral>0) {
									// 动态显示积分奖励
									ToastUtil.showLongToast(
											MyInfoActivity.this,
											"完善个人资料  +" + numIntegral
													+ "  积分");
									// 发送积分改变广播
									sendBroadcast(new Intent(
											"ACTION_REFRESH_INTEGRAL_TASK"));
									//隐藏布局
									rlCompleteInfo.setVisibility(View.GONE);
								} else {

									// Only when no points are earned does the plain success toast
									// show; the points path shows its own toast instead.
									ToastUtil.showToast(MyInfoActivity.this,
											"保存成功!");
								}

								// The views change only after the server accepts, so they always
								// hold the last saved values; the rollback on 371 depends on this.
								StringUtils2.setText(tvName, myInfoModel.getNickName());
								StringUtils2.setText(tvRealName,
										myInfoModel.getFullName());
								StringUtils2.setText(tvBirthday,
										myInfoModel.getBirthDay());
								StringUtils2.setText(tvGender, myInfoModel.getSex());

								// Tells other screens that the profile changed.
								sendBroadcast(new Intent("ACTION_REFRESH_ME"));
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							ToastUtil.showToast(MyInfoActivity.this,
									re.getMessage());

							// When the server rejects a save, the model is rolled back to the text
							// in the views, which is the last saved state, so the failed edit is
							// not sent again with the next save.
							myInfoModel.setNickName(tvName.getText().toString());
							myInfoModel.setFullName(tvRealName.getText()
									.toString());
							myInfoModel.setBirthDay(tvBirthday.getText()
									.toString());
							myInfoModel.setSex(tvGender.getText().toString());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// One intent serves every row. The city row sets a different class before starting it, and
		// the avatar and close rows never use it.
		Intent intent = new Intent();
		intent.setClass(this, MyInfoEditActivity.class);
		switch (v.getId()) {
		case R.id.my_info_image_rl: // 编辑头像
			showPicturePckDialog();
			break;
		case R.id.rtlt_name:
			intent.putExtra("EditType", EDIT_NAME);
			intent.putExtra("MyInfo", myInfoModel.getNickName());
			startActivityForResult(intent, EDIT_NAME, false);
			break;
		case R.id.rtlt_real_name:
			intent.putExtra("EditType", EDIT_REALNAME);
			intent.putExtra("MyInfo", myInfoModel.getFullName());
			startActivityForResult(intent, EDIT_REALNAME, false);
			break;
		case R.id.rtlt_birthday:
			intent.putExtra("EditType", EDIT_BIRTH);
			intent.putExtra("MyInfo", myInfoModel.getBirthDay());
			startActivityForResult(intent, EDIT_BIRTH, false);
			break;
		case R.id.rtlt_gender:
			intent.putExtra("EditType", EDIT_SEX);
			intent.putExtra("MyInfo", myInfoModel.getSex());
			startActivityForResult(intent, EDIT_SEX, false);
			break;
		case R.id.ibt_back:
			finishAnimation();
			break;
		case R.id.rtlt_city:
			intent.setClass(this, AddressManageActivity.class);
			startActivity(intent, false);
			break;
		// 关闭完善资料提示
		case R.id.iv_complete_myInfo_close:
			// The dismissal is saved under a key built from the customer id, so onResult keeps the
			// banner hidden for this customer on later visits.
			rlCompleteInfo.setVisibility(View.GONE);
			EventTracker.putString(this, "closeCompleteMyInfoTag" + CustomerSession.customer.getCustomerId(), "true");
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code returned by the edit screen, not the request code, picks which field
		// changes; any other code skips straight to the picture taker.
		switch (resultCode) {
		case EDIT_NAME:
			myInfoModel.setNickName(data.getStringExtra("name"));
			saveUserInfoDetail();
			break;
		case EDIT_REALNAME:
			myInfoModel.setFullName(data.getStringExtra("realname"));
			saveUserInfoDetail();
			break;
		case EDIT_BIRTH:
			myInfoModel.setBirthDay(data.getStringExtra("birth"));
			saveUserInfoDetail();
			break;
		case EDIT_SEX:
			myInfoModel.setSex(data.getStringExtra("sex").trim());
			saveUserInfoDetail();
			break;
		}
		// This runs for every result, so camera, gallery and crop results reach pictureTaker along
		// with their request code.
		pictureTaker.handleActivityResult(data, requestCode);
	}

	private void postImage(Bitmap mBitmap) {
		CustomerSession.loadCustomer(this);
		// Cancels requests made under this activity before the upload starts.
		EasySupportClient.getInstance().cancelRequests(this);
		// The file name is "<mobile>_<milliseconds>_self_photo.jpg", which makes it differ between
		// uploads made at different times.
		final String file_name = CustomerSession.customer.getMobile() + "_" + new Date().getTime() + "_self_photo.jpg";
		isUploading = true;
		showLoadingDialog();
		EasySupportClient.getInstance().postEasyPostImageTwoUrl(
				BitmapUtil.bitmapToBase64(mBitmap, 75), file_name,
				new ApiCallback(this) {
					@Override
					public void onSuccess(JSONObject response) {
						// Both callbacks clear the flag and dismiss the dialog first, so a later
						// save is not blocked on either path.
						isUploading = false;
						loadingDialog.dismiss();
						ApiResponse re = new ApiResponse(response);
						Logger2.log(BaseActivity.TAG, ("response:" + response));
						if (re.isSuccess()) {
							ToastUtil.showLongToast(
									MyInfoActivity.this, "上传头像成功");
							try {
								// The URL under "all" goes into photoUrl, the session and the
								// local cache. The save that follows then sends it to the profile
								// record.
								photoUrl = re.getString("all");
								CustomerSession.customer.setCustomerLogo(photoUrl);
								LocalCacheDb
										.getInstance(MyInfoActivity.this)
										.updateCustomer(CustomerSession.customer);
								saveUserInfoDetail();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(MyInfoActivity.this,
									"上传头像失败，请重试");
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						isUploading = false;
						loadingDialog.dismiss();
						ToastUtil.showLongToast(MyInfoActivity.this,
								"上传头像失败，请重试");
					}
				});
	}
}
