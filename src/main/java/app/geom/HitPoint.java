/*
 * Tests geometry against a unit square centred on (centerX, centerY). contains multiplies a
 * coordinate by scale before the test, while intersectsSegment compares the given end points with
 * the square as they are. The square is half-open, taking its left and bottom edges and leaving
 * out its right and top ones. The segment test uses the JTS orientation index of each corner
 * against the segment's line.
 */
package app.geom;

import org.locationtech.jts.algorithm.CGAlgorithmsDD;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.io.WKTWriter;

public final class HitPoint {
    public Coordinate point;
    public double scale;
    public double centerX;
    public double centerY;
    public boolean hidden;

    /**
     * Example with centre (2, 3) and scale 1: (1.5, 3) is inside because 1.5 is the included left
     * edge, while (2.5, 3) is outside because the right edge is excluded.
     */
    public final boolean contains(Coordinate point2) {
        double scaledX = point2.x * this.scale;
        double scaledY = point2.y * this.scale;
        if (scaledX >= this.centerX + 0.5d || scaledX < this.centerX - 0.5d) {
            return false;
        }
        if (scaledY >= this.centerY + 0.5d) {
            return false;
        }
        return !(scaledY < this.centerY - 0.5d);
    }

    /**
     * Rejects when the bounding boxes miss, accepts axis-parallel segments that pass that test,
     * and otherwise reports a hit when two corners fall on opposite sides of the line, each
     * corner's orientation being -1, 0 or 1.
     */
    public final boolean intersectsSegment(double originX, double originY, double targetX, double targetY) {
        double bottomY = this.centerY - 0.5d;
        double topY = this.centerY + 0.5d;
        double leftX = this.centerX - 0.5d;
        double rightX = this.centerX + 0.5d;
        // order the end points so that the origin has the smaller x
        if (originX > targetX) {
            double temp = targetX;
            targetX = originX;
            originX = temp;
            double temp2 = targetY;
            targetY = originY;
            originY = temp2;
        }
        if (Math.min(originX, targetX) >= rightX) {
            return false;
        }
        if (Math.max(originX, targetX) < leftX) {
            return false;
        }
        if (Math.min(originY, targetY) >= topY) {
            return false;
        }
        if (Math.max(originY, targetY) < bottomY) {
            return false;
        }
        // vertical or horizontal segment overlapping the bounds
        if (originX == targetX || originY == targetY) {
            return true;
        }
        // upper left corner
        int orientFirst = CGAlgorithmsDD.orientationIndex(originX, originY, targetX, targetY, leftX, topY);
        // The line runs exactly through the upper-left corner: with the origin on the left, a
        // rising line only touches that excluded corner and misses, while a falling one crosses
        // the inside.
        if (orientFirst == 0) {
            return !(originY < targetY);
        }
        // upper right corner
        int orientSecond = CGAlgorithmsDD.orientationIndex(originX, originY, targetX, targetY, rightX, topY);
        // Through the upper-right corner, a falling line only grazes it, while a rising one
        // crosses the inside.
        if (orientSecond == 0) {
            return !(originY > targetY);
        }
        if (orientFirst != orientSecond) {
            return true;
        }
        // lower left corner
        int orientThird = CGAlgorithmsDD.orientationIndex(originX, originY, targetX, targetY, leftX, bottomY);
        // The lower-left corner belongs to the square, so a line through it counts as a hit.
        if (orientThird == 0) {
            return true;
        }
        if (orientThird != orientFirst) {
            return true;
        }
        // lower right corner
        int orientFourth = CGAlgorithmsDD.orientationIndex(originX, originY, targetX, targetY, rightX, bottomY);
        // Through the lower-right corner, a rising line only touches it from below, while a
        // falling one crosses the inside.
        if (orientFourth == 0) {
            return !(originY < targetY);
        }
        if (orientThird != orientFourth) {
            return true;
        }
        // At this point all four corners share one side of the line, so this gives false.
        return orientFourth != orientSecond;
    }

    @Override
    public final String toString() {
        return "HP(" + WKTWriter.format(point) + ")";
    }
}
