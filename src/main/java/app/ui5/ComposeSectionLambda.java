/*
 * Provides small composable bodies, chosen by kind, that each use the single int held in colorArg.
 * Kinds 0, 1 and 7 draw an avatar image, and kind 6 draws a styled label. Kinds 4 and 5 emit no
 * UI; they return a painter loaded from the resource. The drawing kinds apply the usual Compose
 * skip check to the changed-flags argument, and any kind not handled throws.
 */
package app.ui5;

import runtime.ComposerUtils;
import android.graphics.Color;

import app.colorpicker.StyleLambda;
import app.coroutine.AppUtils;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.AvatarSize;
import app.ui6.ComponentsKt;
import app.ui6.ResIllustration;
import app.ui6.ResourceImage;

import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.platform.CompositionLocalsKt;

public final class ComposeSectionLambda implements Function2 {

    /**
     * Passed to painterResource as a resource id in kinds 4 and 5, and to the illustration, image
     * and text constructors in the other kinds.
     */
    public final int colorArg;
    public final int kind;

    /**
     * Watch the argument order: the int value comes first and kind second.
     */
    public ComposeSectionLambda(int i, int i2) {
        this.kind = i2;
        this.colorArg = i;
    }

    @Override // uk0.n_2
    public final Object invoke(Object obj, Object obj2) {
        boolean shouldExecute;
        androidx.compose.ui.graphics.painter.Painter rememberPainter;
        Unit unit = Unit.INSTANCE;
        int colorArg = this.colorArg;
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // Low two bits equal to 2 mean no parameter changed, so the body may be skipped;
                // bit 0 is passed on separately. For example, flags 2 give false and flags 3 give
                // true.
                if ((intValue & 3) != 2) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldExecute)) {
                    ResIllustration resIllustration = new ResIllustration(colorArg);
                    androidx.compose.ui.Modifier composeTextStyle = SizeModifiers.FILL_MAX_SIZE;
                    // The two trailing ints follow the Compose changed and default flag convention
                    // and belong to this exact argument list, so they must change with it.
                    AvatarKt.AvatarImage(resIllustration, AvatarSize.UNSPECIFIED, null, null, composeTextStyle, composerImpl, 24624, 12);
                } else {
                    // On a skip the previously emitted group is kept and nothing is drawn again.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            case 1:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if ((intValue2 & 3) != 2) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, shouldExecute)) {
                    // Unlike kind 7, this image is built with the shared StyleLambda instance and
                    // 4 rather than 6.
                    StyleLambda styleLambda = StyleLambda.firstInstance;
                    ResourceImage resourceImage = new ResourceImage(colorArg, 4, styleLambda);
                    AvatarKt.AvatarImage(resourceImage, null, null, null, null, composerImpl2, 0, 30);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
            // Kind 3 is built by no site and calls a ComponentsKt.ActionButton that is declared nowhere: ComposeSectionLambdaUnresolved.
            case 4:
                ((Integer) obj2).intValue();
                ComposerImpl composerImpl5 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                // Kinds 4 and 5 have no skip path: the Integer is only unboxed, and the painter is
                // always loaded and returned inside a replace group whose fixed key keeps its slot
                // distinct.
                composerImpl5.startReplaceGroup(-296971531);
                rememberPainter = androidx.compose.ui.res.PainterResources_androidKt.painterResource(colorArg, composerImpl5, 0);
                composerImpl5.endReplaceGroup();
                return rememberPainter;
            case 5:
                ((Integer) obj2).intValue();
                ComposerImpl composerImpl6 = (ComposerImpl) ((androidx.compose.runtime.Composer) obj);
                composerImpl6.startReplaceGroup(220012517);
                rememberPainter = androidx.compose.ui.res.PainterResources_androidKt.painterResource(colorArg, composerImpl6, 0);
                composerImpl6.endReplaceGroup();
                return rememberPainter;
            case 6:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                if ((intValue5 & 3) != 2) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                ComposerImpl composerImpl7 = (ComposerImpl) composer6;
                if (ComposerUtils.shouldExecute(composerImpl7, intValue5 & 1, shouldExecute)) {
                    // An empty array gives the label no annotations beyond its base text.
                    AnnotatedText[] arr3 = new AnnotatedText[0];
                    AnnotatedText annotatedText = new AnnotatedText(colorArg, arr3, 0L, 252);
                    // Every optional StyledLabel parameter is left at its default, which the
                    // trailing masks signal.
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl7, 8, 0, 524286);
                } else {
                    composerImpl7.skipToGroupEnd();
                }
                return unit;
            case 7:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                int intValue6 = ((Integer) obj2).intValue();
                if ((intValue6 & 3) != 2) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                ComposerImpl composerImpl8 = (ComposerImpl) composer7;
                if (ComposerUtils.shouldExecute(composerImpl8, intValue6 & 1, shouldExecute)) {
                    ResourceImage resourceImage2 = new ResourceImage(colorArg, 6, null);
                    AvatarKt.AvatarImage(resourceImage2, null, null, null, null, composerImpl8, 0, 30);
                } else {
                    composerImpl8.skipToGroupEnd();
                }
                return unit;
            // Kind 2 and the default are built by no site; they stand in ComposeSectionLambdaUnresolved,
            // out of the build.
            default:
                // Any kind other than 0, 1, 4, 5, 6 or 7 fails here instead of returning a value.
                throw new IllegalStateException("ComposeSectionLambda: kind " + this.kind + " is not built");
        }
    }
}
