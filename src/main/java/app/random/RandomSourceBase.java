/*
 * Picks the shared default source once, at class load. It is ThreadLocalRandomSource when
 * BuildInfo.sdkInt is known and below 34; otherwise, including when sdkInt is null, it is
 * ThreadLocalRandomProvider.
 */
package app.random;

import app.platform.BuildInfo;
import app.random2.ThreadLocalRandomProvider;

public abstract class RandomSourceBase {

    public static final RandomSource DEFAULT_SOURCE;

    static {
        Integer sdkInt = BuildInfo.sdkInt;
        DEFAULT_SOURCE = sdkInt != null &&
        sdkInt.intValue() < 34 ? new ThreadLocalRandomSource() : new ThreadLocalRandomProvider();
    }

    public RandomSourceBase() {}

    public RandomSourceBase(int flag) {}
}
