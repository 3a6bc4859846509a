/*
 * Decodes length-prefixed frames from a byte buffer and pushes the values they carry into sinks.
 * parseFrame reads an id byte and a length byte at the given offset and returns the number of
 * bytes the frame spans. Only id 48 is decoded: a big-endian 16-bit feature id followed by
 * tag-and-varint fields. Two features replace shared state, the assist mode names and the assist
 * level table. Every other feature takes varint field 1 and routes it by feature id.
 * applyAssistLevel combines the table with the last level and runs after either one arrives, so
 * their order of arrival does not matter.
 */
package sensor;

import android.os.SystemClock;

import app.bluetooth3.BicycleBatterySensor;
import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.MeasureSensor;
import kotlin.collections.CollectionsKt;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.util2.ServerHelper;
import app.logging.LogCategories;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DriveUnitFrameParser extends SensorDataBase {
  public final ConfiguredSensor torqueSink;
  public final ConfiguredSensor cadenceSink;
  public final MeasureSensor distanceSink;
  public final MeasureSensor powerSink;
  public final BicycleBatterySensor assistLevelSink;
  public final MeasureSensor speedSink;
  public final ConfiguredSensor assistModeSink;
  public final ConfiguredSensor assistLevelSinkAlt;

  /**
   * Values in 0..1000 from feature 0x9857, indexed by assist level minus one. The list is replaced
   * as a whole on each accepted frame.
   */
  public ArrayList assistLevelValues;
  /**
   * Names from feature 0x180C, kept only when at least one is not blank. A non-blank entry takes
   * precedence over driveModeNames at the same index.
   */
  public ArrayList assistModeNames;

  /**
   * Set from feature 0x9809, but only when the value fits in an int.
   */
  public Integer lastAssistLevel;
  /**
   * elapsedRealtime at which the level table last arrived. Only table frames refresh it, not level
   * frames.
   */
  public long lastAssistTime;
  /**
   * Becomes true once 0x982D reports a positive value; after that, 0x9808 no longer writes the
   * torque sink. Nothing in this class clears it.
   */
  public boolean torqueSeen;

  public DriveUnitFrameParser(ConfiguredSensor torqueSink, ConfiguredSensor cadenceSink, MeasureSensor distanceSink, MeasureSensor powerSink, BicycleBatterySensor assistLevelSink, MeasureSensor speedSink, ConfiguredSensor assistModeSink, ConfiguredSensor assistLevelSinkAlt) {
    this.torqueSink = torqueSink;
    this.cadenceSink = cadenceSink;
    this.distanceSink = distanceSink;
    this.powerSink = powerSink;
    this.assistLevelSink = assistLevelSink;
    this.speedSink = speedSink;
    this.assistModeSink = assistModeSink;
    this.assistLevelSinkAlt = assistLevelSinkAlt;
  }

  /**
   * Reads a little-endian base-128 varint, advancing pos past every byte consumed. It returns null
   * if end is reached before a byte with the high bit clear, or if the shift would reach 64, and
   * pos stays advanced in that case. For example, bytes 0xAC 0x02 give 44 | (2 << 7) = 300.
   */
  public static Long readVarint(byte[] buf, ServerHelper pos, int end) {
    int shift = 0;
    long result = 0;

    while (true) {
      if (pos.value >= end) {
        return null;
      } else {
        byte b = buf[pos.value];

        pos.value = pos.value + 1;
        result |= ((((b & 0xFF)) & 0x7FL)) << shift;
        if (((b & 0xFF)) < 0x80) {
          break;
        } else {
          shift = shift + 7;
          if (shift >= 64) {
            return null;
          }
        }
      }
    }
    return result;
  }

  public static final List driveModeNames = CollectionsKt.listOf(new String[]{"OFF", "ECO", "TOUR", "EMTB", "TURBO"});

  /**
   * Sends the table entry for lastAssistLevel, times 1000, to the alternate sink. This happens
   * only if a table and a level both exist and the table arrived within the last 300000 ms. The
   * level is one-based: level 2 with table [100, 250, 400] sends 250000.0. Level 0, or a level
   * beyond the table, finds no entry and sends nothing.
   */
  public final void applyAssistLevel() {
    if (assistLevelValues != null && lastAssistLevel != null && (SystemClock.elapsedRealtime() - lastAssistTime <= 300000)) {
      Integer level = (Integer) CollectionsKt.getOrNull(assistLevelValues, lastAssistLevel - 1);

      if (level != null) {
        assistLevelSinkAlt.setValue(level.intValue() * 1000.0f);
      }
    }
  }


  /**
   * Returns 0 if the two header bytes are absent or the declared length overruns the buffer;
   * otherwise it returns len + 2. For example, id 48 with len 4 at offset 0 ends at 6 and returns
   * 6. The body is decoded only for id 48.
   */
  public final int parseFrame(int offset, byte searchByte[]) {
    if (offset + 1 >= searchByte.length) {
      return 0;
    } else {
      int id = searchByte[offset];
      // Masked, so the length is read unsigned, 0..255.
      int len = searchByte[offset + 1] & 0xFF;
      int endOfFrame = offset + len + 2;

      if (endOfFrame > searchByte.length) {
        LogCategory category = LogCategories.sensors;
        if (category.b.a <= 5) {
          ILogger logger = Logger.a != null ? Logger.a : LoggerDefault.a;
          logger.c(Logger.a(category, null), "readFrame(" + searchByte.length + ", " + offset + "), frame len " + len + " overruns the buffer", null);
        }
        return 0;
      } else {
        if (id == 48) {
          // A body shorter than two bytes has no room for the feature id, so the frame is skipped
          // whole.
          if (len < 2) {
            LogCategory category = LogCategories.sensors;
            if (category.b.a <= 5) {
              ILogger logger = Logger.a != null ? Logger.a : LoggerDefault.a;
              logger.c(Logger.a(category, null), "readFrame(" + searchByte.length + ", " + offset + "), data frame carries no id", null);
            }
            return len + 2;
          } else {
            // Big-endian, so bytes 0x98 0x09 give 38921.
            int featureId = ((searchByte[offset + 2] & 0xFF) << 8) | (searchByte[offset + 3] & 0xFF);
            Long varint1;

            if (featureId == 6156) {  // 0x180C : readAssistModeNames
              // pos is a mutable cursor shared with readVarint, which advances it.
              ServerHelper pos = new ServerHelper(offset + 4, 18);
              ArrayList names = new ArrayList();

              while (pos.value < endOfFrame) {
                int b = searchByte[pos.value] & 0xFF;

                pos.value++;

                // Each tag is one byte: the field number is in the upper five bits and the wire
                // type in the low three. For example, 0x0A is field 1, wire type 2.
                int fieldNumber = b >>> 3;
                int wireType = b & 7;

                // Varint fields are read only to skip them.
                if (wireType == 0) {
                  varint1 = readVarint(searchByte, pos, endOfFrame);
                  if (varint1 == null) {
                    return len + 2;
                  }
                } else if (wireType == 2) {
                  Long strLen = readVarint(searchByte, pos, endOfFrame);

                  if (strLen == null || strLen < 0) {
                    return len + 2;
                  }
                  // A string that would run past the frame abandons the frame, and the earlier
                  // names stay.
                  if (strLen > endOfFrame - pos.value) {
                    return len + 2;
                  }
                  int strStart = pos.value;
                  int strLen2 = (int) strLen.longValue();

                  if (fieldNumber == 1) {
                    // Only field-1 strings are collected, decoded as UTF-8; other length-delimited
                    // fields are stepped over.
                    names.add(new String(searchByte, strStart, strLen2, Charsets.UTF_8));
                  }
                  pos.value += strLen2;
                } else {
                  // Any other wire type abandons the frame and keeps the earlier names.
                  return len + 2;
                }
              }
              if (names.isEmpty()) {
                return len + 2;
              } else {
                Iterator iterator = names.iterator();

                // only accept the names if at least one of them is not blank
                do {
                  if (!iterator.hasNext()) {
                    return len + 2;
                  }
                } while (StringsKt.isBlank((String) iterator.next()));

                LogCategory category = LogCategories.sensors;
                if (category.b.a <= 3) {
                  ILogger logger = Logger.a != null ? Logger.a : LoggerDefault.a;
                  logger.b(Logger.a(category, null), "readAssistModeNames(" + searchByte.length + ", " + (offset + 4) + ", " + endOfFrame + "), assist modes reported as " + names, null);
                }
                // The previous list is replaced only after all the checks above pass.
                assistModeNames = names;
                return len + 2;
              }
            } else {
              if (featureId == 38999) {  // 0x9857 :: parse int assist levels from varrint packed
                ServerHelper pos = new ServerHelper(offset + 4, 18);
                ArrayList values = new ArrayList();

                while (pos.value < endOfFrame) {
                  int b = searchByte[pos.value] & 0xFF;

                  pos.value++;

                  int fieldNumber = b >>> 3;
                  int wireType = b & 7;

                  if (wireType == 0) {  // 0
                    varint1 = readVarint(searchByte, pos, endOfFrame);
                    if (varint1 == null) {
                      return len + 2;
                    }
                  } else if (wireType == 2) {  // 2
                    Long packedLen = readVarint(searchByte, pos, endOfFrame);

                    if (packedLen == null || packedLen < 0) {
                      return len + 2;
                    }
                    if (packedLen > endOfFrame - pos.value) {
                      return len + 2;
                    }
                    // A packed repeated field: a byte length, then varints read until packedEnd.
                    int packedEnd = pos.value + (int) packedLen.longValue();

                    if (fieldNumber == 1) {  // 1
                      while (pos.value < packedEnd) {
                        Long value = readVarint(searchByte, pos, packedEnd);

                        if (value == null) {
                          return len + 2;
                        }
                        // A single value outside 0..1000 rejects the whole table, and the earlier
                        // table stays.
                        if (0 > value || value >= 1001) {
                          return len + 2;
                        }
                        values.add((int) value.longValue());
                      }
                    } else {
                      // Length-delimited fields other than field 1 are skipped by jumping to their
                      // end.
                      pos.value = packedEnd;
                    }
                  } else {
                    return len + 2;
                  }
                }
                if (values.isEmpty()) {
                  return len + 2;
                } else {
                  // The table is stored and timestamped, then applied at once, so a level that
                  // arrived earlier takes effect now.
                  assistLevelValues = values;
                  lastAssistTime = SystemClock.elapsedRealtime();
                  applyAssistLevel();
                }
              } else {
                // Scans the tags, skipping varint fields until field 1 is found. Any non-varint
                // field or truncated varint makes value null and drops the frame. For example,
                // body bytes 0x08 0x05 give 5.
                Long value = 0L;
                int remaining = offset + 4;

                // look for varint field 1; an absent field keeps the default 0
                fields:
                {
                  if (remaining < endOfFrame) {
                    while (remaining < endOfFrame) {
                      int b = searchByte[remaining] & 0xFF;

                      remaining++;

                      int fieldNumber = b >>> 3;
                      int wireType = b & 7;

                      if (wireType != 0) {
                        value = null;
                        break fields;
                      }
                      long result = 0;
                      int shift = 0;

                      while (true) {
                        Long varint;

                        // Inline varint decode with the same limits as readVarint.
                        if (remaining < endOfFrame) {
                          b = searchByte[remaining] & 0xFF;
                          remaining++;
                          result |= ((b & 0x7FL)) << shift;
                          if (((b & 0x80)) == 0) {
                            varint = result;
                          } else {
                            shift = shift + 7;
                            if (shift < 64) {
                              continue;
                            }
                            varint = null;
                          }
                        } else {
                          varint = null;
                        }
                        if (varint == null) {
                          value = null;
                          break fields;
                        }
                        if (fieldNumber == 1) {
                          value = varint;
                          break fields;
                        }
                        break;
                      }
                    }
                  }
                }
                if (value == null) {
                  return len + 2;
                }
                switch (featureId) {
                  case 32956: {  // 0x80BC
                    // Clamped to 0..100.
                    assistLevelSink.setValue((int) RangesKt.coerceIn(value.longValue(), 0L, 100L));
                    break;
                  }
                  case 38920: {  // 0x9808
                    if (!torqueSeen) {
                      torqueSink.setValue(value / 360.0f);
                    }
                    break;
                  }
                  case 38936: {  // 0x9818
                    speedSink.setValue((float) value);
                    break;
                  }
                  // The level stored here is used one-based in applyAssistLevel, while the mode
                  // name below is looked up zero-based.
                  case 38921: {  // 0x9809
                    if (value >= 0 && value <= Integer.MAX_VALUE) {
                      lastAssistLevel = (int) value.longValue();
                    }

                    String mode = "--";
                    long value2 = value;

                    if (value2 >= 0 && value2 <= Integer.MAX_VALUE) {
                      int index = (int) value2;
                      String name = null;

                      if (assistModeNames != null) {
                        String name2 = (String) CollectionsKt.getOrNull(assistModeNames, index);

                        if (name2 != null) {
                          if (!StringsKt.isBlank(name2)) {
                            name = name2;
                          }
                        }
                      }
                      // Falls back to the built-in list, so index 3 with no custom name gives
                      // "EMTB". An index past both lists stays "--".
                      if (name == null) {
                        String defaultName = (String) CollectionsKt.getOrNull(driveModeNames, index);

                        if (defaultName != null) {
                          mode = defaultName;
                        }
                      } else {
                        mode = name;
                      }
                    }
                    assistModeSink.setValue(mode);
                    applyAssistLevel();
                    break;
                  }
                  case 38957: {  // 0x982D
                    // Torque is always written here; a positive value also turns off the 0x9808
                    // fallback.
                    if (value > 0) {
                      torqueSeen = true;
                    }
                    torqueSink.setValue(value / 360.0f);
                    break;
                  }
                  case 39002: {  // 0x985A
                    // Halved with integer division, then clamped to 0..300, so 121 gives 60.
                    cadenceSink.setValue((int) RangesKt.coerceIn(value / 2, 0L, 300L));
                    break;
                  }
                  case 39003: {  // 0x985B
                    // Values outside 0..10000 are sent as null.
                    distanceSink.setValue(toPercentOrNull(value));
                    break;
                  }
                  case 39005: {  // 0x985D
                    powerSink.setValue(toPercentOrNull(value));
                    break;
                  }
                }
              }
            }
          }
        }
        // Also returned for ids other than 48 and for unhandled feature ids.
        return len + 2;
      }
    }
  }
}
