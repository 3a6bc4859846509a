/*
 * Controls pre-filling of geocache drafts: an on/off flag, a draft template and a time format,
 * stored under three keys in PaidStorage.prim. Pre-fill counts as enabled only when the flag is
 * set and the state is paid. The dialog binds a toggle and two text fields. A shared
 * PrefTextWatcher is attached to both fields and triggered once by hand. updatePreview copies both
 * texts into the preference, marks it for saving, and renders a sample draft from fixed example
 * geocache data. onCheckedChanged stores the toggle state and refreshes the preview.
 */
package com.dradenia.locus.basic.settings.values

import app.ui4.AnalyticsParams
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import weltatra.android.locus.R
import app.dialog.BaseDrawerActivity
import app.dispatch3.PrefDialogFragment
import app.locus.background.PaidStorage
import app.connectivity.StringUtils as StringHelper
import app.ui6.AnnotatedText
import app.views.ViewUtils as ViewHelper
import app.ui4.ViewHelper.insertText as insertAtCursor
import app.storeitems.StoreItemsHelper

/**
 * Definition of a setting to pre-fill drafts for field notes
 *
 */
class PrefGcPreFillDrafts : PrefCustom(
    R.string.pref_gc_field_notes_prefill,
    R.string.pref_gc_field_notes_prefill_desc,
    "KEY_GC_PREFILL_DRAFTS",
    Unit,
    null) {

    var prefillFieldNotes = false
    /**
     * Default draft template. The dialog's insert button adds {c} to it.
     */
    var draftFormat = "#{c}, {t}, Thanks"
    /**
     * Time pattern passed to LogGeocacheActivity.formatTimeTemplate.
     */
    var timeFormat = "yyyy-MM-dd 'at' HH:mm"

    init {
        attachPrefs(PaidStorage.prim)
    }

    // create fragment for managing settings
    override fun createDialog(lambda: BaseDrawerActivity): PrefDialogFragment<PrefGcPreFillDrafts> {
        return GcPreFillDraftsFragment()
    }

    override fun loadSettings(storage: PaidStorage) {
        // Each read uses the current value as its default.
        prefillFieldNotes = storage.getPref(prefillFieldNotes, GC_PRE_FILL_FIELD_NOTES)
        draftFormat = storage.getPref(draftFormat, GC_PRE_FILL_FORMAT)
        timeFormat = storage.getPref(timeFormat, GC_TIME_FORMAT)
    }

    override fun saveSettings(storage: PaidStorage) {
        storage.putPref(prefillFieldNotes, GC_PRE_FILL_FIELD_NOTES)
        storage.putPref(draftFormat, GC_PRE_FILL_FORMAT)
        storage.putPref(timeFormat, GC_TIME_FORMAT)
    }

    /**
     * Requires both the stored flag and a paid state, so an unpaid user counts as disabled even
     * with the flag on.
     */
    fun isPrefillEnabled(): Boolean {
        return prefillFieldNotes && paidState().isPaid
    }

    // set default summary
    override fun defaultSummary(): AnnotatedText {
        // The summary is empty rather than "disabled" when pre-fill is off.
        return if (isPrefillEnabled()) {
            AnnotatedText(R.string.enabled)
        } else {
            AnnotatedText("")
        }
    }

    class GcPreFillDraftsFragment : PrefDialogFragment<PrefGcPreFillDrafts>(), CompoundButton.OnCheckedChangeListener {

        private lateinit var mainView: View
        private lateinit var onOffSwitch: StoreItemsHelper
        private lateinit var formatBaseLayout: InputTextLayout
        private lateinit var formatTimeLayout: InputTextLayout

        /** The base-format field (R.id.itl_format_base) for the insert-variable click handler (filter/Callback2). */
        val itlFormatBase: InputTextLayout get() = formatBaseLayout

        // build fragment dialog
        @SuppressLint("InflateParams")
        override fun buildDialog(savedState: Bundle?, pref: PrefCustom): AppDialog {
            val pref = pref as PrefGcPreFillDrafts

            // inflate view
            mainView = View.inflate(
                context,
                R.layout.pref_gc_prefill_drafts,
                null
            )
            // Wraps the inflated view. Its extra view is the toggle that onCheckedChanged checks
            // against.
            onOffSwitch = StoreItemsHelper(mainView)
            onOffSwitch.styleTextViews()
            formatBaseLayout = mainView.findViewById(R.id.itl_format_base)
            formatTimeLayout = mainView.findViewById(R.id.itl_format_time)

            // apply values
            onOffSwitch.setToggleChecked(pref.prefillFieldNotes)
            // Toggle changes arrive in onCheckedChanged on this fragment.
            onOffSwitch.setToggleListener(this)
            formatBaseLayout.setText(pref.draftFormat)
            formatTimeLayout.setText(pref.timeFormat)
            // One watcher serves both fields. It is called once with null so the initial state is
            // handled before any typing.
            val watcher = PrefTextWatcher(this)
            formatBaseLayout.editText.addTextChangedListener(watcher)
            formatTimeLayout.editText.addTextChangedListener(watcher)
            watcher.afterTextChanged(null)

            // insert {c} variable by user request
            mainView.findViewById<Button>(R.id.button_insert).setOnClickListener {
                // Inserts at the cursor position, not at the end of the text.
                formatBaseLayout.editText.insertAtCursor("{c}")
            }

            // create builder
            val builder = DialogBuilder(requireContext(), true)
                .setTitle(R.string.pref_gc_field_notes_prefill, R.drawable.ic_gc)
                .setCustomView(mainView)
                .setFullHeight(true)

            return builder.create(builder.dialogSize)
        }

        // update preview of draft
        fun updatePreview() {
            // enable input fields by current state
            val isEnable = (requireFactory() as PrefGcPreFillDrafts).prefillFieldNotes
            // Disabled fields still have their texts copied into the preference below.
            formatBaseLayout.isEnabled = isEnable
            formatTimeLayout.isEnabled = isEnable

            // get data and update
            (requireFactory() as PrefGcPreFillDrafts).draftFormat = formatBaseLayout.getText(false) ?: ""
            (requireFactory() as PrefGcPreFillDrafts).timeFormat = formatTimeLayout.getText(false) ?: ""
            // Every preview run marks the preference for saving, even if nothing was edited.
            shouldSave = true

            // update preview
            val draftDescription = LogGeocacheActivity.replaceCacheTemplateVars(
                input = (requireFactory() as PrefGcPreFillDrafts).draftFormat,
                isFinding = true,
                userName = "GeoWalker",
                geocacheId = "GC12345",
                geocacheName = "Nice couch cache",
                geocacheType = "Multi-cache",
                geocacheDifficulty = 2.5f,
                geocacheTerrain = 3.5f,
                geocacheSize = GcaSize.LARGE
            )
            // The time pattern is applied after template variables are replaced, using the current
            // time.
            val newDraftText = LogGeocacheActivity.formatTimeTemplate(
                System.currentTimeMillis(),
                draftDescription,
                (requireFactory() as PrefGcPreFillDrafts).timeFormat
            )
            // The result header is hidden when the rendered draft has no text.
            ViewHelper.setVisibleOrHidden(
                mainView.findViewById<View>(R.id.subheader_result),
                StringHelper.hasText(newDraftText),
                null
            )
            // Shows the rendered sample draft.
            mainView.findViewById<TextView>(R.id.text_view_result).text = newDraftText
        }

        // set analytics settings
        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "Pre-fill field notes",
                "PrefGcPreFillDrafts.PrefFragment",
                null,
                null
            )
        }

        // react on change of checkable view
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when (buttonView) {
                // Only the toggle is handled. Other buttons reaching this listener are ignored.
                onOffSwitch.extra -> {
                    (requireFactory() as PrefGcPreFillDrafts).prefillFieldNotes = isChecked
                    // Refreshes the preview so the field enabled states follow the new toggle
                    // value.
                    updatePreview()
                    shouldSave = true
                }
            }
        }
    }

    companion object {

        /**
         * Keys for the flag, the draft template and the time format.
         */
        private const val GC_PRE_FILL_FIELD_NOTES = "KEY_B_GC_PREFILL_FIELD_NOTES"
        private const val GC_PRE_FILL_FORMAT = "KEY_S_GC_PREFILL_FORMAT3"
        private const val GC_TIME_FORMAT = "KEY_S_GC_TIME_FORMAT"
    }
}
