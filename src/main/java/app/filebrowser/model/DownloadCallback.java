/*
 * Receives download progress totals, status text and the started OkHttp call.
 */
package app.filebrowser.model;

import okhttp3.Call;

public interface DownloadCallback {
    void onProgress(long total);

    void onStatus(String statusString);

    /**
     * passes the started call
     */
    void onCallStarted(Call call);
}
