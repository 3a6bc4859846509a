/*
 * Supplies one of two actions for a GnssTracker, chosen by kind. Kind 0 builds a PositionListener
 * with six NMEA sentence parsers registered; any other kind launches a CommandSequence on the
 * tracker and returns Unit2.INSTANCE, not the launched job.
 */
package app.bluetooth.device;

import app.nmea.parser.NmeaSentenceParser;
import app.values.Unit2;
import nmea2.MessageListener;

public final class ServiceFactory implements kotlin.jvm.functions.Function0 {

    public final GnssTracker owner;
    public final int kind;

    public ServiceFactory(GnssTracker owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        GnssTracker owner = this.owner;
        switch (kind) {
            case 0: {
                MessageListener listener = new PositionListener(owner);
                NmeaSentenceParser parser = new NmeaSentenceParser(0);
                (listener.parsers).add(parser);
                (listener.parsers).add(new NmeaSentenceParser(1));
                (listener.parsers).add(new NmeaSentenceParser(2));
                (listener.parsers).add(new NmeaSentenceParser(5, 3));
                (listener.parsers).add(new NmeaSentenceParser(2, 10));
                (listener.parsers).add(new NmeaSentenceParser(2, 9));
                return listener;
            }

            default:
                owner.launchJob(new CommandSequence(owner, null, 0));
                return Unit2.INSTANCE;
        }
    }
}
