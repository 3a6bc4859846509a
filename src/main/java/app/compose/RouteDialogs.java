/*
 * Builds sheet dialogs on top of ActionDialogKt.showSheetContent: a list picker, a form dialog and
 * a slider dialog, plus showIntSlider, a slider body that maps a set of int options onto slider
 * positions. Each function opens a restart group and builds a dirty mask from its parameters. It
 * skips its body when every parameter reads unchanged, and on exit registers a lambda that
 * re-calls it with the same arguments. The slider dialog keeps the chosen value and the enabled
 * flag in rememberSaveable state. It hands both to two remembered composable lambdas, one for the
 * body and one for the buttons.
 */
package app.compose;

import app.compose.SharedStateHolder;

import kotlin.collections.ArraysKt;

import androidx.compose.ui.text.font.FontWeight;

import app.compose3.ActionDialogKt;

import app.data.CallbackDispatcher;

import app.dashboard.edit.ComposeContentLambda;

import app.dispatch.ScreenLambda;

import androidx.compose.ui.node.ComposeUiNode;

import app.form.FormFieldState;

import zc.AppHelpers;

import androidx.compose.foundation.layout.BoxKt;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.platform.FactoryFunction;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.runtime.saveable.RememberSaveableKt;

import kotlin.ranges.ClosedFloatingPointRange;

import androidx.compose.ui.text.style.TextAlign;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.RichTextComponents;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.ui.layout.MeasurePolicy;

import util.ThrowHelpers;

/**
 * Abstract, so it cannot be instantiated directly. All its members are static.
 */
public abstract class RouteDialogs {


