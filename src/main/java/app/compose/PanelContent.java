/*
 * Turns a stored text and a numeric kind into one composable label call. The constructor fixes
 * both fields. invoke is then called with a composer and a changed bitmask, and a switch on kind
 * picks the branch. Most branches test the mask through ComposerUtils.shouldExecute and then
 * either draw the text with ComponentsKt.StyledLabel or call skipToGroupEnd. Kind 2 uses a
 * resource text when the stored one is null. Kinds 9 and 10 draw nothing for a null text but still
 * open and close a replace group. Kind 11 and the default hand off to ComponentsKt.PlainLabel
 * without reading the mask.
 */
package app.compose;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

/**
 * Implements the two-argument Kotlin function type, so an instance can be passed to
 * rememberComposableLambda as its body. Both fields are final, so one instance always draws the
 * same text through the same branch on every call.
 */
public final class PanelContent implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own cases. Any other value, negative
     * ones included, reaches the default, which behaves like kind 11.
     */
    public final int kind;
    /**
     * The text to draw. Kind 2 replaces null with a resource text, kinds 9 and 10 skip the label
     * for null, and kind 11 and the default pass null through to PlainLabel. The remaining kinds
     * hand it to StyledLabel as it is.
     */
    public final AnnotatedText info;

    /**
     * Takes the text first and the kind as the last argument. The other constructor takes the kind
     * first, so the two are not interchangeable by position.
     */
    public PanelContent(AnnotatedText annotatedText, int i, int kind) {
        this.info = annotatedText; this.kind = kind;
    }
    /**
     * Kind first, text second. SectionContent builds its secondary-line label with this
     * constructor and kind 0.
     */
    public PanelContent(int i, AnnotatedText annotatedText) {
        this.kind = i; this.info = annotatedText;
    }

    /**
     * Except in kind 11 and the default, obj must be a Composer that is also a ComposerImpl, and
     * changed must be a non-null Integer. Otherwise the casts throw ClassCastException or the
     * unboxing throws NullPointerException. Every path returns Unit, so callers get nothing from
     * the return value.
     */
    @Override
    public final Object invoke(Object obj, Object changed) {
        // Never reassigned, so every ternary in the switch yields false exactly when changed & 3
        // equals 2, and true otherwise.
        boolean fallback = false;
        // Fields are copied to locals once, so every branch reads the same kind and text and
        // returns the same Unit.
        int kind = this.kind;
        AnnotatedText annotatedText = this.info;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                // Both casts happen before the mask is tested, so a composer of another type fails
                // here even on a pass that would have been skipped.
                ComposerImpl composerImpl = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                // The first argument is bit 0 of changed. The second is true unless the low two
                // bits equal 2. For changed = 6, 6 & 3 = 2 gives false with bit 0 = 0. For changed
                // = 7, 7 & 3 = 3 gives true with bit 0 = 1. The label is drawn only when
                // shouldExecute returns true, and skipToGroupEnd runs otherwise. Every StyledLabel
                // case below repeats this exact test.
                if (ComposerUtils.shouldExecute(composerImpl, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    // Every argument besides the text and the composer is zero, false or null, and
                    // the last three ints match those in every other plain case. Copying this call
                    // unchanged therefore gives a kind the same look as kinds 0 and 1.
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    // Skipping leaves in place what this group produced on an earlier pass instead
                    // of drawing the label again.
                    composerImpl.skipToGroupEnd();
                }
                // Unit is returned on the drawing and skipping paths alike, so callers cannot tell
                // which one ran.
                return unit;
            }
            // Kind 1 runs the same test and the same StyledLabel call as kind 0.
            case 1: {
                ComposerImpl composerImpl = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            // This case and all later ones have no braces, so each local declared in them stays in
            // scope for the rest of the switch. That is why later cases name their composer
            // composerImpl2, composerImpl3 and so on.
            case 2:
                ComposerImpl composerImpl = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                // A null text changes two arguments: the text is replaced and the fifth argument
                // becomes the italic font style instead of null. The final int here is 524270, which is
                // 16 less than the 524286 used in the other cases, and it stays 524270 even when
                // the text is non-null.
                if (ComposerUtils.shouldExecute(composerImpl, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    // without a label, fall back to the current folder's name
                    ComponentsKt.StyledLabel(annotatedText == null ? new AnnotatedText(R.string.this_folder, new AnnotatedText[0], 0, 252) : annotatedText, 0L, null, 0L, annotatedText == null ? LabelStyles.italic() : null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524270);
                } else {
                    // The null check and the resource text sit inside the drawing branch, so a
                    // skipped pass builds no fallback text.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            // Kinds 3 to 8 repeat kind 0, with only the name of the composer local changed.
            case 3:
                ComposerImpl composerImpl2 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl2, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
            // With changed = 0, bit 0 is 0 and 0 & 3 = 0, which is not 2, so the second argument
            // is true.
            case 4:
                ComposerImpl composerImpl3 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl3, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl3, 8, 0, 524286);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit;
            // With changed = 1, bit 0 is 1 and 1 & 3 = 1, so both arguments passed to
            // shouldExecute mark the pass as needing work.
            case 5:
                ComposerImpl composerImpl4 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl4, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl4, 8, 0, 524286);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return unit;
            case 6:
                ComposerImpl composerImpl5 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl5, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl5, 8, 0, 524286);
                } else {
                    composerImpl5.skipToGroupEnd();
                }
                return unit;
            case 7:
                ComposerImpl composerImpl6 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                int stability = PanelInfoView.$stable;
                if (ComposerUtils.shouldExecute(composerImpl6, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl6, 8, 0, 524286);
                } else {
                    composerImpl6.skipToGroupEnd();
                }
                return unit;
            case 8:
                ComposerImpl composerImpl7 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                int stability2 = PanelInfoView.$stable;
                if (ComposerUtils.shouldExecute(composerImpl7, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl7, 8, 0, 524286);
                } else {
                    composerImpl7.skipToGroupEnd();
                }
                return unit;
            // Kinds 9 and 10 draw only when the text is non-null. A null text still opens and
            // closes a group, so the composer records a group at this position either way.
            case 9:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ComposerImpl composerImpl8 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl8, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    if (annotatedText != null) {
                        // The two branches open replace groups with different keys. Moving between
                        // a null and a non-null text therefore makes the composer treat the
                        // content as a different group instead of matching it to the other
                        // branch's slots.
                        composerImpl8.startReplaceGroup(-626941863);
                        ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl8, 8, 0, 524286);
                    } else {
                        composerImpl8.startReplaceGroup(-626941864);
                    }
                    // One endReplaceGroup serves both branches. This works only because each
                    // branch opens exactly one group. A return inside either branch would leave
                    // that group unclosed.
                    composerImpl8.endReplaceGroup();
                } else {
                    // The skip path opens no replace group, so it needs no matching end call.
                    composerImpl8.skipToGroupEnd();
                }
                return unit;
            // Kind 10 has the same structure as kind 9, but uses a different pair of group keys.
            case 10:
                ComposerImpl composerImpl9 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl9, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    if (annotatedText != null) {
                        composerImpl9.startReplaceGroup(-1051997384);
                        ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl9, 8, 0, 524286);
                    } else {
                        // This key differs from the non-null branch key by one, so the two
                        // outcomes of the null check open different groups.
                        composerImpl9.startReplaceGroup(-1051997385);
                    }
                    composerImpl9.endReplaceGroup();
                } else {
                    composerImpl9.skipToGroupEnd();
                }
                return unit;
            case 11:
                // Kind 11 never reads changed and never casts obj to ComposerImpl. It hands the
                // composer straight to ComponentsKt.PlainLabel and passes a null text through
                // unchanged.
                ComponentsKt.PlainLabel(ComposerUtils.updateChangedFlags(9), (androidx.compose.runtime.Composer) obj, annotatedText);
                // PlainLabel's result is not used. Unit is returned, as in every other case.
                return unit;
            // Kinds 12 to 28 copy kind 0 and differ only in the name of the composer local.
            case 12:
                ComposerImpl composerImpl10 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl10, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl10, 8, 0, 524286);
                } else {
                    composerImpl10.skipToGroupEnd();
                }
                return unit;
            case 13:
                ComposerImpl composerImpl11 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl11, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl11, 8, 0, 524286);
                } else {
                    composerImpl11.skipToGroupEnd();
                }
                return unit;
            // With changed = 2, bit 0 is 0 and 2 & 3 = 2, so the ternary yields false and both
            // arguments passed to shouldExecute are clear.
            case 14:
                ComposerImpl composerImpl12 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl12, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl12, 8, 0, 524286);
                } else {
                    composerImpl12.skipToGroupEnd();
                }
                return unit;
            case 15:
                ComposerImpl composerImpl13 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl13, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl13, 8, 0, 524286);
                } else {
                    composerImpl13.skipToGroupEnd();
                }
                return unit;
            case 16:
                ComposerImpl composerImpl14 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl14, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl14, 8, 0, 524286);
                } else {
                    composerImpl14.skipToGroupEnd();
                }
                return unit;
            // With changed = 10, 10 & 3 = 2 and bit 0 is 0, so this gives the same arguments as
            // changed = 2.
            case 17:
                ComposerImpl composerImpl15 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl15, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl15, 8, 0, 524286);
                } else {
                    composerImpl15.skipToGroupEnd();
                }
                return unit;
            case 18:
                ComposerImpl composerImpl16 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl16, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl16, 8, 0, 524286);
                } else {
                    composerImpl16.skipToGroupEnd();
                }
                return unit;
            case 19:
                ComposerImpl composerImpl17 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl17, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl17, 8, 0, 524286);
                } else {
                    composerImpl17.skipToGroupEnd();
                }
                return unit;
            // With changed = 5, bit 0 is 1 and 5 & 3 = 1, so the second argument is true.
            case 20:
                ComposerImpl composerImpl18 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl18, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl18, 8, 0, 524286);
                } else {
                    composerImpl18.skipToGroupEnd();
                }
                return unit;
            case 21:
                ComposerImpl composerImpl19 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl19, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl19, 8, 0, 524286);
                } else {
                    composerImpl19.skipToGroupEnd();
                }
                return unit;
            case 22:
                ComposerImpl composerImpl20 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl20, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl20, 8, 0, 524286);
                } else {
                    composerImpl20.skipToGroupEnd();
                }
                return unit;
            // Only the two low bits of changed affect this test. Higher bits, such as the 8 in
            // changed = 9, change neither argument.
            case 23:
                ComposerImpl composerImpl21 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl21, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl21, 8, 0, 524286);
                } else {
                    composerImpl21.skipToGroupEnd();
                }
                return unit;
            case 24:
                ComposerImpl composerImpl22 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl22, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl22, 8, 0, 524286);
                } else {
                    composerImpl22.skipToGroupEnd();
                }
                return unit;
            case 25:
                ComposerImpl composerImpl23 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl23, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl23, 8, 0, 524286);
                } else {
                    composerImpl23.skipToGroupEnd();
                }
                return unit;
            // As in every plain case, text and composer are the only values taken from outside the
            // call.
            case 26:
                ComposerImpl composerImpl24 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl24, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl24, 8, 0, 524286);
                } else {
                    composerImpl24.skipToGroupEnd();
                }
                return unit;
            case 27:
                ComposerImpl composerImpl25 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl25, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl25, 8, 0, 524286);
                } else {
                    composerImpl25.skipToGroupEnd();
                }
                return unit;
            // Kind 28 is the highest value with its own case. Kind 29 and above would reach the
            // default and PlainLabel instead of StyledLabel.
            case 28:
                ComposerImpl composerImpl26 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                if (ComposerUtils.shouldExecute(composerImpl26, ((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2 ? true : fallback)) {
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl26, 8, 0, 524286);
                } else {
                    composerImpl26.skipToGroupEnd();
                }
                return unit;
            // Any kind without a case is drawn like kind 11: the mask is not tested and obj is not
            // cast to ComposerImpl.
            default:
                // A null text is passed to PlainLabel as it is, and the changed argument of invoke
                // is ignored here as well.
                ComponentsKt.PlainLabel(ComposerUtils.updateChangedFlags(9), (androidx.compose.runtime.Composer) obj, annotatedText);
                return unit;
        }
    }
}
