/*
 * Drives the photo index under Robolectric. Each test starts a fresh index, then taps or
 * long-presses grid children and checks the intents started, the stored event count, the files and
 * MediaStore rows written, and the bytes served back. The static helpers read streams and assets
 * and replay context menus, and PagerTest reuses them. Asynchronous work is waited for by sleeping
 * and draining the main looper.
 */
package com.mivorio.dev337735.app660881;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo index: its thumbnails, opening a photo, setting a wallpaper and sharing. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

	/**
	 * Ends with a slash, so a file name from the string arrays can be appended directly, as in
	 * FOLDER + "forest.jpg".
	 */
	static final String FOLDER = "Gallery206128/gallery_0/";

	private Application app;
	private Gallery206128 index;

	@Before
	public void startIndex() {
		app = RuntimeEnvironment.getApplication();
		// setup() runs create, start and resume and makes the window visible, so the grid has laid
		// out its children before each test reads them.
		index = Robolectric.buildActivity(Gallery206128.class).setup().get();
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads 4096 bytes at a time until read returns -1, then closes the stream.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static byte[] asset(String name) throws Exception {
		return read(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name));
	}

	static String[] array(int id) {
		return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
	}

	@Test
	public void thumbnailsReachTheirViewsThroughTheImageLoader() throws Exception {
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		String[] thumbnails = array(R.array.Gallery206128_photo_index_files);
		// Every thumbnail must be a laid-out child, so all of them must fit on the test screen.
		assertEquals(thumbnails.length, grid.getChildCount());
		assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			// Decoding runs on pool threads and the result arrives through the main looper. Each
			// poll therefore sleeps 20 ms and drains the looper, giving up after 100 tries, about
			// two seconds.
			for (int tries = 0; tries < 100 && thumbnail.getDrawable() == null; tries++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// On a hit, load returns the cached drawable without touching the task, so null can be
			// passed; the same instance proves the view got its image from the cache.
			assertSame(ImageLoader.getInstance(app).load(FOLDER + thumbnails[i], null), thumbnail.getDrawable());
		}
	}

	@Test
	public void tappingAThumbnailOpensThePagerAndCountsDownTheInterstitial() {
		RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
		// Starting from 2, the first tap lowers the count to 1 and opens the pager directly.
		InterstitialHelperBase.saveEventCount(app, 2);

		grid.getChildAt(1).performClick();
		Intent opened = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery206128_Content.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("index_position", -1));
		assertEquals(1, eventCount());

		// The count runs out: a new one is drawn, and the pager opens at once all the same.
		grid.getChildAt(2).performClick();
		assertEquals(2, shadowOf(index).getNextStartedActivity().getIntExtra("index_position", -1));
		int drawn = eventCount();
		// The range 2 to 4 is what the test accepts as the freshly drawn count.
		assertTrue(drawn >= 2 && drawn <= 4);
	}

	private int eventCount() {
		// Mode 0 is MODE_PRIVATE; -1 marks a count that was never stored, the same default
		// Navigator reads.
		return app.getSharedPreferences("com.mivorio.dev337735.app660881.interstitial", 0).getInt("interstitialAdEventCount", -1);
	}

	/** Long-presses the view and picks the entry of that group in the menu that it shows. */
	static void longPress(Activity activity, View view, int group) {
		// ContextMenuBuilder gives a real menu for the view's context menu listeners to fill.
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			// Every item of the group is picked in menu order; the tests use group 1 for the
			// wallpaper entry and group 3 for share.
			if (menu.getItem(i).getGroupId() == group) {
				activity.onContextItemSelected(menu.getItem(i));
			}
		}
	}

	private void longPressThumbnail(int position, int group) {
		longPress(index, ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position), group);
	}

	/** The chooser's ATTACH_DATA for the copy that the last "Set as wallpaper" made. */
	static Uri checkSetAsChooser(Intent chooser, String copy, String photo) throws Exception {
		// The chooser wraps the real request in EXTRA_INTENT, so the checks are made on that inner
		// intent.
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Werewolf Wallpapers/" + copy);
		assertArrayEquals(asset(photo), read(new FileInputStream(saved)));
		// The newest MediaStore insert must point its DATA column at that copy, and the attached
		// Uri must be a row under external images.
		ShadowContentResolver.InsertStatement row = last(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements());
		assertEquals(saved.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		return attach.getData();
	}

	static <T> T last(java.util.List<T> list) {
		// Throws IndexOutOfBoundsException on an empty list, which fails the calling test.
		return list.get(list.size() - 1);
	}

	@Test
	public void setAsWallpaperSavesUniqueCopiesAndOffersThemToTheChooser() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		longPressThumbnail(0, 1);
		Uri first = checkSetAsChooser(shadowOf(index).getNextStartedActivity(), "wallpaper.jpg", "moon.jpg");

		longPressThumbnail(0, 1);
		// The first copy still exists, so the second gets the next numbered name, wallpaper1.jpg,
		// and its own row and Uri.
		Uri second = checkSetAsChooser(shadowOf(index).getNextStartedActivity(), "wallpaper1.jpg", "moon.jpg");
		assertFalse(first.equals(second));
	}

	@Test
	public void setAsWallpaperWaitsForThePermissionAnswer() throws Exception {
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		longPressThumbnail(3, 1);
		// Without the permission, the app asks under request code 2; the next started activity, if
		// any, is taken off the queue so the checks below see only what the answers start.
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		shadowOf(index).getNextStartedActivity();

		index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(index).getNextStartedActivity());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Only a granted answer with the same code goes on to save thumbnail 3, ember.jpg, and
		// open the chooser.
		index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		checkSetAsChooser(shadowOf(index).getNextStartedActivity(), "wallpaper.jpg", "ember.jpg");
	}

	@Test
	public void withoutAChooserTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes startActivity throw when no activity resolves the intent, so
		// the chooser cannot open and the bitmap must be set through WallpaperManager.
		shadowOf(app).checkActivities(true);
		longPressThumbnail(1, 1);
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The success toast follows the wallpaper change broadcast, which is delivered when the
		// main looper is drained.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		// A second change broadcast adds no toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void shareOffersTheAssetThroughTheAssetProvider() throws Exception {
		longPressThumbnail(1, 3);
		Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reading this Uri through the content resolver goes through openAssetFile, so the bytes
		// must equal the asset's.
		assertEquals("content://com.mivorio.dev337735.app660881.provider.FileAssetProvider/" + FOLDER + "forest.jpg", stream.toString());
		assertArrayEquals(asset("forest.jpg"), read(app.getContentResolver().openInputStream(stream)));
	}
}
