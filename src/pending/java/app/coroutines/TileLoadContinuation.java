/*
 * Continuation object for TileServer.tileRequest that holds the tile coordinates, zoom, format and
 * timeout, and re-enters tileRequest with itself on resume.
 */
package app.coroutines;

import org.json.JSONException;

import app.coroutines3.SuspendContinuation;

public final class TileLoadContinuation extends SuspendContinuation {
    public int label;
    public ImageFormat format;
    public int zoom;
    public int wy;
    public int wx;
    public long timeout;
    public Object result;
    public final TileServer server;

    public TileLoadContinuation(TileServer server, SuspendContinuation continuation) {
        super(continuation);
        this.server = server;
    }

    @Override
    public final Object invokeSuspend(Object result) throws JSONException {
        this.result = result;
        // Sets only the sign bit, so label 3 becomes 0x80000003.
        label |= 0x80000000;
        return server.tileRequest(null, this);
    }
}
