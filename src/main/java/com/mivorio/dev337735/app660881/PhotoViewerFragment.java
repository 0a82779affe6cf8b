/*
 * Builds one pager page from its arguments. The photo is tagged with its asset path and handed to
 * the shared ImageLoader, which shows it at once on a cache hit or later through ImageLoadTask.
 * setCaptionVisibility writes the choice into the arguments before touching any view, so it holds
 * whether it is called before or after onCreateView.
 */
package com.mivorio.dev337735.app660881;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the pager: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {

	private ImageLoader imageLoader;
	private TextView titleView;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String file, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString("file", file);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		fragment.setArguments(args);
		// The loader is kept in a field, not in the arguments, so it is lost when the system
		// rebuilds the fragment.
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		Bundle args = getArguments();
		// A page that the pager restores is built without newInstance, so it asks for the loader.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(getActivity());
		}
		String file = args.getString("file");
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// ImageLoadTask compares this tag before setting its result, so the tag must be set before
		// load starts the task.
		photo.setTag(file);
		BitmapDrawable drawable = imageLoader.load(file, new ImageLoadTask(photo, file));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		// Lets a long press on the photo raise a context menu.
		registerForContextMenu(photo);

		titleView = (TextView) view.findViewById(R.id.title);
		captionView = (TextView) view.findViewById(R.id.caption);
		titleView.setText(args.getString("title"));
		captionView.setText(args.getString("caption"));
		// redraw is false here because getView() returns null until onCreateView has returned.
		setCaptionVisibility(args.getBoolean("captionsVisible"), false);
		return view;
	}

	/** Shows or hides the title and caption; redraw also lays the page out again at once. */
	public void setCaptionVisibility(boolean show, boolean redraw) {
		// Kept in the arguments, so a page built again from its saved state keeps the choice.
		getArguments().putBoolean("captionsVisible", show);
		// Before onCreateView there are no views; the choice stays in the arguments and is applied
		// when the page is built.
		if (titleView != null) {
			// GONE rather than INVISIBLE, so the hidden texts take no room in the layout.
			int visibility = show ? View.VISIBLE : View.GONE;
			titleView.setVisibility(visibility);
			captionView.setVisibility(visibility);
			if (redraw) {
				getView().requestLayout();
			}
		}
	}
}
