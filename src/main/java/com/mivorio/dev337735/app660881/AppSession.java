/*
 * Gives each process one number, one higher than the last run's; the first call reads the stored
 * count, adds one, stores it and keeps it in memory for every later call.
 */
package com.mivorio.dev337735.app660881;

import android.content.Context;
import android.content.SharedPreferences;

/** An id for this run of the app: a counter in the app's preferences, raised once a process. */
public final class AppSession {

	private static int sessionId = -1;

	private AppSession() {
	}

	public static synchronized int getSessionId(Context context) {
		if (sessionId == -1) {
			SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev337735.app660881.session", Context.MODE_PRIVATE);
			// A missing count reads as 0, so the first run gets 1; a stored 4 gives 5.
			sessionId = prefs.getInt("sessionCount", 0) + 1;
			prefs.edit().putInt("sessionCount", sessionId).apply();
		}
		return sessionId;
	}
}
