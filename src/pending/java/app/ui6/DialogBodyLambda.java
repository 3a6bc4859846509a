/*
 * Composable two-argument lambda with two variants chosen by the constructor. Variant 0 draws a
 * width-limited drawer sheet inside a box and starts an effect that depends on a shared open flag.
 * Variant 1 forwards its stored arguments to DatePickerContent.render. The ten fields act as
 * positional slots whose types depend on the variant, so invoke casts each slot to match its
 * branch.
 */
package app.ui6;

import app.calendar.CalendarModel;
import app.compose3.CloseWhenClosedCoroutine;
import app.compose3.DelayedFlagSetter;
import androidx.compose.foundation.layout.BoxScope;
import app.layout.compose.SizeModifiers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import gestures.SheetInsets;
import d4.ColorFormat;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.ui2.LibraryScreenLambda;
import app.ui8.ChartAnimationState;
import app.ui8.ChartMode;
import material.DateFormatter;
import material.DatePickerColors;
import material.DatePickerContent;
import material.DrawerSheets;
import material.SelectableDates;
import androidx.compose.foundation.lazy.LazyListState;
import ranges.ValueRange;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;
import ui.AlignmentConstants;
import androidx.compose.ui.Modifier;
import app.units2.DrawScope;
import app.values.Unit2;

public final class DialogBodyLambda implements Function2 {
    public final int variant;
    /**
     * Slot names do not describe their contents. For example, modifier holds a Function0 in
     * variant 0 and a LazyListState in variant 1, and enabled holds an int that both variants pass
     * on.
     */
    public final Object crossinline;
    public final int enabled;
    public final Object modifier;
    public final Object modifierState;
    public final Object navigator;
    public final Object onDateSelected;
    public final Object onDismiss;
    public final Object onNext;
    public final Object onPrevious;
    public final Object contentAlignment;

