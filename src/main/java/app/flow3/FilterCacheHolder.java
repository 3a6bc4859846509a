/*
 * Builds two shared composable lambdas once, at class initialization, by wrapping
 * ComposeSlotLambda instances 22 and 23 through ComposableLambdaFactory.instance with fixed keys;
 * every reader gets the same two objects.
 */
package app.flow3;

import app.locus.ui.ComposeSlotLambda;

public abstract class FilterCacheHolder {
    public static final androidx.compose.runtime.internal.ComposableLambda diskCache;
    public static final androidx.compose.runtime.internal.ComposableLambda memoryCache;

    static {
        ComposeSlotLambda memoryContent = new ComposeSlotLambda(22);
        memoryCache = app.persistent3.ComposableLambdaFactory.instance(memoryContent, false, -1714758443);
        ComposeSlotLambda diskContent = new ComposeSlotLambda(23);
        diskCache = app.persistent3.ComposableLambdaFactory.instance(diskContent, false, 1458692145);
    }
}
