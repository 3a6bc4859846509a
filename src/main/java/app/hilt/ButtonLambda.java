/*
 * Composable content for the two text buttons of the report sheet, chosen by classId: 0 draws a
 * submit button and any other value draws a close button. Each branch wraps the matching
 * ActionLambda as the click handler and keeps it in the composition's remembered slot. The handler
 * is rebuilt only when the fragment instance changes, so recompositions reuse the same callback.
 */
package app.hilt;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class ButtonLambda implements Function2 {
    public final int classId;
    public final ReportPhotoFragment fragment;

    public ButtonLambda(ReportPhotoFragment reportPhotoFragment, int i) {
        this.classId = i;
        this.fragment = reportPhotoFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        AnnotatedText annotatedText;
        Object empty = Composer.Companion.getEmpty();
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The second argument carries the change flags, and the body is skipped when
                // shouldExecute declines. (intValue & 3) != 2 is false when the low two bits are
                // exactly 2; for example, 6 & 3 = 2.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    annotatedText = new AnnotatedText(R.string.submit, new AnnotatedText[0], 0L, 252);
                    ReportPhotoFragment reportPhotoFragment = this.fragment;
                    boolean changed = composerImpl.changed(reportPhotoFragment);
                    Object rememberedValue = composerImpl.rememberedValue();
                    // A new callback is created on first composition, while the slot still holds
                    // Composer's empty marker, or when changed reports a different fragment.
                    // Otherwise the stored ActionLambda is reused.
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new ActionLambda(reportPhotoFragment, 1);
                        composerImpl.updateRememberedValue(rememberedValue);
                    }
                    Function0 function0 = (Function0) rememberedValue;
                    ButtonStyle buttonStyle = ButtonStyle.TEXT;
                    ComponentsKt.styledButton(buttonStyle, null, annotatedText, null, false, false, null, 0.0f, 0, null, function0, composerImpl, 518, 0, 1018);
                } else {
                    // Skipping the group leaves the button emitted earlier in place when nothing
                    // needs redrawing.
                    composerImpl.skipCurrentGroup();
                }
                return Unit2.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, (intValue2 & 3) != 2)) {
                    annotatedText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                    ReportPhotoFragment reportPhotoFragment2 = this.fragment;
                    boolean changed2 = composerImpl2.changed(reportPhotoFragment2);
                    Object rememberedValue2 = composerImpl2.rememberedValue();
                    if (changed2 || rememberedValue2 == empty) {
                        // ActionLambda with classId 0 dismisses the fragment, so this button
                        // closes the sheet.
                        rememberedValue2 = new ActionLambda(reportPhotoFragment2, 0);
                        composerImpl2.updateRememberedValue(rememberedValue2);
                    }
                    Function0 function02 = (Function0) rememberedValue2;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, annotatedText, null, false, false, null, 0.0f, 0, null, function02, composerImpl2, 518, 0, 1018);
                } else {
                    composerImpl2.skipCurrentGroup();
                }
                return Unit2.INSTANCE;
        }
    }
}
