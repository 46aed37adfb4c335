/*
 * Base activity for the app's screens. It loads the saved customer session before the parent's
 * onCreate when none is in memory, reports pause and resume to Umeng's MobclickAgent, and on
 * destroy cancels EasySupportClient requests tagged with the activity. It also checks whether the
 * app's process is in the foreground.
 */
package app.zalletix.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RealBaseActivity extends BaseActivity {
	
	@Override
	protected void onPause() {
		Logger2.debug(TAG, "onPause");
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Callbacks for requests tagged with this activity stop once it is destroyed.
		EasySupportClient.getInstance().cancelRequests(this);
	}

	@Override
	protected void onResume() {
		Logger2.debug(TAG, "onResume");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loading happens before super.onCreate, so work triggered by the parent's onCreate
		// already sees a customer.
		if (CustomerSession.customer == null) {
			CustomerSession.loadCustomer(this);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * 判断App是前台还是后台
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list counts as background.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

}
