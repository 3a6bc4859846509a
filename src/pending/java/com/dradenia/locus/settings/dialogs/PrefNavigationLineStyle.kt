/*
 * Stores how the navigation line is drawn: a LineMode, a base color and width, and an advanced
 * LineStyle saved as bytes. loadSettings resolves the mode from its stored name and keeps defaults
 * for missing values. The nested fragment shows a dialog with a radio group for the mode, a color
 * picker and a width field for the base style, and a preview of the advanced style, and it hands
 * these widgets to SaveAction for apply. A style returned as an ActivityResultEvent on the
 * EventBus updates the preview, but only while the fragment is attached and therefore registered.
 */
package com.dradenia.locus.settings.dialogs

import actions.SaveAction
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import app.widgets.setTextDrawable
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import com.dradenia.android.library.core.settings.values.PrefCustom
import com.dradenia.locus.data.tracks.style.LineStyleOverview
import debug.DebugLog
import dialog.ContentDialog
import app.dialog.DialogBuilder
import dialog.DialogStyle
import events.ActivityResultEvent
import app.ui4.AnalyticsParams as FragmentInfo
import java.io.IOException
import listeners.ToggleListener
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.LineStyle
import logger.Logger
import logconfig.LogSettings
import logutils.LogUtils
import weltatra.android.locus.R
import navigation.LineMode
import navigation.OverviewClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import parsing.ParseUtils
import pickers.ColorPickers
import app.locus.background.PaidStorage as PreferenceSection
import presenters.PresenterView
import prefs.PrefFragment
import app.context.ResourceUtils
import styles.StyleDefaults
import widgets.RadioGroupHelper

/**
 * Line style for showing navigation "tail".
 */
