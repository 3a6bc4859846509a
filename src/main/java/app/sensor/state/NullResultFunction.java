/*
 * A shared three-argument function that ignores its arguments and always returns null.
 */
package app.sensor.state;

import kotlin.jvm.functions.Function3;

public final class NullResultFunction implements Function3 {
    public static final NullResultFunction instance = new NullResultFunction();

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return null;
    }
}
