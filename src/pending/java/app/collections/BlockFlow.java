package app.collections;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import app.dispatch17.r1_2;

import app.dispatch17.g_2;

import w3.n_2;

import app.action.ActionDispatcher;

public final class BlockFlow extends n_2 implements g_2, r1_2 {

    public ActionDispatcher block;

    @Override
    public final boolean E0() {
        // Always returns false.
        return false;
    }

    @Override
    public final void j0(SemanticsPropertyReceiver semanticsBuilder) {
        // block must be set before this runs, otherwise this call fails.
        block.invoke(new FlowDelegate(semanticsBuilder, this));
    }
}
