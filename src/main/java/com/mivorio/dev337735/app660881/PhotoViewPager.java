/*
 * A ViewPager built from a layout through the constructor that inflation calls; activeFragment
 * starts as null and is package-private.
 */
package com.mivorio.dev337735.app660881;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo pager of the layout photo_main. */
public class PhotoViewPager extends ViewPager {

	Fragment activeFragment;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
