/*
 * Callback receiving an IconPickerAdapter, the item and a view it concerns.
 */
package app.listing;

import android.view.View;

import app.icons.IconPickerAdapter;

public interface ItemViewListener {
	void onViewAction(IconPickerAdapter iconPickerAdapter, ListItemParams item, View view);
}
