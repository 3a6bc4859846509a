/*
 * Binds one speed sink to the SensorDataBase state and adds no decoding.
 */
package sensor;

import app.bluetooth3.ConfiguredSensor;

public final class SpeedHandler extends SensorDataBase {
  public final ConfiguredSensor speedSink;

  public SpeedHandler(ConfiguredSensor speedSink) {
    this.speedSink = speedSink;
  }
}
