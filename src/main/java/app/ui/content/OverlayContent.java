/*
 * Renders an Android view through Compose's AndroidView as the body of a slot that receives a
 * dismiss function. The view factory is an ActionInvoker built from flags. The update callback is
 * an ActionDispatcher built from color and onValueChange. Both are held in the composer's
 * remembered slots between passes. The dismiss function is checked for null and not otherwise
 * used.
 */
package app.ui.content;

import runtime.ComposerUtils;
import app.directions.ActionInvoker;
import app.notify.ActionDispatcher;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function3;

/**
 * Builds two callbacks and passes them to AndroidView (the view factory and its update). Each one is rebuilt only when its own inputs
 * change or the value read back equals androidx.compose.runtime.Composer.Companion.getEmpty().
 */
public final class OverlayContent implements Function3 {
    public final int flags;
    public final long color;
    public final kotlin.jvm.functions.Function1 onValueChange;

    public OverlayContent(int flags, long color, kotlin.jvm.functions.Function1 onValueChange) {
        this.flags = flags;
        this.color = color;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object invoke(Object dismissArg, Object composerArg, Object changedArg) {
        kotlin.jvm.functions.Function0 dismiss = (kotlin.jvm.functions.Function0) dismissArg;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int intValue = (Integer) changedArg;
        dismiss.getClass();
        // Example: changedArg 16 gives 16 & 0x11 = 16, so shouldRun is false, while 17 and 0 give
        // true; bit 0 is passed to shouldExecute separately.
        boolean shouldRun = (intValue & 0x11) != 16;
        int i = intValue & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {

            int flags = this.flags;
            boolean flagsChanged = composerImpl.changed(flags);
            // rememberedValue steps through consecutive remembered slots, so the factory is read
            // and stored before the update callback, matching the order of every earlier pass.
            Object factory = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (flagsChanged || factory == empty) {
                factory = new ActionInvoker(flags, 9);
                composerImpl.updateRememberedValue(factory);
            }
            kotlin.jvm.functions.Function1 onFlags = (kotlin.jvm.functions.Function1) factory;
            long color = this.color;
            boolean colorChanged = composerImpl.changed(color);
            kotlin.jvm.functions.Function1 onValueChange = this.onValueChange;
            // | rather than || keeps the changed check for onValueChange running even when color
            // has already changed.
            boolean valueChanged = colorChanged | composerImpl.changed(onValueChange);
            Object update = composerImpl.rememberedValue();
            if (valueChanged || update == empty) {
                update = new ActionDispatcher(color, onValueChange, 3);
                composerImpl.updateRememberedValue(update);
            }

            // null goes in AndroidView's modifier position; onFlags creates the view and update is
            // applied to it.
            androidx.compose.ui.viewinterop.AndroidView_androidKt.AndroidView(onFlags, null, (kotlin.jvm.functions.Function1) update, composerImpl, 0, 2);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
