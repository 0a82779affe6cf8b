/*
 * Puts the same inset on all four sides of every item.
 */
package com.mivorio.dev337735.app660881;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces a list's items: half the spacing on each side, so neighbours stand the whole of it apart. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpace;

	public ItemSpacingDecoration(Context context, float dp) {
		// The dp value is converted to pixels, cut to an int, then halved: 8 dp at density 2 is 16
		// px, so 8 a side; 3 dp at density 1.5 is 4.5, cut to 4, so 2 a side.
		halfSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
