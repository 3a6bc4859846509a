/*
 * Finds the grid segments that each fully contain a given geometry. The walk goes over the
 * geometry's envelope one integer cell at a time, x outer and y inner. SegmentGrid maps each cell
 * to a Segment, which is kept only if its area covers the whole geometry. Repeats and misses are
 * only logged. A geometry whose envelope has zero area, such as a point or a horizontal line,
 * yields an empty list.
 */
package app.playback;

import kotlin.ranges.IntProgression;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;

import app.grid.SegmentGrid;

import kotlin.coroutines.Continuation;

import kotlin.ranges.RangesKt;
import kotlin.ranges.RangesKt;

import app.util15.MapUtils;

import app.helpers.SuspendTask;

import segments.Segment;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

public final class SegmentCoverage extends SuspendTask {

    @Override
    public final Object execute(final Object input, final Continuation continuation) {
        final Geometry bounds = (Geometry) input;
        final ILogger logger = LoggerDefault.a;
        final ArrayList<Segment> segments = new ArrayList<>();
        final Envelope box = bounds.getEnvelopeInternal();
        final double width = box.getWidth();
        Envelope boundingBox2;
        // A zero-area envelope, e.g. width 2 and height 0, leaves boundingBox2 null and returns
        // the empty list.
        if (box.getHeight() * width > 0.0) {
            boundingBox2 = box;
        } else {
            boundingBox2 = null;
        }
        final Envelope boundingBox3 = boundingBox2;
        if (boundingBox3 != null) {
            // walk all grid squares touched by the area and keep those covering it
            final IntProgression stepIntRange = RangesKt.step(RangesKt.until((int) Math.floor(boundingBox3.getMinX()), (int) Math.ceil(boundingBox3.getMaxX())), 1);
            int x = stepIntRange.getFirst();
            final int lastX = stepIntRange.getLast();
            final int stepX = stepIntRange.getStep();
            if (stepX > 0 && x <= lastX || stepX < 0 && lastX <= x) {
                while (true) {
                    // The y range is rebuilt for every x but comes out the same each time; minY
                    // 50.1 and maxY 50.6 give only y = 50.
                    final IntProgression stepIntRange2 = RangesKt.step(RangesKt.until((int) Math.floor(boundingBox3.getMinY()), (int) Math.ceil(boundingBox3.getMaxY())), 1);
                    int y = stepIntRange2.getFirst();
                    final int lastY = stepIntRange2.getLast();
                    final int stepY = stepIntRange2.getStep();
                    if (stepY > 0 && y <= lastY || stepY < 0 && lastY <= y) {
                        while (true) {
                            final Segment gridSquare = SegmentGrid.getGridSquare(x, y);
                            // A square already in the list is skipped and logged, which keeps the
                            // result free of repeats.
                            if (segments.contains(gridSquare)) {
                                final LogCategory core = LogCategory.f;
                                // Logs only when the category level check passes, and falls back
                                // to the logger taken at the start when Logger.a is null.
                                if (core.b.a <= 3) {
                                    ILogger instance;
                                    if ((instance = Logger.a) == null) {
                                        instance = logger;
                                    }
                                    instance.b(Logger.a(core, null), "doWork(" + bounds + "), segment " + gridSquare + " already added", null);
                                }
                            } else if (SegmentGrid.getArea(gridSquare).covers(bounds)) {
                                segments.add(gridSquare);
                            } else {
                                final LogCategory core2 = LogCategory.f;
                                if (core2.b.a <= 3) {
                                    ILogger instance2;
                                    if ((instance2 = Logger.a) == null) {
                                        instance2 = logger;
                                    }
                                    instance2.b(Logger.a(core2, null), "doWork(" + bounds + "), segment " + gridSquare + " does not cover area", null);
                                }
                            }
                            // The exit tests compare with the last value before stepping, so the
                            // final x and y are both visited.
                            if (y == lastY) {
                                break;
                            }
                            y += stepY;
                        }
                    }
                    if (x == lastX) {
                        return segments;
                    }
                    x += stepX;
                }
            }
        }
        return segments;
    }
}
