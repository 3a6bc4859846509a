/*
 * Function1 tied to a ChannelHolder that branches on kind. Kind 0 ignores its argument and returns
 * a new DisposeAction for the holder. Any other kind needs a SurfaceRenderer argument, installs a
 * new SurfaceRequestCollector for the holder as its callback, and returns Unit2.INSTANCE.
 */
package app.coroutines.states;

import app.values.Unit2;

import permission.DisposeAction;

import render.surface.SurfaceRenderer;

import kotlin.jvm.functions.Function1;

public final class ConfigureCallback implements Function1 {
    public final int kind;
    public final ChannelHolder owner;

    public ConfigureCallback(ChannelHolder channelHolder, int kind) {
        this.kind = kind;
        this.owner = channelHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        ChannelHolder channelHolder = this.owner;
        switch (kind) {
            case 0:
                return new DisposeAction(channelHolder, 14);
            // Any argument that is not a SurfaceRenderer throws ClassCastException before a
            // callback is set.
            default:
                ((SurfaceRenderer) obj).callback = new SurfaceRequestCollector(channelHolder, null);
                return Unit2.INSTANCE;
        }
    }
}
