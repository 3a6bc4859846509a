/*
 * A Function2 called from Compose that resolves a value through MessageFormatter with the default
 * color format. invoke treats its arguments as a Composer and an int; the int is read but not
 * used. kind only chooses the key of the replace group started before resolving, and two shared
 * instances cover kinds 0 and 1.
 */
package app.actions4;

import d4.ColorFormat;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import datastore.MessageFormatter;
import kotlin.jvm.functions.Function2;

public final class ThemedComposable implements Function2 {
    public static final ThemedComposable primaryInstance = new ThemedComposable(0);
    public static final ThemedComposable secondaryInstance = new ThemedComposable(1);
    public final int kind;

    public ThemedComposable(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // kind 0 uses the first group key and every other kind uses the second, so only two
        // distinct groups can be started.
        switch (kind) {
            case 0: {
                Composer panel = (Composer) first;
                ((Number) second).intValue();
                ComposerImpl panel2 = (ComposerImpl) panel;
                panel2.startReplaceGroup(1491123378);
                return MessageFormatter.resolve(panel2, false, ColorFormat.DEFAULT);
            }
            default: {
                Composer panel3 = (Composer) first;
                ((Number) second).intValue();
                ComposerImpl panel4 = (ComposerImpl) panel3;
                panel4.startReplaceGroup(1226738978);
                return MessageFormatter.resolve(panel4, false, ColorFormat.DEFAULT);
            }
        }
    }
}
