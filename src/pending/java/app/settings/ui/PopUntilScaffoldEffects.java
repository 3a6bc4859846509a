/*
 * Holds a cubic easing constant and a composable that installs a BackHandler for
 * PopUntilScaffoldState, enabled only while the state reports a previous destination, with a
 * remembered suspend lambda bound to the state as the handler.
 */
package app.settings.ui;

import runtime.ComposerUtils;
import animation.CubicEasing;

import kotlin.jvm.functions.Function2;

import navigation.BackHandlers;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;

import app.sync.coroutine.SyncSuspendLambda;

public abstract class PopUntilScaffoldEffects {
    public static final CubicEasing defaultOverlay;

    static {
        defaultOverlay = new CubicEasing(0.1f, 0.1f, 0.0f, 1.0f);
    }

    public static final void observePopUntilScaffold(final PopUntilScaffoldState state, Composer $composer, final int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        composerImpl.startRestartGroup(214534836);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            // Bits 1 and 2 encode the state parameter, 4 when changed and 2 when not; bits 4 and 5
            // do the same for the constant key string.
            $dirty = $changed | (composerImpl.changed(state) ? 4 : 2);
        }
        if (($changed & 48) == 0) {
            $dirty |= composerImpl.changed("PopUntilScaffoldValueChange") ? 32 : 16;
        }
        // Mask 19 keeps both parameters' unchanged bits plus bit 0, and 18 means both are
        // unchanged and nothing is forced: dirty 18 may skip, while 19 or 20 runs.
        if (ComposerUtils.shouldExecute(composerImpl, $dirty & 1, ($dirty & 19) != 18)) {
            composerImpl.startMovableGroup(9554189, composerImpl.joinKey(state, new StringKey("PopUntilScaffoldValueChange")));
            boolean hasPrevious = state.previousDestinationIndex("PopUntilScaffoldValueChange") >= 0;
            boolean invalid$iv = ($dirty & 14) == 4;
            boolean invalid$iv22 = ($dirty & 112) == 32;
            Object it$iv = composerImpl.rememberedValue();
            // Rebuilt when either parameter is marked changed, or on first composition.
            if (invalid$iv || invalid$iv22 || it$iv == Composer.Companion.getEmpty()) {
                it$iv = new SyncSuspendLambda(state, null, 16);
                composerImpl.updateRememberedValue(it$iv);
            }
            BackHandlers.BackHandler(hasPrevious, (Function2) it$iv, composerImpl, 0);
            composerImpl.endReplaceGroup();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers a restart callback carrying the state and original mask, so the composer
            // can re-run this function alone.
            endRestartGroup.updateScope(new ScaffoldContentLambda(state, $changed, 0));
        }
    }
}
