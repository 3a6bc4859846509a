/*
 * Builds two offset text fields inside an AnimatedVisibilityScope: one column layout node holding
 * an east field above a north field, each labelled with its direction and the meters unit. Each
 * field shows the text in its own MutableState. Both fields receive the Boolean held in
 * enabledState.state, so they always follow the same value. Edits go through ValueSetter callbacks
 * remembered per state: variant 0 builds them as ValueSetter 3 and 4, and any other variant as 1
 * and 2. When shouldExecute returns false, the whole column is skipped.
 */
package app.mapoverlay;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;

import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import weltatra.android.locus.R;

import app.context.ResourceUtils;

import app.settings.ValueSetter;

import androidx.compose.animation.AnimatedVisibilityScope;

import app.ui.content.CallbackMutableState;

import androidx.compose.ui.node.ComposeUiNode;

public final class OffsetFieldsLambda implements kotlin.jvm.functions.Function3 {
    /**
     * 0 selects setters built as ValueSetter 3 and 4; any other value selects 1 and 2.
     */
    public final int variant;
    public final MutableState eastState;
    public final CallbackMutableState enabledState;
    public final MutableState northState;

    /**
     * All three states arrive as CallbackMutableState. East and north are kept only as
     * MutableState, while enabledState keeps its type so that its state field can be read.
     */
    public OffsetFieldsLambda(CallbackMutableState eastState, CallbackMutableState enabledState, CallbackMutableState northState, int variant) {
        this.variant = variant;
        this.eastState = eastState;
        this.enabledState = enabledState;
        this.northState = northState;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        // The node setters, the node constructor and the Modifier companion are fetched before the
        // switch on every call, even when the body is then skipped.
        tt.b_2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
        tt.b_2 setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
        tt.b_2 setCompositionLocals = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        tt.b_2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
        un.a_2 nodeConstructor = ComposeUiNode.Companion.getConstructor();
        androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
        // Identity marker for a remember slot that was never written.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        MutableState northState = this.northState;
        CallbackMutableState enabledState = this.enabledState;
        MutableState eastState = this.eastState;
        switch (variant) {
            case 0:
                {
                    // Read once per pass; both fields get the value it holds at that moment.
                    State enabled = enabledState.state;
                    AnimatedVisibilityScope scope = (AnimatedVisibilityScope) o;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
                    int changed = (Integer) o2;
                    // getClass is called only so that a null scope fails here with
                    // NullPointerException.
                    scope.getClass();
                    // Worked bits: changed = 16 gives shouldRun false and passes 0 as the forced
                    // bit, while changed = 17 gives shouldRun true and passes 1.
                    boolean shouldRun = (changed & 0x11) != 16;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, changed & 1, shouldRun)) {
                        // The column stacks its children from the top and aligns them to the start
                        // edge; the east field is emitted first, so it sits above the north field.
                        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                        // The long compound key hash is folded to an int with Long.hashCode before
                        // it is stored on the node.
                        int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                        q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                        // The modifier is materialised from the bare Modifier companion, so the
                        // column carries no size, padding or other modifier of its own.
                        androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifierCompanion);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        // Node emission must keep this order: start the node, create or reuse it,
                        // write its properties, emit the children, then call endNode. Dropping
                        // endNode would leave the node group open and unbalance the composer's
                        // nesting.
                        composerImpl.startReusableNode();
                        // getInserting is true while this group is composed for the first time, so
                        // the node is created once and then reused on later passes.
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(nodeConstructor);
                        } else {
                            composerImpl.useNode();
                        }
                        // The measure policy, composition locals, key hash and modifier are all
                        // written before any field is emitted, so the column node is complete when
                        // its children attach.
                        ComposerUtils.set(composerImpl, measurePolicy, setMeasurePolicy);
                        ComposerUtils.set(composerImpl, localMap, setCompositionLocals);
                        ComposerUtils.set(composerImpl, keyHash, setCompositeKeyHash);
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, modifier, setModifier);
                        AnnotatedText eastLabel = new AnnotatedText(q4.c_2.j(ResourceUtils.getStringRes(R.string.offset_east), " (", ResourceUtils.getStringRes(R.string.meters),
                                ")"), null, 0L, 0L, null, 254);
                        // The field shows the stored string as is; no parsing happens here.
                        String eastText = (String) eastState.getValue();
                        // The east setter is rebuilt only when the east state check reports true
                        // or the slot holds the androidx.compose.runtime.Composer.Companion.getEmpty() marker. Otherwise the stored one is
                        // reused.
                        boolean eastChanged = composerImpl.changed(eastState);
                        // Each field has its own changed-then-remembered pair, and the east pair
                        // must stay before the north pair because the composer matches slots by
                        // position.
                        Object eastSetter = composerImpl.rememberedValue();
                        if (eastChanged || eastSetter == empty) {
                            eastSetter = new ValueSetter(3, eastState);
                            composerImpl.updateRememberedValue(eastSetter);
                        }
                        // The Boolean comes from a State of unchecked type, so a non-Boolean value
                        // there throws ClassCastException at this cast.
                        RichTextComponents.showTextInputField(eastLabel, eastText, (kotlin.jvm.functions.Function1) eastSetter, (Boolean) enabled.getValue(), false, null, null, null, null, null,
                                null, null, null, false, false, false, null, null, null, composerImpl, 8, 0, 1048560);
                        AnnotatedText northLabel = new AnnotatedText(q4.c_2.j(ResourceUtils.getStringRes(R.string.offset_north), " (", ResourceUtils.getStringRes(R.string.meters),
                                ")"), null, 0L, 0L, null, 254);
                        String northText = (String) northState.getValue();
                        // Keyed on northState alone, so a different north state object rebuilds
                        // only the north setter and leaves the east setter untouched.
                        boolean northChanged = composerImpl.changed(northState);
                        Object northSetter = composerImpl.rememberedValue();
                        if (northChanged || northSetter == empty) {
                            northSetter = new ValueSetter(4, northState);
                            composerImpl.updateRememberedValue(northSetter);
                        }
                        RichTextComponents.showTextInputField(northLabel, northText, (kotlin.jvm.functions.Function1) northSetter, (Boolean) enabled.getValue(), false, null, null, null, null, null,
                                null, null, null, false, false, false, null, null, null, composerImpl, 8, 0, 1048560);
                        // Closes the column node opened by startReusableNode; both fields are its
                        // children.
                        composerImpl.endNode();
                    } else {
                        // Nothing in the column is emitted or updated on this path, and the node
                        // stays as it was.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    // Repeats the variant 0 layout step for step; only the ValueSetter variants
                    // differ.
                    State enabled = enabledState.state;
                    AnimatedVisibilityScope scope = (AnimatedVisibilityScope) o;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forced = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRun)) {
                        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                        int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                        q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifierCompanion);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(nodeConstructor);
                        } else {
                            composerImpl.useNode();
                        }
                        ComposerUtils.set(composerImpl, measurePolicy, setMeasurePolicy);
                        ComposerUtils.set(composerImpl, localMap, setCompositionLocals);
                        ComposerUtils.set(composerImpl, keyHash, setCompositeKeyHash);
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, modifier, setModifier);
                        AnnotatedText eastLabel = new AnnotatedText(q4.c_2.j(ResourceUtils.getStringRes(R.string.offset_east), " (", ResourceUtils.getStringRes(R.string.meters),
                                ")"), null, 0L, 0L, null, 254);
                        String eastText = (String) eastState.getValue();
                        boolean eastChanged = composerImpl.changed(eastState);
                        Object eastSetter = composerImpl.rememberedValue();
                        if (eastChanged || eastSetter == empty) {
                            // East uses variant 1 here, where the variant 0 branch uses 3.
                            eastSetter = new ValueSetter(1, eastState);
                            composerImpl.updateRememberedValue(eastSetter);
                        }
                        RichTextComponents.showTextInputField(eastLabel, eastText, (kotlin.jvm.functions.Function1) eastSetter, (Boolean) enabled.getValue(), false, null, null, null, null, null,
                                null, null, null, false, false, false, null, null, null, composerImpl, 8, 0, 1048560);
                        AnnotatedText northLabel = new AnnotatedText(q4.c_2.j(ResourceUtils.getStringRes(R.string.offset_north), " (", ResourceUtils.getStringRes(R.string.meters),
                                ")"), null, 0L, 0L, null, 254);
                        String northText = (String) northState.getValue();
                        boolean northChanged = composerImpl.changed(northState);
                        Object northSetter = composerImpl.rememberedValue();
                        if (northChanged || northSetter == empty) {
                            // North uses variant 2 here, where the variant 0 branch uses 4.
                            northSetter = new ValueSetter(2, northState);
                            composerImpl.updateRememberedValue(northSetter);
                        }
                        RichTextComponents.showTextInputField(northLabel, northText, (kotlin.jvm.functions.Function1) northSetter, (Boolean) enabled.getValue(), false, null, null, null, null, null,
                                null, null, null, false, false, false, null, null, null, composerImpl, 8, 0, 1048560);
                        composerImpl.endNode();
                    } else {
                        // Keeps the composer aligned with its slots when the column is not
                        // recomposed.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
