/*
 * Continuation object for TileServer.fallbackTile that holds the image format and step label, and
 * re-enters fallbackTile with itself on resume.
 */
package app.coroutines;

import org.json.JSONException;

import app.coroutines3.SuspendContinuation;

public final class TileLayerContinuation extends SuspendContinuation {
    public ImageFormat format;
    public Object result;
    public int label;
    public final TileServer server;

    public TileLayerContinuation(TileServer server, SuspendContinuation continuation) {
        super(continuation);
        this.server = server;
    }

    @Override
    public final Object invokeSuspend(Object result) throws JSONException {
        this.result = result;
        // Sets only the sign bit, so label 1 becomes 0x80000001.
        label |= 0x80000000;
        return server.fallbackTile(0, 0, 0, null, this);
    }
}
