/*
 * A parcelable with no fields: it reports no file descriptors and writes nothing to the parcel.
 */
package com.mivorio.dev337735.app660881;

import android.os.Parcel;
import android.os.Parcelable;

/** The item that InterstitialHelperBase's audio receiver keeps; this app plays no audio. */
public class AudioItem implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
