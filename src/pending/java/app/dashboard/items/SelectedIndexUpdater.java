/*
 * Map selection listener that scans the selected markers for the first one whose styleInfo is a
 * TrackItem. It publishes that track's selected index, or null, to the host fragment's
 * TrackViewModel.
 */
package app.dashboard.items;

import app.chart.SelectedLocation;
import app.map.draw.GeoMarker;
import app.geo2.MapEventListener;
import app.overlay.MapItem;
import app.overlay.TrackItem;
import app.screen.ScreenPoint;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Listener for selected items. Passes the selected index of the first selected track to the view model.
 */
public final class SelectedIndexUpdater implements MapEventListener {

    public final TrackScreenFragment host;

    public SelectedIndexUpdater(TrackScreenFragment trackScreenFragment) {
        this.host = trackScreenFragment;
    }

    @Override
    public final void onItemsSelected(ScreenPoint screenPoint, ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        TrackItem trackItem = null;
        // Each pass overwrites trackItem, so it is null after the loop unless a TrackItem was
        // found.
        while (it.hasNext()) {
            MapItem mapItem = ((GeoMarker) it.next()).styleInfo;
            trackItem = mapItem instanceof TrackItem ? (TrackItem) mapItem : null;
            if (trackItem != null) {
                break;
            }
        }
        // No track, or a negative index, clears the selection by setting null. Index 0 still gives
        // SelectedLocation(0).
        int selectedIndex = trackItem != null ? trackItem.getSelectedIndex() : -1;
        ((TrackViewModel) host.viewModel.getValue())
                .selectedIndex
                .setValue(selectedIndex >= 0 ? new SelectedLocation(selectedIndex) : null);
    }
}
