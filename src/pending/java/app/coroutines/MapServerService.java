package app.coroutines;

import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.android.gms.internal.measurement.z6_2;

import java.net.ServerSocket;

import weltatra.android.locus.R;

import app.context.ResourceUtils;
import app.dispatch3.AbstractPreference;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import androidx.core.app.NotificationCompat;
import app.prefs.AppPrefs;
import app.values.Unit2;
import app.webserver.BackgroundTask;
import app.webserver.ListenerRegistry;
import app.webserver.TinyWebServer;
import callback.RefreshCallback;
import coroutines.CoroutineLauncher;
import coroutine.DispatcherHolder;
import coroutine.ParentJob;
import coroutine.ScopeFactory;
import coroutine.TaskHandle;
import dispatcher.BackgroundDispatcher;
import dispatcher.IoDispatcher;
import globalservice.worker.Worker;
import preference.PreferenceUpdate;
import scope.ServerScope;
import notifications.NotificationPriority;
import tasks.ServerTask;

/**
 * Worker that runs the local HTTP map server.
 */
public final class MapServerService extends Worker {
    public static final MapServerService INSTANCE = new MapServerService();

    /**
     * Update current notification.
     */
    @Override
    public final void updateNotification(NotificationCompat.Builder notification) {
        fillNotification(notification);
        String stopText = ResourceUtils.getStringRes(R.string.stop);
        Worker.addStopAction(this, notification, stopText);
    }

    /**
     * Get worker priority.
     */
    @Override
    public final NotificationPriority getPriority() {
        return NotificationPriority.HIGH;
    }

    /**
     * Get worker description: the server URL while it is running, otherwise empty.
     */
    @Override
    public final String getSubText() {
        // Returns "" unless the server is running, has a host address and has a socket bound to a
        // positive port.
        TinyWebServer server = TileServer.INSTANCE;
        boolean running = (Boolean) server.running.getValue();
        String url = null;
        if (running) {
            String host = server.hostAddress;
            if (host != null) {
                ServerSocket socket = server.serverSocket;
                int localPort;
                if (socket != null) {
                    localPort = socket.getLocalPort();
                } else {
                    // -1 stands for "no socket"; together with a port of 0 it hides the URL.
                    localPort = -1;
                }
                Integer port = localPort;
                if (localPort <= 0) {
                    port = null;
                }
                if (port != null) {
                    url = "http://" + host + ":" + port.intValue();
                }
            }
        }
        if (url == null) {
            return "";
        }
        return url;
    }

    /**
     * Get worker name.
     */
    @Override
    public final CharSequence getTitle() {
        return ResourceUtils.getStringRes(R.string.pref_http_map_server);
    }

    /**
     * Get worker ID.
     */
    @Override
    public final int getWorkId() {
        return ResourceUtils.getIntRes(R.integer.service_worker_http_map_server);
    }

