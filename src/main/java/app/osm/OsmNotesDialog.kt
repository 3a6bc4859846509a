/*
 * Builds the OSM notes dialog, which switches the notes map layer and closed notes on or off and
 * sends a note. onCreate reads mode and noteId from the arguments. In mode 1, createDialog2 hides
 * the visibility section and the location panel and relabels the subheader and the button. Both
 * checkboxes start from the stored preferences. The display checkbox is handled by
 * CheckedChangeListener and the closed-notes one by ShowClosedNotesListener, which stores its
 * state and reapplies the layer. The lateinit view properties are set only in createDialog2, and
 * reading them earlier throws.
 */
package app.osm

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.ads.ProgressCallback
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.filemanager2.ActionClickListener
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.mapoverlay.CheckedChangeListener
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import weltatra.android.locus.R

open class OsmNotesDialog : BaseDialogFragment2() {

    lateinit var closedNotesBox: CheckBox
    lateinit var descriptionEdit: EditText
    lateinit var locationPanel: GetLocationPanelView
    /**
     * 0 is the default layout; 1 switches the dialog to its comment layout.
     */
    var mode: Int = 0
    /**
     * Empty in mode 0; in mode 1, the id taken from the arguments.
     */
    var noteId: String? = null

    final override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(requireContext(), R.layout.osm_notes_dialog, null)

        // show placemarks checkbox
        val showHide = view.findViewById<CheckBox>(R.id.checkbox_display_notes)
        // The initial state comes from the same preference that setNotesEnabled writes.
        showHide.isChecked =
            PaidStorage.prim.getValue(false, "KEY_B_OSM_NOTES_ENABLED2")
        showHide.setOnCheckedChangeListener(CheckedChangeListener(this, 7))

        closedNotesBox = view.findViewById<CheckBox>(R.id.checkbox_show_closed_notes).apply {
            isChecked = PaidStorage.prim.getValue(false, "KEY_B_SHOW_CLOSED_NOTES")
            setOnCheckedChangeListener(ShowClosedNotesListener())
            // Follows the display checkbox's checked state.
            isEnabled = showHide.isChecked
        }

        // account information
        ProgressCallback(view = view).apply {
            size = R.string.login_optional
            showLoginButton()
        }

        locationPanel = view.findViewById(R.id.get_point_panel)
        descriptionEdit = view.findViewById(R.id.edit_text_description)
        val reportButton = view.findViewById<Button>(R.id.button_report_note)
        reportButton.setOnClickListener(ActionClickListener(this, 10))

        // Mode 1 drops the display controls and the location picker and shows comment texts
        // instead.
        if (mode == 1) {
            view.findViewById<View>(R.id.subheader_visibility).visibility = View.GONE
            view.findViewById<View>(R.id.linear_layout_display_notes).visibility = View.GONE
            val reportTitle = view.findViewById<SubHeader>(R.id.subheader_report_note)
            reportTitle.drawLine = false
            reportTitle.setText(ResourceUtils.getString(R.string.comment_note))
            locationPanel.visibility = View.GONE
            reportButton.setText(R.string.add)
        }
        val dialogBuilder = DialogBuilder(
            requireContext(),
            true
        ).apply {
            setTitle(R.string.osm_notes, R.drawable.ic_osm_notes)
        }
        LocusUtils.getDataStore().getDataSource().addManualToPanel(dialogBuilder, 1107)
        dialogBuilder.contentView = view
        dialogBuilder.fullHeight = true

        // The dialog fills the full height, with the inflated view as its content.
        return dialogBuilder.create(dialogBuilder.dialogSize)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments.
        mode = requireArguments().getInt("mode", 0)
        if (mode == 1) {
            noteId = requireArguments().getString("noteId")
            // In mode 1, a missing or empty note id dismisses the dialog at once.
            if (TextUtils.isEmpty(noteId)) {
                Logger.logError("onCreate(), noteId cannot be < 0")
                dismiss()
            }
        } else {
            noteId = ""
        }
    }

    final override fun getState(): AnalyticsParams
        {
            // The mode is reported as text, e.g. "Mode: 1".
            val params = AnalyticsParams("OSM notes", "OsmNotesFragment", "Mode: $mode", null)
            return params
        }
}
