package app.collections;

import ui.semantics.y_2;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import w3.n_2;

import app.dispatch17.g_2;

/**
 * Passes d calls through to the wrapped builder. C answers with the owner's state.
 */
public final class FlowDelegate implements SemanticsPropertyReceiver, g_2 {

    public final SemanticsPropertyReceiver delegate;
    public final BlockFlow owner;

    public FlowDelegate(SemanticsPropertyReceiver delegate, BlockFlow owner) {
        this.delegate = delegate;
        this.owner = owner;
    }

    @Override
    public final n_2 C() {
        // This is the owning BlockFlow's a, not the delegate's.
        return this.owner.a;
    }

    @Override
    public final void set(y_2 key, Object value) {
        this.delegate.set(key, value);
    }
}
