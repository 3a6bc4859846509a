/*
 * Supplies three shared Compose content functions that differ only in the colour they pass on.
 * Each invocation casts the composer to ComposerImpl and opens a restart group under a key fixed
 * for its kind. It then returns what MessageFormatter.formatMessage builds from that composer and
 * the colour.
 */
package app.filebrowser.model;

import d4.ColorFormat;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import datastore.MessageFormatter;
import dropbox.DropboxFileStorage;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    public static final ComposeContentLambda LOADING_CONTENT = new ComposeContentLambda(0);
    public static final ComposeContentLambda DEFAULT_CONTENT = new ComposeContentLambda(1);
    public static final ComposeContentLambda SCREEN_CONTENT = new ComposeContentLambda(2);
    /**
     * Selects the branch in invoke: 0 for LOADING_CONTENT and 1 for DEFAULT_CONTENT; 2 and any
     * other value fall to the default branch.
     */
    public final int kind;

    public ComposeContentLambda(int kind) {
        this.kind = kind;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object composer, Object objectIntValue) {
        switch (this.kind){
            case 0:{
                Composer c = (Composer) composer;
                ((Number) objectIntValue).intValue();
                ComposerImpl composerImpl = (ComposerImpl) c;
                composerImpl.startRestartGroup(-314757707);
                // Only kind 0 uses the Dropbox accent colour, converted from its ARGB int; the
                // other kinds use ColorFormat.DEFAULT.
                return MessageFormatter.formatMessage(composerImpl, false, d4.ColorFormat.fromArgb(DropboxFileStorage.accentColor));
            }
            case 1:{
                Composer c = (Composer) composer;
                ((Number) objectIntValue).intValue();
                ComposerImpl composerImpl = (ComposerImpl) c;
                composerImpl.startRestartGroup(-133024458);
                return MessageFormatter.formatMessage(composerImpl, false, ColorFormat.DEFAULT);
            }
            default:{
                Composer c = (Composer) composer;
                ((Number) objectIntValue).intValue();
                ComposerImpl composerImpl = (ComposerImpl) c;
                composerImpl.startRestartGroup(48708791);
                return MessageFormatter.formatMessage(composerImpl, false, ColorFormat.DEFAULT);
            }
        }

    }
}
