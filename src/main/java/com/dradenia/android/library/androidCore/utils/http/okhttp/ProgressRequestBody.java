/*
 * Wraps a request body so that writing it reports upload progress. writeTo routes the delegate's
 * bytes through a CountingSink, which notifies the UploadParams held here. The length and media
 * type are taken from the delegate.
 */
package com.dradenia.android.library.androidCore.utils.http.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.RealBufferedSink;

import app.drive.UploadParams;

public final class ProgressRequestBody extends RequestBody {
    public final RequestBody delegate;
    public final UploadParams progressListener;

    public ProgressRequestBody(RequestBody delegate, UploadParams progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public final long contentLength() {
        try {
            return this.delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException while reading the length is printed and turned into -1, which OkHttp
            // treats as an unknown length.
            return -1L;
        }
    }

    @Override
    public final MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        CountingSink countingSink = new CountingSink(this, sink);
        RealBufferedSink bufferedSink = new RealBufferedSink(countingSink);
        this.delegate.writeTo(bufferedSink);
        // The delegate writes into a buffer in front of the CountingSink; without this flush,
        // bytes still in that buffer would neither reach the real sink nor be counted.
        bufferedSink.flush();
    }
}
