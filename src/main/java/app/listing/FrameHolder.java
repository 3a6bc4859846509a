package app.listing;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that wraps a header or footer view in a frame.
 */
public final class FrameHolder extends RecyclerView.ViewHolder {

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
