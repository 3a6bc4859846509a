/*
 * Holds five composable lambdas, each built once when the class is initialised and shared by every
 * caller through static fields. Each is made from a slot or content lambda with a distinct fixed
 * key and false as the second argument.
 */
package app.library;

import app.geocache3.ContentLambda;
import app.locus.ui.ComposeSlotLambda;

public abstract class StateHolders {
    /**
     * Both flag constants are zero, so OR-ing them into a flags value leaves that value unchanged.
     */
    public static final int STABLE_FLAGS = 0;
    public static final int SECONDARY_STABLE_FLAGS = 0;
    public static final androidx.compose.runtime.internal.ComposableLambda folderRowState;
    public static final androidx.compose.runtime.internal.ComposableLambda folderHeaderState;
    public static final androidx.compose.runtime.internal.ComposableLambda listTransition;
    public static final androidx.compose.runtime.internal.ComposableLambda selectionState;
    public static final androidx.compose.runtime.internal.ComposableLambda toolbarState;

    static {
        ComposeSlotLambda toSlot = new ComposeSlotLambda(14);
        folderRowState = app.persistent3.ComposableLambdaFactory.instance(toSlot, false, -1362794242);
        // ContentLambda instances 13 to 16 feed the last four holders; only the row holder uses a
        // ComposeSlotLambda.
        ContentLambda con = new ContentLambda(13);
        folderHeaderState = app.persistent3.ComposableLambdaFactory.instance(con, false, 566141483);
        listTransition = app.persistent3.ComposableLambdaFactory.instance(new ContentLambda(14), false, -1920552054);
        selectionState = app.persistent3.ComposableLambdaFactory.instance(new ContentLambda(15), false, -739213932);
        toolbarState = app.persistent3.ComposableLambdaFactory.instance(new ContentLambda(16), false, 1845080883);
    }
}
