// Stand-in for the Pgyer SDK's PgyCrashManager: crash reporting; nothing is collected or sent.
package com.pgyersdk.crash;

import android.content.Context;

/** Crash reporting. */
public class PgyCrashManager {

	/** Has no effect. */
	public static void register(Context context) {
	}
}
