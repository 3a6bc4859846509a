/*
 * Builds six shared composable lambdas once, when the class is first loaded, and provides a key
 * function for log rows. Each lambda wraps a ContentLambda or ComposeSlotLambda picked by a small
 * index. Sibling classes reuse these lambdas as fixed list items and banner content, so no new
 * ones are created on each composition.
 */
package app.geocache3;

import app.locus.ui.ComposeSlotLambda;

import locus.api.objects.geocaching.GeocachingLog;

public abstract class LogSupport {
    public static final int LOG_LIST_START_INDEX = 0;
    public static final int LOG_LIST_END_INDEX = 0;
    public static final androidx.compose.runtime.internal.ComposableLambda headerLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda contactLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda logsLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda translateLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda dialogLambda;
    public static final androidx.compose.runtime.internal.ComposableLambda mapLambda;

    static {
        // Each content object is chosen by its index: 0 to 3 for ContentLambda, 12 and 13 for
        // ComposeSlotLambda. The factory wraps it with the integer given beside it. Changing an
        // index changes what the shared lambda draws, everywhere it is used.
        ContentLambda headerContent = new ContentLambda(0);
        headerLambda = app.persistent3.ComposableLambdaFactory.instance(headerContent, false, 2018830662);
        ContentLambda contactContent = new ContentLambda(1);
        contactLambda = app.persistent3.ComposableLambdaFactory.instance(contactContent, false, 973886333);
        ContentLambda logsContent = new ContentLambda(2);
        logsLambda = app.persistent3.ComposableLambdaFactory.instance(logsContent, false, -1476646743);
        ComposeSlotLambda translateContent = new ComposeSlotLambda(12);
        translateLambda = app.persistent3.ComposableLambdaFactory.instance(translateContent, false, 100895591);
        ComposeSlotLambda dialogContent = new ComposeSlotLambda(13);
        dialogLambda = app.persistent3.ComposableLambdaFactory.instance(dialogContent, false, 1210206188);
        ContentLambda mapContent = new ContentLambda(3);
        mapLambda = app.persistent3.ComposableLambdaFactory.instance(mapContent, false, -321054440);
    }

    // Key of a log item in lazy lists
    public static final String logKey(GeocachingLog log) {
        // Joins fields a, c and d with underscores and appends the hash code of X. If a, c and d
        // print as 12, 3 and 7, the key is "12_3_7_" followed by that hash. X must be non-null
        // because hashCode is called on it. Two logs that agree on all four parts produce the same
        // key.
        return log.a + "_" + log.c + "_" + log.d + "_" + log.X.hashCode();
    }
}
