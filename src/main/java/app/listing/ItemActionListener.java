/*
 * Callback receiving an IconPickerAdapter and the item acted on.
 */
package app.listing;

import app.icons.IconPickerAdapter;

public interface ItemActionListener {
	void onAction(IconPickerAdapter iconPickerAdapter, ListItemParams item);
}
