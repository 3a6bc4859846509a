/*
 * Defines the page for the ANT_GEOCACHE sensor type, which shows no value fields and reports
 * supportsDeviceList as true. createConnection requests plugin access for device number 0 with a
 * GeocacheService whose geocacheHolder is a DeviceListCallback, and a second DeviceListCallback
 * receives the access result. Title and subtitle come from the plugin's missing-dependency name
 * and package name.
 */
package ant.sensors;

import android.os.Bundle;

import app.base.BaseApplication;
import app.bluetooth3.SensorValue;
import app.context.AppContextHolder;
import app.dispatch20.MultiActionListener;
import app.sensor.SensorController;
import app.sensor.SensorType;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public final class DeviceListPage extends AntSensorBase {
    public final ArrayList devices = new ArrayList<>();

    public DeviceListPage(SensorController sensor) {
        super(SensorType.ANT_GEOCACHE, sensor);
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
        DeviceListCallback callback = new DeviceListCallback(this);
        // This second instance is stored on the service as geocacheHolder, while callback above is
        // passed to requestAccess as the access-result receiver.
        DeviceListCallback listCallback = new DeviceListCallback(this);

        BaseApplication app = AppContextHolder.getApp();
        MultiActionListener stateCallback = new MultiActionListener(this, 25);
        Bundle params = new Bundle();
        params.putInt("int_RequestAccessMode", 300);

        app.zalreto.GeocacheService geocache = new app.zalreto.GeocacheService();

        new Semaphore(1);
        geocache.geocacheHolder = listCallback;
        // The ANT+ plugin stand-in has no list-access mode (params): device number 0 asks for any
        // device, and the device list then comes through DeviceListCallback.
        return com.dsi.ant.plugins.AntPluginPcc.requestAccess(app, 0, geocache, callback, stateCallback);
    }

    @Override
    public final SensorValue[] getFields() {
        // Returns an empty array, so this page contributes no value rows, not even the inherited
        // baseField.
        return new SensorValue[0];
    }

    @Override
    public final boolean supportsDeviceList() {
        return true;
    }
}
