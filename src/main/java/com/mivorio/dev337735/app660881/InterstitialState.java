/*
 * Plain int constants compared by value rather than an enum; tests set an interstitial's state
 * from them.
 */
package com.mivorio.dev337735.app660881;

/** The states of an interstitial ad, as InterstitialHelperBase reads them. */
public final class InterstitialState {
	public static final int Unloaded = 0;
	public static final int ReadyToDraw = 1;
	public static final int Drawing = 2;
	public static final int Unavailable = 3;

	private InterstitialState() {
	}
}
