package app.listing;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.views.SubHeader;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for sub-header items of the list.
 */
public final class HeaderHolder extends RecyclerView.ViewHolder {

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
