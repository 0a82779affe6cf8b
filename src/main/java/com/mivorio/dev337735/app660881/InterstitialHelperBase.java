package com.mivorio.dev337735.app660881;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Base for interstitial ads. It holds at most one action that runs after the ad closes or fails,
 * or right away when no ad can be shown.
 */
public abstract class InterstitialHelperBase {

	private Runnable pendingAction;
	boolean enabled = true;

	static int randomizeEventCount(Context context) {
		Random random = new Random();
		// nextInt(3) + 2 gives 2, 3 or 4 events.
		int count = random.nextInt(3) + 2;
		saveEventCount(context, count);
		return count;
	}

	static void saveEventCount(Context context, int count) {
		// This preference file and key must match wherever the stored event count is read.
		SharedPreferences.Editor editor = context.getSharedPreferences("com.mivorio.dev337735.app660881.interstitial", Context.MODE_PRIVATE).edit();
		editor.putInt("interstitialAdEventCount", count);
		editor.apply();
	}

	static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	static Context appContext;
	static AudioServiceReceiver audioReceiver;
	static AudioItem pendingAudioItem;
	static boolean audioPaused;

	/** Receiver for the Audio playback state broadcast. */
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if((intent != null) && ("".equals(intent.getAction()))) {
				String s = intent.getStringExtra("");
				switch (PlaybackStates.PlaybackState.valueOf(s)) {
					case Paused:
						if(audioPaused) {
							InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
							audioPaused = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}

	protected abstract boolean isAdLoaded();
	protected final void onAdDismissed() {
		// A dismissal or a failure runs the pending action only in the ReadyToDraw or Drawing
		// states.
		if (getState() == InterstitialState.ReadyToDraw || getState() == InterstitialState.Drawing) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}


	protected abstract int getState();
	protected abstract boolean isLoading();
	protected abstract boolean canShowNow();
	protected abstract void loadAd();
	protected final void onAdFailed(){
		if (getState() == InterstitialState.ReadyToDraw || getState() == InterstitialState.Drawing) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}
	protected abstract boolean showAd(Activity activity);
	protected void onAdClosed(){}

	private void runPendingAction() {
		if(pendingAction != null) {
			pendingAction.run();
			// Cleared after running, so each action runs at most once.
			pendingAction = null;
		}
	}

	/**
	 * Sets the pending action and reports whether the ad can be shown now.
	 *
	 * @param newAction The action waiting to be executed
	 * @return a value to indicate whether the ad can be shown now.
	 */
	public final boolean requestInterstitial(Runnable newAction) {
		// Replaces any earlier action that has not run yet.
		pendingAction = newAction;

		if(getState() == InterstitialState.Unloaded) {
			// No ad is loaded: the action runs now and the caller shows no ad.
			runPendingAction();
			AdHelper.onInterstitialDone();
			return false;
		}

		boolean onDemand = canShowNow();

		if (!onDemand || (getState() == InterstitialState.Unavailable)) {
			runPendingAction();
			AdHelper.onInterstitialDone();
			return false;
		}

		// True means the caller should show the ad now, and the action waits for dismissal or
		// failure.
		return onDemand;
	}
}
