/*
 * Estimates how long a track takes for a chosen activity style and shows the result in a dialog.
 * The companion Launcher is the entry point: it checks the track's points, lets the user have
 * invalid ones removed, and then passes the name, distance, climb and descent into a new dialog
 * instance. Each instance builds its list of styles when it is constructed. onCreateDialog puts
 * them in a spinner, and each selection runs computeTime, which rebuilds the result rows and
 * stores the chosen position in app settings. Moving time comes from separate flat and elevation
 * estimates, and rest time comes from each style's break schedule.
 */
package com.dradenia.locus.basic.features.tripTime

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import com.dradenia.android.library.core.gui.DialogFragmentEx
import weltatra.android.locus.R
import app.locus.background.PaidStorage as AppSettings
import o.ConfirmHelper
import o.FormatUtils
import o.FragmentArgument
import o.HtmlFormatter
import o.InfoRow
import o.InputFields
import o.LayoutHelper
import app.activity2.BaseActivity
import o.DialogShower
import o.ListItem
import o.MaterialDialog
import o.NumberFormatter
import o.ListItemSpinnerAdapter
import locus.api.objects.geoData.Track
import o.TrackTask
import o.StringResolver
import o.ActivityProvider
import java.util.Hashtable
import kotlin.math.absoluteValue
import kotlin.math.max

/**
 * An instance needs trackName, dist, eleUp and eleDown set before the spinner reports a selection,
 * because computeTime reads all four; Launcher.showDialog sets them right after construction.
 */
class TripTimeComputeDialog : DialogFragmentEx() {

    // view
    private lateinit var spTripTypes: Spinner
    /**
     * Holds the result rows; computeTime clears and refills it on every spinner selection.
     */
    private lateinit var llContainer: LinearLayout

    // styles
    private var tripStyles = ArrayList<TripStyle>()
    /**
     * Spinner entries in display order: hiking header at 0, three hiking styles at 1–3, cycling
     * header at 4, nine cycling styles at 5–13, skiing header at 14 and three skiing styles at
     * 15–17. Style entries carry their TripStyle in params.
     */
    private var spinnerItems = ArrayList<ListItem>()

    /**
     * Used as the dialog title.
     */
    private var trackName by FragmentArgument<String>()

    // trip data
    private var dist by FragmentArgument<Double>()
    /**
     * Climb and descent are divided by the style's vertical speeds; each quotient is taken as an
     * absolute value, so a negative figure still adds time.
     */
    private var eleUp by FragmentArgument<Double>()
    private var eleDown by FragmentArgument<Double>()

