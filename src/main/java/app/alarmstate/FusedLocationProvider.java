package app.alarmstate;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;

import app.store.ui2.StoreFragmentBase;



import app.concurrent.ExecutorProvider;

import app.core5.ResultHandler;

import app.elmevio.TrackActionListener;

import com.google.android.gms.common.internal.Preconditions;



import lambda.function.Action;

import location.source.GmsLocationProvider;

/**
 * Provider built on the fused location client; it uses no receivers or alarms, so the state hooks
 * are empty.
 */
public final class FusedLocationProvider extends StoreFragmentBase {
    public final TrackActionListener locationSource;

    public FusedLocationProvider(Context context, GmsLocationProvider callback) {
        super(context, callback);
        this.locationSource = new TrackActionListener(context, this);
    }

    /**
     * The store screens' menu callback of the shared base: a GPS connection has no menu, so no
     * item is handled here (GpsActionRunnable, which drives the connection, never calls it).
     */
    @Override
    public final boolean onMenuItemSelected(int itemId) {
        return false;
    }

    @Override
    public final void onGpsStateChanged() {
    }

    @Override
    public final void onDataLoadStarted() {
    }

    @Override
    public final void onSearchDismissed() {
        TrackActionListener source = this.locationSource;
        FusedLocationProviderClient client = (FusedLocationProviderClient) source.source;
        LocationRequest request = (LocationRequest) source.host;
        LocationSourceHolder holder = (LocationSourceHolder) source.target;
        // Updates come on the main looper; only a process without one falls back to the caller's
        // looper, and a thread without a looper is rejected.
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            looper = Looper.myLooper();
            Preconditions.checkNotNull(looper, "invalid null looper");
        }
        // The holder is the listener, so the same instance unregisters it in onSearchResult.
        client.requestLocationUpdates(request, holder, looper);
    }

    @Override
    public final void onSearchResult(Action callback) {
        TrackActionListener source = this.locationSource;
        FusedLocationProviderClient client = (FusedLocationProviderClient) source.source;
        LocationSourceHolder holder = (LocationSourceHolder) source.target;
        // The unregister result is ignored, and the callback runs without waiting for
        // unregistration to finish.
        client.removeLocationUpdates(holder).continueWith(ExecutorProvider.defaultExecutor, ResultHandler.nullHandler);
        callback.invoke();
    }
}
