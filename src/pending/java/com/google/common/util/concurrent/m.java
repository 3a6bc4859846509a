/*
 * Packs many unrelated background jobs into one Runnable. Each instance holds a kind code and two
 * operands, and run() switches on the kind, casts the operands to that job's types and performs it
 * on whatever thread or executor the caller gives the object to. The jobs cover measurement
 * trigger and consent updates, a billing task watchdog, a queue in front of a service bind, ad
 * adapter initialization, loading stored ad preferences, building and loading a web-view script
 * engine, and several remote listener calls. Longer jobs live in private helpers called from
 * run(), and short ones are written inline. Kind 13 builds a kind 12 instance to load its page,
 * and no state is shared between instances apart from the objects passed in as operands.
 */
package com.google.common.util.concurrent;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.o1_2;

import app.ads.MultiServiceConnection;

import app.remote.ProgressTracker;

import app.measurement.ConsentPolicy;
import app.measurement.ConsentSettings;
import app.measurement.ConsentTask;
import app.measurement.InitCallback;
import app.measurement.MeasurementFlags;
import app.measurement.MeasurementHost;
import app.measurement.MeasurementLogger;
import app.measurement.MeasurementScheduler;
import app.measurement.MeasurementService;
import app.measurement.MeasurementStore;
import app.measurement.ResetTask;
import app.measurement.ServiceBinder;
import app.measurement.ServiceHolder;
import app.measurement.ServiceStateHolder;

import app.maps.AdConfig;
import app.maps.AdLog;
import app.maps.PresenceTracker;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzfp;
import com.google.android.gms.ads.internal.client.zzfw;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.al_2;
import com.google.android.gms.internal.ads.aq_2;
import com.google.android.gms.internal.ads.bd0_2;
import com.google.android.gms.internal.ads.bh_2;
import com.google.android.gms.internal.ads.bm;
import com.google.android.gms.internal.ads.bq_2;
import com.google.android.gms.internal.ads.cd0_2;
import com.google.android.gms.internal.ads.cr0;
import com.google.android.gms.internal.ads.cv0;
import com.google.android.gms.internal.ads.cv_2;
import com.google.android.gms.internal.ads.d20_2;
import com.google.android.gms.internal.ads.d61;
import com.google.android.gms.internal.ads.dh;
import com.google.android.gms.internal.ads.dh0_2;
import com.google.android.gms.internal.ads.do0_2;
import com.google.android.gms.internal.ads.dq_2;
import com.google.android.gms.internal.ads.e61;
import com.google.android.gms.internal.ads.e90_2;
import com.google.android.gms.internal.ads.el_2;
import com.google.android.gms.internal.ads.fo1;
import com.google.android.gms.internal.ads.fq_2;
import com.google.android.gms.internal.ads.fx_2;
import com.google.android.gms.internal.ads.gk1;
import com.google.android.gms.internal.ads.go0_2;
import com.google.android.gms.internal.ads.gq1;
import app.dataexport.ExportContent;
import com.google.android.gms.internal.ads.h8_2;
import com.google.android.gms.internal.ads.hk1;
import com.google.android.gms.internal.ads.ic0_2;
import com.google.android.gms.internal.ads.ig0_2;
import com.google.android.gms.internal.ads.ik1;
import com.google.android.gms.internal.ads.im_2;
import com.google.android.gms.internal.ads.iw_2;
import com.google.android.gms.internal.ads.km0_2;
import com.google.android.gms.internal.ads.kw_2;
import com.google.android.gms.internal.ads.l61;
import com.google.android.gms.internal.ads.lo0_2;
import com.google.android.gms.internal.ads.lt_2;
import com.google.android.gms.internal.ads.ma_2;
import com.google.android.gms.internal.ads.mm0_2;
import com.google.android.gms.internal.ads.mn0_2;
import com.google.android.gms.internal.ads.my_2;
import com.google.android.gms.internal.ads.ni0_2;
import com.google.android.gms.internal.ads.pt0;
import app.store.ui2.StoreSection;
import com.google.android.gms.internal.ads.qp;
import com.google.android.gms.internal.ads.qx_2;
import com.google.android.gms.internal.ads.rr0_2;
import com.google.android.gms.internal.ads.sp0_2;
import com.google.android.gms.internal.ads.sy0;
import com.google.android.gms.internal.ads.t00_2;
import com.google.android.gms.internal.ads.t21;
import com.google.android.gms.internal.ads.tk1;
import com.google.android.gms.internal.ads.tq_2;
import com.google.android.gms.internal.ads.ua_2;
import com.google.android.gms.internal.ads.uq_2;
import com.google.android.gms.internal.ads.v51;
import com.google.android.gms.internal.ads.v80;
import com.google.android.gms.internal.ads.vg0_2;
import com.google.android.gms.internal.ads.vn1;
import com.google.android.gms.internal.ads.wa1;
import com.google.android.gms.internal.ads.wi_2;
import com.google.android.gms.internal.ads.wp0_2;
import com.google.android.gms.internal.ads.wy_2;
import com.google.android.gms.internal.ads.x21;
import com.google.android.gms.internal.ads.yp_2;
import com.google.android.gms.internal.ads.yy_2;
import com.google.android.gms.internal.ads.zc0_2;
import com.google.android.gms.internal.ads.zq_2;
import com.google.android.gms.internal.ads.zv_2;
import com.google.android.gms.internal.ads.zzbsr;
import com.google.android.gms.internal.ads.zzcht;
import com.google.android.gms.internal.ads.zzcix;
import com.google.android.gms.internal.measurement.m5_2;
import com.google.android.gms.internal.measurement.n5_2;
import com.google.android.gms.internal.measurement.p5;
import com.google.android.gms.internal.play_billing.p0_2;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.measurement.internal.zzr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.helpers.AppUtils;

import client.ClientSettings;
import client.PageFlags;

import app.ui.pages.ThreadChecks;

import app.delegate.MultiDelegate;
import app.service.connection.ServiceConnectionHandler;
import app.map.util.ResultCallback;
import app.map.util.ServiceConnectionManager;
import app.map.util.SessionClient;
import ads.binder.AdsRequestProxy;
import ads.binder.IAdsRequest;
import app.firebase.DispatchHolder;
import app.wrapper.MultiTypeHolder;
import app.holder4.TaggedHolder;

import errors.StatusException;
import failure.FailureSource;
import font.FontCallback;
import logging.SdkLog;
import referrer.ReferrerClient;
import sdk.SdkServices;
import tasks.TaggedTask;
import wrapping.WrappedObject;

