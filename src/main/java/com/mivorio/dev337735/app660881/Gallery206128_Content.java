/*
 * Shows a fixed list of bundled asset photos in a swipeable pager, and lets the user toggle
 * captions, share a photo or set it as wallpaper. The pager adapter builds one viewer fragment per
 * entry of the photo-files string array and keeps weak references to them, so that a caption
 * toggle can reach the pages it has cached. Setting a wallpaper first checks the storage
 * permission, then copies the asset into the shared Pictures folder, registers it with the media
 * store and offers an attach-data chooser; WallpaperManager is used directly on old releases or
 * when no chooser can handle the request. A wallpaper-changed receiver is registered in onCreate
 * and unregistered in onDestroy, and it shows a success toast only while a direct set is pending.
 * Sharing copies the asset into private files and hands it out through a FileProvider URI.
 */
package com.mivorio.dev337735.app660881;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery206128_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int selectedIndex = -1;
	/**
	 * When true, onCreate jumps to the page given by the launching intent's index_position extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Fixed when the activity is constructed; when false, the wallpaper menu entries are never
	 * offered and both wallpaper methods return at once.
	 */
	private boolean wallpaperEnabled 			= !DeviceCheck.isRestricted();
	private boolean shareEnabled 				= true;
	private boolean captionsEnabled 			= true;
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream call; cleared when that call fails or
	 * when the receiver shows its toast.
	 */
	private boolean wallpaperPending 			= false;
	/**
	 * Starts from captionsEnabled, then onCreate and onRestoreInstanceState overwrite it from the
	 * saved "CaptionState"; it is read whenever fragments are created or refreshed.
	 */
	private boolean captionsVisible 	= captionsEnabled;
	private ImageLoader imageLoader 		= null;
	/**
	 * Set to 2 by requestStoragePermission; it must stay equal to the case handled in
	 * onRequestPermissionsResult.
	 */
	private int storageRequestCode;


	private Uri copyPhotoToPictures(int photoIndex, boolean isWallpaper){
		String photoPath = this.getPhotoPath(photoIndex);
		String photoFileName = "";
		String extension = "";
		String fileName = "";

		if (photoPath != ""){
			Uri photoUri = Uri.parse(photoPath);

			if (photoUri != null){

				photoFileName = photoUri.getLastPathSegment();
				extension = photoFileName.substring(photoFileName.lastIndexOf("."));

				if(isWallpaper) {
					if (photoFileName == null || "".equals(photoFileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = photoFileName.substring(photoFileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}else {
					if (photoFileName == null || "".equals(photoFileName)) {
						fileName = "image";
						extension = ".jpg";
					} else {
						fileName = photoFileName;
					}
				}

				File folder;
				// Both branches resolve to the same fixed subfolder of Pictures; older releases
				// build the path by hand from the external-storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Werewolf Wallpapers");
				} else {
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Werewolf Wallpapers");
				}

				// Created on first use; if the folder cannot be made, opening the output stream
				// later throws and the method returns null.
				if (!folder.exists()) {
					folder.mkdirs();
				}

				String fullFilePath = folder.getAbsolutePath();
				if(fullFilePath != null) {
					fullFilePath = uniqueFileName(fullFilePath, fileName, extension);
				}
				Uri fileUri = fullFilePath != null ? Uri.parse(fullFilePath) : null;
				File output = fileUri != null ? new File(fileUri.getPath()) : null;

				if (output != null) {
					try{
						// openFd works only for assets stored uncompressed in the APK; otherwise
						// it throws IOException and null is returned.
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyStream(afd, output);

						// The scan runs asynchronously, so the media row may not exist yet;
						// findOrInsertMediaUri inserts one itself in that case.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}

				return fileUri;
			}
		}

		return null;
	}

	/**
	 * Looks up the image row whose _data column equals the file's absolute path and returns its
	 * content Uri (id 42 gives .../images/media/42). If no row exists and the file is on disk, it
	 * inserts a row holding only DATA and returns the insert result; a missing file gives null.
	 * The cursor is closed on both the found and the not-found path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {BaseColumns._ID},
				"_data=? ",
				new String[]{filePath},
				null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}

	private static String uniqueFileName(final String absoluteFileFolder, final String fileName, final String fileExtension) {

		String theNewFileName = fileName + fileExtension;
		File test = new File(absoluteFileFolder, theNewFileName);

		int duplicateCount = 0;
		while (test.exists()) {
			theNewFileName = fileName + ++duplicateCount + fileExtension;
			test = new File(absoluteFileFolder, theNewFileName);
		}

		return "file://" + absoluteFileFolder + File.separator + theNewFileName;
	}

	/**
	 * instantiateItem hands back the adapter's cached fragment for that position, or creates one
	 * through getItem. The range check keeps out positions past either end of the array.
	 */
	private void refreshFragment(int index, boolean show, boolean redraw){
		if(index >= 0 && index < this.pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)(this.pagerAdapter.instantiateItem(viewPager, index));
			if (fragment != null) fragment.setCaptionVisibility(show, redraw);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// NOOP
	}

	@Override
	public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
		// Adjacent pages may be visible while scrolling, so refresh both.
		refreshFragment(index, captionsVisible, false);
		// On the last page index + 1 equals getCount(), and refreshFragment's range check ignores
		// it.
		refreshFragment(index + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int index) {
		// Clear the active fragment reference when the selected page changes.
		viewPager.activeFragment = null;
		refreshFragment(index, captionsVisible, false);
	}

	/**
	 * Reacts to every system wallpaper change but toasts only while wallpaperPending is set, so
	 * the chooser path and changes made elsewhere show no message.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery206128_Content.this.wallpaperPending){
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery206128_Content.this.wallpaperPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each position to a weak reference to the fragment last instantiated there, so
		 * caption toggles can reach cached pages without keeping them alive; destroyItem clears
		 * the reference but leaves the map entry.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			WeakReference<Fragment> ref = this.fragmentRefs.get(position);
			if(ref != null) {
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			// The files array sets the page count; getItem indexes the titles and captions arrays
			// in parallel, so they need at least as many entries or it throws.
			return getResources().getStringArray(R.array.Gallery206128_photo_files).length;
		}

		@Override
		public final Fragment getItem(int i) {
			Fragment fragment = null;

			Resources resources = getResources();
			if(resources != null) {
				String[] files = resources.getStringArray(R.array.Gallery206128_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery206128_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery206128_photo_captions);

				if (files != null && titles != null && captions != null) {
					String fileName = "Gallery206128/gallery_0/" + files[i];
					String title = titles[i];
					String caption = captions[i];
					// New pages take the caption state current at creation time.
					fragment = PhotoViewerFragment.newInstance(fileName, title, caption, captionsVisible, imageLoader);
				}
			}

			return fragment;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// Any older reference for this position is cleared and replaced, so the map always
			// points at the latest instance.
			Object object = super.instantiateItem(container, position);

			if(object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;

				WeakReference<Fragment> ref = this.fragmentRefs.get(position);
				if(ref != null) {
					ref.clear();
				}
				this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return object;
		}
	}

	@Override
	public final int getThemeResId() {
		// Swaps the two unpinned detail styles for their pinned counterparts; any other theme
		// passes through unchanged.
		int retVal = super.getThemeResId();

		if(retVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (retVal == R.style.DetailOverrides_UnpinnedNoImage) {
			retVal = R.style.DetailOverrides_PinnedNoImage;
		}

		return retVal;
	}

	@Override
	protected final boolean isContentActivity() {
		return true;
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery206128_activity_title);
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo";
	}

	/**
	 * Copies in 8 KB chunks; both streams are closed in finally, and errors are logged and
	 * rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor source, File dest)throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192]; // 8k
			is = new BufferedInputStream(source.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));

			int n = 0;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		}
		catch(IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if(is != null) is.close();
				if(os != null) os.close();
			}
			catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	private void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
		new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
	}

	/**
	 * Copies the asset into the app's files directory under a millisecond-timestamp name that
	 * keeps the extension (for example <millis>.png), then returns an ACTION_SEND intent carrying
	 * a FileProvider content Uri with a read grant. Returns null when sharing is off, the path is
	 * empty or any exception occurs.
	 */
	private Intent createShareIntent(int photoIndex){
		if(!shareEnabled){
			return null;
		}

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/*");

		String photoPath = this.getPhotoPath(photoIndex);

		if (photoPath != "") {
			String fileExtension = photoPath.substring(photoPath.lastIndexOf("."));
			String imageName =  System.currentTimeMillis() + fileExtension;
			File f  = new File(this.getFilesDir(), imageName);

			try {
				InputStream is = this.getAssets().open(photoPath);
				byte[] buffer = new byte[1024];
				int size;
				FileOutputStream fOut = new FileOutputStream(f);
				while ((size = is.read(buffer, 0, 1024)) > 0) {
					fOut.write(buffer, 0, size);
				}
				fOut.close();
				is.close();

				// The authority must match a FileProvider declared for this package; otherwise
				// getUriForFile throws and the catch returns null.
				Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", f);
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
				return sendIntent;
			}catch( Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * A null share intent propagates, so callers skip startActivity.
	 */
	private Intent createShareChooser(int photoIndex){
		if(!shareEnabled){
			return null;
		}

		Intent intent = createShareIntent(photoIndex);
		if(intent != null) {
			return Intent.createChooser(intent, this.getString(R.string.share_using ));
		}
		return null;
	}

	/**
	 * Returns "" for an out-of-range index or an empty array entry; otherwise index 3 with entry
	 * "d.jpg" gives "Gallery206128/gallery_0/d.jpg".
	 */
	private String getPhotoPath(int photoIndex){
		Resources resources = getResources();
		String photoPath = "";

		String [] photoNameArray = resources.getStringArray(R.array.Gallery206128_photo_files);
		if(photoIndex >= 0 && photoIndex < photoNameArray.length){
			if(!"".equals(photoNameArray[photoIndex])) {
				photoPath = "Gallery206128/gallery_0/" + photoNameArray[photoIndex];
			}
		}

		return photoPath;
	}

	private void applyWallpaper(int photoIndex) {
		if (!wallpaperEnabled){
			return;
		}

		String photoPath = getPhotoPath(photoIndex);

		// Gingerbread and later, or a helper preference, go through the chooser; older releases
		// stream the asset straight into WallpaperManager.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()) {
			setAsWallpaperChooser(photoIndex);
		} else {
			if (photoPath != "") {
				try {
					// Set before setStream so the wallpaper-changed broadcast it triggers finds
					// the flag.
					this.wallpaperPending = true;
					InputStream inStream = getResources().getAssets().open(photoPath);
					try {
						WallpaperManager.getInstance(this).setStream(inStream);
					} finally {
						inStream.close();
					}
				} catch (IOException e) {
					this.wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Chains copy to Pictures, then media-store Uri, then an ACTION_ATTACH_DATA chooser, and
	 * toasts a failure when no media Uri results. wallpaperEnabled is always true past the early
	 * return, so the copy is always named as a wallpaper.
	 */
	private void setAsWallpaperChooser(int photoIndex){
		if(!wallpaperEnabled){
			return;
		}
		String photoPath = getPhotoPath(photoIndex);

		Uri fileUri = copyPhotoToPictures(photoIndex, wallpaperEnabled);
		Uri mediaUri = fileUri != null ? findOrInsertMediaUri(this, new File(fileUri.getPath())) : null;

		if (mediaUri != null) {
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(mediaUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				startActivity(chooserIntent);
			} catch (android.content.ActivityNotFoundException ex) {
				// Fall back to setting the wallpaper directly when no chooser can handle the request.
				if (!WallpaperHelper.hasAlternativeSetter()) {
					try {
						if (photoPath != "") {
							this.wallpaperPending = true;
							InputStream inStream = getResources().getAssets().open(photoPath);
							try {
								WallpaperManager.getInstance(this).setStream(inStream);
							} finally {
								inStream.close();
							}
						}
					}catch (IOException e1) {
						this.wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
					catch (NullPointerException e2) {
						return;
					}
				} else {
					WallpaperHelper.openAlternativeSetter(this);
				}
			}
		} else {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks for WRITE_EXTERNAL_STORAGE before any wallpaper work. If it is already granted, it
	 * applies the current page at once. If a rationale is due, a dialog asks first and only OK
	 * sends the request; otherwise the request goes out directly. In both request paths the answer
	 * arrives in onRequestPermissionsResult under code 2.
	 */
	private void requestStoragePermission(){
		storageRequestCode = 2;

		// If there's no permission to write external storage then request one...
		if( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE )
				!= PackageManager.PERMISSION_GRANTED ){

			if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE )){

				showMessageDialog(getString(R.string.file_save_permission_request ),
						new DialogInterface.OnClickListener() {

							@Override
							public final void onClick(DialogInterface dialog, int which){
								if(which == DialogInterface.BUTTON_POSITIVE){
									ActivityCompat.requestPermissions(Gallery206128_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE },
											storageRequestCode);
								}
							}
						});
			} else {
				// This literal 2 must match storageRequestCode and the case in
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
						2);
			}
		} else {
			// if permission has been granted already then proceed without checking again
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	// Handle requestPermission result here
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

		switch(requestCode){
			// Applies the wallpaper to the page showing when the answer arrives; a denial or an
			// empty result does nothing further.
			case 2:
				if(grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED ){
					applyWallpaper(viewPager.getCurrentItem());
				}
				break;

			default:
				super.onRequestPermissionsResult( requestCode, permissions, grantResults );
				break;
		}
	}


	// Event Handlers
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActivity();
		// The saved state wins, defaulting to true when the key is absent; a fresh launch uses
		// captionsEnabled.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		imageLoader = ImageLoader.getInstance(this);

		IntentFilter wallpaperSetIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperSetReceiver, wallpaperSetIntentFilter); 			// register when the system wallpaper is changed

		this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.viewPager = (PhotoViewPager) findViewById(R.id.pager);

		// Converts 16dp to pixels, for example 48 px at density 3.
		int photoMargin	= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		this.viewPager.setPageMargin(photoMargin);
		this.viewPager.setAdapter(this.pagerAdapter);

		this.viewPager.setOnPageChangeListener(this);

		if (this.useIntentIndex){
			Bundle bundle = this.getIntent().getExtras();
			int index = bundle != null ? bundle.getInt("index_position", -1) : -1;
			if (index != -1){
				this.viewPager.setCurrentItem(index, false);
			}
		}

		AdHelper.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.AdConfigGroup.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title );

		if (wallpaperEnabled) {
			// Group ids 1 and 3 are what onContextItemSelected switches on; every item id here is
			// 0.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled ) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share );
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null){
			if(!captionsEnabled){
				menu.removeItem(R.id.captions);
			}
			if(!wallpaperEnabled){
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if(shareEnabled) {
			// The share action is added in code rather than from the menu resource and always sits
			// in the action bar.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share );
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperSetReceiver);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int photoIndex = viewPager.getCurrentItem();

		if( photoIndex != -1 ) {
			// Dispatches on group id; the wallpaper entry waits on the permission flow, and group
			// 2 is consumed with no action.
			switch(item.getGroupId()){
				case 1://set as wallpaper
					if (wallpaperEnabled) {
						requestStoragePermission();
					}
					return true;

				case 2://Save
					return true;

				case 3://share
					if (shareEnabled ) {
						Intent shareIntent = createShareChooser(photoIndex);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					return true;
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.set_as_wallpaper) {
			requestStoragePermission();
			return true;

		} if (item.getItemId() == R.id.captions) {
			// The current page redraws now, other cached pages update without a redraw, and pages
			// not yet created pick up captionsVisible in getItem.
			captionsVisible = !captionsVisible;

			// Force update of the current fragment.
			int currentPosition = viewPager.getCurrentItem();
			this.refreshFragment(currentPosition, captionsVisible, true);
			// Update the other cached fragments
			for (int i = 0; i < pagerAdapter.getCount(); i++){
				WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
				PhotoViewerFragment fragment = ref != null ?
						(PhotoViewerFragment) ref.get() :
						null;

				if(i != currentPosition && fragment != null){
					fragment.setCaptionVisibility(captionsVisible, false);
				}
			}

			return true;
		} else if (item.getItemId() == R.id.share) {
			Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected final boolean isGateOpen() {
		return adGate.isOpen(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		this.setContentView(R.layout.photo_main);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(outState != null) {
			// Read back under the same key in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Static, so every instance of this activity shares one gate.
	 */
	private static MivorioActivity.Gate adGate = new MivorioActivity.Gate();

	@Override
	public final void reloadAds() {
		super.reloadAds();

		// Loads the banner into the same layout and group as onCreate does.
		AdHelper.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.AdConfigGroup.CONTENT);
	}

}
