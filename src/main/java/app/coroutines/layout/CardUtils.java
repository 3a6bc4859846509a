/*
 * Two composable functions that drive the ComposerImpl by hand. card wraps the caller's modifier
 * in a semantics block built from a remembered ActionDispatcher for color, and shows a HandlePopup
 * anchored at top-center whose content lambda receives the offset and that modifier. cardContent
 * draws a Spacer of fixed size through drawWithCache, tinted with the handle color taken from the
 * local text-selection colors. Both open a restart group, derive dirty bits from the caller's
 * changed mask, skip the body when shouldExecute allows, and hand the scope a lambda holding their
 * arguments so the group can run again.
 */
package app.coroutines.layout;

import runtime.ComposerUtils;
import app.calendar.LambdaInvoke4;
import app.core3.ActionDispatcher;
import app.data.DatabaseQueryAction;
import app.review.ReviewActionLambda;

public abstract class CardUtils {
    public static final float cornerRadius;

    static {
        // Evaluates to about 20.71 (50 / 2.4142137). cardContent passes it as the first dimension
        // to SizeModifiers.size, with 25 as the second.
        cornerRadius = 25.0f * 2.0f / 2.4142137f;
    }

    public static final void card(androidx.compose.foundation.text.selection.OffsetProvider color, androidx.compose.ui.Modifier modifier, long offset, androidx.compose.runtime.Composer composer, int changed) {
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        composerImpl.startRestartGroup(1776202187);
        // Bit 2 or 4 records whether color changed, 16 or 32 whether modifier changed, and 0x80 is
        // always set. Example: neither changed and changed = 0 gives 2 | 16 | 0x80 = 0x92 = 146,
        // so the test below passes false and the body may be skipped.
        int flags = (composerImpl.changed(color) ? 4 : 2) | changed | (composerImpl.changed(modifier) ? 32 : 16) | 0x80;
        if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 0x93) != 146)) {
            composerImpl.startDefaults();
            int dirty;
            // The offset passed in is kept only when bit 0 of changed is set and the defaults are
            // still valid. In every other call it is replaced by the default below.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                // Both branches clear bits 0x380, so later checks carry no change information for
                // offset.
                dirty = flags & ~0x380;
            } else {
                dirty = flags & ~0x380;
                // default: both packed float halves are NaN
                offset = 9205357640488583168L;
            }
            composerImpl.endDefaults();
            int colorFlags = dirty & 0xe;
            Object remembered = composerImpl.rememberedValue();
            // The dispatcher is rebuilt only when color is known to have changed (flag 4) or the
            // slot is still empty. Otherwise the instance remembered on an earlier composition is
            // reused for the semantics block.
            if (colorFlags == 4 || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered = new ActionDispatcher(color, 20);
                composerImpl.updateRememberedValue(remembered);
            }
            androidx.compose.ui.Modifier contentModifier = androidx.compose.ui.semantics.SemanticsModifierKt.semantics(modifier, false, (kotlin.jvm.functions.Function1) remembered);
            androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt.HandlePopup(color, androidx.compose.ui.Alignment.Companion.getTopCenter(), (kotlin.jvm.functions.Function2) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1653527038, true, new LambdaInvoke4(offset, contentModifier), composerImpl, 54), composerImpl, colorFlags | 0x1b0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The scope is handed a ReviewActionLambda holding color, modifier, offset and the
            // original changed mask, the inputs needed to run this group again.
            scope.updateScope(new ReviewActionLambda(color, modifier, offset, changed, 2));
        }
    }

    public static final void cardContent(androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        androidx.compose.ui.Modifier modifier2 = modifier;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        composerImpl.startRestartGroup(694251107);
        // Bit 0 of defaults means the caller omitted modifier. In that case dirty becomes changed
        // | 6 and the modifier is never compared.
        int defaultModifier = defaults & 1;
        int dirty;
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else {
            dirty = (composerImpl.changed(modifier) ? 4 : 2) | changed;
        }
        // Example: a defaulted modifier with changed = 0 gives dirty = 6, so dirty & 3 = 2 and the
        // second argument is false. It becomes true only if bit 0 of changed is set.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 3) != 2)) {
            if (defaultModifier != 0) {
                modifier2 = androidx.compose.ui.Modifier.Companion;
            }
            androidx.compose.ui.Modifier sized = app.layout.compose.SizeModifiers.size(modifier2, cornerRadius, 25.0f);
            // The color is read from LocalTextSelectionColors during composition, so a change in
            // that local recomposes this group.
            long color = CursorHandleColors.handleColor((androidx.compose.foundation.text.selection.TextSelectionColors) composerImpl.consume(androidx.compose.foundation.text.selection.TextSelectionColorsKt.getLocalTextSelectionColors()));
            androidx.compose.foundation.layout.SpacerKt.Spacer(androidx.compose.ui.draw.DrawModifierKt.drawWithCache(sized, new DatabaseQueryAction(color, 14)), composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        androidx.compose.runtime.ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // modifier2 may already be Modifier.Companion, but defaults is passed on unchanged, so
            // the rerun substitutes the default again instead of treating it as supplied.
            scope.updateScope(new ComposeAction(modifier2, changed, defaults));
        }
    }
}
