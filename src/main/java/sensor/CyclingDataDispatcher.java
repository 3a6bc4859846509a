/*
 * Routes one numeric field, chosen by an id, to the matching sink with per-field scaling or
 * clamping. Only ids 1, 2, 5, 10 and 12 are handled, and any other id is ignored.
 */
package sensor;

import app.bluetooth3.BicycleBatterySensor;
import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.MeasureSensor;
import kotlin.ranges.RangesKt;

// cycling support
public final class CyclingDataDispatcher extends SensorDataBase {
  public final ConfiguredSensor cadenceSink;
  public final ConfiguredSensor speedSink;
  public final MeasureSensor distanceSink;
  public final BicycleBatterySensor powerSink;
  public final MeasureSensor heartRateSink;

  public CyclingDataDispatcher(ConfiguredSensor cadenceSink, ConfiguredSensor speedSink, MeasureSensor distanceSink, BicycleBatterySensor powerSink, MeasureSensor heartRateSink) {
    this.cadenceSink = cadenceSink;
    this.speedSink = speedSink;
    this.distanceSink = distanceSink;
    this.powerSink = powerSink;
    this.heartRateSink = heartRateSink;
  }

  public final void dispatchField(int id, long value) {
    switch (id) {
      case 1: {
        // Divides by 360, so 720 gives 2.0.
        cadenceSink.setValue(value / 360.0f);
        break;
      }
      case 2: {
        // Clamped to 0..300, so 450 is sent as 300 and a negative value as 0.
        speedSink.setValue((int) RangesKt.coerceIn(value, 0L, 300L));
        break;
      }
      case 5: {
        // toPercentOrNull turns values outside 0..10000 into null, so the sink gets null instead
        // of a clamped number.
        distanceSink.setValue(toPercentOrNull(value));
        break;
      }
      case 10: {
        // Clamped to 0..100.
        powerSink.setValue((int) RangesKt.coerceIn(value, 0L, 100L));
        break;
      }
      case 12: {
        heartRateSink.setValue((float) value);
        break;
      }
    }
  }
}
