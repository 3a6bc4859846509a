/*
 * Decodes an assist-status byte array into a mode name, a speed and a pedaling cadence, and pushes
 * each into its sink. Byte 1 packs a custom-mode flag in bit 4 and a selection index in the low
 * four bits. In custom mode the index is mapped through assistBitmask; otherwise the byte picks
 * from the fixed name list.
 */
package sensor;

import app.bluetooth3.ConfiguredSensor;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import java.util.HashMap;
import java.util.List;

public final class AssistModeParser extends SensorDataBase {

  public static final List assistModeNames = CollectionsKt.listOf(new String[]{"OFF", "ECO", "TRAIL", "BOOST", "WALK"});

  public final ConfiguredSensor assistModeSink;
  public final ConfiguredSensor speedSink;
  public final ConfiguredSensor cadenceSink;
  public final ConfiguredSensor speedSink2;
  public final ConfiguredSensor distanceSink;

  public final HashMap cacheByKey;

  public AssistModeParser(ConfiguredSensor speedSink, ConfiguredSensor assistModeSink, ConfiguredSensor cadenceSink, ConfiguredSensor speedSink2, ConfiguredSensor distanceSink) {
    this.speedSink = speedSink;
    this.assistModeSink = assistModeSink;
    this.cadenceSink = cadenceSink;
    this.speedSink2 = speedSink2;
    this.distanceSink = distanceSink;

    cacheByKey = new HashMap();
  }

  /**
   * When non-null, bits 1 to 15 mark the custom modes present, and parseStatus maps a selection
   * index to the position of the matching set bit.
   */
  public Integer assistBitmask;
  public Integer lastSpeedBits;

  public final void parseStatus(byte[] array) {
    int packed = readU8(1, array);
    boolean customMode = (packed & 16) != 0;
    int packedSelected = packed & 15;
    String name;
    if (customMode && packedSelected >= 1) {  // if is custom mode && valid bitmask index
      Integer selected;
      Integer value = assistBitmask;
      if (value != null) {
        int bitmask = value;
        var counter2 = 0;

        int p = 1;
        Integer found = null;

        // Finds the n-th set bit, where n is packedSelected. For example, bitmask 0b10110 has bits
        // 1, 2 and 4 set, so selection 3 lands on bit 4 and the name is "4".
        while (p < 16) {
          if ((1 << p & bitmask) != 0 && ++counter2 == packedSelected) {
            found = p;

            break;
          }
          p++;
        }
        selected = found;
      } else {
        // With no bitmask, the raw selection index is shown as the name.
        selected = packedSelected;
      }
      if (selected != null) {
        name = String.valueOf(selected);
      } else {
        name = "--";  // selected mode not present in the bitmask
      }
    } else {
      // If custom mode is set with selection 0, packed is at least 16, so the lookup falls off the
      // five-entry list and yields "--".
      name = (String) CollectionsKt.getOrNull(assistModeNames, packed);
    }

    assistModeSink.setValue((name != null) ? name : "--");
    // Little-endian 16-bit value divided by 36, so 360 gives 10.0.
    speedSink2.setValue((float) readU16(2, array) / 36f);
    cadenceSink.setValue((int) RangesKt.coerceIn(readU8(5, array), 0, 300));  // pedaling cadence - Limit to 300
  }
}
