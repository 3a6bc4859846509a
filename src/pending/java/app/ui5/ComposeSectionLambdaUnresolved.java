package app.ui5;

import runtime.ComposerUtils;
import android.graphics.Color;

import app.colorpicker.PanelDimens;
import app.colorpicker.StyleLambda;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.ui8.ScopeUpdater;

import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.f2_2;
import app.layout.compose.SizeModifiers;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.platform.CompositionLocalsKt;

/**
 * Kind 2 and the default of {@link ComposeSectionLambda}: no site in the program builds them, and
 * the names they use (app.colorpicker.PanelDimens, app.ui8.ScopeUpdater, s5.c_2, app.layout.compose.f2_2)
 * are declared nowhere. Moved here unchanged; this file stays out of the build.
 * Kind 3 (built by no site either; ComponentsKt declares no ActionButton) stands here too.
 */
final class ComposeSectionLambdaUnresolved {
    public final int colorArg = 0;
    public final int kind = 2;

    public final Object invoke(Object obj, Object obj2) {
        boolean shouldExecute;
        Unit unit = Unit.INSTANCE;
        int i = this.colorArg;
        switch (this.kind) {
            case 2:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                if ((intValue3 & 3) != 2) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                ComposerImpl composerImpl3 = (ComposerImpl) composer4;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue3 & 1, shouldExecute)) {
                    ComponentsKt.WidthSpacer(8.0f, composerImpl3);
                    androidx.compose.ui.Alignment.Vertical verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                    int dimensFlags = PanelDimens.DEFAULT_FLAGS;
                    // The 48 is added after PanelDimens.BASE_HEIGHT is converted, not before.
                    float height = ((s5.c_2) composerImpl3.consume(CompositionLocalsKt.getLocalDensity())).m(PanelDimens.BASE_HEIGHT) + 48.0f;
                    androidx.compose.ui.Modifier rowModifier = SizeModifiers.width(androidx.compose.ui.Modifier.Companion, height);
                    MeasurePolicy measurePolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), verticalAlignment, composerImpl3, 48);
                    int hashCode = Long.hashCode(composerImpl3.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl3.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl3, rowModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    composerImpl3.startReusableNode();
                    if (composerImpl3.getInserting()) {
                        composerImpl3.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl3.useNode();
                    }
                    ComposerUtils.set(composerImpl3, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl3, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl3, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl3);
                    ComposerUtils.set(composerImpl3, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // alpha channel shown as a percentage
                    String percent = String.valueOf(kotlin.math.MathKt.roundToInt(Color.alpha(i) / 2.55));
                    ComponentsKt.StyledLabel(new AnnotatedText(percent, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 1, 0, null, null, false, null, composerImpl3, 8, 3456, 511998);
                    // The fill spacer pushes the percent icon to the end of the row, after the
                    // label.
                    ComponentsKt.weightSpacer(f2_2.a, composerImpl3);
                    StyleLambda styleLambda2 = StyleLambda.secondInstance;
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_label_percent, 4, styleLambda2), null, null, null, null, composerImpl3, 0, 30);
                    composerImpl3.endNode();
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit;
            case 3:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                if ((intValue4 & 3) != 2) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                ComposerImpl composerImpl4 = (ComposerImpl) composer5;
                if (ComposerUtils.shouldExecute(composerImpl4, intValue4 & 1, shouldExecute)) {
                    ComponentsKt.ActionButton(i, null, null, false, false, null, null, null, composerImpl4, 0, 254);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return unit;
            default:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                // i | 1 sets the lowest bit: 4 becomes 5, while 5 stays 5.
                ScopeUpdater.updateScope(composer8, ComposerUtils.updateChangedFlags(i | 1));
                return unit;
        }
    }
}
