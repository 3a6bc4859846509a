/*
 * Sets up one ANT+ cycling sensor page whose behaviour depends on the integer variant. Variant 1
 * registers as a bike speed sensor and every other value registers as a bike power sensor. The
 * constructor builds the two value fields for that variant, and getFields returns them followed by
 * the inherited baseField. createConnection opens the plugin access request, and its result and
 * error callbacks are MultiActionListener objects bound to this page. Title and subtitle come from
 * the ANT plugin's missing-dependency name and package name in every variant.
 */
package ant.sensors;

import app.base.BaseApplication;
import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.MeasureSensor;
import app.bluetooth3.SensorValue;
import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;
import app.dispatch20.MultiActionListener;
import app.sensor.SensorController;
import app.sensor.SensorType;

public final class AntSensorPage extends AntSensorBase {

    /**
     * Chooses the sensor type, the concrete field classes and the connection path. The constructor
     * has a dedicated case only for 1, and the other methods have one only for 0; every other
     * value follows the default branches.
     */
    public final int variant;
    /**
     * The concrete class depends on variant, and getFields casts it back, so changing an
     * assignment in the constructor means changing the matching cast in getFields.
     */
    public final SensorValue firstSensor;
    public final SensorValue secondSensor;

    public AntSensorPage(SensorController sensor, int variant) {
        // The super call must come first, so the sensor type is picked inline from variant: 1
        // gives ANT_BIKE_SPEED, while 0 or 5 give ANT_BIKE_POWER.
        super(variant == 1 ? SensorType.ANT_BIKE_SPEED : SensorType.ANT_BIKE_POWER, sensor);
        this.variant = variant;

        switch (variant) {
            case 1:
                firstSensor = new ConfiguredSensor(3, 7);
                secondSensor = new MeasureSensor(true, 2);
                break;

            default:
                firstSensor = new MeasureSensor(15);
                secondSensor = new ConfiguredSensor(false, 2);
                break;
        }
    }

    @Override
    public final String getTitle() {
        switch (variant) {
            case 0:
                String title = com.dsi.ant.plugins.AntPluginPcc.getMissingDependencyName();
                // getClass() throws NullPointerException if the plugin returns null, so a null
                // title never reaches the caller.
                title.getClass();
                return title;

            default:
                String emp = com.dsi.ant.plugins.AntPluginPcc.getMissingDependencyName();
                emp.getClass();
                return emp;
        }
    }

    @Override
    public final String getSubtitle() {
        switch (variant) {
            case 0:
                String subtitle = com.dsi.ant.plugins.AntPluginPcc.getMissingDependencyPackageName();
                // Same null check as in getTitle, applied to the package name.
                subtitle.getClass();
                return subtitle;

            default:
                String emp = com.dsi.ant.plugins.AntPluginPcc.getMissingDependencyPackageName();
                emp.getClass();
                return emp;
        }
    }

    @Override
    public final com.dsi.ant.plugins.PccReleaseHandle createConnection() {
        switch (this.variant) {
            case 0: {
                // The result listener gets id 27 here and 28 in the default branch, while the
                // error listener uses 25 in both; each MultiActionListener is bound to this page.
                MultiActionListener callback = new MultiActionListener(this, 27);
                SensorController sensor = this.controller;
                com.dsi.ant.plugins.PccReleaseHandle connection;

                // no device id known yet, let the user pick the device
                if (kotlin.text.StringsKt.isBlank(sensor.sensor.deviceId)) {
                    BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                    BaseApplication app = AppContextHolder.getApp();

                    MultiActionListener errorCallback = new MultiActionListener(this, 25);
                    connection = com.dsi.ant.plugins.AntPluginPcc.requestAccess(activity, app, new app.zalreto.BikePowerService(), callback, errorCallback);
                } else {
                    BaseApplication app = AppContextHolder.getApp();

                    // Reached only with a non-blank id. A non-numeric id such as "A1" makes
                    // parseInt throw NumberFormatException instead of falling back to the device
                    // picker.
                    int deviceNumber = Integer.parseInt(sensor.sensor.deviceId);
                    MultiActionListener errorCallback = new MultiActionListener(this, 25);
                    connection = com.dsi.ant.plugins.AntPluginPcc.requestAccess(app, deviceNumber, new app.zalreto.BikePowerService(), callback, errorCallback);
                }

                return connection;
            }

            default: {
                MultiActionListener callback = new MultiActionListener(this, 28);
                SensorController sensor = this.controller;

                // Unlike the power branch, an unparseable id does not throw here: toIntOrNull
                // yields null, which is mapped to 0 below, so "" and "abc" both end as device
                // number 0.
                Integer id = kotlin.text.StringsKt.toIntOrNull(sensor.sensor.deviceId);
                int deviceNumber = 0;

                if (id == null) {
                    deviceNumber = 0;
                }
                else {
                    deviceNumber = id.intValue();
                }

                com.dsi.ant.plugins.PccReleaseHandle connection;
                // Device number 0 takes the activity-based overload, so a stored "0" behaves like
                // no id at all. For example, deviceId "4711" parses to 4711 and takes the direct
                // overload, which also receives the fixed 0 and false arguments.
                if (deviceNumber == 0) {
                    connection = com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc.requestAccess(AppContextHolder.getCurrentActivity(), AppContextHolder.getApp(), false, callback, new MultiActionListener(this, 25));
                } else {
                    connection = com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc.requestAccess(AppContextHolder.getApp(), deviceNumber, 0, false, callback, new MultiActionListener(this, 25));
                }

                return connection;
            }
        }
    }

    @Override
    public final SensorValue[] getFields() {
        switch (this.variant) {
            case 0:
                // The casts match what the constructor stored for variant 0 (MeasureSensor first)
                // and variant 1 (ConfiguredSensor first), and the inherited baseField always comes
                // last.
                return new SensorValue[] {(MeasureSensor) this.firstSensor, (ConfiguredSensor) this.secondSensor, this.baseField};

            default:
                return new SensorValue[] {(ConfiguredSensor) this.firstSensor, (MeasureSensor) this.secondSensor, this.baseField};
        }
    }
}
