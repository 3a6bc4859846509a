package app.alarmstate;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.ads.af_2;
import com.google.android.gms.location.LocationRequest;

import app.store.ui2.StoreFragmentBase;

import app.map.codec.MapCodecController;

import com.google.android.gms.common.api.internal.ListenerHolders;

import app.concurrent.ExecutorProvider;

import app.core5.ResultHandler;

import app.elmevio.TrackActionListener;

import com.google.android.gms.common.internal.Preconditions;

import app.firebase.DispatchHolder;

import com.google.android.gms.internal.location.zzbi;

import lambda.function.Action;

import location.source.GmsLocationProvider;

/**
 * The first commit's registration of {@link FusedLocationProvider} with the fused location client:
 * a copy of the client's internal listener registration (ListenerHolder, RegisterListenerMethod,
 * RegistrationMethods under shrunk names). FusedLocationProvider now calls the client's public
 * requestLocationUpdates and removeLocationUpdates, which run the library's own code. The lines
 * stand here unchanged and stay out of the build.
 */
final class FusedLocationProviderLibraryCopies extends StoreFragmentBase {
    public final TrackActionListener locationSource;

    public FusedLocationProviderLibraryCopies(Context context, GmsLocationProvider callback) {
        super(context, callback);
        this.locationSource = new TrackActionListener(context, this);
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
        zzbi client = (zzbi) source.items;
        LocationRequest request = (LocationRequest) source.activity;
        LocationSourceHolder holder = (LocationSourceHolder) source.point;
        // Callbacks go to the main looper, with the calling thread's looper as a fallback; a null
        // looper is rejected.
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            looper = Looper.myLooper();
            Preconditions.checkNotNull(looper, "invalid null looper");
        }
        // The listener type name must match the one onSearchResult uses for the unregister key.
        String simpleName = LocationSourceHolder.class.getSimpleName();
        ListenerHolder listenerHolder = ListenerHolders.createListenerHolder(holder, looper, simpleName);
        af_2 listenerHolders = new af_2(client, listenerHolder);
        DispatchHolder holder1 = new DispatchHolder(13, listenerHolders, request);
        MapCodecController controller = new MapCodecController();
        controller.released = true;
        controller.target = holder1;
        controller.state = listenerHolders;
        controller.listener = listenerHolder;
        controller.stage = 2436;
        client.doRegisterEventListener(controller.buildRegistration());
    }

    @Override
    public final void onSearchResult(Action callback) {
        TrackActionListener source = this.locationSource;
        GoogleApi client = (zzbi) source.items;
        // The same holder instance and type name as in registration form the key, so the right
        // listener is removed.
        LocationSourceHolder holder = (LocationSourceHolder) source.point;
        String simpleName = LocationSourceHolder.class.getSimpleName();
        Preconditions.checkNotEmpty(simpleName, "Listener type must not be empty");
        // The unregister result is ignored, and the callback runs without waiting for
        // unregistration to finish.
        client.doUnregisterEventListener(ListenerHolders.createListenerKey(holder, simpleName), 2418).continueWith(ExecutorProvider.defaultExecutor, ResultHandler.nullHandler);
        callback.invoke();
    }
}
