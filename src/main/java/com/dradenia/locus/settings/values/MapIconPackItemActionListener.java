/*
 * Gives each icon-pack row that has a payload a popup menu with share and delete entries. Both
 * entries act on the file the payload names under the app's root path.
 */
package com.dradenia.locus.settings.values;

import android.content.Context;
import android.view.View;

import java.io.File;

import dispatch.DispatchConsumer;
import routeplanner.DispatchLambda;
import app.listing.ItemMenuProvider;
import app.listing.ListItemParams;
import weltatra.android.locus.R;
import app.popup.PopupMenuHelper;
import app.locus.util2.LocusUtils;

public final class MapIconPackItemActionListener implements ItemMenuProvider {
    public final PrefMapIconPack.IconPackFragment fragment;

    public MapIconPackItemActionListener(PrefMapIconPack.IconPackFragment iconPackFragment) {
        this.fragment = iconPackFragment;
    }

    @Override
    public final boolean hasMenu(ListItemParams item) {
        // Only rows with a payload get a menu. bindMenu depends on this because it casts the
        // payload to a String file name.
        return item.payload != null;
    }

    @Override
    public final void bindMenu(ListItemParams item, View anchor) {
        String rootPath = LocusUtils.rootPath;
        Object payload = item.payload;
        // The payload is a path relative to LocusUtils.rootPath. For example, payload
        // "icons/a.zip" resolves to that path under the root directory.
        File file = new File(rootPath, (String) payload);
        androidx.fragment.app.Fragment iconPackFragment = this.fragment;
        Context context = iconPackFragment.getContext();
        PopupMenuHelper popupMenuHelper = new PopupMenuHelper(context, anchor, 0, 0);
        // The file and fragment are captured in each action when the menu is built, so later
        // changes to the row do not change which file is shared or deleted.
        popupMenuHelper.addItem(1L, R.string.share, R.drawable.ic_share, new DispatchConsumer(11, iconPackFragment, file));
        popupMenuHelper.addItem(2L, R.string.delete, R.drawable.ic_delete, new DispatchLambda(4, iconPackFragment, item, file));
        popupMenuHelper.show(false);
    }
}
