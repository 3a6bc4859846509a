/*
 * ListItemAdapter.onLongClick calls this and then reports the long click as handled.
 */
package app.listing;

public interface ItemLongClickListener {
	void onItemLongClick(ListItemAdapter listItemAdapter, ListItemParams item, int position);
}
