/*
 * Compose content lambda with two variants chosen by id, each also kept as a shared static
 * instance. Each variant opens a replace group under its own fixed key and reads the q field of
 * the ColorScheme supplied through ThemeSelector.primaryStyle. It then returns what
 * MessageFormatter.finishGroup gives for the composer, false and that color.
 */
package app.compose.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import datastore.MessageFormatter;

import kotlin.jvm.functions.Function2;

import theme.ThemeSelector;

/**
 * Composable lambda that reads a color from the current theme.
 */
public final class ComposeContentLambda implements Function2 {
    public static final ComposeContentLambda altInstance = new ComposeContentLambda(1);
    public static final ComposeContentLambda contentInstance = new ComposeContentLambda(0);

    public final int id;

    public ComposeContentLambda(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Only id 0 is matched and contentInstance uses it; altInstance's id 1, or any other
        // value, takes the default branch, which differs only in its group key.
        switch (id) {
            case 0:
                Composer composer = (Composer) composerObj;
                Number number = (Number) changedObj;
                // The changed-flags argument must be a Number, but its value is read and never
                // used.
                number.intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1537734120);
                long color = ((androidx.compose.material3.ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).q;
                boolean flag = false;
                return MessageFormatter.finishGroup(composerImpl, flag, color);
            default:
                Composer composer2 = (Composer) composerObj;
                Number number2 = (Number) changedObj;
                number2.intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceGroup(1966341623);
                long color2 = ((androidx.compose.material3.ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).q;
                boolean flag2 = false;
                return MessageFormatter.finishGroup(composerImpl2, flag2, color2);
        }
    }
}
