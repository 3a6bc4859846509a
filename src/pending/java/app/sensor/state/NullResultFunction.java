package app.sensor.state;

import lambda.function.o_2;

/**
 * Shared three-argument function that ignores its arguments and always returns null.
 */
public final class NullResultFunction implements o_2 {
    public static final NullResultFunction instance = new NullResultFunction();

    @Override
    public final Object i(Object first, Object second, Object third) {
        return null;
    }
}
