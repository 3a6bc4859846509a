/*
 * Keeps a shared retained set and a list of l0_2 entries, created with 16 initial slots. c() and
 * b() do nothing.
 */
package app.persistent3;

import g3.l0_2;

import g3.r1_2;

import app.cache.pages.e_2;

import java.util.Set;

public final class EffectDisposer implements r1_2 {
    public final Set retained;
    public final e_2 effects;

    // Drops every collected observer from the retained set and notifies it.
    @Override
    public void a() {
        Object[] arra = this.effects.a;
        int n = this.effects.c;
        // Only the first c slots of the effects' array a are visited, in array order.
        for(int i = 0; i < n; ++i) {
            r1_2 settings = ((l0_2) arra[i]).a;
            this.retained.remove(settings);
            settings.a();
        }
    }

    @Override
    public void c() {
    }

    @Override
    public void b() {
    }

    public EffectDisposer(Set retained) {
        this.retained = retained;
        this.effects = new e_2(new l0_2[16]);
    }
}
