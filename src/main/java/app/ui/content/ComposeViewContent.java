/*
 * Supplies the composable content shown in a ComposeView hosted by a container, at two levels
 * chosen by mode. Any mode other than 0 nests a mode 0 copy of itself inside
 * ThemeSelector.ThemedContent. Mode 0 remembers a DispatchLambda built from onDismiss, container
 * and view. It then invokes the given content with that function as its single argument and
 * changed flags 0. The outer level receives the same four values and passes them through
 * unchanged.
 */
package app.ui.content;

import runtime.ComposerUtils;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import app.geocaching.DispatchLambda;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import theme.ThemeSelector;

import kotlin.jvm.functions.Function2;

/**
 * Fields are fixed at construction; mode picks the branch in invoke.
 */
public final class ComposeViewContent implements Function2 {
    public final int mode;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final ViewGroup container;
    public final ComposeView view;

    public ComposeViewContent(androidx.compose.runtime.internal.ComposableLambda content, kotlin.jvm.functions.Function0 onDismiss, ViewGroup container, ComposeView view, int mode) {
        this.mode = mode;
        this.content = content;
        this.onDismiss = onDismiss;
        this.container = container;
        this.view = view;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int intValue = (Integer) changedArg;
        switch (mode) {
            case 0:
                {
                    // Example: changedArg 2 gives shouldRun false and 3 gives true; bit 0, kept in
                    // i, is the other input to shouldExecute, which decides whether this group
                    // runs or is skipped.
                    boolean shouldRun = (intValue & 3) != 2;
                    int i = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {
                        kotlin.jvm.functions.Function0 onDismiss = this.onDismiss;
                        boolean dismissChanged = composerImpl.changed(onDismiss);
                        ViewGroup container = this.container;
                        // The non-short-circuit | makes changed or changedInstance run for all
                        // three inputs on every pass, so each input's stored comparison stays up
                        // to date even when an earlier one already reported a change.
                        boolean containerChanged = dismissChanged | composerImpl.changedInstance(container);
                        ComposeView view = this.view;
                        boolean inputsChanged = containerChanged | composerImpl.changedInstance(view);
                        Object remembered = composerImpl.rememberedValue();
                        // The DispatchLambda is rebuilt only when onDismiss, container or view
                        // reports a change, or when the value read back equals androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise
                        // the earlier instance is reused, so content keeps receiving the same
                        // callback object.
                        if (inputsChanged || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            remembered = new DispatchLambda(13, onDismiss, container, view);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        kotlin.jvm.functions.Function0 dismiss = (kotlin.jvm.functions.Function0) remembered;
                        Integer zero = 0;
                        // content receives the remembered function and changed flags 0, with
                        // composerImpl as its composer.
                        content.invoke(dismiss, composerImpl, zero);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    // Same skip test as mode 0: the body runs only when shouldExecute allows it,
                    // otherwise skipToGroupEnd leaves the themed wrapper untouched.
                    boolean shouldRun = (intValue & 3) != 2;
                    int i = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, i, shouldRun)) {
                        // Wraps the mode 0 content in the app theme.
                        ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(332056608, true, new ComposeViewContent(content, this.onDismiss, container, this.view, 0), composerImpl, 54), composerImpl, 48, 1);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
