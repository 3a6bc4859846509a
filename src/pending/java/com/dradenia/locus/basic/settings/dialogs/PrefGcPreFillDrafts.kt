/*
 * Stores the setting that pre-fills geocaching drafts from a text template, and lets the user edit
 * it in a dialog. The outer preference owns three values, which loadSettings and saveSettings move
 * to and from the settings store under fixed keys. The nested dialog fragment copies these values
 * into its views and writes edits straight back to the outer preference as the user types or
 * toggles. It also renders a live sample draft from fixed cache data and the current time.
 */
package com.dradenia.locus.basic.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.core.settings.values.PrefCustom
import com.dradenia.android.library.geocaching.view.model.GcaSize

import app.views.ViewUtils

import app.dialog.DialogBuilder
import dialog.DialogSetup

import drafts.DraftFormatter

import listeners.ClickActions

import weltatra.android.locus.R

import prefs.PrefCustomDialog

import androidx.fragment.app.FragmentActivity

import app.ui4.AnalyticsParams as ScreenInfo

import app.locus.background.PaidStorage as SettingsEx

import app.context.ResourceUtils
import app.connectivity.StringUtils

import widgets.SwitchTitle

class PrefGcPreFillDrafts : PrefCustom(
    titleId = R.string.pref_gc_field_notes_prefill,
    summaryId = R.string.pref_gc_field_notes_prefill_desc,
    key = "KEY_GC_PREFILL_DRAFTS",
    emptyList(),
    null) {

    /** Main functionality state */
    var prefillEnabled = false
    /** Applied prefilled draft format */
    var formatBase = "#{c}, {t}, Thanks"
    /** Format used for time field */
    var formatTime = "yyyy-MM-dd 'at' HH:mm"

    init {
        initialize(SettingsEx.prim)
    }

    override fun loadSettings(settingsEx: SettingsEx) {
        // Each read passes the field's current value as the default, so a key absent from the
        // store leaves the initial default in place. These three keys must match the ones in
        // saveSettings, or the values will not round-trip.
        prefillEnabled = settingsEx.getValue(prefillEnabled, "KEY_B_GC_PREFILL_FIELD_NOTES")
        formatBase = settingsEx.getValue(formatBase, "KEY_S_GC_PREFILL_FORMAT3")
        formatTime = settingsEx.getValue(formatTime, "KEY_S_GC_TIME_FORMAT")
    }

    override fun saveSettings(settingsEx: SettingsEx) {
        settingsEx.putPref(prefillEnabled, "KEY_B_GC_PREFILL_FIELD_NOTES")
        settingsEx.putPref(formatBase, "KEY_S_GC_PREFILL_FORMAT3")
        settingsEx.putPref(formatTime, "KEY_S_GC_TIME_FORMAT")
    }

    fun isPrefillActive(): Boolean {
        // Both the user's switch and the preference's availability must hold, so a preference that
        // is enabled but unavailable counts as inactive.
        return prefillEnabled && availability.isAvailable()
    }

    override fun getSummary(): CharSequence {
        // When inactive, the summary is an empty string rather than a "disabled" text. This
        // includes the case where the switch is on but the preference is unavailable.
        return if (isPrefillActive()) {
            ResourceUtils.getStringRes(R.string.enabled)
        } else {
            ""
        }
    }

    override fun createDialog(act: FragmentActivity): PrefCustomDialog<*> {
        return PrefGcPreFillDraftsFragment()
    }

    class PrefGcPreFillDraftsFragment : PrefCustomDialog<PrefGcPreFillDrafts>(),
        CompoundButton.OnCheckedChangeListener {

        /**
         * These views are assigned in createDialogContent. updateResult and onCheckedChanged read
         * them, so calling either one earlier throws UninitializedPropertyAccessException.
         */
        lateinit var mainView: View
        lateinit var pstOnOff: SwitchTitle
        lateinit var itlFormatBase: InputTextLayout
        lateinit var itlFormatTime: InputTextLayout

        override fun createDialogContent(bundle: Bundle?, custom: PrefCustom): DialogSetup {
            val pref = custom as PrefGcPreFillDrafts

            // prepare main view
            mainView = View.inflate(context, R.layout.pref_gc_prefill_drafts, null)
            pstOnOff = SwitchTitle(mainView).apply { setup() }
            itlFormatBase = mainView.findViewById(R.id.itl_format_base)
            itlFormatTime = mainView.findViewById(R.id.itl_format_time)

            // set basic status
            pstOnOff.setChecked(pref.prefillEnabled)
            // The listener is attached only after the stored checked state is applied, so loading
            // the value does not count as a user change.
            pstOnOff.setListener(this)
            // Both texts are filled before the watcher is attached, so the initial values do not
            // reach it; afterTextChanged(null) then runs it once by hand.
            itlFormatBase.setText(pref.formatBase)
            itlFormatTime.setText(pref.formatTime)

            // A single watcher instance serves both format fields.
            val watcher = FormatTextWatcher(this)
            itlFormatBase.editText.addTextChangedListener(watcher)
            itlFormatTime.editText.addTextChangedListener(watcher)

            // update status in all secondary views
            watcher.afterTextChanged(null)

            mainView.findViewById<Button>(R.id.button_insert).setOnClickListener(ClickActions(this, 25))

            // prepare dialog
            val builder = DialogBuilder(requireContext(), true)
            builder.setTitle(R.string.pref_gc_field_notes_prefill, R.drawable.ic_gc)
            builder.contentView = mainView
            builder.scrollable = true
            return builder.create(builder.size)
        }

        fun updateResult() {
            // The format fields are editable only while the switch is on. This method also runs
            // from the switch listener, so toggling updates their enabled state at once.
            itlFormatBase.isEnabled = pref.prefillEnabled
            itlFormatTime.isEnabled = pref.prefillEnabled

            // save basic settings
            pref.formatBase = itlFormatBase.getText(false) ?: ""
            // A null text from either field is stored as an empty string. valuesChanged is raised
            // on every call, even when neither text differs from before.
            pref.formatTime = itlFormatTime.getText(false) ?: ""
            valuesChanged = true

            // prepare all data for example drafts
            val filledCurrent3 = DraftFormatter.fillTemplate(
                draftTemplate = pref.formatBase,
                isTradi = true,
                userName = "Explorer",
                gcCode = "GC12345",
                gcName = "Nice couch cache",
                gcType = "Multi-cache",
                gcD = 2.5f,
                gcT = 3.5f,
                gcSizeObj = GcaSize.LARGE)
            // The sample uses fixed cache data and the current moment, so its time part changes
            // each time it is rebuilt. The template is filled with the cache fields first, and
            // fillTime then formats the moment with formatTime into that result.
            val exampleDate = System.currentTimeMillis()
            val timeFormat = pref.formatTime
            val drafts3Example = DraftFormatter.fillTime(exampleDate, filledCurrent3, timeFormat)

            // display drafts
            val viewResultSubheader = mainView.findViewById<View>(R.id.subheader_result)
            // The result subheader is hidden whenever the rendered sample is empty.
            ViewUtils.setVisibleOrHidden(viewResultSubheader, StringUtils.isNotEmpty(drafts3Example), null)
            mainView.findViewById<TextView>(R.id.text_view_result).text = drafts3Example
        }

        override fun getState(): ScreenInfo {
            return ScreenInfo(
                screenClass = "PrefGcPreFillDrafts.PrefFragment",
                screenName = "Pre-fill field notes",
                startMode = null,
                )
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Only the fragment's own switch is handled; any other button reporting to this
            // listener is ignored.
            if (buttonView === pstOnOff.switchView) {
                pref.prefillEnabled = isChecked
                updateResult()
                valuesChanged = true
            }
        }
    }
}
