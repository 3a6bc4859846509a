/*
 * Hosts POI folder management in two panes: a PoiChooserFragment on the left and, for each chosen
 * entry, a PoiFolderDetailFragment on the right. The right pane gets its detail mode, root ID and
 * sub ID from the PoiFolderArgs carried by the selected sub item, written into a Bundle under the
 * keys the detail fragment reads in onCreate. Its menu offers a clear action that removes both
 * temporary POI layers from the map cache, with a badge counting the points in the permanent
 * layer.
 */
package app.poi.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.ui4.AnalyticsParams;

import app.map.action.MapContent;

import app.context.AppPrefs;
import app.context.ResourceUtils;

import app.nortarex.BaseExpandableListFragment;
import app.nortarex.DualAdapterSubItem;
import app.nortarex.DualScreenFragment;

import app.util10.ArrayFactory;

import app.graphics.BadgeDrawer;
import app.graphics.IconBuilder;

import app.mapitems.MapItemCache;

import app.locus.util2.LocusUtils;

import app.overlay.PointLayer;

import app.toast.Toaster;

import app.values.LazyValue;

import weltatra.android.locus.R;

/**
 * Dual-pane fragment for managing the POI database
 */
public class PoiManagerFragment extends DualScreenFragment {

    @Override
    public final String getTabName() {
        return "DB_POI_MANAGER";
    }

    @Override
    public final AnalyticsParams getState() {
        return null;
    }

    @Override
    public final BaseExpandableListFragment createLeftFragment() {
        return new PoiChooserFragment();
    }

    @Override
    public final Fragment createRightFragment(DualAdapterSubItem source) {
        Fragment detailFrag = new PoiFolderDetailFragment();
        // The selected sub item must carry PoiFolderArgs in extraData, or this cast throws
        // ClassCastException.
        PoiFolderArgs args = (PoiFolderArgs) source.extraData;
        Bundle bundle = new Bundle();
        // The type is stored as an ordinal, which the detail fragment uses as an index into
        // ArrayFactory.values(3).
        bundle.putInt("KEY_I_DETAIL_MODE", ArrayFactory.ordinal(args.type));
        bundle.putLong("KEY_L_ROOT_ID", args.rootId);
        bundle.putLong("KEY_L_SUB_ID", args.subId);
        detailFrag.setArguments(bundle);
        return detailFrag;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Counts the points in the permanent layer; a missing cache entry counts as zero points.
        PointLayer l = (PointLayer) MapItemCache.getItem(
                "TEMP_DB_POI_MAP_ITEM_PERMANENT", false);
        int poiCount;
        if (l == null) {
            poiCount = 0;
        } else {
            poiCount = l.pointsById.size();
        }

        // The clear action is added only when the main activity's displayMode is 1.
        if (mainActivity.displayMode == 1) {
            MenuItem item = menu.add(0, 109, 0, R.string.clear);
            IconBuilder bld = new IconBuilder();
            bld.resId = -1;
            Integer iconRes = R.drawable.ic_hide;
            bld.resId = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
            Context context = mainActivity.getSupportActionBar().getThemedContext();
            bld.color = ResourceUtils.getThemeColor(context, R.attr.colorOnPrimaryContainer);
            Bitmap icon = bld.build();
            icon = BadgeDrawer.draw(new BadgeDrawer(
                    String.valueOf(poiCount)), icon);
            item.setIcon(new BitmapDrawable(requireContext().getResources(), icon));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 109:
                PointLayer l = (PointLayer) MapItemCache.getItem(
                        "TEMP_DB_POI_MAP_ITEM_PERMANENT", false);
                int poiCount;
                if (l == null) {
                    poiCount = 0;
                } else {
                    poiCount = l.pointsById.size();
                }
                Toaster toaster = Toaster.INSTANCE;
                // With points present, the dynamic layer is removed, the map is repainted, the
                // permanent layer is removed and success is shown. With none, only a notice is
                // shown. The activity is reloaded in both cases.
                if (poiCount > 0) {
                    MapContent mt = LocusUtils.getMapState();
                    MapItemCache.removeItem("TEMP_DB_POI_MAP_ITEM_DYNAMIC");
                    mt.repaintView();
                    MapItemCache.removeItem("TEMP_DB_POI_MAP_ITEM_PERMANENT");
                    Toaster.showShort(toaster, R.string.process_successful);
                } else {
                    toaster.showResource(R.string.nothing_to_remove);
                }
                mainActivity.reload();
                return true;

            default:
                return false;
        }
    }
}
