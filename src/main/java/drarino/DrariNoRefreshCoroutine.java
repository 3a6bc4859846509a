/*
 * Suspend lambda with two behaviours chosen by kind: kind 0 attaches a DrariNoLifecycleObserver to
 * the map view's lifecycle, and any other kind calls destroyMapContent2 on the view. invoke builds
 * a fresh copy through create and runs its body at once, without suspending, returning Unit.
 */
package drarino;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.map.action.MapContent;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DrariNoRefreshCoroutine extends SuspendLambda
    implements Function2<Object, Object, Object>
{
    public final int kind;
    public final MapContent mapView;

    public DrariNoRefreshCoroutine(MapContent mapContent, kotlin.coroutines.Continuation continuation, int kind)
    {
        super(2, continuation);
        this.kind = kind;
        this.mapView = mapContent;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion)
    {
        int kind = this.kind;
        MapContent mapView = this.mapView;
        // Kind 0 is copied as is and every other value becomes 1, which takes the same default
        // branch, so kind 7 and kind 1 behave alike.
        switch(kind)
        {
        case 0:
            return new DrariNoRefreshCoroutine(mapView, completion, 0);

        default:
            return new DrariNoRefreshCoroutine(mapView, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2)
    {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope)p1;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation)p2;
        switch(kind)
        {
        // The body's return value is discarded; invoke answers Unit in both branches.
        case 0:
            ((DrariNoRefreshCoroutine)create(scope, continuation)).invokeSuspend(unit);
            return unit;

        default:
            ((DrariNoRefreshCoroutine)create(scope, continuation)).invokeSuspend(unit);
            return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MapContent mapView = this.mapView;
        switch(kind)
        {
        case 0:
            // A failed resume result is rethrown before any work on the map view.
            ResultKt.throwOnFailure(obj);
            mapView.lifecycle.addObserver(new DrariNoLifecycleObserver(mapView));
            return unit;

        default:
            ResultKt.throwOnFailure(obj);
            mapView.destroyMapContent2();
            return unit;
        }
    }
}
