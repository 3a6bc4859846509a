/*
 * Supplies a menu for every list item; binding ignores the item and view and only repaints the map
 * content, taking it from LocusUtils when no current instance is set.
 */
package app.dispatch4;

import android.view.View;

import app.listing.ItemMenuProvider;
import app.listing.ListItemParams;

import app.map.action.MapContent;

import app.locus.util2.LocusUtils;

public final class ActionCallback implements ItemMenuProvider {
    @Override
    public final boolean hasMenu(ListItemParams listItemParams) {
        return true;
    }

    @Override
    public final void bindMenu(ListItemParams listItemParams, View view) {
        MapContent mapContent = MapContent.currentInstance;
        if (mapContent == null) {
            mapContent = LocusUtils.getMapState();
        }
        mapContent.repaintView();
    }
}
