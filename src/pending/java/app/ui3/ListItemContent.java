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

import kotlin.jvm.functions.Function4;

import d4.ColorFormat;

import items.ListItemComposablesKt;

import java.util.List;

import app.values.Unit2;

import layout.ColumnLayout;
import app.layout.compose.ComposeTheme;
import layout.LayoutPolicy;

import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;

import license.LicenseBuilder;

import app.coroutine3.MaterialThemeKt;

import messages.Message2;

import node.ComposeNodeSetters;
import node.ComposeUiNode;
import node.UiNode;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import scope.ColumnScopeImpl;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.ComponentsKt;

/**
 * Row content for lazy lists, with one branch per switchId. Arguments are scope, index, composer
 * and change flags. Each branch draws the element at that index in a column with the theme
 * background and fade animation. It then adds a divider, or an end spacer after the last element.
 */
public final class ListItemContent implements Function4 {

    public final int switchId;
    public final List items;
    public final List itemsAlt;

    public ListItemContent(List list, List list2, int i) {
        this.switchId = i;
        this.items = list;
        this.itemsAlt = list2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.switchId) {
            case 0: {
                LazyItemScope scrollAnimations = (LazyItemScope) obj;
                int intValue = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int intValue2 = ((Number) obj4).intValue();
                // When bits 6 are clear, the caller supplied no change information, so the scope
                // is compared here: 4 means changed and 2 means unchanged.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= ((ComposerImpl) composer).changed(scrollAnimations) ? 4 : 2;
                }
                // Bits 48 do the same for the index: 32 means changed and 16 means unchanged.
                if ((intValue2 & 48) == 0) {
                    intValue2 |= ((ComposerImpl) composer).changed(intValue) ? 32 : 16;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // 147 is 128|16|2|1. The second argument is false only when the flags equal 146,
                // that is, both arguments are unchanged, bit 128 is set and bit 1 is clear. Bit 1
                // is passed separately as the first argument.
                if (ComposerUtils.shouldExecute(composerImpl, intValue2 & 1, (intValue2 & 147) != 146)) {
                    // Throws IndexOutOfBoundsException if the index is outside items.
                    Object obj5 = this.items.get(intValue);
                    // Every start below must be closed in order. The inner group ends right after
                    // the color read, the node ends with end(true), and the last end(false) closes
                    // this outer group. Moving or dropping one unbalances the composition.
                    composerImpl.startReplaceGroup(-1769070815);
                    composerImpl.startReplaceGroup(962902064);
                    long j = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl.endReplaceGroup();
                    Modifier2 modifier = ScrollAnimations.withFadeAnimation(scrollAnimations, MaterialThemeKt.background(ModifierCompanion.INSTANCE, j, ColorFormat.RECTANGLE));
                    LayoutPolicy layoutPolicy = ColumnLayout.measurePolicy(ComposeTheme.TOP_ARRANGEMENT, AlignmentConstants.START, composerImpl, 0);
                    // The key hash, local map and materialized modifier are all taken before the
                    // node is started, so they belong to this row's position.
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
                    Modifier2 materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
                    ComposeUiNode.COMPANION.getClass();
                    composerImpl.startReusableNode();
                    // While inserting, a new node is created. Otherwise the existing node is
                    // reused and only its properties are set again.
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(UiNode.CONSTRUCTOR);
                    } else {
                        composerImpl.useNode();
                    }
                    // The setters apply to the node made current by createNode or useNode, so they
                    // must come after that call.
                    ComposerUtils.set(composerImpl, layoutPolicy, ComposeNodeSetters.SET_MEASURE_POLICY);
                    ComposerUtils.set(composerImpl, localMap, ComposeNodeSetters.SET_LOCAL_MAP);
                    ComposerUtils.set(composerImpl, hashCode, ComposeNodeSetters.SET_COMPOSITE_KEY_HASH);
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materialized, ComposeNodeSetters.SET_MODIFIER);
                    // The element must be a Message2; any other type fails here with
                    // ClassCastException.
                    Message2 message = (Message2) obj5;
                    composerImpl.startReplaceGroup(845078009);
                    ListItemComposablesKt.MessageItem(message, null, composerImpl, 56);
                    composerImpl.endReplaceGroup();
                    // size() - 1 is the last index. With 3 elements, rows 0 and 1 get a divider
                    // and row 2 gets the end spacer.
                    if (intValue < this.itemsAlt.size() - 1) {
                        // Divider and spacer use different group keys, so switching between them
                        // replaces the group instead of reusing it.
                        composerImpl.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(ComposeTheme.padding(ModifierCompanion.INSTANCE, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(ColumnScopeImpl.INSTANCE, composerImpl);
                        composerImpl.endReplaceGroup();
                    }
                    composerImpl.endNode();
                    composerImpl.endReplaceGroup();
                } else {
                    // When skipped, the row keeps what it emitted in the previous composition.
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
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
                    ComposeUiNode.COMPANION.getClass();
                    composerImpl2.startReusableNode();
                    if (composerImpl2.getInserting()) {
                        composerImpl2.createNode(UiNode.CONSTRUCTOR);
                    } else {
                        composerImpl2.useNode();
                    }
                    ComposerUtils.set(composerImpl2, layoutPolicy2, ComposeNodeSetters.SET_MEASURE_POLICY);
                    ComposerUtils.set(composerImpl2, localMap2, ComposeNodeSetters.SET_LOCAL_MAP);
                    ComposerUtils.set(composerImpl2, hashCode2, ComposeNodeSetters.SET_COMPOSITE_KEY_HASH);
                    ComposerUtils.applyNodeAssertion(composerImpl2);
                    ComposerUtils.set(composerImpl2, materialized2, ComposeNodeSetters.SET_MODIFIER);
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
            // LicenseBuilder rows. The divider here is built with 16 as the first padding value,
            // where the other branches use 72.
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
                    Modifier2 modifier3 = ScrollAnimations.withFadeAnimation(scrollAnimations, MaterialThemeKt.background(ModifierCompanion.INSTANCE, j3, ColorFormat.RECTANGLE));
                    LayoutPolicy layoutPolicy3 = ColumnLayout.measurePolicy(ComposeTheme.TOP_ARRANGEMENT, AlignmentConstants.START, composerImpl3, 0);
                    int hashCode3 = Long.hashCode(composerImpl3.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap3 = composerImpl3.getCurrentCompositionLocalMap();
                    Modifier2 materialized3 = ComposedModifierKt.materializeModifier(composerImpl3, modifier3);
                    ComposeUiNode.COMPANION.getClass();
                    composerImpl3.startReusableNode();
                    if (composerImpl3.getInserting()) {
                        composerImpl3.createNode(UiNode.CONSTRUCTOR);
                    } else {
                        composerImpl3.useNode();
                    }
                    ComposerUtils.set(composerImpl3, layoutPolicy3, ComposeNodeSetters.SET_MEASURE_POLICY);
                    ComposerUtils.set(composerImpl3, localMap3, ComposeNodeSetters.SET_LOCAL_MAP);
                    ComposerUtils.set(composerImpl3, hashCode3, ComposeNodeSetters.SET_COMPOSITE_KEY_HASH);
                    ComposerUtils.applyNodeAssertion(composerImpl3);
                    ComposerUtils.set(composerImpl3, materialized3, ComposeNodeSetters.SET_MODIFIER);
                    LicenseBuilder licenseBuilder = (LicenseBuilder) obj7;
                    composerImpl3.startReplaceGroup(1186843904);
                    licenseBuilder.Content(licenseBuilder, composerImpl3, 72);
                    composerImpl3.endReplaceGroup();
                    if (intValue5 < CollectionsKt.getLastIndex(this.itemsAlt)) {
                        composerImpl3.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(ComposeTheme.padding(ModifierCompanion.INSTANCE, 16.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl3, 0, 2);
                        composerImpl3.endReplaceGroup();
                    } else {
                        composerImpl3.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(ColumnScopeImpl.INSTANCE, composerImpl3);
                        composerImpl3.endReplaceGroup();
                    }
                    composerImpl3.endNode();
                    composerImpl3.endReplaceGroup();
                } else {
                    composerImpl3.skipToGroupEnd();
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
                    ComposeUiNode.COMPANION.getClass();
                    composerImpl4.startReusableNode();
                    if (composerImpl4.getInserting()) {
                        composerImpl4.createNode(UiNode.CONSTRUCTOR);
                    } else {
                        composerImpl4.useNode();
                    }
                    ComposerUtils.set(composerImpl4, layoutPolicy4, ComposeNodeSetters.SET_MEASURE_POLICY);
                    ComposerUtils.set(composerImpl4, localMap4, ComposeNodeSetters.SET_LOCAL_MAP);
                    ComposerUtils.set(composerImpl4, hashCode4, ComposeNodeSetters.SET_COMPOSITE_KEY_HASH);
                    ComposerUtils.applyNodeAssertion(composerImpl4);
                    ComposerUtils.set(composerImpl4, materialized4, ComposeNodeSetters.SET_MODIFIER);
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
                    ComposeUiNode.COMPANION.getClass();
                    composerImpl5.startReusableNode();
                    if (composerImpl5.getInserting()) {
                        composerImpl5.createNode(UiNode.CONSTRUCTOR);
                    } else {
                        composerImpl5.useNode();
                    }
                    ComposerUtils.set(composerImpl5, layoutPolicy5, ComposeNodeSetters.SET_MEASURE_POLICY);
                    ComposerUtils.set(composerImpl5, localMap5, ComposeNodeSetters.SET_LOCAL_MAP);
                    ComposerUtils.set(composerImpl5, hashCode5, ComposeNodeSetters.SET_COMPOSITE_KEY_HASH);
                    ComposerUtils.applyNodeAssertion(composerImpl5);
                    ComposerUtils.set(composerImpl5, materialized5, ComposeNodeSetters.SET_MODIFIER);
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
