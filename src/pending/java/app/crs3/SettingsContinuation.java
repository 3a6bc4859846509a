package app.crs3;

import app.locus.action.FlowProvider;

public final class SettingsContinuation extends kk0.c_2 {
    public Object result;
    public int label;
    public final FlowProvider this$0;

    public SettingsContinuation(FlowProvider flowProvider, ik0.c_2 continuation) {
        super(continuation);
        this.this$0 = flowProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resumed value and sets the sign bit of label, then re-enters emit with a null
        // value and this continuation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
