/*
 * Two-stage compose content for a ComposeDialogFragment. The mode-0 instance runs Theme.AppTheme
 * around a remembered mode-1 copy. The mode-1 copy hands DialogLayout.DialogContent a close
 * action, the fragment's title read through the composer, and a remembered
 * FragmentContent(fragment, 8) as the body. Both stages use the same changed-flag test and
 * otherwise skip their group.
 */
package app.dialog;

import runtime.ComposerUtils;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import lambdas.FragmentContent;

import theme.Theme;

import widgets.DialogLayout;

/**
 * Compose content of a dialog fragment. Mode 0 wraps the content in the app theme, any other
 * mode shows the dialog layout with a remembered close action.
 */
public final class ComposeFragmentContent implements Function2 {
    public final int mode;
    public final ComposeDialogFragment fragment;

    public ComposeFragmentContent(ComposeDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        ComposeDialogFragment fragment = this.fragment;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        int changed = (Integer) o1;
        switch (mode) {
            case 0:
                {
                    // For example, changed = 2 makes shouldRun false, while changed = 1 gives
                    // force 1 and shouldRun true; ComposerUtils.shouldExecute decides whether to
                    // skip.
                    boolean shouldRun = (changed & 3) != 2;
                    int force = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                        Theme.AppTheme(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1577511804, true, new ComposeFragmentContent(fragment, 1), composerImpl, 54), composerImpl, 48, 1);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    boolean shouldRun = (changed & 3) != 2;
                    int force = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                        // changedInstance compares the fragment with the one recorded at this
                        // slot, so a different fragment gets a new close action bound to it.
                        boolean fragmentChanged = composerImpl.changedInstance(fragment);
                        Object onClose = composerImpl.rememberedValue();
                        // A new close action is created and stored only when the fragment check
                        // returns true or the value read equals androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the value read
                        // is reused.
                        if (fragmentChanged || onClose == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            onClose = new ComposeFragmentAction(fragment, 0);
                            composerImpl.updateRememberedValue(onClose);
                        }
                        // The body is remembered the same way as the themed child in mode 0, so
                        // recompositions reuse the same FragmentContent lambda.
                        DialogLayout.DialogContent((Function0) onClose, fragment.getTitle(composerImpl), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-982633231, true, new FragmentContent(fragment, 8), composerImpl, 54), composerImpl, 448);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
