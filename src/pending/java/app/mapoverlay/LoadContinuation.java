/*
 * Holds the suspended state of MapOverlayManager.load between resumptions. Its fields keep load's
 * values and progress, and invokeSuspend stores the outcome, sets the top bit of label and calls
 * load again with this object as its continuation.
 */
package app.mapoverlay;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {

    public int label;
    public long J$0;
    public String L$0;
    public long[] L$1;
    public boolean Z$0;
    public boolean Z$1;
    public int I$0;
    public int I$1;
    public final MapOverlayManager this$0;

    public Object result;


    public LoadContinuation(MapOverlayManager manager, ContinuationImpl completion) {
        super(completion);
        this.this$0 = manager;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, false, false, this);
    }
}
