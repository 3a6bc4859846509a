package app.coroutines.states;

import app.camera5.ViewfinderSurfaceRequest;
import app.filemanager2.MultiActionCallback;
import app.waiter.CursorListener;

public final class ChannelHolder {
    public final CursorListener channel;
    public final ViewfinderSurfaceRequest source;

    public ChannelHolder(ViewfinderSurfaceRequest viewfinderSurfaceRequest) {
        this.source = viewfinderSurfaceRequest;
        // The channel is built once in the constructor, so each holder keeps its own
        // CursorListener.
        this.channel = android.support.v4.media.session.b_2.a(0, null, new MultiActionCallback(3), 2);
    }
}
