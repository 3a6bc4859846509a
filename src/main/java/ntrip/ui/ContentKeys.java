/*
 * Holds three composable lambdas, built once in the static initializer from ContentLambda variants
 * 8, 9 and 10, each passed to ComposableLambdaFactory.instance with false and its own fixed
 * integer key.
 */
package ntrip.ui;

import app.geocache3.ContentLambda;

public abstract class ContentKeys {
    public static final int $stable = 0;
    /**
     * The only $stable field assigned in the static block rather than inline, also to zero.
     */
    public static final int $stable1;
    public static final int $stable2 = 0;
    public static final int $stable3 = 0;
    public static final int $stable4 = 0;
    public static final int $stable5 = 0;
    public static final int $stable6 = 0;
    public static final int $stable7 = 0;
    public static final int $stable8 = 0;
    public static final int $stable9 = 0;
    public static final androidx.compose.runtime.internal.ComposableLambda openMountPointKey;
    /**
     * Used by MountPointSelectionContent as the title content of its settings row.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda parametersKey;
    public static final androidx.compose.runtime.internal.ComposableLambda messageKey;

    static {
        $stable1 = 0;
        openMountPointKey = app.persistent3.ComposableLambdaFactory.instance(new ContentLambda(8), false, -846069503);
        parametersKey = app.persistent3.ComposableLambdaFactory.instance(new ContentLambda(9), false, 869552719);
        messageKey = app.persistent3.ComposableLambdaFactory.instance(new ContentLambda(10), false, -2013409822);
    }
}
