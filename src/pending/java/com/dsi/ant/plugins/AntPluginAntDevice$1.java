/*
 * Channel event handler that forwards to AntPluginAntDevice: any received message, whatever its
 * type, calls a(), and channel death calls b().
 */
package com.dsi.ant.plugins;

import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

class AntPluginAntDevice$1
    implements IAntChannelEventHandler
{

    /**
     * Must be set before events arrive.
     */
    AntPluginAntDevice a;

    @Override
    public final void onReceiveMessage(MessageFromAntType messagefromanttype, AntMessageParcel antmessageparcel)
    {
        a.a();
    }

    @Override
    public final void onChannelDeath()
    {
        a.b();
    }
}
