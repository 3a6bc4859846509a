/*
 * Draws a text label along a polyline. The constructor takes the start of the first segment as the
 * element position and computes the polyline's bounding box, widened by the padding and stored
 * relative to that position. draw rebuilds an Android Path from the segments, shifted by the map
 * center. It reverses the path when the display mode or the path's on-screen direction calls for
 * it, then draws the halo text and then the fill text along that path.
 */
package app.map.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.adapters.ContentHolder2;

import app.util10.ArrayFactory;

import app.notify2.SqliteHelper;

import org.mapsforge.core.model.LineSegment;
import org.mapsforge.core.model.LineString;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rotation;
import org.mapsforge.core.model.Rectangle;

import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.core.graphics.GraphicFactory;

import java.util.ArrayList;

/**
 * MapElement for text along path.
 *
 */
public final class TextPathElement extends MapElement {

    /**
     * Original data with path themselves.
     */
    public final LineString pathData;

    /**
     * Text that should be rendered.
     */
    public final String text;

    /**
     * Paint for fill rendering.
     */
    public final org.mapsforge.core.graphics.Paint fillPaint;

    /**
     * Paint for halo rendering.
     */
    public final org.mapsforge.core.graphics.Paint haloPaint;

    /**
     * Bounds for text data.
     */
    public final Rectangle bounds;

    /**
     * Direction of drawing.
     */
    public final int displayMode;

    /**
     * Default constructor.
     *
     * @param pathData     data with original path
     * @param displayState display state
     * @param priority     priority value
     * @param text         text that should be rendered
     * @param fillPaint    paint for filling
     * @param haloPaint    paint for halo rendering
     * @param padding      padding of bounds
     * @param displayMode  direction of drawing
     */
    public TextPathElement(GraphicFactory renderQueue, LineString pathData, int displayState, int priority, String text, org.mapsforge.core.graphics.Paint fillPaint, org.mapsforge.core.graphics.Paint haloPaint, double padding, int displayMode) {
        // pathData must hold at least one segment; get(0) on an empty ArrayList throws
        // IndexOutOfBoundsException before any field is set.
        super(((LineSegment) pathData.segments.get(0)).start, displayState, priority);

        // prepare basic map elements part
        ArrayList<LineSegment> lines = (ArrayList<LineSegment>) pathData.segments;

        this.pathData = pathData;
        this.text = text;
        this.fillPaint = fillPaint;
        this.haloPaint = haloPaint;

        // update bounds
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (LineSegment line : lines) {
            double x = line.start.x;
            double y = line.start.y;
            double x2 = line.end.x;
            double y2 = line.end.y;
            minX = Math.min(minX, Math.min(x, x2));
            minY = Math.min(minY, Math.min(y, y2));

            maxX = Math.max(maxX, Math.max(line.start.x, line.end.x));
            maxY = Math.max(maxY, Math.max(y, y2));
        }

        new Rectangle(minX, minY, maxX, maxY);
        // Half the padding goes on each side, so the box grows by the full padding in each axis.
        // For example, minX 10, maxX 50 and padding 4 give a range of 8 to 52.
        double _2dPadding = padding / 2.0;
        Rectangle bounds = new Rectangle(minX - _2dPadding, minY - _2dPadding, maxX + _2dPadding,
                maxY + _2dPadding);

        Point position = this.position;
        // -x, -y
        double deltaX = -position.x;
        double deltaY = -position.y;
        this.bounds = deltaX != 0.0 || deltaY != 0.0
                ? new Rectangle(
                        bounds.left + deltaX,
                        bounds.top + deltaY,
                        bounds.right + deltaX,
                        bounds.bottom + deltaY)
                : bounds;
        this.displayMode = displayMode;
    }

