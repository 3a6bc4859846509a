/*
 * Renders one of three composable bodies for a BaseAttachmentDetailsFragment, chosen by the mode
 * fixed at construction. Mode 0 shows the screen's Content followed by a details header, and mode
 * 1 shows a ChooserDialog. Every other mode calls ConfigFactory.show, which nests two remembered
 * ImagePreviewLambda instances. Each branch casts the receiver to the scope it expects, asks
 * ComposerUtils.shouldExecute whether to run, skips to the group end otherwise, and returns
 * Unit2.INSTANCE.
 */
package app.attachment;

import runtime.ComposerUtils;
import app.compose3.DialogAction;

import app.searchpager.ScrollAnimations;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;

import app.persistent3.ComposableLambdaFactory;

import config.ConfigFactory;

import kotlin.jvm.functions.Function3;

import androidx.compose.foundation.layout.ColumnScope;

import weltatra.android.locus.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.values.Unit2;

public final class ScreenContentLambda implements Function3 {
    /**
     * 0 and 1 select their own branches; any other value, negative included, treats the receiver
     * as ScrollAnimations.
     */
    public final int mode;
    public final BaseAttachmentDetailsFragment screen;

    public ScreenContentLambda(BaseAttachmentDetailsFragment screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        int mode = this.mode;
        BaseAttachmentDetailsFragment baseAttachmentDetailsFragment = this.screen;
        Unit2 unit2 = Unit2.INSTANCE;
        boolean unchanged = false;
        // Each mode renders a different composable body of the details screen
        switch (mode) {
            case 0:
                ColumnScope columnScope = (ColumnScope) receiver;
                Composer composer0 = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                // Throws NullPointerException when the receiver is null; a receiver that is not a
                // ColumnScope has already thrown ClassCastException on the cast above.
                columnScope.getClass();
                // Mask 17 keeps bits 0 and 4, so changed is false only when bit 4 is set and bit 0
                // is clear. For example, 16 and 18 (18 & 17 = 16) give false, while 17 or 0 give
                // true.
                boolean changed = (intValue & 17) != 16;
                int flags = intValue & 1;
                ComposerImpl impl = (ComposerImpl) composer0;
                if (!ComposerUtils.shouldExecute(impl, flags, changed)) {
                    impl.skipToGroupEnd();
                } else {
                    // Content runs before the header call, so its output is emitted first within
                    // this group.
                    baseAttachmentDetailsFragment.Content(impl);
                    RichTextComponents.showRangeSlider(
                            FullScreenMode.HEADER,
                            new AnnotatedText(R.string.details, new AnnotatedText[0], 0L, 252),
                            DialogAction.INFO.icon,
                            null,
                            null,
                            0L,
                            0L,
                            null,
                            (Composer) impl,
                            64,
                            248
                    );
                }
                return unit2;
            case 1:
                ColumnScope columnScope2 = (ColumnScope) receiver;
                Composer composer = (Composer) composerArg;
                int intValue2 = (Integer) changedArg;
                columnScope2.getClass();
                // Same mask test as in mode 0, written as a ternary; the result is identical.
                boolean changed2 = (intValue2 & 17) != 16 ? true : unchanged;
                int flags2 = intValue2 & 1;
                ComposerImpl impl2 = (ComposerImpl) composer;
                if (!ComposerUtils.shouldExecute(impl2, flags2, changed2)) {
                    impl2.skipToGroupEnd();
                } else {
                    // Passes the screen itself as the first argument of the dialog.
                    ComponentsKt.ChooserDialog(
                            screen,
                            null,
                            null,
                            false,
                            null,
                            null,
                            false,
                            null,
                            null,
                            false,
                            null,
                            null,
                            impl2,
                            0,
                            8190
                    );
                }
                return unit2;
            default:
                // This branch needs a ScrollAnimations receiver, unlike the two ColumnScope
                // branches above.
                ScrollAnimations scrollAnimations = (ScrollAnimations) receiver;
                Composer composer2 = (Composer) composerArg;
                int intValue3 = (Integer) changedArg;
                scrollAnimations.getClass();
                boolean changed3 = (intValue3 & 17) != 16;
                int flags3 = intValue3 & 1;
                ComposerImpl impl3 = (ComposerImpl) composer2;
                if (!ComposerUtils.shouldExecute(impl3, flags3, changed3)) {
                    impl3.skipToGroupEnd();
                } else {
                    // Mode 0 of ImagePreviewLambda goes in the second argument slot and mode 1 in
                    // the fourth. Each is wrapped by rememberComposableLambda with its own
                    // constant key and the current composer.
                    ConfigFactory.show(
                            ComposableSingletons.defaultLambda,
                            ComposableLambdaFactory.rememberComposableLambda(1184322235, new ImagePreviewLambda(baseAttachmentDetailsFragment, 0), impl3),
                            null,
                            ComposableLambdaFactory.rememberComposableLambda(-242969351, new ImagePreviewLambda(baseAttachmentDetailsFragment, 1), impl3),
                            null,
                            false,
                            0.0f,
                            0.0f,
                            null,
                            null,
                            false,
                            false,
                            null,
                            (Composer) impl3,
                            3126,
                            0,
                            8180
                    );
                }
                return unit2;
        }
    }
}
