package quickadd

import addmaps.BackgroundTask
import addmaps.WmsProviderListFragment
import animation.AnimationDuration
import android.os.Bundle
import app.dialog.OnDialogButtonClick
import app.geocaching2.GeocachingUtils
import app.getstring.GetStringFragment
import app.listing.ListItemParams
import app.locus.core.putValue
import app.locus.util.AppHelpers
import app.locus.util2.LocusUtils
import app.map.camera.CenteringMode
import app.nortarex.DualAdapterSubItem
import app.progress.ProgressDialogFragment
import app.toast.Toaster
import app.ui4.DialogBuilder
import app.ui4.DialogType
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.dradenia.locus.maps.services.ProviderSimple
import java.io.File
import servicemaps.ServiceMaps
import locus.api.objects.extra.Location
import weltatra.android.locus.R

/**
 * Item menu handlers (a PopupMenuHelper host: it gets the chosen menu item and returns true when
 * the menu is to close). [kind] selects the handler:
 *
 * - 16: menu of a WMS/WMTS/WFS provider row (MultiActionListener.onItemButtonClick): [first] the
 *   WmsProviderListFragment, [second] the row's ProviderSimple, [third] its DualAdapterSubItem.
 *   Item ids as that menu adds them: 0 details, 1 WMS layers, 2 center map, 3 reinitialize,
 *   4 disable, 5 remove (after a DELETE confirm), 6 add to the service library, 7 rename (edit the
 *   address; the fragment's request-12040 handler applies the result), 8 clear cache.
 */
class QuickAddAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (ListItemParams) -> Boolean {

    override fun invoke(item: ListItemParams): Boolean {
        when (kind) {
            16 -> {
                val fragment = first as WmsProviderListFragment
                val provider = second as ProviderSimple
                val row = third as DualAdapterSubItem
                // WFS has no manager here: its manager items do nothing.
                val manager = ServiceMaps.getManager(provider.type)
                when (item.itemId) {
                    // details, and the detail with its WMS layers action (51)
                    0L -> fragment.getTab().showItemDetail2(row, 2)
                    1L -> fragment.getTab().showItemDetail2(row, 51)
                    2L -> {
                        // The centre of the service's coverage; a service without a valid
                        // coverage leaves the map where it is.
                        val bounds = manager?.getMap3(provider.url, null)?.createCapabilities()
                        if (bounds == null || bounds.isInvalid() || bounds.isEmpty()) {
                            Toaster.showError(R.string.map_coverage_is_not_defined)
                        } else {
                            val center = Location((bounds.top + bounds.bottom) / 2.0,
                                (bounds.left + bounds.right) / 2.0)
                            LocusUtils.getMapContent().cameraController.centerOn(center,
                                CenteringMode.NO_ACTION, AnimationDuration.SHORT)
                            fragment.host.finish()
                        }
                    }
                    3L -> {
                        // The reinitialize task (BackgroundTask mode 0) adds the provider anew and
                        // selects it in the rebuilt list.
                        val dialog = ProgressDialogFragment()
                        dialog.setProgressSource(BackgroundTask(fragment, provider))
                        GeocachingUtils.showFragment(fragment.host, dialog, "DIALOG_TAG_HANDLE_ADD_WMS")
                    }
                    4L -> {
                        row.enabled = false
                        manager?.setActiveProvider2(null)
                        fragment.refresh(false, null)
                        Toaster.showShort(R.string.wms_map_disabled)
                    }
                    5L -> {
                        val confirm = DialogBuilder(fragment.host, DialogType.DELETE)
                        confirm.setMessageItemName(provider.name)
                        confirm.positiveListener = OnDialogButtonClick { _, _ ->
                            manager?.removeProvider(provider, false, true)
                            fragment.refresh(true, null)
                            true
                        }
                        DialogBuilder.show(confirm)
                    }
                    6L -> throw IllegalStateException(
                        "case 16 item 6 not written: ShareServiceDialog takes common.MapProviderInfo")
                    7L -> {
                        // pendingProvider was set when the menu opened; the result comes back as
                        // OnGetStringResult 12040.
                        val params = GetStringRequestParams()
                        params.title = provider.name
                        params.defaultValue = provider.url
                        params.requestCode = 12040
                        val input = GetStringFragment()
                        val bundle = Bundle()
                        bundle.putString("request_key", "getStringDialogResult")
                        bundle.putValue("params", params)
                        input.arguments = bundle
                        GeocachingUtils.showDialogForClass(input, fragment.host)
                    }
                    8L -> {
                        // The service folder keeps the capabilities and the state that load the
                        // service; the rest of it is cached data.
                        val service = manager?.getMap3(provider.url, null)
                        if (service != null) {
                            val keep = setOf("capabilities.lb", "config.dat")
                            AppHelpers.getMapCacheFile(service.type, service.serviceId).listFiles()
                                ?.filter { it.name !in keep }
                                ?.forEach(File::deleteRecursively)
                            Toaster.showShort(R.string.process_successful)
                        }
                    }
                }
            }

            else -> throw IllegalArgumentException("unknown menu handler kind: $kind")
        }
        return true
    }
}
