/*
 * Composes one row entry as a full-width box node aligned top-center that wraps a single call to
 * tp0.b_2.a. The modifier handed to that call stacks two composed modifiers keyed on the selection
 * state, an a4.i_2.j step with 2.0, and a color-scheme background. It ends with a layout step from
 * a remembered ItemLayoutLambda that shares widthState and heightState. The row scope and the
 * items reach the inner content through a remembered composable lambda.
 */
package app.ui6;

import runtime.ComposerUtils;
import java.util.List;

// Row content: a full-width box holding the selectable field with its measured layout
public final class FormContentLambda implements kotlin.jvm.functions.Function3 {
    /**
     * Only tested against null here, to decide whether the field is clickable.
     */
    public final kotlin.jvm.functions.Function1 onClick;
    public final boolean selected;
    public final int index;
    public final i2.z_2 icon;
    public final androidx.compose.runtime.MutableIntState widthState;
    public final androidx.compose.runtime.MutableIntState heightState;
    public final List items;

    public FormContentLambda(kotlin.jvm.functions.Function1 onClick, boolean selected, int index, i2.c_2 icon, androidx.compose.runtime.MutableIntState widthState, androidx.compose.runtime.MutableIntState heightState, List items) {
        this.onClick = onClick;
        this.selected = selected;
        this.index = index;
        this.icon = icon;
        this.widthState = widthState;
        this.heightState = heightState;
        this.items = items;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        d2.v1_2 rowScope = (d2.v1_2) o;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        int changed = (Integer) o2;
        // If bits 0x6 are unset, rowScope is compared: 4 if it changed, 2 if not.
        if ((changed & 6) == 0) {
            changed |= ((androidx.compose.runtime.ComposerImpl) composer).changed(rowScope) ? 4 : 2;
        }
        // The body may be skipped only when the masked bits equal 0x12: changed 0x12 or 0x16 gives
        // false, while 0x14 masks to 0x10 and gives true.
        boolean shouldRun = (changed & 0x13) != 18;
        int forceFlag = changed & 1;
        androidx.compose.runtime.ComposerImpl impl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(impl, forceFlag, shouldRun)) {
            androidx.compose.ui.Alignment alignment = androidx.compose.ui.Alignment.Companion.getTopCenter();
            androidx.compose.ui.Modifier modifierBase = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier fillWidth = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierBase, 1.0F);
            t4.w0_2 measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int keyHash = Long.hashCode(impl.getCompoundKeyHash());
            q3.i_2 locals = impl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl, fillWidth);
            // The node setters must follow creation or reuse and come before the child call;
            // endNode further down closes this box.
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
            } else {
                impl.useNode();
            }
            ComposerUtils.set(impl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(impl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(impl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(impl);
            ComposerUtils.set(impl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            w3.h_2 verticalAlignment = androidx.compose.ui.Alignment.Companion.getTop();
            boolean clickable = onClick != null;
            boolean isSelected = selected;
            // Each selection state gets a composed modifier, one built with isSelected and one
            // with its negation. Then come a4.i_2.j and a rectangle background in color i of the
            // local color scheme.
            androidx.compose.ui.Modifier decorated = foundation.ModifierExtensions.background(a4.i_2.j(w3.ComposedModifiers.composed(w3.ComposedModifiers.composed(modifierBase, new bo.w_2(isSelected, 13)), new bo.w_2(!isSelected, 14)), 2.0F,
                    null, 30), ((androidx.compose.material3.ColorScheme) impl.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme())).i, d4.ColorFormat.RECTANGLE);
            int itemIndex = this.index;
            // impl.changed records the index in the slot table, so the layout lambda is rebuilt on
            // first composition or when the index changes and reused otherwise; going from index 2
            // to 3 stores a new ItemLayoutLambda.
            boolean indexChanged = impl.changed(itemIndex);
            Object layoutLambda = impl.rememberedValue();
            if (indexChanged || layoutLambda == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                layoutLambda = new ItemLayoutLambda(itemIndex, widthState, heightState, 0);
                impl.updateRememberedValue(layoutLambda);
            }
            androidx.compose.ui.Modifier layoutModifier = t4.l_2.m(decorated, (kotlin.jvm.functions.Function3) layoutLambda);
            // Remembered under a fixed key, so the same lambda instance persists across
            // recompositions and is updated with the new block capturing rowScope and items.
            androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1737916814, true, new bl.b_2(15, rowScope, items), impl, 54);
            // clickable comes from the null test on onClick; the icon, content, vertical alignment
            // and layout modifier fill their positions, and the other positions are null.
            tp0.b_2.a(1572864, 16060, null, null, null, impl, null, icon, null, content, verticalAlignment, layoutModifier, null, clickable);
            impl.endNode();
        } else {
            impl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
