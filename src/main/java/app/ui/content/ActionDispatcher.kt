package app.ui.content

import android.content.Intent
import app.context.IntentHelper
import app.coordinate.GridProjection
import app.bluetooth2.DeviceChooserFragment
import app.bluetooth3.OnBtSensorPicked
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.setItems
import hardware.DeviceItem
import org.greenrobot.eventbus.EventBus
import app.dispatch9.buildSubscriptionText
import app.events3.ServiceHolder
import app.filebrowser2.RemoteFileFragment
import app.folder.HandleSelectedFragment
import app.locus.util.AppHelpers as FileIntents
import app.layout.compose.ErrorReporter
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.storeitems.LoadingSwitcher
import app.toast.Toaster
import app.ui6.TextBuilder
import app.ui6.appendStyled
import com.dradenia.locus.api.v2.server.data.StoreItemSubscription
import java.io.File

/**
 * One-argument callback whose [kind] selects what it does with the captured [target]; each kind
 * is the work of the site that builds it:
 * - 2: a coordinate format's text parser (CoordinateTextField's onBind): the typed reference
 *   parsed by the [GridProjection] target, null when it is no valid reference;
 * - 3: RemoteFileFragment's collector of its model's load states: a loaded file (the picker
 *   result intent) closes the browser with that result, any other state goes to the fragment's
 *   loading switcher (loading, error, content);
 * - 4: a storage service's state event ([ServiceHolder]) shown on a [LoadingSwitcher];
 * - 5: a failed load ([ResourceError] target) shown on a [LoadingSwitcher];
 * - 8: the text of a store subscription ([StoreItemSubscription] target: its LoCoins price per
 *   period) appended to a rich-text [TextBuilder];
 * - 16: DeviceChooserFragment's list of the devices its scan found; a picked device is posted to
 *   the sensor manager ([OnBtSensorPicked]) and the chooser closes;
 * - 29: HandleSelectedFragment's listener of the Google Earth export result: the written file
 *   (its path) opened in Google Earth.
 */
class ActionDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            2 -> return (target as GridProjection).parseCoordinates(p1 as String)

            3 -> {
                val fragment = target as RemoteFileFragment
                val state = p1 as FileItem
                val result = (state as? ResourceSuccess)?.item
                if (result is Intent) {
                    fragment.fileBrowserActivity.finishWithResult(result)
                } else {
                    fragment.binding.setState(state)
                }
            }

            4 -> (p1 as LoadingSwitcher).showResult((target as ServiceHolder).service)

            5 -> (p1 as LoadingSwitcher).showResult((target as ResourceError).info)

            8 -> (p1 as TextBuilder).appendStyled(buildSubscriptionText(target as StoreItemSubscription).toString())

            16 -> {
                // DeviceChooserFragment's list: the devices its Bluetooth LE scan found (rows added
                // as the scan reports them). A picked device goes to the sensor manager on the event
                // bus, with the sensor type and adapter this chooser was opened for, and the chooser
                // closes.
                val fragment = target as DeviceChooserFragment
                val builder = p1 as ListBuilder
                builder.setItems(fragment.foundDevices)
                builder.clickListener = ItemClickListener { _, item, _ ->
                    val device = item as? DeviceItem
                    if (device != null && fragment.isAdded) {
                        fragment.stopScanning()
                        val arguments = fragment.arguments
                        EventBus.getDefault().post(
                            OnBtSensorPicked(
                                device.address,
                                device.name,
                                fragment.sensorTypeId,
                                arguments?.getString("adapterPackage"),
                                arguments?.getString("adapterDeviceTypeId")
                            )
                        )
                        fragment.dismiss()
                    }
                }
            }

            29 -> {
                // the Google Earth export of HandleSelectedFragment's selection finished: open the
                // written KML file in Google Earth
                val fragment = target as HandleSelectedFragment
                val path = p1 as String?
                if (path.isNullOrEmpty()) {
                    Toaster.showUnexpectedError()
                } else {
                    val intent = FileIntents.createFileIntent(
                        File(path),
                        Intent.ACTION_VIEW,
                        "application/vnd.google-earth.kml+xml"
                    )
                    // the view intent is restricted to the Google Earth package
                    intent.setPackage("com.google.earth")
                    IntentHelper.startActivityOptions(fragment.requireActivity(), intent)
                }
            }

            else -> ErrorReporter.onUnhandledBranch()
        }
        return Unit
    }
}
