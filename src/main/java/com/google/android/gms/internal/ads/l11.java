/*
 * Holds an int in a and a ByteBuffer in b, both final and set by the constructor.
 */
package com.google.android.gms.internal.ads;

import java.nio.ByteBuffer;

public final class l11 {
    public final int a;
    public final ByteBuffer b;

    public l11(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
    }
}
