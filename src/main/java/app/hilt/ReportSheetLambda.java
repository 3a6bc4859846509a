/*
 * Composable slots of the report sheet, chosen by classId. With 0 it calls the fragment's
 * createDefaults and then draws the titled header; any other value draws a segmented row holding
 * the submit and close buttons built by ButtonLambda. The first argument is not read, and the
 * composer and change flags arrive as the second and third.
 */
package app.hilt;

import runtime.ComposerUtils;
import app.persistent3.ComposableLambdaFactory;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function3;

import weltatra.android.locus.R;

public final class ReportSheetLambda implements Function3 {
    public final int classId;
    public final ReportPhotoFragment fragment;

    public ReportSheetLambda(ReportPhotoFragment reportPhotoFragment, int i) {
        this.classId = i;
        this.fragment = reportPhotoFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        AnnotatedText annotatedText;
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj2;
                int intValue = (Integer) obj3;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The body is skipped when shouldExecute declines. (intValue & 17) != 16 is false
                // only when bit 4 is set and bit 0 is clear, for example 16 or 20.
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 17) != 16)) {
                    this.fragment.createDefaults(composerImpl);
                    annotatedText = new AnnotatedText(R.string.report, new AnnotatedText[0], 0L, 252);
                    RichTextComponents.showRangeSlider(FullScreenMode.TITLE, annotatedText, null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                } else {
                    composerImpl.skipCurrentGroup();
                }
                return Unit2.INSTANCE;
            default:
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, (intValue2 & 17) != 16)) {
                    // Each button is wrapped by rememberComposableLambda under its own fixed key,
                    // so the two slots keep separate identities across recompositions.
                    ComponentsKt.drawSegmentedRow(ComposableLambdaFactory.rememberComposableLambda(1682281407, new ButtonLambda(this.fragment, 0), composerImpl2), ComposableLambdaFactory.rememberComposableLambda(1784758400, new ButtonLambda(this.fragment, 1), composerImpl2), null, null, false, null, composerImpl2, 54, 60);
                } else {
                    composerImpl2.skipCurrentGroup();
                }
                return Unit2.INSTANCE;
        }
    }
}
