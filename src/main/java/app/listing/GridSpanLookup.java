package app.listing;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.icons.IconPickerAdapter;

/**
 * Grid span lookup helper that gives sub-header items the full span.
 */
public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {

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
		super();
		this.recyclerView = recyclerView;
		this.fullSpan = fullSpan;
	}

	@Override
	public final int getSpanSize(int position) {
		RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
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
