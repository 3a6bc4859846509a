/*
 * Mutable pair of an android Size and int flags; EMPTY is one shared instance with a null size and
 * zero flags.
 */
package app.ui.state;

import android.util.Size;

public final class ViewportSize {
    public Size size;
    public int flags;

    public static final ViewportSize EMPTY;

    static {
        ViewportSize vs = new ViewportSize();
        vs.size = null;
        vs.flags = 0;
        EMPTY = vs;
    }
}
