/*
 * Draws a second line that runs beside one index range of a track, using one painter shared by all
 * instances. drawItem reads the owning track item's projected screen points and offset and turns
 * the track indexes into visible indexes. It then shifts that polyline sideways with smoothPath
 * and draws it through a PathBuilder without metadata.
 */
package app.track.overlay;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import app.context.DisplayUtils;
import app.coords.CoordBuffer;
import app.draw.LineStylePainter;
import app.geotagged.GeotaggedMediaModule;
import app.map.camera.CameraProjector;
import app.overlay.AppObjectFactory;
import app.overlay.MapItem;
import app.overlay.TrackItem;
import app.values.LazyValue;

/**
 * Class used for drawing shadow for segment of main track.
 *
 */
public final class PathLabelLayer extends MapItem {

    /**
     * Built on first use and shared by every instance, so all these side lines have the same style
     * and width.
     */
    public static final LazyValue SHARED_CACHE = new LazyValue(new AppObjectFactory(24));

    @NonNull
    public final TrackItem map;

    // inclusive range of track point indexes
    public final int startIndex;
    public final int endIndex;

    /**
     * Mapping from start/end point inclusive to range for map.
     */
    public PathLabelLayer(
            @NonNull TrackItem map,
            int startIndex,
            int endIndex
    ) {
        super();

        this.map = map;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    // ITEM

    @Override
    public final boolean initializeCore() {
        // Needs at least two track points; a single-index or reversed range draws nothing.
        return endIndex > startIndex;
    }

    @Override
    public final void drawItem(@NonNull Canvas canvas, int moveX, int moveY) {
        float[] offset = map.offset;
        if (!map.initialized) {return;}

        if (mapView.cameraController.isMoving()) {return;}

        float[] screenPoints = map.screenPoints;
        if (screenPoints == null) {return;}

        int visibleStart = map.toVisibleIndex(startIndex, true);
        int visibleEnd = map.toVisibleIndex(endIndex, true);
        // size is the last valid visible index: 20 floats hold 10 points, so size is 9. Ranges
        // that fall outside this or collapse are skipped.
        int size = (screenPoints.length / 2) - 1;
        if (visibleStart < 0 || visibleEnd > size || visibleStart >= visibleEnd) {
            return;
        }

        CoordBuffer buff = new CoordBuffer();
        for (int i = visibleStart; i <= visibleEnd; i++) {
            buff.add(screenPoints[2 * i] + offset[0]);
            buff.add(screenPoints[2 * i + 1] + offset[1]);
        }

        LineStylePainter styleHelper = map.getStyleHelper();
        // The sideways offset is 1 dp plus half of each line's width, so the side line clears the
        // track line. Its negative sign puts it on the side opposite the positive margin used in
        // TrackItemsLayer.
        float w1 = styleHelper.computeLineWidth(mapView);
        LineStylePainter s2 = (LineStylePainter) SHARED_CACHE.getValue();
        float w2 = s2.computeLineWidth(mapView);
        // shift line to the side of the track line
        float margin = -(DisplayUtils.getDpPixels2(1f) + (w2 / 2f + w1 / 2f));

        float[] coords = new float[buff.size];
        System.arraycopy(buff.values, 0, coords, 0, buff.size);
        coords = GeotaggedMediaModule.smoothPath(margin, coords);
        PathBuilder b = new PathBuilder(false);
        b.moveTo(coords[0], coords[1], null, null);
        for (int i = 1; i < coords.length / 2; i++) {
            b.lineTo(coords[i * 2], coords[i * 2 + 1], null);
        }
        ((LineStylePainter) SHARED_CACHE.getValue()).drawRoute(canvas, b);
    }

    @Override
    public final void drawOnMap(@NonNull Canvas canvas, @NonNull CameraProjector projector) {}

    @Override
    public final void moveInternal(float relX, float relY, boolean inTransition) {}
}