/**
 * All three fields are final, so an instance always performs one fixed job. run() casts b and c to
 * the types its case expects, so pairing a kind with operands of other types fails with
 * ClassCastException only when the task runs, not when it is built.
 */
public final class m implements Runnable {
    // a selects the task performed in run(); b and c are its operands.
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * General constructor for every kind whose operands need no check. The caller must pass target
     * and payload with the exact types that the chosen case in run() casts b and c to.
     */
    public m(int kind, Object target, Object payload) {
        this.a = kind;
        this.b = target;
        this.c = payload;
    }

    /**
     * Fixes kind 3. The referrer service proxy goes into b and the first handler into c, which is
     * where case 3 reads the client and package name. The third argument is not stored.
     */
    public m(ServiceConnectionHandler handler, p5 target, ServiceConnectionHandler other) {
        this.a = 3;
        this.b = target;
        this.c = handler;
    }

    /**
     * Fixes kind 4. requireNonNull makes a null holder fail here, at construction, instead of
     * inside run() while the reference's monitor is held.
     */
    public m(ServiceHolder holder, AtomicReference target) {
        this.a = 4;
        this.b = target;
        Objects.requireNonNull(holder);
        this.c = holder;
    }

    /**
     * Same field layout as the three-argument constructor, but the payload comes first in the
     * argument list. The boolean is not stored.
     */
    public m(Object payload, Object target, boolean flag, int kind) {
        this.a = kind;
        this.b = target;
        this.c = payload;
    }

    /**
     * Kind 9. It runs the task at once when a service is already bound, queues it while a bind is
     * in progress, and otherwise queues it and starts the first bind itself.
     */
    private final void a() {
        ServiceConnectionManager manager = (ServiceConnectionManager) this.b;
        Runnable task = (Runnable) this.c;
        
        // Neither a service nor a bind in progress, so this call is the one that starts binding.
        if (manager.service == null && !manager.binding) {
            // Result unused; no message is logged.
            Log.isLoggable("ServiceConnMgrImpl", 4);
            
            // The task goes into the queue before the bind starts. The list is guarded by its own
            // monitor because other code holding the same manager also reads it.
            synchronized (manager.pendingTasks) {
                manager.pendingTasks.add(task);
            }
            
            MultiServiceConnection connection = new MultiServiceConnection(manager, 2);
            manager.connection = connection;
            // binding is set before bindService is called, so another call that sees this flag
            // takes the queue-only branch below instead of binding a second time.
            manager.binding = true;
            
            // The flags 65 are Context.BIND_AUTO_CREATE (1) plus BIND_IMPORTANT (64). A false
            // return means the system refused the bind.
            if (!manager.context.bindService(manager.intent, connection, 65)) {
                Log.isLoggable("ServiceConnMgrImpl", 4);
                // On a refused bind the flag is cleared and every queued task is dropped without
                // running, including tasks queued by earlier calls during the bind. The next call
                // then starts a fresh bind.
                manager.binding = false;
                
                synchronized (manager.pendingTasks) {
                    manager.pendingTasks.clear();
                }
            }
            return;
        }

        // A bind is still pending, so the task only joins the queue. This branch is taken even if
        // service happens to be set already.
        if (manager.binding) {
            Log.isLoggable("ServiceConnMgrImpl", 4);
            
            synchronized (manager.pendingTasks) {
                manager.pendingTasks.add(task);
            }
            return;
        }

        // Reaching here means service is set and no bind is pending, so the task runs
        // synchronously on the calling thread.
        task.run();
    }

    /**
     * Kind 17. Collects every adapter class named in the app settings, together with all rule ids
     * listed for it, and then initializes each ready adapter once with those ids. The main-thread
     * check is the first step.
     */
    private final void b() {
        t00_2 initializer = (t00_2) this.b;
        Runnable callback = (Runnable) this.c;
        
        ThreadChecks.checkMainThread("Adapters must be initialized on the main thread.");
        
        Map adapters = SdkServices.instance.state.settings().appSettings().adapters;
        // With no adapters configured it returns at once, and the callback is not run either.
        if (adapters.isEmpty()) {
            return;
        }

        // The callback runs before any adapter work. If it throws, the warning is logged and no
        // adapter is initialized at all.
        if (callback != null) {
            try {
                callback.run();
            } catch (Throwable e) {
                SdkLog.warn("Could not initialize rewarded ads.", e);
                return;
            }
        }

        // Adapter initialization is skipped entirely while this reference still holds null.
        if (((AtomicReference) initializer.c.a.d).get() == null) {
            return;
        }

        // Builds class name to rule ids across all groups. For example, class X listed under rule
        // r1 in one group and under rule r2 in another gives X -> [r1, r2]. An item with a null
        // rule id still registers its classes, but adds no id to them.
        HashMap<String, List<String>> classToIds = new HashMap<>();
        Iterator<uq_2> iterator = adapters.values().iterator();
        
        while (iterator.hasNext()) {
            uq_2 adapterGroup = iterator.next();
            for (tq_2 adapterItem : (List<tq_2>) adapterGroup.a) {
                String ruleId = adapterItem.b;
                for (String className : (List<String>) adapterItem.a) {
                    if (!classToIds.containsKey(className)) {
                        classToIds.put(className, new ArrayList<>());
                    }
                    if (ruleId != null) {
                        classToIds.get(className).add(ruleId);
                    }
                }
            }
        }

        // One empty JSON object is shared as the lookup config for every class.
        JSONObject emptyJson = new JSONObject();

        for (Map.Entry<String, List<String>> entry : classToIds.entrySet()) {
            String className = entry.getKey();
            try {
                ig0_2 adapterWrapper = initializer.d.a(className, emptyJson);
                // A missing wrapper and a wrapper whose check returns true are both skipped
                // silently, with no log.
                if (adapterWrapper == null) continue;

                lo0_2 targetAdapter = (lo0_2) adapterWrapper.b;
                if (targetAdapter.a()) continue;

                zq_2 adapter = targetAdapter.a;
                boolean ready;
                try {
                    // Anything the adapter throws is wrapped in go0_2, so the catch at the bottom
                    // of the loop logs it for this class and the loop moves on to the next class.
                    ready = adapter.m();
                } catch (Throwable e) {
                    throw new go0_2(e);
                }
                if (!ready) continue;

                dh0_2 mediationConfig = (dh0_2) adapterWrapper.c;
                List<String> ids = entry.getValue();
                Context ctx = initializer.a;
                
                try {
                    // The adapter receives the wrapped context, its config from the wrapper and
                    // every rule id collected for its class.
                    adapter.b3(new WrappedObject(ctx), mediationConfig, ids);
                } catch (Throwable e) {
                    throw new go0_2(e);
                }

                String logMsg = "Initialized rewarded video mediation adapter " + className;
                SdkLog.debug(logMsg);
            } catch (go0_2 e) {
                String errMsg = "Failed to initialize rewarded video mediation adapter \"" + className + "\"";
                SdkLog.warn(errMsg, e);
            }
        }
    }

