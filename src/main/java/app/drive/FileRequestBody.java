/*
 * Streams a stored file as an OkHttp request body that starts at a byte offset. The content type
 * comes from the MIME type of the file name. writeTo opens the file through the app context, skips
 * offset bytes, reports that offset to the progress callback once, then copies the rest of the
 * stream into the sink.
 */
package app.drive;

import app.ads.GeneralUtilsKt;
import app.context.AppContextHolder;
import app.file.StorageFile;
import app.filebrowser.model.DownloadCallback;
import zc.AppHelpers;

import java.io.FileInputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class FileRequestBody extends RequestBody {
    public final StorageFile file;
    public final long offset;
    public final DownloadCallback progress;

    public FileRequestBody(StorageFile storageFile, long j, DownloadCallback downloadCallback, long j2) {
        this.file = storageFile;
        this.offset = j;
        this.progress = downloadCallback;
    }

    @Override // okhttp3.RequestBody
    public final MediaType contentType() {
        String mimeType = AppHelpers.getMimeTypeByPath2(this.file.getName());
        try {
            return MediaType.Companion.get(mimeType);
        } catch (IllegalArgumentException e) {
            // MediaType.get throws on malformed type strings; returning null sends the body with
            // no content type instead of failing the request.
            return null;
        }
    }

    @Override // okhttp3.RequestBody
    public final void writeTo(BufferedSink dataSink) {
        try (FileInputStream inputStream = this.file.openInputStreamWith(AppContextHolder.getApp())) {
            inputStream.getClass();
            long j2 = this.offset;
            // At offset zero nothing is skipped and no initial progress is reported.
            if (j2 > 0) {
                inputStream.skip(j2);
                this.progress.onProgress(j2);
            }
            // writeAll drains the source until end of file, and the try-with-resources closes the
            // stream afterwards.
            dataSink.writeAll(okio.Okio.source(inputStream));
        } catch (Throwable throwable) {
            // Any failure, checked or not, leaves writeTo through rethrow, which throws itself;
            // the outer throw only lets the method end without a return value.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
