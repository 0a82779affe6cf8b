/*
 * Shows the app's bundled asset photos as a grid of square thumbnails; tapping one opens a detail
 * screen and a long press offers "set as wallpaper" and "share". onCreate sizes the columns from
 * the display and builds PhotoAdapter, whose view holders send taps back through onItemClick and
 * build context menus that onContextItemSelected routes by group id. The wallpaper choice may
 * first need storage permission, so the position is kept in pendingPosition until
 * onRequestPermissionsResult runs. setAsWallpaper then either streams the asset straight into
 * WallpaperManager or copies it to public Pictures storage, registers it with MediaStore and
 * offers an ATTACH_DATA chooser. The wallpaperPending flag links the direct setters to the
 * receiver registered in onCreate and unregistered in onDestroy, which shows a success toast on
 * the next wallpaper-changed broadcast.
 */
package com.mivorio.dev337735.app660881;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index for gallery
 */

public class Gallery206128 extends MivorioActivity implements OnItemClickListener {
    /**
     * Read once when the class loads and shared by all instances; it decides whether the wallpaper
     * menu entry is added and whether the wallpaper methods do anything.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    private static boolean shareEnabled = true;

    /**
     * Shared by all instances of this activity; isGateOpen asks it with the fixed key "none".
     */
    private static MivorioActivity.Gate helper = new MivorioActivity.Gate();

    // Activity features
    int sessionId = -1;
    private int unusedIndex = -1;
    /**
     * Set to true just before a stream is handed to WallpaperManager and back to false on
     * IOException, so only a broadcast that follows one of this activity's own direct attempts
     * produces the success toast; the chooser path never sets it.
     */
    private boolean wallpaperPending = false;
    /**
     * An inner class, so it reads and clears this instance's wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both values are computed in onCreate from the display size before the adapter is built.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1, so onCreate always builds a grid; the linear branches there only matter if this
     * value changes.
     */
    private int layoutType = 1;     // 0 linear 1 grid
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;

    private Uri saveWallpaperImage(final int position, boolean isWallpaperImage) {
        String filename = getPhotoPath(position);
        if (filename == "") {
            return null;
        }
        // The asset path is relative, such as "Gallery206128/gallery_0/sea.png", so the parsed
        // Uri's last segment is just the file name.
        Uri uri = Uri.parse(filename);
        if (uri != null) {
            String saveFilename = uri.getLastPathSegment();
            // The extension keeps its dot, so "sea.png" gives ".png".
            String saveExt = saveFilename.substring(saveFilename.lastIndexOf("."));

            // Build sanitized filename
            if (isWallpaperImage) {
                if (saveFilename == null || "".equals(saveFilename)) {
                    saveFilename = "wallpaper";
                    saveExt = ".jpg";
                } else {
                    saveExt = saveFilename.substring(saveFilename.lastIndexOf("."));
                    saveFilename = "wallpaper";
                }
            } else {
                if (saveFilename == null || "".equals(saveFilename)) {
                    saveFilename = "image";
                    saveExt = ".jpg";
                }
            }

            File savePath;
            // On API 8 and later the platform is asked for the public Pictures directory; older
            // releases build the same location by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Werewolf Wallpapers");
            } else {
                savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Werewolf Wallpapers");
            }

            // Create the new directory if necessary
            if (!savePath.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // output file throws an IOException and the method returns null.
                savePath.mkdirs();
            }

            // Now create the new filename based on the URI
            String path = savePath.getAbsolutePath();
            if (path != null) {
                path = Gallery206128.buildUniqueFileUri(path, saveFilename, saveExt);
            }

            // Create the file so that we can extract it with a Content Intent
            Uri resultUri = null;
            File saveFile = null;
            if (path != null) {
                resultUri = Uri.parse(path);
                if (resultUri != null) {
                    saveFile = new File(resultUri.getPath());
                }
            }

            // Extract the file
            if (saveFile != null) {
                try {
                    // On an IOException null is returned, so no partial copy is offered.
                    AssetFileDescriptor descriptor = getResources().getAssets().openFd(filename);
                    copyAssetToFile(descriptor, saveFile);
                    // Asks the media scanner to index the new file; findOrInsertMediaUri does not
                    // wait for this, because it inserts its own row when none is found.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                } catch (IOException ioError) {
                    ioError.printStackTrace();
                    return null;
                }
            }

            return resultUri;
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns EXTERNAL_CONTENT_URI with that row's id appended. If there is no row and the file
     * exists, it inserts one with only DATA set and returns the new Uri; if the file is missing it
     * returns null. A content Uri is needed because other apps get access through it rather than
     * through a raw file path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        // We need to find the media that we've contributed to the shared Uri so that
        // we will have a Uri sharable with apps we don't have permission to read.
        ContentResolver resolver = context.getContentResolver();
        String path = file.getAbsolutePath();

        // Try to find a MediaProvider entry and owner for the contributed asset
        String wherestr = MediaStore.Images.Media.DATA + "=? ";
        String thepath[] = {path};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, wherestr, thepath, null);