    @Override
    public void draw(org.mapsforge.core.graphics.Canvas handler, Point mapCenter, ContentHolder2 tempMatrixHolder, Rotation proj) {
        // The map center is subtracted from every path point, so the path is drawn relative to the
        // map center.
        double dx = mapCenter.x;
        double dy = mapCenter.y;
        ArrayList<LineSegment> lines = (ArrayList<LineSegment>) this.pathData.segments;

        LineSegment firstLine = lines.get(0);
        LineSegment lastLine = (LineSegment) SqliteHelper.getFromEnd(1, lines);    //last

        boolean switch_ = false;

        // Mode ordinal 1 reverses the path when it runs rightward, 2 never reverses it, and 3
        // always does. Any other value reverses it when the end is at or left of the start. Under
        // rotation, both endpoints are rotated first, so the comparison uses rotated x. For
        // example, with no rotation, a start x of 100 and an end x of 40 reverse the path, so it
        // runs from 40 to 100.
        int drawDirection = ArrayFactory.ordinal(this.displayMode);
        if (drawDirection != 1) {
            if (drawDirection != 2) {
                if (drawDirection != 3) {
                    if (Rotation.noRotation(proj)) {
                        switch_ = lastLine.end.x <= firstLine.start.x;
                    } else {
                        Point startPoint = proj.rotate(firstLine.start, true);
                        Point endPoint = proj.rotate(lastLine.end, true);
                        switch_ = endPoint.x <= startPoint.x;
                    }
                } else {
                    switch_ = true;
                }
            }
        } else if (Rotation.noRotation(proj)) {
            switch_ = lastLine.end.x > firstLine.start.x;
        } else {
            Point startPoint = proj.rotate(firstLine.start, true);
            Point endPoint = proj.rotate(lastLine.end, true);
            switch_ = endPoint.x > startPoint.x;
        }

        // A forward path moves to the first start and then draws to each segment's end. A reversed
        // path moves to the last end and then draws to each segment's start, from last to first.
        // Both rely on consecutive segments sharing endpoints.
        Path path = new Path();
        if (!switch_) {
            Point firstPoint = firstLine.start.offset(-dx, -dy);
            path.moveTo((float) firstPoint.x, (float) firstPoint.y);
            // draw path
            for (int i = 0; i < lines.size(); i++) {
                LineSegment line = lines.get(i);
                Point nextPoint = line.end.offset(-dx, -dy);
                path.lineTo((float) nextPoint.x, (float) nextPoint.y);
            }
        } else {
            Point firstPoint = lastLine.end.offset(-dx, -dy);
            path.moveTo((float) firstPoint.x, (float) firstPoint.y);
            // draw path
            for (int i = lines.size() - 1; i >= 0; i--) {
                LineSegment line = lines.get(i);
                Point nextPoint = line.start.offset(-dx, -dy);
                path.lineTo((float) nextPoint.x, (float) nextPoint.y);
            }
        }

        // draw text itself
        String text = this.text;
        // The halo is drawn before the fill, so the fill lies on top. Blank text draws nothing,
        // and a transparent paint is skipped. The vertical offset of a quarter of the paint's text
        // size moves the text off the path line by that amount.
        if (this.haloPaint != null && text != null && !text.trim().isEmpty()) {
            Paint p = AndroidGraphicFactory.getPaint(this.haloPaint);
            if (!this.haloPaint.isTransparent()) {
                AndroidGraphicFactory.getCanvas(handler).drawTextOnPath(text, path, 0, p.getTextSize() / 4, p);
            }
        }

        if (text != null && !text.trim().isEmpty()) {
            Paint p = AndroidGraphicFactory.getPaint(this.fillPaint);
            if (!this.fillPaint.isTransparent()) {
                AndroidGraphicFactory.getCanvas(handler).drawTextOnPath(text, path, 0, p.getTextSize() / 4, p);
            }
        }
    }

    @Override
    public Rectangle getBounds() {
        return this.bounds;
    }

    @Override
    public String toString() {
        StringBuilder xxx = new StringBuilder();
        xxx.append(super.toString());
        xxx.append(", text=");
        xxx.append(this.text);
        return xxx.toString();
    }
}
