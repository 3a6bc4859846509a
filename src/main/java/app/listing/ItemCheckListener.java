/*
 * ListItemAdapter.onClick calls this after a selectable row toggles, with its adapter position.
 */
package app.listing;

public interface ItemCheckListener {
	void onItemCheck(ListItemAdapter listItemAdapter, ListItemParams item, int position);
}
