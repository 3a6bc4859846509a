/*
 * Emits a full-width column node for a bar, then a row inside it holding an optional navigation
 * slot, a title box and an optional action slot. The column's modifier layers a composed
 * background from TopBarBackgroundLambda, inset padding, a rectangle background in
 * backgroundColor, side padding, top padding from the style and the caller's modifier. The inset
 * and side padding each take one of two branches, depending on whether d4.t_2.c(color) is exactly
 * 1.0. Each optional part uses paired replace groups with distinct keys. Nodes are closed
 * innermost first: each slot, then the row, then the column.
 */
package app.ui6;

import runtime.ComposerUtils;
import java.util.WeakHashMap;

import androidx.compose.material3.TextKt;

// Top bar with optional navigation slot, title and optional action slot
public final class SettingsItem implements kotlin.jvm.functions.Function2 {
    /**
     * Supplies elevated, topPadding, showHandle and titleStyle, each read once per composition.
     */
    public final TopBarStyle style;
    /**
     * Drives both backgrounds and the choice between the inset and side padding branches.
     */
    public final long backgroundColor;
    public final androidx.compose.ui.Modifier modifier;
    public final kotlin.jvm.functions.Function3 navigationIcon;
    public final kotlin.jvm.functions.Function3 actions;
    /**
     * Title content, wrapped in a remembered composable lambda so that the provided text style
     * applies to it.
     */
    public final androidx.compose.runtime.internal.ComposableLambda title;

