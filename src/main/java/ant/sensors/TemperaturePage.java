/*
 * Defines an ANT_TEMPERATURE sensor page that shows three ConfiguredSensor fields: a page-info
 * value and minimum and maximum entries labelled with string resources. createConnection opens an
 * EnvironmentService access request. It uses the user-pick overload when no device id is stored
 * and the device-number overload otherwise, and PageConfigCallback then handles the result. Title
 * and subtitle come from the plugin's missing-dependency name and package name.
 */
package ant.sensors;

import weltatra.android.locus.R;

import app.base.BaseApplication;
import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.SensorValue;
import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;
import app.dispatch20.MultiActionListener;
import app.sensor.SensorController;
import app.sensor.SensorType;

public final class TemperaturePage extends AntSensorBase {
    public final ConfiguredSensor pageInfo = new ConfiguredSensor(7, 9);
    public final ConfiguredSensor minLabel;
    public final ConfiguredSensor maxLabel;

    public TemperaturePage(SensorController sensor) {
        super(SensorType.ANT_TEMPERATURE, sensor);
        // Both labels take R.string ids and pass false for their two flags.
        this.minLabel = new ConfiguredSensor(R.string.sen_temperature_min, false, false);
        this.maxLabel = new ConfiguredSensor(R.string.sen_temperature_max, false, false);
    }

    @Override
    public final String getTitle() {
        String title = com.dsi.ant.plugins.AntPluginPcc.getMissingDependencyName();
        title.getClass();
        // getClass() raises NullPointerException if the plugin returns null.
        return title;
    }

    @Override
    public final String getSubtitle() {
        String subtitle = com.dsi.ant.plugins.AntPluginPcc.getMissingDependencyPackageName();
        subtitle.getClass();
        return subtitle;
    }

    @Override
    public final com.dsi.ant.plugins.PccReleaseHandle createConnection() {
        PageConfigCallback callback = new PageConfigCallback(this);
        SensorController sensor = this.controller;

        com.dsi.ant.plugins.PccReleaseHandle connection;

        // no device id known yet, let the user pick the device
        if (kotlin.text.StringsKt.isBlank(sensor.sensor.deviceId)) {
            BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
            BaseApplication app = AppContextHolder.getApp();

            MultiActionListener errorCallback = new MultiActionListener(this, 25);

            connection = com.dsi.ant.plugins.AntPluginPcc.requestAccess(activity, app, new app.zalreto.EnvironmentService(), callback, errorCallback);
        } else {
            BaseApplication app = AppContextHolder.getApp();

            // Only non-blank ids reach this line; a value such as "12a" throws
            // NumberFormatException rather than falling back to the user pick.
            int deviceNumber = Integer.parseInt(sensor.sensor.deviceId);

            MultiActionListener errorCallback = new MultiActionListener(this, 25);
            connection = com.dsi.ant.plugins.AntPluginPcc.requestAccess(app, deviceNumber, new app.zalreto.EnvironmentService(), callback, errorCallback);
        }

        return connection;

    }

    @Override
    public final SensorValue[] getFields() {
        // Rows appear in this order, and unlike the stride and cycling pages the inherited
        // baseField is not added.
        return new SensorValue[]{this.pageInfo, this.minLabel, this.maxLabel};
    }
}
