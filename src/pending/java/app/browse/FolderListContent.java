package app.browse;

import java.util.List;

/**
 * Captures every argument of a FolderPathBar call so the same call can be repeated with identical
 * values.
 */
public final class FolderListContent implements uk0.n_2 {
    public final List items;
    public final long key;
    public final q3.d_2 first;
    public final q3.d_2 second;
    public final boolean enabled;
    public final int changed;

    public FolderListContent(List items, long key, q3.d_2 first, q3.d_2 second, boolean enabled, int changed) {
        this.items = items;
        this.key = key;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        ((Integer) changedObject).intValue();
        // The forwarded flags always have bit 0 set through changed | 1. The incoming integer is
        // unboxed but not used.
        FolderViewsKt.FolderPathBar(this.items, this.key, this.first, this.second, this.enabled, (g3.l_2) composerObject, g3.r_2.G(this.changed | 1));
        return ek0.z_2.a;
    }
}
