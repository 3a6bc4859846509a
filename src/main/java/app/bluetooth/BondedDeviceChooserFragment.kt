/*
 * Lists the adapter's bonded devices as rows for the sensor type this chooser was opened for, with
 * devices whose names match the type's hints first. Each row carries its BluetoothDevice as
 * payload, which the click listener posts on the event bus before closing. An empty result shows a
 * hint to pair the device in settings instead.
 */
package app.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import app.coroutine.AppUtils.getBluetoothAdapter
import app.context.ResourceUtils
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listing.setItems
import app.listing.ItemClickListener
import app.bluetooth3.OnBtSensorPicked
import org.greenrobot.eventbus.EventBus
import app.logging.LogCategories
import app.sensor.SensorType
import app.ui4.AnalyticsParams
import app.views.ViewUtils
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R

class BondedDeviceChooserFragment : BluetoothChooserFragment() {

    /**
     * Rebuilt from scratch on each loadDevices call, which can run again on every ConnectionEvent.
     */
    val deviceItems = arrayListOf<ListItemParams>()

    @SuppressLint("MissingPermission")
    override fun loadDevices() {
        // clear collection
        deviceItems.clear()

        // load bonded devices
        val bondedDevices = try {
            // A null set is treated as no bonded devices.
            getBluetoothAdapter().bondedDevices ?: emptySet<BluetoothDevice>()
        } catch (e: Exception) {
            val category = LogCategories.sensors
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a)
                    .d(Logger.a(category, null), "bondedDeviceItems()", e)
            }
            // A failed read also yields an empty set, which ends in the pair-in-settings message.
            setOf<BluetoothDevice>()
        }

        // find all possible hints
        val hints = if (sensorTypeId == SensorType.EBIKE.dbId) {
            // Only the e-bike type has hints; for any other type no device is hinted, and the
            // stable sort keeps the bonded order.
            listOf("ebike", "smart system", "bosch")
        } else {
            listOf()
        }

        // map all devices to pairs first
        val pairs = bondedDevices.map { it to it.name }

        // get count of device with hints
        val hasHints = pairs.count { pair ->
            val deviceName = pair.second
            // Matching is a case-insensitive substring search, and a device with a null name never
            // matches.
            hints.any { hint ->
                deviceName?.contains(hint, true) == true
            }
        }
        val category = LogCategories.sensors
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a)
                .b(Logger.a(category, null),
                    "bondedDeviceItems(), bonded: ${bondedDevices.size}, hinted: $hasHints", null)
        }

        // fill all list items
        val sen = SensorType.entries.first { it.dbId == sensorTypeId }
        // Every row gets the sensor type's name as its subtitle; first throws if sensorTypeId
        // matches no entry.
        val subtitle = sen.strings.name

        // fill devices, devices matching any hint go first
        deviceItems.addAll(pairs
            .sortedWith(Comparator { first, second ->
                val firstHinted = hints.any { first.second?.contains(it, true) == true }
                val secondHinted = hints.any { second.second?.contains(it, true) == true }
                // Booleans order false before true, so comparing second to first puts hinted
                // devices ahead: a hinted first against an unhinted second gives -1. The sort is
                // stable, so the order within each group is kept.
                secondHinted.compareTo(firstHinted)
            })
            .map { pair ->
                ListItemParams(0L).apply {
                    // Devices without a name show the unknown-device string; the address goes in
                    // the summary.
                    title = pair.second ?: ResourceUtils.getStringRes(R.string.unknown_device)
                    this.subtitle = subtitle
                    summary = pair.first.address
                    payload = pair.first
                }
            })

        // add devices to adapter and provide callback
        ListBuilder(requireActivity()) {
            setItems(deviceItems, this@BondedDeviceChooserFragment)
            // A picked device goes to the sensor manager on the event bus, with the sensor type this
            // chooser was opened for, and the chooser closes.
            clickListener = ItemClickListener { _, item, _ ->
                val device = item.payload as? BluetoothDevice
                // Clicks that arrive after the fragment is detached are ignored.
                if (device != null && isAdded) {
                    EventBus.getDefault().post(
                        OnBtSensorPicked(device.address, device.name, sensorTypeId, null, null)
                    )
                    dismiss()
                }
            }
        }
            .configure(rv)

        // show info about bonded state
        if (deviceItems.isEmpty()) {
            ViewUtils.show(titleView, null)
            titleView.setText(R.string.sen_device_pair_in_settings)
        } else {
            ViewUtils.hide(titleView, null)
        }
    }

    override fun getState(): AnalyticsParams =
        AnalyticsParams(
            "BT bonded device chooser",
            "BtBondedDeviceChooserFragment",
            null,
            null)
}
