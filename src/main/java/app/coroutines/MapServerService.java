package app.coroutines;

import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.net.ServerSocket;

import weltatra.android.locus.R;

import app.context.ResourceUtils;
import app.dispatch3.AbstractPreference;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import androidx.core.app.NotificationCompat;
import app.prefs.AppPrefs;
import app.values.Unit2;
import app.webserver.ListenerRegistry;
import app.webserver.TinyWebServer;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import globalservice.worker.Worker;
import notifications.NotificationPriority;

/**
 * Worker that runs the local HTTP map server.
 */
public final class MapServerService extends Worker {
    public static final MapServerService INSTANCE = new MapServerService();

    /**
     * The main map's listener that keeps the server's two contents in step, while the server runs
     * (this version's TileServer holds no listener).
     */
    private MapRevisionListener mapListener;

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
        boolean running = server.getRunningFlow().getValue();
        String url = null;
        if (running) {
            String host = server.getBoundHost();
            if (host != null) {
                ServerSocket socket = server.getServerSocket();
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
            // A second start only logs a warning here and keeps the map content that already
            // exists.
            if (server.getRunningFlow().getValue()) {
                LogCategory category = LogCategory.CORE;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.logger;
                    (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.createTag(category, null), "start(), server already running", null);
                }
                return;
            } else {
                CompletableJob job = SupervisorKt.SupervisorJob((kotlinx.coroutines.Job) null);
                // A fresh job per start lets onFinish cancel the whole scope, including
                // the accept loop.
                CoroutineScope serverScope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO()));
                // The scope is the server's owner: TinyWebServer.startServer accepts only its loop.
                server.setBoundOwner(serverScope);
                MapServerTasks.startAcceptLoop(serverScope);
            }
        }
        MapContent mapState = LocusUtils.getMapState();
        // Two child contents are created: snapContent feeds the viewport snapshot and
        // fallbackContent feeds the fallback renderer.
        MapContent snapContent = mapState.createChild(1.0F, "HTTP_SERVER_SNAP", false);
        MapContent fallbackContent = mapState.createChild(1.0F, "HTTP_SERVER_FB", false);
        server.setMapSource(snapContent);
        server.setFallbackSource(fallbackContent);
        // Layers are synced before the revision bump and before the viewport gets the content, so
        // the first render already has the current layers.
        mapState.syncMapLayersTo2(snapContent, false);
        mapState.syncMapLayersTo2(fallbackContent, false);
        server.getRevision().incrementAndGet();
        // This version's viewport renderer renders on request (ViewportRenderer.loadTile), so it
        // takes the content alone, with no refresh callback.
        ViewportRenderer viewportState = server.getViewportState();
        viewportState.setMapContent(snapContent);
        server.getTileRenderer().setMapContent(fallbackContent);
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.logger;
            ILogger target = logger == null ? LoggerDefault.INSTANCE : logger;
            String tag = Logger.createTag(category, null);
            target.debug(tag, "initializeMapContent(), synced layers, revision: " + server.getRevision().get(), null);
        }
        // The listener is registered only after both contents exist, because it resyncs them on
        // every layer change.
        MapRevisionListener listener = new MapRevisionListener(snapContent, fallbackContent, server);
        mapState.addListener(listener);
        mapListener = listener;
        MapServerTasks.refreshWhenRunning(scope);
    }

    /**
     * Releases the map content, stops the server and turns the preference off.
     */
    @Override
    public final void onFinish() {
        TileServer server = TileServer.INSTANCE;
        ViewportRenderer viewportState = server.getViewportState();
        // The viewport is cleared first, so no render can run
        // against contents that are destroyed below.
        AbstractPreference preference = null;
        viewportState.setViewport(null);
        viewportState.setLastTile(null);
        viewportState.setMapContent(null);
        server.getTileRenderer().setMapContent(null);
        MapRevisionListener listener = mapListener;
        // The listener is removed before the contents are destroyed, so a layer change cannot
        // resync into a destroyed content.
        if (listener != null) {
            LocusUtils.getMapState().removeListener(listener);
        }
        mapListener = null;
        MapContent snapContent = server.getMapSource();
        if (snapContent != null) {
            snapContent.destroyMapContent2();
        }
        server.setMapSource(null);
        MapContent fallbackContent = server.getFallbackSource();
        if (fallbackContent != null) {
            fallbackContent.destroyMapContent2();
        }
        server.setFallbackSource(null);
        // Holds the same lock as onStart while the socket, scope and running state are torn down.
        synchronized (server) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.logger;
                (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.createTag(category, null), "stop()", null);
            }
            // Closing the socket is best-effort; a failure here must not stop the rest of the
            // shutdown.
            try {
                ServerSocket socket = server.getServerSocket();
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception ignored) {}
            server.setServerSocket(null);
            CoroutineScope serverScope = server.getBoundOwner();
            if (serverScope != null) {
                CoroutineScopeKt.cancel(serverScope, null);
            }
            server.setBoundOwner(null);
            // running is set to false only after the socket and scope are gone.
            server.getRunningFlow().setValue(Boolean.FALSE);
            ListenerRegistry.listeners.remove(server);
        }
        // The tile cache is cleared outside the lock.
        server.getResponseCache().evictAll();
        PrefHttpMapServer value = (PrefHttpMapServer) AppPrefs.httpMapServer.getValue();
        // The preference is updated only when its value reports initialized.
        if (value.getInitialized()) {
            preference = value;
        }
        if (preference != null) {
            // from its callers: the stop turns the setting off (PrefHttpMapServer.enabled), and the
            // forced set stores it and tells the settings screen.
            preference.setValue(Unit2.INSTANCE, true, true, () -> {
                value.setEnabled(false);
                return kotlin.Unit.INSTANCE;
            });
        }
    }
}
