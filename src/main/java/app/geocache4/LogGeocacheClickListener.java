/*
 * Handles clicks in a LogGeocacheActivity, with kind fixing the action at construction. Kind 0
 * shows a popup with take-photo and pick-photo items. Kind 1 shows an inventory list dialog. Any
 * other kind hands the generic log action to AbstractPurchaseItem.runIfAvailable under the
 * geocaching_do_log_generic item. Choices from the popup and the dialog are routed back through
 * LogGeocacheCallback instances bound to the same activity, with kinds 2 and 3.
 */
package app.geocache4;

import android.os.Bundle;
import android.view.View;

import app.compass.calibration.DeviceUtils;
import app.compose.ActionRunnable;
import app.dialog.DialogBuilder;
import app.listing.ListItemParams;
import app.popup.PopupMenuHelper;
import app.settings.AppSettings;
import app.store.items.AbstractPurchaseItem;
import app.util10.AppHelpers;

import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class LogGeocacheClickListener implements View.OnClickListener {
    public final int kind;
    public final LogGeocacheActivity activity;

    public LogGeocacheClickListener(LogGeocacheActivity logGeocacheActivity, int kind) {
        this.kind = kind;
        this.activity = logGeocacheActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        LogGeocacheActivity logGeocacheActivity = this.activity;
        switch (kind) {
            case 0: {
                PopupMenuHelper popupMenuHelper = new PopupMenuHelper(logGeocacheActivity, view, 0, 0);
                // Each photo item is keyed by a value held on the activity, kindFirst or
                // kindSecond, rather than by a constant here.
                PopupMenuHelper.addItemWithDefaults(popupMenuHelper, logGeocacheActivity.kindFirst, R.string.take_photo, R.drawable.ic_photo_add, null, 8);
                PopupMenuHelper.addItemWithDefaults(popupMenuHelper, logGeocacheActivity.kindSecond, R.string.pick_photo, R.drawable.ic_photo_select, null, 8);
                // The host is set before show, so a choice made in the shown popup reaches
                // LogGeocacheCallback kind 2.
                popupMenuHelper.host = new LogGeocacheCallback(logGeocacheActivity, 2);
                popupMenuHelper.show(false);
                return;
            }
            case 1: {
                // The list mixes plain text headers with selectable ListItemParams. It holds an
                // apply-to-all section with no-action, dropped-off and visited, then a tools
                // section with the inventory refresh entry and its description.
                ArrayList list = new ArrayList<>();
                list.add(DeviceUtils.textMessage(R.string.apply_to_all));
                // Each selectable entry takes its key from the activity's levelOne to levelFour
                // values.
                ListItemParams listItemParams = new ListItemParams(logGeocacheActivity.levelOne);
                listItemParams.title = R.string.no_action;
                list.add(listItemParams);
                ListItemParams listItemParams2 = new ListItemParams(logGeocacheActivity.levelTwo);
                listItemParams2.title = R.string.dropped_off;
                list.add(listItemParams2);
                ListItemParams listItemParams3 = new ListItemParams(logGeocacheActivity.levelThree);
                listItemParams3.title = R.string.visited;
                list.add(listItemParams3);
                list.add(DeviceUtils.textMessage(R.string.tools));
                ListItemParams listItemParams4 = new ListItemParams(logGeocacheActivity.levelFour);
                listItemParams4.title = R.string.refresh_trackables_inventory;
                listItemParams4.subtitle = R.string.refresh_trackables_inventory_desc;
                list.add(listItemParams4);
                DialogBuilder dialogBuilder = new DialogBuilder(logGeocacheActivity, true);
                dialogBuilder.setTitle(R.string.inventory, null);
                // The picked entry is delivered to LogGeocacheCallback kind 3.
                app.dialog.AppDialog.showListDialog(dialogBuilder, list, new LogGeocacheCallback(logGeocacheActivity, 3));
                return;
            }
            default: {
                Bundle bundle = new Bundle();
                // The bundle carries request code 0 and execute set to true for the ActionRunnable
                // built below with the activity.
                bundle.putInt("requestCode", 0);
                bundle.putBoolean("execute", true);
                AbstractPurchaseItem.runIfAvailable(AppSettings.instance, "geocaching_do_log_generic", new ActionRunnable(logGeocacheActivity, bundle, 4, 7));
                return;
            }
        }
    }
}
