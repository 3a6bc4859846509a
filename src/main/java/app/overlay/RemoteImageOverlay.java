package app.overlay;

import android.graphics.Canvas;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.folder.BackgroundTask;
import app.kml.KmlIconFeature;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import android.graphics.RectF;
import androidx.lifecycle.LifecycleKt;
import kotlin.io.FilesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import app.text2.StringUtils2;
import coroutines.CoroutineLauncher;
import websource.WebMapSource;
import okhttp3.Response;

/**
 * Overlay whose content is loaded in background on every update.
 */
public final class RemoteImageOverlay extends AutoUpdateOverlay {

    /**
     * Source class
     */
    public final KmlIconFeature source;

    /**
     * Handle of the running load; it is replaced on every update.
     */
    public Job loadJob;
    public RemoteImageOverlay(KmlIconFeature kmlIconFeature) {
        this.source = kmlIconFeature;
    }

    @Override
    public void drawItem(Canvas canvas, int canvasWidth, int canvasHeight) {
    }

    /**
     * Draw background part of overlay directly on map canvas. In this case is no need to
     * implement because we don't need background.
     *
     * @param canvas         canvas where to draw
     * @param projector used for view calculations
     */
    @Override
    public void drawOnMap(Canvas canvas, CameraProjector projector) {
    }

    @Override
    public void collectItems(ArrayList collectInto, RectF bounds, RepaintReason reason) {
    }

    @Override
    public WebMapSource getUpdateConfig() {
        return source.icon;
    }

    @Override
    public boolean isUpdateNeeded() {
        // Always true, so every initialization reloads content.
        return true;
    }

    @Override
    public void onUpdate() {
        // Any earlier load is cancelled so only the latest one runs.
        Job job = this.loadJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        MapContent content = MapItem.mapView;
        CoroutineScope scope = LifecycleKt.getCoroutineScope(content.lifecycle);
        this.loadJob = CoroutineLauncher.launch(scope, Dispatchers.getIO(),
                null, new BackgroundTask(this, null, 9), 2);
    }

    /**
     * Load data from a http(s) URL or from a local file.
     *
     * @return loaded data or null if file does not exist or request was not successful
     */
    public static byte[] loadBytes(String urlOrPath) throws IOException {
        boolean isHttp = StringUtils2.startsWith(urlOrPath, "http://", true);
        Response response = null;
        if (!isHttp && !StringUtils2.startsWith(urlOrPath, "https://", true)) {
            File file = new File(urlOrPath);
            if (file.exists()) {
                return FilesKt.readBytes(file);
            }
            return null;
        }
        try {
            response = HttpUtils.executeGet(urlOrPath);
            // An unsuccessful response gives null. The finally block closes the response on every
            // path, including exceptions.
            if (!response.isSuccessful()) {
                return null;
            }
            return ResponseUtils.bodyAsBytes(response);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
