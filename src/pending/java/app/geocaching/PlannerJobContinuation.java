package app.geocaching;

import app.flow.StepDispatcher;

public final class PlannerJobContinuation extends kk0.c_2 {
    public Object result;
    public final StepDispatcher dispatcher;
    public int label;

    public PlannerJobContinuation(StepDispatcher stepDispatcher, ik0.c_2 continuation) {
        super(continuation);
        this.dispatcher = stepDispatcher;
    }

    /**
     * Keeps the resumed value and sets the sign bit of label with OR, leaving the lower bits, then
     * re-enters invoke with this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.invoke(null, this);
    }
}
