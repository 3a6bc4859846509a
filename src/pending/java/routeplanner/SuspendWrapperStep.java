package routeplanner;

import app.fragment.SuspendWrapper;

public final class SuspendWrapperStep extends kk0.c_2 {
    public int label;
    public final SuspendWrapper owner;
    public Object result;
    public SuspendWrapperStep(SuspendWrapper suspendWrapper, ik0.c_2 continuation) {
        super(continuation);
        this.owner = suspendWrapper;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
