/*
 * Settings screen that shows an unread-message dot, the image cache size and a customer-service
 * phone row, and handles cache clearing, version checks with in-app APK download, and logout. On
 * resume it asks the server for the unread count. A background task measures the cache directory
 * and stores the formatted size in a shared field, which the delete task's progress text later
 * reuses. A version check stores the server reply in a shared VersionInfo, which the update dialog
 * and download thread then read. Logout clears local customer data, cookies and push registration
 * before returning to the login screen.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.util.AppSettings;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sylarix.module.model.VersionInfo;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.util.ApkDownloader;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.FileUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends RealBaseActivity implements
		OnClickListener {

	/**
	 * Formatted total cache size, written by CacheSizeTask and used as the denominator of the
	 * delete dialog's progress text; stays empty until that task finishes or when the size is
	 * ".00B".
	 */
	private String cacheSize = "";
	private TextView versionNumTxt;
	private Button logOut;
	private TextView cacheSizeTxt;
	private TextView checkVersionTxt;
	private ImageView sysMsgNote;
	private TextView csPhone;
	private TextView callCenter;
	public static final String EXIT_LOGIN = "exit";
	/** 退出登录的广播 */
	public static final String ACTION_EXIT = "com.android.u1city.shop.exit.notification";
	private PushAgent mPushAgent;
	/**
	 * Filled by a successful version check that reports an update; showUpdateDialog and
	 * downLoadApk read it, so they must run only after that assignment.
	 */
	private VersionInfo info;

	private CacheSizeTask getSizeTask;
	/**
	 * Time of the last accepted version-check tap in milliseconds; 0 lets the first tap through.
	 */
	private long checkVersionTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_setting,
				R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		// Loads the customer before getData() and the click handlers read
		// CustomerSession.customer.
		CustomerSession.loadCustomer(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("更多");
		tvTitle.setTextSize(20);
		((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_sysmsg))
				.setOnClickListener(this);
		sysMsgNote = (ImageView) findViewById(R.id.iv_mymsg_red);
		((RelativeLayout) findViewById(R.id.rl_opinion))
				.setOnClickListener(this);
		findViewById(R.id.my_setting_modify_pwd).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.my_setting_clear_cache))
				.setOnClickListener(this);
		cacheSizeTxt = (TextView) findViewById(R.id.cache_size);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.my_setting_version_update);
		versionNumTxt = (TextView) findViewById(R.id.my_setting_version);
		layout.setOnClickListener(this);
		findViewById(R.id.rl_my_setting_csphone).setOnClickListener(this);
		callCenter = (TextView) findViewById(R.id.tv_callcenter);
		csPhone = (TextView) findViewById(R.id.my_setting_csphone);
		((RelativeLayout) findViewById(R.id.rl_about))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_about_me)).setText("关于" + getString(R.string.app_name));
		logOut = (Button) findViewById(R.id.btn_loginout);
		logOut.setOnClickListener(this);
		setFirstLoading(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void initData() {
		// Measures the cache off the main thread; the label is filled in onPostExecute.
		getSizeTask = new CacheSizeTask();
		getSizeTask.execute();
		// The service phone row is shown only when a business mobile is configured, so
		// showPhoneCallDialog always has a number to read from csPhone.
		if (!StringUtils2.isBlank(AppSettings.getBusinessMobile(this))) {
			showCallCenter();
		} else {
			findViewById(R.id.rl_my_setting_csphone).setVisibility(View.GONE);
		}

	}
	private void showCallCenter() {
		findViewById(R.id.rl_my_setting_csphone).setVisibility(View.VISIBLE);
		StringUtils2.setText(csPhone, AppSettings
				.getBusinessMobile(this));
		callCenter.setText("商家客服电话");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_sysmsg:
			startActivity(new Intent(SettingActivity.this, SystemMsgActivity.class), false);
			break;
		case R.id.rl_opinion:
			startActivity(new Intent(SettingActivity.this,
					OpinionActivity.class), false);
			break;
		case R.id.my_setting_modify_pwd:
			startActivity(new Intent(SettingActivity.this,
					ModifyPwdActivity.class), false);

			break;
		case R.id.my_setting_clear_cache:
			showClearCacheDialog();

			break;

		case R.id.my_setting_version_update:
			// Accepts a version check at most once every 3 seconds: a tap at 10000 ms is accepted,
			// one at 12000 ms is ignored (2000 is not above 3000), and one at 13001 ms is accepted
			// again.
			if (System.currentTimeMillis() - checkVersionTime > 3000) {
				checkVersionTime = System.currentTimeMillis();

				try {
					getVersionInfo(AppSettings.getVersionName(SettingActivity.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.rl_my_setting_csphone:
			showPhoneCallDialog();
			break;
		case R.id.rl_about:
			try {
				String versionName = AppSettings.getVersionName(SettingActivity.this);
				Intent intent = new Intent(this, AboutActivity.class);
				intent.putExtra("version", versionName);
				startActivity(intent, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.btn_loginout:
			// Records the sign-out analytics event when the button is tapped, before the
			// confirmation dialog, so it is counted even if the user cancels.
			MobclickAgent.onEvent(this, "memberSignOutEvent");
			loginOut();
			break;

		case R.id.ibt_back:
			finishAnimation();
			break;
		default:
			break;
		}
	}
	
	protected void getData() {
		// Skips the request when no customer is loaded, since both request ids come from
		// CustomerSession.customer.
		if (CustomerSession.isCustomerReady()) {
			EasySupportClient
					.getInstance()
					.getCustomerMessageIndexList(
							CustomerSession.customer.getCustomerId() + "",
							CustomerSession.customer.getGuideModel()
									.getGuiderId()
									+ "",new ApiCallback(this){

										@Override
										public void onSuccess(JSONObject object) {
											ApiResponse response = new ApiResponse(
													object);
											if (response.isSuccess()) {
												try {
													// An unparsable or missing "num" becomes -1, so the
													// dot shows only for a positive count: "3" shows it,
													// while "0" or "abc" hide it.
													int num = ConvertUtil
															.toIntOrDefault(-1, response
																	.getString("num"));
													if (num > 0) {
														sysMsgNote.setVisibility(View.VISIBLE);

													} else {
														sysMsgNote.setVisibility(View.INVISIBLE);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}

										// Request failures leave the dot as it was.
										@Override
										public void onFailure(VolleyError error) {

										}

							});
		}
	}

	private void showClearCacheDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定删除数据？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteImageCache();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * 删除图片缓存
	 */
	protected void deleteImageCache() {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在删除...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		new AsyncTask<Void, String, String>() {
			@Override
			protected String doInBackground(Void... params) {
				File cacheDir = StorageUtils.getCacheDirectory(SettingActivity.this);
				// Running total of bytes deleted so far, reported through publishProgress after
				// each successful delete.
				long size = 0;
				// 得到这个目录所在的文件
				File[] files = cacheDir.listFiles();
				// 如果文件不为空
				if (files != null) {
					// 取得文件的数量
					int count = files.length;
					// Bar maximum is the number of entries listed, including subdirectories, which
					// are skipped, so the bar can end below its maximum.
					progressDialog.setMax(count);
					int index = 0;
					for (final File f : files) {
						// 如果f存在这个文件
						if (f.isFile()) {
							size += (int) f.length();
							// Files that fail to delete still add to size but do not advance the
							// bar or publish progress.
							if (f.delete()) {
								progressDialog.setProgress(++index);
								publishProgress(FileUtils.formatSize(size));
							}
						}
					}
				}
				return null;
			}

			protected void onDeleteProgress(String... values) {
				super.onProgressUpdate(values);
				// Shows the running deleted size over the total measured earlier, in the form
				// deleted/cacheSize; if cacheSize is empty, only the deleted part with a slash
				// appears.
				if (!StringUtils2.isBlank(values[0])) {
					progressDialog.setProgressNumberFormat(values[0] + "/"
							+ cacheSize);
				}
			}

			protected void onDeleteDone(String result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				// Clears the size label since the measured total no longer applies after deletion.
				cacheSizeTxt.setText("");
			}

			@Override
			protected void onProgressUpdate(String... values) {
				onDeleteProgress(values);
			}

			@Override
			protected void onPostExecute(String result) {
				onDeleteDone(result);
			}
		}.execute();
	}

	
	/**
	 * Computes the recursive cache directory size in the background and shows the formatted result
	 * on the main thread.
	 */
	private class CacheSizeTask extends AsyncTask<Void, String, String> {
		@Override
		protected String doInBackground(Void... params) {
			return loadCacheSize(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showCacheSize(result);
		}

		protected String loadCacheSize(Void... params) {
			File cacheDir = StorageUtils.getCacheDirectory(SettingActivity.this);
			return FileUtils.formatSize(FileUtils.getSize(cacheDir));
		}

		protected void showCacheSize(String result) {
			super.onPostExecute(result);
			// An empty result leaves both the label and cacheSize untouched.
			if (!StringUtils2.isEmpty(result)) {
				cacheSize = result;
				// A formatted zero size is shown as an empty label instead of ".00B".
				if (cacheSize.equals(".00B"))
					cacheSize = "";
				cacheSizeTxt.setText(cacheSize);
			}
		}
	}

	private void loginOut() {
		new AlertDialog.Builder(this)
				.setTitle("确定退出登录？")
				.setIcon(R.drawable.ic_launcher_zalletix)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs after confirmation; each step depends on CustomerSession.customer,
						// which is nulled only near the end.
						sendBroadCast();
						LocalCacheDb.getInstance(getApplication())
								.getDatabase()
								.execSQL("delete from customerinfo ");
						clearCookies();
						disablePush();
						// Resets the stored member level so the next login starts from level 0.
						EventTracker.putInt(SettingActivity.this, "currentMemberLevel", 0);
						// Search history is keyed by customer id, so it must be deleted before the
						// customer reference is cleared below.
						if (CustomerSession.customer != null) {
							// 清空搜索历史
							LocalCacheDb.getInstance(getApplication())
									.deleteSearchHistory(
											CustomerSession.customer
													.getCustomerId());
						}
						CustomerSession.customer = null;

						Intent intent = new Intent(SettingActivity.this,
								LoginActivity.class);
						startActivity(intent);
						// Starts the login screen, then closes this one so it is not left on the
						// back stack.
						finishAnimation();
					}
				}).create().show();
	}

	private void clearCookies() {
		// Creates the sync manager before CookieManager is used, then removes every cookie.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * Asks the server whether a newer build than packageVersionInfo exists; on an update it fills
	 * info, shows the update dialog and labels the row with the new version, otherwise it reports
	 * that the app is current.
	 */
	public void getVersionInfo(final String packageVersionInfo) {
		String businessId = getString(R.string.BUSINESS_ID);
		String storeId = CustomerSession.getMoreStoreId();

		EasySupportClient
				.getInstance()
				.getCustomerVersionInfo(businessId, packageVersionInfo,
						storeId, new ApiCallback(this){

							@Override
							public void onSuccess(JSONObject object) {
								ApiResponse response = new ApiResponse(object);
								if (response.isSuccess()) {
									try {
										// The update flag sits in a nested JSON object parsed from
										// the "Result" string, while the version fields are read
										// through the response wrapper.
										JSONObject result = new JSONObject(
												object.getString("Result"));
										// 是否更新新版本
										boolean updateFlag = result
												.getBoolean("updateFlag");

										if (updateFlag) {
											String updateType = response
													.getString("updateType");
											String versionCode = response
													.getString("versionCode");
											String description = response
													.getString("description");
											String updateUrl = response
													.getString("updateUrl");
											info = new VersionInfo();

											info.setVersionCode(versionCode);
											info.setDescription(description);
											info.setUpdateUrl(updateUrl);
											showUpdateDialog(updateType);
											versionNumTxt.setText("新版本"
													+ versionCode);
										} else {
											ToastUtil.showToast(
													SettingActivity.this, "当前安装版本已是最新版本");
											versionNumTxt.setText("当前已为最新版本");
										}
									} catch (JSONException e) {
										// A malformed reply or missing field lands here and shows
										// the same failure toast as a network error.
										e.printStackTrace();
										ToastUtil.showToast(
												SettingActivity.this, "获取版本信息失败，请重新操作");
									}
								}
							}

							@Override
							public void onFailure(VolleyError error) {
								ToastUtil.showToast(SettingActivity.this, "获取版本信息失败，请重新操作");
							}

				});

	}

	/**
	 * 显示更新提示对话框
	 */
	private void showUpdateDialog(String updateType) {

		// Message is the version line, followed by a blank line and the description when one is
		// present.
		String message = "版本号：" + info.getVersionCode() + "\n";
		if (!StringUtils2.isBlank(info.getDescription())) {
			message += "\n" + info.getDescription();
		}
		// "choose" and "check" give a dialog with a "later" button; any other type offers only the
		// upgrade button, and in both cases tapping outside does not close it.
		if (updateType.equals("choose") || updateType.equals("check")) {
			new AlertDialog.Builder(this).setTitle("版本升级")
					.setMessage(message).setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downLoadApk();
						}
					}).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show().setCanceledOnTouchOutside(false);
		} else {
			new AlertDialog.Builder(this).setTitle("版本升级")
					.setMessage(message).setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downLoadApk();
						}
					}).show().setCanceledOnTouchOutside(false);
		}

	}
	/**
	 * Downloads the APK from info's update URL on a plain thread, passing the progress dialog to
	 * the downloader, then waits 3 seconds and hands the file to the installer.
	 */
	protected void downLoadApk() {
		final ProgressDialog dialog = new ProgressDialog(SettingActivity.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载更新");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread() {
			public void run() {
				try {
					File apkFile = ApkDownloader.downloadApk(info.getUpdateUrl(),
							dialog);
					sleep(3000);
					installApk(apkFile);
					dialog.dismiss();
				} catch (Exception e) {
					// On a download or install failure the stack trace is printed and the thread
					// ends.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Opens the downloaded file with the package-archive MIME type so the system installer handles
	 * it, then closes this screen.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/** 友盟注销接口措施 **/
	public IUmengUnregisterCallback mUnRegisterCallback = new IUmengUnregisterCallback() {

		@Override
		public void onUnregistered(String registrationId) {
			handler.post(new Runnable() {
				public void run() {
					updateStatus();
				}
			});

		}
	};

	/**
	 * Created during construction with no looper given, so it is bound to the looper of the thread
	 * that builds the activity.
	 */
	public Handler handler = new Handler();

	/** 关闭友盟推送服务 */
	private void disablePush() {
		// Disabling push unregisters this device and reports back through mUnRegisterCallback.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.disable(mUnRegisterCallback);
	}

	/** 更新是否收通知的状态 */
	private void updateStatus() {
		// Builds a status line from the push agent's enabled flag, registration state and
		// registration id.
		String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered(),
				mPushAgent.getRegistrationId());
	}

	private void sendBroadCast() {
		Intent intent = new Intent();
		intent.setAction(ACTION_EXIT);
		sendBroadcast(intent);
	}

	/**
	 * 拨打商家客服电话
	 */
	private void showPhoneCallDialog() {
		// The dialog is shown before setContentView so the custom call layout replaces the default
		// AlertDialog content in its window.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow()
				.setContentView(R.layout.dialog_callphone);
		TextView title = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
		TextView tvPhone = (TextView) dialog.getWindow()
				.findViewById(R.id.tv_phone);
		title.setText("拨打商家客服电话");
		// The number comes from the csPhone label filled by showCallCenter, not from AppSettings
		// again.
		StringUtils2.setText(tvPhone, csPhone.getText().toString());
		dialog.getWindow().findViewById(R.id.btn_cancel)
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.getWindow().findViewById(R.id.btn_ok)
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// using the same number as the label.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + csPhone.getText()));
						startActivity(intent);
						dialog.dismiss();
					}
				});
	}

	

}
