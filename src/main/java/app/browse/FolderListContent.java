/*
 * Restarts the folder path row: when invoked by the composer it calls FolderViewsKt.FolderPathRow
 * again with the arguments captured at construction.
 */
package app.browse;

import runtime.ComposerUtils;
import java.util.List;

public final class FolderListContent implements kotlin.jvm.functions.Function2 {
    public final List items;
    public final long key;
    public final androidx.compose.runtime.internal.ComposableLambda first;
    public final androidx.compose.runtime.internal.ComposableLambda second;
    public final boolean enabled;
    /**
     * Changed flags from the original call; 1 is OR-ed in before they pass through
     * updateChangedFlags.
     */
    public final int changed;

    public FolderListContent(List items, long key, androidx.compose.runtime.internal.ComposableLambda first, androidx.compose.runtime.internal.ComposableLambda second, boolean enabled, int changed) {
        this.items = items;
        this.key = key;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
        this.changed = changed;
    }

    /**
     * The changed argument is only unboxed and otherwise ignored.
     */
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        ((Integer) changedObject).intValue();
        FolderViewsKt.FolderPathRow(this.items, this.key, this.first, this.second, this.enabled, (androidx.compose.runtime.Composer) composerObject, ComposerUtils.updateChangedFlags(this.changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
