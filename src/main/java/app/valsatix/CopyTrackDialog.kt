/*
 * Builds the dialog that copies the track held by AbstractTrackDialog into the local database. It
 * prefills the name, target folder and description from that track and wires two hint buttons. The
 * Create button gets an OpcodeCallback with this fragment and both option check boxes.
 */
package app.valsatix

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import app.util7.AppUtils
import app.dialog.DialogBuilder
import weltatra.android.locus.R
import app.track5.TrackRecordRecovery
import app.track4.TrackUtils2
import app.ui4.AnalyticsParams
import app.ui4.SelectionMode
import app.ui4.ViewUtils

/**
 * Dialog that show possibility to create copy of source track into local database.
 */
class CopyTrackDialog : AbstractTrackDialog() {

    /**
     * Assigned in createDialog2; reading these lateinit fields before it runs throws.
     */
    lateinit var folChooser: DbFolderChooserView
    lateinit var etName: EditText
    lateinit var descriptionEditText: EditText

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // create basic dialog view
        @SuppressLint("InflateParams")
        val view = View.inflate(activity, R.layout.track_screen_copy_track_dialog, null)

        // track name
        etName = (view.findViewById(R.id.editTextName) as EditText).apply {
            // A track named Hike, for example, starts as "Hike - copy".
            setText("${track.name} - copy")
        }

        // folder
        folChooser = view.findViewById(R.id.data_folder_chooser)
        // A syncable track, checked with the flag true, preselects the folder the tracks database
        // holds for its id; any other track preselects TrackRecordRecovery's track folder.
        val parentId = if (TrackUtils2.isSyncable(track, true)) {
            AppUtils.getTracksDatabase().getItemFolderId(track.id)
        } else {
            TrackRecordRecovery.getTrackFolderId()
        }
        folChooser.selectFolder(parentId, true, null)

        // description
        descriptionEditText = (view.findViewById(R.id.editTextDescription) as EditText).apply {
            setText(track.b(30))
        }

        // select text
        if (savedInstanceState == null) {
            // Preselected only on first creation, not when the dialog is rebuilt from saved state.
            ViewUtils.selectText(etName, SelectionMode.PRESELECT)
        }

        // copy setting
        val checkBoxReverseOrder = view.findViewById<CheckBox>(R.id.checkbox_reverse_order)
        view.findViewById<ImageButton>(R.id.image_button_reverse_order_hint).apply {
            setImageResource(R.drawable.ic_question_circle)
            // Both hint buttons use InfoClickListener on this fragment, told apart by 0 for
            // reverse order and 1 for generate commands.
            setOnClickListener(InfoClickListener(this@CopyTrackDialog, 0))
        }
        val checkBoxGenerateCommands = view.findViewById<CheckBox>(R.id.checkbox_generate_commands)
        view.findViewById<ImageButton>(R.id.image_button_generate_commands_hint).apply {
            setImageResource(R.drawable.ic_question_circle)
            setOnClickListener(InfoClickListener(this@CopyTrackDialog, 1))
        }

        // build alert dialog
        val builder = DialogBuilder(requireActivity(), true).apply {
            setTitle(R.string.create_copy, R.drawable.ic_copy)
            contentView = view
            fullHeight = true

            setPositiveButton(
                R.string.create,
                app.callbacks.OpcodeCallback(9, this@CopyTrackDialog, checkBoxReverseOrder, checkBoxGenerateCommands)
            )
            setCancelButton()
        }

        // The size is taken from the same builder after fullHeight has been set on it.
        return builder.create(builder.dialogSize)
    }

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Copy track", "CopyTrackFragment", null, null)
}
