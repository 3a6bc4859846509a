package settings.listeners;

import app.composer.ComposeContext;
import app.composer.ComposeContextImpl;

import app.functions.Lambda2;

import app.screens.ScreenPlaceholders;

import app.styles.PlaceholderStyles;

public final class ScreenPlaceholderLambda implements Lambda2 {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final ScreenPlaceholderLambda instance = new ScreenPlaceholderLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposeContext composer = (ComposeContext) obj;
        ((Number) obj2).intValue();
        ComposeContextImpl composerImpl = (ComposeContextImpl) composer;
        // Opens a group under a fixed key, then returns the placeholder content drawn with the
        // default style.
        composerImpl.startGroup(-1324426437);
        return ScreenPlaceholders.content(composerImpl, false, PlaceholderStyles.DEFAULT);
    }
}
