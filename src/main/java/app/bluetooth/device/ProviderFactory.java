/*
 * Supplies one of two actions for a StonexDevice, chosen by kind. Kind 0 builds a TrackingListener
 * with four NMEA sentence parsers registered; any other kind starts a StatusPollCoroutine on the
 * device and returns Unit2.INSTANCE.
 */
package app.bluetooth.device;

import app.nmea.parser.NmeaSentenceParser;
import app.values.Unit2;
import nmea2.MessageListener;

public final class ProviderFactory implements kotlin.jvm.functions.Function0 {

    public final StonexDevice owner;
    public final int kind;

    public ProviderFactory(StonexDevice owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        StonexDevice owner = this.owner;
        switch (kind) {
            case 0: {
                MessageListener listener = new TrackingListener(owner);
                // All four parsers go into the listener's parsers list before it is returned, so
                // the caller receives a ready listener.
                NmeaSentenceParser parser = new NmeaSentenceParser(0);
                (listener.parsers).add(parser);
                (listener.parsers).add(new NmeaSentenceParser(1));
                (listener.parsers).add(new NmeaSentenceParser(2));
                (listener.parsers).add(new NmeaSentenceParser(5, 3));
                return listener;
            }

            default:
                owner.launchJob(new StatusPollCoroutine(0, owner));
                return Unit2.INSTANCE;

        }
    }
}
