/*
 * Supplies the content of the add-sensor dialog and maps each configured sensor to the handler
 * that drives it. getProvider builds a title, an optional trailing composable and eight fixed
 * categories of sensor types. resolveState switches on the ordinal of the sensor's type and
 * returns a new handler on each call. Ordinals 38 to 40 are resolved at runtime through an
 * installed adapter app, and the kind of descriptor that app reports picks a Bluetooth, Bluetooth
 * LE or USB handler. Type ordinals that have no case throw a CodedException.
 */
package app.di;

import ant.sensors.AntSensorChannel;
import ant.sensors.AntSensorDevice;
import ant.sensors.AntSensorPage;
import ant.sensors.ChannelSettingsPage;
import ant.sensors.DeviceListPage;
import ant.sensors.TemperaturePage;
import app.bluetooth.device.AprsWaypointDevice;
import app.bluetooth.device.BluetoothGnssDevice;
import app.bluetooth.device.Bt3Device;
import app.bluetooth.device.ConnectionDevice;
import app.bluetooth.device.GnssTracker;
import app.bluetooth.device.HxmDevice;
import app.bluetooth.device.SicDevice;
import app.bluetooth.device.StonexDevice;
import app.bluetooth.device.ThreatsSensorA;
import app.bluetooth.device.ThreatsSensorB;
import app.bluetooth2.GattSensorAdapter;
import app.bluetooth3.SensorHandler;
import app.ble.BoschEbikeHandler;
import app.ble.CscSensor;
import app.ble.CyclingPowerCscHandler;
import app.ble.CyclingPowerDevice;
import app.ble.GarminVariaHandler;
import app.ble.GenericSensor;
import app.ble.GlrmDevice;
import app.ble.GlrmDeviceDriver;
import app.ble.GlrmTelemetryDevice;
import app.ble.HeartRateDevice;
import app.ble.QStarzGnssParser;
import app.ble.RscMeasurementParser;
import app.ble.ShimanoStepsHandler;
import app.ble.SpecializedSensor;
import app.context.AppContextHolder;
import app.device2.AdapterDescriptor;
import app.device2.BluetoothDescriptor;
import app.device2.BluetoothLeDescriptor;
import app.device2.ScreenState;
import app.device2.UsbDescriptor;
import app.dispatch20.PathUtils;
import app.errors.CodedException;
import app.layout.compose.ErrorReporter;
import app.locus.util2.LocusUtils;
import app.locus.util3.AppUtils;
import app.locus.util3.AdapterDiscovery;
import app.mapoverlay.ActionLambda3;
import app.net.NetworkDevice;
import app.sensor.SensorController;
import app.sensor.SensorType;
import app.sensor.dialog.CategoryItem;
import app.sensor.dialog.ConnectSensorDialogSetup;
import app.sensor.dialog.SensorItem;
import app.sensor3.UnavailableAdapter;
import app.ui6.AnnotatedText;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.usbstate.UsbSensorDevice;
import app.usbstate.UsbSerialSource;
import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import java.util.List;
import weltatra.android.locus.R;
import pedometer.StepCounter;

/**
 * Has no fields, so both methods build fresh objects on every call and a single instance can serve
 * any caller.
 */
public final class SensorDeviceProvider implements app.location.SensorSource {

