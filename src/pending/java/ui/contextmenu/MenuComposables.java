/*
 * Compose UI for context menus, written against the runtime's low-level composer API.
 * MenuItemContainer resolves a default modifier and colours, wraps its content in a remembered
 * lambda and hands it to MenuContainer. MenuContainer emits a scrolling column painted with the
 * menu background. MenuRow emits one clickable row with an optional icon and a label whose colours
 * depend on enabled. Each function opens a restart group, merges the caller's changed flags with
 * the composer's own comparisons into a dirty mask, runs its body or skips to the group end, and
 * registers a restart lambda with the original arguments.
 */
package ui.contextmenu;

import runtime.ComposerUtils;
import app.action.i_2;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.f1_2;
import app.layout.compose.SizeModifiers;
import app.layout.compose.n_2;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import d4.ColorFormat;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;

import app.rating.y0_2;

import ui.shape2.f_2;

import app.coroutines.layout.q0_2;

import androidx.compose.ui.layout.MeasurePolicy;

import ui.compose.ClickLambda;
import ui.compose.ComposeOutlines;
import ui.compose.ItemContentLambda;
import ui.compose.MenuRestartLambda;
import app.calendar.ScreenContentLambda;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.node.ComposeUiNode;

import w3.h_2;
import androidx.compose.ui.Modifier;

import w5.g_2;

public abstract class MenuComposables {
    public static final ContextMenuColors defaultColors;

    static {
        ProvidableCompositionLocal colorScheme = g_2.a;
        long textColor;
        // This palette is used when MenuItemContainer is told to use default colours. It has a
        // white background, black text and icon, and black at alpha 0.38 for both disabled
        // colours.
        defaultColors = new ContextMenuColors(ColorFormat.WHITE, textColor = ColorFormat.BLACK, textColor, ColorFormat.withAlpha(0.38F, textColor), ColorFormat.withAlpha(0.38F, textColor));
    }

