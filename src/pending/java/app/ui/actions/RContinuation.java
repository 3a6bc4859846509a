package app.ui.actions;

import app.callbacks3.DataNode;
import app.drarino.request.OsmElementType;
import locus.api.objects.geoData.Point;

public final class RContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Point L$0;
    public DataNode L$1;
    public OsmElementType L$2;
    public Object result;
    public final PointDetailViewModel this$0;
    public int label;

    public RContinuation(PointDetailViewModel pointDetailViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = pointDetailViewModel;
    }

    /**
     * Keeps the resumed value in result and sets the sign bit of label, leaving the lower bits
     * unchanged. It then re-enters handleAsBravaLioV12 with this object as its continuation.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleAsBravaLioV12(null, this);
    }
}
