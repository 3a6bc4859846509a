/*
 * Binder base for the service side of the parser interface.
 */
package app.sensor.parser;

import android.os.Binder;

public abstract class SensorAdapterParserStub extends Binder implements SensorAdapterParser {
    public static final int ZERO = 0;
}
