/*
 * Wraps a map from anchor keys to numeric positions and answers drag queries by linear scans over
 * its entries. It finds the nearest anchor overall, the nearest on one side of a position, the
 * smallest position, and the position of one key. Equality, hashing and toString all come from the
 * map, and ties go to whichever entry the map's iteration order yields first.
 */
package app.calendar;

import java.util.Iterator;
import java.util.Map;

public final class MapDraggableAnchors {

    public final Map anchors;

    public MapDraggableAnchors(Map anchors) {
        this.anchors = anchors;
    }

    /**
     * Returns the key whose position has the smallest absolute distance to position, or null when
     * the map is empty. With A at 0 and B at 100, position 40 gives distances 40 and 60, so A
     * wins. At 50 the distances tie, and because only a strictly larger distance is replaced, the
     * earlier entry is kept.
     */
    public final Object closestAnchor(float position) {
        Object obj;
        Iterator it = ((Iterable) this.anchors.entrySet()).iterator();
        if (!it.hasNext()) {
            obj = null;
        } else {
            obj = it.next();
            if (it.hasNext()) {
                float abs = Math.abs(position - ((Number) ((Map.Entry) obj).getValue()).floatValue());
                do {
                    Object next = it.next();
                    float abs2 = Math.abs(position - ((Number) ((Map.Entry) next).getValue()).floatValue());
                    if (Float.compare(abs, abs2) > 0) {
                        obj = next;
                        abs = abs2;
                    }
                } while (it.hasNext());
            }
        }
        Map.Entry entry = (Map.Entry) obj;
        if (entry != null) {
            return entry.getKey();
        }
        return null;
    }

    /**
     * Looks only at anchors on the requested side. With upwards true the score is anchor minus
     * position, so anchors at or beyond position qualify; with false it is the reverse. With A at
     * 0, B at 100 and position 40, upwards scores A as infinity and B as 60, giving B; downwards
     * gives A (40).
     */
    public final Object closestAnchorInDirection(float position, boolean upwards) {
        Object obj;
        Iterator it = ((Iterable) this.anchors.entrySet()).iterator();
        if (!it.hasNext()) {
            obj = null;
        } else {
            obj = it.next();
            if (it.hasNext()) {
                float floatValue = ((Number) ((Map.Entry) obj).getValue()).floatValue();
                float f = upwards ? floatValue - position : position - floatValue;
                // An anchor on the wrong side scores positive infinity instead of being skipped.
                // If no anchor qualifies, every score is infinity and the first entry is returned,
                // never null unless the map is empty.
                if (f < 0.0f) {
                    f = Float.POSITIVE_INFINITY;
                }
                do {
                    Object next = it.next();
                    float floatValue2 = ((Number) ((Map.Entry) next).getValue()).floatValue();
                    float f2 = upwards ? floatValue2 - position : position - floatValue2;
                    if (f2 < 0.0f) {
                        f2 = Float.POSITIVE_INFINITY;
                    }
                    if (Float.compare(f, f2) > 0) {
                        obj = next;
                        f = f2;
                    }
                } while (it.hasNext());
            }
        }
        Map.Entry entry = (Map.Entry) obj;
        if (entry != null) {
            return entry.getKey();
        }
        return null;
    }

    /**
     * Returns NaN for an empty map, so callers can tell "no anchors" apart from a real position.
     */
    public final float minPosition() {
        Float f = null;
        Iterator it = ((Iterable) this.anchors.values()).iterator();
        if (it.hasNext()) {
            float floatValue = ((Number) it.next()).floatValue();
            while (it.hasNext()) {
                floatValue = Math.min(floatValue, ((Number) it.next()).floatValue());
            }
            f = Float.valueOf(floatValue);
        }
        Float f2 = f;
        return f2 != null ? f2.floatValue() : Float.NaN;
    }

    /**
     * Returns NaN for a key that is absent. Values are cast to Float here, while the other methods
     * accept any Number.
     */
    public final float positionOf(Object anchor) {
        Float f = (Float) this.anchors.get(anchor);
        return f != null ? f.floatValue() : Float.NaN;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MapDraggableAnchors)) {
            return false;
        }
        return this.anchors.equals(((MapDraggableAnchors) obj).anchors);
    }

    /**
     * Derived only from the map, so it stays consistent with equals.
     */
    @Override
    public final int hashCode() {
        return this.anchors.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "MapDraggableAnchors(" + this.anchors + ")";
    }
}
