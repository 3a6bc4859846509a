/*
 * Composable functions that draw a themed drawable resource, bind an action item to the current
 * Android Context, lay out content through a LayoutResultCache, and forward a modifier and a
 * content lambda. Each one follows the same pattern. It opens a restart group and folds whether
 * each argument changed into a bit mask. It skips the body when no input changed and remembers
 * derived objects keyed on those bits. Finally it registers a lambda holding the same arguments,
 * so the group can be recomposed on its own. The keys passed to the group calls must stay unique
 * and stable so that slots match across recompositions.
 */
package app.textmenu2;

import runtime.ComposerUtils;
import android.content.Context;
import android.os.Build;

import app.action4.ActionRunnable;
import app.lorlevik.segments.TaskDispatcher;
import app.camera7.ResultHandler;
import app.geocache4.ActionLambda;
import app.ui.compose.ComposableDispatchLambda;
import app.ui6.ComposeContentLambda;

import app.layout.compose.SizeModifiers;

import d4.u_2;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import w5.v_2;
import w5.w_2;

public abstract class ComposeHelpers {

    /**
     * Built once and shared, so every BuildContentLayer call passes the same instance to w5.g_2.a.
     */
    public static final v_2 defaultSpec = new v_2(true, w_2.Inherit, true, 0);

