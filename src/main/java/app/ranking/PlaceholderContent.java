/*
 * Supplies one shared Compose content function: invoke casts the first argument to a ComposerImpl,
 * starts a replace group with its own fixed key, and returns MessageFormatter.endGroupWithColor
 * for that composer with false and an unspecified color.
 */
package app.ranking;

import d4.ColorFormat;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class PlaceholderContent implements Function2 {
    public static final PlaceholderContent INSTANCE;

    static {
        INSTANCE = new PlaceholderContent();
    }

    @Override
    public final Object invoke(Object snapshot, Object scope) {
        Composer composer = (Composer) snapshot;
        ((Number) scope).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(1746523270);
        return MessageFormatter.endGroupWithColor(composerImpl, false, ColorFormat.UNSPECIFIED);
    }
}
