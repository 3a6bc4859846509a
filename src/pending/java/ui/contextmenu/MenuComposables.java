package ui.contextmenu;

import app.action.i_2;

import app.layout.compose.b2_2;
import app.layout.compose.d2_2;
import app.layout.compose.f1_2;
import app.layout.compose.h2_2;
import app.layout.compose.n_2;
import app.layout.compose.v_2;
import app.layout.compose.w_2;
import app.layout.compose.x_2;

import d4.f0_2;
import d4.t_2;

import g3.c0_2;
import g3.i0_2;
import g3.k1_2;
import g3.l_2;
import g3.r_2;

import app.rating.y0_2;

import ui.shape2.f_2;

import app.coroutines.layout.q0_2;

import layout.measure.w0_2;

import ui.compose.ClickLambda;
import ui.compose.ComposeOutlines;
import ui.compose.ItemContentLambda;
import ui.compose.MenuRestartLambda;
import ui.compose.RowRestartLambda;

import lambda.function.k_2;

import app.dispatch17.e0_2;

import w3.h_2;
import w3.o_2;

import w5.g_2;

/**
 * Composables for the menu container, the item container with defaults, and a single clickable
 * row.
 */
public abstract class MenuComposables {
    public static final ContextMenuColors defaultColors;

    static {
        c0_2 colorScheme = g_2.a;
        long textColor;
        // The icon color equals the text color, and both disabled colors are derived from it with
        // factor 0.38.
        defaultColors = new ContextMenuColors(t_2.e, textColor = t_2.b, textColor, t_2.b(0.38F, textColor), t_2.b(0.38F, textColor));
    }

