/*
 * Restartable composable body dispatched on kind: each instance captures one object plus an int,
 * and invoke(composer, changedBits) either draws content from them or re-enters a fragment or
 * composable function. Kinds 2 and 11 read the int as data, a text alignment code or a plural
 * count, and apply the composer's skip bits themselves. Kinds 5, 6, 9 and 10 treat it as the
 * caller's changed mask and pass it back with bit 0 set. A kind with no branch throws
 * IllegalStateException when invoked.
 */
package app.settings.ui;

import com.dradenia.android.library.androidCore.ui.views.PanelInfoView;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import androidx.compose.runtime.internal.ComposableLambda;

import app.compose4.CoordinateInputKt;

import kotlin.Unit;

import app.filter.SetFilterFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;



import app.layout.compose.SizeModifiers;





import app.drarino.settings.DrariNoSettingsFragment;

import weltatra.android.locus.R;

import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;



public final class ScaffoldContentLambda implements Function2 {
    public final int kind;
    /**
     * Either the changed mask handed back to a restarted function or, for kinds 2 and 11, a value
     * the drawn content uses.
     */
    public final int changed;

    /**
     * The middle argument is not stored.
     */
    public ScaffoldContentLambda(int changed, int ignored, Function2 function2) {
        this.kind = 12;
        this.changed = changed;
        this.captured = function2;
    }

    public ScaffoldContentLambda(Object obj, int changed, int kind) {
        this.kind = kind;
        this.captured = obj;
        this.changed = changed;
    }

    /**
     * Kind 11: changed feeds the plural label, and the State holds the number that decides whether
     * the sub-folder hint appears.
     */
    public ScaffoldContentLambda(int changed, State composeState) {
        this.kind = 11;
        this.changed = changed;
        this.captured = composeState;
    }

    public final Object captured;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Modifier.Companion modifierCompanion = Modifier.Companion;
        boolean fallback = false;
        int value = this.changed;
        Unit unit = Unit.INSTANCE;
        Object captured = this.captured;
        switch (kind) {
            case 2: {
                AnnotatedText annotatedText = (AnnotatedText) captured;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // changedFlag is false only when the low two bits are exactly 2 (6 gives false, 5
                // gives true); with bit 0 as the force flag it decides through shouldExecute
                // whether to draw or skip to the group end.
                boolean changedFlag = (intValue & 3) != 2 ? true : fallback;
                int forceFlag = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, changedFlag)) {
                    // textAlign turns the int into the label's alignment, and the label fills the
                    // full width.
                    ComponentsKt.StyledLabel(annotatedText, 0L, null, 0L, null, null, null, 0L, ScaffoldContentLambdaCalls.textAlign(value), 0L, 0, false, 0, 0, null, null, false, SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), composerImpl, 8, 100663296, 261630);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                SetFilterFragment setFilterFragment = (SetFilterFragment) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                setFilterFragment.Stats(composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 6: {
                DrariNoSettingsFragment drariNoSettingsFragment = (DrariNoSettingsFragment) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                drariNoSettingsFragment.CategorySearch(composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 9: {
                ComposableLambda composableLambda = (ComposableLambda) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                CoordinateInputKt.PaddedContainer(composableLambda, composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 10: {
                Function0 function0 = (Function0) captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ComponentsKt.CloseButton(function0, composer, ComposerUtils.updateChangedFlags(value | 1));
                return unit;
            }
            case 11: {
                State composeState = (State) captured;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                boolean changedFlag = (intValue & 3) != 2;
                int forceFlag = intValue & 1;
                ComposerImpl composerImpl6 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl6, forceFlag, changedFlag)) {
                    // Emits a column node by hand: top arrangement and start alignment, then the
                    // key hash, composition locals and materialized modifier are written into the
                    // node in that order.
                    androidx.compose.ui.layout.MeasurePolicy measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl6, 0);
                    int hashCode = Long.hashCode(composerImpl6.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl6.getCurrentCompositionLocalMap();
                    Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl6, modifierCompanion);
                    ComposeUiNode.Companion.getClass();
                    composerImpl6.startReusableNode();
                    // A new node is created only while inserting; on recomposition the existing
                    // node is reused and its values are updated.
                    if (composerImpl6.getInserting()) {
                        composerImpl6.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl6.useNode();
                    }
                    ComposerUtils.set(composerImpl6, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl6, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl6, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl6);
                    ComposerUtils.set(composerImpl6, modifier, ComposeUiNode.Companion.getSetModifier());
                    // The plural resource is paired with changed as its count.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.plurals.delete_folders_confirm, value, new AnnotatedText[0]), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl6, 8, 0, 524286);
                    // Sub-folder hint is only shown when there are sub-folders.
                    if (((Number) composeState.getValue()).intValue() > 0) {
                        // Each branch opens its own replace group with a distinct key so the
                        // composer can tell the two shapes apart when the count crosses zero; a
                        // count of 0 leaves only the first label, while 2 adds an 8 spacer and the
                        // second label.
                        composerImpl6.startReplaceGroup(-1207542676);
                        ComponentsKt.HeightSpacer(8.0F, composerImpl6);
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.delete_sub_folders_confirm, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl6, 8, 0, 524286);
                        composerImpl6.endReplaceGroup();
                    } else {
                        composerImpl6.startReplaceGroup(-1207221702);
                        composerImpl6.endReplaceGroup();
                    }
                    // Closes the node opened by startReusableNode; without it the composer's group
                    // stack would be unbalanced.
                    composerImpl6.endNode();
                } else {
                    composerImpl6.skipToGroupEnd();
                }
                return unit;
            }
            default:
                // Kinds 0, 1, 3, 4, 7, 8 and 12 are built by no site; their first-commit lines
                // stand in ScaffoldContentLambdaUnbuiltCases.
                throw new IllegalStateException("case " + kind + " not written");
        }
    }
}
