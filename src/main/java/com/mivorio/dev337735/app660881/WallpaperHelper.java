/*
 * Static answers about the running platform level, read from Build.VERSION.SDK_INT, plus one call
 * that opens the system's wallpaper picker.
 */
package com.mivorio.dev337735.app660881;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** How the device sets a wallpaper: through the "Set as" chooser, its own picker, or directly. */
public final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/** From Gingerbread on, the "Set as" (ATTACH_DATA) chooser takes a photo for the wallpaper. */
	public static boolean isChooserPreferred() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * The system's picker stands in for setting the stream only below Ice Cream Sandwich, the
	 * app's minimum, so every device it runs on sets the stream directly.
	 */
	public static boolean hasAlternativeSetter() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/** Opens the system's wallpaper picker. */
	public static void openAlternativeSetter(Activity activity) {
		// createChooser with a null title leaves the title to the system and lists every activity
		// that handles ACTION_SET_WALLPAPER.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
	}
}
