package app.server;

import app.context.AppContextHolder;
import app.error.ErrorInfo;
import app.file.StorageFile;
import archive.ZipUtils;
import com.dradenia.locus.settings.Prefs;
import elevation2.HgtFileArea;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;

/**
 * One HGT tile download of {@link ServerRequests#downloadHgt}: the server's reply (a zip archive
 * holding the tile under its own file name, the same form {@link ServerRequests#saveBytes}
 * unpacks) is stored in the elevation (SRTM) folder, where {@link HgtFileArea#getFile()} looks
 * for it, and the outcome goes to the caller's {@link ResultCallback} ({@link #state}).
 */
public final class HgtDownloadRequest {

    public final HgtFileArea area;

    /** The caller's {@link ResultCallback}. */
    public final Object state;

    public HgtDownloadRequest(HgtFileArea area, ResultCallback callback) {
        this.area = area;
        this.state = callback;
    }

    /**
     * Stores the tile from a successful reply; an empty or unreadable result reports code 10102,
     * the code ServerRequests uses for a reply without data.
     */
    public void handleResponse(int code, byte[] data) {
        ResultCallback callback = (ResultCallback) state;
        StorageFile target = null;
        try {
            StorageFile dir = Prefs.getDirectoryS().getDirectory();
            target = dir.createFile2("application/octet-stream", area.fileName);
            OutputStream output = target != null
                    ? StorageFile.openOutput(target, AppContextHolder.getApp(), false) : null;
            if (output == null) {
                callback.onError(new ErrorInfo(10102, "HgtDownloadRequest"));
                return;
            }
            // unpackEntry2 closes the output in every case
            ZipUtils.unpackEntry2(new ByteArrayInputStream(data), area.fileName, output);
            if (target.document.length() > 0) {
                callback.onSuccess();
            } else {
                target.document.delete();
                callback.onError(new ErrorInfo(10102, "HgtDownloadRequest"));
            }
        } catch (Exception e) {
            if (target != null) {
                target.document.delete();
            }
            ErrorInfo error = new ErrorInfo(10102, "HgtDownloadRequest");
            error.exception = e;
            callback.onError(error);
        }
    }

    @Override
    public String toString() {
        return "HgtDownloadRequest(" + area + ")";
    }
}
