/*
 * RecyclerView holder whose item view must be a GridButtonView; the constructor casts it and keeps
 * it as button.
 */
package app.listing;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.views.GridButtonView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a grid button view.
 */
public final class GridButtonHolder extends RecyclerView.ViewHolder {

	/**
	 * Associated button.
	 */
	public final GridButtonView button;

	public GridButtonHolder(View v) {
		super(v);
		this.button = (GridButtonView) v;
	}
}
