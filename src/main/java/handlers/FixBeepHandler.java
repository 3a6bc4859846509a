package handlers;

import android.location.OnNmeaMessageListener;

import kotlin.jvm.functions.Function0;

import location.source.NmeaLocationSource;

/**
 * Builds the listener of a location source, chosen by the kind given at construction.
 * Kind 6 (NmeaLocationSource's own constructor, through DeferredValue): the platform NMEA listener
 * that the GPS provider registers with the LocationManager while GPS is on; every sentence the
 * receiver reports goes to the source's parser ({@code onData}).
 */
public final class FixBeepHandler implements Function0<Object> {
    public final Object owner;
    public final int kind;

    public FixBeepHandler(Object owner, int kind) {
        if (kind != 6) {
            throw new IllegalArgumentException("FixBeepHandler kind " + kind + " is not built");
        }
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        final NmeaLocationSource source = (NmeaLocationSource) owner;
        return (OnNmeaMessageListener) (message, timestamp) -> source.onData(message);
    }
}
