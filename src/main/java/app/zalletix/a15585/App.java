/*
 * Sets up process-wide services and holds app-wide state for the rest of the app. onCreate runs
 * its setup only outside the TCMS service process. That setup starts the async SDK init, publishes
 * the static context and registers push handlers. In the main process it also starts IM and a
 * one-shot location lookup whose result comes back through onLocation into the public customer
 * fields. Other classes read and write the current activity, the visibility and start flags and
 * the selected-goods map through the accessors here.
 */
package app.zalletix.a15585;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.alibaba.wxlib.util.SysUtil;
import com.android.zalletix.common.OnceLocation;
import com.android.zalletix.common.im.IMInitializer;
import com.android.zalletix.common.PushMessageHelper;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.InitResultCallback;
import com.sylarix.module.base.BaseApplication;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.EventTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class App extends BaseApplication implements OnceLocation.OnLocationListener {
    /**
     * Assigned only inside the non-TCMS branch of onCreate, so in the TCMS service process
     * getContext() returns null.
     */
    public static App context;
    private static final String TAG = App.class.getName();
    private PushAgent mPushAgent;
    //客户端所在地理位置
    public double customerLng = 0.0;
    /**
     * Latitude and longitude start at 0.0 and the city at an empty string until the first
     * onLocation callback overwrites all three.
     */
    public double customerLat = 0.0;
    public String customerCity = "";
    //应用可见可不可见的标识
    public boolean isActive = true;
    //应用是否为启动状态
    private boolean isAppStart = false;
    private Activity currentActivity;

    public HashMap<String, String> getSelectedGoods() {
        return selectedGoods;
    }

    public void setSelectedGoods(HashMap<String, String> selectedGoods) {
        this.selectedGoods = selectedGoods;
    }

    /**
     * getSelectedGoods returns this same map instance, so callers that modify it change the shared
     * state, and setSelectedGoods replaces it outright.
     */
    public HashMap<String, String> selectedGoods = new HashMap<>();

    /**
     * The location listener is set only in the main-process branch of onCreate; start is also
     * called from getLocation, and stop is called in onTerminate.
     */
    private OnceLocation onceLocation = new OnceLocation();

    @Override
    public void onCreate() {
        super.onCreate();
        SysUtil.setApplication(this);
        SysUtil.setShareChannelDomain(3);
        // In the TCMS service process everything below is skipped, so SDK init, push handlers, IM
        // and location exist only in other processes.
        if (!SysUtil.isTCMSServiceProcess(this)) {
            TaeSDK.setEnvIndex(1);
            // Init runs asynchronously; on failure only the code is logged and startup carries on.
            TaeSDK.asyncInit(this, new InitResultCallback() {

                @Override
                public void onSuccess() {
                    //do nothing
                }

                @Override
                public void onFailure(int code, String message) {
                    Logger2.debug("init fail", code + "");
                }
            });
            MobclickAgent.setDebugMode(true);
            // Must be set before the PushMessageHelper call and the getContext() calls below,
            // which read this static field and would otherwise get null.
            context = this;
            //初始化PushAgent来设置推送消息的处理方式
            mPushAgent = PushAgent.getInstance(this);
            mPushAgent.setDebugMode(false);
            PushMessageHelper.getInstance(context, mPushAgent).registerHandlers();
            // IM initialization and the location lookup run only in the main process, not in any
            // other non-TCMS process.
            if (SysUtil.isMainProcess(getContext())) {
                IMInitializer.init(getContext());
                onceLocation.setLocationListener(this);
                onceLocation.start(this);
            }
            enablePgy(false);
            initLogger("LDY", false);
            setFooterBgColor(R.color.background_color);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext makes classes in secondary dex files loadable
        // before onCreate runs.
        MultiDex.install(this);
    }

    public static App getContext() {
        return context;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
    /**
     * Starts another one-shot lookup; the result arrives asynchronously through onLocation.
     */
    public void getLocation() {
        onceLocation.start(this);
    }
    /**
     * Saves the fix into the public fields and persists it, e.g. latitude 30.5 and longitude 120.2
     * are stored as "30.5,120.2" under CurrentLocation.
     */
    @Override
    public void onLocation(double latitude, double longitude, String address) {
        customerLat = latitude;
        customerLng = longitude;
        customerCity = address;

        EventTracker.putString(this, "CurrentLocation", latitude + "," + longitude);
        EventTracker.putString(this, "currentCity", address);
        Logger2.debug("location", "customerLat:" + customerLat + " -- customerLng:" + customerLng);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        onceLocation.stop();
    }

    /**
     * isActive defaults to true and isAppStart to false; both change only through their setters.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isAppStart() {
        return isAppStart;
    }

    public void setIsAppStart(boolean isAppStart) {
        this.isAppStart = isAppStart;
    }
}