    /**
     * Kind 20. Reads the view field under the view's monitor, then records state only if a view
     * was present. The boolean passed on is whether a container was supplied.
     */
    private final void c() {
        e90_2 holder = (e90_2) this.b;
        ViewGroup container = (ViewGroup) this.c;
        do0_2 info = holder.b;
        AdConfig config = holder.a;
        v80 view = holder.d;

        View targetView;
        synchronized (view) {
            targetView = view.o;
        }

        if (targetView != null) {
            boolean isAnchorValid = container != null;
            // States 1 and 2 are recorded as their own digit. State 6 records "2" and then "1",
            // and any other state records nothing. For example, q() returning 6 gives two
            // recordState calls for info.g.
            if (view.q() == 2 || view.q() == 1) {
                String state = String.valueOf(view.q());
                config.recordState(info.g, state, isAnchorValid);
            } else if (view.q() == 6) {
                config.recordState(info.g, "2", isAnchorValid);
                config.recordState(info.g, "1", isAnchorValid);
            }
        }
    }

    /**
     * Kind 21. Parses the settings JSON, starts one timed init per adapter class under
     * initializer_settings.config, and passes the futures of all classes, together with
     * InitCallback, to a pipeline that receives perfMetric.
     */
    private final void d() {
        cd0_2 initializer = (cd0_2) ((cv0) this.b).b;
        String settingsJson = (String) this.c;
        
        Context ctx = initializer.f;
        // perfMetric covers the whole run. Each adapter class also gets its own classMetric,
        // tagged with its class name.
        sp0_2 perfMetric = sp0_2.h(ctx, 5);
        perfMetric.zza();

        try {
            List<q_2> futures = new ArrayList<>();
            // Only this parse and the two getJSONObject calls can reach the outer catch, and they
            // run before the loop, so malformed settings start no adapter at all.
            JSONObject root = new JSONObject(settingsJson);
            JSONObject adapterConfigs = root.getJSONObject("initializer_settings").getJSONObject("config");

            Iterator<String> adapterIterator = adapterConfigs.keys();
            while (adapterIterator.hasNext()) {
                String adapterClass = adapterIterator.next();
                sp0_2 classMetric = sp0_2.h(ctx, 5);
                classMetric.zza();
                classMetric.j(adapterClass);

                Object sync = new Object();
                kw_2 result = new kw_2();
                
                al_2 timeoutFlag = el_2.v2;
                // The flag value is passed with TimeUnit.SECONDS, so it is read as a number of
                // seconds.
                long timeoutVal = ((Long) ClientSettings.instance.flags.get(timeoutFlag)).longValue();
                q_2 future = wa1.Y(result, timeoutVal, TimeUnit.SECONDS, initializer.k);
                
                initializer.l.a(adapterClass);
                initializer.o.zza(adapterClass);
                
                long startAt = SystemClock.elapsedRealtime();

                // Both listeners get the same startAt, result, sync and classMetric objects, so
                // the completion path and the response path for one class work on shared state.
                bd0_2 listener = new bd0_2(startAt, result, initializer, classMetric, sync, adapterClass);
                future.b(listener, initializer.i);
                futures.add(future);

                zc0_2 responseListener = new zc0_2(startAt, result, initializer, classMetric, sync, adapterClass);
                JSONObject configObj = adapterConfigs.optJSONObject(adapterClass);
                List<zzbsr> adapterExtras = new ArrayList<>();

                // A class with no config object still starts, with an empty extras list. A
                // malformed data array stops reading items at the bad entry, keeps the entries
                // already added and still starts the adapter.
                if (configObj != null) {
                    try {
                        JSONArray dataArr = configObj.getJSONArray("data");
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject itemObj = dataArr.getJSONObject(i);
                            // A missing format becomes the empty string. optString turns every
                            // value into text, so the number 3 arrives in the bundle as "3".
                            String format = itemObj.optString("format", "");
                            JSONObject itemData = itemObj.optJSONObject("data");
                            Bundle bundle = new Bundle();
                            
                            if (itemData != null) {
                                Iterator<String> keys = itemData.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    bundle.putString(key, itemData.optString(key, ""));
                                }
                            }
                            adapterExtras.add(new zzbsr(format, bundle));
                        }
                    } catch (JSONException e) {
                        // Ignore JSON parsing errors for individual items
                    }
                }

                // Creation failures go to the same response listener through X3, so a class that
                // could not be created is reported on the same path as one whose init ran.
                try {
                    initializer.d(adapterClass, 0, "", false);
                    lo0_2 adapterInstance = initializer.h.a(adapterClass, new JSONObject());
                    Executor executor = initializer.j;
                    qx_2 initTask = new qx_2(initializer, adapterClass, responseListener, adapterInstance, adapterExtras);
                    executor.execute(initTask);
                } catch (go0_2 e) {
                    String errMsg = "Failed to create Adapter.";
                    al_2 redactFlag = el_2.De;
                    // The exception text is appended only when this flag is on. Otherwise the
                    // message is the fixed text alone.
                    if (((Boolean) ClientSettings.instance.flags.get(redactFlag)).booleanValue()) {
                        String exceptionMsg = e.getMessage();
                        errMsg = errMsg + " " + exceptionMsg;
                    }
                    try {
                        responseListener.X3(errMsg);
                    } catch (RemoteException remoteEx) {
                        SdkLog.error("", remoteEx);
                    }
                }
            }

            // Every future added in the loop is combined here, and InitCallback is attached to the
            // combined result on executor i.
            x21 futureList = x21.t(futures);
            
