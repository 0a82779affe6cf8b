// Stand-in for the ad network, an outside service that is not rebuilt here: no ad network is
// found, so the banner area stays empty and hidden, and the interstitial has no ad to show.
package com.mivorio.dev337735.app660881;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

	private static final InterstitialHelper interstitial = new InterstitialHelper();

	private AdHelper() {
	}

	public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdConfigGroup group) {
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	/** The interstitial that Navigator goes through. */
	public static InterstitialHelperBase getInterstitial() {
		return interstitial;
	}

	public static void onInterstitialDone() {
	}
}
