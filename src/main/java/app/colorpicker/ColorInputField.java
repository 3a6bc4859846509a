/*
 * Renders the body of one channel entry, picked by kind. Kind 0 shows a ranged value control. Its
 * value is the channel text clamped to the spec's range. Kind 1 shows a spacer and then a numeric
 * text field, sized from the screen density and showing the unit's icon when the unit has one.
 * Both kinds read the same text, spec and onChange. Each wraps onChange in a callback object that
 * is remembered in the composition and rebuilt only when its inputs change, and each skips its
 * group when the changed flags allow.
 */
package app.colorpicker;

import runtime.ComposerUtils;
import app.callbacks2.ActionDispatcher;
import app.dashboard.edit.ResultLambda;
import androidx.compose.ui.platform.CompositionLocalsKt;
import app.layout.compose.SizeModifiers;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.text2.StringUtils2;
import kotlin.ranges.RangesKt;
import app.ui5.ComposeSectionLambda;
import app.ui6.ComponentsKt;
import app.ui6.FocusBehavior;
import app.ui6.NumberKeyboardOptions;
import app.ui6.RichTextComponents;
import app.ui6.SizeConstraint;
import app.units2.Density;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import kotlin.ranges.RangesKt;
import kotlin.ranges.IntProgression;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

/*
* Composable content of a single channel input: a ranged value control (kind 0)
* or a numeric text field with an optional unit icon (kind 1).
*/
public final class ColorInputField implements Function2 {

        /**
         * Argument order picks the kind: text, spec, then callback gives kind 0, the ranged
         * control.
         */
        public ColorInputField(String str, ChannelSpec channelSpec, Function1 function1) {
            this.kind = 0;
            this.text = str;
            this.spec = channelSpec;
            this.onChange = function1;
        }

        /**
         * Text, callback, then spec gives kind 1, the text field; the two overloads differ only in
         * this order, so swapping the arguments swaps the control that is rendered.
         */
        public ColorInputField(String str, Function1 function1, ChannelSpec channelSpec) {
            this.kind = 1;
            this.text = str;
            this.onChange = function1;
            this.spec = channelSpec;
        }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposableLambda composableLambda;
        Unit2 unit2 = Unit2.INSTANCE;
        Object composerEmpty = Composer.Companion.getEmpty();
        Function1 function1 = this.onChange;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int iG = ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The changed flags go to ComposerUtils.shouldExecute; when it returns false the
                // group is skipped and the previous output stays.
                if ((ComposerUtils.shouldExecute(composerImpl, 1 & iG, (iG & 3) != 2) ? 1 : 0) != 0) {
                    Integer numJ0 = StringUtils2.toIntOrNull(this.text);
                    // Parsed values are clamped and unparsable text falls back to the range start:
                    // for 0..255, "300" gives 255, "-4" gives 0 and "abc" gives 0.
                    float fCoerceInIntRange = numJ0 != null ? RangesKt.coerceIn(numJ0.intValue(), this.spec.range) : this.spec.range.getFirst();
                    boolean zG = composerImpl.changed(function1);
                    Object objO = composerImpl.rememberedValue();
                    // Rebuilt only when onChange differs from the last composition or nothing has
                    // been remembered yet, so the control keeps the same callback across
                    // recompositions.
                    if (zG || objO == composerEmpty) {
                        objO = new ResultLambda(5, function1);
                        composerImpl.updateRememberedValue(objO);
                    }
                    IntProgression range = this.spec.range;
                    // The float range is built from the spec's integer bounds, so 0..359 becomes
                    // 0.0..359.0.
                    ComponentsKt.StyledText(fCoerceInIntRange, (Function1) objO, RangesKt.rangeTo(range.getFirst(), range.getLast()), 0, false, null, composerImpl, 0, 56);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            default:
                Composer composer2 = (Composer) obj;
                int iG2 = ((Integer) obj2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if ((ComposerUtils.shouldExecute(composerImpl2, 1 & iG2, (iG2 & 3) != 2) ? 1 : 0) != 0) {
                    ComponentsKt.WidthSpacer(8.0f, composerImpl2);
                    // Keyed on both onChange and the spec instance, since the dispatcher captures
                    // both; a new spec with the same callback still rebuilds it.
                    boolean zG2 = composerImpl2.changed(function1) | composerImpl2.changedInstance(this.spec);
                    Object objO2 = composerImpl2.rememberedValue();
                    if (zG2 || objO2 == composerEmpty) {
                        objO2 = new ActionDispatcher(17, function1, this.spec);
                        composerImpl2.updateRememberedValue(objO2);
                    }
                    Function1 function12 = (Function1) objO2;
                    Number number = this.spec.unit.iconRes;
                    // Each branch opens a replace group with its own key, so a unit gaining or
                    // losing its icon does not reuse the other branch's slots.
                    if (number == null) {
                        composerImpl2.startReplaceGroup(-662020555);
                        composerImpl2.endReplaceGroup();
                        composableLambda = null;
                    } else {
                        composerImpl2.startReplaceGroup(-662020554);
                        composableLambda = ComposableLambdaFactory.rememberComposableLambda(-1740562367, new ComposeSectionLambda(number.intValue(), 1), composerImpl2);
                        composerImpl2.endReplaceGroup();
                    }
                    // The keyboard is limited to non-negative numbers.
                    NumberKeyboardOptions numberKeyboardOptions = new NumberKeyboardOptions(SizeConstraint.NON_NEGATIVE, 0, 6);
                    int stable = StoreUiHelper.defaultIndex;
                    // The field width is the default padding converted through the current local
                    // density, plus 48.
                    Modifier modifier2Q = SizeModifiers.width(Modifier.Companion, Density.of((androidx.compose.ui.unit.Density) composerImpl2.consume(CompositionLocalsKt.getLocalDensity())).toPx2(StoreUiHelper.defaultPadding) + 48.0F);
                    // Focusing the field selects all of its text, so typing replaces the value
                    // instead of appending to it.
                    RichTextComponents.showTextInputField(null, this.text, function12, false, false, null, null, composableLambda, null, null, numberKeyboardOptions, FocusBehavior.SELECT_ALL_ON_FOCUS, null, false, false, false, modifier2Q, null, null, composerImpl2, 0, 1769856, 812921);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
        }
    }

    /**
     * Its range bounds the kind 0 control and its unit's icon decides the kind 1 icon branch.
     */
    public final ChannelSpec spec;
    public final String text;
    public final Function1 onChange;
    /**
     * Either 0 or 1, fixed by which constructor ran.
     */
    public final int kind;
}
