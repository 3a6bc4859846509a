/*
 * Passes measurement events to a MultiHandler as a Bundle, with the rule chosen by kind. Kind 0
 * forwards only names found in the holder's b set and puts the mapped name, or the original name
 * when no mapping exists, under "events". Every other kind forwards events that have an origin and
 * whose name is not in EventBlocklist, carrying the name, timestamp and params.
 */
package analytics.bridge;

import android.os.Bundle;

import app.camera4.MultiHandler;
import app.measurement.EventListener;
import app.measurement.EventUtils;
import app.support2.ObjectWrapper;

import com.google.android.gms.internal.ads.lt_2;

import java.util.HashSet;

import util.Logger2;

/**
 * Event listener that passes matching measurement events on to a handler as a bundle.
 */
public final class EventForwarder implements EventListener {
  public final int kind;
  public final Object target;

  public EventForwarder(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onEvent(long timestamp, Bundle params, String origin, String name) {
    switch (kind) {
      case 0: {
        lt_2 holder = (lt_2) target;
        if (((HashSet) holder.b).contains(name)) {
          Bundle bundle = new Bundle();
          // touches the blocklist so its class is initialised
          Logger2 blocked = EventBlocklist.NAMES;
          String mapped = EventUtils.replaceName(name, EventUtils.SOURCE_NAMES, EventUtils.TARGET_NAMES);
          bundle.putString("events", mapped != null ? mapped : name);
          ((MultiHandler) holder.c).handle(bundle);
        }
        return;
      }
      default:
        // A null origin drops the event whatever its name.
        if (origin != null && !EventBlocklist.NAMES.contains(name)) {
          Bundle bundle = new Bundle();
          bundle.putString("name", name);
          bundle.putLong("timestampInMillis", timestamp);
          bundle.putBundle("params", params);
          ((MultiHandler) ((ObjectWrapper) target).wrapped).handle(bundle);
        }
        return;
    }
  }
}
