package app.collections;

import ui.semantics.y_2;
import ui.semantics.z_2;

import w3.n_2;

import app.dispatch17.g_2;

/**
 * Passes d calls through to the wrapped builder. C answers with the owner's state.
 */
public final class FlowDelegate implements z_2, g_2 {

    public final z_2 delegate;
    public final BlockFlow owner;

    public FlowDelegate(z_2 delegate, BlockFlow owner) {
        this.delegate = delegate;
        this.owner = owner;
    }

    @Override
    public final n_2 C() {
        // This is the owning BlockFlow's a, not the delegate's.
        return this.owner.a;
    }

    @Override
    public final void d(y_2 key, Object value) {
        this.delegate.d(key, value);
    }
}
