/*
 * Hands measurement batches to the host's batch uploader and reports whether a network is
 * connected. An upload parses the request URL, readies the owning service, serializes the batch
 * and queues an UploadTask with the URL, payload, headers and callback. A URL that fails to parse
 * is logged as an error and nothing is queued. The mode passed at construction has no effect in
 * onSetUp.
 */
package app.measurement;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.internal.measurement.u8_2;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public final class NetworkUploader extends ServiceComponent {
    public final int mode;

    public NetworkUploader(MeasurementService service, int mode) {
        super(service);
        this.mode = mode;
    }

    private final void noOp() {}

    private final void emptyHook() {}

    @Override
    public final void onSetUp() {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    public boolean isNetworkAvailable() {
        ensureInitialized();
        // A missing connectivity service and a SecurityException from the lookup both leave the
        // network info null, so the method returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) ((MeasurementHost) this.a).context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            try {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException e) {
            }
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void uploadBatch(String appId, UploadRequest request, u8_2 batch, UploadCallback callback) {
        String url = request.url;
        MeasurementHost host = (MeasurementHost) this.a;
        zzg();
        ensureInitialized();
        try {
            // Parsing through URI first means bad syntax raises URISyntaxException, and a relative
            // URI makes toURL throw IllegalArgumentException; both reach the catch below.
            URL parsedUrl = new URI(url).toURL();
            this.service.ensureReady();
            byte[] payload = batch.a();
            BatchUploader uploader = host.uploader;
            MeasurementHost.verifyComponent(uploader);
            Map headers = request.headers;
            // Null headers become an empty map, so the task never receives null.
            uploader.enqueue(new UploadTask(this, appId, parsedUrl, payload, headers == null ? Collections.EMPTY_MAP : headers, callback));
        } catch (IllegalArgumentException | MalformedURLException | URISyntaxException e) {
            MeasurementLogger logger = host.logger;
            MeasurementHost.verifyComponent(logger);
            logger.errors.logValues(MeasurementLogger.formatAppId(appId), url, "Failed to parse URL. Not uploading MeasurementBatch. appId");
        }
    }
}
