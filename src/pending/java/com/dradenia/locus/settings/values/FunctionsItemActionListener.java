/*
 * Supplies the popup menu for rows in the functions panel list. Rows with a positive itemId get
 * change and remove entries. A PanelActionHandler that knows the row's index handles whichever
 * entry is chosen.
 */
package com.dradenia.locus.settings.values;

import android.view.View;

import app.listing.ItemMenuProvider;
import app.listing.ListItemParams;
import weltatra.android.locus.R;
import app.popup.PopupMenuHelper;
import settingsui.PanelActionHandler;

public final class FunctionsItemActionListener implements ItemMenuProvider {
    public final PrefFunctionsPanel.FunctionsPanelPrefFragment fragment;

    public FunctionsItemActionListener(PrefFunctionsPanel.FunctionsPanelPrefFragment functionsPanelPrefFragment) {
        this.fragment = functionsPanelPrefFragment;
    }

    @Override
    public final boolean hasMenu(ListItemParams item) {
        // Rows with itemId 0 or below get no menu.
        return item.itemId > 0L;
    }

    @Override
    public final void bindMenu(ListItemParams item, View anchor) {
        PrefFunctionsPanel.FunctionsPanelPrefFragment functionsPanelPrefFragment = this.fragment;
        // indexOf finds the first row equal to item, or -1 if it is not in panelItemList. The
        // index is taken before the menu opens and is captured in the handler.
        int index = functionsPanelPrefFragment.panelItemList.indexOf(item);
        PopupMenuHelper popupMenuHelper = new PopupMenuHelper(functionsPanelPrefFragment.I0(), anchor, 0, 0);
        // The two entries carry different ids so the handler set as host can tell change from
        // remove.
        PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 1316L, R.string.change, R.drawable.ic_edit, null, 8);
        PopupMenuHelper.addItemWithDefaults(popupMenuHelper, 1329L, R.string.remove, R.drawable.ic_delete, null, 8);
        // The handler is attached after both entries are added and before the menu is shown.
        popupMenuHelper.host = new PanelActionHandler(functionsPanelPrefFragment, index, 0);
        popupMenuHelper.show(false);
    }
}
