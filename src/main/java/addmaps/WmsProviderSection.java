/*
 * Dual-pane "WMS" tab: the left side is the WMS/WMTS provider list, and the right side shows a
 * MapDetailFragment for a selected row.
 */
package addmaps;

import android.os.Bundle;

import com.dradenia.locus.maps.services.ProviderSimple;
import com.dradenia.locus.maps.services.Type;

import app.nortarex.BaseExpandableListFragment;
import app.nortarex.DualAdapterSubItem;
import app.nortarex.DualScreenFragment;
import app.ui4.AnalyticsParams;

public class WmsProviderSection extends DualScreenFragment {

    @Override
    public final String getTabName() {
        return "WMS";
    }

    @Override
    public final BaseExpandableListFragment createLeftFragment() {
        return new WmsProviderListFragment();
    }

    @Override
    public final androidx.fragment.app.Fragment createRightFragment(DualAdapterSubItem item) {
        androidx.fragment.app.Fragment fragment = new MapDetailFragment();
        ProviderSimple ps = (ProviderSimple) item.extraData;
        if (ps.type == Type.WMS) {
            Bundle bundle = new Bundle();
            bundle.putString("mapUniqueId", ps.url);
            fragment.setArguments(bundle);
        } else {
            fragment = null;
        }
        return fragment;
    }

    @Override
    public final AnalyticsParams getState() {
        return null;
    }

}
