/*
 * Builds one of two things for a SicDevice, chosen by kind: kind 0 returns a FixListener loaded
 * with sentence parsers, and any other kind launches the initial-command coroutine and returns
 * Unit2.INSTANCE.
 */
package app.bluetooth.device;

import java.util.ArrayList;

import app.nmea.parser.NmeaSentenceParser;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import nmea2.MessageListener;

/**
 * Creates the fix listener or enqueues the initial commands of the device.
 */
public final class DeviceInitializer implements Function0 {

    /** Selects which action is performed. */
    public final int kind;
    public final SicDevice owner;


    public DeviceInitializer(SicDevice owner, int kind) {

        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int realKind = this.kind;
        SicDevice device = owner;
        switch (realKind) {
            case 0: {
                MessageListener listener = new FixListener(device);
                NmeaSentenceParser parser = new NmeaSentenceParser(0);
                // Parsers are appended after any already in the listener's list, in this order.
                ArrayList parsers = listener.parsers;
                parsers.add(parser);
                parsers.add(new NmeaSentenceParser(1));
                parsers.add(new NmeaSentenceParser(2));
                parsers.add(new NmeaSentenceParser(5, 3));
                parsers.add(new NmeaSentenceParser(2, 8));
                return listener;
            }
            default:
                // Returns at once; the commands run in the launched job.
                device.launchJob(new InitCommandsCoroutine(device, null, 0));
                return Unit2.INSTANCE;
        }
    }
}
