/*
 * Sets up the global image loader when the app is created, and offers setup calls for logging, a
 * footer background color and crash reporting. The color and the crash-reporting flag are stored
 * through EventTracker under the key constants. setLogMethodCount relies on initLogger having run
 * first.
 */
package com.sylarix.module.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;
import com.pgyersdk.crash.PgyCrashManager;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.image.AppImageDownloader;
import com.sylarix.module.util.EventTracker;

/**
 * 通用应用继承类，初始化图片加载、日志和崩溃收集。
 */
public class BaseApplication extends Application {

    public static final String FOOTER_BG_COLOR = "FOOTER_BG_COLOR";
    private static final String EXTRA_ENABLE_PGY = "EXTRA_ENABLE_PGY";

    private Settings logSettings;//打印日志相关

    @Override
    public void onCreate() {
        super.onCreate();
        // Decoded images are capped at 800x1280 for both the memory cache and the disk cache; the
        // null processor means images are saved to disk without extra processing.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .imageDownloader(
                        new AppImageDownloader(getApplicationContext(),
                                6000, 6000))
                .memoryCacheExtraOptions(800, 1280)
                .diskCacheExtraOptions(800, 1280, null)
                .build();

        ImageLoader.getInstance().init(configuration);
    }

    public void setFooterBgColor(int resId) {
        // getColor resolves the resource id, so the color value is stored, not the id.
        EventTracker.putInt(this, FOOTER_BG_COLOR, getResources().getColor(resId));
    }


    public void initLogger(String tag, boolean debug) {
        LogLevel level;
        if (debug) {
            level = LogLevel.FULL;
        } else {
            level = LogLevel.NONE;
        }
        // The returned Settings is kept so setLogMethodCount can change it later.
        logSettings = Logger.init(tag);
        logSettings.logLevel(level).hideThreadInfo();
    }

    /**
     * 限制，每条日志调用堆栈的深度，即methodCount
     *
     * @param methodCount
     */
    public void setLogMethodCount(int methodCount) {
        if (logSettings != null) {
            logSettings.methodCount(methodCount);
        } else {
            Logger2.log("logSettings is empty, cause of without initLogger");
        }
    }

    public void enablePgy(boolean isEnable) {
        EventTracker.putBoolean(this, EXTRA_ENABLE_PGY, isEnable);
        // The flag is stored either way, but passing false does not unregister a crash manager
        // that was already registered.
        if (isEnable) {
            PgyCrashManager.register(this);
        }
    }

    public boolean isPgyEnable() {
        return EventTracker.getBoolean(this, EXTRA_ENABLE_PGY);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
