package app.map.element;

import app.adapters.ContentHolder2;

import app.util10.ArrayFactory;

import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rotation;
import org.mapsforge.core.model.Rectangle;

import org.mapsforge.core.graphics.Canvas;

import util.ThrowHelpers;

/**
 * Map element for positions in a coordinate space.
 *
 */
public abstract class MapElement implements Comparable {

    /**
     * Position in base coordinate space.
     */
    public final Point position;

    /**
     * Logical priority, used for sorting.
     */
    public final int priority;

    /**
     * Basic display state for MapElement.
     */
    public final int displayState;

    /**
     * Cached bounds for given element.
     */
    public volatile Rectangle cachedBounds;

    /**
     * Cached scale for which bounds were computed.
     */
    public volatile double cachedScale;

    /**
     * Default constructor for a MapElement.
     *
     * @param position     xy coordinate in base coordinate space.
     * @param displayState display state of the element.
     * @param priority     logical priority.
     */
    public MapElement(Point position, int displayState, int priority) {
        this.position = position;
        this.displayState = displayState;
        this.priority = priority;
    }

    /**
     * Draws the MapElement using the given graphics.
     *
     * @param handler   Graphics to draw on
     * @param mapCenter the coordinates for the map center
     * @param tempMatrixHolder reusable temporary objects for drawing
     * @param proj current projection
     */
    public abstract void draw(Canvas handler, Point mapCenter, ContentHolder2 tempMatrixHolder, Rotation proj);

    /**
     * Get the bounds, possibly {@code null}.
     *
     * @return MapElement bounds or null
     */
    public abstract Rectangle getBounds();

    /**
     * Returns the element bounds shifted to its position projected at the current scale. Results
     * are cached per scale only, and null bounds are never cached.
     */
    public Rectangle computeBounds(Rotation projection) {
        Rectangle bounds = this.getBounds();
        if (bounds == null) {
            return null;
        } else if (projection.degrees == this.cachedScale && this.cachedBounds != null) {
            return this.cachedBounds;
        } else {

            // The copy keeps only the scale and zeroes the other two values, so the result depends
            // on scale alone, matching the cache key.
            Rotation copy = new Rotation(projection.degrees, 0.0f, 0.0f);

            // compute position
            double dx = this.position.x;
            double dy = this.position.y;
            if (!Rotation.noRotation(copy)) { // if copied projection differs from identity
                Point pos = copy.rotate(dx, dy, true);
                dx = pos.x;
                dy = pos.y;
            }

            // Example: bounds (-8,-8,8,8) at projected position (100,50) give (92,42,108,58).
            Rectangle computed = new Rectangle(
                    bounds.left + dx,
                    bounds.top + dy,
                    bounds.right + dx,
                    bounds.bottom + dy);

            // cachedBounds is written before cachedScale, and the cache check reads cachedScale
            // before cachedBounds.
            this.cachedBounds = computed;
            this.cachedScale = projection.degrees;
            return computed;
        }
    }

    public boolean isVisible() {
        // Only display state 4 counts as visible.
        return 4 == displayState;
    }

    /**
     * Compare with another MapElement by priority, then by display state and finally by position.
     *
     * @param mapElement the element to be compared.
     * @return the result of the comparison
     */
    public final int compareWith(MapElement mapElement) {
        // Lower priority sorts first. At equal priority, equal states compare x and then y.
        // Differing states put state 3 last, then state 2, then use the ordinal of the state.
        if (priority < mapElement.priority) {
            return -1;
        } else if (priority > mapElement.priority) {
            return 1;
        } else if (displayState == mapElement.displayState) {
            Point xy1 = this.position;
            Point xy2 = mapElement.position;
            double x1 = xy1.x;
            double y1 = xy1.y;
            double x2 = xy2.x;
            double y2 = xy2.y;
            if (x1 > x2) {
                return 1;
            }
            // Example: positions (1,5) and (1,3) tie on x and give 1 on y.
            return x1 < x2 ? -1 : y1 > y2 ? 1 : y1 < y2 ? -1 : 0;
        } else if (3 == displayState) {
            return 1;
        } else if (3 == mapElement.displayState) {
            return -1;
        } else if (2 == displayState) {
            return 1;
        } else if (2 == mapElement.displayState) {
            return -1;
        } else {
            int state = ArrayFactory.ordinal(displayState);
            if (state == 0) {
                return 1;
            }
            if (state == 3) {
                return -1;
            }
            ThrowHelpers.illegalArgument("Unknown Display state for MapElementContainer.compareTo()");
            // Any other pair of differing states compares as equal.
            return 0;
        }
    }

    @Override
    public final int compareTo(final Object o) {
        // Throws ClassCastException for a non-MapElement argument.
        return compareWith((MapElement) o);
    }

    /**
     * Compare Map element with some other elements and return information if both elements intersects each other, so if
     * they overlaps each other from logical point of view when rendered on the map.
     *
     * @param other      other element to be compared
     * @param projection current projection to be overlapped
     * @return {@code true} if both elemenst intersects
     */
    public boolean intersects(MapElement other, Rotation projection) {

        // elements in display state 3 never intersect
        if (3 == this.displayState || 3 == other.displayState) {
            return false;
        }

        // an element in display state 2 intersects only another element in the same state
        if ((2 == this.displayState) != (2 == other.displayState)) {
            return false;
        }

        Rectangle myBounds = computeBounds(projection);
        Rectangle otherBounds = other.computeBounds(projection);
        // Null bounds on this element always mean no intersection.
        return myBounds != null && myBounds.intersects(otherBounds);
    }

    @Override
    public String toString() {
        return "xy=" + this.position + ", priority=" + this.priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MapElement) {
                MapElement me = (MapElement) o;
                return priority == me.priority && displayState == me.displayState && position.equals(me.position);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // displayState is left out of the hash. Equal elements still hash alike because equality
        // also needs the same position and priority.
        int result = this.position.hashCode() + 217;
        result = 31 * result + priority;
        return result;
    }
}
