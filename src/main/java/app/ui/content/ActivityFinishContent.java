/*
 * Supplies composable content at two nesting levels, picked by mode. Mode 0 wraps a fresh mode 1
 * instance in ThemeSelector.ThemedContent, so the dialog body runs inside the app theme. Mode 1
 * reads the background color from the themed color scheme and remembers a function reference to
 * finish() on the activity. It passes that reference as the action to
 * ActionDialogKt.showStateContent together with an OverlayContent body. flags and onDismiss travel
 * unchanged from the outer instance to the inner one and on into OverlayContent, where onDismiss
 * becomes its onValueChange argument.
 */
package app.ui.content;

import runtime.ComposerUtils;
import android.app.Activity;

import app.activity2.BaseActivity;
import app.compose3.ActionDialogKt;
import app.dispatch.SwitchInvoker;
import app.fullscreen.ScaffoldState;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import theme.ColorScheme;
import theme.ThemeSelector;

import kotlin.jvm.functions.Function2;

/**
 * Every field is assigned once in the constructor; mode 0 runs the themed wrapper, and every other
 * value runs the dialog body.
 */
public final class ActivityFinishContent implements Function2 {
    public final int mode;
    public final BaseActivity activity;
    public final int flags;
    public final kotlin.jvm.functions.Function1 onDismiss;

    public ActivityFinishContent(BaseActivity activity, int flags, kotlin.jvm.functions.Function1 onDismiss, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.flags = flags;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        kotlin.jvm.functions.Function1 onDismiss = this.onDismiss;
        int flags = this.flags;
        switch (mode) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Example: changedArg 2 gives 2 & 3 = 2, so changed is false, while 0, 1 or 3
                    // give true; bit 0 goes to shouldExecute as its own argument, and the group is
                    // skipped when that call returns false.
                    boolean changed = (intValue & 3) != 2;
                    int flags2 = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, flags2, changed)) {
                        ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(536157679, true, new ActivityFinishContent(this.activity, flags, onDismiss, 1), composerImpl, 54), composerImpl, 48, 1);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    boolean changed = (intValue & 3) != 2;
                    int flags3 = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, flags3, changed)) {
                        // consume reads the ColorScheme supplied through
                        // ThemeSelector.primaryStyle, and its background value becomes
                        // OverlayContent's color.
                        long background = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
                        BaseActivity activityRef = this.activity;
                        // changedInstance compares activityRef with the instance seen at this
                        // position on the last pass, so hosting a different activity forces a new
                        // finish reference.
                        boolean activityChanged = composerImpl.changedInstance(activityRef);
                        Object remembered = composerImpl.rememberedValue();
                        // The finish reference is rebuilt only when activity reports a change or
                        // when the value read back equals androidx.compose.runtime.Composer.Companion.getEmpty(). This keeps the dismiss
                        // callback the same object across calls.
                        if (activityChanged || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            // Reference to Activity.finish() on the hosting activity.
                            SwitchInvoker finishInvoker = new SwitchInvoker(0, activityRef, Activity.class, "finish", "finish()V", 0, 27);
                            composerImpl.updateRememberedValue(finishInvoker);
                            remembered = finishInvoker;
                        }
                        // The remembered reference is cast to a no-argument function for the
                        // dialog action, and a new ScaffoldState is built on each run.
                        ActionDialogKt.showStateContent((kotlin.jvm.functions.Function0) (kotlin.reflect.KFunction) remembered, new ScaffoldState(7, false, false, false), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1287608294, true, new OverlayContent(flags, background, onDismiss), composerImpl, 54), composerImpl, 384);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
