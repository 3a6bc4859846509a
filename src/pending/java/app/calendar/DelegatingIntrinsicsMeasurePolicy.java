package app.calendar;

import androidx.compose.runtime.e_2;

import app.layout.compose.t2_2;

import g3.f2_2;

/**
 * Each call reads the delegate from the state at call time, rather than a reference captured once.
 */
public final class DelegatingIntrinsicsMeasurePolicy implements t2_2 {
    public final g3.a1_2 delegateState;

    public DelegatingIntrinsicsMeasurePolicy(t2_2 delegate) {
        this.delegateState = e_2.e(delegate);
    }

    @Override
    public final int a(s5.c_2 density, s5.m direction) {
        return ((t2_2) ((f2_2) this.delegateState).getValue()).a(density, direction);
    }

    @Override
    public final int b(s5.c_2 density) {
        return ((t2_2) ((f2_2) this.delegateState).getValue()).b(density);
    }

    @Override
    public final int c(s5.c_2 density, s5.m direction) {
        return ((t2_2) ((f2_2) this.delegateState).getValue()).c(density, direction);
    }

    @Override
    public final int d(s5.c_2 density) {
        return ((t2_2) ((f2_2) this.delegateState).getValue()).d(density);
    }
}
