/*
 * Continuation object for TileServer.handleRequest that holds a URL string, parsed HttpUrl, last
 * request time and step label, and re-enters handleRequest with itself on resume.
 */
package app.coroutines;

import okhttp3.HttpUrl;

import app.coroutines3.SuspendContinuation;

public final class SourceUrlContinuation extends SuspendContinuation {
    public String url;
    public HttpUrl httpUrl;
    public long lastRequestTime;
    public Object result;
    public int label;
    public final TileServer server;

    public SourceUrlContinuation(TileServer server, SuspendContinuation continuation) {
        super(continuation);
        this.server = server;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, e.g. label 1 becomes 0x80000001.
        label |= 0x80000000;
        return server.handleRequest(null, null, this);
    }
}