    /**
     * Each parameter has a two-bit slot: colors 0x6 (4 or 2), modifier 0x30 (32 or 16), content
     * 0x180 (256 or 128). A slot is filled only when the caller left it at 0.
     */
    public static final void MenuContainer(ContextMenuColors colors, o_2 modifier, q3.d_2 content, l_2 composer, int changed) {
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(-527864079);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.g(colors) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(modifier) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.i(content) ? 256 : 128;
        }
        // 146 is 2 + 16 + 128, the lower mark of every slot. Any other pattern under mask 0x93
        // runs the body.
        if (composerImpl.R(dirty & 1, (dirty & 0x93) != 146)) {
            h_2 alignment = MenuDefaults.textStyle;
            o_2 containerModifier = x1.l_2.v(d2.d_2.D(d2.d_2.M(x1.l_2.g(i_2.j(modifier, 3.0F, f_2.a(4.0F), 28), colors.backgroundColor, f0_2.b), f1_2.Max),
                    0.0F, MenuDefaults.paddingEnd, 1), x1.l_2.u(composerImpl), true);
            // This moves content's slot to 0x30 for the child call. For example, 256 << 3 = 0x800,
            // then >> 6 & 0x70 = 32, and | 6 gives 38.
            int shiftedFlags = dirty << 3 & 0x1c00;
            w_2 columnPolicy = v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.T);
            q3.i_2 locals = composerImpl.m();
            o_2 nodeModifier = w3.a_2.c(composerImpl, containerModifier);
            composerImpl.f0();
            // create the layout node on first composition, reuse it afterwards
            if (composerImpl.S) {
                composerImpl.l(e0_2.o1);
            } else {
                composerImpl.p0();
            }
            r_2.E(composerImpl, columnPolicy, v4.e_2.e);
            r_2.E(composerImpl, locals, v4.e_2.d);
            r_2.E(composerImpl, keyHash, v4.e_2.f);
            r_2.z(composerImpl);
            r_2.E(composerImpl, nodeModifier, v4.e_2.c);
            Integer contentFlags = shiftedFlags >> 6 & 0x70 | 6;
            content.i(x_2.a, composerImpl, contentFlags);
            composerImpl.q(true);
        } else {
            composerImpl.U();
        }
        k1_2 scope = composerImpl.u();
        if (scope != null) {
            // The restart keeps the caller's original changed bits.
            scope.d = new MenuRestartLambda(colors, modifier, content, changed, 3);
        }
    }

    /**
     * defaults bit 1 means no modifier was given, and bit 2 means no colors were given. A
     * defaulted slot is marked 6 or 0x30 without comparing the value.
     */
    public static final void MenuItemContainer(o_2 modifier, ContextMenuColors colors, k_2 content, l_2 composer, int changed, int defaults) {
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(-625529233);
        int modifierDefault = defaults & 1;
        int dirty;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else {
            dirty = (composerImpl.g(modifier) ? 4 : 2) | changed;
        }
        int colorsDefault = defaults & 2;
        int allDirty = (colorsDefault != 0 ? dirty | 0x30 : dirty | (composerImpl.g(colors) ? 32 : 16)) | (composerImpl.i(content) ? 256 : 128);
        // Defaults are resolved only when the body runs. The restart gets the values as resolved
        // here plus the original defaults mask.
        if (composerImpl.R(allDirty & 1, (allDirty & 0x93) != 146)) {
            if (modifierDefault != 0) {
                modifier = w3.l_2.b;
            }
            if (colorsDefault != 0) {
                colors = defaultColors;
            }
            // Slots are remapped to MenuContainer's order. Modifier 0x6 moves to 0x30 (4 becomes
            // 32), and colors 0x30 moves to 0x6 (32 becomes 4). Content is fixed at 0x180.
            MenuContainer(colors, modifier, q3.e_2.e(-250345048, new ItemContentLambda(11, content, colors), composerImpl), composerImpl, allDirty << 3 & 0x70 | (allDirty >> 3 & 0xe | 0x180));
        } else {
            composerImpl.U();
        }
        o_2 finalModifier = modifier;
        ContextMenuColors finalColors = colors;
        k1_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new MenuRestartLambda(finalModifier, finalColors, content, changed, defaults);
        }
    }

    /**
     * Six slots of two bits each: label 0x6, enabled 0x30, colors 0x180, modifier 0xc00, icon
     * 0x6000, onClick 0x30000.
     */
    public static final void MenuRow(String label, boolean enabled, ContextMenuColors colors, o_2 modifier, uk0.o_2 icon, uk0.a_2 onClick, l_2 composer, int changed) {
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(-2001167027);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.g(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(enabled) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.g(colors) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.g(modifier) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.i(icon) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.i(onClick) ? 131072 : 65536;
        }
        // 74898 is 2 + 16 + 128 + 1024 + 8192 + 65536, the lower mark of all six slots.
        if (composerImpl.R(dirty & 1, (0x12493 & dirty) != 74898)) {
            h_2 alignment = MenuDefaults.textStyle;
            float horizontalPadding = MenuDefaults.paddingStart;
            d2.g_2 arrangement = new d2.g_2(horizontalPadding, true, new d2.b_2(0));
            // Only exactly 32 in the enabled slot or 131072 in the onClick slot counts. Other
            // values keep the remembered handler.
            int clickChanged = ((dirty & 0x70) == 32 ? 1 : 0) | ((0x70000 & dirty) == 131072 ? 1 : 0);
            // remembered click handler, rebuilt when enabled or onClick changes
            Object remembered = composerImpl.O();
            if (clickChanged != 0 || remembered == g3.k_2.a) {
                remembered = new ClickLambda(enabled, onClick, 19);
                composerImpl.m0(remembered);
            }
            o_2 rowModifier = d2.d_2.D(h2_2.o(h2_2.c(x1.l_2.m(modifier, enabled, label, (uk0.a_2) remembered, 12), 1.0F), 112.0F, 48.0F, 280.0F, 48.0F),
                    horizontalPadding, 0.0F, 2);
            d2_2 rowPolicy = b2_2.a(arrangement, alignment, composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.T);
            q3.i_2 locals = composerImpl.m();
            o_2 nodeModifier = w3.a_2.c(composerImpl, rowModifier);
            composerImpl.f0();
            boolean inserting = composerImpl.S;
            un.a_2 nodeFactory = e0_2.o1;
            if (inserting) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.p0();
            }
            tt.b_2 setMeasurePolicy = v4.e_2.e;
            r_2.E(composerImpl, rowPolicy, setMeasurePolicy);
            tt.b_2 setLocals = v4.e_2.d;
            r_2.E(composerImpl, locals, setLocals);
            Integer hash = keyHash;
            tt.b_2 setKeyHash = v4.e_2.f;
            r_2.E(composerImpl, hash, setKeyHash);
            r_2.z(composerImpl);
            tt.b_2 setModifier = v4.e_2.c;
            r_2.E(composerImpl, nodeModifier, setModifier);
            // The two branches use different group keys, so gaining or losing an icon does not
            // reuse the other branch's content.
            if (icon == null) {
                composerImpl.b0(-1597947094);
                composerImpl.q(false);
            } else {
                composerImpl.b0(-1597947093);
                float iconPadding = MenuDefaults.paddingTop;
                o_2 iconModifier = h2_2.k(w3.l_2.b, iconPadding, 0.0F, iconPadding, iconPadding, 2);
                w0_2 boxPolicy = n_2.c(w3.b_2.a, false);
                int iconKeyHash = Long.hashCode(composerImpl.T);
                q3.i_2 iconLocals = composerImpl.m();
                o_2 iconNodeModifier = w3.a_2.c(composerImpl, iconModifier);
                composerImpl.f0();
                if (composerImpl.S) {
                    composerImpl.l(nodeFactory);
                } else {
                    composerImpl.p0();
                }
                r_2.E(composerImpl, boxPolicy, setMeasurePolicy);
                r_2.E(composerImpl, iconLocals, setLocals);
                ComposeOutlines.applyKeyHash(iconKeyHash, composerImpl, setKeyHash, composerImpl);
                r_2.E(composerImpl, iconNodeModifier, setModifier);
                // The icon color follows enabled, and a disabled row uses disabledIconColor.
                long iconColor = enabled ? colors.iconColor : colors.disabledIconColor;
                icon.i(new t_2(iconColor), composerImpl, 0);
                composerImpl.q(true);
                composerImpl.q(false);
            }
            // The text color follows the same rule as the icon color.
            long textColor = enabled ? colors.textColor : colors.disabledTextColor;
            int iconSize = MenuDefaults.iconSize;
            long titleFontSize = MenuDefaults.titleFontSize;
            k5.s_2 fontWeight = MenuDefaults.fontWeight;
            long subtitleFontSize = MenuDefaults.subtitleFontSize;
            long disabledAlpha = MenuDefaults.disabledAlpha;
            y0_2 style = new y0_2(textColor, titleFontSize, fontWeight, disabledAlpha, iconSize, subtitleFontSize, 16613240);
            // Only label's own slot (dirty & 0xe) is passed on to the text call.
            q0_2.b(label, new d2.k1_2(1.0F, true), style, 0, false, 1, 0, composerImpl, dirty & 0xe | 0x180000, 952);
            composerImpl.q(true);
        } else {
            composerImpl.U();
        }
        k1_2 scope = composerImpl.u();
        if (scope != null) {
            // The restart captures all six inputs and the original changed bits.
            scope.d = new RowRestartLambda(label, enabled, colors, modifier, icon, onClick, changed, 8);
        }
    }
}
