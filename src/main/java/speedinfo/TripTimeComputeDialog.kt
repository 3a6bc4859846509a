/*
 * Builds a dialog where the user picks a travel style for a track from a spinner grouped under
 * hiking, cycling and cross-country skiing headers. Construction fills two lists: tripTypes holds
 * the fifteen SpeedSummary presets, and tripTypeItems holds the spinner rows, which are each
 * preset's createInfo() entry with three header rows mixed in. createDialog2 inflates the layout,
 * binds the spinner to tripTypeItems and restores the last saved row from PaidStorage.
 * createDialog2 must run before addInfoView, because addInfoView appends text panels to the
 * container that createDialog2 captures.
 */
package speedinfo

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import app.compass.calibration.DeviceUtils
import resources.getStringRes
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import ui.panel.ItemPanel
import weltatra.android.locus.R
import ui.panel.TextTextPanel

class TripTimeComputeDialog : BaseDialogFragment2() {

    /**
     * Assigned in createDialog2. Reading it earlier, for example through addInfoView, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var llContainer: LinearLayout

    /**
     * Holds presets only, with no headers, so its indexes do not line up with spinner rows:
     * tripTypes[0] is row 1, tripTypes[3] (the first cycling preset) is row 5, and tripTypes[12]
     * (the first skiing preset) is row 15.
     */
    var tripTypes: ArrayList<SpeedSummary> = ArrayList()

    /**
     * Spinner rows in display order: 18 entries, with header rows at indexes 0, 4 and 14 and
     * presets at every other index.
     */
    var tripTypeItems: ArrayList<ListItemParams> = ArrayList()

    /**
     * Assigned in createDialog2 and follows the same lateinit rule as llContainer.
     */
    lateinit var spTripTypes: Spinner

