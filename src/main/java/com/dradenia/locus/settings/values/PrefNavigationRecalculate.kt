/*
 * Stores three navigation recalculation values as text under separate keys: an auto mode, a
 * distance and a manual mode. The auto mode chooses the summary text. In the dialog, both modes
 * select radio buttons by position, with the auto mode counted from 0 and the manual mode from 1.
 * PrefFragment builds the distance field and two radio groups, then passes them with this
 * preference to a dismiss listener.
 */
package com.dradenia.locus.settings.values

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.RadioButton
import app.activity2.RadioChoiceGroup
import app.actions.ViewClickHandler
import app.context.FormatUtils
import app.convert.LooseValueParser
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.locus.background.PaidStorage
import app.settings.ui2.NavigationDismissListener
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import weltatra.android.locus.R

/**
 * Navigation recalculation mode.
 */
class PrefNavigationRecalculate : PrefCustom(
	titleId = R.string.navigation_recalculate,
	descriptionId = R.string.navigation_recalculate_desc,
	key = "KEY_PREF_NAVIGATION_RECALCULATE",
	defaultValue = Unit,
	customSummaryId = null) {

	/** Auto route calculation mode. */
	@JvmField
	var autoMode: Int = 0

	/** Auto route calculation distance. */
	@JvmField
	var autoDistance: Float = 50.0f

	/** Manual route calculation mode. */
	@JvmField
	var manualMode: Int = 1

	/***********************************************************************************************
	 * INITIALIZATION
	 **********************************************************************************************/

	init {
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
		autoMode = LooseValueParser.parseIntOr(0, storage
			.getPref(autoMode.toString(), "KEY_S_NAVIGATION_AUTO_RECALCULATE"))
		// The current value, 50.0 by default, is written as text and used as the fallback when the
		// key is missing.
		autoDistance = LooseValueParser.parseFloatOrZero(storage
			.getPref(autoDistance.toString(), "KEY_S_NAVIGATION_AUTO_RECALCULATE_AT_DISTANCE"))
		// manualMode counts from 1, and buildDialog subtracts 1 to pick its button.
		manualMode = LooseValueParser.parseIntOr(0, storage
			.getPref(manualMode.toString(), "KEY_S_NAVIGATION_MANUAL_RECALCULATE"))
	}

	/**
	 * Each value is written as text, the same form loadSettings parses back.
	 */
	override fun saveSettings(storage: PaidStorage) {
		// save settings to preferences
		storage.putPref(autoMode.toString(), "KEY_S_NAVIGATION_AUTO_RECALCULATE")
		storage.putPref(autoDistance.toString(), "KEY_S_NAVIGATION_AUTO_RECALCULATE_AT_DISTANCE")
		storage.putPref(manualMode.toString(), "KEY_S_NAVIGATION_MANUAL_RECALCULATE")
	}

	/***********************************************************************************************
	 * GETTERS / SETTERS
	 **********************************************************************************************/

	override fun defaultSummary(): AnnotatedText {
		// Mode 0, like any value other than 1 or 2, gives an empty summary.
		return when (autoMode) {
			1 -> AnnotatedText(R.string.pref_navigation_auto_recalculate_target)
			2 -> AnnotatedText(R.string.pref_navigation_auto_recalculate_along)
			else -> AnnotatedText("")
		}
	}

	/***********************************************************************************************
	 * PREFERENCE FRAGMENT
	 **********************************************************************************************/

	class PrefFragment : PrefDialogFragment<PrefNavigationRecalculate>() {

		override fun buildDialog(savedInstanceState: Bundle?, custom: PrefCustom): AppDialog {
			// initialize preference
			val pref: PrefNavigationRecalculate = custom as PrefNavigationRecalculate

			// create base view
			val mVg = View.inflate(requireContext(), R.layout.pref_navigation_recalculate, null)

			// set distance for recalculation
			val inputTextLayout = mVg
			.findViewById<InputTextLayout>(R.id.input_text_distance)
			.apply {
				// Allows decimal input, so a distance such as 50.5 can be typed.
				editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
				// The stored distance is formatted into the field using FormatUtils.lengthUnits,
				// with 0 as the last argument.
				FormatUtils.setTextNumber(
					editText,
					pref.autoDistance.toDouble(),
					FormatUtils.lengthUnits,
					0)
				// Added after the initial text is set, so writing the starting value does not pass
				// through this watcher.
				editText.addTextChangedListener(MinValueTextWatcher(this))
			}

			// init radio buttons for auto mode
			val radioGroupAuto = RadioChoiceGroup().apply {
				addButton(mVg.findViewById<RadioButton>(R.id.radio_button_auto_no))
				addButton(mVg.findViewById<RadioButton>(R.id.radio_button_auto_target))
				addButton(mVg.findViewById<RadioButton>(R.id.radio_button_auto_route))
				// The listener is assigned before clickButtonAt, so it is already in place when
				// the stored mode is selected. Buttons 0, 1 and 2 match the auto modes 0, 1 and 2
				// that defaultSummary reads.
				listener = ViewClickHandler(11, inputTextLayout, this)
				clickButtonAt(pref.autoMode)
			}

			// init radio buttons for manual mode
			val radioGroupManual = RadioChoiceGroup().apply {
				addButton(mVg.findViewById<RadioButton>(R.id.radio_button_manual_target))
				addButton(mVg.findViewById<RadioButton>(R.id.radio_button_manual_route))
				// Manual modes start at 1: a stored 1 clicks the target button at index 0, and a
				// stored 2 clicks the route button at index 1. This group gets no listener.
				clickButtonAt(pref.manualMode - 1)
			}

			// build dialog
			return DialogBuilder(requireActivity(), true).apply {
				dialogSize = DialogSize.MIDDLE
				setTitle(R.string.navigation_recalculate, R.drawable.ic_synchronize)
				// Nothing is read back from the views here; they go to NavigationDismissListener
				// together with this preference and 1 as the last argument.
				contentView = mVg

				// use full height
				fullHeight = true

				// add dialog dismiss listener
				onDismissListener = NavigationDismissListener(pref, radioGroupAuto,
					inputTextLayout, radioGroupManual, this@PrefFragment, 1)
			}.create(DialogSize.MIDDLE)
		}

		override fun getState(): AnalyticsParams? {
			return AnalyticsParams("Route re-calculation", "PrefNavigationRecalculate.PrefFragment", null, null)
		}
	}
}
