package com.dradenia.android.sensors.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.dradenia.android.sensors.R
import com.dradenia.android.sensors.view.DeviceChooser
import o.BtSensor
import o.AppEvents
import o.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Abstract implementation of manager for available Bluetooth devices.
 */
abstract class BtDeviceChooser : DeviceChooser() {

    /**
     * Ask user to enable Bluetooth if adapter is not enabled.
     */
    override fun requestBluetoothEnable() {
        // call super
        super.requestBluetoothEnable()

        // check if adapter is not enabled
        if (!BtSensor.btAdapter.isEnabled) {
            // enable Bluetooth
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

            // request code is checked again in onEvent()
            val act = requireActivity()
            // The request code 31000 must match the value tested in onEvent(). If only one of them
            // changes, the view is never refreshed after the user answers the enable prompt.
            act.startActivityForResult(enableBtIntent, 31000)
        }
    }

    /**
     * Update status view by state of Bluetooth adapter.
     */
    override fun updateView() {
        // check state of Bt adapter
        if (BtSensor.btAdapter.isEnabled) {
            // adapter is enabled
            statusView().setText(R.string.searching)
            ViewUtils.hide(statusView())

            // start discovery of devices
            startDiscovery()
        } else {
            // adapter is not enabled
            statusView().setText(R.string.sen_bluetooth_not_enabled)
            ViewUtils.show(statusView())
        }
    }

    /**
     * Called with result of activity started via [startActivityForResult] method.
     * @param event event called
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.ActivityResultEvent) {
        // check type
        if (event.requestCode() == 31000) {
            // The result code is not checked, so the adapter state is read again. If the user
            // enabled Bluetooth, discovery starts now; if the user refused, the not-enabled text
            // stays.
            updateView()
        }
    }

    /**
     * Start discovery for available Bluetooth devices.
     */
    abstract fun startDiscovery()
}
