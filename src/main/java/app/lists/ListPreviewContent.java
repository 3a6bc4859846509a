/*
 * Singleton Compose lambda. It opens a replaceable group with a fixed key and returns what
 * MessageFormatter.format yields for the composer, false and ColorFormat.DEFAULT.
 */
package app.lists;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import datastore.MessageFormatter;

import d4.ColorFormat;

import kotlin.jvm.functions.Function2;

public final class ListPreviewContent implements Function2 {
    /**
     * It holds no state, so one shared instance serves every caller.
     */
    public static final ListPreviewContent INSTANCE = new ListPreviewContent();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Number) changedArg).intValue();
        Composer composer = (Composer) composerArg;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(-1208427583);
        return MessageFormatter.format(composerImpl, false, ColorFormat.DEFAULT);
    }
}
