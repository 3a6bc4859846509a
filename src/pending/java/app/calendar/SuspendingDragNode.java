package app.calendar;

import app.quickadd.AddMapsBackAction;

import app.dispatch17.r1_2;
import app.dispatch17.w1_2;

import w3.n_2;

public final class SuspendingDragNode extends n_2 implements w1_2, r1_2 {
    public boolean disabled;
    public AddMapsBackAction onDrag;

    @Override
    public final boolean E0() {
        return true;
    }

    @Override
    public final Object i() {
        return DragNoResult.INSTANCE;
    }

    @Override
    public final void j0(d5.z_2 semantics) {
        // onDrag must be set before j0 runs while the node is not disabled.
        if (!this.disabled) {
            this.onDrag.invoke(semantics);
        }
    }
}
