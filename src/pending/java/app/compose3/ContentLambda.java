/*
 * Adapts a notice-dialog call to Compose's two-argument lambda shape, where p0 is the Composer and
 * p1 carries the changed flags. Both modes pass the five captured values to
 * ActionDialogKt.showNoticeDialog. Mode 0 may skip the call, while mode 1 always makes it.
 */
package app.compose3;

import kotlin.Unit;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;

import androidx.compose.runtime.internal.ComposableLambda;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int mode;
    public final ContentHolder state;
    public final AnnotatedText viewModel;
    public final Function1 callback;
    public final ComposableLambda dataSource;
    public final Modifier resources;

    /**
     * This constructor sets mode 0, the path that checks the changed flags before calling
     * showNoticeDialog.
     */
    public ContentLambda(final ContentHolder state, final AnnotatedText viewModel, final Function1 callback, final ComposableLambda dataSource, final Modifier resources) {
        this.mode = 0;
        this.state = state;
        this.viewModel = viewModel;
        this.callback = callback;
        this.dataSource = dataSource;
        this.resources = resources;
    }

    /**
     * This constructor sets mode 1, and only the presence of the extra parameter selects it.
     */
    public ContentLambda(final ContentHolder state, final AnnotatedText viewModel, final Function1 callback, final ComposableLambda dataSource, final Modifier resources, int flag) {
        this.mode = 1;
        this.state = state;
        this.viewModel = viewModel;
        this.callback = callback;
        this.dataSource = dataSource;
        this.resources = resources;
    }

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        switch (this.mode) {
            case 0: {
                final Composer composer = (Composer)p0;
                int n = (Integer)p1;
                // For example, n = 2 gives 2 & 3 = 2, so shouldRun is false and the force bit is
                // 0; n = 3 or n = 0 makes shouldRun true.
                final boolean shouldRun = (n & 0x3) != 0x2;
                final int force = n & 0x1;
                final ComposerImpl composerImpl = (ComposerImpl) composer;
                // When shouldExecute says no, skipToGroupEnd lets Compose keep the dialog's
                // earlier output instead of composing it again.
                if (runtime.ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                    ActionDialogKt.showNoticeDialog(this.state, this.viewModel, this.callback, this.dataSource, this.resources, composerImpl, 64);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            default: {
                final Composer composer2 = (Composer)p0;
                // This branch reads no flags from p1 and always calls. The value 65 is the 64 that
                // mode 0 passes, plus bit 0 (the bit mode 0 reads as its force flag), run through
                // updateChangedFlags.
                ActionDialogKt.showNoticeDialog(this.state, this.viewModel, this.callback, this.dataSource, this.resources, composer2, ComposerUtils.updateChangedFlags(65));
                return Unit.INSTANCE;
            }
        }
    }
}