    /**
     * Starts the server if needed and prepares the map content it renders from.
     */
    @Override
    public final void onStart() {
        TileServer server = TileServer.INSTANCE;
        // The lock is shared with onFinish, so the running check and the scope setup cannot
        // overlap with a stop.
        synchronized (server) {
            // A second start only logs a warning here. The map content below is still created
            // again.
            if ((Boolean) server.running.getValue()) {
                LogCategory category = LogCategory.Companion.getCORE();
                if (category.getMinPriority().getValue() <= 5) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null), "start(), server already running", null);
                }
            } else {
                ParentJob job = ScopeFactory.newJob();
                BackgroundDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
                // A fresh job per start lets onFinish cancel the whole scope, including
                // BackgroundTask.
                ServerScope serverScope = ScopeFactory.createScope(android.support.v4.media.session.b_2.Z(job, IoDispatcher.instance));
                server.serverScope = serverScope;
                CoroutineLauncher.launch(serverScope, null, null, new BackgroundTask(server, serverScope, null, 0), 3);
            }
        }
        MapContent mapState = LocusUtils.getMapState();
        // Two child contents are created: snapContent feeds the viewport snapshot and
        // fallbackContent feeds the fallback renderer.
        MapContent snapContent = mapState.createChild(1.0F, "HTTP_SERVER_SNAP", false);
        MapContent fallbackContent = mapState.createChild(1.0F, "HTTP_SERVER_FB", false);
        server.snapContent = snapContent;
        server.fallbackContent = fallbackContent;
        // Layers are synced before the revision bump and before the viewport gets the content, so
        // the first render already has the current layers.
        mapState.syncMapLayersTo2(snapContent, false);
        mapState.syncMapLayersTo2(fallbackContent, false);
        server.revision.incrementAndGet();
        ViewportState viewportState = server.viewportState;
        RefreshCallback refreshCallback = new RefreshCallback(server, 4);
        viewportState.mapContent = snapContent;
        viewportState.refreshCallback = refreshCallback;
        server.fallbackRenderer.mapContent = fallbackContent;
        LogCategory category = LogCategory.Companion.getCORE();
        if (category.getMinPriority().getValue() <= 3) {
            ILogger logger = Logger.instance;
            ILogger target = logger == null ? LoggerDefault.INSTANCE : logger;
            String tag = Logger.buildTag(category, null);
            z6_2.u("initializeMapContent(), synced layers, revision: ", server.revision.get(), target, tag, null);
        }
        // The listener is registered only after both contents exist, because it resyncs them on
        // every layer change.
        MapRevisionListener listener = new MapRevisionListener(snapContent, fallbackContent, server);
        mapState.addListener(listener);
        server.mapListener = listener;
        CoroutineLauncher.launch(scope, null, null, new ServerTask(2, 3, null), 3);
    }

    /**
     * Releases the map content, stops the server and turns the preference off.
     */
    @Override
    public final void onFinish() {
        TileServer server = TileServer.INSTANCE;
        ViewportState viewportState = server.viewportState;
        // The refresh job is cancelled and the viewport cleared first, so no render can run
        // against contents that are destroyed below.
        TaskHandle refreshJob = viewportState.refreshJob;
        AbstractPreference preference = null;
        if (refreshJob != null) {
            refreshJob.cancel(null);
        }
        viewportState.refreshJob = null;
        viewportState.snapshot = null;
        viewportState.lastTile = null;
        viewportState.mapContent = null;
        server.fallbackRenderer.mapContent = null;
        MapRevisionListener listener = server.mapListener;
        // The listener is removed before the contents are destroyed, so a layer change cannot
        // resync into a destroyed content.
        if (listener != null) {
            LocusUtils.getMapState().removeListener(listener);
        }
        server.mapListener = null;
        MapContent snapContent = server.snapContent;
        if (snapContent != null) {
            snapContent.destroyMapContent2();
        }
        server.snapContent = null;
        MapContent fallbackContent = server.fallbackContent;
        if (fallbackContent != null) {
            fallbackContent.destroyMapContent2();
        }
        server.fallbackContent = null;
        // Holds the same lock as onStart while the socket, scope and running state are torn down.
        synchronized (server) {
            LogCategory category = LogCategory.Companion.getCORE();
            if (category.getMinPriority().getValue() <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null), "stop()", null);
            }
            // Closing the socket is best-effort; a failure here must not stop the rest of the
            // shutdown.
            try {
                ServerSocket socket = server.serverSocket;
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception ignored) {}
            server.serverSocket = null;
            ServerScope serverScope = server.serverScope;
            if (serverScope != null) {
                ScopeFactory.cancelScope(serverScope, null);
            }
            server.serverScope = null;
            // running is set to false only after the socket and scope are gone.
            server.running.updateState(null, Boolean.FALSE);
            ListenerRegistry.entries.remove(server);
        }
        // The tile cache is cleared outside the lock.
        server.tileCache.clear();
        PrefHttpMapServer value = (PrefHttpMapServer) AppPrefs.httpMapServer.getValue();
        // The preference is updated only when its value reports initialized.
        if (value.initialized) {
            preference = value;
        }
        if (preference != null) {
            preference.setValue(Unit2.INSTANCE, true, true, new PreferenceUpdate(preference, false, 1));
        }
    }
}
