package app.ui3;

import app.about2.AboutScreenKt;
import app.about2.Translator;

import kotlin.collections.CollectionsKt;

import app.persistent3.PersistentHashMap;

import compose.AlignmentConstants;
import androidx.compose.ui.ComposedModifierKt;
import compose.Modifier2;
import compose.ModifierCompanion;

import details.MessageDetail;

import d4.ColorFormat;

import items.ListItemComposablesKt;

import app.values.Unit2;

import layout.ColumnLayout;
import app.layout.compose.ComposeTheme;
import layout.LayoutPolicy;

import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;

import app.coroutine3.MaterialThemeKt;

import runtime.NodeSetters;
import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import scope.ColumnScopeImpl;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.ComponentsKt;

import java.util.List;

/**
 * Cases 1, 3 and the default of {@link ListItemContent}: no site in the program builds them, and
 * the classes they name (details.MessageDetail, app.about2.Translator and AboutScreenKt, and the
 * node/layout names of the compiled Compose code) are declared nowhere. Moved here unchanged; this
 * file stays out of the build.
 */
final class ListItemContentUnresolved {

    public final int switchId = 1;
    public final List items = null;
    public final List itemsAlt = null;

    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.switchId) {
            // Same layout as case 0 for MessageDetail elements. The last index comes from
            // AppHelpers.lastIndex instead of size() - 1.
            case 1: {
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                int intValue3 = ((Number) obj2).intValue();
                Composer composer2 = (Composer) obj3;
                int intValue4 = ((Number) obj4).intValue();
                if ((intValue4 & 6) == 0) {
                    intValue4 |= ((ComposerImpl) composer2).changed(scrollAnimations) ? 4 : 2;
                }
                if ((intValue4 & 48) == 0) {
                    intValue4 |= ((ComposerImpl) composer2).changed(intValue3) ? 32 : 16;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue4 & 1, (intValue4 & 147) != 146)) {
                    Object obj6 = this.items.get(intValue3);
                    composerImpl2.startReplaceGroup(-1769070815);
                    composerImpl2.startReplaceGroup(962902064);
                    long j2 = ((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl2.endReplaceGroup();
                    Modifier2 modifier2 = ScrollAnimations.withFadeAnimation(scrollAnimations, MaterialThemeKt.background(ModifierCompanion.INSTANCE, j2, ColorFormat.RECTANGLE));
                    LayoutPolicy layoutPolicy2 = ColumnLayout.measurePolicy(ComposeTheme.TOP_ARRANGEMENT, AlignmentConstants.START, composerImpl2, 0);
                    int hashCode2 = Long.hashCode(composerImpl2.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap2 = composerImpl2.getCurrentCompositionLocalMap();
                    Modifier2 materialized2 = ComposedModifierKt.materializeModifier(composerImpl2, modifier2);
                    ComposeUiNode.Companion.getClass();
                    composerImpl2.startReusableNode();
                    if (composerImpl2.getInserting()) {
                        composerImpl2.createNode(NodeSetters.Constructor);
                    } else {
                        composerImpl2.useNode();
                    }
                    ComposerUtils.set(composerImpl2, layoutPolicy2, NodeSetters.SetMeasurePolicy);
                    ComposerUtils.set(composerImpl2, localMap2, NodeSetters.SetResolvedCompositionLocals);
                    ComposerUtils.set(composerImpl2, hashCode2, NodeSetters.SetCompositeKeyHash);
                    ComposerUtils.applyNodeAssertion(composerImpl2);
                    ComposerUtils.set(composerImpl2, materialized2, NodeSetters.SetModifier);
                    MessageDetail messageDetail = (MessageDetail) obj6;
                    composerImpl2.startReplaceGroup(831054431);
                    ListItemComposablesKt.DetailItem(messageDetail, null, composerImpl2, 48);
                    composerImpl2.endReplaceGroup();
                    if (intValue3 < CollectionsKt.getLastIndex(this.itemsAlt)) {
                        composerImpl2.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(ComposeTheme.padding(ModifierCompanion.INSTANCE, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl2, 0, 2);
                        composerImpl2.endReplaceGroup();
                    } else {
                        composerImpl2.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(ColumnScopeImpl.INSTANCE, composerImpl2);
                        composerImpl2.endReplaceGroup();
                    }
                    composerImpl2.endNode();
                    composerImpl2.endReplaceGroup();
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            // Case 3 and the default branch both render Translator elements and differ only in the
            // group key around the item.
            case 3: {
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                int intValue7 = ((Number) obj2).intValue();
                Composer composer4 = (Composer) obj3;
                int intValue8 = ((Number) obj4).intValue();
                if ((intValue8 & 6) == 0) {
                    intValue8 |= ((ComposerImpl) composer4).changed(scrollAnimations) ? 4 : 2;
                }
                if ((intValue8 & 48) == 0) {
                    intValue8 |= ((ComposerImpl) composer4).changed(intValue7) ? 32 : 16;
                }
                ComposerImpl composerImpl4 = (ComposerImpl) composer4;
                if (ComposerUtils.shouldExecute(composerImpl4, intValue8 & 1, (intValue8 & 147) != 146)) {
                    Object obj8 = this.items.get(intValue7);
                    composerImpl4.startReplaceGroup(-1769070815);
                    composerImpl4.startReplaceGroup(962902064);
                    long j4 = ((ColorScheme) composerImpl4.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl4.endReplaceGroup();
                    Modifier2 modifier4 = ScrollAnimations.withFadeAnimation(scrollAnimations, MaterialThemeKt.background(ModifierCompanion.INSTANCE, j4, ColorFormat.RECTANGLE));
                    LayoutPolicy layoutPolicy4 = ColumnLayout.measurePolicy(ComposeTheme.TOP_ARRANGEMENT, AlignmentConstants.START, composerImpl4, 0);
                    int hashCode4 = Long.hashCode(composerImpl4.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap4 = composerImpl4.getCurrentCompositionLocalMap();
                    Modifier2 materialized4 = ComposedModifierKt.materializeModifier(composerImpl4, modifier4);
                    ComposeUiNode.Companion.getClass();
                    composerImpl4.startReusableNode();
                    if (composerImpl4.getInserting()) {
                        composerImpl4.createNode(NodeSetters.Constructor);
                    } else {
                        composerImpl4.useNode();
                    }
                    ComposerUtils.set(composerImpl4, layoutPolicy4, NodeSetters.SetMeasurePolicy);
                    ComposerUtils.set(composerImpl4, localMap4, NodeSetters.SetResolvedCompositionLocals);
                    ComposerUtils.set(composerImpl4, hashCode4, NodeSetters.SetCompositeKeyHash);
                    ComposerUtils.applyNodeAssertion(composerImpl4);
                    ComposerUtils.set(composerImpl4, materialized4, NodeSetters.SetModifier);
                    Translator translator = (Translator) obj8;
                    composerImpl4.startReplaceGroup(1154605797);
                    AboutScreenKt.AboutTranslatorItem(translator, composerImpl4, 0);
                    composerImpl4.endReplaceGroup();
                    if (intValue7 < CollectionsKt.getLastIndex(this.itemsAlt)) {
                        composerImpl4.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(ComposeTheme.padding(ModifierCompanion.INSTANCE, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl4, 0, 2);
                        composerImpl4.endReplaceGroup();
                    } else {
                        composerImpl4.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(ColumnScopeImpl.INSTANCE, composerImpl4);
                        composerImpl4.endReplaceGroup();
                    }
                    composerImpl4.endNode();
                    composerImpl4.endReplaceGroup();
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            default: {
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                int intValue9 = ((Number) obj2).intValue();
                Composer composer5 = (Composer) obj3;
                int intValue10 = ((Number) obj4).intValue();
                if ((intValue10 & 6) == 0) {
                    intValue10 |= ((ComposerImpl) composer5).changed(scrollAnimations) ? 4 : 2;
                }
                if ((intValue10 & 48) == 0) {
                    intValue10 |= ((ComposerImpl) composer5).changed(intValue9) ? 32 : 16;
                }
                ComposerImpl composerImpl5 = (ComposerImpl) composer5;
                if (ComposerUtils.shouldExecute(composerImpl5, intValue10 & 1, (intValue10 & 147) != 146)) {
                    Object obj9 = this.items.get(intValue9);
                    composerImpl5.startReplaceGroup(-1769070815);
                    composerImpl5.startReplaceGroup(962902064);
                    long j5 = ((ColorScheme) composerImpl5.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl5.endReplaceGroup();
                    Modifier2 modifier5 = ScrollAnimations.withFadeAnimation(scrollAnimations, MaterialThemeKt.background(ModifierCompanion.INSTANCE, j5, ColorFormat.RECTANGLE));
                    LayoutPolicy layoutPolicy5 = ColumnLayout.measurePolicy(ComposeTheme.TOP_ARRANGEMENT, AlignmentConstants.START, composerImpl5, 0);
                    int hashCode5 = Long.hashCode(composerImpl5.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap5 = composerImpl5.getCurrentCompositionLocalMap();
                    Modifier2 materialized5 = ComposedModifierKt.materializeModifier(composerImpl5, modifier5);
                    ComposeUiNode.Companion.getClass();
                    composerImpl5.startReusableNode();
                    if (composerImpl5.getInserting()) {
                        composerImpl5.createNode(NodeSetters.Constructor);
                    } else {
                        composerImpl5.useNode();
                    }
                    ComposerUtils.set(composerImpl5, layoutPolicy5, NodeSetters.SetMeasurePolicy);
                    ComposerUtils.set(composerImpl5, localMap5, NodeSetters.SetResolvedCompositionLocals);
                    ComposerUtils.set(composerImpl5, hashCode5, NodeSetters.SetCompositeKeyHash);
                    ComposerUtils.applyNodeAssertion(composerImpl5);
                    ComposerUtils.set(composerImpl5, materialized5, NodeSetters.SetModifier);
                    Translator translator2 = (Translator) obj9;
                    composerImpl5.startReplaceGroup(-1397662130);
                    AboutScreenKt.AboutTranslatorItem(translator2, composerImpl5, 0);
                    composerImpl5.endReplaceGroup();
                    if (intValue9 < CollectionsKt.getLastIndex(this.itemsAlt)) {
                        composerImpl5.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(ComposeTheme.padding(ModifierCompanion.INSTANCE, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl5, 0, 2);
                        composerImpl5.endReplaceGroup();
                    } else {
                        composerImpl5.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(ColumnScopeImpl.INSTANCE, composerImpl5);
                        composerImpl5.endReplaceGroup();
                    }
                    composerImpl5.endNode();
                    composerImpl5.endReplaceGroup();
                } else {
                    composerImpl5.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
