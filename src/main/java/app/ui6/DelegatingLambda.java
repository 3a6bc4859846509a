/*
 * Adapts a Compose two-argument call into one of two composable calls, chosen by the constructor
 * that built the instance: the (long, int, int) form renders ComponentsKt.Divider, the (int, long,
 * int) form renders MessageComposablesKt.ShowLabel.
 */
package app.ui6;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.taskui.MessageComposablesKt;

public final class DelegatingLambda implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final long key;
    public final int index;

    public DelegatingLambda(long j, int i, int i2) {
        this.mode = 0;
        this.key = j;
        this.index = i2;
    }

    public DelegatingLambda(int i, long j, int i2) {
        this.mode = 1;
        this.index = i;
        this.key = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Any mode other than 0 takes the default branch; both branches pass the stored index and
        // key and return Unit.
        switch (mode) {
            case 0:
                ComponentsKt.Divider(ComposerUtils.updateChangedFlags(1), this.index, this.key, composer);
                return unit;
            default:
                MessageComposablesKt.ShowLabel(this.index, ComposerUtils.updateChangedFlags(7), this.key, composer);
                return unit;
        }
    }
}
