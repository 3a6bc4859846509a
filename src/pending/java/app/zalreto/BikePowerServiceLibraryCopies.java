package app.zalreto;

import b8.o_2;

/**
 * Lines of the first-commit BikePowerService that are the ANT+ SDK's own bike power internals
 * (AntPlusBikePowerPcc): the receiver objects its constructor makes and drops, the decoding of the
 * cadence data source into the SDK's DataSource enum (the result is not used), and event 218, which
 * releases a holder that no file declares (the program subscribes only events 201, 203 and 102, so
 * 218 never arrives). They name SDK classes under obfuscated names that are declared nowhere here.
 * Moved here unchanged; this file stays out of the build.
 */
final class BikePowerServiceLibraryCopies {

    BikePowerServiceLibraryCopies() {
        new o_2(this, 3);
        new o_2(this, 4);
        new o_2(this, 5);
        new o_2(this, 6);
    }

    final void g(Message message) {
        switch (message.arg1) {
            case 218: {
                A.release();
                return;
            }
        }
    }

    final void decodeDataSource(int dataSourceCode) {
                // Linear search by code; an unknown code is written onto the shared UNRECOGNIZED
                // constant, replacing any earlier unknown code.
                r80.b_2[] dataSources = r80.b_2.values();
                int length = dataSources.length;
                int index = 0;
                while (true) {
                    if (index < length) {
                        r80.b_2 dataSource = dataSources[index];
                        if (dataSource.a == dataSourceCode) {
                            break;
                        }
                        index++;
                    } else {
                        r80.b_2 unrecognized = r80.b_2.UNRECOGNIZED;
                        unrecognized.a = dataSourceCode;
                        break;
                    }
                }
    }
}
