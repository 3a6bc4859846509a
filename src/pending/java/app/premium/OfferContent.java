/*
 * Renders one of two slots of the exclusive offer screen for a host fragment. Kind 0 draws the
 * host header followed by a full-screen title with the alternate launcher image. Any other kind
 * draws Continue and More info buttons, which dismiss the fragment or open the documentation
 * through OfferAction. Both slots check the change flags first and skip to the group end when
 * shouldExecute says no.
 */
package app.premium;

import compose3.Composer;
import compose3.ComposerImpl;
import androidx.compose.foundation.layout.ColumnScope;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import weltatra.android.locus.R;

public final class OfferContent implements Function3 {

    public final ExclusiveOfferFragment host;
    public final int kind;

    public OfferContent(ExclusiveOfferFragment exclusiveOfferFragment, int i) {
        this.kind = i;
        this.host = exclusiveOfferFragment;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        Unit2 unit2 = Unit2.INSTANCE;
        ExclusiveOfferFragment host = this.host;
        switch (this.kind) {
            case 0: {
                ColumnScope columnScope = (ColumnScope) arg1;
                Composer composer = (Composer) arg2;
                int changedFlags = (Integer) arg3;
                // content may be skipped only when nothing has changed
                boolean b = (changedFlags & 0x11) != 16;
                // With flags 16, 16 & 0x11 is 16, so b is false and i is 0. With flags 17, 17 &
                // 0x11 is 17, so b is true and i is 1.
                int i = changedFlags & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // When shouldExecute returns false, no content is emitted, and skipToGroupEnd
                // keeps the composer's position consistent.
                if (composerImpl.shouldExecute(i, b)) {
                    host.Header(composerImpl);
                    FullScreenMode mode = FullScreenMode.FULL;
                    ResourceImage image = new ResourceImage(R.drawable.ic_launcher_alt_app, 4, OfferComposable.INSTANCE);
                    RichTextComponents.TitleWithImage(mode, new AnnotatedText(R.string.info_locus_classic_thanks_title, new AnnotatedText[0], 0L, 252), image, null,
                            null, 0L, 0L, null, composerImpl, 64, 248);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            default: {
                ColumnScope columnScope = (ColumnScope) arg1;
                Composer composer = (Composer) arg2;
                int changedFlags = (Integer) arg3;
                // content may be skipped only when nothing has changed
                boolean b = (changedFlags & 0x11) != 16;
                int i = changedFlags & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(i, b)) {
                    AnnotatedText annotatedText = new AnnotatedText(R.string.continu, new AnnotatedText[0], 0L, 252);
                    // The Continue action is remembered. A new OfferAction is built only when the
                    // host changed or the slot is still empty; otherwise the stored instance is
                    // reused across recompositions.
                    boolean C = composerImpl.changed(host);
                    Object O4 = composerImpl.rememberedValue();
                    Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    if (C || O4 == empty) {
                        O4 = new OfferAction(host, 0);
                        composerImpl.updateRememberedValue(O4);
                    }
                    Function0 function0 = (Function0) O4;
                    AnnotatedText annotatedText2;
                    annotatedText2 = new AnnotatedText(R.string.more_info, new AnnotatedText[0], 0L, 252);
                    // This second remember must follow the first, in the same order, on every
                    // pass, because remembered values are read positionally from the composer's
                    // slots.
                    boolean C2 = composerImpl.changed(host);
                    Object O42 = composerImpl.rememberedValue();
                    if (C2 || O42 == empty) {
                        // Kind 1 opens the documentation, matching the More info label.
                        O42 = new OfferAction(host, 1);
                        composerImpl.updateRememberedValue(O42);
                    }
                    ComponentsKt.dialogButtons(annotatedText, function0, false, null, null, null, false, annotatedText2, (Function0) O42, false, null, null, null,
                            composerImpl, 134217736, 0, 15612);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
