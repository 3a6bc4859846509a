package app.listing;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.views.GridButtonView;

import app.maps.internal.f1_2;

/**
 * Holder for a grid button view.
 */
public final class GridButtonHolder extends f1_2 {

	/**
	 * Associated button.
	 */
	public final GridButtonView button;

	/**
	 * The view must be a GridButtonView, or the cast throws ClassCastException.
	 */
	public GridButtonHolder(View v) {
		super(v);
		this.button = (GridButtonView) v;
	}
}
