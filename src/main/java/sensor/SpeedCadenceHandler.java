/*
 * Decodes a speed-and-cadence measurement whose UINT8 flags sit at offset 0. Bit 0 marks wheel
 * data: a UINT32 revolution count at 1 and a UINT16 event time at 5. Bit 1 marks crank data: two
 * UINT16 values right after. Speed is computed here from the wheel circumference, and crank data
 * goes to handleCadenceData. Event times are in 1/1024 s, and each rate is taken as the difference
 * from the previous reading.
 */
package sensor;

import android.bluetooth.BluetoothGattCharacteristic;

import app.bits.BitUtils;
import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.SensorValue;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.logging.LogCategories;

public final class SpeedCadenceHandler extends SensorDataBase {
  public final ConfiguredSensor cadenceSink;
  public final ConfiguredSensor speedSink;
  /**
   * In millimetres. Zero disables the speed calculation, and the wheel state is left untouched.
   */
  public final int wheelCircumferenceMm;

  public SpeedCadenceHandler(ConfiguredSensor cadenceSink, ConfiguredSensor speedSink, int wheelCircumferenceMm) {
    this.cadenceSink = cadenceSink;
    this.speedSink = speedSink;
    this.wheelCircumferenceMm = wheelCircumferenceMm;
  }

  public final void handleMeasurement(BluetoothGattCharacteristic characteristic, byte[] data) {
    Integer flags = characteristic.getIntValue(17, 0);

    boolean wheelData = BitUtils.isBitSet(flags.intValue(), 0);
    boolean crankData = BitUtils.isBitSet(flags.intValue(), 1);

    LogCategory category = LogCategories.sensors;
    if (category.b.a <= 3) {
      ILogger logger = Logger.a == null ? LoggerDefault.a : Logger.a;
      logger.b(Logger.a(category, null), new StringBuilder().append("read(").append(characteristic).append("), wheelData: ").append(wheelData).append(", crankData: ").append(crankData).toString(), null);
    }

    int offset;
    if (wheelData) {
      Integer wheelRevolutions = characteristic.getIntValue(20, 1);
      Integer wheelEventTime = characteristic.getIntValue(18, 5);
      int circumference = wheelCircumferenceMm;

      if (circumference == 0) {
        if (category.b.a <= 3) {
          ILogger logger = Logger.a != null ? Logger.a : LoggerDefault.a;
          logger.b(Logger.a(category, null), new StringBuilder().append("read(").append(characteristic).append("), circumference value").toString(), null);
        }
      } else {
        SensorValue sink = speedSink;
        int wheelRevolutions2 = wheelRevolutions.intValue();
        int wheelTime = wheelEventTime.intValue();
        // Converts the event time to seconds.
        double lastWheelTime3 = wheelTime / 1024.;

        // The first wheel reading only seeds the stored state.
        if (lastWheelRevolutions != 0) {
          // Distance in metres, so 2100 mm over 3 revolutions gives 6.3 m.
          float diffDist = (circumference / 1000f) * (wheelRevolutions2 - lastWheelRevolutions);
          double previousTime = lastWheelTime;
          // event time wraps around every 64 seconds
          if (lastWheelTime3 < previousTime) {
            // Previous 63.5 s and current 0.5 s become 64.5 s, a difference of 1.0 s.
            lastWheelTime3 += 64;
          }
          float timeDiff = (float) (lastWheelTime3 - previousTime);

          if (category.b.a <= 3) {
            ILogger logger = Logger.a != null ? Logger.a : LoggerDefault.a;
            logger.b(Logger.a(category, null),
                "handleSpeedData(" + sink + ", " + circumference + ", " + wheelRevolutions2 + ", " + wheelTime + "), diffDist: " + diffDist + ", diffTime: " + timeDiff + ", diff: " + isValidRate(diffDist, timeDiff), null);
          }
          if (isValidRate(diffDist, timeDiff)) {
            // Metres per second, so 6.3 m over 1.0 s gives 6.3.
            sink.setValue(diffDist / timeDiff);
          } else {
            // If the rate is rejected (no distance, zero time or 5 s or more), zero is sent only
            // when the sink has at most 1000 ms of validity left. A short gap therefore keeps the
            // last speed.
            long age = System.currentTimeMillis() - sink.lastUpdate;
            long timeval = Math.max(0L, sink.getValidityMs() - age);
            if (timeval <= 1000) {
              sink.setValue(0.0f);
            }
          }
        }
        // Stored even when the rate was rejected, so the next reading measures from here.
        lastWheelRevolutions = wheelRevolutions2;
        lastWheelTime = wheelTime / 1024.;
      }
      // Skips the flags byte, the 4-byte revolution count and the 2-byte time.
      offset = 7;
    } else {
      offset = 1;
    }
    if (crankData) {
      // Crank revolutions then crank event time, both UINT16, at the offset after the optional
      // wheel block.
      Integer crankRevolutions = characteristic.getIntValue(18, offset);

      offset += 2;

      Integer lastCrankTime = characteristic.getIntValue(18, offset);
      int crankRevolutions2 = crankRevolutions.intValue();
      handleCadenceData(cadenceSink, crankRevolutions2, lastCrankTime.intValue());
    }
  }
}
