package app.gallery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.google.android.gms.internal.ads.w9_2;

public final class TrackLoadContinuation extends ContinuationImpl {
    public ViewVisibility visibility;
    public Object result;
    public int label;
    public final w9_2 owner;

    public TrackLoadContinuation(w9_2 owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before owner.d is re-entered with this continuation as its
        // state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.d(this);
    }
}
