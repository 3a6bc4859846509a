package com.google.android.gms.internal.ads;

/**
 * A record of three values that its users fill and read back by field. Kind 18 is the state a
 * custom screen skin leaves behind when it is replaced or stopped
 * (CustomUserActivity.saveSkinState): {@link #b} its content snapshot, {@link #c} the skin's
 * screen name and {@link #d} the visibility of its views (a SparseIntArray of view id to
 * visibility). CustomUserActivity keeps it in its savedState, and ScreenBuilder applies the
 * visibilities again when it builds the screen of the same name.
 */
public final class af_2 {

    /** What the record holds (18: a custom screen skin's state). */
    public final int kind;

    /** The second constructor argument, kept as given (saveSkinState passes false). */
    public final boolean flag;

    public Object b;
    public Object c;
    public Object d;

    public af_2(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
