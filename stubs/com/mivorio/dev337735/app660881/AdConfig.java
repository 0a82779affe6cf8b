// Stand-in for the ad network's configuration: only the group that the screens name.
package com.mivorio.dev337735.app660881;

public final class AdConfig {

	private AdConfig() {
	}

	public enum AdConfigGroup {
		CONTENT
	}
}
