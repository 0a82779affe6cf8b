/*
 * Holds one nested enum whose only constant is Paused.
 */
package com.mivorio.dev337735.app660881;

/** The playback states that InterstitialHelperBase's audio receiver reads. */
public final class PlaybackStates {

	private PlaybackStates() {
	}

	public enum PlaybackState {
		Paused
	}
}
