package app.restart;

import androidx.compose.runtime.Composer;

import app.content.DebugToolsScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.ComposerUtils;

/**
 * Restart hook of {@link DebugToolsScreen#PublicToolsSection}: reruns it with the same click
 * callback and the original changed mask. kind is the variant number its one caller passes (8).
 */
public final class ScreenRecomposer implements Function2<Composer, Integer, Unit> {
    public final DebugToolsScreen screen;
    public final Function0 onItemClick;
    public final int changed;
    public final int kind;

    public ScreenRecomposer(DebugToolsScreen screen, Function0 onItemClick, int changed, int kind) {
        this.screen = screen;
        this.onItemClick = onItemClick;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        screen.PublicToolsSection(onItemClick, composer, ComposerUtils.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
