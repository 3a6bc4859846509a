/*
 * Deferred click action for the sensor-connect dialog, run through invoke(), where index picks the
 * behavior. Index 0 opens a category: the current root is appended to the view model's items list
 * and the chosen category becomes state. Any other index handles a chosen adapter device type. It
 * logs the choice, opens the matching device chooser with the adapter's package and device type id
 * in its arguments, and then dismisses this dialog.
 */
package app.sensor.dialog;

import android.os.Bundle;

import app.bluetooth.BondedDeviceChooserFragment;
import app.bluetooth2.DeviceChooserFragment;
import app.camera4.CameraUtils;
import app.device2.BluetoothDescriptor;
import app.device2.BluetoothLeDescriptor;
import app.device2.ScreenState;
import app.device2.UsbDescriptor;
import app.geocaching2.GeocachingUtils;
import app.layout.compose.ErrorReporter;
import app.logging.LogCategories;
import app.sensor.ConnectionType;
import app.sensor.SensorType;
import app.usbstate.UsbDeviceChooser;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Unit;

import androidx.fragment.app.FragmentActivity;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SelectAdapterTask implements kotlin.jvm.functions.Function0 {

    /**
     * Behavior selector: 0 requires item to be a CategoryItem and any other value requires an
     * AdapterDeviceItem; a mismatch makes the cast in invoke throw ClassCastException.
     */
    public final int index;
    public final ConnectSensorFragment fragment;
    public final ConnectSensorItem item;

    public SelectAdapterTask(ConnectSensorFragment fragment, ConnectSensorItem item, int i) {
        this.index = i;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                ConnectSensorFragment connectSensorFragment = this.fragment;
                ConnectSensorItem connectSensorItem = this.item;
                // The fragment's createViewModel() supplies the ConnectSensorViewModel whose state
                // and items are changed here.
                ConnectSensorViewModel viewModel = connectSensorFragment.createViewModel();
                CategoryItem selected = (CategoryItem) connectSensorItem;
                MutableStateFlow mutableStateFlow = viewModel.state;
                CategoryItem previous = (CategoryItem) mutableStateFlow.getValue();
                // Saving must come before setValue, otherwise the category being left would
                // already be overwritten in state.
                viewModel.items.add(previous);
                mutableStateFlow.setValue(selected);
                return Unit.INSTANCE;
            default:
                ConnectSensorFragment fragment = this.fragment;
                AdapterDeviceItem adapterDeviceItem = (AdapterDeviceItem) this.item;
                LogCategory logCategory = LogCategories.sensors;
                // The info line is built only when the sensors category's minimum priority is at
                // most 4.
                if (logCategory.minLevel.priority <= 4) {
                    ILogger instance = Logger.instance;
                    ILogger logger = instance == null ? LoggerDefault.INSTANCE : instance;
                    String logTag = Logger.buildTag(logCategory, null);
                    String adapterId = adapterDeviceItem.adapter.getId();
                    String title = adapterDeviceItem.deviceType.getTitle();
                    ConnectionType category = adapterDeviceItem.deviceType.getCategory();
                    // The message holds the adapter id, a slash, the device type title and then
                    // its connection type.
                    logger.info(logTag, CameraUtils.builderOfFive("User selected adapter device: ", adapterId, " / ", title, " connectionType=").append(category).toString());
                }
                String packageName = adapterDeviceItem.adapter.getPackageName();
                ScreenState deviceType = adapterDeviceItem.deviceType;
                // The chooser is picked by descriptor class, and each branch puts a different
                // adapter id under sensorTypeId. BluetoothDescriptor gets BT3_ADAPTER with the
                // bonded-device chooser, BluetoothLeDescriptor gets BT4_ADAPTER and UsbDescriptor
                // gets USB_ADAPTER.
                if (deviceType instanceof BluetoothDescriptor) {
                    FragmentActivity host = fragment.requireActivity();
                    String deviceTypeId = ((BluetoothDescriptor) deviceType).getId();
                    String tag = "DIALOG_TAG_CHOOSE_BT_BONDED_DEVICE";
                    androidx.fragment.app.DialogFragment dialog = new BondedDeviceChooserFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("sensorTypeId", SensorType.BT3_ADAPTER.id);
                    bundle.putString("adapterPackage", packageName);
                    bundle.putString("adapterDeviceTypeId", deviceTypeId);
                    dialog.setArguments(bundle);
                    GeocachingUtils.showFragment(host, dialog, tag);
                } else if (deviceType instanceof BluetoothLeDescriptor) {
                    FragmentActivity host = fragment.requireActivity();
                    BluetoothLeDescriptor descriptor = (BluetoothLeDescriptor) deviceType;
                    String deviceTypeId = descriptor.id;
                    String namePrefix = descriptor.scanFilter;
                    String serviceUuid = descriptor.scanServiceUuid;
                    String tag = "DIALOG_TAG_CHOOSE_BT4_DEVICE";
                    androidx.fragment.app.DialogFragment dialog = new DeviceChooserFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putLong("sensorTypeId", SensorType.BT4_ADAPTER.id);
                    bundle2.putString("adapterPackage", packageName);
                    bundle2.putString("adapterDeviceTypeId", deviceTypeId);
                    // The scan settings go into the bundle only when the descriptor has them, so a
                    // Bundle.getString on these keys yields null when they are absent.
                    if (namePrefix != null) {
                        bundle2.putString("adapterScanFilterNamePrefix", namePrefix);
                    }
                    if (serviceUuid != null) {
                        bundle2.putString("adapterScanServiceUuid", serviceUuid);
                    }
                    dialog.setArguments(bundle2);
                    GeocachingUtils.showFragment(host, dialog, tag);
                } else {
                    // Any other descriptor type reports unreachable and returns null, without
                    // showing a chooser or dismissing this dialog.
                    if (!(deviceType instanceof UsbDescriptor)) {
                        ErrorReporter.unreachable();
                        return null;
                    }
                    FragmentActivity host = fragment.requireActivity();
                    String deviceTypeId = ((UsbDescriptor) deviceType).getId();
                    String tag = "DIALOG_TAG_CHOOSE_USB_DEVICE";
                    androidx.fragment.app.DialogFragment dialog = new UsbDeviceChooser();
                    Bundle bundle3 = new Bundle();
                    bundle3.putLong("sensorTypeId", SensorType.USB_ADAPTER.id);
                    bundle3.putString("adapterPackage", packageName);
                    bundle3.putString("adapterDeviceTypeId", deviceTypeId);
                    dialog.setArguments(bundle3);
                    GeocachingUtils.showFragment(host, dialog, tag);
                }
                // Runs only after one of the three choosers was shown through the host activity
                // fetched above.
                fragment.dismiss();
                return Unit.INSTANCE;
        }
    }
}
