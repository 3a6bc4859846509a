/*
 * No-argument action that passes its captured GeocachePointItem to a captured one-argument
 * callback and returns Unit. Both branches of the switch do the same thing, so the class id does
 * not change the result, and a null callback throws NullPointerException in either branch.
 */
package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.track6.GeocachePointItem;

import java.util.UUID;

public final class PointSelectAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    /**
     * Invoked without a null check, whatever the class id.
     */
    public final kotlin.jvm.functions.Function1 $callback;
    public final GeocachePointItem $point;

    public PointSelectAction(kotlin.jvm.functions.Function1 $callback, GeocachePointItem $point, int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.$callback = $callback;
        this.$point = $point;
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        GeocachePointItem point = this.$point;
        kotlin.jvm.functions.Function1 callback = this.$callback;
        switch (classId) {
            case 0:
                {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    callback.invoke(point);
                    return unit;
                }
            default:
                {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    callback.invoke(point);
                    return unit;
                }
        }
    }
}
