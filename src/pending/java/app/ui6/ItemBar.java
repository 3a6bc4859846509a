package app.ui6;

import app.widgets.ConfigFactory;
import app.layout.compose.d_2;
import app.layout.compose.x_2;
import app.values.z_2;
import g3.i0_2;
import g3.l_2;
import app.persistent3.e_2;
import lambda.function.o_2;

public final class ItemBar implements o_2 {
    public final boolean expanded;
    public final AnnotatedText label;
    public final boolean selected;

    public ItemBar(final boolean selected, final AnnotatedText label, final boolean expanded) {
        this.selected = selected;
        this.label = label;
        this.expanded = expanded;
    }

    @Override
    public final Object i(final Object o, final Object o2, final Object o3) {
        final x_2 scope = (x_2) o;
        final l_2 composer = (l_2) o2;
        final int flags = (Integer) o3;
        scope.getClass();
        // condition is false only when bit 4 is set and bit 0 is clear. Flags 16 gives false; 17
        // or 0 give true.
        final boolean condition = (flags & 0x11) != 16;
        final i0_2 composerImpl = (i0_2) composer;
        if (composerImpl.R(flags & 1, condition)) {
            // selected feeds both ItemBarTrailing and the ListItem argument after the two nulls.
            // expanded reaches only ItemBarTrailing.
            ConfigFactory.ListItem(
                    null, e_2.e(298838726, new ContentPreview(0, this.label), composerImpl), null, null,
                    e_2.e(-1528219293, new ItemBarTrailing(this.expanded, this.selected), composerImpl), false,
                    16.0F, 0.0F, null, null, this.selected, false,
                    d_2.D(w3.l_2.b, 0.0F, 4.0F, 1), composerImpl, 24624, 384, 2989
            );
        } else {
            composerImpl.U();
        }
        return z_2.a;
    }
}
