/*
 * Mutable touch state for one MapScreenView; MapGestureListener skips long presses in phase 3 and
 * resets phases 2 and 3 to 1.
 */
package app.map.action;

import app.context.DisplayUtils;
import com.dradenia.locus.maps.MapScreenView;

public final class MapTouchState {
    public final int iconSize;
    public int phase;

    public float startX;
    public float startY;
    public float distance;
    public float scale;
    public float rotation;

    public long timestamp;
    public final MapScreenView mapView;

    public MapTouchState(MapScreenView mapScreenView) {
        super();
        mapView = mapScreenView;
        // 30 dp converted to pixels and truncated to int.
        iconSize = (int) DisplayUtils.getDpPixels2(30f);

        // set defaults
        phase = 1;
        scale = 1f;
        rotation = -1f;
    }
}
