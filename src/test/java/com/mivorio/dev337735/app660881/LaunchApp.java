/*
 * Runs the app's launcher activity in Robolectric and prints its title, the grid's item and column
 * counts, whether each thumbnail has a drawable, and whether the ad area is shown. It asserts
 * nothing, so the run fails only if a step throws.
 */
package com.mivorio.dev337735.app660881;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does, under Robolectric, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	public static void main(String[] args) {
		// Runs this class through JUnitCore so it can be started as a plain program; the exit
		// status is 0 when the test passed and 1 otherwise.
		System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolves MAIN with LAUNCHER within the app's own package and takes the first match, as a
		// launcher finds the entry screen.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();

		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// Up to 100 rounds of a 20 ms sleep plus a looper drain, stopping once every thumbnail has
		// a drawable.
		for (int i = 0; i < 100 && !allLoaded(grid); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Screen: " + cls.getSimpleName() + ", titled \"" + activity.getTitle() + "\"");
		System.out.println("Thumbnails: " + grid.getAdapter().getItemCount() + " in "
				+ ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			System.out.println("  thumbnail " + (i + 1) + ": " + (thumbnail.getDrawable() != null ? "shows its image" : "empty"));
		}
		System.out.println("Ad area shown: " + activity.findViewById(R.id.contentAdLayout).isShown());
	}

	/**
	 * True when no child lacks a drawable, so an empty grid counts as loaded.
	 */
	private static boolean allLoaded(RecyclerView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}
}
