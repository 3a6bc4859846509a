/*
 * Composable content for a ReportReviewFragment, called with a Composer and its changed flags.
 * Kind 0 draws a Submit button and kind 1 a Close button. Kind 2 draws the fragment's form and any
 * other kind its loading view. The two buttons get FragmentAction click handlers kept in the
 * composition: kind 0 for submit and kind 1 for close.
 */
package app.fragment2;

import runtime.ComposerUtils;
import app.values.Unit2;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogContent implements Function2 {
    /**
     * Picks the branch in invoke. The three-argument constructor takes it from its last argument
     * and ignores the middle one.
     */
    public final int kind;
    public final ReportReviewFragment fragment;

    public DialogContent(ReportReviewFragment reportReviewFragment, int i) {
        this.kind = i;
        this.fragment = reportReviewFragment;
    }

    public DialogContent(ReportReviewFragment reportReviewFragment, int i, int i2) {
        this.kind = i2;
        this.fragment = reportReviewFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object empty = Composer.Companion.getEmpty();
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // Only the low two bits decide whether rendering is required: changed = 2 gives
                // false, while 3 or 0 gives true. Bit 0 is passed along separately as forced.
                boolean mustRender = (changed & 3) != 2;
                int forced = 1 & changed;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Draws the button unless this recomposition can be skipped.
                if (ComposerUtils.shouldExecute(composerImpl, forced, mustRender)) {
                    AnnotatedText label = new AnnotatedText(R.string.submit, new AnnotatedText[0], 0L, 252);
                    // The click handler is rebuilt only when the fragment instance changed or
                    // nothing has been remembered yet, so recompositions reuse one FragmentAction.
                    boolean z = composerImpl.changedInstance(this.fragment);
                    Object rememberedValue = composerImpl.rememberedValue();
                    if (z || rememberedValue == empty) {
                        rememberedValue = new FragmentAction(this.fragment, 0);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    Function0 onClick = (Function0) rememberedValue;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, label, null, false, false, null, 0.0f, 0, null, onClick, composerImpl, 518, 0, 1018);
                } else {
                    // A skipped recomposition keeps what this group drew last time.
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = (Integer) obj2;
                boolean mustRender2 = (changed2 & 3) != 2;
                int forced2 = changed2 & 1;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, forced2, mustRender2)) {
                    // Same flow as kind 0, but labelled Close and wired to FragmentAction kind 1.
                    AnnotatedText label2 = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                    boolean z2 = composerImpl2.changedInstance(this.fragment);
                    Object rememberedValue2 = composerImpl2.rememberedValue();
                    if (z2 || rememberedValue2 == empty) {
                        rememberedValue2 = new FragmentAction(this.fragment, 1);
                        composerImpl2.updateRememberedValue(rememberedValue2);
                    }
                    Function0 onClick2 = (Function0) rememberedValue2;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, label2, null, false, false, null, 0.0f, 0, null, onClick2, composerImpl2, 518, 0, 1018);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                // All drawing is handed to the fragment, so this kind has no skip check of its
                // own.
                this.fragment.renderForm(composer3, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                this.fragment.renderLoading(composer4, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
        }
    }
}
