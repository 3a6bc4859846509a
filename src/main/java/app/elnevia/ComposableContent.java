/*
 * Supplies one shared Compose content function: invoke casts the first argument to a ComposerImpl,
 * opens a replace group with a fixed key, and returns whatever MessageFormatter.endGroupWithColor
 * gives for that composer, false and an unspecified color.
 */
package app.elnevia;

import d4.ColorFormat;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ComposableContent implements Function2 {
    public static final ComposableContent INSTANCE;

    static {
        INSTANCE = new ComposableContent();
    }

    @Override
    public final Object invoke(Object snapshot, Object scope) {
        Composer composer = (Composer) snapshot;
        ((Number) scope).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(-513245492);
        return MessageFormatter.endGroupWithColor(composerImpl, false, ColorFormat.UNSPECIFIED);
    }
}
