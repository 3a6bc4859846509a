/*
 * Pairs a viewfinder surface request with a rendezvous channel: capacity 0 with SUSPEND overflow
 * makes each send wait for a receiver, and MultiActionCallback(3) receives elements that are never
 * delivered.
 */
package app.coroutines.states;

import app.camera5.ViewfinderSurfaceRequest;
import app.filemanager2.MultiActionCallback;
import kotlinx.coroutines.channels.Channel;

public final class ChannelHolder {
    public final Channel channel;
    public final ViewfinderSurfaceRequest source;

    public ChannelHolder(ViewfinderSurfaceRequest viewfinderSurfaceRequest) {
        this.source = viewfinderSurfaceRequest;
        this.channel = kotlinx.coroutines.channels.ChannelKt.Channel(0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, (kotlin.jvm.functions.Function1) new MultiActionCallback(3));
    }
}
