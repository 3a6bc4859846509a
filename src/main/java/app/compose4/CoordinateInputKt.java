/*
 * Compose building blocks for entering a coordinate: a one-line text field, a pair of labelled
 * decimal fields, a UTM editor (easting, northing, zone 1 to 60, hemisphere), a latitude/longitude
 * editor whose rows follow a CoordinateFormat2, and formatCoordinate, which splits a degree value
 * into one, two or three formatted strings. Every composable builds a dirty mask from the caller's
 * changed bits and the composer's own comparisons, skips its body when all checked parameters
 * report unchanged, and registers a restarter so it can be recomposed alone. The editors keep
 * their text in rememberSaveable states plus an edited flag. Both are handed to remembered input
 * handlers and to an effect built with onValueChange. Layout nodes are emitted by hand in a fixed
 * order: start a reusable node, create or reuse it, set measure policy, composition locals, key
 * hash and modifier, emit the children, then end the node.
 */
package app.compose4;

import runtime.ComposerUtils;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.listeners2.ItemClickAction;
import app.colorpicker.IntStringCallback;
import app.compose.lambda.ComposableInvoker;
import app.context.FormatUtils;
import app.coordinate.CoordinateFormat2;
import app.effects.EffectLambda;
import app.filemanager2.DispatchFunction;
import app.form.FormFieldState;
import app.calendar.ScreenContentLambda;
import app.loading.ComposableWrapper;
import app.locus.ui.CrsTransforms;
import app.optionrow.OptionRowRestarter;
import app.pointdraw.ComposeContentFunction;
import app.poi.PoiLambda;
import app.settings.ui.ScaffoldContentLambda;
import app.state.StringStateFactory;
import app.ui2.DispatchLambda;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.DecimalKeyboardOptions;
import app.ui6.FocusBehavior;
import app.ui6.NumberKeyboardOptions;
import app.ui6.RichTextComponents;
import app.ui6.SizeConstraint;
import app.ui6.TextFieldParams;

import changelog.LinkButtonContent;

import app.ui6.KeyboardInputOptions;

import androidx.compose.foundation.layout.RowKt;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;

import datastore.MessageFormatter;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;

import java.util.Iterator;
import java.util.List;

import weltatra.android.locus.R;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

public abstract class CoordinateInputKt {
    /**
     * Saver pair for the part lists of LatLonInput, in the order SaverKt.Saver takes them: the
     * save function first, then the restore function. Both latitude and longitude lists are passed
     * through it to rememberSaveable, so their SnapshotStateList contents are written out and
     * rebuilt by these two functions rather than by the default saver.
     */
    public static final androidx.compose.runtime.saveable.Saver coordSaver = androidx.compose.runtime.saveable.SaverKt.Saver(new ComposeContentFunction(4, (byte) 0), new PoiLambda(4));

