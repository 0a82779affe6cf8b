/*
 * Plain JUnit tests, with no Robolectric runner, of how InterstitialHelperBase hands off a pending
 * action. A subclass with settable state and readiness replaces the ad network, and a counting
 * Runnable records how often the action runs.
 */
package com.mivorio.dev337735.app660881;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** InterstitialHelperBase holds the action until the ad is gone, or runs it when there is none. */
public class InterstitialTest {

	/** An interstitial whose state and readiness the test sets. */
	static class TestInterstitial extends InterstitialHelperBase {
		int state;
		boolean canShow;

		TestInterstitial(int state, boolean canShow) {
			this.state = state;
			this.canShow = canShow;
		}

		/**
		 * An ad counts as loaded only in ReadyToDraw; loading never runs and showAd always reports
		 * success, so only state and canShow steer the base class.
		 */
		@Override protected boolean isAdLoaded() { return state == InterstitialState.ReadyToDraw; }
		@Override protected int getState() { return state; }
		@Override protected boolean isLoading() { return false; }
		@Override protected boolean canShowNow() { return canShow; }
		@Override protected void loadAd() { }
		@Override protected boolean showAd(Activity activity) { return true; }
	}

	static class CountingAction implements Runnable {
		int runs;

		@Override
		public void run() {
			runs++;
		}
	}

	@Test
	public void withNoAdToShowTheActionRunsAtOnce() {
		// Each row is a state and whether canShowNow is true: Unloaded and Unavailable fail even
		// though showing is allowed, and ReadyToDraw fails because showing is not.
		int[][] cases = {
				{InterstitialState.Unloaded, 1}, {InterstitialState.Unavailable, 1}, {InterstitialState.ReadyToDraw, 0}};
		for (int[] c : cases) {
			CountingAction action = new CountingAction();
			TestInterstitial interstitial = new TestInterstitial(c[0], c[1] == 1);
			assertFalse(interstitial.requestInterstitial(action));
			assertEquals("state " + c[0], 1, action.runs);
		}
	}

	@Test
	public void aShownAdRunsTheActionOnceWhenDismissedOrFailed() {
		for (int state : new int[]{InterstitialState.ReadyToDraw, InterstitialState.Drawing}) {
			for (boolean dismissed : new boolean[]{true, false}) {
				CountingAction action = new CountingAction();
				TestInterstitial interstitial = new TestInterstitial(state, true);
				assertTrue(interstitial.requestInterstitial(action));
				assertEquals(0, action.runs);
				if (dismissed) {
					interstitial.onAdDismissed();
				} else {
					interstitial.onAdFailed();
				}
				// A second dismissal follows every first callback, and a count of exactly one
				// shows that the action is dropped once it has run.
				interstitial.onAdDismissed();
				assertEquals("state " + state + (dismissed ? " dismissed" : " failed"), 1, action.runs);
			}
		}
	}

	@Test
	public void aDismissalBeforeTheAdIsReadyLeavesTheActionWaiting() {
		CountingAction action = new CountingAction();
		TestInterstitial interstitial = new TestInterstitial(InterstitialState.ReadyToDraw, true);
		interstitial.requestInterstitial(action);
		// With the state back at Unloaded, neither callback runs the held action.
		interstitial.state = InterstitialState.Unloaded;
		interstitial.onAdFailed();
		interstitial.onAdDismissed();
		assertFalse(action.runs > 0);
	}
}
