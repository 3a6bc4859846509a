package app.pointedit

import android.view.View
import app.activity2.BaseActivity
import app.context.FormatUtils
import app.dialog2.ElevationCallback
import app.dialog2.GetElevationDialog
import app.geocode.AddressLookup
import app.icons.ChooseIconDialog
import app.icons.IconPackType
import app.icons.ResultListener
import app.locus.background.PaidStorage
import app.resource.ResourceSuccess
import app.toast.Toaster
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity
import dialogs.DialogHelper
import elevation2.ElevationProcessor
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Buttons of the point edit screen, picked by [kind]:
 * - 0: the icon button: the icon chooser on the point icon packs; the picked icon becomes the
 *   point icon;
 * - 1: "new elevation": the elevation of the point's current coordinates from the elevation
 *   (SRTM) files, through the "get elevation" dialog that downloads missing files first;
 * - 2: "get address": the address of the point's current coordinates, filled into the address
 *   fields (street, city, region, post code, country).
 */
class PointScreenClickListener(
    private val activity: PointScreenEditActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> chooseIcon()
            1 -> fillElevation()
            2 -> fillAddress()
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    private fun chooseIcon() {
        val dialog = ChooseIconDialog()
        dialog.packs = arrayOf(IconPackType.CORE_POINTS, IconPackType.GARMIN, IconPackType.CUSTOM)
        // recently used icons of the point editor
        dialog.selectedIconPref = PrefInteger("KEY_I_LAST_ICONS_POINT", 0, PaidStorage.sec)
        dialog.iconPack = ResultListener { icon ->
            activity.updateIcon(icon.iconName)
            activity.changed = true
        }
        dialog.defaultItem = null
        DialogHelper.showDialog(activity, dialog, "DIALOG_TAG_CHOOSE_ICON")
    }

    private fun fillElevation() {
        // a copy, so the coordinates panel keeps its own location
        val location = Location(activity.cooView.getResult().point.location)
        val items = listOf(location)
        val dialog = GetElevationDialog()
        dialog.missingItems = items
        dialog.elevationData = ElevationProcessor(items)
        dialog.resultHandler = object : ElevationCallback() {
            override fun onConfirmed(accepted: Boolean) {
                val altitude = location.altitude
                if (!accepted || altitude == null) {
                    return
                }
                activity.runOnUiThread {
                    FormatUtils.setTextNumber(activity.etElevationValue, altitude, FormatUtils.altitudeUnits)
                    activity.changed = true
                }
            }
        }
        DialogHelper.showDialog(activity as BaseActivity, dialog, "DIALOG_TAG_GET_ELEVATION")
    }

    private fun fillAddress() {
        val location = activity.cooView.getResult().point.location
        // geocoders read files or the network: off the main thread
        Thread {
            val result = AddressLookup.getAddress(location.latitude, location.longitude)
            val point = ((result as? ResourceSuccess)?.item as? List<*>)?.firstOrNull() as? Point
            activity.runOnUiThread {
                val extra = point?.extraData
                if (extra == null) {
                    Toaster.showShort(R.string.cannot_load_address)
                    return@runOnUiThread
                }
                activity.phContStreet.editText.setText(extra.k(50) ?: "")
                activity.phContCity.editText.setText(extra.k(51) ?: "")
                activity.phContRegion.editText.setText(extra.k(52) ?: "")
                activity.phContPostCode.editText.setText(extra.k(53) ?: "")
                activity.phContCountry.editText.setText(extra.k(54) ?: "")
                activity.changed = true
            }
        }.start()
    }
}
