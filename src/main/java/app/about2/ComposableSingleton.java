/*
 * A stateless composable lambda, shared through its single INSTANCE, that opens a replaceable
 * group with a fixed key and returns what MessageFormatter.format gives for that composer with
 * false and ColorFormat.DEFAULT.
 */
package app.about2;

import d4.ColorFormat;

import datastore.MessageFormatter;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

public final class ComposableSingleton implements Function2 {
    public static final ComposableSingleton INSTANCE = new ComposableSingleton();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(-417680538);
        return MessageFormatter.format(composerImpl, false, ColorFormat.DEFAULT);
    }
}
