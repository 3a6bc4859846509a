package app.service.connection

// The Play Install Referrer client, the measurement service's referrer connection and the GMS
// messenger client that R8 merged into ServiceConnectionHandler (types 0, 1, 2 and any other
// type): library code that nothing in the program builds (only type 3, the live-tracking chat,
// is built). Kept out of the build.

import app.measurement.MeasurementHost
import app.installreferrer.ReferrerService
import app.installreferrer.ReferrerServiceProxy
import app.installreferrer.client.ReferrerClient
import app.logging.ReferrerLog
import app.messaging.MessengerClient
import com.google.android.gms.internal.ads.eh_2
import com.google.android.gms.internal.ads.fs_2
import com.google.android.gms.internal.ads.gh_2
import com.google.android.gms.internal.ads.oi0_2
import com.google.android.gms.internal.ads.u_2
import com.google.android.gms.internal.measurement.n5_2
import com.google.android.gms.internal.measurement.p5
import com.google.common.util.concurrent.m
import app.dispatch6.MultiTaskHandler
import app.util12.DynamicHolder
import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log

private class ServiceConnectionHandlerLibraryCopies {
    val type: Int
    val target: Any?
    var extra: Any?

    /**
     * The listener lands in extra and is cast without a null check on connect, so it must be
     * non-null by then.
     */
    constructor(client: u_2, listener: oi0_2?) : super() {
        type = 2
        target = client
        extra = listener
    }

    constructor(clazz: String?, holder: DynamicHolder) : super() {
        type = 1
        target = holder
        extra = clazz
    }

    fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        when (type) {
            0 -> {
                Log.isLoggable("InstallReferrerClient", 2)
                val client = target as ReferrerClient
                var referrerService: ReferrerService? = null
                if (binder != null) {
                    // queryLocalInterface returns the in-process implementation when there is one.
                    // Otherwise the raw binder is wrapped in a proxy.
                    val localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                    referrerService = if (localInterface is ReferrerService) localInterface else ReferrerServiceProxy(binder)
                }
                // A null binder still moves the client to state 2, with a null service.
                client.service = referrerService
                client.clientState = 2
                val multiTaskHandler = extra as MultiTaskHandler
                // Runs after service and state are assigned, so the callback sees the connected
                // client.
                multiTaskHandler.onSetupFinished(0)
            }
            1 -> {
                val holder = target as DynamicHolder
                if (binder != null) {
                    // A RuntimeException from the casts or the enqueue is logged instead of
                    // escaping the binder callback.
                    try {
                        val localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                        val referrerService: p5 = if (localInterface is p5) localInterface else n5_2(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 1)
                        val measurementHost = holder.host as MeasurementHost
                        val measurementLogger = measurementHost.logger
                        MeasurementHost.checkInitialized(measurementLogger)
                        measurementLogger.verbose.log("Install Referrer Service connected")
                        val batchUploader = measurementHost.scheduler
                        MeasurementHost.checkInitialized(batchUploader)
                        batchUploader.enqueue(m(this, referrerService, this))
                    } catch (e: RuntimeException) {
                        val measurementHost2 = holder.host as MeasurementHost
                        val measurementLogger2 = measurementHost2.logger
                        MeasurementHost.checkInitialized(measurementLogger2)
                        measurementLogger2.error.logValue(e, "Exception occurred while calling Install Referrer API")
                    }
                } else {
                    // A null binder is only logged. Nothing here retries the bind.
                    val measurementLogger = (holder.host as MeasurementHost).logger
                    MeasurementHost.checkInitialized(measurementLogger)
                    measurementLogger.error.log("Install Referrer connection returned with null binder")
                }
            }
            2 -> {
                fs_2.h()
                val client = target as u_2
                var referrerService: gh_2? = null
                if (binder != null) {
                    val localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                    referrerService = if (localInterface is gh_2) localInterface else eh_2(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", 0)
                }
                client.d = referrerService
                client.a = 2
                val listener = extra as oi0_2
                listener.a(0)
            }
            else -> {
                val lock = (target as MessengerClient).lock
                // The cancelled check and the messenger setup happen under the client's lock, so a
                // cancel cannot interleave with them.
                synchronized(lock) {
                    val client = target as MessengerClient
                    if (!client.isCancelled) {
                        client.messenger = Messenger(binder)
                        val obtain = Message.obtain()
                        // The request goes out as message code 0, carrying the Bundle held in
                        // extra.
                        obtain.what = 0
                        obtain.data = extra as Bundle?
                        try {
                            (target as MessengerClient).messenger.send(obtain)
                        } catch (e: RemoteException) {
                            (target as MessengerClient).handleFailure(extra as Bundle?)
                        }
                    }
                }
            }
        }
    }

    fun onServiceDisconnected(name: ComponentName?) {
        when (type) {
            0 -> {
                ReferrerLog.warn("Install Referrer service disconnected.")
                val client = target as ReferrerClient
                // Resetting to state 0 with a null service makes the client read as disconnected
                // again.
                client.service = null
                client.clientState = 0
            }
            1 -> {
                val measurementHost = (target as DynamicHolder).host as MeasurementHost
                val measurementLogger = measurementHost.logger
                MeasurementHost.checkInitialized(measurementLogger)
                measurementLogger.verbose.log("Install Referrer Service disconnected")
            }
            2 -> {
                fs_2.s("Install Referrer service disconnected.")
                val client = target as u_2
                client.d = null
                client.a = 0
            }
            else -> {
                val client = target as MessengerClient
                // A disconnect before completion is treated as a failure. After completion, the
                // client is just completed.
                if (!client.isCompleted) {
                    client.handleFailure(extra as Bundle?)
                } else {
                    client.complete()
                }
            }
        }
    }
}
