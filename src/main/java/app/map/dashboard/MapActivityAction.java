/*
 * Handles a dialog button press on the main map, with the action picked by type. Type 0 opens the
 * manual for code 205, and type 1 starts StoreActivity with a label filter. Any other type opens
 * the manual for code 203 and clears MainActivityMap.sEnabled. Every branch returns true, and
 * neither the dialog nor the button index is read.
 */
package app.map.dashboard;

import android.content.Intent;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.features.store.gui.StoreActivity;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

import app.locus.util2.LocusUtils;

public final class MapActivityAction implements OnDialogButtonClick {

    public final int type;
    public final MainActivityMap map;

    public MapActivityAction(MainActivityMap mainActivityMap, int type) {
        this.type = type;
        map = mainActivityMap;
    }

    @Override
    public final boolean onClick(AppDialog appDialog, int which) {
        switch (type) {
            case 0: {
                LocusUtils.getDataStore().getManualLinks().openManualFor(map, 205);
                return true;
            }
            case 1: {
                // itemId is fixed at -1, so the item_id check below fails and the intent carries
                // only label_ids, a one-element array holding 20.
                long itemId = -1L;
                int[] labelIds = {(new int[]{20})[0]};
                // opens the store filtered by the given labels
                Intent intent = new Intent(map, StoreActivity.class);
                if (itemId >= 0L) {
                    intent.putExtra("item_id", itemId);
                }
                // The array always has one element here, so label_ids is always added.
                if (labelIds.length != 0) {
                    intent.putExtra("label_ids", labelIds);
                }
                map.startActivity(intent);
                return true;
            }
            default: {
                LocusUtils.getDataStore().getManualLinks().openManualFor(map, 203);
                // sEnabled is static, so clearing it affects every MainActivityMap, not just this
                // one.
                MainActivityMap.sEnabled = false;
                return true;
            }
        }
    }
}
