/*
 * Runs the splash screen: it picks where the app goes next and offers an app update first.
 * onCreate loads the saved customer and may start an IM account check, then asks the server
 * whether a newer version exists. If there is none, or on any error, loginMain routes through
 * mHandler to the guide, login, phone-binding or main screen. The route depends on the "isGuide"
 * flag and on the customer's login and phone-binding state. When an update exists, a dialog can
 * start downLoadApk, which downloads on a worker thread and checks the signature before
 * installing. Download failures go through handler, which continues to loginMain only when the
 * update was not forced.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.im.IMAccountChecker;
import com.android.volley.VolleyError;
import com.sylarix.module.model.VersionInfo;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ApkDownloader;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends RealBaseActivity {

    /**  自动更新相关 */
    protected static final int NEW_VERSION = 1;
    /**
     * Message codes for handler: NEW_VERSION shows the update dialog, LAST_VERSION and
     * UPDATE_ERROR continue to loginMain, and DOWN_ERROR reports a failed download.
     */
    protected static final int LAST_VERSION = 2;
    protected static final int UPDATE_ERROR = 3;
    protected static final int DOWN_ERROR = 4;
    /**
     * Mirrors the stored "isGuide" flag: "1" means the guide is due on the next loginMain, and "0"
     * means it has been shown.
     */
    public String isGuide = "0";
    /**
     * Stored flag; 0 means no IM account has been recorded, which triggers the account check in
     * onCreate.
     */
    public int hasIMAccount=0;
    public VersionInfo info;

    /** 停留在引导页的时间 */
    private final static long SPLASH_DELAY_MILLIS = 1000;

    /**
     * Set by showUpdateDialog when the update type is "forced"; it keeps a failed forced download
     * from falling through to loginMain.
     */
    private boolean isForced = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // On first launch nothing is stored, so the default "000000" comes back and the flag
            // is stored as "1", which makes loginMain show the guide.
            isGuide = EventTracker.getString(this, "isGuide", "000000");
            if (isGuide.equals("000000")) {
                EventTracker.putString(WelcomeActivity.this, "isGuide", "1");
                isGuide =EventTracker.getString(this, "isGuide", "000000");
            }
            hasIMAccount = EventTracker.getInt(this,"IM_ACCOUNT_HAS_CREATE",0);

            CustomerSession.loadCustomer(this);
            //检测im账号
            if (CustomerSession.customer!=null && hasIMAccount == 0){
                // Runs only for a loaded customer whose IM account flag is still 0.
                new IMAccountChecker(this).requestAccountStatus(CustomerSession.customer.getCustomerId());
            }
            // Any exception in this block, including getVersionName's lookup failure, is only
            // printed, and the version check that drives navigation is then not started.
            getVersionInfo(getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 登录到主界面 */
    private void loginMain() {
        // The flag is reread from storage because installApk may have set it back to "1" so the
        // guide shows after an update.
        isGuide = EventTracker.getString(this, "isGuide", "000000");
        if (isGuide.equals("1")) {
            EventTracker.putString(WelcomeActivity.this, "isGuide", "0");
            // Clears the flag first so the guide appears once, then sends message 1 after 1000 ms;
            // mHandler has no case 1, so the default branch opens GuideActivity.
            mHandler.sendEmptyMessageDelayed(1, SPLASH_DELAY_MILLIS);
        } else {
            final Message message = new Message();
            // An incomplete customer goes to login (message 2); otherwise the server decides
            // between phone binding (3) and the main screen (0).
            if(CustomerSession.isCustomerIncomplete(this)) {
                //未登录，需要登录
                message.what = 2;
                mHandler.sendMessage(message);
            } else {
                //完全登录 判断是否绑定手机号
                final long startTime = new Date().getTime();
                // The same Message instance is filled in inside the callback; both a parse error
                // and a network failure skip the handler and open the main screen directly.
                EasySupportClient.getInstance().isCustomerBindMobile(CustomerSession.customer.getCustomerId(), new ApiCallback(this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger2.debug(BaseActivity.TAG, "isCustomerBindMobile:" + (new Date().getTime() - startTime));
                        try {
                            JSONObject jsonObject = new JSONObject(response.getString("Result"));
                            int isBindMobile = jsonObject.getInt("isBindMobile");
                            // isBindMobile 0 sends the customer to phone binding, and any other
                            // value goes to the main screen.
                            if(isBindMobile == 0){//未绑定手机号，需要绑定
                                message.what = 3;
                            } else {
                                message.what =0;
                            }
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            startMainActivity();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        Logger2.debug(BaseActivity.TAG, "isCustomerBindMobile:" + (new Date().getTime() - startTime));
                        startMainActivity();
                    }
                });
            }

        }
    }

    /**
     * Navigation dispatcher. Every branch finishes this activity after starting the next one, so
     * the splash is left off the back stack.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startMainActivity();
                    break;
                case 2:
                    Intent loginIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                    break;
                case 3:
                    Intent bindIntent = new Intent(WelcomeActivity.this, BindingPhoneActivity.class);
                    startActivity(bindIntent);
                    finish();
                    break;
                // Reached by message 1 from loginMain's guide path.
                default:
                    Intent guideIntent = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(guideIntent);
                    finish();
                    break;
            }
        }
    };

    private void startMainActivity() {
        Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Handles update results. Only DOWN_ERROR is sent here from downLoadApk's worker thread, and
     * this handler moves that report onto the thread the handler was created on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NEW_VERSION:
                    showUpdataDialog();
                    break;

                case LAST_VERSION:
                    loginMain();
                    break;
                case UPDATE_ERROR:
                    loginMain();
                    break;

                case DOWN_ERROR:
                    ToastUtil.showToast(getApplicationContext(), "下载新版本失败");
                    // A forced update has no way past a failed download; only optional updates
                    // continue into the app.
                    if(!isForced){
                        loginMain();
                    }
                    break;
            }
        }

    };

    /**
     * Shows only info's description, unlike showUpdateDialog, which shows the version code and
     * description for the server-chosen update type.
     */
    protected void showUpdataDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("版本升级");
        builer.setMessage(info.getDescription());
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk();
            }

        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginMain();
            }

        });
        AlertDialog alert = builer.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * The progress dialog is handed to ApkDownloader, which can report progress through it. The
     * dialog stays open while the download, signature check and install run on a new thread. Any
     * exception there, including a signature mismatch, is turned into a DOWN_ERROR message.
     */
    protected void downLoadApk() {
        final ProgressDialog pd;
        pd = new ProgressDialog(this); // 进度条对话框
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    File file = ApkDownloader.downloadApk(info.getUpdateUrl(), pd);
                    // The downloaded file is installed only if hasMatchingSignature accepts it;
                    // otherwise the SecurityException ends up in the catch below.
                    if (!hasMatchingSignature(file)) {
                        throw new SecurityException("APK signature does not match installed package");
                    }
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); // 隐藏对话框
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void installApk(File file) {
        // Setting the flag back to "1" makes the next launch after the update show the guide
        // again.
        EventTracker.putString(WelcomeActivity.this, "isGuide", "1");
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when the downloaded archive has the same package name as this app and its
     * signature set equals the installed package's. A null file, an unreadable archive, or either
     * side having no signatures gives false.
     */
    private boolean hasMatchingSignature(File file) throws PackageManager.NameNotFoundException {
        if (file == null) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
            return false;
        }
        // Comparing HashSets ignores the order of signatures, so both packages must carry exactly
        // the same distinct signatures.
        return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
    }

    /**
     * Supplies the installed versionName that the server compares in getVersionInfo.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the splash at once; false is returned for every key, so none is reported
        // as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * 检查新版本
     * @param versionName
     */
    public void getVersionInfo(String versionName) {
        // The start time is kept only to log how long the request took.
        final long startTime=new Date().getTime();
        String businessId=getString(R.string.BUSINESS_ID);
        String storeId = CustomerSession.getMoreStoreId();
        EasySupportClient.getInstance().getCustomerVersionInfo(businessId, versionName,storeId,
                new ApiCallback(this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger2.debug(BaseActivity.TAG,"getVersionInfo:"+(new Date().getTime()-startTime));

                        ApiResponse apiResponse = new ApiResponse(response);
                        if (apiResponse.isSuccess()) {
                            try {
                                // updateFlag is read from the parsed "Result" object, while the
                                // remaining fields below are read through ApiResponse.
                                JSONObject jsonObject = new JSONObject(response.getString("Result"));
                                boolean isNewVersion = jsonObject.getBoolean("updateFlag");
                                if (isNewVersion) {
                                    // Only updateType, versionCode, description and updateUrl are
                                    // copied into info, which downLoadApk and the dialogs read
                                    // later.
                                    String updateType = apiResponse.getString("updateType");
                                    String versionCode = apiResponse.getString("versionCode");
                                    String description = apiResponse.getString("description");
                                    String updateUrl = apiResponse.getString("updateUrl");

                                    info = new VersionInfo();
                                    info.setVersionCode(versionCode);
                                    info.setDescription(description);
                                    info.setUpdateUrl(updateUrl);
                                    showUpdateDialog(updateType);
                                } else {
                                    loginMain();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginMain();
                            }
                        } else {
                            loginMain();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        Logger2.debug(BaseActivity.TAG,"getVersionInfo:"+(new Date().getTime()-startTime));
                        loginMain();
                    }
                });
    }

    /**
     * 展示版本更新信息
     * @param updateType
     */
    private void showUpdateDialog(String updateType) {
        String strMessage = "版本号："+info.getVersionCode()+"\n";
        if (!StringUtils2.isEmpty(info.getDescription())) {
            strMessage += "\n"+info.getDescription();
        }
        // isForced is recorded before the dialog shows so that a later DOWN_ERROR knows whether to
        // continue.
        isForced = updateType.equals("forced");
        // Only "choose" and "forced" produce a dialog; "choose" also offers a later option that
        // continues to loginMain.
        if (updateType.equals("choose")) {
            new AlertDialog.Builder(this).setTitle("版本升级").setMessage(strMessage)
                    .setPositiveButton("立即升级",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downLoadApk();
                        }
                    }).setNegativeButton("下次再说",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loginMain();
                }
            }).show().setCanceledOnTouchOutside(false);
        } else if(updateType.equals("forced")) {
            // The forced dialog has only the upgrade button and cannot be dismissed by touching
            // outside it.
            new AlertDialog.Builder(this).setTitle("版本升级").setMessage(strMessage)
                    .setPositiveButton("立即升级",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downLoadApk();
                        }
                    }).show().setCanceledOnTouchOutside(false);
        }
    }
}