    /**
     * Fixed two-option dropdown (N or S), 72 wide. selected occupies the first three-bit slot of
     * the dirty mask and onSelected the second. The body is skipped only when both report
     * unchanged.
     */
    public static final void HemisphereSelector(String selected, kotlin.jvm.functions.Function1 onSelected, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-319869641);
        // Each parameter owns three bits: the composer reports 4 for a different value or 2 for
        // the same one in slot 0, and 32 or 16 in slot 1. Unlike the other composables here, both
        // comparisons always run, even when the caller already filled those slots.
        int dirty = changed | (composerImpl.changed(selected) ? 4 : 2) | (composerImpl.changedInstance(onSelected) ? 32 : 16);
        // 0x13 keeps bit 0 plus the "same" bit of each slot, and 18 is 16 + 2. Example: selected
        // changes, so slot 0 holds 4 instead of 2, the masked value is 16, and the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x13) != 18)) {
            // The option list is rebuilt on every run of the body; only its contents reach the
            // dropdown.
            List hemispheres = CollectionsKt.listOf(new String[]{"N", "S"});
            // rememberedValue returns the Empty marker only on first composition. The lambda is
            // stored then and reused, and no key ever replaces it.
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (remembered == empty) {
                remembered = new PoiLambda(8);
                composerImpl.updateRememberedValue(remembered);
            }
            kotlin.jvm.functions.Function1 optionText = (kotlin.jvm.functions.Function1) remembered;
            Object remembered2 = composerImpl.rememberedValue();
            // Same pattern as above, but for the second per-option function that
            // showSelectableList takes in its eighth position.
            if (remembered2 == empty) {
                remembered2 = new PoiLambda(9);
                composerImpl.updateRememberedValue(remembered2);
            }
            kotlin.jvm.functions.Function1 optionExtra = (kotlin.jvm.functions.Function1) remembered2;
            // Same 72 width as the label box in PaddedContainer and the hemisphere dropdown in
            // OptionRow, so the selector lines up with the labels above it.
            androidx.compose.ui.Modifier modifier = SizeModifiers.width(androidx.compose.ui.Modifier.Companion, 72.0F);
            // Shifting by one slot moves selected's bits from slot 0 to slot 1 and onSelected's
            // from slot 1 to slot 2. These are their positions as the second and third arguments
            // of showSelectableList, and the masks 0x70 and 0x380 keep only those two slots.
            int shifted = dirty << 3;
            ComponentsKt.showSelectableList(hemispheres, selected, onSelected, optionText, false, null, null, optionExtra, null,
                    false, false, modifier, composerImpl, shifted & 0x70 | 0x30c00c06 | shifted & 0x380, 54, 368);
        } else {
            // Skipped: the composer keeps the nodes and slots from the last run unchanged.
            composerImpl.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing read here can invalidate the group. Otherwise
        // the LinkButtonContent given to the scope holds the same arguments and the original
        // changed bits, so this function can be re-run on its own.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new LinkButtonContent(changed, selected, onSelected));
        }
    }

    /**
     * Box 72 wide with a 16 padding value, content aligned to centre-start. It wraps the label of
     * LabeledField and CoordinateCard so all labels take the same width.
     */
    public static final void PaddedContainer(androidx.compose.runtime.internal.ComposableLambda content, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1280801824);
        int dirty;
        // Caller bits in slot 0 are trusted when present; the composer is asked about content only
        // when that slot is empty.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(content) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Mask 3 keeps bit 0 and content's "same" bit; the body is skipped only when the result is
        // 2.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 3) != 2)) {
            // Padding gets 16 as its first value and 0 for the other three. The trailing argument
            // is passed through as given.
            androidx.compose.ui.Modifier paddedModifier = SizeModifiers.padding(SizeModifiers.width(androidx.compose.ui.Modifier.Companion, 72.0F), 16.0F, 0.0F, 0.0F, 0.0F, 14);
            // The second argument false means the box does not pass its minimum constraints on to
            // the child.
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getCenterStart(), false);
            // Key hash, locals and materialized modifier are collected before the node opens,
            // because the setters below write them into it.
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, paddedModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            // Between startReusableNode and endNode, the first composition (inserting) builds a
            // new layout node from the constructor. Later runs call useNode to reuse the existing
            // one, so the node keeps its identity across recompositions.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            // Measure policy, locals, key hash and modifier are set in this order, with the node
            // assertion between key hash and modifier, just as in every other node emitted in this
            // class.
            ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // The content is emitted into the box node, which is then closed.
            content.invoke(composerImpl, Integer.valueOf(dirty & 0xe));
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restarter carries content and the original changed bits, not dirty, so a restart
            // recomputes the comparisons itself.
            scope.updateScope(new ScaffoldContentLambda(content, changed, 9));
        }
    }

    /**
     * Single full-width text field whose text lives in a saveable state seeded from text. An
     * edited flag is kept beside it, and an effect is built from onValueChange, onBind and both
     * states.
     */
    public static final void CoordinateTextField(String text, boolean autoFocus, kotlin.jvm.functions.Function1 onValueChange, kotlin.jvm.functions.Function1 onBind,
            androidx.compose.runtime.Composer composer, int changed) {
        // getClass on each non-null parameter throws NullPointerException for null before any
        // group is started, so a null argument never leaves a half-open group.
        text.getClass();
        onValueChange.getClass();
        onBind.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(712028850);
        int dirty;
        // Each slot is filled from the composer only when the caller left it empty: text in slot
        // 0, autoFocus in slot 1, onValueChange in slot 2, onBind in slot 3.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(autoFocus) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onValueChange) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onBind) ? 2048 : 1024;
        }
        // 0x493 keeps bit 0 and the four "same" bits; 1170 = 2 + 16 + 128 + 1024, so any parameter
        // reported different makes the body run.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x493) != 1170)) {
            Object[] noInputs = new Object[0];
            // True only when slot 0 holds 4, the "different" code for text. That forces a new
            // initial-value factory below.
            boolean textChanged = (dirty & 0xe) == 4;
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // The factory is replaced when text differs or on first composition. rememberSaveable
            // with an empty input array does not re-run its initializer on recomposition, so a new
            // factory seeds textState only when no value is held or restored yet.
            if (textChanged || remembered == empty) {
                remembered = new StringStateFactory(text, 5);
                composerImpl.updateRememberedValue(remembered);
            }
            MutableState textState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs, null, null, (kotlin.jvm.functions.Function0<Object>) remembered, composerImpl, 0, 6);
            Object[] noInputs2 = new Object[0];
            Object remembered2 = composerImpl.rememberedValue();
            if (remembered2 == empty) {
                // The factory for the edited flag has no key and is created once.
                remembered2 = new ItemClickAction(24);
                composerImpl.updateRememberedValue(remembered2);
            }
            MutableState editedState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs2, null, null, (kotlin.jvm.functions.Function0<Object>) remembered2, composerImpl, 48, 6);
            // The effect lambda is rebuilt when onValueChange (slot 2) or onBind (slot 3) report
            // different, or when either state object is not the one remembered last time.
            boolean effectChanged = ((dirty & 0x380) == 256) | composerImpl.changed(editedState) | ((dirty & 0x1c00) == 2048)
                    | composerImpl.changed(textState);
            Object remembered3 = composerImpl.rememberedValue();
            if (effectChanged || remembered3 == empty) {
                remembered3 = new EffectLambda(onValueChange, onBind, editedState, textState, 17);
                composerImpl.updateRememberedValue(remembered3);
            }
            kotlin.jvm.functions.Function1 effect = (kotlin.jvm.functions.Function1) remembered3;
            // The key is Unit.INSTANCE, a constant, so the effect's key never changes between
            // recompositions; only the remembered lambda above can differ.
            ComposerUtils.disposableEffect(Unit.INSTANCE, effect, composerImpl);
            // Reading the state value during composition subscribes this restart group to it, so
            // an edit to textState recomposes this function.
            String value = (String) textState.getValue();
            boolean handlerChanged = composerImpl.changed(textState) | composerImpl.changed(editedState);
            Object remembered4 = composerImpl.rememberedValue();
            // The input handler closes over both states and is rebuilt only when either state
            // object changes.
            if (handlerChanged || remembered4 == empty) {
                remembered4 = new TextInputHandler(textState, editedState, 3);
                composerImpl.updateRememberedValue(remembered4);
            }
            // Full-width field; autoFocus picks AUTO_FOCUS or NONE. The TextFieldParams values and
            // trailing integers are passed through as given.
            RichTextComponents.showTextInputField(null, value, (kotlin.jvm.functions.Function1) remembered4, false, false, null, null, null, null, null,
                    new TextFieldParams(Integer.MAX_VALUE, 1, 7, null), autoFocus ? FocusBehavior.AUTO_FOCUS : FocusBehavior.NONE, null,
                    false, false, false, SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F), null, null, composerImpl, 0, 12582912, 911353);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restarter holds all four arguments and the original changed bits.
            scope.updateScope(new ComposableWrapper(text, autoFocus, onValueChange, onBind, changed));
        }
    }

    /**
     * Column of two LabeledFields, one per value. Each field has its own saveable text state, and
     * the two share one edited flag and one effect that sees both states. allowNegative decides
     * whether either keyboard accepts a minus sign.
     */
    public static final void CoordinatePairInput(androidx.compose.runtime.internal.ComposableLambda firstLabel, androidx.compose.runtime.internal.ComposableLambda secondLabel, String firstSuffix, String secondSuffix,
            boolean allowNegative, String firstValue, String secondValue, boolean autoFocus, kotlin.jvm.functions.Function1 onValueChange,
            kotlin.jvm.functions.Function2 onBind, androidx.compose.runtime.Composer composer, int changed) {
        onValueChange.getClass();
        onBind.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1914399726);
        int dirty;
        // Ten parameters fill ten slots: firstLabel in slot 0 (bits 1 to 3) through onBind in slot
        // 9 (bits 28 to 30). Each slot is asked of the composer only when the caller left it
        // empty.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(firstLabel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(secondLabel) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(firstSuffix) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(secondSuffix) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(allowNegative) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= composerImpl.changed(firstValue) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composerImpl.changed(secondValue) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composerImpl.changed(autoFocus) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onValueChange) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= composerImpl.changedInstance(onBind) ? 536870912 : 268435456;
        }
        // 0x12492493 keeps bit 0 and the "same" bit of all ten slots; 306783378 is every one of
        // those "same" bits set.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x12492493) != 306783378)) {
            Object[] noInputs = new Object[0];
            // firstValue sits in slot 5 (mask 0x70000); 131072 is its "different" code, which
            // forces a new seed factory.
            boolean firstValueChanged = (dirty & 0x70000) == 131072;
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (firstValueChanged || remembered == empty) {
                remembered = new StringStateFactory(firstValue, 6);
                composerImpl.updateRememberedValue(remembered);
            }
            // Same rule as in CoordinateTextField: with no inputs, a new factory seeds firstState
            // only when no value is held yet.
            MutableState firstState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs, null, null, (kotlin.jvm.functions.Function0<Object>) remembered, composerImpl, 0, 6);
            Object[] noInputs2 = new Object[0];
            // secondValue sits in slot 6 (mask 0x380000); 1048576 is its "different" code.
            boolean secondValueChanged = (dirty & 0x380000) == 1048576;
            Object remembered2 = composerImpl.rememberedValue();
            if (secondValueChanged || remembered2 == empty) {
                remembered2 = new StringStateFactory(secondValue, 7);
                composerImpl.updateRememberedValue(remembered2);
            }
            MutableState secondState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs2, null, null, (kotlin.jvm.functions.Function0<Object>) remembered2, composerImpl, 0, 6);
            Object[] noInputs3 = new Object[0];
            Object remembered3 = composerImpl.rememberedValue();
            if (remembered3 == empty) {
                // The edited-flag factory is created once and shared by both field handlers below.
                remembered3 = new ItemClickAction(26);
                composerImpl.updateRememberedValue(remembered3);
            }
            MutableState editedState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs3, null, null, (kotlin.jvm.functions.Function0<Object>) remembered3, composerImpl, 48, 6);
            SizeConstraint constraint;
            // One constraint serves both keyboards, so the two fields always agree on whether
            // negatives are allowed.
            if (allowNegative) {
                constraint = SizeConstraint.ALL;
            } else {
                constraint = SizeConstraint.NON_NEGATIVE;
            }
            // 0x70000000 == 536870912 tests onBind (slot 9) for "different" and 0xe000000 ==
            // 67108864 does the same for onValueChange (slot 8). A change to any of the three
            // state objects also rebuilds the effect.
            boolean effectChanged = ((dirty & 0x70000000) == 536870912) | ((dirty & 0xe000000) == 67108864)
                    | composerImpl.changed(editedState) | composerImpl.changed(firstState) | composerImpl.changed(secondState);
            Object remembered4 = composerImpl.rememberedValue();
            if (effectChanged || remembered4 == empty) {
                remembered4 = new DispatchLambda(onValueChange, onBind, editedState, firstState, secondState, 11);
                composerImpl.updateRememberedValue(remembered4);
            }
            kotlin.jvm.functions.Function1 effect = (kotlin.jvm.functions.Function1) remembered4;
            ComposerUtils.disposableEffect(Unit.INSTANCE, effect, composerImpl);
            // Column stacked from the top, children aligned to the start.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, androidx.compose.ui.Modifier.Companion);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, columnPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // Read during composition, so edits to firstState recompose this function and refresh
            // the field's text.
            String firstText = (String) firstState.getValue();
            boolean firstHandlerChanged = composerImpl.changed(firstState) | composerImpl.changed(editedState);
            Object remembered5 = composerImpl.rememberedValue();
            if (firstHandlerChanged || remembered5 == empty) {
                remembered5 = new TextInputHandler(firstState, editedState, 6);
                composerImpl.updateRememberedValue(remembered5);
            }
            // Flag trace: firstLabel's bits stay in slot 0. firstSuffix's slot 2 bits (0x380)
            // shift left by 6 to slot 4 (0xe000), the suffix position of LabeledField. autoFocus's
            // slot 7 bits (0x1c00000) shift right by 6 to slot 5 (0x70000).
            LabeledField(firstLabel, firstText, (kotlin.jvm.functions.Function1) remembered5, new DecimalKeyboardOptions(constraint, 6, 4), firstSuffix,
                    autoFocus, composerImpl, dirty & 0xe | dirty << 6 & 0xe000 | dirty >> 6 & 0x70000);
            String secondText = (String) secondState.getValue();
            boolean secondHandlerChanged = composerImpl.changed(secondState) | composerImpl.changed(editedState);
            Object remembered6 = composerImpl.rememberedValue();
            if (secondHandlerChanged || remembered6 == empty) {
                remembered6 = new TextInputHandler(secondState, editedState, 7);
                composerImpl.updateRememberedValue(remembered6);
            }
            // secondLabel's slot 1 bits shift right by 3 to slot 0, and secondSuffix's slot 3 bits
            // (0x1c00) shift left by 3 to slot 4. Slot 5 gets a fixed value because autoFocus here
            // is the literal false, so only the first field can take focus automatically.
            LabeledField(secondLabel, secondText, (kotlin.jvm.functions.Function1) remembered6, new DecimalKeyboardOptions(constraint, 7, 4), secondSuffix,
                    false, composerImpl, dirty >> 3 & 0xe | 0x30000 | dirty << 3 & 0xe000);
            // Closes the column node opened before the two fields.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ComposableHolder(firstLabel, secondLabel, firstSuffix, secondSuffix, allowNegative, firstValue,
                    secondValue, autoFocus, onValueChange, onBind, changed));
        }
    }

    /**
     * Full-width row: the card label in a 72-wide PaddedContainer, a state-backed text field
     * weighted 1 that takes the remaining width, then a 16 spacer.
     */
    public static final void CoordinateCard(FormFieldState fieldState, androidx.compose.runtime.Composer composer, int changed) {
        // The label is read before the null check on fieldState, so it is taken even when the call
        // then throws.
        androidx.compose.runtime.internal.ComposableLambda label = CoordinateInputLabels.cardLabel;
        fieldState.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(465204180);
        // fieldState's bits go into slot 1, not slot 0, so slot 0's "same" bit can come only from
        // the caller's changed value.
        int dirty = changed | (composerImpl.changedInstance(fieldState) ? 32 : 16);
        // Skipped only when the masked bits equal 18, meaning bit 0 is clear and both slot 0 and
        // slot 1 report "same".
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x13) != 18)) {
            androidx.compose.ui.Alignment.Vertical verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            androidx.compose.ui.Modifier fillWidth = SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), verticalAlignment, composerImpl, 48);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, fillWidth);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rowPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // Flags are the fixed value 6 because the label comes from a static field rather than
            // a parameter.
            PaddedContainer(label, composerImpl, 6);
            // The weight element with fill true gives the field all width left after the 72 label
            // box and the 16 spacer. dirty & 0x70 forwards fieldState's bits unshifted, because
            // fieldState is also the second argument here.
            RichTextComponents.showStateTextInputField(null, fieldState, false, null, null, null, null,
                    RichTextComponents.fieldDecoration(fieldState, 2), null, null, false, false, false,
                    new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true), null, composerImpl, dirty & 0x70 | 0x8000040, 3456, 102141);
            ComponentsKt.WidthSpacer(16.0F, composerImpl);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restarter gets fieldState and the original changed bits.
            scope.updateScope((kotlin.jvm.functions.Function2) new ComposableInvoker(fieldState, changed, 13));
        }
    }

    /**
     * Converts longitude and latitude once into zone, easting and northing. It seeds five saveable
     * states from them (easting text, northing text, zone number, hemisphere, edited flag), and
     * lays out two labelled fields above a row with the zone label, a zone dropdown and a
     * hemisphere selector. Edits go through remembered handlers and an effect built with
     * onValueChange.
     */
    public static final void UtmCoordinateEditor(double longitude, double latitude, boolean autoFocus, kotlin.jvm.functions.Function1 onValueChange,
            androidx.compose.runtime.Composer composer, int changed) {
        onValueChange.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(2127937575);
        // All four comparisons always run: longitude in slot 0, latitude in slot 1, autoFocus in
        // slot 2 and onValueChange in slot 3.
        int dirty = changed | (composerImpl.changed(longitude) ? 4 : 2) | (composerImpl.changed(latitude) ? 32 : 16)
                | (composerImpl.changed(autoFocus) ? 256 : 128) | (composerImpl.changedInstance(onValueChange) ? 2048 : 1024);
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x493) != 1170)) {
            // The UTM result is recomputed only when longitude or latitude report "different", not
            // when only autoFocus or the callback change.
            boolean positionChanged = ((dirty & 0x70) == 32) | ((dirty & 0xe) == 4);
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (positionChanged || remembered == empty) {
                // Longitude limited to [-180, 180) for the zone number
                double clampedLongitude;
                // Example: 180.0 becomes 179.999999999, -200.0 becomes -180.0, and 14.4 stays
                // 14.4. Without the upper clamp, 180.0 would give index 60 and zone 61.
                if (longitude >= 180.0) {
                    clampedLongitude = 179.999999999;
                } else {
                    clampedLongitude = -180.0;
                    if (!(longitude < -180.0)) {
                        clampedLongitude = longitude;
                    }
                }
                // Six-degree bands counted from -180. For 14.4: (14.4 + 180) / 6 = 32.4, index 32.
                // For 179.999999999 the index is 59, and for -180.0 it is 0, so the index stays in
                // 0 to 59.
                int zoneIndex = (int) Math.floor((clampedLongitude + 180.0) / 6.0);
                // WGS 84 to the northern-hemisphere UTM zone (EPSG:326xx)
                double[] projected = CrsTransforms.getTransform(4326, zoneIndex + 32601).forward2d(longitude, latitude);
                // Zone numbers run 1 to 60. For 14.4 the zone is 33 and the EPSG code used above
                // is 32601 + 32 = 32633.
                Integer zone = zoneIndex + 1;
                Double easting = projected[0];
                Double northing = projected[1];
                // The Triple itself is stored in the slot, not a factory. Its order is zone,
                // easting, northing, which getThird relies on below.
                kotlin.Triple computed = new kotlin.Triple(zone, easting, northing);
                composerImpl.updateRememberedValue(computed);
                remembered = computed;
            }
            kotlin.Triple utm = (kotlin.Triple) remembered;
            // The raw northing keeps its sign. The hemisphere factory further down is keyed on
            // this signed value, while the northing field shows the adjusted one.
            double northingValue = ((Number) utm.getThird()).doubleValue();
            double northing;
            // Southern hemisphere: shown with the 10 000 000 m false northing
            if (northingValue < 0.0) {
                // Example: a raw northing of -1,000,000 is shown as 9,000,000, while 4,500,000 is
                // shown unchanged.
                northing = 1E07 + northingValue;
            } else {
                northing = northingValue;
            }
            Object[] noInputs = new Object[0];
            // changed compares the Triple with equals, so a recomputation with the same zone,
            // easting and northing does not replace the factories.
            boolean utmChanged = composerImpl.changed(utm);
            Object remembered2 = composerImpl.rememberedValue();
            if (utmChanged || remembered2 == empty) {
                // The easting and zone factories are the same class built from the whole Triple,
                // told apart only by their second argument, 0 here and 1 below.
                remembered2 = new DoubleFormatterSupplier(utm, 0);
                composerImpl.updateRememberedValue(remembered2);
            }
            MutableState eastingState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs, null, null, (kotlin.jvm.functions.Function0<Object>) remembered2, composerImpl, 0, 6);
            Object[] noInputs2 = new Object[0];
            boolean northingChanged = composerImpl.changed(northing);
            Object remembered3 = composerImpl.rememberedValue();
            if (northingChanged || remembered3 == empty) {
                // Keyed on the shown northing, so a change of the raw value that also changes the
                // shown one replaces this factory.
                remembered3 = new CompassLabelSupplier(northing, 0);
                composerImpl.updateRememberedValue(remembered3);
            }
            MutableState northingState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs2, null, null, (kotlin.jvm.functions.Function0<Object>) remembered3, composerImpl, 0, 6);
            Object[] noInputs3 = new Object[0];
            boolean utmChanged2 = composerImpl.changed(utm);
            Object remembered4 = composerImpl.rememberedValue();
            if (utmChanged2 || remembered4 == empty) {
                remembered4 = new DoubleFormatterSupplier(utm, 1);
                composerImpl.updateRememberedValue(remembered4);
            }
            // The factory must produce a MutableIntState; any other state type fails this cast
            // with ClassCastException.
            androidx.compose.runtime.MutableIntState zoneState = (androidx.compose.runtime.MutableIntState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs3, null, null, (kotlin.jvm.functions.Function0<Object>) remembered4, composerImpl, 0, 6);
            Object[] noInputs4 = new Object[0];
            boolean signChanged = composerImpl.changed(northingValue);
            Object remembered5 = composerImpl.rememberedValue();
            if (signChanged || remembered5 == empty) {
                remembered5 = new CompassLabelSupplier(northingValue, 1);
                composerImpl.updateRememberedValue(remembered5);
            }
            MutableState hemisphereState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs4, null, null, (kotlin.jvm.functions.Function0<Object>) remembered5, composerImpl, 0, 6);
            Object[] noInputs5 = new Object[0];
            Object remembered6 = composerImpl.rememberedValue();
            if (remembered6 == empty) {
                remembered6 = new ItemClickAction(23);
                composerImpl.updateRememberedValue(remembered6);
            }
            // The edited flag is created once and shared by every handler in this editor.
            MutableState editedState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs5, null, null, (kotlin.jvm.functions.Function0<Object>) remembered6, composerImpl, 48, 6);
            // 0x1c00 == 2048 tests onValueChange (slot 3) for "different". Replacing any of the
            // five state objects also rebuilds the effect.
            boolean effectChanged = ((dirty & 0x1c00) == 2048) | composerImpl.changed(editedState) | composerImpl.changed(zoneState)
                    | composerImpl.changed(hemisphereState) | composerImpl.changed(eastingState) | composerImpl.changed(northingState);
            Object remembered7 = composerImpl.rememberedValue();
            if (effectChanged || remembered7 == empty) {
                CoordinateCommitEffect effectLambda = new CoordinateCommitEffect(onValueChange, editedState, zoneState, hemisphereState, eastingState,
                        northingState, 1);
                composerImpl.updateRememberedValue(effectLambda);
                remembered7 = effectLambda;
            }
            kotlin.jvm.functions.Function1 effect = (kotlin.jvm.functions.Function1) remembered7;
            ComposerUtils.disposableEffect(Unit.INSTANCE, effect, composerImpl);
            // The outer column; its node constructor and four setters are kept in locals so the
            // inner row below reuses them.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifierCompanion);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            kotlin.jvm.functions.Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            kotlin.jvm.functions.Function2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(composerImpl, columnPolicy, setMeasurePolicy);
            kotlin.jvm.functions.Function2 setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(composerImpl, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            kotlin.jvm.functions.Function2 setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(composerImpl, keyHashValue, setKeyHash);
            ComposerUtils.applyNodeAssertion(composerImpl);
            kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(composerImpl, materialized, setModifier);
            androidx.compose.runtime.internal.ComposableLambda eastingLabel = CoordinateInputLabels.eastingLabel;
            String eastingText = (String) eastingState.getValue();
            boolean eastingHandlerChanged = composerImpl.changed(eastingState) | composerImpl.changed(editedState);
            Object remembered8 = composerImpl.rememberedValue();
            if (eastingHandlerChanged || remembered8 == empty) {
                remembered8 = new TextInputHandler(eastingState, editedState, 1);
                composerImpl.updateRememberedValue(remembered8);
            }
            kotlin.jvm.functions.Function1 onEastingChange = (kotlin.jvm.functions.Function1) remembered8;
            SizeConstraint nonNegative = SizeConstraint.NON_NEGATIVE;
            // dirty << 9 & 0x70000 moves autoFocus's slot 2 bits (0x380) into slot 5, the
            // autoFocus position of LabeledField. The constant supplies slots 0 and 4 for the
            // static label and the empty suffix.
            LabeledField(eastingLabel, eastingText, onEastingChange, new DecimalKeyboardOptions(nonNegative, 6, 4), "", autoFocus,
                    composerImpl, dirty << 9 & 0x70000 | 0x6006);
            androidx.compose.runtime.internal.ComposableLambda northingLabel = CoordinateInputLabels.northingLabel;
            String northingText = (String) northingState.getValue();
            boolean northingHandlerChanged = composerImpl.changed(northingState) | composerImpl.changed(editedState);
            Object remembered9 = composerImpl.rememberedValue();
            if (northingHandlerChanged || remembered9 == empty) {
                remembered9 = new TextInputHandler(northingState, editedState, 2);
                composerImpl.updateRememberedValue(remembered9);
            }
            // A single constant because every argument that matters for the flags is fixed here,
            // including autoFocus false. Only the easting field can focus automatically.
            LabeledField(northingLabel, northingText, (kotlin.jvm.functions.Function1) remembered9, new DecimalKeyboardOptions(nonNegative, 7, 4), "",
                    false, composerImpl, 221190);
            androidx.compose.ui.Alignment.Vertical verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            // Full-width row with a 16 padding value, holding the zone controls under the two
            // fields.
            androidx.compose.ui.Modifier rowModifier = SizeModifiers.padding(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 16.0F, 0.0F, 2);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), verticalAlignment, composerImpl, 48);
            int rowKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap rowLocalMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier rowMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy);
            ComposerUtils.set(composerImpl, rowLocalMap, setLocalMap);
            // Takes the place of the plain key-hash setter used for the column and receives the
            // row's hash and the same setter.
            MessageFormatter.setKeyHash(rowKeyHash, composerImpl, setKeyHash, composerImpl);
            ComposerUtils.set(composerImpl, rowMaterialized, setModifier);
            AnnotatedText[] noArgs = new AnnotatedText[0];
            // The zone label reads a string resource and is weighted 1, so it takes the width left
            // by the 96-wide dropdown, the 8 spacer and the 72-wide selector.
            ComponentsKt.StyledLabel(new AnnotatedText(R.string.zone, noArgs, 0L, 252), 0L, null, 0L, null, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, null, false, new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true), composerImpl, 8, 0, 262142);
            // Inclusive progression from 1 to 60 with step 1, giving 60 entries that match the
            // zone numbers computed above.
            List zones = CollectionsKt.toList(new kotlin.ranges.IntProgression(1, 60, 1));
            Integer selectedZone = zoneState.getValue();
            boolean zoneHandlerChanged = composerImpl.changed(zoneState) | composerImpl.changed(editedState);
            Object remembered10 = composerImpl.rememberedValue();
            if (zoneHandlerChanged || remembered10 == empty) {
                // The zone handler captures zoneState and editedState and is rebuilt when either
                // object changes.
                remembered10 = new DispatchFunction(12, zoneState, editedState);
                composerImpl.updateRememberedValue(remembered10);
            }
            kotlin.jvm.functions.Function1 onZoneSelected = (kotlin.jvm.functions.Function1) remembered10;
            Object remembered11 = composerImpl.rememberedValue();
            if (remembered11 == empty) {
                remembered11 = new PoiLambda(5);
                composerImpl.updateRememberedValue(remembered11);
            }
            kotlin.jvm.functions.Function1 zoneText = (kotlin.jvm.functions.Function1) remembered11;
            Object remembered12 = composerImpl.rememberedValue();
            if (remembered12 == empty) {
                remembered12 = new PoiLambda(3);
                composerImpl.updateRememberedValue(remembered12);
            }
            // The two per-option functions are created once and never keyed; the zone dropdown is
            // 96 wide.
            ComponentsKt.showSelectableList(zones, selectedZone, onZoneSelected, zoneText, false, null, null,
                    (kotlin.jvm.functions.Function1) remembered12, null, false, false, SizeModifiers.width(modifierCompanion, 96.0F), composerImpl, 817892352, 54,
                    368);
            ComponentsKt.WidthSpacer(8.0F, composerImpl);
            String hemisphere = (String) hemisphereState.getValue();
            boolean hemisphereHandlerChanged = composerImpl.changed(hemisphereState) | composerImpl.changed(editedState);
            Object remembered13 = composerImpl.rememberedValue();
            if (hemisphereHandlerChanged || remembered13 == empty) {
                remembered13 = new TextInputHandler(hemisphereState, editedState, 0);
                composerImpl.updateRememberedValue(remembered13);
            }
            // Flags 0 make HemisphereSelector ask the composer about both of its arguments.
            HemisphereSelector(hemisphere, (kotlin.jvm.functions.Function1) remembered13, composerImpl, 0);
            // The first endNode closes the zone row and the second closes the outer column, in
            // reverse of the order they were opened.
            composerImpl.endNode();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restarter carries both doubles, autoFocus, the callback and the original changed
            // bits.
            scope.updateScope(new UtmEditorRestarter(longitude, latitude, autoFocus, onValueChange, changed));
        }
    }

    /**
     * Full-width row: the label in a 72-wide PaddedContainer, a text field weighted 1, the suffix
     * after an 8 spacer when it is not empty, and a closing 16 spacer. Both CoordinatePairInput
     * and UtmCoordinateEditor build their fields with it.
     */
    public static final void LabeledField(androidx.compose.runtime.internal.ComposableLambda label, String value, kotlin.jvm.functions.Function1 onValueChange,
            DecimalKeyboardOptions keyboardOptions, String suffix, boolean autoFocus, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(959645509);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(value) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onValueChange) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            // If the top bit of slot 3 (0x1000) is clear, keyboardOptions is compared with changed
            // (equality); if set, with changedInstance (identity).
            dirty |= ((changed & 0x1000) == 0 ? composerImpl.changed(keyboardOptions) : composerImpl.changedInstance(keyboardOptions)) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(suffix) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changed(autoFocus) ? 131072 : 65536;
        }
        // 0x12493 keeps bit 0 and the six "same" bits; 74898 is all of them set.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (0x12493 & dirty) != 74898)) {
            androidx.compose.ui.Alignment.Vertical verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            androidx.compose.ui.Modifier fillWidth = SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), verticalAlignment, composerImpl, 48);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, fillWidth);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rowPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            // Only the label's slot 0 bits are forwarded, because PaddedContainer takes the label
            // as its first argument.
            PaddedContainer(label, composerImpl, dirty & 0xe);
            // value and onValueChange sit in slots 1 and 2 in both functions, so dirty & 0x3f0
            // forwards their bits unshifted.
            RichTextComponents.showTextInputField(null, value, onValueChange, false, false, null, null, null, null, null,
                    keyboardOptions, autoFocus ? FocusBehavior.AUTO_FOCUS : FocusBehavior.NONE, null, false, false, false,
                    new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true), null, null, composerImpl, dirty & 0x3f0, 0x1b0040 | dirty >> 6 & 0x70, 813049);
            // Each branch opens a replace group with its own key, so switching between an empty
            // and a non-empty suffix replaces just this part of the slot table. The spacer and
            // label are created or dropped as a unit.
            if (suffix.length() > 0) {
                composerImpl.startReplaceGroup(-2070465714);
                ComponentsKt.WidthSpacer(8.0F, composerImpl);
                ComponentsKt.StyledLabel(new AnnotatedText(suffix, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-2070385951);
                composerImpl.endReplaceGroup();
            }
            // The trailing spacer is emitted in both branches, so the row always ends 16 short of
            // the edge.
            ComponentsKt.WidthSpacer(16.0F, composerImpl);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restarter holds all six arguments and the original changed bits.
            scope.updateScope(new ScreenContentLambda(label, value, onValueChange, keyboardOptions, suffix, autoFocus, changed));
        }
    }

    /**
     * Row for one axis: a 72-wide hemisphere dropdown, an 8 spacer, then one weighted text field
     * per entry of parts, each followed by a unit mark, with 4 spacers between fields. An edit
     * calls onPartChange with the part's index through a per-index callback.
     */
    public static final void OptionRow(String hemisphere, List hemispheres, kotlin.jvm.functions.Function1 onHemisphereChange, List parts,
            CoordinateFormat2 format, boolean autoFocus, kotlin.jvm.functions.Function2 onPartChange, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(649416822);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(hemisphere) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // The list slot is compared by equality unless its top bit (0x40) is set, in which
            // case identity is used; parts follows the same rule with 0x1000.
            dirty |= ((changed & 0x40) == 0 ? composerImpl.changed(hemispheres) : composerImpl.changedInstance(hemispheres)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onHemisphereChange) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= ((changed & 0x1000) == 0 ? composerImpl.changed(parts) : composerImpl.changedInstance(parts)) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            // format is compared by its ordinal as an int, not as an object.
            dirty |= composerImpl.changed(format.ordinal()) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changed(autoFocus) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onPartChange) ? 1048576 : 524288;
        }
        // 0x92493 keeps bit 0 and the seven "same" bits; 599186 is all of them set.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (0x92493 & dirty) != 599186)) {
            androidx.compose.ui.Alignment.Vertical verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier rowModifier = SizeModifiers.padding(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 16.0F, 0.0F, 2);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), verticalAlignment, composerImpl, 48);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rowPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (remembered == empty) {
                remembered = new PoiLambda(6);
                composerImpl.updateRememberedValue(remembered);
            }
            kotlin.jvm.functions.Function1 optionText = (kotlin.jvm.functions.Function1) remembered;
            Object remembered2 = composerImpl.rememberedValue();
            if (remembered2 == empty) {
                remembered2 = new PoiLambda(7);
                composerImpl.updateRememberedValue(remembered2);
            }
            // The list is the first argument of showSelectableList but the second of this
            // function, so dirty >> 3 & 0xe moves its bits from slot 1 to slot 0. dirty << 3 &
            // 0x70 moves hemisphere from slot 0 to slot 1, and the callback's slot 2 bits stay in
            // place.
            ComponentsKt.showSelectableList(hemispheres, hemisphere, onHemisphereChange, optionText, false, null, null,
                    (kotlin.jvm.functions.Function1) remembered2, null, false, false, SizeModifiers.width(modifierCompanion, 72.0F), composerImpl,
                    dirty >> 3 & 0xe | 0x30c00c00 | dirty << 3 & 0x70 | dirty & 0x380, 54, 368);
            ComponentsKt.WidthSpacer(8.0F, composerImpl);
            // The replace group wraps the whole loop, so a change in the number of parts replaces
            // this group instead of shifting later slots.
            composerImpl.startReplaceGroup(1429094276);
            Iterator iterator = parts.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                // index turns negative only after int overflow past Integer.MAX_VALUE parts.
                // throwIndexOverflow throws, and the following throw is never reached.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String part = (String) next;
                // onPartChange sits in slot 6 (mask 0x380000); 1048576 is its "different" code.
                boolean callbackChanged = (dirty & 0x380000) == 1048576;
                // changed(index) compares against the value stored for this position in the last
                // run, so each part's callback is rebuilt only if its index or onPartChange
                // changed.
                boolean partChanged = composerImpl.changed(index) | callbackChanged;
                Object remembered3 = composerImpl.rememberedValue();
                if (partChanged || remembered3 == empty) {
                    remembered3 = new IntStringCallback(index, 1, onPartChange);
                    composerImpl.updateRememberedValue(remembered3);
                }
                kotlin.jvm.functions.Function1 onPartValueChange = (kotlin.jvm.functions.Function1) remembered3;
                int actionCode;
                // The last part gets action code 7 and every other part gets 6. The codes are
                // passed to the keyboard options as given.
                if (index == parts.size() - 1) {
                    actionCode = 7;
                } else {
                    actionCode = 6;
                }
                // Case table for the choice below: DD at any index, DMM at index 1 and DMS at
                // index 2 get DecimalKeyboardOptions; every other format and index gets
                // NumberKeyboardOptions. Both are non-negative, because the sign is carried by the
                // hemisphere dropdown.
                CoordinateFormat2 decimalFormat = CoordinateFormat2.DD;
                SizeConstraint nonNegative = SizeConstraint.NON_NEGATIVE;
                // Only the last part of each format accepts decimals
                KeyboardInputOptions keyboardOptions = format != decimalFormat && (format != CoordinateFormat2.DMM || index != 1)
                        && (format != CoordinateFormat2.DMS || index != 2)
                        ? new NumberKeyboardOptions(nonNegative, actionCode, 4)
                        : new DecimalKeyboardOptions(nonNegative, actionCode, 4);
                // Only the first part of a row can take focus automatically, and only when
                // autoFocus is true.
                FocusBehavior focus = autoFocus && index == 0 ? FocusBehavior.AUTO_FOCUS : FocusBehavior.NONE;
                float weight;
                // Example: with three parts the fields share the leftover width 1 : 1 : 2, and
                // with one part it takes the whole width.
                if (index == parts.size() - 1) {
                    weight = 2.0F;
                } else {
                    weight = 1.0F;
                }
                // Range checks on the weight before it goes into the layout element. With only 1.0
                // or 2.0 possible here, neither branch ever fires.
                if (!(weight > 0.0)) {
                    throw new IllegalArgumentException("invalid weight; must be greater than zero");
                }
                if (weight > Float.MAX_VALUE) {
                    weight = Float.MAX_VALUE;
                }
                RichTextComponents.showTextInputField(null, part, onPartValueChange, false, false, null, null, null, null, null,
                        keyboardOptions, focus, null, false, false, false, new androidx.compose.foundation.layout.LayoutWeightElement(weight, true), null, null, composerImpl,
                        0, 1769536, 813049);
                // Unit table by ordinal. Ordinal 1: index 0 gets the degree sign and every other
                // index gets a single quote. Ordinal 2: index 0 gets the degree sign, index 1 a
                // single quote, and later indexes two quotes. Any other ordinal gets the degree
                // sign for every part.
                int ordinal = format.ordinal();
                String unit = "'";
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        unit = "\u00b0";
                    } else if (index != 0) {
                        if (index != 1) {
                            unit = "''";
                        }
                    } else {
                        unit = "\u00b0";
                    }
                } else if (index == 0) {
                    unit = "\u00b0";
                }
                ComponentsKt.StyledLabel(new AnnotatedText(unit, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                // Spacer between parts only; the last part is followed by nothing. Each branch has
                // its own replace-group key.
                if (index != parts.size() - 1) {
                    composerImpl.startReplaceGroup(-133841172);
                    ComponentsKt.WidthSpacer(4.0F, composerImpl);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-133789278);
                    composerImpl.endReplaceGroup();
                }
                index = nextIndex;
            }
            // Closes the loop's replace group before the row node, in reverse of the opening
            // order.
            composerImpl.endReplaceGroup();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new OptionRowRestarter(hemisphere, hemispheres, onHemisphereChange, parts, format, autoFocus,
                    onPartChange, changed));
        }
    }

    /**
     * Column with a latitude row (N or S) above a longitude row (E or W), both shaped by format.
     * Each axis has a saveable part list seeded from its value and format and a saveable
     * hemisphere seeded from its value; one edited flag is shared by both. An effect built with
     * onValueChange sees all five states.
     */
    public static final void LatLonInput(CoordinateFormat2 format, double longitude, double latitude, boolean autoFocus,
            kotlin.jvm.functions.Function1 onValueChange, androidx.compose.runtime.Composer composer, int changed) {
        onValueChange.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1211135652);
        int dirty;
        if ((changed & 6) == 0) {
            // format is compared by its ordinal in slot 0, and the two doubles follow in slots 1
            // and 2.
            dirty = (composerImpl.changed(format.ordinal()) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(longitude) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(latitude) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(autoFocus) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changedInstance(onValueChange) ? 16384 : 8192;
        }
        // 0x2493 keeps bit 0 and the five "same" bits; 9362 is all of them set.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x2493) != 9362)) {
            Object[] noInputs = new Object[0];
            int formatBits = dirty & 0xe;
            int latitudeBits = dirty & 0x380;
            // The latitude list factory is replaced when format (slot 0) or latitude (slot 2)
            // reports "different", encoded as 4 and 256.
            boolean latitudePartsChanged = (formatBits == 4) | (latitudeBits == 256);
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (latitudePartsChanged || remembered == empty) {
                remembered = new OptionsListSupplier(latitude, 0, format);
                composerImpl.updateRememberedValue(remembered);
            }
            kotlin.jvm.functions.Function0 latitudeInit = (kotlin.jvm.functions.Function0) remembered;
            androidx.compose.runtime.saveable.Saver saver = coordSaver;
            // Both part lists are saved and restored through coordSaver instead of the default
            // saver.
            SnapshotStateList latitudeParts = (SnapshotStateList) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs, (androidx.compose.runtime.saveable.Saver<Object, Object>) saver, null, (kotlin.jvm.functions.Function0<Object>) latitudeInit, composerImpl, 0, 4);
            Object[] noInputs2 = new Object[0];
            int longitudeBits = dirty & 0x70;
            // The same for longitude: format in slot 0 or longitude in slot 1 (32 = "different").
            boolean longitudePartsChanged = (formatBits == 4) | (longitudeBits == 32);
            Object remembered2 = composerImpl.rememberedValue();
            if (longitudePartsChanged || remembered2 == empty) {
                remembered2 = new OptionsListSupplier(longitude, 1, format);
                composerImpl.updateRememberedValue(remembered2);
            }
            SnapshotStateList longitudeParts = (SnapshotStateList) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs2, (androidx.compose.runtime.saveable.Saver<Object, Object>) saver, null, (kotlin.jvm.functions.Function0<Object>) remembered2,
                    composerImpl, 0, 4);
            Object[] noInputs3 = new Object[0];
            // The hemisphere factory is keyed on latitude alone, so a format change does not
            // replace it.
            boolean latitudeChanged = latitudeBits == 256;
            Object remembered3 = composerImpl.rememberedValue();
            if (latitudeChanged || remembered3 == empty) {
                remembered3 = new CompassLabelSupplier(latitude, 2);
                composerImpl.updateRememberedValue(remembered3);
            }
            MutableState latitudeHemisphere = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs3, null, null, (kotlin.jvm.functions.Function0<Object>) remembered3, composerImpl, 0, 6);
            Object[] noInputs4 = new Object[0];
            boolean longitudeChanged = longitudeBits == 32;
            Object remembered4 = composerImpl.rememberedValue();
            if (longitudeChanged || remembered4 == empty) {
                remembered4 = new CompassLabelSupplier(longitude, 3);
                composerImpl.updateRememberedValue(remembered4);
            }
            MutableState longitudeHemisphere = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs4, null, null, (kotlin.jvm.functions.Function0<Object>) remembered4, composerImpl, 0, 6);
            Object[] noInputs5 = new Object[0];
            Object remembered5 = composerImpl.rememberedValue();
            if (remembered5 == empty) {
                remembered5 = new ItemClickAction(25);
                composerImpl.updateRememberedValue(remembered5);
            }
            MutableState editedState = (MutableState) androidx.compose.runtime.saveable.RememberSaveableKt.rememberSaveable(noInputs5, null, null, (kotlin.jvm.functions.Function0<Object>) remembered5, composerImpl, 48, 6);
            // onValueChange sits in slot 4 (mask 0xe000); 16384 is its "different" code.
            boolean effectChanged = ((dirty & 0xe000) == 16384) | composerImpl.changed(editedState)
                    | composerImpl.changed(longitudeHemisphere) | composerImpl.changed(longitudeParts) | composerImpl.changed(latitudeHemisphere)
                    | composerImpl.changed(latitudeParts);
            Object remembered6 = composerImpl.rememberedValue();
            if (effectChanged || remembered6 == empty) {
                remembered6 = new CoordinateCommitEffect(onValueChange, longitudeParts, latitudeParts, editedState, longitudeHemisphere,
                        latitudeHemisphere, 2);
                composerImpl.updateRememberedValue(remembered6);
            }
            kotlin.jvm.functions.Function1 effect = (kotlin.jvm.functions.Function1) remembered6;
            ComposerUtils.disposableEffect(Unit.INSTANCE, effect, composerImpl);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, androidx.compose.ui.Modifier.Companion);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, columnPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            String latitudeHemisphereValue = (String) latitudeHemisphere.getValue();
            // The latitude row always offers N and S; the list is rebuilt on each run of the body.
            List northSouth = CollectionsKt.listOf(new String[]{"N", "S"});
            boolean latitudeHandlerChanged = composerImpl.changed(latitudeHemisphere) | composerImpl.changed(editedState);
            Object remembered7 = composerImpl.rememberedValue();
            if (latitudeHandlerChanged || remembered7 == empty) {
                remembered7 = new TextInputHandler(latitudeHemisphere, editedState, 4);
                composerImpl.updateRememberedValue(remembered7);
            }
            kotlin.jvm.functions.Function1 onLatitudeHemisphereChange = (kotlin.jvm.functions.Function1) remembered7;
            boolean latitudePartHandlerChanged = composerImpl.changed(latitudeParts) | composerImpl.changed(editedState);
            Object remembered8 = composerImpl.rememberedValue();
            if (latitudePartHandlerChanged || remembered8 == empty) {
                // The part updater for the latitude list also receives the edited flag, and its
                // last argument tells it apart from the longitude one below.
                remembered8 = new ListItemUpdater(latitudeParts, editedState, 0);
                composerImpl.updateRememberedValue(remembered8);
            }
            kotlin.jvm.functions.Function2 onLatitudePartChange = (kotlin.jvm.functions.Function2) remembered8;
            // Shifting left by 12 moves format's slot 0 bits (0xe) into slot 4 (0xe000), which is
            // format's position in OptionRow. Both rows reuse this value.
            int formatFlags = dirty << 12 & 0xe000;
            // dirty << 6 & 0x70000 moves autoFocus's slot 3 bits (0x1c00) into slot 5 of
            // OptionRow; 0x30 fills slot 1 for the literal list.
            OptionRow(latitudeHemisphereValue, northSouth, onLatitudeHemisphereChange, latitudeParts, format, autoFocus,
                    onLatitudePartChange, composerImpl, formatFlags | 0x30 | dirty << 6 & 0x70000);
            String longitudeHemisphereValue = (String) longitudeHemisphere.getValue();
            List eastWest = CollectionsKt.listOf(new String[]{"E", "W"});
            boolean longitudeHandlerChanged = composerImpl.changed(longitudeHemisphere) | composerImpl.changed(editedState);
            Object remembered9 = composerImpl.rememberedValue();
            if (longitudeHandlerChanged || remembered9 == empty) {
                remembered9 = new TextInputHandler(longitudeHemisphere, editedState, 5);
                composerImpl.updateRememberedValue(remembered9);
            }
            kotlin.jvm.functions.Function1 onLongitudeHemisphereChange = (kotlin.jvm.functions.Function1) remembered9;
            boolean longitudePartHandlerChanged = composerImpl.changed(longitudeParts) | composerImpl.changed(editedState);
            Object remembered10 = composerImpl.rememberedValue();
            if (longitudePartHandlerChanged || remembered10 == empty) {
                remembered10 = new ListItemUpdater(longitudeParts, editedState, 1);
                composerImpl.updateRememberedValue(remembered10);
            }
            // The longitude row passes false for autoFocus, so at most the first latitude part
            // takes focus automatically. The constant fills slots 1 and 5 for the literal list and
            // literal false.
            OptionRow(longitudeHemisphereValue, eastWest, onLongitudeHemisphereChange, longitudeParts, format, false,
                    (kotlin.jvm.functions.Function2) remembered10, composerImpl, formatFlags | 0x30030);
            // Closes the column node opened for both rows.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restarter holds all five arguments and the original changed bits.
            scope.updateScope(new LatLonInputRestarter(format, longitude, latitude, autoFocus, onValueChange, changed));
        }
    }

    /**
     * Splits a degree value by format ordinal. Ordinal 1 gives two strings (whole degrees, minutes
     * with 4 decimals), ordinal 2 gives three (whole degrees, whole minutes, seconds with 3
     * decimals), and any other ordinal gives one string with 6 decimals.
     */
    public static final String[] formatCoordinate(CoordinateFormat2 format, double value, boolean threeDigitDegrees) {
        // Three integer digits are needed for longitudes up to 180 and two are enough for
        // latitudes up to 90. The count is passed as the first argument of every
        // formatDecimalEnglish call below.
        int degreeDigits = threeDigitDegrees ? 3 : 2;
        int ordinal = format.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                // Example: 12.5 yields one element formatted from 12.5 with 6 decimals.
                return new String[]{FormatUtils.INSTANCE.formatDecimalEnglish(degreeDigits, 6, value)};
            }
            // 3,600,000 is the number of thousandths of an arcsecond in a degree. Rounding to that
            // whole count first lets the floors below split cleanly: 10.999999999999 becomes
            // 39,600,000, so the result is 11 degrees, 0 minutes, 0 seconds rather than 10
            // degrees, 59 minutes, 59.99999 seconds.
            double totalMillis = Math.round(value * 3600000.0d);
            double degrees = Math.floor(totalMillis / 3600000.0d);
            // Example: 12.5 gives 45,000,000, so degrees is 12, minutes (45,000,000 - 43,200,000)
            // / 60,000 = 30.0, whole minutes 30 and seconds 0.0.
            double minutes = (totalMillis - degrees * 3600000.0d) / 60000.0d;
            double wholeMinutes = Math.floor(minutes);
            return new String[]{FormatUtils.INSTANCE.formatDecimalEnglish(degreeDigits, 0, degrees),
                    FormatUtils.INSTANCE.formatDecimalEnglish(2, 0, wholeMinutes),
                    FormatUtils.INSTANCE.formatDecimalEnglish(2, 3, (minutes - wholeMinutes) * 60.0d)};
        }
        // No rounding is done in this branch. Example: 45.75 gives degrees 45 and minutes 0.75 *
        // 60 = 45.0, formatted with 4 decimals.
        double degrees = Math.floor(value);
        return new String[]{FormatUtils.INSTANCE.formatDecimalEnglish(degreeDigits, 0, degrees),
                FormatUtils.INSTANCE.formatDecimalEnglish(2, 4, (value - degrees) * 60.0d)};
    }
}
