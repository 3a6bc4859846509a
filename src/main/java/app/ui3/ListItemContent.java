/*
 * Renders one row of a lazy list as a Compose column node, and switchId picks one of two row
 * layouts. invoke receives the item scope, the row index, the composer and a change mask. It
 * records whether the scope and the index changed, then either skips the row or emits a column.
 * That column has a theme background and a fade animation, holds the row body and ends with a
 * divider or a spacer. The row body is read from items at that index, while only the size of
 * itemsAlt decides whether the row is the last one. Every group and node start must stay paired
 * with its end call, in the same order.
 */
package app.ui3;


import app.locus.core.AppHelpers;


import androidx.compose.ui.ComposedModifierKt;


import kotlin.jvm.functions.Function4;

import d4.ColorFormat;

import items.ListItemComposablesKt;

import licenses.LicenseBuilder;

import notifications.AppNotification;

import java.util.List;

import app.values.Unit2;

import app.layout.compose.ComposeTheme;

import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;


import app.coroutine3.MaterialThemeKt;



import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;


import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.ComponentsKt;

/**
 * One instance serves every row of a list, so its fields are only read, never written, after
 * construction.
 */
public final class ListItemContent implements Function4 {

    /**
     * Chooses the branch in invoke: 0 casts rows to AppNotification, 2 casts them to
     * LicenseBuilder, and any other value throws.
     */
    public final int switchId;
    /**
     * Supplies the row value, so the index passed to invoke must be below its size or get throws.
     */
    public final List items;
    /**
     * Only its size is read, to tell whether a row is the last one; the caller in
     * BackupStatusLambda passes the same list as items.
     */
    public final List itemsAlt;

