/*
 * Lays out one list entry inside a ColumnScope by calling ConfigFactory.ListItem. The label is
 * rendered through ContentPreview kind 0, and the trailing part is an ItemBarTrailing built from
 * expanded and selected; the call also passes selected and a modifier that d_2.D derives from
 * Modifier.Companion. When ComposerUtils.shouldExecute declines, the composer skips to the end of
 * its group instead.
 */
package app.ui6;

import runtime.ComposerUtils;
import app.widgets.ConfigFactory;
import app.layout.compose.d_2;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.Unit;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import app.persistent3.e_2;
import kotlin.jvm.functions.Function3;

public final class ItemBar implements Function3 {
    public final boolean expanded;
    public final AnnotatedText label;
    public final boolean selected;

    public ItemBar(final boolean selected, final AnnotatedText label, final boolean expanded) {
        this.selected = selected;
        this.label = label;
        this.expanded = expanded;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        final ColumnScope scope = (ColumnScope) o;
        final Composer composer = (Composer) o2;
        final int flags = (Integer) o3;
        // Throws NullPointerException if the scope argument is null; the scope is otherwise
        // unused.
        scope.getClass();
        // Mask 0x11 checks bits 0 and 4: flags 16 makes condition false, while flags 0, 1 and 17
        // make it true.
        final boolean condition = (flags & 0x11) != 16;
        final ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, flags & 1, condition)) {
            ConfigFactory.ListItem(
                    null, e_2.e(298838726, new ContentPreview(0, this.label), composerImpl), null, null,
                    e_2.e(-1528219293, new ItemBarTrailing(this.expanded, this.selected), composerImpl), false,
                    16.0F, 0.0F, null, null, this.selected, false,
                    d_2.D(androidx.compose.ui.Modifier.Companion, 0.0F, 4.0F, 1), composerImpl, 24624, 384, 2989
            );
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
