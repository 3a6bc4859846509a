/*
 * ListItemAdapter asks hasMenu on each bind to decide whether a row gets a menu button.
 */
package app.listing;

import android.view.View;

public interface ItemMenuProvider {
	void bindMenu(ListItemParams item, View view);

	boolean hasMenu(ListItemParams item);
}
