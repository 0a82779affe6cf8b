// Stand-in for the ad network's interstitial: no ad can be had, so its state is Unavailable and
// the held action runs at once.
package com.mivorio.dev337735.app660881;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

	@Override
	protected boolean isAdLoaded() {
		return false;
	}

	@Override
	protected int getState() {
		return InterstitialState.Unavailable;
	}

	@Override
	protected boolean isLoading() {
		return false;
	}

	@Override
	protected boolean canShowNow() {
		return false;
	}

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean showAd(Activity activity) {
		return false;
	}
}
