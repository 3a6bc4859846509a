package com.google.android.gms.internal.ads;

public abstract class ll1 {
    public static final int a;

    static {
        // reading the field forces initialisation of zj1
        int ignored = zj1.a;
        // Always 0; the read above only forces zj1 to load.
        a = 0;
    }
}
