/*
 * Immutable holder for an upload's callback, byte offset and mode, each set once by the
 * constructor.
 */
package app.drive;

import app.filebrowser.model.DownloadCallback;

public final class UploadParams {
    public final int mode;
    public final DownloadCallback uploader;
    public final long offset;

    public UploadParams(DownloadCallback downloadCallback, long j, long j2, int i) {
        this.mode = i;
        this.uploader = downloadCallback;
        this.offset = j;
    }
}
