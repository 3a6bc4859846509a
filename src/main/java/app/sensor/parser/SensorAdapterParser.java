package app.sensor.parser;

import android.os.IInterface;

/**
 * Binder interface of a sensor adapter parser service.
 */
public interface SensorAdapterParser extends IInterface {
}
