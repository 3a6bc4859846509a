/*
 * Adapts a two-argument function call into a HelpIconButton composition. invoke casts its first
 * argument to Composer, unboxes the second without using its value, and renders the button with
 * the stored target, handler and callback. It then returns Unit2.INSTANCE.
 */
package app.action3;

import app.common.AppUtils;
import app.sensor4.ShowMessageEvent;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionInvoker implements Function2 {
    /**
     * Selects a branch in invoke; both branches do the same work.
     */
    public final /* synthetic */ int $r8$classId;
    public final Con target;
    public final ShowMessageEvent handler;
    public final Function0 callback;

    public ActionInvoker(Con target, ShowMessageEvent handler, Function0 function0, int i, int i2) {
        this.$r8$classId = i2;
        this.target = target;
        this.handler = handler;
        this.callback = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                AppUtils.HelpIconButton(this.target, this.handler, this.callback, composer, ComposerUtils.updateChangedFlags(449));
                return Unit2.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                AppUtils.HelpIconButton(this.target, this.handler, this.callback, composer2, ComposerUtils.updateChangedFlags(449));
                return Unit2.INSTANCE;
        }
    }
}
