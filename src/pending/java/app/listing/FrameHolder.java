package app.listing;

import android.view.View;
import android.widget.FrameLayout;

import app.maps.internal.f1_2;

/**
 * Holder that wraps a header or footer view in a frame.
 */
public final class FrameHolder extends f1_2 {

	/**
	 * Frame that hosts the header or footer view.
	 */
	public FrameLayout frame;

	/**
	 * frame starts as null; the code that creates the holder must assign it.
	 */
	public FrameHolder(View v) {
		super(v);
	}
}
