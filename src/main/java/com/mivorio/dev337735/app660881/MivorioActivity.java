/*
 * Gives every screen one setup order. onCreate applies the manifest theme before the window is
 * built. A subclass then calls setupActivity to set its layout, title and Up arrow, and to close
 * itself if isGateOpen says no. Up on a content screen restarts the first class of
 * getActivityClasses, and the subclass hooks decide what counts as content.
 */
package com.mivorio.dev337735.app660881;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the theme, the content, the title, Up for a content screen, and the
 * gate that decides whether the screen may stay open.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/** Decides whether a screen's requirement is met. */
	public static class Gate {
		/** "none" asks for nothing; no other requirement is met in this app. */
		public boolean isOpen(Activity activity, String requirement) {
			return "none".equals(requirement);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, since the window takes its look from the theme set by
		// then.
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
	}

	/** The theme the manifest gives this activity. */
	@Override
	public int getThemeResId() {
		try {
			// getThemeResource gives the activity's own theme or, when it sets none, the
			// application's.
			return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return super.getThemeResId();
		}
	}

	protected void setupActivity() {
		setContentLayout();
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && isContentActivity()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		if (!isGateOpen()) {
			// Checked after layout and title, so a closed gate still builds the screen, then
			// finishes it.
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isContentActivity()) {
			try {
				// Only the first class name is used; if it cannot be loaded, the screen just
				// finishes, so Up still leaves it.
				Intent intent = new Intent(this, Class.forName(getActivityClasses()[0]));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} catch (ClassNotFoundException e) {
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void reloadAds() {
	}

	protected abstract boolean isContentActivity();

	protected abstract boolean isGateOpen();

	protected abstract void setContentLayout();

	protected abstract String getActivityTitle();

	protected abstract String getActivityType();

	public abstract String[] getActivityClasses();
}