    public SettingsItem(TopBarStyle style, long backgroundColor, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function3 navigationIcon, kotlin.jvm.functions.Function3 actions, androidx.compose.runtime.internal.ComposableLambda title) {
        this.style = style;
        this.backgroundColor = backgroundColor;
        this.modifier = modifier;
        this.navigationIcon = navigationIcon;
        this.actions = actions;
        this.title = title;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        int changed = (Integer) o2;
        w3.h_2 verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
        // Both slots receive this fixed mask 6 rather than a value derived from changed.
        Integer slotChanged = 6;
        // The body may be skipped only when the two low bits are exactly 2; changed 2 gives false,
        // and changed 3 gives true and also sets the force bit.
        boolean shouldRun = (changed & 3) != 2;
        int forceFlag = changed & 1;
        androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
        boolean execute = ComposerUtils.shouldExecute(impl, forceFlag, shouldRun);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (execute) {
            w3.g_2 horizontalAlignment = androidx.compose.ui.Alignment.Companion.getCenterHorizontally();
            androidx.compose.ui.Modifier modifierBase = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier fillWidth = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierBase, 1.0F);
            TopBarStyle barStyle = style;
            boolean elevated = barStyle.elevated;
            long color = backgroundColor;
            androidx.compose.ui.Modifier withBackground = w3.ComposedModifiers.composed(fillWidth, new TopBarBackgroundLambda(color, elevated));
            androidx.compose.ui.Modifier insetsPadding;
            // An opaque background takes fewer insets than a translucent one
            if (d4.t_2.c(color) == 1.0F) {
                // Each branch uses its own key, so the composer treats a switch between the two
                // color cases as replacing the group's contents.
                impl.startReplaceGroup(1958558703);
                WeakHashMap insetsCache = d2.u2_2.w;
                d2.a_2 topInsets = d2.d_2.p(impl).f;
                d2.a_2 extraInsets = d2.d_2.p(impl).a;
                insetsPadding = ef.v0_2.v(modifierBase, 16, new d2.l2_2(topInsets, extraInsets));
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(1958817677);
                WeakHashMap insetsCache = d2.u2_2.w;
                d2.a_2 topInsets = d2.d_2.p(impl).f;
                d2.a_2 sideInsets = d2.d_2.p(impl).e;
                d2.l2_2 combinedInsets = new d2.l2_2(topInsets, sideInsets);
                d2.a_2 extraInsets = d2.d_2.p(impl).a;
                // Mask 0xf | 0x10 = 31 here versus 16 in the other branch; this branch also folds
                // side insets e into the top insets before adding extraInsets.
                insetsPadding = ef.v0_2.v(modifierBase, 0xf | 0x10, new d2.l2_2(combinedInsets, extraInsets));
                impl.endReplaceGroup();
            }
            // Modifier order matters: the inset padding sits between the composed background and
            // the backgroundColor fill, so moving it changes which of them the padding encloses.
            androidx.compose.ui.Modifier padded = withBackground.then(insetsPadding);
            androidx.compose.ui.graphics.Shape shape = d4.ColorFormat.RECTANGLE;
            androidx.compose.ui.Modifier filled = foundation.ModifierExtensions.background(padded, color, shape);
            androidx.compose.ui.Modifier sidePadding;
            if (d4.t_2.c(color) == 1.0F) {
                // In this branch the group is empty and closed before w(...) runs, while the other
                // branch reads inset b inside its group; either way, starts and ends stay
                // balanced.
                impl.startReplaceGroup(1959266123);
                impl.endReplaceGroup();
                sidePadding = ef.v0_2.w(modifierBase, 15, 2);
            } else {
                impl.startReplaceGroup(1959433988);
                sidePadding = ef.v0_2.v(modifierBase, 15, d2.d_2.p(impl).b);
                impl.endReplaceGroup();
            }
            // style.topPadding becomes the top argument of d2.d_2.F, and the result is combined
            // with the caller's modifier through f.
            androidx.compose.ui.Modifier columnModifier = d2.d_2.F(filled.then(sidePadding), 0.0F, barStyle.topPadding, 0.0F, 0.0F, 13).f(modifier);
            // The column arranges its children from the top and centers them horizontally.
            d2.w_2 columnPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), horizontalAlignment, impl, 48);
            int keyHash = Long.hashCode(impl.getCompoundKeyHash());
            q3.i_2 locals = impl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl, columnModifier);
            // The column node opened here stays open until the last endNode, so the handle and the
            // row become its children.
            impl.startReusableNode();
            boolean inserting = impl.getInserting();
            un.a_2 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                impl.createNode(nodeFactory);
            } else {
                impl.useNode();
            }
            tt.b_2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(impl, columnPolicy, setMeasurePolicy);
            tt.b_2 setLocals = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(impl, locals, setLocals);
            Integer boxedKeyHash = keyHash;
            tt.b_2 setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(impl, boxedKeyHash, setKeyHash);
            ComposerUtils.applyNodeAssertion(impl);
            tt.b_2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(impl, materialized, setModifier);
            // The handle is a spacer given 32 and 4 through d2.h2_2.n and filled with color o of
            // the color scheme. When it is hidden, an empty group with its own key keeps the group
            // structure stable.
            if (barStyle.showHandle) {
                impl.startReplaceGroup(-236429913);
                FormComponents.spacer(impl, foundation.ModifierExtensions.background(a4.i_2.b(d2.h2_2.n(modifierBase, 32.0F, 4.0F), l2.f_2.a), ((androidx.compose.material3.ColorScheme) impl.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme())).o, shape));
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(-236188702);
                impl.endReplaceGroup();
            }
            androidx.compose.ui.Modifier rowModifier = d2.d_2.D(d2.h2_2.f(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierBase, 1.0F), 56.0F, 0.0F, 2), 4.0F, 0.0F, 2);
            d2.c_2 arrangement = androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart();
            // The row reuses nodeFactory and the setter references fetched for the column, is
            // arranged from the start and is aligned to the top.
            d2.d2_2 rowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(arrangement, androidx.compose.ui.Alignment.Companion.getTop(), impl, 0);
            int rowKeyHash = Long.hashCode(impl.getCompoundKeyHash());
            q3.i_2 rowLocals = impl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier rowMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl, rowModifier);
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(nodeFactory);
            } else {
                impl.useNode();
            }
            ComposerUtils.set(impl, rowPolicy, setMeasurePolicy);
            ComposerUtils.set(impl, rowLocals, setLocals);
            runtime.ComposerUtils.set(impl, rowKeyHash, setKeyHash);
            ComposerUtils.set(impl, rowMaterialized, setModifier);
            kotlin.jvm.functions.Function3 navigation = navigationIcon;
            d2.f2_2 rowScope = d2.f2_2.a;
            kotlin.Unit navigationShown;
            // navigationShown records whether the slot was emitted; it stays null only when
            // navigationIcon is null.
            if (navigation == null) {
                impl.startReplaceGroup(-176794595);
                impl.endReplaceGroup();
                navigationShown = null;
            } else {
                impl.startReplaceGroup(-176794594);
                // The navigation slot is a row node built with 68 and 56 and centered vertically;
                // its content gets rowScope and the fixed mask 6.
                androidx.compose.ui.Modifier slotModifier = d2.h2_2.d(d2.h2_2.q(modifierBase, 68.0F), 56.0F);
                d2.d2_2 slotPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(arrangement, verticalAlignment, impl, 48);
                int slotKeyHash = Long.hashCode(impl.getCompoundKeyHash());
                q3.i_2 slotLocals = impl.getCurrentCompositionLocalMap();
                androidx.compose.ui.Modifier slotMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl, slotModifier);
                impl.startReusableNode();
                if (impl.getInserting()) {
                    impl.createNode(nodeFactory);
                } else {
                    impl.useNode();
                }
                ComposerUtils.set(impl, slotPolicy, setMeasurePolicy);
                ComposerUtils.set(impl, slotLocals, setLocals);
                runtime.ComposerUtils.set(impl, slotKeyHash, setKeyHash);
                ComposerUtils.set(impl, slotMaterialized, setModifier);
                navigation.invoke(rowScope, impl, slotChanged);
                // endNode comes before endReplaceGroup, so the slot node closes inside its group.
                impl.endNode();
                impl.endReplaceGroup();
                navigationShown = unit;
            }
            // Without a navigation slot a fixed gap takes its place
            if (navigationShown == null) {
                impl.startReplaceGroup(-176471388);
                FormComponents.spacer(impl, d2.h2_2.q(modifierBase, 12.0F));
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(-559892742);
                impl.endReplaceGroup();
            }
            // Title box: rowScope.b applies the vertical alignment and rowScope.a takes 1.0, then
            // d2.d_2.F receives 0, 8, 8 and 8 with mask 1.
            androidx.compose.ui.Modifier titleModifier = d2.d_2.F(rowScope.a(rowScope.b(modifierBase, verticalAlignment), 1.0F), 0.0F, 8.0F, 8.0F, 8.0F, 1);
            t4.w0_2 titlePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
            int titleKeyHash = Long.hashCode(impl.getCompoundKeyHash());
            q3.i_2 titleLocals = impl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier titleMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl, titleModifier);
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(nodeFactory);
            } else {
                impl.useNode();
            }
            ComposerUtils.set(impl, titlePolicy, setMeasurePolicy);
            ComposerUtils.set(impl, titleLocals, setLocals);
            runtime.ComposerUtils.set(impl, titleKeyHash, setKeyHash);
            ComposerUtils.set(impl, titleMaterialized, setModifier);
            // The style from titleStyle, invoked with the composer and 0, is provided as
            // LocalTextStyle around the title, so text inside it picks up that style unless it
            // sets its own.
            ComposerUtils.provide(TextKt.getLocalTextStyle().provides(barStyle.titleStyle.invoke(impl, 0)), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(755953238, true, new d2.m0_2(this.title, 8), impl, 54), impl, 56);
            // Closes the title box before the action slot, so the action becomes a sibling within
            // the row.
            impl.endNode();
            kotlin.jvm.functions.Function3 actionSlot = actions;
            if (actionSlot == null) {
                impl.startReplaceGroup(-175888124);
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(-175888123);
                // The action slot is a row node built with 56 and centered vertically; when
                // actions is null, an empty group takes its place.
                androidx.compose.ui.Modifier actionModifier = d2.h2_2.d(modifierBase, 56.0F);
                d2.d2_2 actionPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(arrangement, verticalAlignment, impl, 48);
                int actionKeyHash = Long.hashCode(impl.getCompoundKeyHash());
                q3.i_2 actionLocals = impl.getCurrentCompositionLocalMap();
                androidx.compose.ui.Modifier actionMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl, actionModifier);
                impl.startReusableNode();
                if (impl.getInserting()) {
                    impl.createNode(nodeFactory);
                } else {
                    impl.useNode();
                }
                ComposerUtils.set(impl, actionPolicy, setMeasurePolicy);
                ComposerUtils.set(impl, actionLocals, setLocals);
                runtime.ComposerUtils.set(impl, actionKeyHash, setKeyHash);
                ComposerUtils.set(impl, actionMaterialized, setModifier);
                actionSlot.invoke(rowScope, impl, slotChanged);
                impl.endNode();
                impl.endReplaceGroup();
            }
            // The first endNode closes the row and the second the column, matching the two
            // startReusableNode calls still open.
            impl.endNode();
            impl.endNode();
            return unit;
        }
        // A skipped composition emits no nodes and returns the same Unit.
        impl.skipToGroupEnd();
        return unit;
    }
}
