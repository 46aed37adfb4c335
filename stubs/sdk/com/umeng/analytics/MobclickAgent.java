// Stand-in for the Umeng analytics SDK's MobclickAgent: events and page visits are recorded in
// memory only; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics entry point. Each call is kept as one line: "event:&lt;id&gt;", "resume:&lt;page&gt;"
 * or "pause:&lt;page&gt;", where the page is the simple class name of the context.
 */
public class MobclickAgent {
	private static final List<String> recorded = new ArrayList<String>();

	/** Records one event. */
	public static void onEvent(Context context, String eventId) {
		record("event:" + eventId);
	}

	/** Records that a page came to the front. */
	public static void onResume(Context context) {
		record("resume:" + context.getClass().getSimpleName());
	}

	/** Records that a page left the front. */
	public static void onPause(Context context) {
		record("pause:" + context.getClass().getSimpleName());
	}

	/** Has no effect: nothing is logged or sent. */
	public static void setDebugMode(boolean debug) {
	}

	/** Everything recorded so far, oldest first. */
	public static List<String> recorded() {
		synchronized (recorded) {
			return new ArrayList<String>(recorded);
		}
	}

	private static void record(String line) {
		synchronized (recorded) {
			recorded.add(line);
		}
	}
}
