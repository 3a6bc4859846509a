/*
 * Base for Bluetooth device choosers. A search runs only with the needed permissions and an
 * enabled adapter; it then shows a searching message in titleView and hands the listing to the
 * subclass through loadDevices. Otherwise only the not-enabled message shows.
 */
package app.bluetooth

import app.coroutine.AppUtils.getBluetoothAdapter
import app.bluetooth3.ConnectionEvent
import capture.Permission
import app.context.AppContextHolder
import app.devicesearch.DeviceSearchFragment
import app.system.AndroidVersion
import app.helpers.hasAllPermissions
import app.ui.TitleMenuUtils
import app.views.ViewUtils
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BluetoothChooserFragment : DeviceSearchFragment() {

    override fun onStart() {
        super.onStart()

        // draw application title
        TitleMenuUtils.drawApplicationTitleMenu(requireActivity())
    }

    override fun startDeviceSearch() {
        // check permissions status where required
        val can = if (AndroidVersion.isAndroid12OrNewer) {
            arrayOf(
                    Permission.BLUETOOTH_CONNECT,
                    Permission.BLUETOOTH_SCAN).hasAllPermissions(
                AppContextHolder.app
            )
        } else true

        // check if BT is enabled
        if (can && getBluetoothAdapter().isEnabled) {
            titleView.setText(R.string.searching)
            ViewUtils.show(titleView, null)
            loadDevices()
        } else {
            titleView.setText(R.string.sen_bluetooth_not_enabled)
            ViewUtils.show(titleView, null)
        }
    }

    abstract fun loadDevices()

    /**
     * Each delivered ConnectionEvent reruns the permission and adapter checks, so the title and
     * list follow the current Bluetooth state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : ConnectionEvent) {
        this.startDeviceSearch()
    }
}
