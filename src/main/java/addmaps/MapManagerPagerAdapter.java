/*
 * Pager adapter shared by three screens, chosen by the type field: 0 serves the map manager tabs,
 * 1 hands pages to a PresentationPagerFragment, and any other value serves the GPS and compass
 * screen. The untyped switchingField holds the owner and is cast to the class matching type, so
 * the two must be given together consistently. getItemIds decides which pages exist, getItem
 * builds the fragment for an id, and getPageTitleForItemId labels it.
 */
package addmaps;

import android.os.Bundle;

import com.dradenia.locus.features.mapManager.old.MapManagerActivity;
import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity;
import com.dradenia.locus.maps.services.Type;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import app.compass.CompassFragment;
import app.compass.SatellitesFragment;
import format.ConfigFactory;
import app.geo.intent.PointUtils;
import ui.pager.ViewPagerFragmentAdapter;
import app.presentation.PresentationPagerFragment;
import app.context.ResourceUtils;
import app.locus.background.PaidStorage;

public final class MapManagerPagerAdapter extends ViewPagerFragmentAdapter {
    /**
     * Owner object; its class must match type, MapManagerActivity for 0, PresentationPagerFragment
     * for 1 and GpsCompassActivity otherwise, or the casts below throw.
     */
    public final Object switchingField;
    public final int type;

    public MapManagerPagerAdapter(Object obj, androidx.fragment.app.FragmentManager fragmentManager, int i) {
        super(fragmentManager);
        this.type = i;
        this.switchingField = obj;
    }

    @Override
    public final androidx.fragment.app.Fragment getItem(long id) {
        androidx.fragment.app.Fragment fragment = null;
        Object switchingField = this.switchingField;
        switch (this.type) {
            case 0:
                // Map manager ids are 1 online, 5 offline and 4 web services; any other id gives
                // null.
                if (id == 1) {
                    fragment = new OnlineMapsFragment();
                } else if (id == 5) {
                    fragment = new MapOfflineFragmentFactory();
                } else if (id == 4) {
                    return new WmsProviderSection();
                }
                return fragment;
            case 1:
                // Presentation pages use their position as id, so the long is narrowed back to the
                // page index.
                return ((PresentationPagerFragment) switchingField).getPage((int) id);
            default:
                if (id == 0) {
                    return new SatellitesFragment();
                }
                if (id == 1) {
                    // The compass page gets the activity's point under the key point; with no
                    // point the bundle is left empty.
                    Point point = ((GpsCompassActivity) switchingField).point;
                    Bundle bundle = new Bundle();
                    if (point != null) {
                        PointUtils.putPointInBundle(bundle, "point", point);
                    }
                    androidx.fragment.app.Fragment compassFragment = new CompassFragment();
                    compassFragment.setArguments(bundle);
                    fragment = compassFragment;
                }
                return fragment;
        }
    }

    @Override
    public final List getItemIds() {
        Object switchingField = this.switchingField;
        switch (this.type) {
            case 0:
                ArrayList arrayList = new ArrayList();
                // The online tab needs its resource flag, while the offline tab is always added;
                // ids go in the order online, offline, web services.
                if (ResourceUtils.getBooleanRes(R.bool.param_maps_support_online_maps, true)) {
                    arrayList.add(1L);
                }
                arrayList.add(5L);
                // The web-service tab needs at least one of the WMS, WMTS or WFS flags and the
                // KEY_B_MAP_MANAGER_TAB_WMS_VISIBLE preference, which defaults to true.
                if ((ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wms, true) || ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wmts, true) || ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wfs, true)) && (Boolean) PaidStorage.prim.getPref(Boolean.TRUE, "KEY_B_MAP_MANAGER_TAB_WMS_VISIBLE")) {
                    arrayList.add(4L);
                }
                return arrayList;
            case 1:
                ArrayList arrayList2 = new ArrayList();
                // One id per page, from 0 to getPageCount() minus 1; three pages give ids 0, 1 and
                // 2.
                for (int i = 0; i < ((PresentationPagerFragment) switchingField).getPageCount(); i++) {
                    arrayList2.add(Long.valueOf(i));
                }
                return arrayList2;
            default:
                ArrayList arrayList3 = new ArrayList();
                long j = ((GpsCompassActivity) switchingField).initialTab;
                // A non-negative initialTab limits the pager to that one page; a negative value
                // shows both GPS (0) and compass (1).
                if (j >= 0) {
                    arrayList3.add(Long.valueOf(j));
                    return arrayList3;
                }
                arrayList3.add(0L);
                arrayList3.add(1L);
                return arrayList3;
        }
    }

    @Override
    public final CharSequence getPageTitleForItemId(long itemId) {
        CharSequence str = null;
        Object switchingField = this.switchingField;
        switch (this.type) {
            case 0:
                if (itemId == 1) {
                    str = ((MapManagerActivity) switchingField).getString(R.string.online);
                } else if (itemId == 5) {
                    str = ResourceUtils.getStringRes(R.string.offline);
                } else if (itemId == 4) {
                    // Each enabled service type is appended in the order WMS, WMTS, WFS, so with
                    // WFS off the title holds only the first two.
                    StringBuilder sb = new StringBuilder();
                    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wms, true)) {
                        ConfigFactory.appendItem(sb, Type.WMS);
                    }
                    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wmts, true)) {
                        ConfigFactory.appendItem(sb, Type.WMTS);
                    }
                    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wfs, true)) {
                        ConfigFactory.appendItem(sb, Type.WFS);
                    }
                    str = sb.toString();
                }
                return str;
            case 1:
                // Presentation pages carry an empty title.
                return "";
            default:
                if (itemId == 0) {
                    str = ResourceUtils.getStringRes(R.string.gps);
                } else if (itemId == 1) {
                    str = ResourceUtils.getStringRes(R.string.compass);
                }
                return str;
        }
    }

    /**
     * Constructor for the GPS and compass screen; it fixes type at 2 and uses the activity's
     * support fragment manager.
     */
    public MapManagerPagerAdapter(GpsCompassActivity gpsCompassActivity) {
        super(gpsCompassActivity.getSupportFragmentManager());
        this.type = 2;
        this.switchingField = gpsCompassActivity;
    }
}
