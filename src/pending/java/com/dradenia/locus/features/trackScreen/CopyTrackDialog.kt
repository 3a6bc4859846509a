/*
 * Shows a dialog that asks for a name, description, target folder and two options, then saves a
 * copy of the input track on a worker task. The view fields are filled in onCreateDialog and read
 * by the positive button listener, which checks the input and calls performCopy2. That method
 * copies the track, optionally reverses it, optionally rebuilds it with TrackGenerator while
 * keeping its waypoints, then sets name, description, type and style and saves it into the chosen
 * folder. The dialog is dismissed only when the save succeeds.
 */
package com.dradenia.locus.features.trackScreen

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import com.dradenia.android.library.core.utils.workerTask.WorkerTaskDialog
import com.dradenia.locus.core.R
import o.AppContext
import o.BaseTask
import o.ConfirmDialog
import com.dradenia.android.library.core.gui.CoreActivity
import o.EditTextUtils
import o.FolderChooser
import o.LoadTask
import o.Logger
import o.MaterialDialog
import o.PointFilter
import o.Scheduler
import o.Settings
import o.Toaster
import locus.api.objects.geoData.Track
import o.ElmeVio
import o.TrackGenerator
import o.TrackSaver
import o.TrackUtils
import o.TracksFolderHost
import locus.api.objects.geoData.Point as Waypoint
import o.WaypointHelper

/**
 * Dialog for creating actual track copy.
 */
internal class CopyTrackDialog : ATrackContentDialog() {

    /**
     * Set in onCreateDialog and read later by the positive button listener, so the listener must
     * not run before the view is built.
     */
    private lateinit var etName: EditText
    private lateinit var etDesc: EditText
    private lateinit var folChooser: FolderChooser

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // prepare main view
        val view = View.inflate(requireActivity(), R.layout.track_screen_copy_track_dialog, null)
        etName = view.findViewById(R.id.editTextName)
        // The default name adds a suffix to the original, e.g. "Hike" becomes "Hike - copy".
        etName.setText("${track.name} - copy")
        folChooser = view.findViewById(R.id.data_folder_chooser)
        // Starts from the last used folder, but a track that is already saved replaces it with the
        // folder that currently holds that track id.
        var folderId = Settings.instance.lastFolderId
        if (TrackUtils.isSaved(track)) {
            folderId = TracksFolderHost.instance.get().findFolderId(track.id)
        }
        folChooser.setup(2, folderId, null)
        etDesc = view.findViewById(R.id.editTextDescription)
        etDesc.setText(track.getDescription(30))
        // Only on first creation, so the keyboard is not forced open again when the dialog is
        // recreated from saved state.
        if (savedInstanceState == null) {
            Scheduler.showKeyboard(etName)
        }

        // reverse order
        val chbReverse = view.findViewById<CheckBox>(R.id.checkbox_reverse_order)
        // Both hint buttons open an info dialog with the matching explanation text.
        view.findViewById<ImageButton>(R.id.image_button_reverse_order_hint).apply {
            setImageResource(R.drawable.ic_question_circle)
            setOnClickListener {
                ConfirmDialog(requireContext(), ConfirmDialog.ButtonKind.INFO)
                        .setMessage(R.string.reverse_order_hint)
                        .show()
            }
        }

        // commands
        val chbGenCommands = view.findViewById<CheckBox>(R.id.checkbox_generate_commands)
        view.findViewById<ImageButton>(R.id.image_button_generate_commands_hint).apply {
            setImageResource(R.drawable.ic_question_circle)
            setOnClickListener {
                ConfirmDialog(requireContext(), ConfirmDialog.ButtonKind.INFO)
                        .setMessage(R.string.generate_commands_info)
                        .show()
            }
        }

