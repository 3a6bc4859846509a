/*
 * Click handler for the map overlay screen's buttons, chosen by kind. Kind 0 offers recently used
 * maps or falls back to the map manager, kind 1 opens the map manager to pick an item, and any
 * other kind shows a popup menu of manual actions. A choice from the recent-maps list is handled
 * by ResultCallback kind 1.
 */
package app.mapoverlay;

import android.content.Intent;
import android.view.View;

import app.compass.calibration.DeviceUtils;
import app.connectivity.StringUtils;
import app.dialog.DialogBuilder;
import app.listing.ListItemParams;
import app.locus.util2.LocusUtils;
import app.popup.PopupMenuHelper;
import app.util10.AppHelpers;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.locus.features.mapManager.old.MapManagerActivity;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;

    public final MapOverlayFragment owner;

    public ActionClickListener(final MapOverlayFragment mapOverlayFragment, final int element) {
        this.kind = element;
        this.owner = mapOverlayFragment;
    }

    @Override
    public void onClick(View view) {
        final int kind = this.kind;
        final MapOverlayFragment owner = this.owner;
        if (kind != 0) {
            if (kind != 1) {
                final PopupMenuHelper popupMenuHelper = new PopupMenuHelper(owner.K0(), view, 0, 0);
                LocusUtils.getDataStore().getDataSource().addManualAction(popupMenuHelper, 1113);
                popupMenuHelper.show(false);
            } else {
                final Intent intent = new Intent(owner.Y(), MapManagerActivity.class);
                // Only sub-items of types 1 and 5 may be picked, and the result returns to the
                // fragment under request code 12010.
                intent.putExtra("EXTRA_L_PICK_SUB_ITEM_FROM_TYPES", new long[]{1L, 5L});
                owner.startActivityForResult(intent, 12010);
            }
        } else {
            // The recent-maps preference is read as a list split on semicolons; when it is empty
            // there is nothing to offer, so the map manager opens directly.
            final ArrayList<String> list = ((PrefString) MapOverlayManager.prefRecentMaps.getValue()).getAsList(";");
            if (list.isEmpty()) {
                MapOverlayFragment.openMapManager(owner);
            } else {
                final var items = new ArrayList<ListItemParams>();
                // item with id 1000 opens the map manager
                final var pickMapItem = new ListItemParams(1000L);
                pickMapItem.titleRes = R.string.pick_map;
                pickMapItem.iconRes = R.drawable.ic_map;
                items.add(pickMapItem);
                items.add(DeviceUtils.textMessage(R.string.last_used));
                // Keys that createRecentMapItem cannot turn into an item are skipped, so the
                // dialog may show only the pick entry and the header.
                for (final String recentMapKey : list) {
                    final ListItemParams recentItem = StringUtils.createRecentMapItem(recentMapKey);
                    if (recentItem != null) {
                        items.add(recentItem);
                    }
                }

                final var dialog = new DialogBuilder(owner.K0(), true);
                dialog.setTitle(R.string.map_overlays, null);
                app.dialog.AppDialog.showListDialog(dialog, items, new ResultCallback(owner, 1));
            }
        }
    }
}