class PrefNavigationLineStyle : PrefCustom(
        R.string.pref_nav_line_style,
        R.string.pref_nav_line_style_desc,
        "KEY_PREF_NAVIGATION_LINE_STYLE",
        Unit,
        null
) {

    // mode for line show
    var lineMode = LineMode.BASE

    // common line parameters
    var lineColor = Color.argb(200, 255, 0, 255)
    /**
     * Saved as text and parsed back with ParseUtils.toFloat; for example, 14f is stored as "14.0".
     */
    var lineWidth = 14f

    // advanced line style
    var advancedStyle: LineStyle = GeoDataStyle("").also {
        // The default advanced style comes from StyleDefaults applied to a blank GeoDataStyle, and
        // it is replaced only when non-empty bytes are stored.
        StyleDefaults.apply(it)
    }.lineStyle!!

    init {
        addTo(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // common setup
        val modeName = settingsEx.getValue<String>(lineMode.name, "KEY_S_NAVIGATION_LINE_MODE")
        // The current mode is kept as the fallback, so an unknown stored name leaves it unchanged.
        val defaultMode = lineMode
        val trimmedName = modeName.trim()
        // The match ignores case and surrounding spaces, so a stored " advanced " resolves to
        // LineMode.ADVANCED.
        val foundMode = LineMode.values().firstOrNull { it.name.equals(trimmedName, true) }
        if (foundMode == null) {
            // unknown stored mode, default one is used
            val logSettings = LogSettings.current
            // The warning is written only when the current log level value is at most 5.
            if (LogUtils.levelOf(logSettings.level) <= 5) {
                Logger.warn(null, LogUtils.buildTag(0, logSettings.tag, StringBuilder()),
                        "valueOfEnum<" + LineMode::class.simpleName + ">(\"" + modeName +
                                "\"), unable to find item, returning default: " + defaultMode)
            }
        }
        lineMode = foundMode ?: defaultMode
        lineColor = settingsEx.getValue<Int>(lineColor, "KEY_I_NAVIGATION_LINE_COLOR")
        lineWidth = ParseUtils.toFloat(settingsEx.getValue<String>(lineWidth.toString(), "KEY_S_NAVIGATION_LINE_WIDTH_2"))

        // line style
        val dataBytes = settingsEx.getBytes("KEY_B_NAVIGATION_LINE_ADVANCED")
        // An empty byte array leaves the default advanced style in place.
        if (dataBytes.isNotEmpty()) {
            LineStyle().apply {
                read(dataBytes)
            }.also {
                advancedStyle = it
            }
        }
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(lineMode.name, "KEY_S_NAVIGATION_LINE_MODE")
        settingsEx.putPref(lineColor, "KEY_I_NAVIGATION_LINE_COLOR")
        settingsEx.putPref(lineWidth.toString(), "KEY_S_NAVIGATION_LINE_WIDTH_2")
        // Saved as bytes, which loadSettings reads back with LineStyle.read.
        settingsEx.setBytes("KEY_B_NAVIGATION_LINE_ADVANCED", advancedStyle.asBytes)
    }

    override fun getSummary(): CharSequence {
        // Kotlin requires this `when` expression to cover every enum value, so adding a LineMode
        // value will not compile until it has a summary here.
        return when (lineMode) {
            LineMode.BASE -> ResourceUtils.getStringRes(R.string.pref_nav_line_style_basic)
            LineMode.ADVANCED -> ResourceUtils.getStringRes(R.string.pref_nav_line_style_custom)
            LineMode.ORIGINAL -> ResourceUtils.getStringRes(R.string.pref_nav_line_style_keep_orig)
        }
    }

    override fun createDialog(act: PresenterView): PrefFragment<PrefNavigationLineStyle> {
        return LineStylePrefFragment()
    }

    class LineStylePrefFragment : PrefFragment<PrefNavigationLineStyle>() {

        // line overview
        lateinit var overview: LineStyleOverview

        override fun createDialog(args: Bundle?, pref: PrefCustom): ContentDialog {
            val custom = pref as PrefNavigationLineStyle

            // create all views
            val dialogView = View.inflate(context, R.layout.pref_navigation_line_style, null)
            val layoutColor: LinearLayout = dialogView.findViewById(R.id.linear_layout_base_color)
            val layoutLineWidth: LinearLayout = dialogView.findViewById(R.id.linear_layout_base_width)

            // create color picker
            val colorPicker = ColorPickers.createColorPicker(null, layoutColor, R.id.color_picker_base, custom.lineColor)

            // edit text for line width
            val editLineWidth = dialogView.findViewById<EditText>(R.id.edit_text_base_line_width).apply {
                setText(custom.lineWidth.toString())
                setTextDrawable(R.drawable.ic_label_pixel)
                // TYPE_CLASS_NUMBER has no decimal flag, so only whole widths can be typed even
                // though the value is a Float.
                inputType = InputType.TYPE_CLASS_NUMBER
            }

            // prepare overview
            overview = dialogView.findViewById<LineStyleOverview>(R.id.line_style_advanced).apply {
                setOnClickListener(OverviewClick(this@LineStylePrefFragment, 1))
                // The advanced LineStyle is wrapped in a GeoDataStyle because setStyle takes a
                // whole style.
                val geoData = GeoDataStyle().apply {
                    lineStyle = custom.advancedStyle
                }
                setStyle(geoData, false)
            }

            // prepare radio group
            val radioMode = RadioGroupHelper().apply {
                addButton(dialogView.findViewById<RadioButton>(R.id.radio_button_style_base))
                addButton(dialogView.findViewById<RadioButton>(R.id.radio_button_style_advanced))
                addButton(dialogView.findViewById<RadioButton>(R.id.radio_button_style_track))
                listener = ToggleListener(layoutColor, layoutLineWidth, this@LineStylePrefFragment, 8)
                // Buttons are added in the order base, advanced, track, and selectIndex uses the
                // mode's ordinal, so this order must match the declaration order of LineMode.
                selectIndex(custom.lineMode.ordinal)
            }

            // create and return dialog
            return DialogBuilder(requireContext(), true).apply {
                style = DialogStyle.MIDDLE
                setTitle(R.string.pref_nav_line_style, R.drawable.ic_palette)
                setView(dialogView)
                cancelable = true
                // SaveAction gets the radio group, color picker and width field, so the chosen
                // values come from these widgets when the dialog is applied.
                onApply = SaveAction(custom, radioMode, colorPicker, editLineWidth, this@LineStylePrefFragment, 1)
            }.build()
        }

        override fun getState(): FragmentInfo {
            return FragmentInfo("Navigation line style", "PrefNavigationLineStyle.PrefFragment", null)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: ActivityResultEvent) {
            // Handles only the result for request code 20306 with RESULT_OK; any other result,
            // including a cancel, leaves the preview unchanged.
            if (event.requestCode == 20306 && event.resultCode == Activity.RESULT_OK) {
                val result = event.data?.takeIf {
                    it.hasExtra("EXTRA_STYLE")
                }?.let {
                    // A decode failure is logged and yields null. Null is also the result when the
                    // intent has no EXTRA_STYLE, and in both cases setStyle receives null.
                    try {
                        GeoDataStyle().apply {
                            read(it.getByteArrayExtra("EXTRA_STYLE")!!)
                        }
                    } catch (e: IOException) {
                        DebugLog.logE("LineStyleEditDialog", "getResultStyle($it)", null)
                        null
                    }
                }
                overview.setStyle(result, false)
            }
        }

        override fun onAttach(ctx: Context) {
            super.onAttach(ctx)
            // Registering here and unregistering in onDetach keep the two calls paired, so events
            // reach only an attached fragment and the bus stops referencing it after detach.
            EventBus.getDefault().register(this)
        }

        override fun onDetach() {
            super.onDetach()
            EventBus.getDefault().unregister(this)
        }
    }
}
