package app.listing;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.views.SubHeader;

import app.maps.internal.f1_2;

/**
 * Holder for sub-header items of the list.
 */
public final class HeaderHolder extends f1_2 {

	/**
	 * Header component.
	 */
	public SubHeader header;

	/**
	 * header starts as null; ListItemAdapter assigns the inflated SubHeader right after.
	 */
	public HeaderHolder(View v) {
		super(v);
	}
}
