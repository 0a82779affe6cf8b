package com.mivorio.dev337735.app660881;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * ARGB_8888 uses four bytes per pixel, twice RGB_565, in exchange for full colour and alpha.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder builder) {
		// Decode images with the ARGB_8888 format.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
