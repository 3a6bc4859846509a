/*
 * Receives bind callbacks for a sensor adapter's parser service and either completes a pending
 * connect or updates the adapter bridge after it. On connect the binder is wrapped as a parser;
 * while the continuation is still active it is resumed with that parser paired with this
 * connection, otherwise the callback is a later reconnect, so the bridge gets the new parser and
 * re-initialisation is launched on the main dispatcher. On disconnect an active continuation is
 * resumed with null; otherwise the bridge drops its parser, clears ready and reports the adapter
 * app as unavailable.
 */
package app.sensor3;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.values.Pair2;

import weltatra.android.locus.R;

import kotlinx.coroutines.CoroutineScope;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Dispatchers;

import app.dispatch20.PathUtils;

import app.sensor.parser.SensorAdapterParser;
import app.sensor.parser.SensorAdapterParserProxy;

import app.coroutine2.SuspendBlock;

import app.logging.LogCategories;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AdapterServiceConnection implements ServiceConnection {
    public final Context context;
    public final SensorAdapterBridge adapter;
    public final CancellableContinuation continuation;

    public AdapterServiceConnection(CancellableContinuation cancellableContinuation, SensorAdapterBridge sensorAdapterBridge, Context context) {
        this.continuation = cancellableContinuation;
        this.adapter = sensorAdapterBridge;
        this.context = context;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Both arguments are checked for null and a NullPointerException is thrown if either is
        // missing.
        componentName.getClass();
        iBinder.getClass();
        IInterface queryLocalInterface = iBinder.queryLocalInterface("locus.api.android.features.sensorAdapter.parser.ILocusSensorAdapterParser");
        SensorAdapterParser proxy;
        // A non-null local interface means the service lives in this process, so its object is
        // used directly instead of sending Parcels.
        if (queryLocalInterface != null && (queryLocalInterface instanceof SensorAdapterParser)) {
            proxy = (SensorAdapterParser) queryLocalInterface;
        } else {
            SensorAdapterParserProxy parserProxy = new SensorAdapterParserProxy();
            proxy = parserProxy;
            parserProxy.remote = iBinder;
        }
        // Only the first callback for this binding completes the suspended connect; isActive
        // avoids resuming a finished or cancelled continuation.
        if (continuation.isActive()) {
            continuation.resumeWith(new kotlin.Pair(proxy, AdapterServiceConnection.this));
            return;
        }
        SensorAdapterBridge sensorAdapterBridge = adapter;
        CoroutineScope coroutineScope = sensorAdapterBridge.scopeProvider.getStatus();
        // Without a scope there is nowhere to run re-initialisation, so the new parser is not
        // installed.
        if (coroutineScope == null) {
            return;
        }
        if (LogCategories.sensors.minPriority.level <= 4) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            String str = sensorAdapterBridge.adapterInfo.getId();
            iLogger.info(Logger.buildTag(LogCategories.sensors, null), "Adapter " + str + ": service reconnected; re-initialising");
        }
        sensorAdapterBridge.adapter = proxy;
        CoroutineDispatcher dispatcherIo = Dispatchers.getIO();
        // Re-initialisation gets both the bridge and the new parser and runs on the main
        // dispatcher.
        CoroutineLauncher.launch(coroutineScope, Dispatchers.getMain(), null, new SuspendBlock(sensorAdapterBridge, proxy, context, null, 22), 2);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        componentName.getClass();
        if (LogCategories.sensors.minPriority.level <= 5) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            String str = adapter.adapterInfo.getId();
            iLogger.warn(Logger.buildTag(LogCategories.sensors, null), PathUtils.concat("Adapter ", str, " service disconnected"), null);
        }
        // resumeWith(null) lets a waiting connect see that no parser came back instead of waiting
        // forever.
        if (continuation.isActive()) {
            continuation.resumeWith(null);
            return;
        }
        SensorAdapterBridge sensorAdapterBridge = adapter;
        sensorAdapterBridge.adapter = null;
        // Clearing ready keeps the bridge from treating the dropped parser as usable before the
        // error is reported.
        sensorAdapterBridge.ready = false;
        sensorAdapterBridge.scopeProvider.onError(SensorAdapterBridge.buildErrorResult(R.string.sen_adapter_app_unavailable));
    }
}
