/*
 * Shows a bottom sheet that edits one no-go place. onAttach loads the place by the "id" argument
 * from the shared manager and must succeed before createContentView, which reads the lateinit
 * noGoPlace to preset three toggle buttons, a date editor and a radius spinner. Nothing is saved
 * while the sheet is open. onDestroy copies the widget states back onto the place and, only if
 * something differs, refreshes the map items and posts NoGoPlaceSelected on the default EventBus.
 */
package app.nogo

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import app.activity2.DateTimeEditor
import app.bottomsheet.BaseBottomSheetFragment
import app.bottomsheet.SheetDialog
import app.context.FormatUtils
import app.events3.NoGoPlaceSelected
import app.export2.ItemSelectListener
import app.graphics.BadgeDrawer
import app.graphics.DefaultOptions
import app.graphics.Icons
import app.graphics.ThemeColors
import app.map.action.MapContent
import app.locus.util2.LocusUtils
import app.nogo.NoGoPlaceManager as MapToolsNoGo
import app.mapoverlay.CheckedChangeListener
import app.sound.ActionClickListener
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import ui.units.UnitFormatter
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import app.bottomsheet.BottomSheetBehaviorWrapper
import weltatra.android.locus.R
import java.util.Calendar

class NoGoSettingsFragment : BaseBottomSheetFragment() {

    /**
     * Set only in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var noGoPlace: NoGoPlace
    var usageCarButton: ImageButtonCheckable? = null
    var usageBikeButton: ImageButtonCheckable? = null
    var usageFootButton: ImageButtonCheckable? = null
    lateinit var spinnerRadius: Spinner
    var dateToggle: CheckBox? = null
    var datePicker: DateTimeEditor? = null
    /**
     * Collects differences found in onDestroy and is reset to false once the refresh and event
     * have gone out.
     */
    var changed = false

