package overlay;

import java.util.List;

import app.overlay.MapItem;
import app.overlay.PointLayer;

/** Helpers over the map items of MapItemCache. */
public final class MapItemUtils {

    private MapItemUtils() {
    }

    /**
     * Removes the points with these IDs when the item is a point layer. True when the item held
     * one of them (the live-tracking services stop searching at the first item that did).
     */
    public static boolean removeItems(MapItem item, List<Long> ids) {
        return item instanceof PointLayer && ((PointLayer) item).removePoints(ids);
    }
}
