package app.listing;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.nw;

import app.icons.IconPickerAdapter;
import app.maps.internal.h0_2;

/**
 * Grid span lookup helper that gives sub-header items the full span.
 */
public final class GridSpanLookup extends nw {

	/**
	 * Used main RecyclerView instance.
	 */
	public final RecyclerView recyclerView;

	/**
	 * Full span value.
	 */
	public final int fullSpan;

	/**
	 * Constructor.
	 * @param recyclerView used parent RecyclerView.
	 * @param fullSpan full span value.
	 */
	public GridSpanLookup(RecyclerView recyclerView, int fullSpan) {
		super(15, (byte) 0);
		this.recyclerView = recyclerView;
		this.fullSpan = fullSpan;
	}

	@Override
	public final int x0(int position) {
		h0_2 adapter = this.recyclerView.getAdapter();
		// Only an IconPickerAdapter is consulted; with any other adapter every position spans 1.
		BaseListAdapter listAdapter = adapter instanceof IconPickerAdapter ? (IconPickerAdapter) adapter : null;
		if (listAdapter != null) {
			ListItemParams listItemParams = (ListItemParams) listAdapter.itemAt(position, true);
			if (listItemParams != null && listItemParams.isSubHeader()) {
				// Sub-headers take fullSpan. All other rows, including header and footer views,
				// take 1.
				return this.fullSpan;
			}
		}
		return 1;
	}
}
