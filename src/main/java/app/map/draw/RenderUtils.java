/*
 * Static helpers for map overlays: building a styled track label layer, drawing a highlight circle
 * around a position, and walking a MapItem tree to gather bounds, leaf items, tracks or spatial
 * counts. All four collectors go through forEachLeaf. It descends into OverlayGroup layers and
 * applies the given function to every other non-null item, so the collectors see leaves in tree
 * order and never the groups themselves.
 */
package app.map.draw;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import bounds.CoordType;
import bounds.MapBuilder;
import app.connectivity.StringUtils;
import app.geo.GeoRect;
import app.graphics.ColorUtils;
import app.map.action.MapContent;
import app.overlay.DetailLevel;
import app.overlay.LabelPosition;
import app.overlay.MapItem;
import app.overlay.OverlayGroup;
import app.overlay.TrackLabelLayer;
import app.spatial.GeometryCounter;
import geometry.GeometryUtils;
import map.geo.ResolutionCache;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.overlay.TrackItem;
import locus.api.objects.geoData.Track;

public abstract class RenderUtils {
    // Pre-computed translucent white for layer outlines
    public static final int translucentWhite = ColorUtils.withAlpha(Color.WHITE, 150);

    /** Same as {@link #translucentWhite}, the name the settings factories use. */
    public static final int TRANSLUCENT_WHITE = translucentWhite;

    /**
     * The lambda applies the label position and auto-template setting to the new layer. After
     * that, the layer is forced to draw text along the path with painting turned off.
     */
    public static TrackLabelLayer createLayer(LabelPosition position, boolean autoTemplate) {

        // Create layer with auto-template support
        final TrackLabelLayer layer = new TrackLabelLayer(DetailLevel.LOW, t -> ((TrackLabelLayer) t).setLabelPreferences(position, autoTemplate));

        // Style: magenta line, translucent white outline
        layer.lineColor = ColorUtils.withAlpha(Color.MAGENTA, 200);
        layer.outlineColor = translucentWhite;

        if (!layer.textOnPath) {
            layer.textOnPath = true;
            // reset(false) runs only when textOnPath actually changes from false.
            layer.reset(false);
        }
        layer.paintEnabled = false;

        return layer;
    }

    /**
     * Nothing is drawn unless tolerance is positive. The shared static area paints are recoloured
     * here, so their colour and alpha stay changed after the call.
     */
    public static final void drawHighlight(@NotNull MapContent m, @NotNull Canvas cv, float posX, float posY, float tolerance, int color) {
        // Get tolerance in pixels
        if (tolerance > 0) {
            // - Draw area circle
            MapPaints.areaFillPaint.setColor(color);
            MapPaints.areaFillPaint.setAlpha(25);
            MapPaints.areaStrokePaint.setColor(color);
            MapPaints.areaStrokePaint.setAlpha(100);

            final float resolution = ((ResolutionCache) m.resolutionCache).getResolution();
            // Tolerance times the map's cached resolution gives the circle radius in pixels.
            float drawRadius = (tolerance * resolution);

            // - and draw area in expected color
            cv.drawCircle(posX, posY, drawRadius, MapPaints.areaFillPaint);
            cv.drawCircle(posX, posY, drawRadius, MapPaints.areaStrokePaint);
        }
    }

    /**
     * Compute bounds of given MapItem.
     */
    public static final GeoRect computeBounds(MapItem root) {
        final MapBuilder b = new MapBuilder(CoordType.SPHERICAL);
        // Every leaf's bounding box is added to one spherical builder.
        forEachLeaf(root, item -> b.addRect(((MapItem) item).boundingBox));

        // a single point gets an area buffered around it
        if (b.isSinglePoint()) {
            // When all leaves collapse to one point, the bounds come from a buffer of 1000.0
            // around that centre, computed by GeometryUtils, so the result has a usable area.
            return MapBuilder.fromGeometry(
                    GeometryUtils.bufferLocation2(b.getCenter().E0, b.getCenter().Z, 1000.0)).computeBounds();
        }
        return b.computeBounds();
    }

    /**
     * {@link #computeBounds}, under the name MapItemsDetailFragment and ShowItemTask call it by.
     */
    public static GeoRect getBounds(MapItem root) {
        return computeBounds(root);
    }

    public static final ArrayList<MapItem> collectItems(MapItem root) {
        final ArrayList<MapItem> items = new ArrayList<>();
        // Only leaves are collected, in tree order; groups are never added.
        forEachLeaf(root, item -> items.add((MapItem) item));
        return items;
    }

    /**
     * The tracks of the track items under root, in tree order; leaves of other kinds add nothing.
     */
    public static final ArrayList<Track> tracks(MapItem root) {
        final ArrayList<Track> tracks = new ArrayList<>();
        forEachLeaf(root, item -> {
            if (item instanceof TrackItem) {
                tracks.add(((TrackItem) item).track);
            }
            return Unit.INSTANCE;
        });
        return tracks;
    }

    public static final GeometryCounter collectSpatial(MapItem root) {
        final GeometryCounter spatial = new GeometryCounter();
        // Each leaf is handed to the counter's add method.
        forEachLeaf(root, spatial::add);
        return spatial;
    }

    public static void forEachLeaf(@Nullable MapItem item, Function1 op) {
        // A null item is a no-op, and an empty group invokes op on nothing.
        if (item == null) { return; }

        if (item instanceof OverlayGroup) {
            for (MapItem child : ((OverlayGroup) item).getLayers()) {
                forEachLeaf(child, op);
            }
        } else {
            op.invoke(item);
        }
    }
}
