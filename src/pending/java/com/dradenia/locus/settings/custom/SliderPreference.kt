/*
 * A preference whose dialog lets the user pick one entry from a fixed int array with a slider. The
 * dialog shows the value in a gauge, dial, color view or large text, depending on sliderType. The
 * slider position is an index into values, and each move writes the chosen entry into currentValue
 * right away. savedValue holds the last confirmed or persisted value, and dismissing without
 * pressing Set restores currentValue from it. An optional primary toggle, present only when
 * prefKey is set, enables or disables the slider.
 */
package com.dradenia.locus.settings.custom

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.Preference
import com.dradenia.android.library.core.settings.custom.PreferenceEx
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import app.dialog.DialogBuilder
import dialogs.DialogPosition
import dialogs.DialogWindow
import dialogtext.ErrorMessage
import formatters.IntFormatter
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R
import panels.TogglePanel
import prefhelpers.DialogHelper
import prefstore.PreferenceSection
import prefsummary.SummaryUtils
import prefvalues.ValueHelper
import androidx.fragment.app.FragmentActivity
import sliderviews.ColorView
import sliderviews.GaugeView
import uikit.FontCache
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import app.connectivity.StringUtils
import viewfactory.ViewVisibility
import viewutils.ViewAnimationUtils

class SliderPreference(context: FragmentActivity) : PreferenceEx(context, false), Preference.OnPreferenceClickListener {

    companion object {
        /**
         * Also serves as the fixed height of the color view in type 3.
         */
        @JvmField
        val DEFAULT_WIDTH = DensityUtils.dpToPx(192f).toInt()
    }

    /**
     * 1 selects the gauge with a text label, 2 the dial bound to style, 3 the color view, and any
     * other value a large preview text.
     */
    var sliderType = 0
    var previewView: TextView? = null
    var valueView: TextView? = null
    var prefKey: String? = null
    var primaryBoolean = false
    var valueFormatter: (Int) -> String = IntFormatter(7)
    /**
     * The selectable values; the slider runs over their indexes from 0 to size minus 1.
     */
    var values = intArrayOf()
    var currentValue = 0
    /**
     * Holds the confirmed value so that unconfirmed slider moves can be undone on dismiss.
     */
    var savedValue = 0
    var gaugeView: GaugeView? = null
    var dialView: GaugeView? = null
    var colorView: ColorView? = null
    var scale: Float = 0f
    var style: GeoDataStyle? = null
    var toggleLabel: String? = ""

    var dialogHelper: DialogHelper? = null
    var togglePanel: TogglePanel? = null

    init {
        onPreferenceClickListener = this
    }

    override fun formatSummary(sumOrig: CharSequence): CharSequence {
        val enabled = isEnabled
        // Shows the value with a percent sign, for example 40 becomes "40 %", and is rendered
        // according to isEnabled.
        return SummaryUtils.combine(currentValue.toString() + " %", sumOrig, enabled)
    }

