/*
 * Implements t2_2 by forwarding each of its four methods to a delegate held in a Compose
 * MutableState. Every call reads the current value, so assigning a new delegate to delegateState
 * redirects later calls. Reads happen through the snapshot state, so observers of those calls can
 * react when it changes.
 */
package app.calendar;

import androidx.compose.runtime.SnapshotStateKt;

import app.layout.compose.t2_2;

import androidx.compose.runtime.MutableState;

public final class DelegatingIntrinsicsMeasurePolicy implements t2_2 {
    public final androidx.compose.runtime.MutableState delegateState;

    public DelegatingIntrinsicsMeasurePolicy(t2_2 delegate) {
        // Structural equality means that assigning a delegate equal to the current one is not
        // recorded as a change.
        this.delegateState = SnapshotStateKt.mutableStateOf(delegate, SnapshotStateKt.structuralEqualityPolicy());
    }

    @Override
    public final int a(s5.c_2 density, s5.m direction) {
        return ((t2_2) ((MutableState) this.delegateState).getValue()).a(density, direction);
    }

    @Override
    public final int b(s5.c_2 density) {
        return ((t2_2) ((MutableState) this.delegateState).getValue()).b(density);
    }

    @Override
    public final int c(s5.c_2 density, s5.m direction) {
        return ((t2_2) ((MutableState) this.delegateState).getValue()).c(density, direction);
    }

    @Override
    public final int d(s5.c_2 density) {
        return ((t2_2) ((MutableState) this.delegateState).getValue()).d(density);
    }
}
