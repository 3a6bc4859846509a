/*
 * Wraps a Random supplied by the subclass; nextRandomInt returns a value from 0 up to bound
 * exclusive and throws unless bound is positive.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource
    extends RandomSourceBase {

    public abstract Random getRandom();

    public final int nextRandomInt(int bound) {
        return getRandom().nextInt(bound);
    }

    public RandomSource() {
        super(0);
    }
}
