/*
 * Reacts to a layer selection on the main map state by mirroring its layers into the two server
 * contents given at construction. It then raises the server's revision counter and clears the
 * viewport renderer's last tile, and logs the change at debug level.
 */
package app.coroutines;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.map.action.MapEventListener;
import app.map3.MapLayer;


public final class MapRevisionListener implements MapEventListener {
    public final MapContent mapView;
    public final MapContent fallbackSource;
    public final TileServer server;

    public MapRevisionListener(MapContent mapView, MapContent fallbackSource, TileServer server) {
        this.mapView = mapView;
        this.fallbackSource = fallbackSource;
        this.server = server;
    }

    @Override
    public final void onItemSelected(MapLayer layer) {
        MapContent mapState = LocusUtils.getMapState();
        // Both contents are resynced before the counter moves, so the new revision is taken only
        // after the layers are mirrored.
        mapState.syncMapLayersTo2(mapView, false);
        mapState.syncMapLayersTo2(fallbackSource, false);
        // incrementAndGet returns the raised value, e.g. revision 4 becomes 5 and 5 is what gets
        // logged.
        int newRevision = this.server.getRevision().incrementAndGet();
        this.server.getViewportState().setLastTile(null);
        LogCategory category = LogCategory.CORE;
        // The message, including the layer name lookup, is built only when the category's minimum
        // priority is 3 or lower.
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.logger;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.createTag(category, null),
                    "map changed: '" + layer.getLayerName() + "' \u2192 revision=" + newRevision + ", snapshot invalidated",
                    null);
        }
    }
}
