/*
 * Binds one cadence sink to the SensorDataBase state and adds no decoding of its own.
 */
package sensor;

import app.bluetooth3.ConfiguredSensor;

public final class CrankCadenceHandler extends SensorDataBase {
  public final ConfiguredSensor cadenceSink;

  public CrankCadenceHandler(ConfiguredSensor cadenceSink) {
    this.cadenceSink = cadenceSink;
  }
}