    /**
     * Date picker form, which sets variant 1. The final int becomes the flags forwarded to render.
     */
    public DialogBodyLambda(LazyListState itemState, Long l, Function1 function1, Function1 function12, CalendarModel calendarModel, ValueRange valueRange, DateFormatter dateFormatter, SelectableDates selectableDates, DatePickerColors datePickerColors, int i) {
        this.variant = 1;
        this.modifier = itemState;
        this.modifierState = l;
        this.onDateSelected = function1;
        this.navigator = function12;
        this.onNext = calendarModel;
        this.contentAlignment = valueRange;
        this.onPrevious = dateFormatter;
        this.crossinline = selectableDates;
        this.onDismiss = datePickerColors;
        this.enabled = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Object obj4 = this.onDismiss;
        Object obj5 = this.crossinline;
        Object obj6 = this.onPrevious;
        Object obj7 = this.contentAlignment;
        Object obj8 = this.onNext;
        Object obj9 = this.navigator;
        Object obj10 = this.onDateSelected;
        Object obj11 = this.modifierState;
        Object obj12 = this.modifier;
        Unit2 unit2 = Unit2.INSTANCE;
        switch (i) {
            case 0:
                Function0 function0 = (Function0) obj12;
                BoxScope boxScope = (BoxScope) obj11;
                ChartAnimationState chartAnimationState = (ChartAnimationState) obj10;
                MutableState mutableState = (MutableState) obj9;
                DrawScope drawScope2 = (DrawScope) obj8;
                Function3 function3 = (Function3) obj7;
                Function2 function2 = (Function2) obj6;
                SheetInsets sheetInsets = (SheetInsets) obj5;
                ComposableLambda composableLambda = (ComposableLambda) obj4;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    // The fourth drawerSheet argument is true only when the flag holds true and
                    // function0 is non-null, so a null callback always gives false.
                    boolean z = ((Boolean) mutableState.getValue()).booleanValue() && function0 != null;
                    long j = ColorFormat.DEFAULT;
                    // The sheet is placed by AlignmentConstants.sheetAlignment within the box, and
                    // its width is capped at 384.
                    Modifier sheetModifier = SizeModifiers.limitWidth(boxScope.align(Modifier.Companion, AlignmentConstants.sheetAlignment), 384.0f);
                    // The sheet content is a remembered composable lambda that carries the draw
                    // scope, animation state, both slot lambdas, insets, int flags and the stored
                    // composable lambda.
                    DrawerSheets.drawerSheet(ComposableLambdaFactory.rememberComposableLambda(-716918985, new LibraryScreenLambda(drawScope2, chartAnimationState, function3, function2, sheetInsets, this.enabled, composableLambda), composerImpl), sheetModifier, chartAnimationState, z, j, ComponentsKt.localState, composerImpl, 221190);
                    // The flag is read again after the sheet call, so the choice of effect uses
                    // its current value.
                    boolean booleanValue = ((Boolean) mutableState.getValue()).booleanValue();
                    Object composerEmpty = Composer.Companion.getEmpty();
                    // When the flag is false, an effect keyed on the constant Unit runs
                    // DelayedFlagSetter with the animation state and the flag.
                    if (!booleanValue) {
                        composerImpl.startReplaceGroup(-285702182);
                        boolean changed = composerImpl.changed(chartAnimationState);
                        Object remembered = composerImpl.rememberedValue();
                        // DelayedFlagSetter is rebuilt only on first use or when the animation
                        // state instance changes.
                        if (changed || remembered == composerEmpty) {
                            remembered = new DelayedFlagSetter(chartAnimationState, mutableState, null, 1);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        ComposerUtils.launchedEffect(composerImpl, unit2, (Function2) remembered);
                        composerImpl.endReplaceGroup();
                        break;
                    } else {
                        // The two branches use separate group keys, so their remembered coroutines
                        // sit in distinct slots.
                        composerImpl.startReplaceGroup(-285524707);
                        // Here the current chart mode is the effect key, unlike Unit in the other
                        // branch.
                        ChartMode mode = chartAnimationState.currentMode();
                        // The coroutine is rebuilt when either the animation state or the close
                        // callback changes.
                        boolean changed2 = composerImpl.changed(chartAnimationState) | composerImpl.changed(function0);
                        Object remembered2 = composerImpl.rememberedValue();
                        if (changed2 || remembered2 == composerEmpty) {
                            remembered2 = new CloseWhenClosedCoroutine(chartAnimationState, function0, null, 1);
                            composerImpl.updateRememberedValue(remembered2);
                        }
                        ComposerUtils.launchedEffect(composerImpl, mode, (Function2) remembered2);
                        composerImpl.endReplaceGroup();
                        break;
                    }
                } else {
                    // When inputs are unchanged, the whole body is skipped and no effect is set
                    // up.
                    composerImpl.skipToGroupEnd();
                    break;
                }
            default:
                // Each slot is cast back to its date picker type, and bit 0 is set on the stored
                // flags before updateChangedFlags.
                DatePickerContent.render((LazyListState) obj12, (Long) obj11, (Function1) obj10, (Function1) obj9, (CalendarModel) obj8, (ValueRange) obj7, (DateFormatter) obj6, (SelectableDates) obj5, (DatePickerColors) obj4, (Composer) obj, ComposerUtils.updateChangedFlags(this.enabled | 1));
                break;
        }
        return unit2;
    }

    /**
     * Sheet form, which sets variant 0.
     */
    public DialogBodyLambda(Function0 function0, BoxScope boxScope, ChartAnimationState chartAnimationState, MutableState mutableState, DrawScope drawScope, Function3 function3, Function2 function2, SheetInsets sheetInsets, int i, ComposableLambda composableLambda) {
        this.variant = 0;
        this.modifier = function0;
        this.modifierState = boxScope;
        this.onDateSelected = chartAnimationState;
        this.navigator = mutableState;
        this.onNext = drawScope;
        this.contentAlignment = function3;
        this.onPrevious = function2;
        this.crossinline = sheetInsets;
        this.enabled = i;
        this.onDismiss = composableLambda;
    }
}