        // A null cursor is handled like "not found": nothing is closed and the insert path runs.
        if (cursor != null && cursor.moveToFirst()) {
            // found the file, we have a Uri we can share now.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // There is no entry in the Media database just yet, we need to insert it
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Check for duplicate files and supply a unique filename if necessary.
     *
     * @param path Location of the file
     * @param file The name of the file
     * @param ext  The file's extension
     * @return path to the unique file
     */
    private static String buildUniqueFileUri(String path, String file, String ext) {
        String tmpExt = ext;
        String tmpFilename = file;

        File tmpFile = new File(path, tmpFilename + tmpExt);
        for (int i = 1; tmpFile.exists(); i++) {
            tmpFilename = file + i;
            tmpFile = new File(path, tmpFilename + tmpExt);
        }
        return "file://" + path + File.separator + tmpFilename + tmpExt;
    }

    /**
     * Streams the asset into destFile through an 8 KB buffer, creating or truncating the file.
     * Both streams are closed in finally, input first. Any IOException from copying or closing is
     * logged and rethrown, so the caller treats the whole save as failed.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            int size = 0;
            // read returns -1 at end of stream and may fill only part of the buffer, so only the
            // first size bytes are written.
            while ((size = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, size);
            }
        } catch (IOException error) {
            error.printStackTrace();
            throw error;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    // Closing the buffered output stream flushes its last partial buffer to the
                    // file.
                    outputStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }
        }
    }

    /**
     * Maps a list position to an asset path under "Gallery206128/gallery_0/" using the photo_files
     * array, or returns "" when that entry is empty. The adapter shows thumbnails from a different
     * array (photo_index_files), so a position from the grid is used as an index into this array
     * as well.
     */
    private String getPhotoPath(int position) {
        Resources res = getResources();
        String[] files;
        String path = "";
        files = res.getStringArray(R.array.Gallery206128_photo_files);
        if (!"".equals(files[position])) {
            path = "Gallery206128/" + "gallery_0" + "/" + files[position];
        }
        return path;
    }

    /**
     * On Gingerbread and later, or when WallpaperHelper.isChooserPreferred() returns true, this
     * hands off to openSetAsChooser. Only older releases without that preference stream the asset
     * straight into WallpaperManager. Success is reported by the receiver and failure by a toast.
     */
    private void setAsWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.isChooserPreferred())) {
            openSetAsChooser(position);
            return;
        }

        // The legacy way of changing wallpaper
        String filename = getPhotoPath(position);
        if (filename == "") {
            return;
        }

        try {
            // Set before setStream so the wallpaper-changed broadcast that setStream causes finds
            // the flag already true.
            wallpaperPending = true;
            InputStream inputStream = getResources().getAssets().open(filename);
            WallpaperManager wplMgr = WallpaperManager.getInstance(this);
            try {
                wplMgr.setStream(inputStream);
            } finally {
                // The inner finally closes the asset stream whether or not setStream throws; a
                // throw from either ends in the outer catch.
                inputStream.close();
            }
        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(Gallery206128.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * These two fields carry the menu choice across the asynchronous permission request:
     * onContextItemSelected sets both and onRequestPermissionsResult reads pendingPosition.
     */
    int pendingRequestCode;
    private int pendingPosition;

    /**
     * Saves a copy of the asset, gets a MediaStore Uri for it, and shows a chooser of apps that
     * handle ACTION_ATTACH_DATA for images. If no app handles it, it uses WallpaperHelper's
     * alternative setter when one exists, or else the same direct WallpaperManager stream as
     * setAsWallpaper. If no MediaStore Uri can be found or made, nothing is shown.
     */
    private void openSetAsChooser(final int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String filename = getPhotoPath(position);
        if (filename == "") {
            return;
        }

        // wallpaperEnabled is true here because of the check above, so the copy is named
        // "wallpaper" plus the asset's extension.
        Uri resultUri = saveWallpaperImage(position, wallpaperEnabled);
        if (resultUri == null) {
            Toast.makeText(Gallery206128.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        File saveFile = new File(resultUri.getPath());

        // We need to make sure we create another Uri that points to the actual MediaStore entry
        // and with an extra MIME type if we are trying to attach to another app.
        Uri uri = Gallery206128.findOrInsertMediaUri(Gallery206128.this, saveFile);
        if (uri != null) {
            // Display a list of apps which support the "ATTACH_DATA" action.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The grant flags let the chosen app open the MediaStore Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // Starts the chooser in a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Gallery206128.this.startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // If all else fails, try the legacy approach
                if (WallpaperHelper.hasAlternativeSetter()) {
                    WallpaperHelper.openAlternativeSetter(Gallery206128.this);
                } else {
                    try {
                        if (filename == "") {
                            return;
                        }

                        try {
                            wallpaperPending = true;
                            InputStream inputStream = getResources().getAssets().open(filename);
                            WallpaperManager wplMgr = WallpaperManager.getInstance(Gallery206128.this);
                            try {
                                wplMgr.setStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                        } catch (IOException ioe) {
                            wallpaperPending = false;
                            Toast.makeText(Gallery206128.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    } catch (NullPointerException npe) {
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        Gallery206128.this.registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        // sessionId starts at -1, so it is fetched once per activity instance.
        if (sessionId == -1) {
            sessionId = AppSession.getSessionId(this);
        }

        setupActivity();

        // Initialize recycler view adapter
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // A column is at most a third of the shorter screen side, and the count is then
            // rounded up to fill the width. Example: 1000x1920 gives min(333, 640) = 333, 1000/333
            // = 3, and 3 < 3.003, so there are 4 columns, each 1000/4 = 250 wide. Example:
            // 1080x1920 gives exactly 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (display.getWidth() / (double) columnWidth)) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;

            // Improve item performance
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, so thumbnail taps arrive in onItemClick.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Add spacing between grid items
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }

        // The same banner load runs again in reloadAds.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, adLayout, AdConfig.AdConfigGroup.CONTENT);
    }

    /**
     * Resolves the detail activity class by name at runtime; if it cannot be found, the tap does
     * nothing. The position is passed as "index_position", and CLEAR_TOP closes any activities
     * above an existing copy of the target in the task.
     */
    @Override
    public void onItemClick(int position) {
        try {
            Class<?> cls = Class.forName("com.mivorio.dev337735.app660881.Gallery206128_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            Navigator.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isContentActivity() {
        return false;
    }

    @Override
    protected boolean isGateOpen() {
        return helper.isOpen(this, "none");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        Gallery206128.this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart()    {
        super.onStart();
    }

    @Override
    public void onStop()    {
        super.onStop();
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() { return "Photo Index"; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery206128_activity_title);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void reloadAds() {
        super.reloadAds();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.loadBanner(this, adLayout, AdConfig.AdConfigGroup.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id, and the group id picks
        // the action: 1 for wallpaper and 3 for share. Group 2 is accepted but does nothing, and
        // any other group goes to super. Example: long pressing the third thumbnail and choosing
        // share arrives as group 3 with id 2.
        int position = item.getItemId();
        if (position != -1) {
            // One of the photo index entries was selected
            switch (item.getGroupId()) {
                case 1:
                    // Set as Wallpaper option
                    if (wallpaperEnabled) {
                        pendingRequestCode = 2;
                        pendingPosition = position;
                        // If permission is already granted, the wallpaper is set at once.
                        // Otherwise a rationale dialog asks before requesting it, or the request
                        // is made directly; both use request code 2, which
                        // onRequestPermissionsResult handles.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String prompt = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The listener is shared by both buttons, and only OK
                                        // makes the request; cancel just closes the dialog.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery206128.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
                                android.support.v7.app.AlertDialog dialog = alert.setMessage(prompt)
                                        .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                                dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // Share option
                        Intent shareIntent = null;
                        // Builds an image/jpeg ACTION_SEND whose stream is a content Uri made of
                        // this app's asset provider authority plus the asset path, so the
                        // receiving app reads the asset through that provider; an empty path means
                        // no chooser is started.
                        if (shareEnabled) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            String filename = getPhotoPath(position);
                            if (filename != "") {
                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app660881.provider.FileAssetProvider/" + filename));
                                shareIntent = Intent.createChooser(share, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Reacts to every ACTION_WALLPAPER_CHANGED broadcast, including ones caused by other apps, but
     * only toasts while wallpaperPending is true.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the toast so one set attempt gives at most one success message.
                wallpaperPending = false;
            }
        }
    }

    /**
     *
     * Runtime Permissions
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper storage request; a cancelled request gives empty result arrays,
        // and then nothing happens.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows one square thumbnail per entry of photo_index_files, loads each through ImageLoader,
     * and passes taps on to the listener given by the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        String[] photoFiles;
        int photoFilesResId = R.array.Gallery206128_photo_index_files;
        private int thumbnailWidth;
        Resources resources;
        private OnItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailWidth, OnItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailWidth = thumbnailWidth;
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Load index view from asset
            ThumbnailViewHolder vhItem = (ThumbnailViewHolder) holder;

            if (vhItem != null && vhItem.thumbnail != null) {
                // The thumbnail is tagged with the path before loading. A drawable returned at
                // once is shown and the tag is cleared; when load returns null, the tag stays and
                // the recycled view keeps whatever image it had until the task given to load
                // changes it.
                String filepath = "Gallery206128/gallery_0" + "/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(vhItem.thumbnail, filepath);
                vhItem.thumbnail.setTag(filepath);

                BitmapDrawable drawable = imageLoader.load(filepath, task);
                if (drawable != null) {
                    vhItem.thumbnail.setImageDrawable(drawable);
                    vhItem.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View item = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(item, thumbnailWidth, clickListener);
        }

        /**
         * Each holder forwards clicks and builds the context menu; the menu listener is only set
         * when at least one of wallpaper or share is enabled.
         */
        public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
            private OnItemClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View item, int thumbnailWidth, OnItemClickListener listener) {
                super(item);
                this.listener = listener;
                item.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    // Not all of the context menu options may be available so check these as well
                    item.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) item.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail into a thumbnailWidth square so every grid cell has the
                    // width computed in onCreate.
                    this.thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns -1 while a layout update is pending, and that
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes in as the item id, and groups 1 and 3 encode the action that
                // onContextItemSelected reads back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
