/*
 * Draws one folder as an item of a reorderable list. A column with the theme background holds a
 * row whose shadow animates to 12 dp while the Boolean argument is true. The row contains a
 * toggleable slot built from the item scope, followed by the folder row in slim style. Every item
 * except the last gets a divider below the row, and the last gets a spacer. The body is skipped
 * only when the changed mask and the composer allow it.
 */
package app.folder;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;

import app.browse.FolderViewsKt;
import app.ui6.ComponentsKt;
import app.dispatch15.InitializerDispatch;
import zc.AppHelpers;
import theme.ColorScheme;
import theme.ThemeSelector;
import app.ui.actions.DashboardContentLambda;
import app.weather.ui.UiLambda;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.runtime.State;

import java.util.List;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.unit.Dp;
import app.coroutine3.MaterialThemeKt;
import app.layout.compose.AnimatedModifiers;
import app.layout.compose.ComposeTheme;
import sh.calvin.reorderable.ReorderableCollectionItemScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

public final class FolderItemContent2 implements kotlin.jvm.functions.Function4 {
    /**
     * This is the item's position, compared with items.size() - 1 to choose between the divider
     * and the spacer.
     */
    public final int index;
    /**
     * This is cast to Folder in invoke, so any other value fails with ClassCastException.
     */
    public final Object folder;
    /**
     * Only the size of this list is read.
     */
    public final List items;

    public FolderItemContent2(int index, Object folder, List items) {
        this.index = index;
        this.folder = folder;
        this.items = items;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3) {
        ReorderableCollectionItemScope scrollRequest = (ReorderableCollectionItemScope) o;
        boolean flag = (Boolean) o1;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o2;
        int changed = ((Number) o3).intValue();
        scrollRequest.getClass();
        int bits;
        // Bits 1 and 2 (mask 6) describe the scope. Zero means unknown, so changed(scrollRequest)
        // decides: it sets 4 when the scope changed and 2 when it is the same.
        if ((changed & 6) == 0) {
            bits = (((androidx.compose.runtime.ComposerImpl) composer).changed(scrollRequest) ? 4 : 2) | changed;
        } else {
            bits = changed;
        }
        // Bits 4 and 5 (mask 0x30) do the same for the flag, setting 32 when it changed and 16
        // when it is the same.
        if ((changed & 0x30) == 0) {
            bits |= ((androidx.compose.runtime.ComposerImpl) composer).changed(flag) ? 32 : 16;
        }
        // Skipping needs bits & 0x93 to equal 146, which means bits 1, 4 and 7 are set and bit 0
        // is clear. For example, a mask of 0 with both inputs unchanged gives 2 | 16 = 18, and 18
        // & 0x93 = 18, not 146, so the body runs. A mask that already carries 128 gives 146, and
        // skipping is allowed.
        boolean needsRecompose = (bits & 0x93) != 146;
        int dirtyBit = bits & 1;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        // When skipping is allowed, skipToGroupEnd keeps the previous output.
        if (ComposerUtils.shouldExecute(composerImpl, dirtyBit, needsRecompose)) {
            // Replace-group keys are fixed ints, and each must stay distinct within this body so
            // Compose matches groups across passes.
            composerImpl.startReplaceGroup(-1683581842);
            androidx.compose.runtime.ProvidableCompositionLocal primaryKey = ThemeSelector.primaryStyle;
            // This is the background of the color scheme provided by ThemeSelector.primaryStyle.
            // The inner row reads it again on its own.
            long contentColor = ((ColorScheme) composerImpl.consume(primaryKey)).background;
            composerImpl.endReplaceGroup();
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.graphics.Shape colorValue = d4.ColorFormat.RECTANGLE;
            androidx.compose.ui.Modifier outerModifier = MaterialThemeKt.background(modifierCompanion, contentColor, colorValue);
            // Top arrangement with start alignment gives a plain column.
            MeasurePolicy stateHolder = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap hashMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifierWithComposition = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, outerModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            // Node setup follows Compose's layout order. It starts a reusable node, creates it
            // when inserting or reuses the existing one, then sets the measure policy, composition
            // locals, key hash and modifier before any children are emitted.
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            kotlin.jvm.functions.Function0 composeNodeCtor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composerImpl.createNode(composeNodeCtor);
            } else {
                composerImpl.useNode();
            }
            kotlin.jvm.functions.Function2 setStateSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(composerImpl, stateHolder, setStateSetter);
            kotlin.jvm.functions.Function2 setMapSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(composerImpl, hashMap, setMapSetter);
            Integer integer = hashCode;
            kotlin.jvm.functions.Function2 setHashSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(composerImpl, integer, setHashSetter);
            ComposerUtils.applyNodeAssertion(composerImpl);
            kotlin.jvm.functions.Function2 setModifierSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(composerImpl, modifierWithComposition, setModifierSetter);
            // The cast happens here, so a non-Folder value fails before the row is drawn.
            Folder currentFolder = (Folder) folder;
            composerImpl.startReplaceGroup(1033124935);
            // The shadow elevation animates between 0 and 12 dp as the Boolean flips. For example,
            // true targets 12.0 and false targets 0.0.
            State paddingState = AnimatedModifiers.animateDpAsState(flag ? 12.0F : 0.0F, null, composerImpl, 0);
            androidx.compose.ui.Alignment.Vertical colorSpec = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            androidx.compose.ui.Modifier innerModifier = MaterialThemeKt.background(AnimatedModifiers.shadow(modifierCompanion, ((Dp) paddingState.getValue()).getValue(), null, 30), ((ColorScheme) composerImpl.consume(primaryKey)).background, colorValue);
            // Start arrangement with vertically centered children.
            MeasurePolicy alignment = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), colorSpec, composerImpl, 48);
            int hashCode1 = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap hashMap1 = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifierWithComposition1 = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, innerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(composeNodeCtor);
            } else {
                composerImpl.useNode();
            }
            // The outer node's setters are reused for the inner row because they come from the
            // same ComposeUiNode companion.
            ComposerUtils.set(composerImpl, alignment, setStateSetter);
            ComposerUtils.set(composerImpl, hashMap1, setMapSetter);
            runtime.ComposerUtils.set(composerImpl, hashCode1, setHashSetter);
            ComposerUtils.set(composerImpl, modifierWithComposition1, setModifierSetter);
            // The toggleable content is a remembered composable lambda with a fixed key, wrapping
            // UiLambda kind 3 over the item scope.
            AppHelpers.toggleableContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1333846312, true, new UiLambda(scrollRequest, 3), composerImpl, 54), composerImpl, 54);
            // The folder row is drawn in slim style, and Folder.$stable is merged into the flags
            // passed with it.
            FolderViewsKt.FolderRow(currentFolder, null, 0, 0, 0, UiListStyle.SLIM, null, 0.0F, null, null, composerImpl, Folder.$stable | 0x30180, 2010);
            // This closes the inner row node. The outer column stays open for the divider or the
            // spacer.
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
            // For example, with three items lastIndex is 2, so indices 0 and 1 get a divider and
            // index 2 gets a spacer. An empty list gives -1, and every index gets a spacer.
            int lastIndex = items.size() - 1;
            if (index < lastIndex) {
                composerImpl.startReplaceGroup(-904745017);
                // The divider takes the 72 and 16 values given to ComposeTheme.padding.
                ComponentsKt.Divider(ComposeTheme.padding(modifierCompanion, 72.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl, 0, 2);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-904575354);
                ComponentsKt.ItemSpacer(ColumnScopeInstance.INSTANCE, composerImpl);
                composerImpl.endReplaceGroup();
            }
            // This closes the outer column node started above.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
