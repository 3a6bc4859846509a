/*
 * Pairs an integer event id with a UUID-to-Messenger map under a lock, so each UUID registers only
 * once and removal reports whether it was present.
 */
package com.dsi.ant.plugins;

import android.os.Messenger;

import java.util.HashMap;
import java.util.UUID;

public class AntPluginEvent {

    public final Integer a;
    private final HashMap messengers = new HashMap();

    public AntPluginEvent(Integer eventId) {
        this.a = eventId;
    }

    public final boolean a(UUID uuid, Messenger messenger) {
        synchronized(messengers) {
            // A duplicate UUID returns false and keeps the earlier messenger.
            if(messengers.containsKey(uuid)) return false;
            messengers.put(uuid, messenger);
        }
        return true;
    }

    public final boolean a(UUID uuid) {
        synchronized(messengers) {
            if(messengers.remove(uuid) == null) return false;
        }
        return true;
    }
}