    /**
     * Runs at construction, so the styles and their localized names exist before onCreateDialog
     * builds the adapter.
     */
    init {
        setupStyles()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // inflate and cache view components
        val v = View.inflate(context, R.layout.trip_time_compute_dialog, null)
        spTripTypes = v.findViewById(R.id.spinner_trip_style)
        llContainer = v.findViewById(R.id.linear_layout_content)

        // setup user interaction
        spTripTypes.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Android also reports the selection made below through this listener, which produces
            // the first computation; later calls follow user changes.
            override fun onItemSelected(parent: AdapterView<*>, view: View,
                    position: Int, id: Long) {
                // The cast to TripStyle assumes a style row; the restore logic below keeps the
                // initial selection off header rows.
                val item = parent.selectedItem as ListItem
                val style = item.params as TripStyle
                computeTime(style)
                // Stores the raw spinner position, so inserting or reordering entries in
                // setupStyles changes which style a saved value points to.
                AppSettings.prim.putPref(position, "KEY_I_TRIP_TIME_LAST_SELECTION")
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // finish spinner configuration
        spTripTypes.adapter = ListItemSpinnerAdapter(requireActivity(), spinnerItems)
        // Defaults to 1, the first hiking style.
        val lastSelection = AppSettings.prim.getValue(1, "KEY_I_TRIP_TIME_LAST_SELECTION")
        // Falls back to position 1 when the saved index is negative, past the end or on a header;
        // for example, 4 is the cycling header and gives 1, while 5 is kept.
        if (lastSelection < 0 || lastSelection > spinnerItems.size - 1 || spinnerItems[lastSelection].isHeader()) {
            spTripTypes.setSelection(1)
        } else {
            spTripTypes.setSelection(lastSelection)
        }

        // configure dialog
        val b = MaterialDialog.AlertDialogBuilder(context, true)
        b.setTitle(trackName, R.drawable.ic_track_info)
        b.setView(v, true)
        b.setPositiveButton(R.string.close, MaterialDialog.closeListener)
        return b.create()
    }

    /**
     * Speeds are in m/s, so the vertical part is metres divided by metres per hour and the flat
     * part is kilometres divided by km/h, both in hours. Example with the first hiking style (4
     * km/h flat, 300 m/h up, 500 m/h down) on 12 km with 600 m up and 400 m down: vertical 2 + 0.8
     * = 2.8 h, flat 3 h; halving the smaller gives 3 + 1.4 = 4.4 h, or 15840 s of moving time.
     */
    private fun computeTime(type: TripStyle) {
        // HOURS - time on uphill
        var timeuphill = (eleUp / (type.uphillSpeed * 3600)).absoluteValue.toDouble()
        // HOURS - time on downhill
        timeuphill +=  (eleDown / (type.downhillSpeed * 3600)).absoluteValue.toDouble()
        // HOURS - time on other part
        var timeother = (dist / 1000) / (type.flatSpeed * 3.6)

        // Only the larger estimate counts in full; the smaller one is halved before the sum, so
        // moving time lies between the larger value and the plain sum.
        if (timeuphill > timeother) {
            timeother /= 2.0
        } else {
            timeuphill /= 2.0
        }

        // Seconds, truncated by toInt. origTime stays the moving time, while time collects the
        // rest added on top of it.
        var origTime = ((timeuphill + timeother) * 3600).toInt()
        var time = origTime

        // add breaks, steps are based on the time without breaks
        var step = 300
        // Walks the moving time in 5-minute steps from 300 s. Every break interval defined in
        // setupStyles is a multiple of 300, so each one is reached at its multiples below
        // origTime.
        while (step < origTime) {
            var addon = 0
            val avail = origTime - step
            // At each step only the longest qualifying break among the intervals that divide the
            // step is added, not their sum. In the example, 5 min is added at 900 s; at 3600 s
            // both the 15-minute and 60-minute intervals match, and 10 min is added.
            for (nsec in type.breaks.keys) {
                val sleep = step % nsec
                if (sleep == 0) {
                    val nbreak = type.breaks[nsec]
                    // A break counts only if the moving time left after this step is at least four
                    // times its length. In the example at 10800 s, the 30-minute break needs 7200
                    // s left but only 5040 s remain, so the 10-minute break is used. The key comes
                    // from keys, so the lookup is present.
                    if (nbreak!! <= avail / 4) {
                        addon = max(addon, nbreak)
                    }
                }
            }

            time += addon
            step += 5 * 60
        }
        // Converted to milliseconds for FormatUtils.formatTime; the rest row below shows the
        // difference of the two values.
        origTime *= 1000
        time *= 1000

        // clear container
        llContainer.removeAllViews()

        // add rows
        addRow(
                NumberFormatter.format(StringResolver.getS(R.string.travel_time_value_total), 1, 0),
                NumberFormatter.format(FormatUtils.formatTime(true, time.toLong()), 1, 0))
        addRow(StringResolver.getS(R.string.travel_time_value_move),
                FormatUtils.formatTime(true, origTime.toLong()))
        addRow(StringResolver.getS(R.string.travel_time_value_rest),
                FormatUtils.formatTime(true, (time - origTime).toLong()))
        // Separates the computed times from the input figures listed below.
        LayoutHelper.addSeparator(llContainer)

        // Distance and elevations are shown through the shared unit binder, while the computation
        // above treats them as metres.
        val unitBinder = InputFields.binder
        addRow(
                StringResolver.getS(R.string.distance),
                unitBinder.distanceKind().format(dist))
        addRow(
                StringResolver.getS(R.string.uphill),
                unitBinder.altitudeKind().format(eleUp))
        addRow(
                StringResolver.getS(R.string.downhill),
                unitBinder.altitudeKind().format(eleDown))
    }

    /**
     * Each call inflates a new InfoRow and adds it at full width; callers clear llContainer first,
     * otherwise rows pile up.
     */
    private fun addRow(label: CharSequence, value: CharSequence) {
        val inflater = LayoutInflater.from(context)
        val row = InfoRow(inflater, label, value)
        llContainer.addView(row.view(), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Rebuilds both lists from scratch. Each style goes into tripStyles and, as an entry, into
     * spinnerItems; headers go only into spinnerItems, so spinner positions differ from style
     * indices. Speeds are m/s: a flatSpeed of 4 / 3.6 is 4 km/h, and an uphillSpeed of 1/12 is 300
     * m of climb per hour. Break keys are intervals in seconds, and values are rest lengths in
     * seconds.
     */
    private fun setupStyles() {
        // initialize arrays
        tripStyles = ArrayList<TripStyle>()
        spinnerItems = ArrayList<ListItem>()

        // hiking
        spinnerItems.add(ListItem.header(R.string.hiking))

        var type: TripStyle = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_hike_type_1)
        type.iconRes = R.drawable.ic_type_tourist
        type.flatSpeed = 4 / 3.6
        type.uphillSpeed = 1.0 / 12.0
        type.downhillSpeed = 5.0 / 36.0
        // A 5-minute break every 15 min, 10 min every hour and 30 min every three hours;
        // computeTime applies the longest one whose interval divides the current step.
        type.breaks[15 * 60] = 5 * 60
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_hike_type_2)
        type.iconRes = R.drawable.ic_type_tourist
        type.flatSpeed = 1.25
        type.uphillSpeed = 3.5 / 36.0
        type.downhillSpeed = 6.0 / 36.0
        type.breaks[15 * 60] = 5 * 60
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_hike_type_3)
        type.iconRes = R.drawable.ic_type_runner
        type.flatSpeed = 1.3888888888888888
        type.uphillSpeed = 4.0 / 36.0
        type.downhillSpeed = 7.0 / 36.0
        type.breaks[15 * 60] = 5 * 60
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        // cycling
        spinnerItems.add(ListItem.header(R.string.cycling))

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_cycle_type_1)
        type.iconRes = R.drawable.ic_type_cycle
        type.flatSpeed = 3.888888888888889
        type.uphillSpeed = 5.0 / 36.0
        type.downhillSpeed = 10.0 / 36.0
        // Styles without a 15-minute entry rest only at hourly and three-hourly points.
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_cycle_type_2)
        type.iconRes = R.drawable.ic_type_mountain_bike
        type.flatSpeed = 5.555555555555555
        type.uphillSpeed = 8.0 / 36.0
        type.downhillSpeed = 15.0 / 36.0
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_cycle_type_3)
        type.iconRes = R.drawable.ic_type_cycle
        type.flatSpeed = 2.7777777777777777
        type.uphillSpeed = 2.5 / 36.0
        type.downhillSpeed = 5.0 / 36.0
        type.breaks[15 * 60] = 5 * 60
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_cycle_type_4)
        type.iconRes = R.drawable.ic_type_cycle
        type.flatSpeed = 2.7777777777777777
        type.uphillSpeed = 3.0 / 36.0
        type.downhillSpeed = 7.5 / 36.0
        type.breaks[15 * 60] = 5 * 60
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_cycle_type_5)
        type.iconRes = R.drawable.ic_type_cycle
        type.flatSpeed = 5.555555555555555
        type.uphillSpeed = 7.0 / 36.0
        type.downhillSpeed = 15.0 / 36.0
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_cycle_type_6)
        type.iconRes = R.drawable.ic_type_road_bike
        type.flatSpeed = 8.333333333333334
        type.uphillSpeed = 12.0 / 36.0
        type.downhillSpeed = 25.0 / 36.0
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_cycle_type_7)
        type.iconRes = R.drawable.ic_type_mountain_bike
        type.flatSpeed = 2.7777777777777777
        type.uphillSpeed = 6.0 / 36.0
        type.downhillSpeed = 14.0 / 36.0
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_cycle_type_8)
        type.iconRes = R.drawable.ic_type_cycle
        type.flatSpeed = 3.333333333333333
        type.uphillSpeed = 4.0 / 36.0
        type.downhillSpeed = 10.0 / 36.0
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_cycle_type_9)
        type.iconRes = R.drawable.ic_type_cycle
        type.flatSpeed = 4.166666666666667
        type.uphillSpeed = 6.0 / 36.0
        type.downhillSpeed = 16.0 / 36.0
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        // cross-country
        spinnerItems.add(ListItem.header(R.string.cross_country_skiing))

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_ski_type_1)
        type.iconRes = R.drawable.ic_type_cross_country_skiing
        type.flatSpeed = 1.5277777777777777
        type.uphillSpeed = 3.0 / 36.0
        type.downhillSpeed = 6.0 / 36.0
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_ski_type_2)
        type.iconRes = R.drawable.ic_type_cross_country_skiing
        type.flatSpeed = 2.2222222222222223
        type.uphillSpeed = 6.5 / 36.0
        type.downhillSpeed = 12.0 / 36.0
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())

        type = TripStyle()
        type.name = StringResolver.getS(R.string.travel_time_ski_type_3)
        type.iconRes = R.drawable.ic_type_cross_country_skiing
        type.flatSpeed = 2.7777777777777777
        type.uphillSpeed = 7.0 / 36.0
        type.downhillSpeed = 14.0 / 36.0
        type.breaks[60 * 60] = 10 * 60
        type.breaks[3 * 60 * 60] = 30 * 60
        tripStyles.add(type)
        spinnerItems.add(type.toListItem())
    }

    /**
     * Internal class for encapsulation of trip style properties.
     */
    @Suppress("MemberVisibilityCanPrivate")
    inner class TripStyle {

        /**
         * Shown as the title of the spinner entry.
         */
        var name: String = ""

        // trip icon
        var iconRes = R.drawable.var_empty_48

        // flat speed in m/s
        var flatSpeed = 1.0

        // uphill speed in m/s
        var uphillSpeed = 1.0

        // downhill speed in m/s
        var downhillSpeed = 1.0

        /** Hashtable of pauses [timePoint]=&gt;[lengthOfBreak] */
        val breaks = Hashtable<Int, Int>()

        /**
         * Builds the spinner entry: title and icon come from the style, and the description lists
         * flat speed, then the uphill and downhill rates, each rate preceded by an HTML entity.
         * params links the entry back to this style for the selection listener.
         */
        internal fun toListItem() = ListItem(0).apply {
            title = name
            icon = iconRes

            // append description to list item
            description = SpannableStringBuilder().apply {
                val uBinder = InputFields.binder
                append(uBinder.speedKind().format(flatSpeed))
                append(", ")
                append(HtmlFormatter.format("&#8593;"))
                append(" ")
                // Multiplying by 3600 turns m/s into metres per hour; for example, 1/12 gives 300.
                append(uBinder.formatNumber(uphillSpeed * 3600.0, 0, 1))
                uBinder.appendUnit(this, "Vm/h")
                append(", ")
                append(HtmlFormatter.format("&#8595;"))
                append(" ")
                append(uBinder.formatNumber(downhillSpeed.absoluteValue * 3600.0, 0, 1))
                uBinder.appendUnit(this, "Vm/h")
            }

            // add reference to parent object
            params = this@TripStyle
        }
    }

    companion object Launcher {

        /**
         * Opens the dialog directly when every point is valid; an empty point list also passes,
         * because all on an empty list is true. Otherwise the user is asked first, and declining
         * shows nothing.
         */
        fun show(act: BaseActivity, t: Track) {
            if (t.points.all { it.isValid }) {
                // track is valid
                showDialog(act, t)

            } else {
                // track is not valid - ask user for correction
                try {
                    // The cleanup works on the object returned by toProto, not on t. Any exception
                    // here or while setting up the confirmation is caught, and no dialog appears.
                    val dupTrack = t.toProto() as Track

                    ConfirmHelper.confirm(ActivityProvider.currentActivity(), "trip_time",
                            dupTrack.points,
                            object : ConfirmHelper.Callback() {
                        override fun onResult(apply: Boolean) {
                            if (apply) {
                                // TrackTask is started with removeInvalid on the duplicate right
                                // before showDialog reads its name and stats.
                                TrackTask(dupTrack) {
                                    removeInvalid()
                                }
                                showDialog(act, dupTrack)
                            }
                        }
                    })
                } catch (e: Exception) {
                    // do not handle this
                }
            }
        }

        /**
         * Copies the name and the stats values distance, elevationUp and elevationDown into the
         * new instance's argument properties, then hands it to DialogShower under a fixed tag;
         * computeTime uses only these values, not the track itself.
         */
        private fun showDialog(act: BaseActivity, t: Track) {
            TripTimeComputeDialog().apply {
                trackName = t.name
                dist = t.stats.distance
                eleUp = t.stats.elevationUp
                eleDown = t.stats.elevationDown
                DialogShower.show(act, this, "DIALOG_TAG_TRIP_TIME_COMPUTE")
            }
        }
    }
}
