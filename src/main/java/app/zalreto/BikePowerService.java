/*
 * Turns event messages from a plugin bike-power service into sensor updates. d() names the service
 * component to bind, and g() dispatches on arg1: 201 sends instantaneous power to powerListener,
 * 203 sends instantaneous cadence to cadenceListener, 202 and 204 to 217 are dropped, and any
 * other code goes to the superclass. Each update sets the holder's sensor value and then calls
 * release on its handler.
 */
package app.zalreto;

import android.content.ComponentName;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;

import ant.sensors.CadenceSensorHolder;

import app.bluetooth3.MeasureSensor;
import app.bluetooth3.SensorHandler;
import app.bluetooth3.SensorValue;


public final class BikePowerService
        extends com.dsi.ant.plugins.antplus.pcc.AntPlusCommonPcc {
    /**
     * Receives power readings; while it is null, power events are ignored.
     */
    public CadenceSensorHolder powerListener;
    /**
     * Receives cadence readings; while it is null, cadence events are ignored.
     */
    public CadenceSensorHolder cadenceListener;

    public BikePowerService() {
        // The Handler is built and discarded, so this constructor must run on a thread that has a
        // Looper, or Handler throws.
        new Handler();
    }

    @Override
    public final Intent d() {
        Intent intent = new Intent();
        // Explicit component intent; the package and class strings must match the installed plugin
        // service exactly for binding to find it.
        intent.setComponent(new ComponentName("com.dsi.ant.plugins.zalreto", "com.dsi.ant.plugins.zalreto.bikepower.BikePowerService"));
        return intent;
    }

    @Override
    public final int c() {
        return 10800;
    }

    @Override
    public final void g(Message message) {
        switch (message.arg1) {
            case 201: {
                if (this.powerListener == null) {
                    return;
                }
                // Only instantaneous power reaches the listener; the timestamp, flags, event count
                // and accumulated power are read and their values dropped.
                BaseBundle bundle = message.getData();
                bundle.getLong("long_EstTimestamp");
                bundle.getLong("long_EventFlags");
                bundle.getLong("long_powerOnlyUpdateEventCount");
                int power = bundle.getInt("int_instantaneousPower");
                bundle.getLong("long_accumulatedPower");
                CadenceSensorHolder callbackDispatcher = this.powerListener;
                SensorValue sensorBase = callbackDispatcher.sensorValue;
                SensorHandler sensorHandlerImpl = callbackDispatcher.sensorHandler;
                sensorBase.setValue(power);
                // release is called once for every power event that has a listener.
                sensorHandlerImpl.release();
                return;
            }
            case 203: {
                if (this.cadenceListener == null) {
                    // Breaking out of the switch skips the superclass, just like returning, so
                    // cadence events without a listener are dropped.
                    break;
                }
                BaseBundle bundle = message.getData();
                bundle.getLong("long_EstTimestamp");
                bundle.getLong("long_EventFlags");
                // The data source code is read but not passed on; cadence is sent whatever its
                // source.
                int dataSourceCode = bundle.getInt("int_dataSource");
                int cadence = bundle.getInt("int_instantaneousCadence");
                CadenceSensorHolder cadenceSensorHolder = this.cadenceListener;
                SensorValue sensorIntValue = cadenceSensorHolder.sensorValue;
                SensorHandler sensorHandlerImpl = cadenceSensorHolder.sensorHandler;
                sensorIntValue.setValue(cadence);
                sensorHandlerImpl.release();
                return;
            }
            // These codes are taken here and dropped so they never reach the superclass handler.
            case 202:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217: {
                break;
            }
            default: {
                // Only codes outside 201 to 217 get the superclass's common handling.
                super.g(message);
            }
        }
    }

}