    /**
     * Runs on every construction, so all the getStringRes lookups happen when the fragment object
     * is created, before any view exists. Each preset is added to tripTypes, and its createInfo()
     * row is then added to tripTypeItems. This keeps both lists in the same relative order.
     */
    init {
        tripTypes = ArrayList()
        tripTypeItems = ArrayList()
        // This is a header row, so nothing goes into tripTypes for it. The offset between the two
        // lists' indexes starts here.
        tripTypeItems.add(DeviceUtils.textMessage(R.string.hiking))
        val speedSummary = SpeedSummary()
        speedSummary.title = R.string.travel_time_hike_type_1.getStringRes()
        speedSummary.iconRes = R.drawable.ic_type_tourist
        speedSummary.distance = 1.1111111111111112
        speedSummary.ascentRate = 0.08333333333333333
        speedSummary.descentRate = 0.1388888888888889
        // cache is filled in place through the map returned by the property. All three hiking
        // presets get the same three entries, keyed 900, 3600 and 10800.
        val hashMap = speedSummary.cache
        hashMap.put(900, 300)
        hashMap.put(3600, 600)
        hashMap.put(10800, 1800)
        tripTypes.add(speedSummary)
        tripTypeItems.add(speedSummary.createInfo())
        val speedSummary12 = SpeedSummary()
        speedSummary12.title = R.string.travel_time_hike_type_2.getStringRes()
        speedSummary12.iconRes = R.drawable.ic_type_tourist
        speedSummary12.distance = 1.25
        speedSummary12.ascentRate = 0.09722222222222222
        speedSummary12.descentRate = 0.16666666666666666
        val hashMap2 = speedSummary12.cache
        hashMap2.put(900, 300)
        hashMap2.put(3600, 600)
        hashMap2.put(10800, 1800)
        tripTypes.add(speedSummary12)
        tripTypeItems.add(speedSummary12.createInfo())
        val speedSummary13 = SpeedSummary()
        speedSummary13.title = R.string.travel_time_hike_type_3.getStringRes()
        speedSummary13.iconRes = R.drawable.ic_type_runner
        speedSummary13.distance = 1.3888888888888888
        speedSummary13.ascentRate = 0.1111111111111111
        speedSummary13.descentRate = 0.19444444444444445
        val hashMap3 = speedSummary13.cache
        hashMap3.put(900, 300)
        hashMap3.put(3600, 600)
        hashMap3.put(10800, 1800)
        tripTypes.add(speedSummary13)
        tripTypeItems.add(speedSummary13.createInfo())
        // Second header, at row 4. Some of the cycling presets below get all three cache entries,
        // and the rest get only the 3600 and 10800 ones.
        tripTypeItems.add(DeviceUtils.textMessage(R.string.cycling))
        val speedSummary2 = SpeedSummary()
        speedSummary2.title = R.string.travel_time_cycle_type_1.getStringRes()
        speedSummary2.iconRes = R.drawable.ic_type_cycle
        speedSummary2.distance = 3.888888888888889
        speedSummary2.ascentRate = 0.1388888888888889
        speedSummary2.descentRate = 0.2777777777777778
        val hashMap4 = speedSummary2.cache
        // Unlike the hiking presets, this one gets no 900 entry.
        hashMap4.put(3600, 600)
        hashMap4.put(10800, 1800)
        tripTypes.add(speedSummary2)
        tripTypeItems.add(speedSummary2.createInfo())
        val speedSummary22 = SpeedSummary()
        speedSummary22.title = R.string.travel_time_cycle_type_2.getStringRes()
        speedSummary22.iconRes = R.drawable.ic_type_mountain_bike
        speedSummary22.distance = 5.555555555555555
        speedSummary22.ascentRate = 0.2222222222222222
        speedSummary22.descentRate = 0.4166666666666667
        val hashMap5 = speedSummary22.cache
        hashMap5.put(3600, 600)
        hashMap5.put(10800, 1800)
        tripTypes.add(speedSummary22)
        tripTypeItems.add(speedSummary22.createInfo())
        val speedSummary23 = SpeedSummary()
        speedSummary23.title = R.string.travel_time_cycle_type_3.getStringRes()
        speedSummary23.iconRes = R.drawable.ic_type_cycle
        speedSummary23.distance = 2.7777777777777777
        speedSummary23.ascentRate = 0.06944444444444445
        speedSummary23.descentRate = 0.1388888888888889
        val hashMap6 = speedSummary23.cache
        // This cycling preset keeps the 900 entry, as the hiking presets do.
        hashMap6.put(900, 300)
        hashMap6.put(3600, 600)
        hashMap6.put(10800, 1800)
        tripTypes.add(speedSummary23)
        tripTypeItems.add(speedSummary23.createInfo())
        val speedSummary24 = SpeedSummary()
        speedSummary24.title = R.string.travel_time_cycle_type_4.getStringRes()
        speedSummary24.iconRes = R.drawable.ic_type_cycle
        speedSummary24.distance = 2.7777777777777777
        speedSummary24.ascentRate = 0.08333333333333333
        speedSummary24.descentRate = 0.20833333333333334
        val hashMap7 = speedSummary24.cache
        hashMap7.put(900, 300)
        hashMap7.put(3600, 600)
        hashMap7.put(10800, 1800)
        tripTypes.add(speedSummary24)
        tripTypeItems.add(speedSummary24.createInfo())
        val speedSummary25 = SpeedSummary()
        speedSummary25.title = R.string.travel_time_cycle_type_5.getStringRes()
        speedSummary25.iconRes = R.drawable.ic_type_cycle
        speedSummary25.distance = 5.555555555555555
        speedSummary25.ascentRate = 0.19444444444444445
        speedSummary25.descentRate = 0.4166666666666667
        val hashMap8 = speedSummary25.cache
        hashMap8.put(3600, 600)
        hashMap8.put(10800, 1800)
        tripTypes.add(speedSummary25)
        tripTypeItems.add(speedSummary25.createInfo())
        val speedSummary26 = SpeedSummary()
        speedSummary26.title = R.string.travel_time_cycle_type_6.getStringRes()
        speedSummary26.iconRes = R.drawable.ic_type_road_bike
        speedSummary26.distance = 8.333333333333334
        speedSummary26.ascentRate = 0.3333333333333333
        speedSummary26.descentRate = 0.6944444444444444
        val hashMap9 = speedSummary26.cache
        hashMap9.put(3600, 600)
        hashMap9.put(10800, 1800)
        tripTypes.add(speedSummary26)
        tripTypeItems.add(speedSummary26.createInfo())
        val speedSummary27 = SpeedSummary()
        speedSummary27.title = R.string.travel_time_cycle_type_7.getStringRes()
        speedSummary27.iconRes = R.drawable.ic_type_mountain_bike
        speedSummary27.distance = 2.7777777777777777
        speedSummary27.ascentRate = 0.16666666666666666
        speedSummary27.descentRate = 0.3888888888888889
        val hashMap10 = speedSummary27.cache
        hashMap10.put(3600, 600)
        hashMap10.put(10800, 1800)
        tripTypes.add(speedSummary27)
        tripTypeItems.add(speedSummary27.createInfo())
        val speedSummary28 = SpeedSummary()
        speedSummary28.title = R.string.travel_time_cycle_type_8.getStringRes()
        speedSummary28.iconRes = R.drawable.ic_type_cycle
        speedSummary28.distance = 3.333333333333333
        speedSummary28.ascentRate = 0.1111111111111111
        speedSummary28.descentRate = 0.2777777777777778
        val hashMap11 = speedSummary28.cache
        hashMap11.put(3600, 600)
        hashMap11.put(10800, 1800)
        tripTypes.add(speedSummary28)
        tripTypeItems.add(speedSummary28.createInfo())
        val speedSummary29 = SpeedSummary()
        speedSummary29.title = R.string.travel_time_cycle_type_9.getStringRes()
        speedSummary29.iconRes = R.drawable.ic_type_cycle
        speedSummary29.distance = 4.166666666666667
        speedSummary29.ascentRate = 0.16666666666666666
        speedSummary29.descentRate = 0.4444444444444444
        val hashMap12 = speedSummary29.cache
        hashMap12.put(3600, 600)
        hashMap12.put(10800, 1800)
        tripTypes.add(speedSummary29)
        tripTypeItems.add(speedSummary29.createInfo())
        // Third header, at row 14. The three skiing presets below use only the 3600 and 10800
        // cache entries.
        tripTypeItems.add(DeviceUtils.textMessage(R.string.cross_country_skiing))
        val speedSummary210 = SpeedSummary()
        speedSummary210.title = R.string.travel_time_ski_type_1.getStringRes()
        speedSummary210.iconRes = R.drawable.ic_type_cross_country_skiing
        speedSummary210.distance = 1.5277777777777777
        speedSummary210.ascentRate = 0.08333333333333333
        speedSummary210.descentRate = 0.16666666666666666
        val hashMap13 = speedSummary210.cache
        hashMap13.put(3600, 600)
        hashMap13.put(10800, 1800)
        tripTypes.add(speedSummary210)
        tripTypeItems.add(speedSummary210.createInfo())
        val speedSummary211 = SpeedSummary()
        speedSummary211.title = R.string.travel_time_ski_type_2.getStringRes()
        speedSummary211.iconRes = R.drawable.ic_type_cross_country_skiing
        speedSummary211.distance = 2.2222222222222223
        speedSummary211.ascentRate = 0.18055555555555555
        speedSummary211.descentRate = 0.3333333333333333
        val hashMap14 = speedSummary211.cache
        hashMap14.put(3600, 600)
        hashMap14.put(10800, 1800)
        tripTypes.add(speedSummary211)
        tripTypeItems.add(speedSummary211.createInfo())
        val speedSummary212 = SpeedSummary()
        speedSummary212.title = R.string.travel_time_ski_type_3.getStringRes()
        speedSummary212.iconRes = R.drawable.ic_type_cross_country_skiing
        speedSummary212.distance = 2.7777777777777777
        speedSummary212.ascentRate = 0.19444444444444445
        speedSummary212.descentRate = 0.3888888888888889
        val hashMap15 = speedSummary212.cache
        hashMap15.put(3600, 600)
        hashMap15.put(10800, 1800)
        tripTypes.add(speedSummary212)
        tripTypeItems.add(speedSummary212.createInfo())
    }

