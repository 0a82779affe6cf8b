/*
 * The position is the tapped item's index in the list.
 */
package com.mivorio.dev337735.app660881;

/** Told which entry of a list was tapped. */
public interface OnItemClickListener {
	void onItemClick(int position);
}
