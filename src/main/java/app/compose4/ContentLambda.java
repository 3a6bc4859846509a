/*
 * Re-runs EditCoordinatesFragment.setupContent with a stored click callback and the composer
 * passed to invoke. The field named flags only selects a switch branch, and both branches make the
 * same call. The field named index, with bit 0 set, becomes the changed value passed to
 * setupContent.
 */
package app.compose4;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int flags;
    public final EditCoordinatesFragment receiver;
    public final Function0 onClick;
    public final int index;

    public ContentLambda(EditCoordinatesFragment receiver, Function0 onClick, int index, int flags) {
        this.flags = flags;
        this.receiver = receiver;
        this.onClick = onClick;
        this.index = index;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        int flags = this.flags;
        Unit2 result = Unit2.INSTANCE;
        int index = this.index;
        Function0 onClick = this.onClick;
        EditCoordinatesFragment receiver = this.receiver;
        Composer composable = (Composer)composer;
        ((Integer)changed).getClass();
        // The incoming changed value was unboxed only as a type and null check. Index 2 is sent on
        // as 3, whichever branch runs.
        switch(flags) {
            case 0:
                receiver.setupContent(onClick, composable, ComposerUtils.updateChangedFlags(index | 1));
                return result;
            default:
                receiver.setupContent(onClick, composable, ComposerUtils.updateChangedFlags(index | 1));
                return result;
        }
    }
}
