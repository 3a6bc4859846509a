package app.listing;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.views.SubHeader;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Very basic holder for sub header component.
 */
public final class SubHeaderHolder extends RecyclerView.ViewHolder {

	/**
	 * Default sub header component.
	 */
	public SubHeader header;

	/**
	 * header starts as null; the creating code must assign it.
	 */
	public SubHeaderHolder(View v) {
		super(v);
	}
}
