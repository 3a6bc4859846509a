/*
 * No-argument action that hands its captured TrackItem to a captured one-argument callback and
 * returns Unit. Id 0 calls the callback directly, so a null callback throws NullPointerException
 * there. Every other id checks the callback for null first and does nothing when it is absent.
 */
package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.track6.TrackItem;

import java.util.UUID;

public final class ItemCallbackAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    /**
     * May be null for any id other than 0; id 0 invokes it without a check.
     */
    public final kotlin.jvm.functions.Function1 $callback;
    public final TrackItem $item;

    public ItemCallbackAction(kotlin.jvm.functions.Function1 $callback, TrackItem $item, int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.$callback = $callback;
        this.$item = $item;
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        TrackItem item = this.$item;
        kotlin.jvm.functions.Function1 callback = this.$callback;
        switch (classId) {
            case 0:
                {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    callback.invoke(item);
                    return unit;
                }
            case 1:
                {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    if (callback != null) {
                        callback.invoke(item);
                    }
                    return unit;
                }
            default:
                {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    if (callback != null) {
                        callback.invoke(item);
                    }
                    return unit;
                }
        }
    }
}
