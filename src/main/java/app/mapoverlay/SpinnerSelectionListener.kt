/*
 * Handles spinner selections, with `kind` picking one of three behaviours and the payload of the
 * chosen row driving each one. Kind 0 stores a clamped map overlay rescale and reapplies the
 * overlay parameters. Kind 1 stores the chosen row index and shows the editor's time in that row's
 * offset. Any other kind stores the chosen live-tracking item's name for auto-start.
 * `onNothingSelected` routes to private handlers with empty bodies, so clearing the selection
 * changes nothing.
 */
package app.mapoverlay

import android.view.View
import android.widget.AdapterView
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import app.listing.ListItemParams
import app.map.camera.CameraState
import app.locus.background.PaidStorage
import scale.ScaleLimits as ScaleUtils
import app.activity2.DateTimeEditor
import app.activity2.StateHolder
import java.util.ArrayList
import java.util.Calendar
import java.util.SimpleTimeZone

/**
 * Built through this constructor, `editor` stays null, so kind 1 would store the index but skip
 * the editor update.
 */
class SpinnerSelectionListener(
    val kind: Int,
    val items: ArrayList<ListItemParams>
) :
    AdapterView.OnItemSelectedListener {

    // editor whose time the picked time zone (kind 1) applies to
    private var editor: DateTimeEditor? = null

    /**
     * Keeps the editor and fixes kind to 1.
     */
    constructor(editor: DateTimeEditor, items: ArrayList<ListItemParams>) : this(1, items) {
        this.editor = editor
    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        when (kind) {
            0 -> {
                val item = items[position]
                // The payload must be a `Double` here, or the cast throws.
                var value = item.payload as Double
                // keep the rescale value inside the allowed range
                if (value < ScaleUtils.getMinRescale()) value = ScaleUtils.getMinRescale()
                else if (value > CameraState.MAX_RESCALE) value = CameraState.MAX_RESCALE

                // The clamped value is stored, so a payload above `MAX_RESCALE` is saved as
                // `MAX_RESCALE`.
                PaidStorage.prim.putPref(value, "KEY_F_MAP_OVERLAY_LAST_RESCALE")

                MapOverlayManager.applyOverlayParams()
            }

            1 -> {
                val item = items[position]
                // The list position is stored rather than the zone itself, so a restored value
                // only matches if the rows keep the same order.
                PaidStorage.prim.putPref(position, "KEY_I_LAST_USED_TIME_ZONE")
                val stateHolder = item.payload as StateHolder
                // the editor shows and takes its time in the row's offset, at the same instant
                editor?.let {
                    // `SimpleTimeZone` reads its first argument as a raw offset in milliseconds,
                    // so a `timestamp` of 3_600_000 gives UTC+1 and an instant at 10:00 UTC shows
                    // as 11:00.
                    it.updateViews(Calendar.getInstance(SimpleTimeZone(stateHolder.timestamp.toInt(),
                        item.title.toString())).apply { timeInMillis = it.calendar.timeInMillis })
                }
            }

            else -> {
                // Row 0 clears auto-start by storing an empty name.
                if (position == 0) {
                    PaidStorage.prim.putPref("", "KEY_S_LIVE_TRACKING_AUTO_START")
                } else {
                    // The safe cast means a payload that is not a `LiveTrackingItem`, or an item
                    // with a null name, also stores an empty name.
                    val item = items[position].payload as? LiveTrackingItem
                    PaidStorage.prim.putPref(item?.name ?: "", "KEY_S_LIVE_TRACKING_AUTO_START")
                }
            }
        }
    }

    private fun onTrackSelected(parent: AdapterView<*>?) {
    }

    private fun onZoneSelected(parent: AdapterView<*>?) {
    }

    private fun onPresetSelected(parent: AdapterView<*>?) {
    }


    override fun onNothingSelected(parent: AdapterView<*>?) {
        when (kind) {
            0 -> {
                onPresetSelected(parent)
            }

            1 -> {
                onZoneSelected(parent)
            }

            else -> {
                onTrackSelected(parent)
            }
        }
    }
}