    @Override
    public final ConnectSensorDialogSetup getProvider() {
        AnnotatedText title = new AnnotatedText(R.string.sen_add_new_device, new AnnotatedText[0], 0L, 252);

        androidx.compose.runtime.internal.ComposableLambda itemRight;
        // The trailing item is added only when the data store returns an item for this id; with
        // null, itemRight stays null and the dialog gets no trailing action.
        OptionalItem premium = LocusUtils.getDataStore().getDataSource().createManualItem(1117);
        if (premium != null) {
            // Wraps the item in a composable lambda, which the setup later receives as a Function2
            // taking a composer and change flags.
            androidx.compose.runtime.internal.ComposableLambda lambda = app.persistent3.ComposableLambdaFactory.instance(new ActionLambda3(premium, 2), true, -797428260);
            itemRight = lambda;
        } else {
            itemRight = null;
        }

        // Eight categories in fixed display order. The array length must equal the number of
        // entries filled below, because listOf would otherwise carry a null category.
        CategoryItem[] categories2 = new CategoryItem[8];
        categories2[0] = new CategoryItem(
                new AnnotatedText(R.string.sen_category_gps_devices, new AnnotatedText[0], 0L, 252),
                new ResourceImage(R.drawable.ic_gps_on, 6, null),
                kotlin.collections.CollectionsKt.listOf(new SensorItem[] {new SensorItem(SensorType.GPS_RECEIVER),
                        new SensorItem(SensorType.GPS_LOGGER),
                        new SensorItem(SensorType.GPS_TRACKER),
                        new SensorItem(SensorType.GPS_MODULE)})
        );

        categories2[1] = new CategoryItem(
                new AnnotatedText(R.string.sen_category_hrm, new AnnotatedText[0], 0L, 252),
                new ResourceImage(R.drawable.ic_symbol_heart, 6, null),
                kotlin.collections.CollectionsKt.listOf(new SensorItem[] {new SensorItem(SensorType.HEART_RATE_BELT),
                        new SensorItem(SensorType.HEART_RATE_MONITOR),
                        new SensorItem(SensorType.HEART_RATE_STRAP),
                        new SensorItem(SensorType.HEART_RATE_WATCH)})
        );

        // Bike radars form a category of one type, so listOf gets a single item instead of an
        // array.
        SensorType bikeRadar = SensorType.BIKE_RADAR;

        categories2[2] = new CategoryItem(
                new AnnotatedText(R.string.sen_category_bike_radars, new AnnotatedText[0], 0L, 252),
                new ResourceImage(R.drawable.ic_gnss_external, 6, null),
                kotlin.collections.CollectionsKt.listOf(new SensorItem(bikeRadar))
        );

        categories2[3] = new CategoryItem(
                new AnnotatedText(R.string.sen_category_bike_speed_cadence, new AnnotatedText[0], 0L, 252),
                new ResourceImage(R.drawable.ic_symbol_speed, 6, null),
                kotlin.collections.CollectionsKt.listOf(new SensorItem[] {new SensorItem(SensorType.SPEED_CADENCE_SENSOR),
                        new SensorItem(SensorType.SPEED_SENSOR),
                        new SensorItem(SensorType.CADENCE_SENSOR),
                        new SensorItem(SensorType.SPEED_CADENCE_COMBO)})
        );

        SensorType powerMeter = SensorType.POWER_METER;
        SensorType powerPedals = SensorType.POWER_PEDALS;
        categories2[4] = new CategoryItem(
                new AnnotatedText(R.string.sen_category_power_meters, new AnnotatedText[0], 0L, 252),
                new ResourceImage(R.drawable.ic_symbol_power, 6, null),
                kotlin.collections.CollectionsKt.listOf(new SensorItem[] {new SensorItem(powerMeter),
                        new SensorItem(powerPedals)})
        );

        categories2[5] = new CategoryItem(
                new AnnotatedText(R.string.sen_category_e_bikes, new AnnotatedText[0], 0L, 252),
                new ResourceImage(R.drawable.ic_type_ebike, 6, null),
                kotlin.collections.CollectionsKt.listOf(new SensorItem[] {new SensorItem(SensorType.E_BIKE_DRIVE),
                        new SensorItem(SensorType.E_BIKE_DISPLAY),
                        new SensorItem(SensorType.E_BIKE_MOTOR),
                        new SensorItem(SensorType.E_BIKE_BATTERY)})
        );

        SensorType thermometer = SensorType.THERMOMETER;
        SensorType antTemperature = SensorType.ANT_TEMPERATURE;
        categories2[6] = new CategoryItem(
                new AnnotatedText(R.string.sen_category_thermometers, new AnnotatedText[0], 0L, 252),
                new ResourceImage(R.drawable.ic_symbol_temperature, 6, null),
                kotlin.collections.CollectionsKt.listOf(new SensorItem[] {new SensorItem(thermometer),
                        new SensorItem(antTemperature)})
        );

        // Catch-all category. A sensor type that appears in no category here is never offered in
        // the add dialog.
        categories2[7] = new CategoryItem(
                new AnnotatedText(R.string.sen_category_others, new AnnotatedText[0], 0L, 252),
                new ResourceImage(R.drawable.ic_question_circle_outline, 6, null),
                kotlin.collections.CollectionsKt.listOf(new SensorItem[] {new SensorItem(SensorType.INTERNAL_PEDOMETER),
                        new SensorItem(SensorType.FOOT_POD),
                        new SensorItem(SensorType.STRIDE_SENSOR),
                        new SensorItem(SensorType.ENVIRONMENT_SENSOR),
                        new SensorItem(SensorType.BAROMETER),
                        new SensorItem(SensorType.GENERIC_SENSOR)})
        );

        // listOf over the array gives a fixed-size list in index order, backed by the array.
        List<CategoryItem> categoryList = kotlin.collections.CollectionsKt.listOf(categories2);
        // The composable is passed as a Function2; when no premium item exists, null passes
        // through unchanged.
        return new ConnectSensorDialogSetup(title, (kotlin.jvm.functions.Function2) itemRight, categoryList);
    }

