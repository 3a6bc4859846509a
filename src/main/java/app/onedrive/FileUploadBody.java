/*
 * Streams a stored file into an OkHttp request body, starting at a byte offset and sending a fixed
 * number of bytes. It reports the starting offset to a progress callback before writing. The
 * declared length comes from the constructor, and contentLength returns it.
 */
package app.onedrive;

import app.ads.GeneralUtilsKt;

import app.filebrowser.model.DownloadCallback;

import app.file.StorageFile;

import app.context.AppContextHolder;

import zc.AppHelpers;

import okhttp3.MediaType;

import app.util15.MapUtils;

import okio.BufferedSink;

import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class FileUploadBody extends RequestBody {
    public final long contentLength;
    public final long offset;
    public final DownloadCallback progress;
    public final StorageFile source;

    public FileUploadBody(StorageFile source, long contentLength, long offset, DownloadCallback progress, long size) {
        this.source = source;
        this.contentLength = contentLength;
        this.offset = offset;
        this.progress = progress;
    }

    @Override // okhttp3.RequestBody
    public long contentLength() {
        return this.contentLength;
    }

    @Override // okhttp3.RequestBody
    public MediaType contentType() {
        // A MIME type that MediaType cannot parse yields null, so the request is sent without a
        // content type.
        String mimeType = AppHelpers.getMimeTypeByPath2(this.source.getName());
        try {
            return MediaType.get(mimeType);
        } catch (IllegalArgumentException e) {
            // unknown or malformed MIME type
            return null;
        }
    }

    @Override // okhttp3.RequestBody
    public void writeTo(BufferedSink sink) throws IOException {
        FileInputStream inputStream = this.source.openInputStreamWith(AppContextHolder.getApp());
        try {
            inputStream.skip(this.offset);
            this.progress.onProgress(this.offset);
            // Okio reads exactly contentLength bytes and throws EOFException if the file ends
            // first. The stream is closed in finally whether the write succeeds or fails.
            sink.write(GeneralUtilsKt.asSource(inputStream), this.contentLength);
        } finally {
            MapUtils.closeQuietly2(inputStream);
        }
    }
}
