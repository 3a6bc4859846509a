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

public final class ChannelSettingsPage extends AntSensorBase {

    public final ConfiguredSensor channelId = new ConfiguredSensor(2, 7);
    public final ConfiguredSensor deviceType = new ConfiguredSensor(false, 2);
    public final MeasureSensor transmission = new MeasureSensor(true, 2);
    public final ConfiguredSensor searchTimeout = new ConfiguredSensor('\u0000', 8);

    public ChannelSettingsPage(SensorController sensor) {
        super(SensorType.ANT_STRIDE, sensor);
    }

    @Override
    public final String getTitle() {
        String title = com.dsi.ant.plugins.AntPluginPcc.getMissingDependencyName();
        title.getClass();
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
        ChannelConfigCallback callback = new ChannelConfigCallback(this);
        SensorController sensor = this.controller;

        com.dsi.ant.plugins.PccReleaseHandle connection;

        // no device id known yet, let the user pick the device
        if (kotlin.text.StringsKt.isBlank(sensor.sensor.deviceId)) {
            BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
            BaseApplication app = AppContextHolder.getApp();

            MultiActionListener errorCallback = new MultiActionListener(this, 25);

            connection = com.dsi.ant.plugins.AntPluginPcc.requestAccess(activity, app, new app.zalreto.StrideSdmService(), callback, errorCallback);
        } else {
            BaseApplication app = AppContextHolder.getApp();

            int deviceNumber = Integer.parseInt(sensor.sensor.deviceId);

            MultiActionListener errorCallback = new MultiActionListener(this, 25);
            connection = com.dsi.ant.plugins.AntPluginPcc.requestAccess(app, deviceNumber, new app.zalreto.StrideSdmService(), callback, errorCallback);
        }

        return connection;
    }

    @Override
    public final SensorValue[] getFields() {

        ConfiguredSensor baseField = this.baseField;

        return new SensorValue[]{this.deviceType, this.channelId, this.searchTimeout, this.transmission, baseField};

    }
}
