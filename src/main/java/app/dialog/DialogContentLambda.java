/*
 * Turns a four-argument header lambda into dialog compose content in two stages. The mode-0
 * instance, which DialogBuilder passes through ComposableLambdaFactory to ComposeView.setContent,
 * wraps a remembered mode-1 copy of itself in ThemeSelector.ThemedContent. The mode-1 copy emits
 * one layout node and calls the header inside it with a column scope, the dialog, the composer and
 * 6. Both stages share the same content and dialog.
 */
package app.dialog;

import runtime.ComposerUtils;
import app.layout.compose.SizeModifiers;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.ThemeSelector;

import androidx.compose.ui.node.ComposeUiNode;

/**
 * Compose content of a dialog. Mode 0 wraps the content in the app theme, any other mode
 * lays the content out in a full-width row.
 */
public final class DialogContentLambda implements Function2 {
    /**
     * 0 selects the themed wrapper; any other value selects the column layout.
     */
    public final int mode;
    public final kotlin.jvm.functions.Function4 content;
    public final AppDialog dialog;

    public DialogContentLambda(kotlin.jvm.functions.Function4 content, AppDialog dialog, int mode) {
        this.mode = mode;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        AppDialog dialog = this.dialog;
        kotlin.jvm.functions.Function4 content = this.content;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        int changed = (Integer) o2;
        switch (mode) {
            case 0:
                {
                    // For example, changed = 2 gives shouldRun false and force 0, while changed =
                    // 3 gives shouldRun true and force 1. ComposerUtils.shouldExecute makes the
                    // final call; otherwise the group is skipped.
                    boolean shouldRun = (changed & 3) != 2;
                    int force = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                        // The mode-1 copy is remembered in the composer, so recompositions reuse
                        // it.
                        ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1360618398, true, new DialogContentLambda(content, dialog, 1), composerImpl, 54), composerImpl, 48, 1);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    boolean shouldRun = (changed & 3) != 2;
                    int force = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                        // The node fills the full width and stacks its items from the top, aligned
                        // to the start, as a column.
                        androidx.compose.ui.Modifier modifier = SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F);
                        androidx.compose.ui.layout.MeasurePolicy measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                        int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
                        composerImpl.startReusableNode();
                        // On first composition the node is created; on later compositions the
                        // existing node is reused.
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                        } else {
                            composerImpl.useNode();
                        }
                        // The measure policy, composition locals, key hash and modifier are
                        // written to the node before the content runs.
                        ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composerImpl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        Integer integer = 6;
                        // The content runs between startReusableNode and endNode, so whatever it
                        // emits becomes the column's children.
                        content.invoke(androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE, dialog, composerImpl, integer);
                        composerImpl.endNode();
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
