/*
 * Compares the build's manufacturer string, ignoring case, with one fixed name; nothing else about
 * the device is read.
 */
package com.mivorio.dev337735.app660881;

import android.os.Build;

/** Tells from the device's build whether apps may set the wallpaper there. */
public final class DeviceCheck {

	private DeviceCheck() {
	}

	/** The wallpaper counts as restricted on Amazon's Fire devices, whose launcher keeps its own background. */
	public static boolean isRestricted() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
