/*
 * Two shared Compose callbacks. Each opens a replace group under its own fixed key and returns
 * MessageFormatter.format for that composer with false and the default color format. PRIMARY and
 * SECONDARY differ only in that key.
 */
package addons;

import d4.ColorFormat;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import datastore.MessageFormatter;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapper implements Function2 {

    public static final ComposeWrapper PRIMARY = new ComposeWrapper(0);
    public static final ComposeWrapper SECONDARY = new ComposeWrapper(1);
    /**
     * 0 selects the first branch, and any other value selects the second.
     */
    public final int index;

    public ComposeWrapper(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        switch (index) {
            case 0:
                Composer composer1 = (Composer) composer;
                ((Number) obj).intValue();
                ComposerImpl composerImpl1 = (ComposerImpl) composer1;
                // A distinct group key keeps this branch's composition slots apart from the other
                // branch's.
                composerImpl1.startReplaceGroup(382413988);
                return MessageFormatter.format(composerImpl1, false, ColorFormat.DEFAULT);

            default:
                Composer composer2 = (Composer) composer;
                ((Number) obj).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceGroup(-577794357);
                return MessageFormatter.format(composerImpl2, false, ColorFormat.DEFAULT);
        }
    }
}
