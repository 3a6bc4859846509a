/*
 * Hands out each point of the array once, in a pseudo-random order that repeats between runs
 * because the Random is seeded with a fixed value.
 */
package app.geom;

import app.coords.GeoPoint;

import java.util.Iterator;
import java.util.Random;

/**
 * Iterator that returns values from given array but in random order
 */
public final class ShuffleIterator implements Iterator {

    public final GeoPoint[] points;
    public final int[] indices;
    public final Random mRandom = new Random(13);
    public int remaining;

    public ShuffleIterator(GeoPoint[] points) {
        this.points = points;
        indices = new int[points.length];
        for (int i = 0; i < points.length; ++i) {
            indices[i] = i;
        }
        remaining = points.length - 1;
    }

    @Override
    public final boolean hasNext() {
        return remaining >= 0;
    }

    @Override
    public final Object next() {
        // After the last point, remaining + 1 is 0 and nextInt throws IllegalArgumentException.
        int i = mRandom.nextInt(remaining + 1); // 0.. remaining
        int num = indices[i];
        GeoPoint e = points[num];
        // Moves the last unused index into the taken slot and shrinks the range: indices [0, 1, 2]
        // with slot 0 picked become [2, 1].
        indices[i] = indices[remaining--];
        return e;
    }
}