    /**
     * Emits one column layout node and calls content inside it with ColumnScopeInstance as
     * receiver. The parameters occupy the three-bit slots of changed in order: colors at bits 1 to
     * 3, modifier at 4 to 6, content at 7 to 9.
     */
    public static final void MenuContainer(ContextMenuColors colors, Modifier modifier, androidx.compose.runtime.internal.ComposableLambda content, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-527864079);
        int dirty;
        // A slot left at 0 by the caller is filled by asking the composer, with the higher value
        // meaning changed and the lower unchanged. For colors that is 4 or 2. The content lambda
        // is compared with changedInstance, which checks instance identity.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(colors) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(modifier) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(content) ? 256 : 128;
        }
        // 0x93 keeps bit 0 and the unchanged bit of each slot, and 146 is all three unchanged bits
        // set. With everything unchanged, dirty is 2|16|128 = 146 and the body may be skipped. A
        // changed modifier gives 162, masked to 130, so the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x93) != 146)) {
            h_2 alignment = MenuDefaults.textStyle;
            // The caller's modifier is wrapped, innermost first, by an i_2 helper, a background in
            // colors.backgroundColor with ColorFormat.RECTANGLE, two d2.d_2 helpers with f1_2.Max
            // and paddingEnd, and finally a vertical scroll whose state is remembered in this
            // composition.
            Modifier containerModifier = foundation.ModifierExtensions.verticalScroll(d2.d_2.D(d2.d_2.M(foundation.ModifierExtensions.background(i_2.j(modifier, 3.0F, f_2.a(4.0F), 28), colors.backgroundColor, ColorFormat.RECTANGLE), f1_2.Max),
                    0.0F, MenuDefaults.paddingEnd, 1), foundation.ModifierExtensions.rememberScroll(composerImpl), true);
            // Together with the line that builds contentFlags, this moves the content slot of
            // dirty from bits 7 to 9 down to bits 4 to 6 and puts 6 in the lowest slot. For dirty
            // 146 the result is 16|6 = 22.
            int shiftedFlags = dirty << 3 & 0x1c00;
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            q3.i_2 locals = composerImpl.getCurrentCompositionLocalMap();
            Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, containerModifier);
            composerImpl.startReusableNode();
            // create the layout node on first composition, reuse it afterwards
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            // These setters act on the node opened by startReusableNode, so they must stay before
            // endNode. The measure policy, locals and key hash are applied before the node
            // assertion, and the modifier after it.
            ComposerUtils.set(composerImpl, columnPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, nodeModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            Integer contentFlags = shiftedFlags >> 6 & 0x70 | 6;
            // Content is emitted while the column node is still open, so its children become
            // children of that node before endNode closes it.
            content.i(ColumnScopeInstance.INSTANCE, composerImpl, contentFlags);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        // A scope is returned only when the group can be recomposed. The MenuRestartLambda
        // registered there receives the original arguments and changed value, not the computed
        // dirty mask.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new MenuRestartLambda(colors, modifier, content, changed, 3));
        }
    }

    /**
     * Bit 0 of defaults replaces modifier with Modifier.Companion and bit 1 replaces colors with
     * defaultColors. The content function is wrapped in a remembered composable lambda, built from
     * content and colors, and passed to MenuContainer as its content.
     */
    public static final void MenuItemContainer(Modifier modifier, ContextMenuColors colors, Function1 content, Composer composer, int changed, int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-625529233);
        int modifierDefault = defaults & 1;
        int dirty;
        // A defaulted modifier gets 6 in its slot instead of a composer comparison; 6 includes the
        // unchanged bit that the skip test looks for.
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else {
            dirty = (composerImpl.changed(modifier) ? 4 : 2) | changed;
        }
        int colorsDefault = defaults & 2;
        // A defaulted colors parameter gets 0x30, otherwise the composer reports 32 or 16. Unlike
        // MenuContainer, this function asks the composer even when the caller's slot is already
        // set, and ORs the answer in.
        int allDirty = (colorsDefault != 0 ? dirty | 0x30 : dirty | (composerImpl.changed(colors) ? 32 : 16)) | (composerImpl.changedInstance(content) ? 256 : 128);
        if (ComposerUtils.shouldExecute(composerImpl, allDirty & 1, (allDirty & 0x93) != 146)) {
            // Defaults are substituted only when the body runs; a skipped call keeps the arguments
            // as passed.
            if (modifierDefault != 0) {
                modifier = androidx.compose.ui.Modifier.Companion;
            }
            if (colorsDefault != 0) {
                colors = defaultColors;
            }
            // The flags move the modifier slot up to MenuContainer's second slot, move colors down
            // to its first, and mark content with 0x180. With both defaults and unchanged content,
            // allDirty 182 becomes 48|6|0x180 = 438.
            MenuContainer(colors, modifier, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-250345048, true, new ItemContentLambda(11, content, colors), composerImpl, 54), composerImpl, allDirty << 3 & 0x70 | (allDirty >> 3 & 0xe | 0x180));
        } else {
            composerImpl.skipToGroupEnd();
        }
        // The restart lambda gets these values together with the original changed and defaults, so
        // the defaults mask is still present when the scope is recomposed.
        Modifier finalModifier = modifier;
        ContextMenuColors finalColors = colors;
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new MenuRestartLambda(finalModifier, finalColors, content, changed, defaults));
        }
    }

    /**
     * Emits one clickable row containing an optional icon box and the label text. The six
     * parameters fill slots from label at bits 1 to 3 up to onClick at bits 16 to 18. icon and
     * onClick are compared with changedInstance, the others with changed.
     */
    public static final void MenuRow(String label, boolean enabled, ContextMenuColors colors, Modifier modifier, kotlin.jvm.functions.Function3 icon, kotlin.jvm.functions.Function0 onClick, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-2001167027);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(enabled) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(colors) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(modifier) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changedInstance(icon) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onClick) ? 131072 : 65536;
        }
        // 0x12493 keeps bit 0 and each slot's unchanged bit. With all six unchanged, dirty is
        // 2+16+128+1024+8192+65536 = 74898 and the body may be skipped. A changed enabled flag
        // gives 74914, masked to 74882, so the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (0x12493 & dirty) != 74898)) {
            h_2 alignment = MenuDefaults.textStyle;
            float horizontalPadding = MenuDefaults.paddingStart;
            d2.g_2 arrangement = new d2.g_2(horizontalPadding, true, new d2.b_2(0));
            // This is 1 when the enabled slot reads exactly 32 or the onClick slot reads exactly
            // 131072, the composer's changed values. Other slot contents, such as a
            // caller-supplied value, count as unchanged here.
            int clickChanged = ((dirty & 0x70) == 32 ? 1 : 0) | ((0x70000 & dirty) == 131072 ? 1 : 0);
            // remembered click handler, rebuilt when enabled or onClick changes
            Object remembered = composerImpl.rememberedValue();
            // On first composition the slot holds Composer's Empty marker, so a ClickLambda is
            // always stored once. Otherwise the stored instance is reused until enabled or onClick
            // is reported changed.
            if (clickChanged != 0 || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered = new ClickLambda(enabled, onClick, 19);
                composerImpl.updateRememberedValue(remembered);
            }
            // The clickable helper, given enabled, label and the remembered handler, wraps the
            // caller's modifier first. fillMaxWidth, sizeIn with 112, 48, 280 and 48, and padding
            // with paddingStart are then applied in that order.
            Modifier rowModifier = SizeModifiers.padding(SizeModifiers.sizeIn(SizeModifiers.fillMaxWidth(app.coroutine3.MaterialThemeKt.clickable(modifier, enabled, label, (kotlin.jvm.functions.Function0) remembered, 12), 1.0F), 112.0F, 48.0F, 280.0F, 48.0F),
                    horizontalPadding, 0.0F, 2);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement, alignment, composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            q3.i_2 locals = composerImpl.getCurrentCompositionLocalMap();
            Modifier nodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            // The constructor and the setter functions below are held in locals because the icon
            // box reuses them for its own node.
            kotlin.jvm.functions.Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            kotlin.jvm.functions.Function2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy);
            kotlin.jvm.functions.Function2 setLocals = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(composerImpl, locals, setLocals);
            Integer hash = keyHash;
            kotlin.jvm.functions.Function2 setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(composerImpl, hash, setKeyHash);
            ComposerUtils.applyNodeAssertion(composerImpl);
            kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(composerImpl, nodeModifier, setModifier);
            // The two branches use different replace-group keys, so switching between a null and a
            // non-null icon replaces the group instead of reusing its slots.
            if (icon == null) {
                composerImpl.startReplaceGroup(-1597947094);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1597947093);
                float iconPadding = MenuDefaults.paddingTop;
                // MenuDefaults.paddingTop, 24, is passed as three of the sizeIn bounds, with 0 as
                // the fourth, to size the icon box.
                Modifier iconModifier = SizeModifiers.sizeIn(androidx.compose.ui.Modifier.Companion, iconPadding, 0.0F, iconPadding, iconPadding, 2);
                MeasurePolicy boxPolicy = n_2.c(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
                int iconKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                q3.i_2 iconLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier iconNodeModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, iconModifier);
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                ComposerUtils.set(composerImpl, boxPolicy, setMeasurePolicy);
                ComposerUtils.set(composerImpl, iconLocals, setLocals);
                ComposeOutlines.applyKeyHash(iconKeyHash, composerImpl, setKeyHash, composerImpl);
                ComposerUtils.set(composerImpl, iconNodeModifier, setModifier);
                // The icon is tinted with iconColor when enabled and with disabledIconColor
                // otherwise. The colour is boxed and passed with flags 0.
                long iconColor = enabled ? colors.iconColor : colors.disabledIconColor;
                icon.invoke(ColorFormat.box(iconColor), composerImpl, 0);
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            }
            // The label colour follows the same rule, and every other style value comes from
            // MenuDefaults. With defaultColors, a disabled row uses black at alpha 0.38.
            long textColor = enabled ? colors.textColor : colors.disabledTextColor;
            int iconSize = MenuDefaults.iconSize;
            long titleFontSize = MenuDefaults.titleFontSize;
            androidx.compose.ui.text.font.FontWeight fontWeight = MenuDefaults.fontWeight;
            long subtitleFontSize = MenuDefaults.subtitleFontSize;
            long disabledAlpha = MenuDefaults.disabledAlpha;
            y0_2 style = new y0_2(textColor, titleFontSize, fontWeight, disabledAlpha, iconSize, subtitleFontSize, 16613240);
            // Only the label's slot from dirty is forwarded in the lowest bits, with 0x180000
            // added. For example, an unchanged label gives 2|0x180000.
            q0_2.b(label, new d2.k1_2(1.0F, true), style, 0, false, 1, 0, composerImpl, dirty & 0xe | 0x180000, 952);
            // Closes the row node after the icon box and the text have been emitted into it.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        // As in the other functions, the ScreenContentLambda registered for recomposition receives
        // the original arguments and changed value.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ScreenContentLambda(label, enabled, colors, modifier, icon, onClick, changed, 8));
        }
    }
}
