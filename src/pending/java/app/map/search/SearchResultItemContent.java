/*
 * Renders one row of a lazy list of geo items, for two list variants chosen by index. For a
 * position it reads the item from results, opens a column layout node with the theme background
 * and an item animation, draws the SearchUi row matching the item's type, then adds a divider, or
 * a spacer after the last position as judged by entries. Variant 0 handles POI, history and recent
 * items and draws nothing for other types; the other variant also handles search items and throws
 * for unknown ones. When ComposerUtils.shouldExecute declines, the whole row group is skipped.
 */
package app.map.search;

import runtime.ComposerUtils;
import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;


import java.util.List;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.ComponentsKt;

import geo.model.GeoItem;
import geo.model.HistoryGeoItem;
import geo.model.PoiGeoItem;
import geo.model.RecentGeoItem;
import geo.model.SearchGeoItem;

import androidx.compose.foundation.layout.ColumnScopeInstance;

public final class SearchResultItemContent implements kotlin.jvm.functions.Function4 {
    /**
     * Selects the variant, 0 for the first branch and any other value for the second; it is not a
     * list position.
     */
    public final int index;
    /**
     * Items drawn by position; the position must lie within its bounds, since get throws
     * otherwise.
     */
    public final List results;
    public final SearchViewModel viewModel;
    /**
     * Used only for its size, to decide whether a position is the last one.
     */
    public final List entries;

