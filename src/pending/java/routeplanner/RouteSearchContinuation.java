/*
 * Continuation for RoutePlannerActivity.onSelectionPointResult. On resume it stores the value in
 * result, sets the top bit of label and re-enters that method with four null arguments and itself.
 * startSize and startPoint are further fields carried by this continuation object.
 */
package routeplanner;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.geometry2.Rect2;

import locus.api.objects.geoData.Point;

public final class RouteSearchContinuation extends ContinuationImpl {
    public Rect2 startSize;
    public Point startPoint;
    public Object result;
    public int label;
    public final RoutePlannerActivity activity;

    public RouteSearchContinuation(RoutePlannerActivity activity, Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= 0x80000000;
        int flags = RoutePlannerActivity.$stable;
        return this.activity.onSelectionPointResult(null, null, null, null, this);
    }
}
