/*
 * Composable callback that opens a replace group on the given composer and returns whatever
 * MessageFormatter.format gives for it with false and ColorFormat.DEFAULT; the second argument is
 * only cast to Number.
 */
package app.actions3;

import app.graphics.ColorFormat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

import datastore.MessageFormatter;

public final class EmptyStateLambda implements Function2 {

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(376895879);
        return MessageFormatter.format(composerImpl, false, ColorFormat.DEFAULT);
    }

    /**
     * The class has no fields, so one shared instance serves every call.
     */
    public static final EmptyStateLambda INSTANCE = new EmptyStateLambda();
}
