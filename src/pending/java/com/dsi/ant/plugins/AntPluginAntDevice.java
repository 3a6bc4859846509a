/*
 * a() stores the elapsed-since-boot time in milliseconds of its call; b() calls d().
 */
package com.dsi.ant.plugins;

import android.os.SystemClock;

public abstract class AntPluginAntDevice extends AntPluginDevice {

    long a;

    public final void a() {
        a = SystemClock.elapsedRealtime();
    }

    public final void b() {
        d();
    }
}