        // prepare main dialog
        return MaterialDialog.AlertDialogBuilder(requireActivity(), true)
                .setTitleAndIcon(R.string.create_copy, R.drawable.ic_copy)
                .setCustomView(view, scroll = true)
                .setPositiveButton(
                        R.string.create,
                        object : MaterialDialog.ActionMenuListener {
                            override fun onAction(dialog: MaterialDialog, view: View, id: Int): Boolean {
                                // check input values
                                val folderId = folChooser.getSelectedId(true)
                                // A negative folder id means no usable folder, so the action is
                                // rejected and nothing is copied.
                                if (folderId < 0) {
                                    return false
                                }
                                // A null name also rejects the action; the description is taken as
                                // is, even when empty.
                                val name = EditTextUtils.getText(etName) ?: return false
                                val desc = etDesc.text.toString()

                                // start copy action
                                performCopy2(folderId, name,
                                        desc, chbReverse.isChecked,
                                        chbGenCommands.isChecked)
                                // True only once the copy task has been started.
                                return true
                            }
                        })
                .setNegativeButton(R.string.cancel, MaterialDialog.noAction)
                .build()
    }

    /**
     * Perform copy task.
     */
    private fun performCopy2(
            folderId: Long,
            name: String,
            desc: String,
            reverseOrder: Boolean,
            generateCommands: Boolean) {
        val wtd = WorkerTaskDialog()
        wtd.setTask(object : BaseTask() {
            // Written by doInBackground only after the save returns and read by onFinished to
            // choose between success and error.
            private var success = false
            override fun doInBackground(task: LoadTask) {
                try {
                    // copy and prepare actual track
                    var trackCopy = TrackUtils.copyOf(track, true, AppContext.instance())
                    // Reversal runs before command generation, so generation works on the already
                    // reversed copy.
                    if (reverseOrder) {
                        ElmeVio(trackCopy).reverseOrder()
                    }
                    if (generateCommands) {
                        trackCopy = generateCommands(trackCopy)
                    }
                    // Applied after the optional generation step, so the values land on the track
                    // that is actually saved, which may be the new object returned by
                    // generateCommands; type and style come from the original track.
                    trackCopy.apply {
                        this.name = name
                        setTextField(30, desc)
                        this.type = track.type
                        this.style = track.style
                    }

                    // save it
                    val ts = TrackSaver.Builder(trackCopy, trackCopy.root).also {
                        // The copy is saved under the folder id chosen in the dialog.
                        it.setParentId(folderId)
                    }
                    TrackSaver.instance.save(ts)
                    success = true
                } catch (ex: Exception) {
                    // Any failure during copy, generation or save is only logged; success stays
                    // false, so onFinished shows an error and the dialog stays open.
                    Logger.logE(ex, "performCopy()")
                }
            }

            override fun onFinished() {
                if (success) {
                    Toaster.showSuccess()
                    this@CopyTrackDialog.dismiss()
                } else {
                    Toaster.showError()
                }
            }

            // The track parameter here is the working copy, not the dialog's input track.
            private fun generateCommands(track: Track): Track {
                // keep real waypoints, walking from the last one
                val realPoints = ArrayList<Waypoint>()
                // Walks from the last index down to 0 and keeps each waypoint that
                // PointFilter.check rejects, preparing it first; the kept list is in reverse
                // order, e.g. [A, B, C] with B removed gives [C, A].
                var a = track.waypoints.size - 1
                while (a >= 0) {
                    val wpt = track.waypoints[a]
                    if (!PointFilter.check(wpt, false)) {
                        WaypointHelper.prepare(wpt)
                        realPoints.add(wpt)
                    }
                    a--
                }

                // generate renew track
                val genTrack = TrackGenerator(track, TrackGenerator.Quality.MEDIUM)
                        .generate(1000000001)

                // add waypoints
                val ed = ElmeVio(genTrack)
                // Waypoints are added to the generated track in the collected reverse order.
                for (wpt in realPoints) {
                    ed.addWaypoint(wpt, false)
                }
                return genTrack
            }
        })
        (activity as CoreActivity).show(wtd, TAG_DIALOG)
    }

    companion object {

        /**
         * Tag for dialogs.
         */
        private const val TAG_DIALOG = "DIALOG_TAG_CREATE_COPY"

        /**
         * Passes a new dialog instance with no extra arguments; the track travels through the
         * bundle and is read back in onAttach.
         */
        fun launch(act: CoreActivity, track: Track) {
            ATrackContentDialog.showDialog(act, CopyTrackDialog(), track)
        }
    }
}
