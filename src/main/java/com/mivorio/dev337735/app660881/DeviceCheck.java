package com.mivorio.dev337735.app660881;

import android.os.Build;

/** Tells from the device's build whether apps may set the wallpaper there. */
public final class DeviceCheck {

	private DeviceCheck() {
	}

	/** Amazon's Fire devices keep the wallpaper to their own launcher, so apps may not set it. */
	public static boolean isRestricted() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
