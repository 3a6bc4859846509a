/*
 * Renders one JTS geometry onto an Android Canvas, using screen coordinates from a shared float
 * array where point k sits at coords[2k] and coords[2k+1]. A Point is drawn as a filled circle. A
 * LineString or Polygon is first turned into a Path, which is kept and redrawn on later calls. A
 * polygon is filled by clipping to its shell and cutting out each hole, then stroked once the clip
 * is restored. The style supplies the fill and stroke paints.
 */
package app.map.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;

import app.platform.AndroidCompatHelper;
import app.errors.CodedException;
import app.overlay.GeometryOverlayItem;
import platform.AndroidVersion;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

/**
 * Draws a given geometry, caching the built paths.
 */
public final class GeometryDrawer {

    public final Geometry geometry;

    /**
     * Object styling paints
     */
    public final GeometryOverlayItem style;

    /**
     * Index of the first point of the geometry in the coordinates array
     */
    public final int index;
    /**
     * Built on the first drawGeometry call from that call's coords and origin, then redrawn as is
     * on later calls; it is rebuilt only while it is null.
     */
    public Path path;
    /**
     * One path per interior ring, in ring order; stays null for a polygon without holes.
     */
    public ArrayList<Path> holePaths;
    /**
     * Cursor into coords that buildPath advances. It is reset to index once per build, so the
     * shell and then each hole read consecutive points.
     */
    public int coordIndex;

    /**
     * GeometryDrawer constructor, apply style to a geometry
     */
    public GeometryDrawer(Geometry geometry, GeometryOverlayItem style, int index) throws CodedException {
        super();
        this.geometry = geometry;
        this.style = style;
        this.index = index;

        // drawGeometry has no branch for GeometryCollection, so it is rejected here with code 13.
        if (geometry instanceof GeometryCollection) {
            throw new CodedException("GeometryCollection type is not supported", 13);
        }
    }

    public final void drawGeometry(Canvas canvas, float[] coords, float originX, float originY) {
        if (geometry instanceof Point) {
            // Radius of 10 pixels, drawn with the fill paint only.
            canvas.drawCircle(coords[index * 2] - originX, coords[index * 2 + 1] - originY, 1E1f, style.fillPaint);

        } else if (geometry instanceof LineString) {
            LineString geometry2 = (LineString) geometry;
            if (path == null) {
                coordIndex = index;
                path = new Path();
                buildPath(geometry2, path, coords, originX, originY);
            }

            canvas.drawPath(path, style.strokePaint);

        } else if (geometry instanceof Polygon) {
            Polygon geometry2 = (Polygon) geometry;
            if (path == null) {
                // The shell's points come first in coords, then each hole's points in order. A
                // 5-point shell at index 2 reads points 2 to 6, and the first hole starts at point
                // 7.
                coordIndex = index;
                path = new Path();
                LinearRing shell = geometry2.getExteriorRing();
                LinearRing[] holes = new LinearRing[geometry2.getNumInteriorRing()];
                for (int h = 0; h < holes.length; h++) holes[h] = geometry2.getInteriorRingN(h);
                buildPath(shell, path, coords, originX, originY);
                if (holes.length > 0) {
                    holePaths = new ArrayList<>();
                    for (int i = 0; i < holes.length; i++) {
                        Path holePath = new Path();
                        buildPath(holes[i], holePath, coords, originX, originY);
                        holePaths.add(holePath);
                    }
                }
            }

            // create fill
            Path polygonPath = path;
            ArrayList<Path> holes = holePaths;
            GeometryOverlayItem style2 = style;
            Paint strokePaint = style2.strokePaint;
            Paint fillPaint = style2.fillPaint;
            // Saving before clipping and restoring in finally keeps the clip from reaching later
            // drawing on the same canvas, even if a clip call throws.
            int state = canvas.save();
            canvas.clipPath(polygonPath);
            try {
                if (holes != null && !holes.isEmpty()) {
                    for (Path holePath : holes) {
                        // Where the platform supports clipOutPath, it removes the hole from the
                        // clip; otherwise the XOR region op is used.
                        if (AndroidVersion.supportsClipOutPath) {
                            AndroidCompatHelper.clipOutPath(canvas, holePath);
                        } else {
                            canvas.clipPath(holePath, Region.Op.XOR);
                        }
                    }
                }
                // drawColor fills the whole current clip, so only the shell minus its holes is
                // painted. It uses the fill paint's color and none of its other settings.
                canvas.drawColor(fillPaint.getColor());
            } finally {
                canvas.restoreToCount(state);
            }

            // Strokes are drawn after the clip is restored, so the outlines are not cut by it.
            if (holes != null && !holes.isEmpty()) {
                for (Path holePath : holes) canvas.drawPath(holePath, strokePaint);
            }
            canvas.drawPath(polygonPath, strokePaint);
        } else {
            LogCategory category = LogCategory.CORE;
            // Warns only when the core category accepts level 5 or lower.
            if (category.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) logger = LoggerDefault.INSTANCE;
                String buildTag = Logger.buildTag(category, null);
                int length = coords.length;
                logger.warn(buildTag, "drawGeometry(" + canvas + ", " + length + "), unsupported geometry type", null);
            }
        }
    }

    /**
     * Rewinds path and consumes line.getNumPoints() points from coordIndex. For example, 4 points at
     * coordIndex 3 read coords[6..13] and leave coordIndex at 7. At least one point is always
     * read.
     */
    public final void buildPath(LineString line, Path path, float[] coords, float originX, float originY) {
        // rewind empties the path, so a reused Path starts with no segments.
        path.rewind();
        path.moveTo(coords[coordIndex * 2] - originX, coords[coordIndex * 2 + 1] - originY);
        coordIndex++;
        for (int i = 1; i < (line.getNumPoints()); i++) {
            path.lineTo(coords[coordIndex * 2] - originX, coords[coordIndex * 2 + 1] - originY);
            coordIndex++;
        }
    }

    /** {@link #drawGeometry}, under the name GeometryOverlayItem calls. */
    public final void drawGeometry2(Canvas canvas, float[] coords, float originX, float originY) {
        drawGeometry(canvas, coords, originX, originY);
    }
}
