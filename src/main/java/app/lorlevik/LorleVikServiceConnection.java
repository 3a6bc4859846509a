/*
 * Connection for one route computation started by LorleVikRoutingEngine.computeRoute; it holds
 * that call's engine, action type, locations, request and callback until the bound service
 * connects. On connection it obtains an IBRouterService: the local object when the binder lives in
 * this process, otherwise an IBRouterServiceProxy around the binder. It then launches a
 * RouteComputeBlock with the stored values, the service and this connection on Dispatchers.Default
 * in a new coroutine scope. Disconnection takes no action, so a running coroutine is not cancelled
 * from here.
 */
package app.lorlevik;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;


import app.lorlevik.aidl.IBRouterService;
import app.lorlevik.aidl.IBRouterServiceProxy;
import app.lorlevik.aidl.IBRouterServiceStub;
import app.location2.RouteRequest;
import app.dispatch11.TaggedHolder;

import locus.api.objects.extra.Location;


public final class LorleVikServiceConnection implements ServiceConnection {
    /**
     * The fields are set once in the constructor and read only when the service connects, when
     * they are handed on to the compute block.
     */
    public final LorleVikRoutingEngine routingEngine;

    public final RouteRequest request;

    public final int actionType;
    public final Location[] locations;
    public final TaggedHolder callback;

    public LorleVikServiceConnection(LorleVikRoutingEngine lorlevikRoutingEngine, int actionType, Location[] locations, RouteRequest routeRequest, TaggedHolder taggedHolder) {


        this.routingEngine = lorlevikRoutingEngine;
        this.actionType = actionType;
        this.locations = locations;
        this.request = routeRequest;
        this.callback = taggedHolder;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {

        int transactionCode = IBRouterServiceStub.transactionCode;
        // A non-null local interface of the right type means caller and service share a process,
        // so calls can go straight to the object without a proxy.
        IInterface localInterface = binder.queryLocalInterface("btools.routingapp.IBRouterService");
        IBRouterService lorleVikService;
        if (localInterface != null && localInterface instanceof IBRouterService) {
            lorleVikService = (IBRouterService) localInterface;
        } else {
            // service lives in another process, talk to it through a proxy
            IBRouterServiceProxy proxy = new IBRouterServiceProxy();
            lorleVikService = proxy;
            // The proxy forwards its calls to this binder, so it must be set before the proxy is
            // handed to the compute block.
            proxy.remote = binder;
        }

        // compute the route in a new coroutine
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RouteComputeBlock(LorleVikServiceConnection.this.routingEngine, LorleVikServiceConnection.this.locations, LorleVikServiceConnection.this.request, lorleVikService, LorleVikServiceConnection.this.actionType, LorleVikServiceConnection.this.callback, this, null));


}


    @Override
public final void onServiceDisconnected(ComponentName componentName) {
    // nothing..
}
}
