/*
 * ListItemAdapter.onClick calls this with the row's item and adapter position from positionOf.
 */
package app.listing;

public interface ItemClickListener {
	void onItemClick(ListItemAdapter listItemAdapter, ListItemParams item, int position);
}
