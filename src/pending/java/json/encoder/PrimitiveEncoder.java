package json.encoder;

import bh0.g_2;

public final class PrimitiveEncoder implements bh0.f_2 {

    public final int kind;

    public PrimitiveEncoder(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Object string, final Object o) {
        final int kind = this.kind;
        // A nonzero kind expects a Boolean and kind 0 a String; any other type throws
        // ClassCastException.
        if (kind != 0) {
            ((g_2)o).g((boolean)(Boolean)string);
            return;
        }
        final String value = (String)string;
        ((g_2)o).a(value);
    }
}
