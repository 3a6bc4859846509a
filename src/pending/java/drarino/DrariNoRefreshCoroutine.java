package drarino;

import app.values.z_2;

import app.coroutines3.j_2;

import app.map.action.MapContent;

import app.locus.util3.a2_2;

import lambda.function.n_2;

import un0.c0_2;

/**
 * One class serves two bodies chosen by kind. 0 attaches a lifecycle observer to the map; any
 * other value destroys the map content.
 */
public final class DrariNoRefreshCoroutine extends j_2
    implements n_2
{
    public final int kind;
    public final MapContent mapView;

    public DrariNoRefreshCoroutine(MapContent mapContent, ik0.c_2 continuation, int kind)
    {
        // Arity 2 matches invoke(scope, continuation).
        super(2, continuation);
        this.kind = kind;
        this.mapView = mapContent;
    }

    /**
     * Keeps the kind of this instance, but any non-zero kind becomes 1.
     */
    @Override
    public final ik0.c_2 create(Object value, ik0.c_2 completion)
    {
        int kind = this.kind;
        MapContent mapView = this.mapView;
        switch(kind)
        {
        case 0:
            return new DrariNoRefreshCoroutine(mapView, completion, 0);

        default:
            return new DrariNoRefreshCoroutine(mapView, completion, 1);
        }
    }

    /**
     * Each call runs a fresh copy to completion at once. The body never suspends, so unit is
     * always returned.
     */
    @Override
    public final Object invoke(Object p1, Object p2)
    {
        int kind = this.kind;
        z_2 unit = z_2.a;
        c0_2 scope = (c0_2)p1;
        ik0.c_2 continuation = (ik0.c_2)p2;
        switch(kind)
        {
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
        z_2 unit = z_2.a;
        MapContent mapView = this.mapView;
        switch(kind)
        {
        case 0:
            a2_2.P(obj);
            mapView.lifecycle.a(new DrariNoLifecycleObserver(mapView));
            return unit;

        default:
            a2_2.P(obj);
            mapView.destroyMapContent2();
            return unit;
        }
    }
}
