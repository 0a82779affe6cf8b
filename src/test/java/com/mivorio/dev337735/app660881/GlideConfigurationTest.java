/*
 * Checks that the Glide instance built for the app under Robolectric decodes with
 * PREFER_ARGB_8888.
 */
package com.mivorio.dev337735.app660881;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

	@Test
	public void glideStartsWithTheManifestsModule() {
		Glide glide = Glide.get(RuntimeEnvironment.getApplication());
		// decodeFormat is a private field of Glide read through ReflectionHelpers, so renaming it
		// in the library breaks this test rather than the app.
		assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
	}
}