    /**
     * Chooses the handler by the type's ordinal, so reordering or inserting SensorType constants
     * silently changes which handler each case builds. The case numbers must stay in step with the
     * enum's declaration order.
     */
    @Override
    public final SensorHandler resolveState(SensorController controller) {
        SensorInfo sensorInfo = controller.sensor;
        switch (sensorInfo.type.ordinal()) {
            // Ordinals 0 and 4 share AntSensorDevice, and 1 and 2 share AntSensorPage; the second
            // constructor argument tells the variants apart.
            case 0: return new AntSensorDevice(controller, 0);
            case 1: return new AntSensorPage(controller, 0);
            case 2: return new AntSensorPage(controller, 1);
            case 3: return new AntSensorChannel(controller);
            case 4: return new AntSensorDevice(controller, 1);
            case 5: return new ChannelSettingsPage(controller);
            case 6: return new DeviceListPage(controller);
            case 7: return new TemperaturePage(controller);
            case 8: return new AprsWaypointDevice(controller);
            case 9: return new Bt3Device(controller);
            case 10: return new HxmDevice(controller);
            case 11: return new ConnectionDevice(controller);
            // Three ordinals share one tracker handler.
            case 12: case 13: case 16: return new GnssTracker(controller);
            case 14: return new SicDevice(controller);
            case 15: return new StonexDevice(controller);
            case 19: return new ThreatsSensorA(controller);
            case 20: return new ThreatsSensorB(controller);
            case 21: return new GarminVariaHandler(controller);
            case 22: return new BoschEbikeHandler(controller);
            case 23: return new RscMeasurementParser(controller);
            case 24: return new ShimanoStepsHandler(controller);
            case 25: return new CyclingPowerCscHandler(controller);
            case 26: return new SpecializedSensor(controller);
            case 27: return new GenericSensor(controller);
            case 28: return new GlrmDevice(controller);
            case 29: return new QStarzGnssParser(controller);
            case 30: return new HeartRateDevice(controller);
            case 31: return new GlrmDeviceDriver(controller);
            case 32: return new CyclingPowerDevice(controller);
            case 33: return new CscSensor(controller);
            case 34: return new GlrmTelemetryDevice(controller);
            case 35: return new StepCounter(controller);
            case 36: return new NetworkDevice(controller);
            case 37: return new UsbSensorDevice(controller);
            // All three ordinals go through adapter lookup. Here the descriptor's class, not the
            // ordinal, decides the handler.
            case 38:
            case 39:
            case 40: {
                // Sensor served by an external adapter app, identified by its package and device type id.
                ILogger log = LoggerDefault.INSTANCE;
                // Missing parameters become empty strings, so the blank check below treats null,
                // empty and whitespace-only values alike.
                String pkg = sensorInfo.getParameter("adapterPackage");
                if (pkg == null) pkg = "";
                String typeId = sensorInfo.getParameter("adapterDeviceTypeId");
                if (typeId == null) typeId = "";
                // Either value blank means the adapter cannot be identified. For example, a
                // package with no device type id gives a typeId of "", which is blank. The sensor
                // then gets an UnavailableAdapter instead of an exception.
                if (kotlin.text.StringsKt.isBlank(pkg)
                        || kotlin.text.StringsKt.isBlank(typeId)) {
                    // Warnings are written only when the CORE category's minimum level is at most
                    // 5. Logger.instance takes precedence over the default logger when it is set.
                    if (LogCategory.CORE.minPriority.level <= 5) {
                        ILogger current = Logger.current;
                        (current != null ? current : log).warn(Logger.buildTag(LogCategory.CORE, null),
                                PathUtils.concat("adapter sensor missing required params: pkg='",
                                        pkg, "', deviceTypeId='", typeId, "'"), null);
                    }
                    return new UnavailableAdapter(controller);
                }
                // Searches the installed adapters through the application context; a null pair
                // means no adapter matched this package and type id.
                kotlin.Pair hit = AdapterDiscovery.findAdapterDevice(AppContextHolder.getApp(), pkg, typeId);
                // A failed lookup is handled softly as well: a warning when the level allows it,
                // then an UnavailableAdapter.
                if (hit == null) {
                    if (LogCategory.CORE.minPriority.level <= 5) {
                        ILogger current = Logger.current;
                        (current != null ? current : log).warn(Logger.buildTag(LogCategory.CORE, null),
                                PathUtils.concat("Adapter '", pkg, "' / deviceType '", typeId, "' not resolvable — uninstalled, apiVersion mismatch, or type removed?"), null);
                    }
                    return new UnavailableAdapter(controller);
                }
                // The first element of the pair describes the adapter and the second the device.
                // The device descriptor's runtime class selects the handler below.
                AdapterDescriptor adapterDescriptor = (AdapterDescriptor) hit.getFirst();
                ScreenState descriptor = (ScreenState) hit.getSecond();
                // Each adapter-backed handler gets the controller together with both the adapter
                // and device descriptors.
                if (descriptor instanceof BluetoothDescriptor) return new BluetoothGnssDevice(controller, adapterDescriptor, (BluetoothDescriptor) descriptor);
                if (descriptor instanceof BluetoothLeDescriptor) return new GattSensorAdapter(controller, adapterDescriptor, (BluetoothLeDescriptor) descriptor);
                if (descriptor instanceof UsbDescriptor) return new UsbSerialSource(controller, adapterDescriptor, (UsbDescriptor) descriptor);
                // A descriptor of any other class is reported through ErrorReporter and the method
                // returns null, so the caller gets no handler in that case.
                ErrorReporter.reportUnreachable();
                return null;
            }
            default:
                // Ordinals with no case land here, including 17, 18 and any value above 40.
                // sneakyThrow throws by itself; the throw keyword only lets the compiler treat
                // this branch as ending.
                throw sneakyThrow(new CodedException("Unknown type " + sensorInfo.type, 13));
        }
    }

    // CodedException is a checked exception here, while resolveState declares none; this rethrows
    // it unchanged (the unchecked cast is erased).
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
