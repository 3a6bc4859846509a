/*
 * Provides the Compose content of a LogsManagerFragment as a two-argument function that takes a
 * Composer and a changed mask, with kind choosing the stage. Kind 0 wraps a new kind 1 instance,
 * sharing the same list and fragment, inside ThemeSelector.ThemedContent. Kind 1 lays out a column
 * with a list item built from the log list and a spacer. It also keeps a remembered boolean that
 * shows a delete confirmation dialog while true. The boolean is handed to ScreenContentLambda,
 * StateToggleAction and DispatchFunction, and DispatchFunction also receives the list and
 * fragment.
 */
package app.geocache4;

import runtime.ComposerUtils;
import app.lorlevik.ScreenContentLambda;
import app.compose3.ActionDialogKt;
import app.config.ConfigFactory;
import app.filter.ui.DispatchFunction;
import app.lists.ListContentLambda;
import app.storeupdate.StateToggleAction;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

import theme.ThemeSelector;

import androidx.compose.ui.node.ComposeUiNode;

public final class LogsListContent implements Function2 {
    public final int kind;
    public final ArrayList items;
    public final LogsManagerFragment fragment;

    public LogsListContent(ArrayList arrayList, LogsManagerFragment logsManagerFragment, int kind) {
        this.kind = kind;
        this.items = arrayList;
        this.fragment = logsManagerFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = (Integer) obj2;
                // In the changed mask, bits 0 and 1 equal to 2 mean the caller reports nothing
                // changed, so shouldRun is false. Bit 0 is passed on separately as force.
                boolean shouldRun = (changed & 3) != 2;
                int force = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-970147796, true, new LogsListContent(items, this.fragment, 1), composerImpl, 54), composerImpl, 48, 1);
                } else {
                    // Skipping leaves the slots written by the previous composition in place.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = (Integer) obj2;
                boolean shouldRun = (changed & 3) != 2;
                int force = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                    // rememberedValue returns Composer.Empty on first composition. The state is
                    // therefore created once, and the same MutableState survives recompositions.
                    // It starts false, so the dialog is hidden.
                    Object remembered = composerImpl.rememberedValue();
                    Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    if (remembered == empty) {
                        remembered = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                        composerImpl.updateRememberedValue(remembered);
                    }
                    MutableState deleteDialogVisible = (MutableState) remembered;
                    androidx.compose.ui.layout.MeasurePolicy measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                    int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, androidx.compose.ui.Modifier.Companion);
                    // create or reuse the layout node
                    composerImpl.startReusableNode();
                    // While inserting, a new UI node is created from the ComposeUiNode
                    // constructor. On recomposition the existing node is reused, so only the
                    // properties set below are applied again.
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    ArrayList arrayList = items;
                    // The list item receives the log list through ListContentLambda and the dialog
                    // flag through ScreenContentLambda, with GeocacheUtils.firstFilter and
                    // secondFilter passed around them.
                    app.ui.ListItems.listItem(null, GeocacheUtils.firstFilter, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1350336022, true, new ListContentLambda(1, arrayList), composerImpl, 54), GeocacheUtils.secondFilter,
                            androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1617509844, true, new ScreenContentLambda(12, deleteDialogVisible), composerImpl, 54), false, 4.0F, 0.0F, null, null, false,
                            false, null, composerImpl, 28080, 0, 8097);
                    ComponentsKt.SpacerBlock(false, composerImpl, 0, 1);
                    // endNode closes the column, so the spacer is its last child and the dialog
                    // below sits outside it.
                    composerImpl.endNode();
                    if ((Boolean) deleteDialogVisible.getValue()) {
                        // Each branch opens a replace group with its own key. Showing or hiding
                        // the dialog therefore swaps whole groups, and the slot table stays
                        // aligned between the two layouts.
                        composerImpl.startReplaceGroup(-836094914);
                        Object dismissAction = composerImpl.rememberedValue();
                        // The dismiss action is built once, as StateToggleAction kind 3 over the
                        // dialog flag, and the same instance is reused on later recompositions.
                        if (dismissAction == empty) {
                            dismissAction = new StateToggleAction(3, deleteDialogVisible);
                            composerImpl.updateRememberedValue(dismissAction);
                        }
                        Function0 function0 = (Function0) dismissAction;
                        AnnotatedText annotatedText = new AnnotatedText(R.string.delete_logs, new AnnotatedText[0], 0L, 252);
                        AnnotatedText annotatedText2 = new AnnotatedText(R.string.delete_trackable_logs_info, new AnnotatedText[0], 0L, 252);
                        LogsManagerFragment logsManagerFragment = this.fragment;
                        // The non-short-circuit | makes both changedInstance calls run. Each call
                        // reads a slot, and skipping the second would shift the positions of later
                        // slots.
                        boolean changedArgs = composerImpl.changedInstance(arrayList) | composerImpl.changedInstance(logsManagerFragment);
                        Object confirmAction = composerImpl.rememberedValue();
                        // The confirm action is rebuilt whenever the list or fragment instance
                        // differs from the last composition, so it does not hold an old one.
                        if (changedArgs || confirmAction == empty) {
                            DispatchFunction dispatchFunction = new DispatchFunction(deleteDialogVisible, arrayList, logsManagerFragment, 23, (byte) 0);
                            composerImpl.updateRememberedValue(dispatchFunction);
                            confirmAction = dispatchFunction;
                        }
                        // showDeleteAction receives the dismiss action, the delete-logs title, the
                        // trackable-logs info text and the confirm action.
                        ActionDialogKt.showDeleteAction(function0, annotatedText, annotatedText2, (Function0) confirmAction, false, null, composerImpl, 582);
                        composerImpl.endReplaceGroup();
                    } else {
                        // The empty group keeps the slot structure matching whichever branch ran.
                        composerImpl.startReplaceGroup(-835272298);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
