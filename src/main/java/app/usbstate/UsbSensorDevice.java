/*
 * USB serial sensor whose incoming data is parsed as NMEA text. Its I/O manager runs in text mode
 * and feeds the DeviceListenerAdapter helper, whose primary and secondary values serve as the GNSS
 * status and location handlers.
 */
package app.usbstate;

import android.hardware.usb.UsbDeviceConnection;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import app.bluetooth.device.DeviceListenerAdapter;

import holder.SensorHolder;

import app.coroutines2.CoroutineTaskRunner;

import app.sensor.SensorController;

import app.bluetooth3.MeasureSensor;
import app.bluetooth3.SensorValue;

import tracking.TrackState;
import tracking.TrackerCallback;

import app.error.ErrorInfo;

import usbio.UsbIoManager;

public final class UsbSensorDevice extends UsbSerialSensor implements TrackerCallback {
   public final DeviceListenerAdapter helper;

   public UsbSensorDevice(SensorController sensorController) {
      super(sensorController);
      this.helper = new DeviceListenerAdapter(this, 4);
   }

   @Override
   public final UsbIoManager createIoManager(UsbDeviceConnection connection, UsbSerialDriver driver, UsbSerialPort port) {
      // Mode 1 selects the text path in UsbReadListener, which trims each chunk and passes it to
      // the helper's NMEA listener.
      return new UsbReadListener(this, port, 1);
   }

   @Override
   public final MeasureSensor gnssStatusValue() {
      return (MeasureSensor)this.helper.primary;
   }

   @Override
   public final MeasureSensor locationValue() {
      return (MeasureSensor)this.helper.secondary;
   }

   @Override
   public final TrackState getTrackState() {
      return null;
   }

   @Override
   public final boolean isActive() {
      // Reported active whatever the state of the port.
      return true;
   }

   @Override
   public final void onConnectionClosed() {
   }

   @Override
   public final ErrorInfo write(byte[] data, kotlin.coroutines.Continuation runner) {
      // The continuation is not used; the write runs at once, with a 5000 ms timeout.
      return UsbSerialSensor.writeData(this, data);
   }

   @Override
   public final SensorValue[] createHandlers() {
      SensorHolder val4 = this.helper;
      // The handler array lists location first and GNSS status second.
      return new SensorValue[]{(MeasureSensor)val4.secondary, (MeasureSensor)val4.primary};
   }
}
