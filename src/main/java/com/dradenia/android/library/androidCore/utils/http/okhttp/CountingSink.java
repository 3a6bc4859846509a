/*
 * Wraps the sink that a ProgressRequestBody writes into, passing every write on to the delegate
 * and keeping a running byte total. After each write it reports the upload parameters' offset plus
 * that total to their uploader, so the progress also counts bytes sent before this body started.
 */
package com.dradenia.android.library.androidCore.utils.http.okhttp;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import app.drive.UploadParams;

/**
 * Sink that counts written bytes and reports the progress of the request body.
 */
public final class CountingSink extends ForwardingSink {
    public long bytesWritten;
    public final ProgressRequestBody body;

    public CountingSink(ProgressRequestBody progressRequestBody, Sink delegate) {
        super(delegate);
        this.body = progressRequestBody;
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        delegate().write(source, byteCount);
        bytesWritten += byteCount;
        UploadParams uploadParams = body.progressListener;
        long bytesWrittenEx = this.bytesWritten;
        body.contentLength();

        switch (uploadParams.mode) {
            case 0:
                // With an offset of 1000 and 500 bytes written so far, onProgress receives 1500.
                uploadParams.uploader.onProgress(uploadParams.offset + bytesWrittenEx);
                break;
            default:
                uploadParams.uploader.onProgress(uploadParams.offset + bytesWrittenEx);
                break;
        }
    }
}
