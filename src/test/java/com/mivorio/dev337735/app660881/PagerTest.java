/*
 * Opens the pager as a user does: it taps the second thumbnail on the index and builds
 * Gallery206128_Content from the intent that tap started. It then checks the theme, the pages,
 * caption toggling across recreation, Up, and the wallpaper and share actions from both menus.
 * Pages are reached through the adapter's fragment references, and each swipe drains the main
 * looper so the pager builds the pages around the new one.
 */
package com.mivorio.dev337735.app660881;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo pager: browsing, captions, Up, and its wallpaper and share menus. */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {

	private Application app;
	private ActivityController<Gallery206128_Content> controller;
	private Gallery206128_Content pager;

	@Before
	public void openSecondPhotoFromTheIndex() {
		app = RuntimeEnvironment.getApplication();
		Gallery206128 index = Robolectric.buildActivity(Gallery206128.class).setup().get();
		// The tap goes through Navigator, and this setup relies on it starting the pager directly
		// so its intent is next in the queue.
		index.onItemClick(1);
		controller = Robolectric.buildActivity(Gallery206128_Content.class, shadowOf(index).getNextStartedActivity()).setup();
		pager = controller.get();
	}

	private View page(int position) {
		Fragment fragment = pager.pagerAdapter.fragmentRefs.get(position).get();
		return fragment.getView();
	}

	private static String text(View page, int id) {
		TextView view = (TextView) page.findViewById(id);
		// A hidden view gives null, so an expected null means the title or caption is hidden.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	private void swipeTo(int position) {
		pager.viewPager.setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensAtTheTappedPhotoOnThePinnedStyleAndBrowses() {
		String[] titles = IndexTest.array(R.array.Gallery206128_photo_titles);
		String[] captions = IndexTest.array(R.array.Gallery206128_photo_captions);
		// mThemeResource holds the theme the activity was given; it must be the manifest's style,
		// which MivorioActivity reads before onCreate.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.<Integer>getField(pager, "mThemeResource"));
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals(titles[1], text(page(1), R.id.title));
		assertEquals(captions[1], text(page(1), R.id.caption));

		swipeTo(2);
		assertEquals(titles[2], text(page(2), R.id.title));
		assertEquals(captions[2], text(page(2), R.id.caption));
	}

	@Test
	public void captionsToggleOnEveryCachedPageAndSurviveRecreation() {
		// One toggle hides title and caption on pages 0 to 2, the current page and both neighbours
		// the pager keeps built.
		pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		for (int i = 0; i <= 2; i++) {
			assertEquals(null, text(page(i), R.id.title));
			assertEquals(null, text(page(i), R.id.caption));
		}
		pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(IndexTest.array(R.array.Gallery206128_photo_titles)[0], text(page(0), R.id.title));

		pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		// Captions are hidden before recreation. The restored page 1 keeps the choice from its
		// arguments, and page 3, built fresh after the swipe, starts hidden as well.
		pager = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, text(page(1), R.id.caption));
		swipeTo(3);
		assertEquals(null, text(page(3), R.id.caption));
	}

	@Test
	public void upReturnsToTheIndex() {
		pager.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(pager).getNextStartedActivity();
		assertEquals(Gallery206128.class.getName(), up.getComponent().getClassName());
		// With CLEAR_TOP, the index already below the pager comes back rather than a second copy.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(pager.isFinishing());
	}

	private void longPressPhoto(int group) {
		// Long-presses the photo of the page now showing, which the fragment registered for a
		// context menu.
		IndexTest.longPress(pager, page(pager.viewPager.getCurrentItem()).findViewById(R.id.photo), group);
	}

	@Test
	public void setAsWallpaperFromTheOptionsAndTheLongPressMenus() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		swipeTo(2);
		// Page 2 shows howl.jpg. The options item saves wallpaper.jpg, then the long press saves
		// wallpaper1.jpg because the first copy is still there.
		pager.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		IndexTest.checkSetAsChooser(shadowOf(pager).getNextStartedActivity(), "wallpaper.jpg", "howl.jpg");
		longPressPhoto(1);
		IndexTest.checkSetAsChooser(shadowOf(pager).getNextStartedActivity(), "wallpaper1.jpg", "howl.jpg");
	}

	private void checkShare(Intent chooser) throws Exception {
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The read grant lets the receiving app open the content Uri.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Only scheme and authority are compared, the package name plus .provider; the path is not
		// checked, but the bytes must match the photo.
		assertEquals("content://" + app.getPackageName() + ".provider", stream.getScheme() + "://" + stream.getAuthority());
		assertArrayEquals(IndexTest.asset("howl.jpg"), IndexTest.read(app.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void shareFromTheOptionsAndTheLongPressMenus() throws Exception {
		swipeTo(2);
		pager.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		checkShare(shadowOf(pager).getNextStartedActivity());
		longPressPhoto(3);
		checkShare(shadowOf(pager).getNextStartedActivity());

		// With no files folder to copy into, the share opens nothing and the screen stays.
		File files = pager.getFilesDir();
		// delete removes only an empty directory, so the copies made by the shares above go first.
		for (File copy : files.listFiles()) {
			assertTrue(copy.delete());
		}
		// A plain file now holds the path, so the files folder cannot be used for the copy.
		assertTrue(files.delete() && files.createNewFile());
		pager.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		assertNull(shadowOf(pager).getNextStartedActivity());
	}
}