    public static final void DisplayWithContext(p2.g_2 actionItem, p2.c_2 textContextMenuData, androidx.compose.runtime.Composer composer, int i) {
        ComposerImpl composerImpl;
        int i2;
        composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1904307118);
        // Per-argument change bits: for the first argument, 4 in bits 1-3 means changed and 2
        // means unchanged; the second argument uses 32 or 16 in bits 4-6.
        if (composerImpl.changed(actionItem)) {
            i2 = 4;
        } else {
            i2 = 2;
        }
        i2 = i2 | i;
        if (composerImpl.changedInstance(textContextMenuData)) {
            i2 |= 32;
        } else {
            i2 |= 16;
        }
        // Mask 19 covers bit 0 and the low change bit of each argument, so 18 means both arguments
        // are unchanged and nothing forces recomposition; any other value lets the body run.
        if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, (i2 & 19) != 18)) {
            Context current = null;
            // On API 28 and later the Context is read from LocalContext, and on older versions it
            // stays null; the separate replace-group keys keep the two branches from sharing
            // slots.
            if (Build.VERSION.SDK_INT >= 28) {
                composerImpl.startReplaceGroup(-1009482584);
                current = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1009433480);
                composerImpl.endReplaceGroup();
            }
            // The remembered action is rebuilt when the data or Context instance changes, or when
            // actionItem was flagged changed (bits 1-3 equal 4).
            boolean invalid = composerImpl.changedInstance(textContextMenuData) | ((i2 & 14) == 4) | composerImpl.changedInstance(current);
            Object rememberedValue = composerImpl.rememberedValue();
            if (invalid || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                rememberedValue = new ActionLambda(1, textContextMenuData, current, actionItem);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            y1.e_2.b(null, null, (kotlin.jvm.functions.Function1) rememberedValue, composerImpl, 0, 3);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            // The lambda holds the same arguments and flags, so this scope can be recomposed
            // without its caller.
            endRestartGroup.updateScope(new ComposeContentLambda(actionItem, textContextMenuData, i, 11));
        }
    }

    /**
     * i is a theme attribute, i2 holds the caller's change flags and j is the tint color; when i2
     * already carries bits for an argument (i2 & 6 or i2 & 48 is nonzero), the caller's value is
     * kept and the composer is not asked.
     */
    public static final void StyledBox(int i, int i2, long j, androidx.compose.runtime.Composer composer) {
        int i3;
        int i4;
        int i5;
        ComposerImpl composerImpl2;
        composerImpl2 = (ComposerImpl) composer;
        composerImpl2.startRestartGroup(-1240244237);
        if ((i2 & 6) == 0) {
            if (composerImpl2.changed(i)) {
                i3 = 4;
            } else {
                i3 = 2;
            }
            i3 = i2 | i3;
        } else {
            i3 = i2;
        }
        if ((i2 & 48) == 0) {
            if (composerImpl2.changed(j)) {
                i3 |= 32;
            } else {
                i3 |= 16;
            }
        }
        if (ComposerUtils.shouldExecute(composerImpl2, i3 & 1, (i3 & 19) != 18)) {
            Context context = (Context) composerImpl2.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // The resource id is looked up again only when the attribute changed or a different
            // Context is current; otherwise the remembered Integer is reused.
            if ((i3 & 14) == 4 | composerImpl2.changed(context)) {
                i4 = 1;
            } else {
                i4 = 0;
            }
            Object rememberedValue = composerImpl2.rememberedValue();
            if (i4 != 0 || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                // getResourceId falls back to -1 when the attribute is absent from the theme or
                // does not hold a resource reference.
                rememberedValue = Integer.valueOf(context.obtainStyledAttributes(new int[]{i}).getResourceId(0, -1));
                composerImpl2.updateRememberedValue(rememberedValue);
            }
            int intValue = ((Number) rememberedValue).intValue();
            // With no resource there is nothing to draw, so the group is ended here and the
            // restart lambda registered. The early return skips the shared endRestartGroup below,
            // so the group is closed exactly once on every path.
            if (intValue == -1) {
                ScopeUpdateScope endRestartGroup = composerImpl2.endRestartGroup();
                if (endRestartGroup != null) {
                    endRestartGroup.updateScope(new EmailCredentials(i, i2, 1, j));
                    return;
                }
                return;
            }
            androidx.compose.ui.graphics.painter.Painter resolvePainter = i0.h_2.R(composerImpl2, intValue);
            // The color filter is rebuilt only when j was flagged changed, that is, when bits 4-6
            // of i3 equal 32.
            if ((i3 & 112) == 32) {
                i5 = 1;
            } else {
                i5 = 0;
            }
            Object rememberedValue2 = composerImpl2.rememberedValue();
            if (i5 != 0 || rememberedValue2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                // a color value of 16 means no tint
                if (j == 16) {
                    rememberedValue2 = null;
                } else {
                    rememberedValue2 = new d4.m(j, 5);
                }
                composerImpl2.updateRememberedValue(rememberedValue2);
            }
            u_2 colorFilter = (u_2) rememberedValue2;
            // The painter is drawn at the fixed size y1.d_2.e, with the remembered color filter,
            // which is null when no tint applies.
            d2.n_2.a(a4.i_2.g(SizeModifiers.size(androidx.compose.ui.Modifier.Companion, y1.d_2.e), resolvePainter, null, t4.m.b, 0.0f, colorFilter, 22), composerImpl2, 0);
        } else {
            composerImpl2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup2 = composerImpl2.endRestartGroup();
        if (endRestartGroup2 != null) {
            endRestartGroup2.updateScope(new EmailCredentials(i, i2, 0, j));
        }
    }

    /**
     * For the first two arguments, bit 8 or bit 64 in i selects an instance comparison
     * (changedInstance) over changed; an argument whose bits are already set in i skips the
     * composer check.
     */
    public static final void BuildContentLayer(p2.g_2 actionItem, t2.d_2 actionModeParams, kotlin.jvm.functions.Function0 function0, androidx.compose.runtime.Composer composer, int i) {
        int i2;
        int i3;
        int i4;
        int i5;
        int i6;
        ComposerImpl composerImpl3;
        composerImpl3 = (ComposerImpl) composer;
        composerImpl3.startRestartGroup(-2040393164);
        if ((i & 6) == 0) {
            if ((i & 8) == 0 ? composerImpl3.changed(actionItem) : composerImpl3.changedInstance(actionItem)) {
                i2 = 4;
            } else {
                i2 = 2;
            }
            i2 = i2 | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            if ((i & 64) == 0 ? composerImpl3.changed(actionModeParams) : composerImpl3.changedInstance(actionModeParams)) {
                i3 = 32;
            } else {
                i3 = 16;
            }
            i2 |= i3;
        }
        if ((i & 384) == 0) {
            if (composerImpl3.changedInstance(function0)) {
                i4 = 256;
            } else {
                i4 = 128;
            }
            i2 |= i4;
        }
        // 147 masks bit 0 and the low change bit of all three arguments; 146 (2 + 16 + 128) means
        // all three are unchanged.
        if (ComposerUtils.shouldExecute(composerImpl3, i2 & 1, (i2 & 147) != 146)) {
            // The cache is rebuilt when actionModeParams was flagged changed, or when it is
            // compared by instance and that instance differs. A fresh LayoutResultCache starts
            // empty, so its first measure always delegates.
            if ((i2 & 112) == 32 || ((i2 & 64) != 0 && composerImpl3.changedInstance(actionModeParams))) {
                i5 = 1;
            } else {
                i5 = 0;
            }
            Object rememberedValue = composerImpl3.rememberedValue();
            Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (i5 != 0 || rememberedValue == composerEmpty) {
                rememberedValue = new LayoutResultCache(new ResultHandler(new ActionRunnable(5, actionModeParams, function0), 24));
                composerImpl3.updateRememberedValue(rememberedValue);
            }
            LayoutResultCache layoutResultCache = (LayoutResultCache) rememberedValue;
            if ((i2 & 14) != 4 && ((i2 & 8) == 0 || !composerImpl3.changedInstance(actionItem))) {
                i6 = 0;
            } else {
                i6 = 1;
            }
            Object rememberedValue2 = composerImpl3.rememberedValue();
            // The Function0 wrapping actionItem is likewise rebuilt only when actionItem changes,
            // so the same object is passed down across recompositions.
            if (i6 != 0 || rememberedValue2 == composerEmpty) {
                rememberedValue2 = new TaskDispatcher(actionItem, 12);
                composerImpl3.updateRememberedValue(rememberedValue2);
            }
            kotlin.jvm.functions.Function0 function02 = (kotlin.jvm.functions.Function0) rememberedValue2;
            w5.g_2.a(layoutResultCache, function02, defaultSpec, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1315155414, true, new ComposeContentLambda(10, actionModeParams, actionItem), composerImpl3, 54), composerImpl3, 3456, 0);
        } else {
            composerImpl3.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl3.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposableDispatchLambda(actionItem, actionModeParams, function0, i, 21));
        }
    }

    public static final void DrawWithModifier(androidx.compose.ui.Modifier modifier2, androidx.compose.runtime.internal.ComposableLambda composableLambda, androidx.compose.runtime.Composer composer, int i) {
        ComposerImpl composerImpl;
        int i2;
        int i3;
        ComposerImpl composerImpl2;
        composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1392105195);
        if ((i & 6) == 0) {
            if (composerImpl.changed(modifier2)) {
                i2 = 4;
            } else {
                i2 = 2;
            }
            i2 |= i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            if (composerImpl.changedInstance(composableLambda)) {
                i3 = 32;
            } else {
                i3 = 16;
            }
            i2 |= i3;
        }
        if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, (i2 & 19) != 18)) {
            composerImpl2 = composerImpl;
            // The modifier's change bits stay in bits 1-3, while the lambda's bits (4-6) shift up
            // six places into mask 7168, e.g. a changed-lambda flag of 32 becomes 2048; 432 (48 +
            // 384) is ORed in for the second and third slots.
            int i4 = (i2 & 14) | 432;
            fc0.a_2.d(modifier2, t2.f_2.a, composableLambda, composerImpl2, (i2 << 6) & 7168 | i4);
        } else {
            composerImpl2 = composerImpl;
            composerImpl2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new RecomposeDrawWithModifier(modifier2, composableLambda, i, 2));
        }
    }
}