    /**
     * Wraps sb and colorTxt in a TextTextPanel inflated with the dialog's context. requireContext
     * throws IllegalStateException if the fragment is detached. llContainer must already be set by
     * createDialog2.
     */
    fun addInfoView(
        sb: SpannableStringBuilder,
        colorTxt: CharSequence
    ) {
        val panel: ItemPanel = TextTextPanel(LayoutInflater.from(requireContext()), colorTxt, sb)
        // Each panel is appended below the previous one in call order.
        llContainer.addView(panel.view as ViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    /**
     * Resolves views from the inflated layout into the lateinit fields first, so addInfoView can
     * use llContainer afterwards.
     */
    override fun createDialog2(arg: Bundle?): Dialog {
        val layout =
            View.inflate(requireContext(), R.layout.trip_time_compute_dialog, null)
        spTripTypes = layout.findViewById<Spinner>(R.id.spinner_trip_style)
        llContainer = layout.findViewById<LinearLayout>(R.id.linear_layout_content)
        spTripTypes.onItemSelectedListener = app.export2.ItemSelectListener(this, 1)
        // The adapter is set before setSelection, because the selection index below refers to
        // tripTypeItems rows, headers included.
        spTripTypes.adapter = ListItemAdapter2(
            requireActivity(),
            tripTypeItems
        )
        // The saved row is read as a Number and truncated by toInt. A stored value of another type
        // throws ClassCastException.
        val obj = PaidStorage.prim
        val selectedItem =
            ((obj.getPref(1, "KEY_I_TRIP_TIME_LAST_SELECTION") as Number).toInt())
        // index 0 holds the hiking header, so fall back to the first trip type
        if (selectedItem < 0 || selectedItem > tripTypeItems.size - 1 || tripTypeItems[selectedItem].isSubHeader()) {
            spTripTypes.setSelection(1)
        } else {
            spTripTypes.setSelection(selectedItem)
        }
        val dialogBuilder =
            DialogBuilder(requireActivity(), true)
        // requireArguments throws IllegalStateException when no Bundle was set. A Bundle without
        // "trackName" gives an empty title.
        dialogBuilder.setTitle(
            AnnotatedText(requireArguments().getString("trackName", "")),
            R.drawable.ic_track_info
        )
        dialogBuilder.contentView = layout
        dialogBuilder.fullHeight = true
        dialogBuilder.setCloseButton()
        // All builder settings are applied before create, which receives the builder's own
        // dialogSize.
        return dialogBuilder.create(dialogBuilder.dialogSize)
    }


    /**
     * Returns constant analytics identifiers that do not depend on the track or the selected trip
     * type.
     */
    override fun getState() = AnalyticsParams(
        "Trip time compute",
        "TripTimeComputeFragment",
        null,
        null
    )

}
