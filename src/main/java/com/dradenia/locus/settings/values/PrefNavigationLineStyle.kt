/*
 * Holds the navigation line settings as a mode, a color, a width and an advanced LineStyle, and
 * persists them under four storage keys, with the style stored as bytes. loadSettings treats each
 * stored value as optional: an unknown mode name keeps the current mode and logs a warning, and
 * empty style bytes keep the current style. PrefFragment inflates an editor with a color picker, a
 * width field, a style overview and three mode buttons, and hands these views to a dismiss
 * listener. While the fragment is attached, it listens on the EventBus for a task result that
 * replaces the style shown in the overview.
 */
package com.dradenia.locus.settings.values

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import com.dradenia.locus.settings.values.LineModeClickListener as ActionClickListener
import app.actions.ActionClickListener as FragmentClickListener
import app.activity2.RadioChoiceGroup
import app.convert.LooseValueParser
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.event.OnTaskResult
import app.helpers.AppHelpers
import zc.ListFactory
import app.locus.background.PaidStorage
import app.settings.ui2.NavigationDismissListener
import app.settings.ui2.NavigationLineMode
import app.ads.AppHelpers as StyleIntentHelper
import app.listeners2.Utils as TrackStyleReceiver
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.tracks.style.LineStyleOverview
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Preference for default navigation line style.
 */