    /**
     * Shows a sheet whose body is SectionContent, built from arrayList, selectedIndex, onSelect
     * and onDismiss, and whose buttons come from DialogContentLambda. changed gives each parameter
     * a three-bit slot starting at bit 1. The code below fills the slots the caller left at 0 with
     * 4 when the argument changed and 2 when it did not.
     */
    public static final void showTrackList(AnnotatedText annotatedText, ArrayList arrayList, int selectedIndex, Function1 onSelect, Function0 onDismiss, ContentHolder contentHolder, Composer composer, int changed) {
        int dirty;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-227090401);
        // Collects which parameters changed since the last composition
        if ((changed & 6) == 0) {
            // When the caller sets bit 8 of this slot, the argument is compared by instance with
            // changedInstance. Otherwise it is compared by equality with changed.
            dirty = (((changed & 8) == 0 ? composerImpl.changed(annotatedText) : composerImpl.changedInstance(annotatedText)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= ((changed & 64) == 0 ? composerImpl.changed(arrayList) : composerImpl.changedInstance(arrayList)) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerImpl.changed(selectedIndex) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composerImpl.changedInstance(onSelect) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= composerImpl.changedInstance(onDismiss) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            dirty |= ((262144 & changed) == 0 ? composerImpl.changed(contentHolder) : composerImpl.changedInstance(contentHolder)) ? 131072 : 65536;
        }
        // The test is false only when bit 0 is clear and the unchanged bit (2) is set in all six
        // slots. For example, if only selectedIndex changed, its slot holds 4, the tested bit
        // reads 0, and the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (74899 & dirty) != 74898)) {
            // rememberComposableLambda keys each lambda by the given integer. The same key on
            // every composition lets the lambda be reused instead of rebuilt.
            ComposableLambdaImpl content = (ComposableLambdaImpl) ComposableLambdaFactory.rememberComposableLambda(1403022392, new SectionContent(arrayList, selectedIndex, onSelect, onDismiss, 0), composerImpl);
            ComposableLambdaImpl buttons = (ComposableLambdaImpl) ComposableLambdaFactory.rememberComposableLambda(-800073431, new DialogContentLambda(0, onDismiss), composerImpl);
            // Shifting by 12 moves onDismiss's slot (bits 13-15) to bits 1-3 and contentHolder's
            // slot (bits 16-18) to bits 4-6, matching showSheetContent's first two parameters.
            // dirty << 6 moves annotatedText's slot into the third parameter's slot.
            int shifted = dirty >> 12;
            ActionDialogKt.showSheetContent(onDismiss, contentHolder, annotatedText, null, content, buttons, false, 0L, 0L, null, composerImpl, (shifted & 112) | ((shifted & 14) | 221184) | 512 | ((dirty << 6) & 896), 968);
        } else {
            // Nothing relevant changed, so the previously emitted content is kept.
            composerImpl.skipToGroupEnd();
        }
        // When a scope is returned, it gets a lambda that re-calls this function with the caller's
        // original changed mask rather than the computed dirty one.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ScreenContentLambda(annotatedText, arrayList, selectedIndex, onSelect, onDismiss, contentHolder, changed));
        }
    }

    /**
     * Shows a sheet whose body is ScreenLambda over formFieldState and whose buttons are
     * ComposeLambda with onConfirm, onDismiss and the latest value from formFieldState.resultFlow.
     * Unlike showTrackList, it ORs a fresh comparison for every parameter into dirty, whatever the
     * caller reported.
     */
    public static final void showItemDialog(AnnotatedText annotatedText, FormFieldState formFieldState, Function0 onConfirm, Function0 onDismiss, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(2113414254);
        int dirty = changed | (composerImpl.changedInstance(annotatedText) ? 4 : 2) | (composerImpl.changed(formFieldState) ? 32 : 16)
                | (composerImpl.changedInstance(onConfirm) ? 256 : 128) | (composerImpl.changedInstance(onDismiss) ? 2048 : 1024);
        // The body is skipped only when bit 0 is clear and all four slots carry their unchanged
        // bit.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 1171) != 1170)) {
            // Collecting resultFlow as state makes the dialog recompose when a new result is
            // emitted, so the button lambda always receives the current value.
            androidx.compose.runtime.State collectAsState = ComposerUtils.collectAsState(formFieldState.resultFlow, composerImpl, 0, 1);
            // (dirty >> 9) & 14 moves onDismiss's slot (bits 10-12) to the first parameter. (dirty
            // << 6) & 896 moves annotatedText's slot into the third.
            ActionDialogKt.showSheetContent(onDismiss, null, annotatedText, null, ComposableLambdaFactory.rememberComposableLambda(-780819193, new ScreenLambda(formFieldState, 2), composerImpl), ComposableLambdaFactory.rememberComposableLambda(259732088, new ComposeLambda(0, onConfirm, onDismiss, collectAsState), composerImpl), false, 0L, 0L, null, composerImpl, ((dirty >> 9) & 14) | 221696 | ((dirty << 6) & 896), 970);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda carries the original changed mask and all four arguments.
            scope.updateScope((kotlin.jvm.functions.Function2) new ComposeContentLambda(changed, 1, annotatedText, formFieldState, onConfirm, onDismiss));
        }
    }

    /**
     * Emits, in order, an optional enable toggle, optional custom content for value, an optional
     * text label, and a slider whose positions are indexes into values. Each optional part is
     * omitted when its parameter is null. The null and non-null cases use different replaceable
     * group keys, so the slot table stays aligned when a parameter switches between null and
     * non-null.
     */
    public static final void showIntSlider(int[] values, int value, Function1 labelProvider, Function3 content, SharedStateHolder sharedStateHolder, boolean enabled, Function1 onToggle, Function1 onValueSelect, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(2011013788);
        // Every one of the eight slots gets a fresh changed or unchanged bit here, ORed over the
        // caller's mask.
        int dirty = changed | (composerImpl.changedInstance(values) ? 4 : 2) | (composerImpl.changed(value) ? 32 : 16)
                | (composerImpl.changedInstance(labelProvider) ? 256 : 128) | (composerImpl.changedInstance(content) ? 2048 : 1024)
                | (composerImpl.changedInstance(sharedStateHolder) ? 16384 : 8192) | (composerImpl.changed(enabled) ? 131072 : 65536)
                | (composerImpl.changedInstance(onToggle) ? 1048576 : 524288) | (composerImpl.changedInstance(onValueSelect) ? 8388608 : 4194304);
        // The body is skipped only when bit 0 is clear and all eight slots carry their unchanged
        // bit.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (4793491 & dirty) != 4793490)) {
            if (sharedStateHolder == null) {
                composerImpl.startReplaceableGroup(-386760149);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceableGroup(-386760148);
                // The toggle's label is the holder's target, cast to AnnotatedText. (dirty >> 12)
                // & 112 moves enabled's slot (bits 16-18) to bits 4-6, and (dirty >> 12) & 896
                // moves onToggle's slot (bits 19-21) to bits 7-9, matching showEnableToggle's
                // second and third parameters.
                RichTextComponents.showEnableToggle((AnnotatedText) sharedStateHolder.target, enabled, onToggle, false, null, composerImpl, 8 | ((dirty >> 12) & 112) | ((dirty >> 12) & 896), 24);
                composerImpl.endReplaceGroup();
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            if (content == null) {
                composerImpl.startReplaceableGroup(-386591044);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceableGroup(-386591043);
                Modifier padding = ComposeTheme.padding(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f), 0.0f, 16.0f, 1);
                MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                androidx.compose.runtime.CompositionLocalMap currentLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier materialize = ComposedModifierKt.materializeModifier(composerImpl, padding);
                ComposeUiNode.Companion.getConstructor().getClass();
                // The box node is created on first insertion and reused afterwards. Its measure
                // policy, composition locals, key hash and modifier are written before the content
                // runs inside it.
                composerImpl.startNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                } else {
                    composerImpl.useNode();
                }
                ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposerUtils.set(composerImpl, currentLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                ComposerUtils.set(composerImpl, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                ComposerUtils.applyNodeAssertion(composerImpl);
                ComposerUtils.set(composerImpl, materialize, ComposeUiNode.Companion.getSetModifier());
                // (dirty >> 3) & 14 moves value's slot (bits 4-6) into the slot of content's first
                // argument.
                content.invoke(Integer.valueOf(value), composerImpl, (dirty >> 3) & 14);
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            }
            if (labelProvider == null) {
                composerImpl.startReplaceableGroup(-386344656);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceableGroup(-386344655);
                // The label in the medium weight of Material's label styles, centred (TextAlign value 3,
                // the third of TextAlign.values(): Left, Right, Center, Justify, Start, End).
                ComponentsKt.StyledLabel(new AnnotatedText((String) labelProvider.invoke(Integer.valueOf(value)), null, 0L, 0L, null, 254), 0L, null, 0L, null, FontWeight.Companion.getMedium(), null, 0L, TextAlign.Companion.values().get(2), 0L, 0, false, 0, 0, null, null, false, SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f), composerImpl, 196616, 100663296, 261598);
                composerImpl.endReplaceGroup();
            }
            // indexOf returns -1 when value is not in values, and position then falls back to 0.
            // For example, values {5, 10, 20} with value 10 gives position 1.0, while value 15
            // gives 0.0.
            int indexOf = ArraysKt.indexOf(values, value);
            float position = indexOf >= 0 ? indexOf : 0;
            // (29360128 & dirty) == 8388608 reads onValueSelect's slot (bits 22-24) as changed.
            // The callback is rebuilt when values or onValueSelect changed, or when nothing has
            // been remembered yet, so the slider always uses the current callback.
            boolean callbackChanged = composerImpl.changedInstance(values) | (29360128 & dirty) == 8388608;
            Object remembered = composerImpl.rememberedValue();
            if (callbackChanged || remembered == Composer.Companion.getEmpty()) {
                // The remembered callback bundles onValueSelect with values, and the slider
                // receives it as its change handler.
                remembered = new CallbackDispatcher(17, onValueSelect, values);
                composerImpl.updateRememberedValue(remembered);
            }
            Function1 onValueChange = (Function1) remembered;
            // The range end is at least 1. Values {7} gives range 0..1 and 0 as the count passed
            // next. Values {5, 10, 20} gives 0..2 and 1.
            int rangeEnd = Math.max(values.length - 1, 1);
            ClosedFloatingPointRange sliderSteps = kotlin.ranges.RangesKt.rangeTo(0.0f, (float) rangeEnd);
            // (dirty >> 3) & 57344 moves enabled's slot (bits 16-18) into bits 13-15, the fifth
            // parameter's slot.
            ComponentsKt.StyledText(position, onValueChange, sliderSteps, Math.max(values.length - 2, 0), enabled, AppHelpers.applyVerticalPadding(modifierCompanion, 8.0f, 16.0f, 3), composerImpl, (dirty >> 3) & 57344, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda carries all eight arguments.
            scope.updateScope(new ComposableLambda(values, value, labelProvider, content, sharedStateHolder, enabled, onToggle, onValueSelect, changed));
        }
    }

    /**
     * Shows a slider dialog. The chosen value and the enabled flag live in rememberSaveable state,
     * seeded from value and from sharedStateHolder. The body lambda gets that state plus values,
     * labelProvider, content and the holder. The button lambda gets onValueChange, both states and
     * onDismiss. defaults bit 16 marks content as omitted and bit 32 marks sharedStateHolder as
     * omitted; an omitted parameter is treated as null.
     */
    public static final void showSliderDialog(AnnotatedText annotatedText, int[] values, int value, Function1 labelProvider, Function3 content, SharedStateHolder sharedStateHolder, Function2 onValueChange, Function0 onDismiss, Composer composer, int changed, int defaults) {
        Function3 activeContent;
        SharedStateHolder activeHolder;
        int dirty;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(898904969);
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.changed(annotatedText) : composerImpl.changedInstance(annotatedText)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerImpl.changedInstance(values) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerImpl.changed(value) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composerImpl.changedInstance(labelProvider) ? 2048 : 1024;
        }
        // An omitted parameter gets both bits of its slot set (24576 for content), so its
        // unchanged bit is present and it never forces the body to run.
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= composerImpl.changedInstance(content) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((196608 & changed) == 0) {
            dirty |= ((262144 & changed) == 0 ? composerImpl.changed(sharedStateHolder) : composerImpl.changedInstance(sharedStateHolder)) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onValueChange) ? 1048576 : 524288;
        }
        if ((12582912 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onDismiss) ? 8388608 : 4194304;
        }
        // Same eight-slot skip test as showIntSlider.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 4793491) != 4793490)) {
            // Parameters with a set default bit fall back to null
            if ((defaults & 16) != 0) {
                activeContent = null;
            } else {
                activeContent = content;
            }
            if ((defaults & 32) != 0) {
                activeHolder = null;
            } else {
                activeHolder = sharedStateHolder;
            }
            // values must be non-empty. An empty array is reported through ThrowHelpers.illegalArgument and no dialog is
            // shown.
            if (values.length == 0) {
                ThrowHelpers.illegalArgument("SliderDialog requires a non-empty values array");
                return;
            }
            // The saved value is keyed on value, so a new value from the caller discards the saved
            // one and reseeds the state through BoundLambda.
            Object[] valueKeys = {Integer.valueOf(value)};
            // (dirty & 896) == 256 reads value's slot as changed. The initializer is rebuilt when
            // values or value changed, or when nothing has been remembered yet.
            boolean valueChanged = composerImpl.changedInstance(values) | (dirty & 896) == 256;
            Object rememberedValue = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (valueChanged || rememberedValue == empty) {
                rememberedValue = new BoundLambda(values, value, 0);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            MutableIntState valueState = (MutableIntState) RememberSaveableKt.rememberSaveable(valueKeys, null, null, (Function0<Object>) rememberedValue, composerImpl, 0, 6);
            // The enabled state is keyed on the holder's active flag, or on null when there is no
            // holder, so a change to active from outside reseeds it.
            Object[] enabledKeys = {activeHolder != null ? Boolean.valueOf(activeHolder.active) : null};
            // (458752 & dirty) == 131072 reads the holder's slot (bits 16-18) as changed. When bit
            // 262144 is set, instance identity is checked as well.
            boolean holderChanged = (458752 & dirty) == 131072 || ((dirty & 262144) != 0 && composerImpl.changedInstance(activeHolder));
            Object rememberedEnabled = composerImpl.rememberedValue();
            if (holderChanged || rememberedEnabled == empty) {
                rememberedEnabled = new FactoryFunction(activeHolder, 12);
                composerImpl.updateRememberedValue(rememberedEnabled);
            }
            MutableState enabledState = (MutableState) RememberSaveableKt.rememberSaveable(enabledKeys, null, null, (Function0<Object>) rememberedEnabled, composerImpl, 0, 6);
            // (dirty >> 21) & 14 moves onDismiss's slot (bits 22-24) into the first parameter's
            // slot. (dirty << 6) & 896 moves annotatedText's slot into the third.
            ActionDialogKt.showSheetContent(onDismiss, null, annotatedText, null, ComposableLambdaFactory.rememberComposableLambda(-1591018480, new LibraryScreenLambda(0, valueState, values, labelProvider, activeContent, activeHolder, enabledState), composerImpl), ComposableLambdaFactory.rememberComposableLambda(2116510399, new ComposeContentLambda(onValueChange, enabledState, valueState, onDismiss, 2), composerImpl), false, 0L, 0L, null, composerImpl, ((dirty << 6) & 896) | 221696 | ((dirty >> 21) & 14), 970);
            // Writing the resolved values back means the restart lambda passes null for omitted
            // parameters. defaults is passed along too, so they resolve the same way again.
            sharedStateHolder = activeHolder;
            content = activeContent;
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restart lambda carries the caller's original changed and defaults masks.
            scope.updateScope(new DialogLambda(annotatedText, values, value, labelProvider, content, sharedStateHolder, onValueChange, onDismiss, changed, defaults));
        }
    }
}