    /**
     * Arguments arrive as (items, itemsAlt, switchId), which is not the order the fields are
     * declared in.
     */
    public ListItemContent(List list, List list2, int i) {
        this.switchId = i;
        this.items = list;
        this.itemsAlt = list2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.switchId) {
            case 0: {
                // obj is the item scope, obj2 the row index, obj3 the composer and obj4 the
                // caller's change mask.
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                int intValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int intValue2 = ((Number) obj4).intValue();
                // When bits 1 to 2 carry no verdict for the scope, this records 4 if the composer
                // saw it change and 2 if it did not.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= ((ComposerImpl) composer).changed(scrollAnimations) ? 4 : 2;
                }
                // Same for the index in bits 4 to 5: 32 means changed and 16 means unchanged.
                if ((intValue2 & 48) == 0) {
                    intValue2 |= ((ComposerImpl) composer).changed(intValue) ? 32 : 16;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The mask equals 146 only when both arguments read as unchanged (2 and 16), bit
                // 128 is set and bit 0 is clear, as in 2 + 16 + 128 = 146. That test and bit 0 go
                // to shouldExecute, and a false result skips the whole row.
                if (ComposerUtils.shouldExecute(composerImpl, intValue2 & 1, (intValue2 & 147) != 146)) {
                    // The item is read before any group opens, so a bad index throws before the
                    // composer's groups are touched.
                    Object obj5 = this.items.get(intValue);
                    // Each replace group started here is closed by a matching end below; an
                    // unmatched start or end would break the composer's group structure.
                    composerImpl.startReplaceGroup(-1769070815);
                    composerImpl.startReplaceGroup(962902064);
                    // The background colour is read from the primaryStyle composition local, so
                    // the row follows theme changes.
                    long j = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl.endReplaceGroup();
                    // The background is applied first, and the scope's fade animation wraps it.
                    androidx.compose.ui.Modifier modifier = ScrollAnimations.withFadeAnimation(scrollAnimations, MaterialThemeKt.background(androidx.compose.ui.Modifier.Companion, j, ColorFormat.RECTANGLE));
                    androidx.compose.ui.layout.MeasurePolicy layoutPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(ComposeTheme.TOP_ARRANGEMENT, androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                    // The composer's long key hash is folded to an int for the node's key hash
                    // setter.
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // A fresh ComposeUiNode is created while inserting; on recomposition the
                    // existing node is reused.
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    // The measure policy, locals and key hash are set before the node assertion,
                    // and the modifier after it; keep this order.
                    ComposerUtils.set(composerImpl, layoutPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // Throws ClassCastException if items holds anything else at this index.
                    AppNotification message = (AppNotification) obj5;
                    composerImpl.startReplaceGroup(845078009);
                    ListItemComposablesKt.MessageItem(message, null, composerImpl, 56);
                    composerImpl.endReplaceGroup();
                    // Example with three items: indices 0 and 1 get a divider, while index 2 fails
                    // 2 < 3 - 1 and gets the spacer instead.
                    if (intValue < this.itemsAlt.size() - 1) {
                        composerImpl.startReplaceGroup(-922359141);
                        // This passes 72 as the first padding value, where case 2 passes 16.
                        ComponentsKt.Divider(ComposeTheme.padding(androidx.compose.ui.Modifier.Companion, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE, composerImpl);
                        composerImpl.endReplaceGroup();
                    }
                    // endNode closes the column node before the outer replace group ends.
                    composerImpl.endNode();
                    composerImpl.endReplaceGroup();
                } else {
                    // Nothing relevant changed, so the content emitted earlier is kept as it is.
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            // Same shape as case 0 but with licence rows; only the cast, the row composable and
            // the divider padding differ.
            case 2: {
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                int intValue5 = ((Number) obj2).intValue();
                Composer composer3 = (Composer) obj3;
                int intValue6 = ((Number) obj4).intValue();
                if ((intValue6 & 6) == 0) {
                    intValue6 |= ((ComposerImpl) composer3).changed(scrollAnimations) ? 4 : 2;
                }
                if ((intValue6 & 48) == 0) {
                    intValue6 |= ((ComposerImpl) composer3).changed(intValue5) ? 32 : 16;
                }
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue6 & 1, (intValue6 & 147) != 146)) {
                    Object obj7 = this.items.get(intValue5);
                    composerImpl3.startReplaceGroup(-1769070815);
                    composerImpl3.startReplaceGroup(962902064);
                    long j3 = ((ColorScheme) composerImpl3.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl3.endReplaceGroup();
                    androidx.compose.ui.Modifier modifier3 = ScrollAnimations.withFadeAnimation(scrollAnimations, MaterialThemeKt.background(androidx.compose.ui.Modifier.Companion, j3, ColorFormat.RECTANGLE));
                    androidx.compose.ui.layout.MeasurePolicy layoutPolicy3 = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(ComposeTheme.TOP_ARRANGEMENT, androidx.compose.ui.Alignment.Companion.getStart(), composerImpl3, 0);
                    int hashCode3 = Long.hashCode(composerImpl3.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap3 = composerImpl3.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materialized3 = ComposedModifierKt.materializeModifier(composerImpl3, modifier3);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    composerImpl3.startReusableNode();
                    if (composerImpl3.getInserting()) {
                        composerImpl3.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl3.useNode();
                    }
                    ComposerUtils.set(composerImpl3, layoutPolicy3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl3, localMap3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl3, hashCode3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl3);
                    ComposerUtils.set(composerImpl3, materialized3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // Throws ClassCastException for any other item type.
                    LicenseBuilder licenseBuilder = (LicenseBuilder) obj7;
                    composerImpl3.startReplaceGroup(1186843904);
                    LicenseRowKt.LicenseRow(licenseBuilder, composerImpl3, 8);
                    composerImpl3.endReplaceGroup();
                    // Rows before the lastIndex of itemsAlt get a divider, and the remaining row
                    // gets the spacer.
                    if (intValue5 < AppHelpers.lastIndex(this.itemsAlt)) {
                        composerImpl3.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(ComposeTheme.padding(androidx.compose.ui.Modifier.Companion, 16.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl3, 0, 2);
                        composerImpl3.endReplaceGroup();
                    } else {
                        composerImpl3.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE, composerImpl3);
                        composerImpl3.endReplaceGroup();
                    }
                    composerImpl3.endNode();
                    composerImpl3.endReplaceGroup();
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            // Cases 1, 3 and the default are built by no site; they stand in ListItemContentUnresolved,
            // out of the build.
            default:
                throw new IllegalStateException("ListItemContent: case " + this.switchId + " is not built");
        }
    }
}