    /**
     * Builds all views anew on each call, replacing the view references that updateValue writes
     * to, so it must run before updateValue.
     */
    fun createDialog(): DialogWindow {
        val s = FontCache.createLinearLayout(context)
        s.orientation = LinearLayout.VERTICAL
        s.gravity = Gravity.CENTER

        // add primary toggle
        if (StringUtils.isNotEmpty(prefKey)) {
            // The toggle layout is inflated straight into the container so that TogglePanel can
            // find its views there.
            LayoutInflater.from(context).inflate(R.layout.view_panel_toggle, s, true)
            togglePanel = TogglePanel(s).apply {
                (label as TextView).text = toggleLabel ?: ""
                bind()
            }
        }

        // prepare view for content
        val view: View
        val height: Int
        when (sliderType) {
            // prepare icon view
            1 -> {
                view = GaugeView(this, context)
                gaugeView = view
                height = DensityUtils.dpToPx(54f).toInt()
            }

            // prepare gauge view
            2 -> {
                view = GaugeView(context)
                dialView = view
                view.style = style
                height = DensityUtils.dpToPx(96f).toInt()
            }

            // prepare color view
            3 -> {
                view = ColorView(context, 0)
                FontCache.applyFont(view)
                colorView = view
                height = DEFAULT_WIDTH
            }

            // add preview view
            else -> {
                val preview = ViewVisibility.createTextView(context, null)
                previewView = preview
                preview.gravity = Gravity.CENTER_HORIZONTAL
                preview.textSize = 24f
                view = preview
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height)
        // The extra top margin is added only when the toggle sits above the content view.
        if (StringUtils.isNotEmpty(prefKey)) {
            lp.topMargin = DensityUtils.dpToPx(8f).toInt()
        }
        s.addView(view, lp)

        // add second preview text
        valueView = ViewVisibility.createTextView(context, null)
        valueView?.typeface = Typeface.DEFAULT_BOLD
        val llp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        llp.topMargin = DensityUtils.dpToPx(8f).toInt()
        s.addView(valueView, llp)
        // For types other than 2 and 3, the label is shown in the gauge or the preview text
        // instead, so the bold line is hidden.
        if (sliderType == 2 || sliderType == 3) {
            // we have own value preview
        } else {
            valueView?.let { ViewAnimationUtils.hide(it, null) }
        }

        // prepare value slider
        val sliderView = View.inflate(context, R.layout.view_styled_slider, null) as Slider
        val foundIndex = values.indexOf(currentValue)
        // A currentValue missing from values starts the slider at index 0. For example, with
        // values [10, 20, 30], currentValue 20 starts at index 1, while 25 starts at 0 and becomes
        // 10 through the updateValue call below.
        val index = if (foundIndex < 0) null else foundIndex
        // Slider positions are converted to int indexes before being passed to updateValue.
        ViewAnimationUtils.setupSlider(sliderView, index ?: 0, (values.size - 1).toFloat(),
                0f) { value ->
            updateValue(value.toInt())
        }
        sliderView.labelBehavior = LabelFormatter.LABEL_GONE

        // add label view
        updateValue(index ?: 0)
        s.addView(sliderView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // add primary settings
        if (StringUtils.isNotEmpty(prefKey)) {
            togglePanel!!.setOnCheckedListener { checked ->
                sliderView.isEnabled = checked
            }
            togglePanel!!.setChecked(isEnabledByPrimary())
            // The slider starts in the toggle's state, and later changes to the toggle follow
            // through the listener.
            sliderView.isEnabled = isEnabledByPrimary()
        }

        // Build dialog
        val builder = DialogBuilder(context, true).apply {
            message = ErrorMessage(this@SliderPreference.title.toString())
            contentView = s
            cancelable = true
            // Set only by the positive button and checked when the dialog is dismissed.
            var dirty = false
            setPositiveButton(R.string.set) {
                dirty = true

                // store value in settings
                persistInt(currentValue)
                savedValue = currentValue
            }
            prepare()
            // Dismissing without Set reverts the live slider changes, so a later summary or dialog
            // shows the persisted value.
            onDismiss = {
                // restore original value if not confirmed
                if (!dirty) {
                    currentValue = savedValue
                }
            }
        }
        return builder.create(DialogPosition.MIDDLE)
    }

    /**
     * Without a prefKey this always returns true; otherwise it returns the primary-settings
     * boolean looked up with primaryBoolean and prefKey.
     */
    fun isEnabledByPrimary(): Boolean {
        if (StringUtils.isNotEmpty(prefKey)) {
            if (!PreferenceSection.prim.getBoolean(primaryBoolean, prefKey!!)) {
                return false
            }
        }
        return true
    }

    fun updateValue(progress: Int) {
        // progress is an index into values, not the value itself.
        currentValue = values[progress]
        val progressLabel = valueFormatter.invoke(currentValue)
        valueView!!.text = progressLabel
        // Each typed branch returns once its view is updated, so previewView gets the label only
        // when no matching special view exists.
        if (sliderType == 1) {
            gaugeView?.let {
                it.text = progressLabel
                it.value = currentValue
                it.invalidate()
                return
            }
        }
        if (sliderType == 2) {
            dialView?.let {
                it.value = currentValue
                it.invalidate()
                return
            }
        }
        if (sliderType == 3) {
            colorView?.let {
                it.invalidate()
                return
            }
        }
        previewView?.text = progressLabel
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Each click builds and shows a new dialog.
        createDialog().show()
        return true
    }

    /**
     * A stored value is read with currentValue as the fallback, and if reading fails both fields
     * stay unchanged. Otherwise the resolved default is persisted at once, so later reads find it.
     */
    override fun onSetInitialValue(restorePersisted: Boolean, defaultValue: Any?) {
        if (restorePersisted) {
            try {
                currentValue = getPersistedInt(currentValue)
                savedValue = currentValue
            } catch (e: Exception) {
                // keep current value if persisted one can't be read
            }
        } else {
            currentValue = ValueHelper.resolveInt(savedValue, defaultValue)
            persistInt(currentValue)
            savedValue = currentValue
        }

        updateSummary()
    }
}