    public SearchResultItemContent(List list, SearchViewModel searchViewModel, List list2, int i) {
        this.index = i;
        this.results = list;
        this.viewModel = searchViewModel;
        this.entries = list2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int i = this.index;
        final List list = this.entries;
        final List list2 = this.results;
        switch (i) {
            case 0:
                androidx.compose.foundation.lazy.LazyItemScope itemScope = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                int intValue = ((Number) obj2).intValue();
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj3;
                int intValue2 = ((Number) obj4).intValue();
                int i2;
                // The bits worth 2 and 4 in the incoming flags describe the item scope; if the
                // caller left them clear, 4 is set when the scope changed and 2 when it is the
                // same.
                if ((intValue2 & 6) == 0) {
                    i2 = intValue2 | (((ComposerImpl) composer).changed(itemScope) ? 4 : 2);
                } else {
                    i2 = intValue2;
                }
                // Likewise the bits worth 16 and 32 describe the position, filled in here when the
                // caller left them clear.
                if ((intValue2 & 48) == 0) {
                    i2 |= ((ComposerImpl) composer).changed(intValue) ? 32 : 16;
                }
                // Mask 147 keeps the low bit and the bits worth 2, 16 and 128, and only 146 means
                // both inputs are the same with 128 set. Example: incoming 128 gives 128|2|16 =
                // 146, so changed is false, while incoming 0 gives 18 and changed is true.
                boolean changed = (i2 & 147) != 146;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // When shouldExecute refuses, the else branch calls skipToGroupEnd and the row
                // composed last time stays as it is.
                if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, changed)) {
                    // The item is read before any group opens, so an out-of-range position throws
                    // here.
                    Object item = list2.get(intValue);
                    // This outer group is closed by the final endReplaceGroup after endNode, so
                    // every start below must stay paired in the same order.
                    composerImpl.startReplaceGroup(-1769070815);
                    composerImpl.startReplaceGroup(962902064);
                    // The background colour is read inside its own small group from the
                    // ColorScheme held in ThemeSelector.primaryStyle.
                    long j = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl.endReplaceGroup();
                    androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    // The background modifier is passed to animateItem together with the item
                    // scope.
                    androidx.compose.ui.Modifier itemModifier = app.searchpager.ScrollAnimations.animateItem(itemScope, foundation.ModifierExtensions.background(modifierCompanion, j, d4.ColorFormat.RECTANGLE));
                    // Children are stacked from the top and aligned to the start, as in a Column.
                    androidx.compose.ui.layout.MeasurePolicy measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                    // Long.hashCode folds the 64-bit T into the int that E stores with androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash().
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap m = composerImpl.getCurrentCompositionLocalMap();
                    // Composed modifiers are resolved against this composer before being set on
                    // the node.
                    androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, itemModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    composerImpl.startReusableNode();
                    // While inserting, a new ComposeUiNode is built from its constructor;
                    // otherwise useNode reuses the node already in the slot table.
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    // These E calls and z run in the same order for every row, and each value goes
                    // with its own ComposeUiNode setter.
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, m, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    GeoItem geoItem = (GeoItem) item;
                    // Each type branch has its own group key, so when the item at a position
                    // changes type its old row is removed and the new one inserted instead of
                    // reusing slots.
                    composerImpl.startReplaceGroup(-1670026444);
                    if (geoItem instanceof PoiGeoItem) {
                        composerImpl.startReplaceGroup(-192417600);
                        SearchUi.INSTANCE.PoiItemRow(this.viewModel, (PoiGeoItem) geoItem, composerImpl, 392);
                        composerImpl.endReplaceGroup();
                    } else if (geoItem instanceof HistoryGeoItem) {
                        composerImpl.startReplaceGroup(-192415427);
                        SearchUi.INSTANCE.HistoryItemRow(this.viewModel, (HistoryGeoItem) geoItem, composerImpl, 392);
                        composerImpl.endReplaceGroup();
                    } else if (geoItem instanceof RecentGeoItem) {
                        composerImpl.startReplaceGroup(-192413413);
                        SearchUi.INSTANCE.RecentItemRow(this.viewModel, (RecentGeoItem) geoItem, composerImpl, 392);
                        composerImpl.endReplaceGroup();
                    } else {
                        // Any other type opens and closes an empty group, so nothing is drawn but
                        // the group structure stays the same.
                        composerImpl.startReplaceGroup(-1669794565);
                        composerImpl.endReplaceGroup();
                    }
                    composerImpl.endReplaceGroup();
                    // Divider between items, spacer after the last one.
                    if (intValue < list.size() - 1) {
                        composerImpl.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(modifierCompanion, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-922205102);
                        // ItemSpacer is given the column scope, so it is laid out inside this
                        // row's column.
                        ComponentsKt.ItemSpacer(ColumnScopeInstance.INSTANCE, composerImpl);
                        composerImpl.endReplaceGroup();
                    }
                    // endNode closes the node opened by startReusableNode after the divider or
                    // spacer, which therefore become children of the column.
                    composerImpl.endNode();
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // Same flag handling and layout as variant 0; only the set of item types differs.
                androidx.compose.foundation.lazy.LazyItemScope itemScope2 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                int intValue3 = ((Number) obj2).intValue();
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj3;
                int intValue4 = ((Number) obj4).intValue();
                int i5;
                if ((intValue4 & 6) == 0) {
                    i5 = intValue4 | (((ComposerImpl) composer2).changed(itemScope2) ? 4 : 2);
                } else {
                    i5 = intValue4;
                }
                if ((intValue4 & 48) == 0) {
                    i5 |= ((ComposerImpl) composer2).changed(intValue3) ? 32 : 16;
                }
                boolean changed2 = (i5 & 147) != 146;
                int skipBit = i5 & 1;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, skipBit, changed2)) {
                    // As in variant 0, the item comes from results while the last-row test uses
                    // entries.
                    Object item2 = list2.get(intValue3);
                    composerImpl2.startReplaceGroup(-1769070815);
                    composerImpl2.startReplaceGroup(962902064);
                    long j2 = ((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl2.endReplaceGroup();
                    androidx.compose.ui.Modifier modifierCompanion2 = androidx.compose.ui.Modifier.Companion;
                    androidx.compose.ui.Modifier itemModifier2 = app.searchpager.ScrollAnimations.animateItem(itemScope2, foundation.ModifierExtensions.background(modifierCompanion2, j2, d4.ColorFormat.RECTANGLE));
                    androidx.compose.ui.layout.MeasurePolicy measurePolicy2 = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl2, 0);
                    int hashCode2 = Long.hashCode(composerImpl2.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap m2 = composerImpl2.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materialized2 = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl2, itemModifier2);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    composerImpl2.startReusableNode();
                    if (composerImpl2.getInserting()) {
                        composerImpl2.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl2.useNode();
                    }
                    ComposerUtils.set(composerImpl2, measurePolicy2, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl2, m2, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl2, hashCode2, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl2);
                    ComposerUtils.set(composerImpl2, materialized2, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    GeoItem geoItem2 = (GeoItem) item2;
                    // Its own group key keeps this variant's type branches apart from those of
                    // variant 0.
                    composerImpl2.startReplaceGroup(-1759322453);
                    if (geoItem2 instanceof SearchGeoItem) {
                        composerImpl2.startReplaceGroup(1328722470);
                        SearchUi.INSTANCE.SearchItemRow(this.viewModel, (SearchGeoItem) geoItem2, composerImpl2, 392);
                        composerImpl2.endReplaceGroup();
                    } else if (geoItem2 instanceof PoiGeoItem) {
                        composerImpl2.startReplaceGroup(1328724711);
                        SearchUi.INSTANCE.PoiItemRow(this.viewModel, (PoiGeoItem) geoItem2, composerImpl2, 392);
                        composerImpl2.endReplaceGroup();
                    } else if (geoItem2 instanceof HistoryGeoItem) {
                        composerImpl2.startReplaceGroup(1328726884);
                        SearchUi.INSTANCE.HistoryItemRow(this.viewModel, (HistoryGeoItem) geoItem2, composerImpl2, 392);
                        composerImpl2.endReplaceGroup();
                    } else {
                        // Types outside the four handled ones end composition with
                        // NoWhenBranchMatchedException instead of drawing an empty row.
                        if (!(geoItem2 instanceof RecentGeoItem)) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        composerImpl2.startReplaceGroup(1328728898);
                        SearchUi.INSTANCE.RecentItemRow(this.viewModel, (RecentGeoItem) geoItem2, composerImpl2, 392);
                        composerImpl2.endReplaceGroup();
                    }
                    composerImpl2.endReplaceGroup();
                    // getLastIndex is size minus one, the same test as variant 0; with 5 entries,
                    // positions 0 to 3 get a divider and position 4 the spacer.
                    if (intValue3 < kotlin.collections.CollectionsKt.getLastIndex(list)) {
                        composerImpl2.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(modifierCompanion2, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl2, 0, 2);
                        composerImpl2.endReplaceGroup();
                    } else {
                        composerImpl2.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(ColumnScopeInstance.INSTANCE, composerImpl2);
                        composerImpl2.endReplaceGroup();
                    }
                    // Closing order mirrors variant 0: the node first, then the outer group.
                    composerImpl2.endNode();
                    composerImpl2.endReplaceGroup();
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
