package app.map.controls

import android.bluetooth.BluetoothDevice
import android.content.Context
import app.attachments.detail.AttachmentAction
import app.attachments.detail.AttachmentActions
import app.bluetooth2.BleScanner
import app.bluetooth2.GattSensorAdapter
import app.ui.compose.UserImagesPagingSource
import app.ui.compose.UserProfileViewModel
import com.dradenia.android.library.loMedia.domain.model.dto.SortType

/**
 * The selectors of SwitchedTask that the program's sites build: 9 (BleScanner's scan log line),
 * 10 (GattSensorAdapter's deferred connect), 17 (SuspendAction's paging source of a user's
 * images) and 18 (ItemListBuilder's attachment buttons). Every first-commit selector stays in
 * SwitchedTask.kt, whose class (SwitchedTaskUnbuiltCases) is kept out of the build; the lines here
 * are its lines, with the names that the classes of this program give the same members (below).
 * Selector 27 (app.compose.ComposeLambda's marker click) hands on `GeoMarker.index`, which the
 * present GeoMarker (icon, geo data, style item) does not have, so it throws like the selectors
 * that no site builds.
 */
class SwitchedTask(
    val selector: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {
    /**
     * The selector decides both how first and second are cast and what comes back: 9 returns a
     * String, 17 a new UserImagesPagingSource and the others Unit. A value of the wrong type for
     * its selector fails the cast with ClassCastException.
     */
    override fun invoke(): Any? =
        when (selector) {
            9 -> {
                val device = first as BluetoothDevice
                val scanner = second as BleScanner
                val address = device.address
                // The first commit's BleScanner.describe and isFilteredByAddress are the scanner's
                // bondStateName (the device's bond state as text) and useDeviceFilter (whether the
                // scan is limited to the device's address).
                val description = BleScanner.bondStateName(device)
                val filtered = scanner.useDeviceFilter()
                "started for $address, $description, filtered by address: $filtered"
            }
            10 -> {
                // The adapter's connect hands this task to its handler, which runs the inherited
                // connect through GattSensorAdapter.callSuperConnect (the first commit's
                // addSensorIfNew).
                GattSensorAdapter.callSuperConnect(first as GattSensorAdapter, second as Context)
                Unit
            }
            17 -> {
                val viewModel = first as UserProfileViewModel
                val sortType = second as SortType
                UserImagesPagingSource(
                    viewModel.dataSource,
                    viewModel,
                    sortType,
                    viewModel.pageSize,
                    viewModel.authenticated,
                )
            }
            18 -> {
                // The first commit's `perform` is AttachmentActions.dispatch, which runs the flow
                // of the chosen attachment action.
                (first as AttachmentActions).dispatch(second as AttachmentAction)
                Unit
            }
            else -> throw IllegalStateException("case $selector not written")
        }
}
