/*
 * The caller makes a task for one view and path, and ImageLoader runs it with itself as the
 * parameter. doInBackground opens and decodes the asset and stores it in the loader's cache.
 * onPostExecute runs on the main thread and sets the image only if the view still exists and its
 * tag still equals the path.
 */
package com.mivorio.dev337735.app660881;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, caches it, and sets it on the view if the view's tag
 * still names that asset.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {

	/**
	 * Weak, so a pending task does not keep a closed page's view in memory.
	 */
	private final WeakReference<ImageView> viewRef;
	private final String path;

	public ImageLoadTask(ImageView view, String path) {
		this.viewRef = new WeakReference<ImageView>(view);
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(ImageLoader... loaders) {
		ImageLoader loader = loaders[0];
		try {
			InputStream in = loader.getContext().getAssets().open(path);
			try {
				BitmapDrawable drawable = new BitmapDrawable(loader.getContext().getResources(), BitmapFactory.decodeStream(in));
				loader.put(path, drawable);
				return drawable;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing asset gives null: nothing is cached, nothing is shown, and the next load
			// tries again.
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView view = viewRef.get();
		if (drawable != null && view != null && path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
