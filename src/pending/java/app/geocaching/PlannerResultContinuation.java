package app.geocaching;

import app.flow.SwitchingFlow;

public final class PlannerResultContinuation extends kk0.c_2 {
    public Object result;
    public final SwitchingFlow flow;
    public int label;

    public PlannerResultContinuation(SwitchingFlow switchingFlow, ik0.c_2 continuation) {
        super(continuation);
        this.flow = switchingFlow;
    }

    /**
     * Keeps the resumed value and sets the sign bit of label with OR, leaving the lower bits, then
     * re-enters collect with this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
