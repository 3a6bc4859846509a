package sensor;

import app.bluetooth3.ConfiguredSensor;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.logging.LogCategories;
import util.ThrowHelpers;

/**
 * Sensor measurement accounting / decoding base.
 */
public abstract class SensorDataBase {
  // cadence
  public int lastCrankRevolutions;
  public double lastCrankTime;

  // speed
  public int lastWheelRevolutions;
  public double lastWheelTime;

  /**
   * Converts the value to an integer if it lies within the valid range 0..10000.
   *
   * @return integer value, or null if value is outside of the range
   */
  public static Integer toPercentOrNull(long value) {
    Long v = value;
    if (0 > value || value >= 10001) {
      v = null;
    }
    return v != null ? (int) v.longValue() : null;
  }

  /**
   * Returns true if measurement appears to be valid, otherwise false.
   */
  public static boolean isValidRate(double diffRevs, double diffTime) {
    return (diffRevs > 0) && (diffTime > 0) && (diffTime < 5);
  }

  /**
   * Turns a crank revolution count and a 1/1024 s event time into revolutions per minute. A stored
   * count of 0 means there is no earlier sample, so that call only records state. Example: 3 revs
   * over 2048 ticks is 2 s, which gives 90.
   */
  public final void handleCadenceData(ConfiguredSensor sink2, int revolutions, int time) {
    double time2 = time / 1024.0;
    if (lastCrankRevolutions != 0) {
      float cadenceDiff = revolutions - lastCrankRevolutions;
      double previousTime = lastCrankTime;
      // event time wraps around every 64 seconds
      if (time2 < previousTime) {
        // Example: a previous time of 63.5 s and a new time of 0.5 s becomes 64.5 s, a 1 s gap.
        time2 += 64.0;
      }
      float timeDiff = (float) (time2 - previousTime);

      LogCategory category = LogCategories.sensors;
      if (category.b.a <= 3) {
        ILogger logger = Logger.a == null ? LoggerDefault.a : Logger.a;
        logger.b(Logger.a(category, null),
            "handleCadenceData(" + sink2 + ", " + revolutions + ", " + time + "), diffCrank: " + cadenceDiff + ", diffTime: " + timeDiff + ", diff: " + isValidRate(cadenceDiff, timeDiff), null);
      }
      if (isValidRate(cadenceDiff, timeDiff)) {
        sink2.setValue((int) (cadenceDiff / timeDiff * 60.0));
      } else {
        // On a rejected sample the shown value stays until less than 1 s of its validity remains,
        // then drops to 0.
        long age = System.currentTimeMillis() - sink2.lastUpdate;
        long timeval = Math.max(0L, sink2.getValidityMs() - age);

        if (timeval <= 1000) {
          sink2.setValue(0);
        }
      }
    }
    // Stored even after a rejected sample, so the next diff starts from here.
    lastCrankRevolutions = revolutions;
    lastCrankTime = time / 1024.0;
  }

  /**
   * Reads unsigned LSB byte from the ByteArray at given offset.
   *
   * @return returns an 8bit value read from the ByteArray. In case of an error, returns 0
   */
  public static int readU8(int index, byte[] readInBuffer1) {
    if (index >= readInBuffer1.length) {
      ThrowHelpers.illegalState("u8 read past buffer end at " + index + " of " + readInBuffer1.length);
      return 0;
    }
    return readInBuffer1[index] & 0xff;
  }

  /**
   * Reads signed LSB byte from the ByteArray at given offset.
   *
   * @return returns an 8bit value read from the ByteArray. In case of an error, returns 0
   */
  public static int readS8(int offset, byte[] readInBuffer1) {
    if (offset < readInBuffer1.length) {
      return readInBuffer1[offset];
    } else {
      ThrowHelpers.illegalState("s8 read past buffer end at " + offset + " of " + readInBuffer1.length);
      return 0;
    }
  }

  /**
   * Reads unsigned LSB 16-bit integer from the ByteArray at given offset.
   *
   * @return returns a 16bit value read from the ByteArray. In case of an error, returns 0
   */
  public static int readU16(int offset, byte[] readInBuffer1) {
    if (offset + 1 < readInBuffer1.length) {
      return ((readInBuffer1[offset] & 0xFF)) + ((readInBuffer1[offset + 1] & 0xFF) << 8);
    } else {
      ThrowHelpers.illegalState("u16 read past buffer end at " + offset + " of " + readInBuffer1.length);
      return 0;
    }
  }

  /**
   * Reads unsigned LSB 32-bit integer from the ByteArray at given offset.
   *
   * @return 32bit value read from the ByteArray as long. In case of an error, returns 0
   */
  public static long readU32(int offset, byte[] buf) {
    if (offset + 3 < buf.length) {
      long a = ((buf[offset] & 0xFFL));
      long b = ((buf[offset + 1] & 0xFFL) << 8);
      long c = ((buf[offset + 2] & 0xFFL) << 16);
      long d = ((buf[offset + 3] & 0xFFL) << 24);
      return (a + b + c + d);
    } else {
      ThrowHelpers.illegalState("u32 read past buffer end at " + offset + " of " + buf.length);
      return 0;
    }
  }
}
