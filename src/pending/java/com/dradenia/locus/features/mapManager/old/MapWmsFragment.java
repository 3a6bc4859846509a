/*
 * Provides the two panes of the WMS services screen in the dual-screen layout: a MapWsChooser list
 * on the left and, for each chosen item, a MapWmsDetail that finds its map by the item's unique
 * id.
 */
package com.dradenia.locus.features.mapManager.old;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

import o.DualScreenArgs;
import o.MapProviderInfo;

/**
 * Fragment for showing WMS services.
 */
public class MapWmsFragment extends DualScreenFragment {

    @Override
    public Fragment createDetailFragment(DualScreenArgs parentArgs) {
        return createDetail(parentArgs);
    }

    @Override
    public DualScreenLeft createLeftFragment() {
        MapWsChooser left = new MapWsChooser();
        return left;
    }

    protected DualScreenRight createDetail(DualScreenArgs parentArgs) {
        MapWmsDetail r = new MapWmsDetail();
        // parentArgs.item must be a MapProviderInfo, or this cast throws; the "mapUniqueId" key
        // must match the one MapWmsDetail.onAttach reads.
        MapProviderInfo newItem = (MapProviderInfo) parentArgs.item;
        Bundle b = new Bundle();
        b.putString("mapUniqueId", newItem.getUniqueId());
        r.setArguments(b);
        return r;
    }

    @Override
    public String getStoragePrefix() {
        return "WMS";
    }
}
