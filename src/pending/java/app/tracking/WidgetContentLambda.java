package app.tracking;

import runtime.ComposerUtils;
import app.ads.GeneralUtilsKt;

import app.library.FilterListContent;

import app.map.util.LocusUtils;


import app.navigation2.ToolbarActionsContent;

import app.util3.AppUtils;
import app.util3.AppUtilsKt;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import p8.n_2;
import p8.p_2;

import kotlin.jvm.functions.Function3;

/**
 * Draws three blocks in order: FilterListContent, composable7, then ToolbarActionsContent, all
 * sharing modifier, color and textStyle.
 */
public final class WidgetContentLambda implements Function3 {
    public final u8.i_2 modifier;
    public final long color;
    public final MutableState textStyle;
    public final u8.i_2 padding;

    public WidgetContentLambda(u8.i_2 modifier, long color, MutableState textStyle, u8.i_2 padding) {
        this.modifier = modifier;
        this.color = color;
        this.textStyle = textStyle;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        p8.i_2 scope = (p8.i_2) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int changed = (Integer) obj3;
        // Same flag derivation as the buttons row: bit 4 or 2 comes from scope when the mask 6
        // bits are unset.
        if ((changed & 6) == 0) {
            changed |= ((changed & 8) == 0 ? ((ComposerImpl) composer).changed(scope) : ((ComposerImpl) composer).changedInstance(scope)) ? 4 : 2;
        }
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x13) != 18)) {
            i8.l_2 base = i8.l_2.a;
            LocusUtils.LayoutColumn(AppUtilsKt.withPadding(androidx.glance.layout.SizeModifiersKt.fillMaxWidth(base).d(new n_2(u8.d_2.a)), 13), 1, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(2074049307, true, new FilterListContent(this.modifier, this.color, this.textStyle, 1), composerImpl, 54), composerImpl, 3072);
            // Middle block: full width, weight 1, padding of 4, 0, 4 and 0 dp, and the modifier
            // applied last.
            androidx.glance.layout.BoxKt.Box(androidx.glance.layout.SizeModifiersKt.fillMaxWidth(base).d(new n_2(new u8.c_2(1.0f))).d(new p_2(AppUtils.toDp(4.0f), AppUtils.toDp(0.0f), AppUtils.toDp(4.0f), AppUtils.toDp(0.0f))).d(new i8.c_2(this.modifier)), null, WidgetComposables.composable7, composerImpl, 384, 2);
            // The boolean is true when s5.f_2.a, applied to color and WidgetSizes.startSize,
            // returns zero or more.
            LocusUtils.LayoutColumn(androidx.glance.layout.SizeModifiersKt.fillMaxWidth(base).d(new n_2(u8.d_2.a)), 1, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-898075310, true, new ToolbarActionsContent(1, this.modifier, this.padding, this.textStyle, s5.f_2.a(s5.h_2.b(this.color), s5.h_2.b(WidgetSizes.startSize)) >= 0), composerImpl, 54), composerImpl, 3072);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