            InitCallback callback = new InitCallback(initializer, perfMetric, false, 9);
            iw_2 executor = initializer.i;
            e61 pipeline = new e61(futureList, false, false);
            pipeline.K0 = new d61(pipeline, callback, executor);
            pipeline.w();

        } catch (JSONException e) {
            // Malformed settings are recorded in several places: a failure mark, the MalformedJson
            // tag, a stat map when flag G2 is on, two reports, and the top-level metric closed as
            // failed.
            AdLog.markFailure();
            initializer.o.zzd("MalformedJson");
            
            ic0_2 collector = initializer.l;
            // The collector's own monitor guards its list b while the stat map is added.
            synchronized (collector) {
                al_2 statFlag = el_2.G2;
                if (((Boolean) ClientSettings.instance.flags.get(statFlag)).booleanValue()) {
                    HashMap<String, Object> statMap = collector.e();
                    statMap.put("action", "aaia");
                    statMap.put("aair", "MalformedJson");
                    collector.b.add(statMap);
                }
            }

            initializer.e.d(e);
            SdkServices.instance.state.report("AdapterInitializer.updateAdapterStatus", e);
            
            wp0_2 updater = initializer.p;
            perfMetric.d(e);
            perfMetric.a(false);
            updater.b(perfMetric.zzm());
        }
    }

    /**
     * Kind 23. Calls P1 on the web view, applies the insets to its overlay when both exist, and
     * when flag Q1 is on pauses a view that is not attached to any window.
     */
    private final void e() {
        vg0_2 holder = (vg0_2) this.b;
        my_2 targetWebView = (my_2) this.c;
        
        targetWebView.P1();
        
        do0_2 info = holder.d;
        yy_2 overlay = targetWebView.zzh();
        zzfw insets = info.a;
        
        if (insets != null && overlay != null) {
            overlay.Y3(insets);
        }
        
        if (((Boolean) ClientSettings.instance.flags.get(el_2.Q1)).booleanValue()) {
            if (!targetWebView.isAttachedToWindow()) {
                targetWebView.onPause();
                targetWebView.J0();
            }
        }
    }

    /**
     * Kind 26. Releases the wake lock in holder.c only if the flag says it was acquired. The flag
     * and the lock are read under the holder's monitor, so this check and release form one step
     * against other code locking the same holder.
     */
    private final void f() {
        ni0_2 holder = (ni0_2) this.b;
        AtomicBoolean isAcquired = (AtomicBoolean) this.c;
        
        synchronized (holder) {
            if (isAcquired.get()) {
                PowerManager.WakeLock wl = (PowerManager.WakeLock) holder.c;
                if (wl != null) {
                    wl.release();
                }
            }
        }
    }

    /**
     * Kind 27. Makes two separate remote calls, one per listener. Each call is skipped when its
     * listener is null, and a RemoteException from the first call is logged without stopping the
     * second.
     */
    private final void g() {
        cr0 holder = (cr0) this.c;
        PageFlags flags = (PageFlags) this.b;
        
        bh_2 remoteListener = holder.h;
        if (remoteListener != null) {
            try {
                zzfp adsHelper = (zzfp) holder.e.get();
                Parcel parcel = remoteListener.f2();
                dh.c(parcel, adsHelper);
                remoteListener.x2(parcel, 1);
            } catch (RemoteException e) {
                SdkLog.notice("Failed to call onAdsAvailable");
            }
        }

        bh_2 adListener = holder.i;
        if (adListener != null) {
            try {
                // The second call sends the string l followed by the page flags, both written into
                // the same parcel before it is sent.
                String formatted = holder.l;
                Parcel parcel = adListener.f2();
                parcel.writeString(formatted);
                dh.e(parcel, flags);
                adListener.x2(parcel, 1);
            } catch (RemoteException e) {
                SdkLog.notice("Failed to call onAdPreloaded");
            }
        }
    }

    /**
     * Kind 28. Throws StatusException(2) when the check on payloadRef fails. Otherwise it stores a
     * fixed prefix followed by the String.valueOf text of payloadRef.a.y().
     */
    private final void h() {
        sy0 holder = (sy0) this.b;
        pt0 payloadRef = (pt0) this.c;
        
        if (!holder.a.a(payloadRef)) {
            throw new StatusException(2);
        }
        
        holder.f.set("2.904631200." + String.valueOf(payloadRef.a.y()));
    }

    @Override
    public final void run() {
        // Each case casts b and c to its own types. Cases 9, 17, 20, 21, 23 and 26 to 28 call the
        // private helpers, and any kind outside 0 to 28 falls to the default case.
        switch (this.a) {
            // Kind 0. Waits on the future in b. A failure goes to listener.n and ends the case; a
            // success records the trigger URI in the stored map and moves on to the next
            // registration.
            case 0:
                lt_2 listener = (lt_2) this.c;
                q_2 future = (q_2) this.b;
                
                // A future that exposes its failure cause directly is checked first, so the error
                // is delivered without calling get.
                if (future instanceof FailureSource) {
                    Throwable err = ((FailureSource) future).failureCause();
                    if (err != null) {
                        listener.n(err);
                        return;
                    }
                }
                
                try {
                    // ExecutionException is unwrapped to its cause before it is delivered. Runtime
                    // exceptions and errors thrown by the wait are passed on as they are.
                    AppUtils.getFutureResult(future);
                } catch (ExecutionException w) {
                    listener.n(w.getCause());
                    return;
                } catch (RuntimeException w) {
                    listener.n(w);
                    return;
                } catch (Error w) {
                    listener.n(w);
                    return;
                }
                
                ServiceHolder serviceHolder = (ServiceHolder) listener.c;
                serviceHolder.checkOnWorker();
                MeasurementHost host = (MeasurementHost) serviceHolder.host;
                MeasurementStore store = host.store;
                MeasurementHost.verifyStore(store);
                // The stored map is loaded, this trigger is added, and the map is written back.
                // put replaces the timestamp of a source already present.
                SparseArray cachedMap = store.loadTriggerUris();
                
                zzoh trigger = (zzoh) listener.b;
                cachedMap.put(trigger.c, trigger.b);
                
                MeasurementStore databaseStore = host.store;
                MeasurementHost.verifyStore(databaseStore);
                
                // The map is flattened into two parallel arrays, where keys[i] and values[i] come
                // from the same slot. Every value must be a Long, or the cast fails. For example,
                // {3:100} plus a trigger with c=5 and b=200 gives keys [3,5] and values [100,200],
                // since SparseArray keeps its keys in ascending order.
                int[] keys = new int[cachedMap.size()];
                long[] values = new long[cachedMap.size()];
                
                for (int i = 0; i < cachedMap.size(); i++) {
                    keys[i] = cachedMap.keyAt(i);
                    values[i] = ((Long) cachedMap.valueAt(i)).longValue();
                }
                
                Bundle params = new Bundle();
                params.putIntArray("uriSources", keys);
                params.putLongArray("uriTimestamps", values);
                databaseStore.triggerUriState.put(params);
                
                // These flags are reset only after the write, so an exception during the write
                // leaves them as they were.
                serviceHolder.pendingTrigger = false;
                serviceHolder.triggerState = 1;
                
                MeasurementLogger logger = host.logger;
                MeasurementHost.verifyComponent(logger);
                logger.debug.logValue(trigger.a, "Successfully registered trigger URI");
                
                // The next registration starts last, after this trigger has been stored and
                // logged.
                serviceHolder.registerNext();
                return;

            // Kind 1 works as a watchdog. A future that is still running is cancelled with
            // interruption, and the optional callback then runs. A future that has already
            // finished is left alone, and the callback does not run.
            case 1:
                Future taskFuture = (Future) this.b;
                if (!taskFuture.isDone() && !taskFuture.isCancelled()) {
                    Runnable callback = (Runnable) this.c;
                    taskFuture.cancel(true);
                    com.google.android.gms.internal.play_billing.q_2.h("BillingClient",
                            "Async task is taking too long, cancel it!");
                    if (callback != null) {
                        callback.run();
                    }
                }
                return;

            case 2:
                ((androidx.lifecycle.t_2) this.b).b((o1_2) this.c);
                return;

            // Kind 3. Asks the referrer service for data about this package, after checking the
            // scheduler thread. A null bundle or any exception is only logged. Reaching the end of
            // the case always throws IllegalStateException.
            case 3:
                ServiceConnectionHandler connectionHandler = (ServiceConnectionHandler) this.c;
                MeasurementHost hostInstance = (MeasurementHost) ((ReferrerClient) connectionHandler.client).host;
                
                MeasurementScheduler scheduler = hostInstance.scheduler;
                MeasurementHost.verifyComponent(scheduler);
                scheduler.assertOnThread();
                
                Bundle pkgBundle = new Bundle();
                pkgBundle.putString("package_name", (String) connectionHandler.packageName);
                
                p5 referrerService = (p5) this.b;
                try {
                    bh_2 referrerProxy = (n5_2) referrerService;
                    // The request is sent with code 1 and returns a reply parcel. The reply is
                    // recycled once the bundle has been read from it.
                    Parcel request = referrerProxy.Q0();
                    m5_2.b(request, pkgBundle);
                    
                    Parcel response = referrerProxy.z0(request, 1);
                    Bundle referrerData = (Bundle) m5_2.a(response, Bundle.CREATOR);
                    response.recycle();
                    
                    if (referrerData == null) {
                        MeasurementLogger loggerWarn = hostInstance.logger;
                        MeasurementHost.verifyComponent(loggerWarn);
                        loggerWarn.errors.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    MeasurementLogger loggerError = hostInstance.logger;
                    MeasurementHost.verifyComponent(loggerError);
                    loggerError.errors.logValue(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                
                MeasurementScheduler unregisterScheduler = hostInstance.scheduler;
                MeasurementHost.verifyComponent(unregisterScheduler);
                unregisterScheduler.assertOnThread();
                throw new IllegalStateException("Unexpected call on client side");

            // Kind 4. Reads a flag for the app id and publishes it in the reference. notify in the
            // finally block wakes a thread waiting on the same reference even when the read
            // throws. It sits inside the synchronized block because notify requires the monitor.
            case 4:
                AtomicReference resultHolder = (AtomicReference) this.b;
                synchronized (resultHolder) {
                    try {
                        ServiceHolder targetHolder = (ServiceHolder) this.c;
                        MeasurementHost hostTarget = (MeasurementHost) targetHolder.host;
                        resultHolder.set(hostTarget.settings.readFlag(hostTarget.identity().appId(), MeasurementFlags.serviceFlag));
                    } finally {
                        ((AtomicReference) this.b).notify();
                    }
                }
                return;

            // Kind 5. Stores the proposed DMA consent settings only if their source has precedence
            // over the stored source, then sends the change to the service. A proposal from a
            // lower-precedence source is only logged.
            case 5:
                ServiceHolder manHolder = (ServiceHolder) this.c;
                MeasurementHost manHost = (MeasurementHost) manHolder.host;
                MeasurementStore manStore = manHost.store;
                MeasurementLogger manLogger = manHost.logger;
                
                MeasurementHost.verifyStore(manStore);
                manStore.checkWorkerThread();
                manStore.checkWorkerThread();
                
                // With no stored value, parse receives null.
                ConsentSettings existingSettings = ConsentSettings.parse(manStore.prefs().getString("dma_consent_settings", null));
                ConsentSettings proposedSettings = (ConsentSettings) this.b;
                
                if (ConsentPolicy.hasPrecedence(proposedSettings.source, existingSettings.source)) {
                    SharedPreferences.Editor prefEditor = manStore.prefs().edit();
                    prefEditor.putString("dma_consent_settings", proposedSettings.serialized);
                    // apply writes to disk in the background, but the in-memory preferences update
                    // at once, so later reads in this process see the new value.
                    prefEditor.apply();
                    
                    MeasurementHost.verifyComponent(manLogger);
                    manLogger.info.logValue(proposedSettings, "Setting DMA consent(FE)");
                    
                    // On the primary path a ResetTask is submitted. Otherwise a ConsentTask with
                    // freshly built app info is submitted only when fallback is allowed, so with
                    // neither condition nothing is sent.
                    if (manHost.service().isPrimaryPath()) {
                        MeasurementService srv = manHost.service();
                        srv.checkServiceThread();
                        srv.checkReady();
                        ResetTask resetTask = new ResetTask(srv, 1);
                        srv.submit(resetTask);
                    } else {
                        MeasurementService srv = manHost.service();
                        srv.checkServiceThread();
                        srv.checkReady();
                        if (srv.isFallbackAllowed()) {
                            zzr info = srv.buildAppInfo(false);
                            ConsentTask consentUpdate = new ConsentTask(srv, info, 1);
                            srv.submit(consentUpdate);
                        }
                    }
                } else {
                    MeasurementHost.verifyComponent(manLogger);
                    manLogger.warnings.logValue(proposedSettings.source, "Lower precedence consent source ignored, proposed source");
                }
                return;

            // Kind 6. Under the state holder's monitor it clears connecting and installs the
            // binder only if the service has none yet, so a second delivery leaves the installed
            // binder in place.
            case 6:
                ServiceStateHolder stateHolder = (ServiceStateHolder) this.c;
                synchronized (stateHolder) {
                    stateHolder.connecting = false;
                    MeasurementService manService = stateHolder.service;
                    
                    if (!manService.hasBinder()) {
                        MeasurementLogger serviceLogger = ((MeasurementHost) manService.host).logger;
                        MeasurementHost.verifyComponent(serviceLogger);
                        serviceLogger.debug.log("Connected to remote service");
                        
                        ServiceBinder binder = (ServiceBinder) this.b;
                        manService.checkServiceThread();
                        // The binder is set before onBinderSet and runPending, so both run with
                        // the new binder already in place.
                        manService.binder = binder;
                        manService.onBinderSet();
                        manService.runPending();
                    }
                }
                
                // Outside the monitor, the service's executor is shut down and cleared whether or
                // not a binder was installed. A null executor is skipped.
                MeasurementService activeService = ((ServiceStateHolder) this.c).service;
                ExecutorService executor = activeService.executor;
                if (executor != null) {
                    executor.shutdownNow();
                    activeService.executor = null;
                }
                return;

            // Kind 7. Passes the typeface to the delegate's callback. With no callback set, the
            // typeface is dropped.
            case 7:
                MultiDelegate delegate = (MultiDelegate) this.b;
                Typeface face = (Typeface) this.c;
                FontCallback uiListener = (FontCallback) delegate.callback;
                
                if (uiListener != null) {
                    uiListener.onTypeface(face);
                }
                return;

            // Kind 8. Loads every stored ad preference from the admob file into the config under
            // its lock. Each read uses the field's current value as the default, so a key that was
            // never stored leaves that field unchanged.
            case 8:
                AdConfig adsConfig = (AdConfig) this.b;
                Context appCtxInstance = (Context) this.c;
                
                // Mode 0 is Context.MODE_PRIVATE. The file and its editor are obtained before the
                // lock, outside the try below.
                SharedPreferences xmlPrefs = appCtxInstance.getSharedPreferences("admob", 0);
                SharedPreferences.Editor xmlEditor = xmlPrefs.edit();
                
                try {
                    synchronized (adsConfig.lock) {
                        adsConfig.prefs = xmlPrefs;
                        adsConfig.editor = xmlEditor;
                        
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        
                        adsConfig.useHttps = adsConfig.prefs.getBoolean("use_https", adsConfig.useHttps);
                        adsConfig.contentUrlOptedOut = adsConfig.prefs.getBoolean("content_url_opted_out", adsConfig.contentUrlOptedOut);
                        adsConfig.contentUrlHashes = adsConfig.prefs.getString("content_url_hashes", adsConfig.contentUrlHashes);
                        adsConfig.gadIdless = adsConfig.prefs.getBoolean("gad_idless", adsConfig.gadIdless);
                        adsConfig.contentVerticalOptedOut = adsConfig.prefs.getBoolean("content_vertical_opted_out", adsConfig.contentVerticalOptedOut);
                        adsConfig.contentVerticalHashes = adsConfig.prefs.getString("content_vertical_hashes", adsConfig.contentVerticalHashes);
                        adsConfig.versionCode = adsConfig.prefs.getInt("version_code", adsConfig.versionCode);
                        
                        // When both this flag and flags.loaded are true, stored app settings are
                        // ignored and replaced by an empty one with time 0. Otherwise the stored
                        // JSON and timestamp are used, with the current values as defaults.
                        if (((Boolean) bm.g.n()).booleanValue() && ClientSettings.instance.flags.loaded) {
                            adsConfig.appSettings = new zv_2("", 0L);
                        } else {
                            String savedSec = adsConfig.prefs.getString("app_settings_json", adsConfig.appSettings.e);
                            long savedLong = adsConfig.prefs.getLong("app_settings_last_update_ms", adsConfig.appSettings.f);
                            adsConfig.appSettings = new zv_2(savedSec, savedLong);
                        }
                        
                        adsConfig.appLastBackgroundTimeMs = adsConfig.prefs.getLong("app_last_background_time_ms", adsConfig.appLastBackgroundTimeMs);
                        adsConfig.requestInSessionCount = adsConfig.prefs.getInt("request_in_session_count", adsConfig.requestInSessionCount);
                        adsConfig.firstAdRequestTimeMs = adsConfig.prefs.getLong("first_ad_req_time_ms", adsConfig.firstAdRequestTimeMs);
                        adsConfig.neverPoolSlots = adsConfig.prefs.getStringSet("never_pool_slots", adsConfig.neverPoolSlots);
                        adsConfig.displayCutout = adsConfig.prefs.getString("display_cutout", adsConfig.displayCutout);
                        adsConfig.appMeasurementNpa = adsConfig.prefs.getInt("app_measurement_npa", adsConfig.appMeasurementNpa);
                        adsConfig.sdAppMeasureNpa = adsConfig.prefs.getInt("sd_app_measure_npa", adsConfig.sdAppMeasureNpa);
                        adsConfig.sdAppMeasureNpaTimestamp = adsConfig.prefs.getLong("sd_app_measure_npa_ts", adsConfig.sdAppMeasureNpaTimestamp);
                        adsConfig.inspectorInfo = adsConfig.prefs.getString("inspector_info", adsConfig.inspectorInfo);
                        adsConfig.linkedDevice = adsConfig.prefs.getBoolean("linked_device", adsConfig.linkedDevice);
                        adsConfig.linkedAdUnit = adsConfig.prefs.getString("linked_ad_unit", adsConfig.linkedAdUnit);
                        adsConfig.inspectorUiStorage = adsConfig.prefs.getString("inspector_ui_storage", adsConfig.inspectorUiStorage);
                        adsConfig.tcString = adsConfig.prefs.getString("IABTCF_TCString", adsConfig.tcString);
                        adsConfig.hasConsentForCookies = adsConfig.prefs.getInt("gad_has_consent_for_cookies", adsConfig.hasConsentForCookies);
                        adsConfig.installReferrerReported = adsConfig.prefs.getBoolean("is_install_referrer_reported", adsConfig.installReferrerReported);
                        adsConfig.totalInflightAdLimit = adsConfig.prefs.getInt("total_inflight_ad_limit", adsConfig.totalInflightAdLimit);
                        adsConfig.defaultQueueCapacity = adsConfig.prefs.getInt("default_queue_capacity", adsConfig.defaultQueueCapacity);
                        
                        try {
                            // A missing key gives "{}", which parses to an empty object. Malformed
                            // JSON keeps the previous nativeAdvancedSettings and is only logged.
                            String rawNative = adsConfig.prefs.getString("native_advanced_settings", "{}");
                            adsConfig.nativeAdvancedSettings = new JSONObject(rawNative);
                        } catch (JSONException e) {
                            SdkLog.warn("Could not convert native advanced settings to json object", e);
                        }
                        
                        // onPreferencesLoaded runs inside the lock, after every field has been
                        // set.
                        adsConfig.onPreferencesLoaded();
                    }
                } catch (Throwable e) {
                    SdkServices.instance.state.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", e);
                    AdLog.markFailure();
                }
                return;

            case 9:
                a();
                return;

            // Kind 10. Sends the bundle and the optional callback to the connected service. When
            // no service is connected yet, the call is skipped without any log.
            case 10:
                SessionClient sessionClient = (SessionClient) this.b;
                Bundle sessionParams = (Bundle) this.c;
                try {
                    IAdsRequest sessionApi = (IAdsRequest) sessionClient.connectionManager.service;
                    if (sessionApi != null) {
                        ResultCallback sessionCallback = sessionClient.callback;
                        bh_2 sessionProxy = (AdsRequestProxy) sessionApi;
                        Parcel remoteParcel = sessionProxy.Q0();
                        // The 1 written first marks the bundle as present ahead of its contents,
                        // the usual AIDL layout for a non-null Parcelable. A null callback is
                        // written as a null binder, with code 4 used for the call.
                        remoteParcel.writeInt(1);
                        sessionParams.writeToParcel(remoteParcel, 0);
                        
                        if (sessionCallback == null) {
                            remoteParcel.writeStrongBinder(null);
                        } else {
                            remoteParcel.writeStrongBinder(sessionCallback);
                        }
                        sessionProxy.w1(remoteParcel, 4);
                    }
                } catch (DeadObjectException e) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.endSession", e);
                }
                return;

            // Kind 11. If the put is interrupted, the thread's interrupt flag is set again,
            // because throwing InterruptedException clears it.
            case 11:
                try {
                    ((ma_2) this.c).b.put((ua_2) this.b);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;

            // Kind 12. Loads the HTML string into the engine's web view, and an engine with no
            // view skips the load. Case 13 posts this kind to load a page that points at a script.
            case 12:
                yp_2 wrapWeb = (yp_2) this.b;
                String insertedAd = (String) this.c;
                my_2 engineWeb = wrapWeb.a;
                if (engineWeb != null) {
                    engineWeb.loadData(insertedAd, "text/html", "UTF-8");
                }
                return;

            // Kind 13. Creates an engine backed by a web view, wires its load and reload handlers,
            // loads the script source in one of three ways depending on its form, and schedules a
            // delayed runnable on the UI handler.
            case 13:
                fq_2 adLoaderViewReq = (fq_2) this.c;
                ExportContent concreteLoader = (ExportContent) this.b;
                
                long requestStart = System.currentTimeMillis();
                // This list is shared by the load tracker and the delayed runnable created below.
                ArrayList webReloadMap = new ArrayList();
                
                yp_2 engine = null;
                try {
                    AdLog.trace("loadJavascriptEngine > Before createJavascriptEngine");
                    Context ctxApp = (Context) concreteLoader.e;
                    VersionInfoParcel configVer = (VersionInfoParcel) concreteLoader.f;
                    
                    engine = new yp_2();
                    com.google.android.gms.internal.ads.u0 zeroParams = new com.google.android.gms.internal.ads.u0(0, 0, 0);
                    my_2 nativeWebView = qp.e(ctxApp, zeroParams, "", false, false, null, null, configVer, null, null, new wi_2(), null, null, null, null, null);
                    engine.a = nativeWebView;
                    nativeWebView.w().setWillNotDraw(true);
                    
                    AdLog.trace("loadJavascriptEngine > After createJavascriptEngine");
                } catch (Throwable err) {
                    SdkLog.error("Error creating webview.", err);
                    
                    al_2 notifyFlag = el_2.C8;
                    if (((Boolean) ClientSettings.instance.flags.get(notifyFlag)).booleanValue()) {
                        adLoaderViewReq.p1("SdkJavascriptFactory.loadJavascriptEngine.createJavascriptEngine", err);
                        return;
                    }
                    
                    al_2 fallbackFlag = el_2.E8;
                    if (((Boolean) ClientSettings.instance.flags.get(fallbackFlag)).booleanValue()) {
                        SdkServices.instance.state.reportNow("SdkJavascriptFactory.loadJavascriptEngine", err);
                        adLoaderViewReq.o1();
                        return;
                    }
                    
                    SdkServices.instance.state.report("SdkJavascriptFactory.loadJavascriptEngine", err);
                    adLoaderViewReq.o1();
                    return;
                }
                
                AdLog.trace("loadJavascriptEngine > Before setting new engine loaded listener");
                
                ProgressTracker tracker = new ProgressTracker(concreteLoader, webReloadMap, requestStart, adLoaderViewReq, engine);
                // The load listener is attached only when the engine has a web view.
                if (engine.a != null) {
                    engine.a.N().Y = new cv0(tracker, 10);
                }
                
                AdLog.trace("loadJavascriptEngine > Before registering GmsgHandler for /jsLoaded");
                aq_2 jsLoadHandler = new aq_2(concreteLoader, requestStart, adLoaderViewReq, engine);
                engine.g("/jsLoaded", jsLoadHandler);
                
                TaggedHolder reloadHandlerHolder = new TaggedHolder(12, false);
                bq_2 activeReloadHandler = new bq_2(concreteLoader, engine, reloadHandlerHolder);
                reloadHandlerHolder.value = activeReloadHandler;
                
                AdLog.trace("loadJavascriptEngine > Before registering GmsgHandler for /requestReload");
                // /requestReload is registered when flag d is off, or when the app's own package
                // is com.google.android.gms. With the flag on in any other app, the handler is
                // built but never registered.
                if (!((Boolean) im_2.d.n()).booleanValue() || TextUtils.equals(((Context) concreteLoader.e).getPackageName(), "com.google.android.gms")) {
                    engine.g("/requestReload", activeReloadHandler);
                }
                
                String jsPath = (String) concreteLoader.c;
                AdLog.trace("loadJavascriptEngine > javascriptPath: " + jsPath);
                
                // A path ending in .js is wrapped in a minimal HTML page whose script tag points
                // at it; text starting with <html> is loaded as it is; anything else goes to the
                // wrapper task. For example, "a/b.js" becomes a page containing <script
                // src="a/b.js">.
                if (jsPath.endsWith(".js")) {
                    AdLog.trace("loadJavascriptEngine > Before newEngine.loadJavascript");
                    AdLog.trace("loadJavascript on adWebView from path: " + jsPath);
                    String htmlPayload = "<!DOCTYPE html><html><head><script src=\"" + jsPath + "\"></script></head><body></body></html>";
                    yp_2.h(new m(12, engine, htmlPayload));
                    AdLog.trace("loadJavascriptEngine > After newEngine.loadJavascript");
                } else if (jsPath.startsWith("<html>")) {
                    AdLog.trace("loadJavascriptEngine > Before newEngine.loadHtml");
                    AdLog.trace("loadHtml on adWebView from html");
                    yp_2.h(new TaggedTask(18, engine, jsPath));
                    AdLog.trace("loadJavascriptEngine > After newEngine.loadHtml");
                } else {
                    AdLog.trace("loadJavascriptEngine > Before newEngine.loadHtmlWrapper");
                    AdLog.trace("loadHtmlWrapper on adWebView from path: " + jsPath);
                    yp_2.h(new l61(14, engine, jsPath));
                    AdLog.trace("loadJavascriptEngine > After newEngine.loadHtmlWrapper");
                }
                
                AdLog.trace("loadJavascriptEngine > Before calling ADMOB_UI_HANDLER.postDelayed");
                Handler uiRefreshHandler = PresenceTracker.uiHandler;
                dq_2 reloadRunnable = new dq_2(concreteLoader, adLoaderViewReq, engine, webReloadMap, requestStart, 0);
                
                al_2 delayFlag = el_2.e;
                // The flag value is passed to postDelayed, so it counts milliseconds.
                int delayMs = ((Integer) ClientSettings.instance.flags.get(delayFlag)).intValue();
                uiRefreshHandler.postDelayed(reloadRunnable, (long) delayMs);
                return;

            // Kind 14. Compresses the bitmap to PNG in a byte buffer, then, under the monitor of
            // imgProvider.h, builds a record of those bytes with type "image/png" and value 2, and
            // stores it in holder a.
            case 14:
                cv_2 imgProvider = (cv_2) this.b;
                Bitmap rawBmp = (Bitmap) this.c;
                gk1 fmtEnum = ik1.b;
                
                hk1 byteData = new hk1();
                // PNG is lossless, so Bitmap.compress ignores the quality argument 0.
                rawBmp.compress(Bitmap.CompressFormat.PNG, 0, byteData);
                
                synchronized (imgProvider.h) {
                    tk1 holderA = imgProvider.a;
                    tk1 versionBuilder = vn1.y();
                    ik1 parsedStream = byteData.b();
                    
                    versionBuilder.d();
                    ((vn1) versionBuilder.b).A(parsedStream);
                    
                    versionBuilder.d();
                    ((vn1) versionBuilder.b).z("image/png");
                    
                    versionBuilder.d();
                    ((vn1) versionBuilder.b).B(2);
                    
                    vn1 imgInfoBuilt = (vn1) versionBuilder.e();
                    holderA.d();
                    ((fo1) holderA.b).I(imgInfoBuilt);
                }
                return;

            // Kind 15. Forwards the error label under the key extra, with a fixed text under what.
            // Nothing is sent while E0 is null.
            case 15:
                zzcix player = (zzcix) this.b;
                String errorLabel = (String) this.c;
                zzcht suggestion = player.E0;
                if (suggestion != null) {
                    suggestion.c("exception", "what", "ExoPlayerAdapter exception", "extra", errorLabel);
                }
                return;

            case 16:
                ((wy_2) this.b).r((String) this.c);
                return;

            case 17:
                b();
                return;

            // Kind 18. Logs the JSON text, then passes the same object to wrapTracker.a under the
            // name AFMA_updateActiveView.
            case 18:
                d20_2 wrapTracker = (d20_2) this.b;
                JSONObject activeMetadata = (JSONObject) this.c;
                String strPayload = activeMetadata.toString();
                String operationName = "Calling AFMA_updateActiveView(";
                SdkLog.debug(operationName + strPayload + ")");
                wrapTracker.a.b("AFMA_updateActiveView", activeMetadata);
                return;

            // Kind 19. Replaces f with the transformer's result, then queues a notification
            // carrying the new value, but only while the queue's looper thread is alive. When that
            // thread has ended, f is still updated and nothing is queued.
            case 19:
                StoreSection targetConfig = (StoreSection) this.b;
                gq1 configTransformer = (gq1) this.c;
                Object updatedValue = targetConfig.f = configTransformer.apply(targetConfig.f);
                
                p0_2 notificationTask = new p0_2(18, targetConfig, updatedValue);
                km0_2 messageQueue = (km0_2) targetConfig.c;
                
                if (messageQueue.a.getLooper().getThread().isAlive()) {
                    messageQueue.e(notificationTask);
                }
                return;

            case 20:
                c();
                return;

            case 21:
                d();
                return;

            // Kind 22. The view is passed on only when flag h6 is on, I0.b is true and the
            // tracker's f is false.
            case 22:
                al_2 scrollTrackFlag = el_2.h6;
                if (((Boolean) ClientSettings.instance.flags.get(scrollTrackFlag)).booleanValue()) {
                    if (fx_2.I0.b) {
                        View scrolledWindow = (View) this.c;
                        rr0_2 scrollTracker = (rr0_2) this.b;
                        if (!scrollTracker.f) {
                            scrollTracker.b.a(scrolledWindow);
                        }
                    }
                }
                return;

            case 23:
                e();
                return;

            // Kinds 24 and 25 make the same call and differ only in the type that f is cast to.
            case 24:
                ((mm0_2) ((h8_2) this.b).f).d.s1((zze) this.c);
                return;

            case 25:
                ((mn0_2) ((h8_2) this.b).f).d.s1((zze) this.c);
                return;

            case 26:
                f();
                return;

            case 27:
                g();
                return;

            case 28:
                h();
                return;

            // Every kind outside 0 to 28, negatives included, ends here, so b and c must then have
            // the types cast here.
            default:
                ((v51) this.b).v((t21) this.c);
                return;
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets custom text, built by the holder with the listener attached as the
        // payload of one appended entry. Every other kind uses Object's default text.
        switch (this.a) {
            case 0:
                lt_2 receiverCtx = (lt_2) this.c;
                MultiTypeHolder multiHolder = new MultiTypeHolder(m.class.getSimpleName());
                DispatchHolder activeDispatcher = new DispatchHolder(3, false);
                ((DispatchHolder) multiHolder.tail).state = activeDispatcher;
                multiHolder.tail = activeDispatcher;
                activeDispatcher.payload = receiverCtx;
                return multiHolder.toString();
        }
        return super.toString();
    }
}
