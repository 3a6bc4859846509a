/*
 * Singleton Compose lambda: casts its first argument to a Composer and reads the second as an int
 * that is never used. It opens a replace group under a fixed key, then returns what
 * MessageFormatter.render gives for that composer with false and ColorFormat.DEFAULT.
 */
package app.device2;

import app.graphics.ColorFormat;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class PreviewComposable implements Function2 {
    public static final PreviewComposable INSTANCE = new PreviewComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImplB = (ComposerImpl) composer;
        composerImplB.startReplaceGroup(-1711680166);
        return MessageFormatter.render(composerImplB, false, ColorFormat.DEFAULT);
    }
}
