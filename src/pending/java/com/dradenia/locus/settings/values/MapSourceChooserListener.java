/*
 * Click handler for the world map chooser list. It turns the clicked row's payload into the
 * worldBaseMap string of PrefMapWorldMapChooser, then marks the fragment for saving and applies
 * its changes.
 */
package com.dradenia.locus.settings.values;

import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.map.layers.OnlineMapLayer;
import app.listing.ItemClickListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

public final class MapSourceChooserListener implements ItemClickListener {

    public final PrefMapWorldMapChooser mapChooser;
    public final PrefMapWorldMapChooser.PrefFragment chooserOwner;
    public MapSourceChooserListener(PrefMapWorldMapChooser pref, PrefMapWorldMapChooser.PrefFragment prefFragment) {
        this.mapChooser = pref;
        chooserOwner = prefFragment;
    }

    @Override
    public final void onItemClick(ListItemAdapter adapter, ListItemParams item, int position) {
        Object payload = item.payload;

        if (payload instanceof OnlineMapLayer) {
            OnlineMapLayer layer = (OnlineMapLayer) payload;
            // Online layers are stored by id as text, so mapId 12 becomes "12"; map files are
            // stored by their path.
            mapChooser.worldBaseMap = String.valueOf(layer.mapId);
        } else if (payload instanceof MapSourceInfo) {
            mapChooser.worldBaseMap = ((MapSourceInfo) payload).filePath;
        } else {
            // Any other payload, including null, resets the choice to an empty string.
            mapChooser.worldBaseMap = "";
        }

        // Set before applyChanges, which then runs with both flags false.
        chooserOwner.shouldSave = true;
        chooserOwner.applyChanges(false, false);
    }
}
