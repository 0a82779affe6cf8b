/*
 * Decides for each start whether to go straight to the screen or through an ad. A countdown kept
 * in preferences drops by one on each start. When it reaches zero, a new count is drawn and the
 * interstitial is asked to show, with the start wrapped as the action it runs afterwards or at
 * once.
 */
package com.mivorio.dev337735.app660881;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens. Every few starts, counted by the stored event count, the start goes
 * through an interstitial.
 */
public final class Navigator {

	private Navigator() {
	}

	public static void start(final Activity activity, final Intent intent) {
		int count = activity.getSharedPreferences("com.mivorio.dev337735.app660881.interstitial", Context.MODE_PRIVATE)
				.getInt("interstitialAdEventCount", -1);
		if (count == -1) {
			count = InterstitialHelperBase.randomizeEventCount(activity);
		}
		// For example, a stored 2 gives 1 and a direct start; a stored 1 gives 0, which draws a
		// new count and goes through the interstitial.
		if (--count > 0) {
			InterstitialHelperBase.saveEventCount(activity, count);
			activity.startActivity(intent);
			return;
		}
		InterstitialHelperBase.randomizeEventCount(activity);
		InterstitialHelperBase interstitial = AdHelper.getInterstitial();
		if (interstitial.requestInterstitial(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		})) {
			// requestInterstitial returns true only when it holds the action for an ad, so showAd
			// runs only then; otherwise the start has already run.
			interstitial.showAd(activity);
		}
	}
}
