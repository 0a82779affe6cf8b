package com.mivorio.dev337735.app660881;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Content Uris for the app's own files, through the support library's FileProvider. */
public final class FileProviderWrapper {

	private FileProviderWrapper() {
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		return FileProvider.getUriForFile(context, authority, file);
	}
}