    override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.nogo_settings_dialog, null, false)

        // The car button mirrors enabled, the bike button mirrors visible and the foot button
        // mirrors active; onDestroy writes them back in the same pairing.
        usageCarButton = view.findViewById<ImageButtonCheckable>(R.id.ib_usage_car).apply {
            setImageDrawable(createToggleIcon(R.drawable.ic_type_car))
            checkedColor = 0
            setChecked(noGoPlace.enabled)
        }
        usageBikeButton = view.findViewById<ImageButtonCheckable>(R.id.ib_usage_bike).apply {
            setImageDrawable(createToggleIcon(R.drawable.ic_type_cycle))
            checkedColor = 0
            setChecked(noGoPlace.visible)
        }
        usageFootButton = view.findViewById<ImageButtonCheckable>(R.id.ib_usage_foot).apply {
            setImageDrawable(createToggleIcon(R.drawable.ic_type_walking))
            checkedColor = 0
            setChecked(noGoPlace.active)
        }
        spinnerRadius = view.findViewById(R.id.spinner_radius)
        datePicker = DateTimeEditor(view.context, view, false).apply {
            includeTime = false
            timeContainer.visibility = View.GONE
            // An updated value of 0 means no date is set, so the editor is preset one week ahead:
            // 60*60*24*7*1000 = 604,800,000 ms after now.
            if (noGoPlace.updated == 0L) {
                val item = System.currentTimeMillis() + (60 * 60 * 24 * 7 * 1000L)
                updateViews(Calendar.getInstance().apply { timeInMillis = item })
            } else {
                updateViews(Calendar.getInstance().apply { timeInMillis = noGoPlace.updated })
            }
        }
        // The listener is attached before setChecked, so both setChecked and performClick reach
        // it. performClick toggles the box, which inverts the preset: with updated 0 the box goes
        // true then false, and with a stored date it goes false then true.
        dateToggle = view.findViewById<CheckBox>(R.id.checkbox_toggle_date).apply {
            setOnCheckedChangeListener(CheckedChangeListener(this@NoGoSettingsFragment, 8))
            setChecked(noGoPlace.updated == 0L)
            performClick()
        }

        // set header
        view.findViewById<ListItemView>(R.id.top_header).apply {
            setTextPrim(R.string.nogo_place)
            setIcon(R.drawable.ic_add_nogo_place)
            setMenuItem(R.drawable.ic_more_ver, ActionClickListener(4, this@NoGoSettingsFragment, this))
        }

        val list = ArrayList<CharSequence>()
        var i = 0
        // The bound 6 equals the size of RADIUS_VALUES, and each entry is formatted with the
        // current length units.
        while (i < 6) {
            list.add(
                FormatUtils.lengthUnits.formatSpannable(RADIUS_VALUES[i].toDouble())
            )
            i++
        }
        val spinner2 = this.spinnerRadius
        val array = list.toTypedArray()
        // The place's radius is formatted the same way as the entries and passed with them, so its
        // text can be compared against the list items.
        with(ViewHelper) { spinner2.setupSpinner(
            array,
            FormatUtils.lengthUnits.formatSpannable(noGoPlace.radius.toDouble()),
            ItemSelectListener(this@NoGoSettingsFragment, 3)
        ) }
        return view
    }

    override fun configureDialog(dialog: SheetDialog, contentView: BottomSheetBehaviorWrapper) {
        this.expand()
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("No-go settings", "NogoSettingsFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val arguments = this.arguments
        if (arguments != null) {
            if (arguments.containsKey("id")) {
                // Creates the shared manager lazily with a double check. The lock is the string
                // literal "NoGoTools", which is interned, so this block and the one in onDestroy
                // lock the same object.
                val tools = MapToolsNoGo.instance ?: synchronized("NoGoTools") {
                    MapToolsNoGo.instance ?: MapToolsNoGo().also { MapToolsNoGo.instance = it }
                }
                tools.findPlaceById(arguments.getLong("id"))?.let {
                    noGoPlace = it
                }
            }
        }
        // Reached when there are no arguments, no "id" key, or no place for that id.
        if (!this::noGoPlace.isInitialized) {
            util.ThrowHelpers.illegalState("Unable to start dialog without defined nogo")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The write-back is skipped when the view was never built, because then the toggle and the
        // picker are still null.
        if (!this::noGoPlace.isInitialized || dateToggle == null || datePicker == null) {
            return
        }
        val wasEnabled = noGoPlace.enabled
        // Each flag is rewritten only when its button disagrees with it, and any rewrite marks the
        // place as changed.
        usageCarButton!!.isChecked.also {
            if (wasEnabled != it) {
                this.noGoPlace.enabled = it
                changed = true
            }
        }
        val wasVisible = noGoPlace.visible
        usageBikeButton!!.isChecked.also {
            if (wasVisible != it) {
                this.noGoPlace.visible = it
                changed = true
            }
        }
        val wasActive = noGoPlace.active
        usageFootButton!!.isChecked.also {
            if (wasActive != it) {
                this.noGoPlace.active = it
                changed = true
            }
        }
        val updated = noGoPlace.updated
        // A checked box stores the editor's date and an unchecked one stores 0; comparing with the
        // saved value lets a date edit alone trigger the update.
        if (dateToggle!!.isChecked) {
            noGoPlace.updated = datePicker!!.getDateMillis()
        } else {
            noGoPlace.updated = 0L
        }
        changed = changed || noGoPlace.updated != updated
        if (changed) {
            changed = false
            val tools = MapToolsNoGo.instance ?: synchronized("NoGoTools") {
                MapToolsNoGo.instance ?: MapToolsNoGo().also { MapToolsNoGo.instance = it }
            }
            // Falls back to LocusUtils.getMapContent() when MapContent has no current instance.
            tools.updateMapItems(MapContent.currentInstance ?: LocusUtils.getMapContent())
            org.greenrobot.eventbus.EventBus.getDefault().post(NoGoPlaceSelected(noGoPlace))
        }
    }

    companion object {

        /**
         * The six radii offered by the spinner, in the order they are listed.
         */
        val RADIUS_VALUES = floatArrayOf(25.0f, 50.0f, 100.0f, 250.0f, 500.0f, 1000.0f)

        /**
         * Create toggle icon drawable for given icon.
         *
         * @param defIconId original icon
         * @return ready state drawable
         */
        fun createToggleIcon(defIconId: Int): StateListDrawable {
            // Draws one base icon twice, once with the ic_ok badge in the positive colour and once
            // with the ic_cancel badge in the negative colour.
            val iconOn = Icons.load(defIconId)
            iconOn.options = DefaultOptions.DEFAULT
            val icon2 = iconOn.build()
            val badgeDrawer1 = BadgeDrawer(
                Icons.load(R.drawable.ic_ok).apply {
                    tint = ThemeColors.iconTint
                }.build(),
                null,
            ).apply {
                badgeColor = ThemeColors.positive()
            }
            val iconOk = BadgeDrawer.draw(badgeDrawer1, icon2)
            val icon3 = BadgeDrawer(
                Icons.load(R.drawable.ic_cancel).apply {
                    tint = ThemeColors.iconTint
                }.build(),
                null,
            ).apply {
                badgeColor = ThemeColors.negative()
            }
            val badgemap_dr1 = BadgeDrawer.draw(icon3, icon2)
            val stateListDrawable = StateListDrawable()
            // In StateListDrawable a negative entry means the state must be absent, so the ok
            // variant shows when attribute 16842912 is off and the cancel variant when it is on;
            // the first matching entry wins.
            stateListDrawable.addState(intArrayOf(-16842912), app.locus.util.AppHelpers.createBitmapDrawable(iconOk, null))
            stateListDrawable.addState(intArrayOf(16842912), app.locus.util.AppHelpers.createBitmapDrawable(badgemap_dr1, null))
            return stateListDrawable
        }
    }
}
