/*
 * Decodes a flagged measurement characteristic. A UINT16 flags word sits at offset 0, and a SINT16
 * at offset 2 always goes to the power sink. Optional fields follow, and each present one advances
 * the read offset for those after it. Wheel data is the only optional part, besides the heart
 * value, that feeds a sink.
 */
package sensor;

import android.bluetooth.BluetoothGattCharacteristic;

import app.bits.BitUtils;
import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.MeasureSensor;

public final class SensorFlagsHandler extends SensorDataBase {
  public final MeasureSensor powerSink;
  public final MeasureSensor heartRateSink;
  public final ConfiguredSensor speedSink;
  public boolean hasCrank;

  public SensorFlagsHandler(MeasureSensor powerSink, MeasureSensor heartRateSink, ConfiguredSensor speedSink) {
    this.powerSink = powerSink;
    this.heartRateSink = heartRateSink;
    this.speedSink = speedSink;
  }

  public final void handleMeasurement(BluetoothGattCharacteristic characteristic, byte[] data) {
    Integer flags = characteristic.getIntValue(18, 0);

    boolean hr = BitUtils.isBitSet(flags.intValue(), 0);
    boolean ph = BitUtils.isBitSet(flags.intValue(), 2);
    boolean ch = BitUtils.isBitSet(flags.intValue(), 4);
    boolean wh = BitUtils.isBitSet(flags.intValue(), 5);
    int offset = 4;
    // Format 34 is FORMAT_SINT16, read at offset 2 whether or not any flag is set.
    Integer mp = characteristic.getIntValue(34, 2);

    powerSink.setValue(mp);
    if (hr) {
      // FORMAT_UINT8 at offset 4, halved, so 150 gives 75. The sink is optional, and the offset
      // moves past the byte either way.
      Integer sensorContact = characteristic.getIntValue(17, 4);

      double v = 0.5 * ((byte) sensorContact.intValue() & 0xFF);

      if (heartRateSink != null) {
        heartRateSink.setValue((int) v);
      }
      offset = 5;
    }
    if (ph) {
      offset += 2;
    }
    if (ch) {
      // The crank fields, a UINT32 and a UINT16, are read but discarded; only the offset advances
      // by 6.
      characteristic.getIntValue(20, offset);
      characteristic.getIntValue(18, offset + 4);
      offset += 6;
    }
    if (wh) {
      // Two UINT16 values, revolutions then event time in 1/1024 s. handleCadenceData turns them
      // into revolutions per minute for speedSink, keeping its state in the base class's crank
      // fields.
      Integer wheelRevolutions = characteristic.getIntValue(18, offset);

      Integer lastWheelTime = characteristic.getIntValue(18, offset + 2);

      int cadence = wheelRevolutions.intValue();
      int v = lastWheelTime.intValue();

      handleCadenceData(speedSink, cadence, v);
      hasCrank = true;
    }
  }
}
