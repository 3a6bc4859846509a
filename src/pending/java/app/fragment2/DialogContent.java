package app.fragment2;

import app.values.Unit2;

import g3.d_2;
import g3.i0_2;
import g3.k_2;
import g3.l_2;
import g3.r_2;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;

import lambda.function.a_2;
import lambda.function.n_2;

/**
 * Composable content for the report fragment: kind 0 draws Submit, 1 draws Close, 2 the form, and
 * every other kind the loading view.
 */
public final class DialogContent implements n_2 {
    public final int kind;
    public final ReportReviewFragment fragment;

    public DialogContent(ReportReviewFragment reportReviewFragment, int i) {
        this.kind = i;
        this.fragment = reportReviewFragment;
    }

    /**
     * The middle int is ignored; only the last one sets kind.
     */
    public DialogContent(ReportReviewFragment reportReviewFragment, int i, int i2) {
        this.kind = i2;
        this.fragment = reportReviewFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        d_2 empty = k_2.a;
        switch (this.kind) {
            case 0:
                l_2 composer = (l_2) obj;
                int changed = (Integer) obj2;
                // A low-bit value of 2 marks the call as skippable. For example, changed 6 gives
                // false and changed 1 gives true.
                boolean mustRender = (changed & 3) != 2;
                int forced = 1 & changed;
                i0_2 composerImpl = (i0_2) composer;
                // Draws the button unless this recomposition can be skipped.
                if (composerImpl.R(forced, mustRender)) {
                    AnnotatedText label = new AnnotatedText(R.string.submit, new AnnotatedText[0], 0L, 252);
                    boolean z = composerImpl.i(this.fragment);
                    Object rememberedValue = composerImpl.O();
                    // The action is rebuilt only when the fragment changed or nothing was
                    // remembered yet, so recompositions reuse the same click object.
                    if (z || rememberedValue == empty) {
                        // Submit uses kind 0, which creates the view model and starts the job.
                        rememberedValue = new FragmentAction(this.fragment, 0);
                        composerImpl.m0(rememberedValue);
                    }
                    a_2 onClick = (a_2) rememberedValue;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, label, null, false, false, null, 0.0f, 0, null, onClick, composerImpl, 518, 0, 1018);
                } else {
                    composerImpl.U();
                }
                return Unit2.INSTANCE;
            case 1:
                l_2 composer2 = (l_2) obj;
                int changed2 = (Integer) obj2;
                boolean mustRender2 = (changed2 & 3) != 2;
                int forced2 = changed2 & 1;
                i0_2 composerImpl2 = (i0_2) composer2;
                if (composerImpl2.R(forced2, mustRender2)) {
                    AnnotatedText label2 = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                    boolean z2 = composerImpl2.i(this.fragment);
                    Object rememberedValue2 = composerImpl2.O();
                    if (z2 || rememberedValue2 == empty) {
                        // Close uses kind 1, which makes FragmentAction show the sheet.
                        rememberedValue2 = new FragmentAction(this.fragment, 1);
                        composerImpl2.m0(rememberedValue2);
                    }
                    a_2 onClick2 = (a_2) rememberedValue2;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, label2, null, false, false, null, 0.0f, 0, null, onClick2, composerImpl2, 518, 0, 1018);
                } else {
                    composerImpl2.U();
                }
                return Unit2.INSTANCE;
            case 2:
                l_2 composer3 = (l_2) obj;
                this.fragment.renderForm(composer3, r_2.G(1));
                return Unit2.INSTANCE;
            default:
                l_2 composer4 = (l_2) obj;
                this.fragment.renderLoading(composer4, r_2.G(1));
                return Unit2.INSTANCE;
        }
    }
}
