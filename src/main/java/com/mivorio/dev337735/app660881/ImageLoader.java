/*
 * A lazily built singleton that holds the application context and an LruCache keyed by asset path.
 * load answers from the cache or starts the given ImageLoadTask, which reads assets through
 * getContext and stores its result with put.
 */
package com.mivorio.dev337735.app660881;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/** The app's one image loader: a memory cache of decoded assets, filled by ImageLoadTask. */
public final class ImageLoader {

	private static ImageLoader instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> cache;

	private ImageLoader(Context context) {
		this.context = context;
		// An eighth of the heap, counted in kilobytes.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// A 100 by 100 ARGB_8888 bitmap of 40000 bytes counts 39 + 1 = 40; the added one
				// keeps a tiny bitmap from weighing nothing.
				return value.getBitmap().getByteCount() / 1024 + 1;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/** Returns the cached image of the asset, or starts the task and returns null. */
	public BitmapDrawable load(String path, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// The task is used only on a miss, so a caller that knows the path is cached may pass
			// null. The thread pool lets several decodes run side by side.
			task.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR, this);
		}
		return drawable;
	}

	Context getContext() {
		return context;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