class PrefNavigationLineStyle : PrefCustom(
	titleId = R.string.pref_nav_line_style,
	descriptionId = R.string.pref_nav_line_style_desc,
	key = "KEY_PREF_NAVIGATION_LINE_STYLE",
	defaultValue = Unit,
	customSummaryId = null) {

	/** Definition of used line mode. */
	var lineMode: NavigationLineMode = NavigationLineMode.BASE

	/** Line color. */
	var lineColor: Int = Color.argb(200, 255, 0, 255)

	/** Definition of used line width. */
	var lineWidth: Float = 14.0f

	/** Definition of custom line style. */
	var lineStyle: LineStyle

	/***********************************************************************************************
	 * INITIALIZATION
	 **********************************************************************************************/

	init {
		// get default track style
		lineStyle = GeoDataStyle("").let {
			// A fresh GeoDataStyle is filled by copyLineStyle, and the !! on the next line throws
			// if that leaves its lineStyle null. lineStyle has no initializer, so it must be
			// assigned here before attachPrefs; loadSettings later keeps this value when no stored
			// style exists.
			TrackStyleReceiver.copyLineStyle(it)
			it.lineStyle!!
		}

		// attach preferences now
		attachPrefs(PaidStorage.prim)
	}

	/**
	 * Returns a new fragment on each call, and that fragment casts the custom argument of
	 * buildDialog back to this class.
	 */
	override fun createDialog(context: ActivityContext): PrefDialogFragment<*>? {
		return PrefFragment()
	}

	/***********************************************************************************************
	 * DATA HANDLING
	 **********************************************************************************************/

	override fun loadSettings(storage: PaidStorage) {
		// load current values from preferences
		val modeText = storage.getPref(lineMode.name, "KEY_S_NAVIGATION_LINE_MODE")
		// Starts from the current mode, so a missing or unknown stored name leaves lineMode
		// unchanged. The current name is also the fallback passed to getPref above.
		var mode = lineMode
		val modeName = modeText.trim()
		// Matching trims the stored text and ignores case against the enum names, so a stored "
		// custom " resolves to CUSTOM.
		val modeFound = NavigationLineMode.values().firstOrNull {
			it.name.equals(modeName, ignoreCase = true)
		}
		if (modeFound == null) {
			// keep default value and log a warning
			val category = LogCategory.DEFAULT
			// The warning is written only when the default category's level priority is 5 or
			// lower, and the mode is kept either way.
			if (category.level.priority <= 5) {
				(Logger.customLogger ?: LoggerDefault).logW(
					Logger.createTag(category, null),
					"valueOfEnum<" + NavigationLineMode::class.simpleName + ">(\"" + modeText +
						"\"), unable to find item, returning default: " + mode,
					null)
			}
		} else {
			mode = modeFound
		}
		lineMode = mode
		// Each getPref receives the current field value as its fallback, so a key that is absent
		// from storage leaves its field as it was.
		lineColor = storage.getPref(lineColor, "KEY_I_NAVIGATION_LINE_COLOR")
		// The width is stored as text and parsed back. With the default 14.0f, the fallback text
		// is "14.0", which parses back to 14.0.
		lineWidth = LooseValueParser.parseFloatOrZero(storage.getPref(
			lineWidth.toString(),
			"KEY_S_NAVIGATION_LINE_WIDTH_2"))

		// load advanced style
		val dataAdvanced = storage.getBytesPref("KEY_B_NAVIGATION_LINE_ADVANCED")
		// An empty array means no advanced style was saved, and only non-empty data is decoded
		// into a new LineStyle through read.
		val advancedStyle = dataAdvanced
			.takeIf { it.isNotEmpty() }
			?.let {
				LineStyle().apply {
					read(it)
				}
			}
		// Keeps the style set in init, or the one from an earlier load, when nothing was decoded.
		lineStyle = advancedStyle ?: lineStyle
	}

	/**
	 * Writes the mode by name to match the name lookup in loadSettings, and writes the width as
	 * text under the same key it is read from. The style bytes are always written, so later loads
	 * decode them instead of keeping the init default.
	 */
	override fun saveSettings(storage: PaidStorage) {
		// save settings to preferences
		storage.putPref(lineMode.name, "KEY_S_NAVIGATION_LINE_MODE")
		storage.putPref(lineColor, "KEY_I_NAVIGATION_LINE_COLOR")
		storage.putPref(lineWidth.toString(), "KEY_S_NAVIGATION_LINE_WIDTH_2")

		// save advanced style
		storage.putBytesPref("KEY_B_NAVIGATION_LINE_ADVANCED", lineStyle.getAsBytes())
	}

	/***********************************************************************************************
	 * GETTERS / SETTERS
	 **********************************************************************************************/

	override fun defaultSummary(): AnnotatedText {
		// The when has no else branch, so it must cover every NavigationLineMode constant, and
		// adding a constant fails to compile until a branch is added here.
		return when (lineMode) {
			NavigationLineMode.BASE -> AnnotatedText(R.string.pref_nav_line_style_basic)
			NavigationLineMode.CUSTOM -> AnnotatedText(R.string.pref_nav_line_style_custom)
			NavigationLineMode.TRACK -> AnnotatedText(R.string.pref_nav_line_style_keep_orig)
		}
	}

	/***********************************************************************************************
	 * PREFERENCE FRAGMENT
	 **********************************************************************************************/

	class PrefFragment : PrefDialogFragment<PrefNavigationLineStyle>() {

		/** Cached style overview. */
		lateinit var lsOverview: LineStyleOverview

		/**
		 * Builds the editor from the preference's current fields. The views are handed to the
		 * dismiss listener, and this method writes nothing back to the preference.
		 */
		override fun buildDialog(savedInstanceState: Bundle?, custom: PrefCustom): AppDialog {
			// initialize preference
			val pref = custom as PrefNavigationLineStyle

			// create base view
			val mVg = View.inflate(requireContext(), R.layout.pref_navigation_line_style, null)
			// This width row is passed to the mode button listener together with the color picker.
			val lExtend = mVg.findViewById<LinearLayout>(R.id.linear_layout_base_width)

			// bind preference value
			val colorPicker = AppHelpers.bindColorPicker(null, mVg,
				R.id.color_picker_nav_base, pref.lineColor)

			// bind line width
			val editTextLineWidth = mVg.findViewById<EditText>(R.id.edit_text_base_line_width).apply {
				// set current value
				setText(pref.lineWidth.toString())

				// make up view
				ListFactory.setEndIcon(this, R.drawable.ic_label_pixel)
				inputType = InputType.TYPE_CLASS_NUMBER
			}

			// bind custom preference value
			lsOverview = mVg.findViewById(R.id.line_style_advanced)
			// The overview shows a new GeoDataStyle that wraps pref.lineStyle, and its clicks go
			// to a listener built from this fragment.
			lsOverview.let { ov ->
				// set style
				val geoDataStyle = GeoDataStyle().apply {
					lineStyle = pref.lineStyle
				}
				ov.setStyle(geoDataStyle, false)

				// bind listener
				ov.setOnClickListener(FragmentClickListener(this, 10))
			}

			// bind listener to line style radio buttons
			val radioGroup = RadioChoiceGroup().apply {
				// add components to group
				addButton(mVg.findViewById<RadioButton>(R.id.radio_button_style_base))
				// The three addButton calls give indexes 0 to 2, and clickButtonAt picks one by
				// lineMode.ordinal. Their order must therefore follow the declaration order of
				// NavigationLineMode; for example, ordinal 2 clicks the track button.
				addButton(mVg.findViewById<RadioButton>(R.id.radio_button_style_advanced))
				addButton(mVg.findViewById<RadioButton>(R.id.radio_button_style_track))

				// set callback
				listener = ActionClickListener(4, colorPicker, lExtend, this@PrefFragment)
			}.also {
				// click part of group
				it.clickButtonAt(pref.lineMode.ordinal)
			}

			// build dialog
			return DialogBuilder(requireActivity(), true).apply {
				// set basic values
				dialogSize = DialogSize.MIDDLE
				setTitle(R.string.pref_nav_line_style, R.drawable.ic_palette)
				contentView = mVg

				// use full height
				fullHeight = true

				// add dialog dismiss listener
				onDismissListener = NavigationDismissListener(pref, radioGroup,
					colorPicker, editTextLineWidth, this@PrefFragment, 0)
			}.create(DialogSize.MIDDLE)
		}

		override fun getState(): AnalyticsParams {
			return AnalyticsParams("Navigation line style", "PrefNavigationLineStyle.PrefFragment", null, null)
		}

		/**
		 * Runs on the main thread because it updates a view. Only a result with request code 20306
		 * and result code -1 is handled. The new style is shown in lsOverview, which buildDialog
		 * must already have set, or the lateinit access throws. pref.lineStyle itself is not
		 * changed here.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN)
		fun onEvent(event: OnTaskResult) {
			if (event.requestCode == 20306
				&& event.resultCode == -1) {
				// set new style
				val geoDataStyle = StyleIntentHelper.getStyleFromIntent(event.data)
				lsOverview.setStyle(geoDataStyle, false)
			}
		}

		/**
		 * Registration here must stay paired with the unregister in onDetach. Otherwise the fragment
		 * would keep receiving events after it ends.
		 */
		override fun onAttach(context: Context) {
			super.onAttach(context)

			// register to get information
			EventBus.getDefault().register(this)
		}

		override fun onDetach() {
			super.onDetach()

			// unregister event bus
			EventBus.getDefault().unregister(this)
		}
	}
}
