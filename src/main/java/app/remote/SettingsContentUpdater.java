package app.remote;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.content.DebugToolsScreen;
import app.dialog.BaseDrawerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ComposerUtils;

/**
 * Restart hook of {@link DebugToolsScreen#SettingsContent}: reruns it with the same arguments and
 * the original changed mask.
 */
public final class SettingsContentUpdater implements Function2<Composer, Integer, Unit> {
    public final DebugToolsScreen screen;
    public final BaseDrawerActivity activity;
    public final LazyListState state;
    public final Modifier modifier;
    public final Function0 onScreenChange;
    public final int changed;

    public SettingsContentUpdater(DebugToolsScreen screen, BaseDrawerActivity activity, LazyListState state,
                                  Modifier modifier, Function0 onScreenChange, int changed) {
        this.screen = screen;
        this.activity = activity;
        this.state = state;
        this.modifier = modifier;
        this.onScreenChange = onScreenChange;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        screen.SettingsContent(activity, state, modifier, onScreenChange, composer,
                ComposerUtils.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
