/*
 * Click listener that opens a new AddMapsFragment on the given MapManagerActivity under the tag
 * DIALOG_TAG_ADD_MAPS_MENU.
 */
package addmaps;

import android.view.View;

import com.dradenia.locus.features.mapManager.old.MapManagerActivity;

import app.geocaching2.GeocachingUtils;

public final class AddMapsClickListener implements View.OnClickListener {
    public final MapManagerActivity activity;
    public final int switchingField;

    public AddMapsClickListener(MapManagerActivity mapManagerActivity, int i) {
        this.switchingField = i;
        this.activity = mapManagerActivity;
    }

    @Override
    public final void onClick(View view) {
        MapManagerActivity mapManagerActivity = this.activity;
        // Both branches make the same call, so the mode given to the constructor does not change
        // the result; each click builds a fresh fragment instance.
        switch (this.switchingField) {
            case 0:
                GeocachingUtils.showFragment(mapManagerActivity, new AddMapsFragment(), "DIALOG_TAG_ADD_MAPS_MENU");
                return;
            default:
                GeocachingUtils.showFragment(mapManagerActivity, new AddMapsFragment(), "DIALOG_TAG_ADD_MAPS_MENU");
                return;
        }
    }
}
