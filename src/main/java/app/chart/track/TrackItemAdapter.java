/*
 * Shows a track's list items as a draggable panel of legend icons and applies the track's data to
 * those icons. createItemView builds one icon per item and records it in a sparse map keyed by the
 * item's id. onContentLoaded hands that map and the track to DashboardChartUtils. The item list is
 * returned as given, and saving or binding does nothing beyond null checks.
 */
package app.chart.track;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.activity2.BaseDragPanel;
import app.activity2.ListItem;
import app.dashboard4.DashboardChartUtils;
import app.legend.ChartLegend;
import app.ui4.ViewUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.geoData.Track;

//region ListItemAdapter

// Adapter class using [ListItems] as a model
public final class TrackItemAdapter extends BaseDragPanel {

    public final Context context2;
    public final Track track;
    public final ArrayList items2;

    /**
     * Filled by createItemView with one icon per item id and read in onContentLoaded; a repeated
     * id replaces the earlier view.
     */
    public final SparseArray viewMap;
    public final int kind;

    public TrackItemAdapter(Context context, ArrayList list, Track track, int resId, int kind) {
        super(context, resId, 2, false);
        this.kind = kind;
        context2 = context;
        items2 = list;
        this.track = track;
        switch (this.kind) {
            default:
                viewMap = new SparseArray();
                break;
        }
    }

    @Override
    public final void onContentLoaded() {
        switch (this.kind) {
            case 0:
                DashboardChartUtils.applyTrackToItems(track, this.viewMap);
            break;
            default:
                DashboardChartUtils.applyTrackToItems(track, this.viewMap);
        }
    }

    @Override
    public final View createItemView(ListItem item, LinearLayout row) {
        int kind = this.kind;
        SparseArray viewMap = this.viewMap;
        Context context2 = this.context2;
        switch (kind) {
            default:
                // The long id is narrowed to int to serve as both the icon index and the map key,
                // so ids beyond int range wrap.
                int index = (int) item.id;
                View view = ChartLegend.createIcon(18.0f, index, context2);
                view.setClickable(false);
                ViewUtils.setBackgroundKeepPadding(view, null);
                viewMap.put(index, view);
                return view;
        }
    }

    @Override
    public final List loadItems() {
        return items2;
    }

    /**
     * Nothing is persisted; getClass only fails fast on a null list.
     */
    @Override
    public final void saveItems(List items) {
        items.getClass();
    }

    @Override
    public final void bindItem(View view, ListItem item) {
        view.getClass();
        item.getClass();
    }
}
//endregion
