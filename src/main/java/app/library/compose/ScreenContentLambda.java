/*
 * Adapts a start-screen page's Content call to a two-argument function, so the Compose runtime can
 * invoke it with a composer.
 */
package app.library.compose;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;

import kotlin.Unit;

/**
 * Runs StartScreenContent.Content for the held screen. The changed value given to the constructor
 * is not stored; each call passes updateChangedFlags(1) instead.
 */
public final class ScreenContentLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final StartScreenContent content;
    public final StartScreen screen;

    public ScreenContentLambda(StartScreenContent startScreenContent, StartScreen startScreen, int changed, int variant) {
        this.variant = variant;
        this.content = startScreenContent;
        this.screen = startScreen;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        StartScreen startScreen = this.screen;
        StartScreenContent startScreenContent = this.content;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        switch (variant) {
            case 0:
                startScreenContent.Content(startScreen, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            default:
                startScreenContent.Content(startScreen, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
        }
    }
}
