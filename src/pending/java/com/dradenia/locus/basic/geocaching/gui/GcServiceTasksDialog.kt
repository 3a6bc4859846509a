/*
 * Runs one of several geocaching service tasks inside a dialog and shows its progress,
 * confirmation, errors and results. The companion launchers fill a Bundle with a mode number and
 * flags, and startTask shows a new dialog with it on the current activity. onAttach builds a
 * GcServiceTasksModel from those arguments, and onStart subscribes to the model's task. Every
 * FetchResult it delivers goes through onTaskChanged, which clears the button panel and picks a
 * screen: confirmation, trackable list, error with retry, or loading. Buttons either call
 * model.execute to run the task again or post an ActivityResultEvent with the model's request code
 * through EventBus and dismiss.
 */
package com.dradenia.locus.basic.geocaching.gui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import weltatra.android.locus.R
import o.ActivityHolder
import o.AppContext
import o.AppEvents
import o.ConfirmDialog
import app.storeitems.ContainerBuilder
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import org.greenrobot.eventbus.EventBus
import o.FetchResult
import o.GcHelper
import o.GcServiceTasksModel
import o.HtmlFormatter
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import o.MaterialDialog
import o.MessageFormatter
import o.Toaster
import o.TrackableEntry
import o.TrackableListBuilder
import o.TrackableLog
import o.TrackableLogWriter
import o.StringResolver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import o.ViewUtils
import app.ads.appendStyledText as appendStyled
import o.createLayout
import o.launchTask
import o.putList

/**
 * State that must outlive recreation lives in the model; the view fields below are bound in
 * onCreateDialog and are only valid after it has run.
 */
class GcServiceTasksDialog : DialogFragmentEx() {

    /**
     * showTrackablesList adds the trackable layout as the first child of this scroll view, and
     * launchTrackableLog reads it back from there.
     */
    private lateinit var svContainer: ScrollViewEx
    /**
     * Switches the content area between loading, warning, info and empty states; each branch of
     * onTaskChanged draws into it.
     */
    private lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * onTaskChanged hides all of these buttons before a branch sets the ones it needs.
     */
    private lateinit var buttons: PanelButtons

    private lateinit var model: GcServiceTasksModel

    /**
     * Guards against registering a second observer when onStart runs again for the same fragment
     * instance.
     */
    private var taskObserved = false

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // init model for our tasks
        model = ViewModelProvider(this, object: ViewModelProvider.Factory {
            // The provider only calls this factory when it has no model for this fragment yet, so
            // the arguments are read once and a recreated dialog keeps the same model.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return GcServiceTasksModel(arguments) as T
            }
        })[GcServiceTasksModel::class.java]

        // check for empty values
        if (model.state == 1 ||
            model.state == 2) {
            // States 1 and 2 need a selection; with none, a toast is shown and the dialog closes
            // with a cancelled result.
            if (model.selected.size == 0) {
                Toaster.show(R.string.no_selected_data)
                dismissWithResult()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // build base of screen
        val content = ContainerBuilder(requireContext(), null).apply {
            // Set so that the built container carries the loading switcher that the rest of the
            // dialog draws into.
            loadingEnabled = true
        }.build(0)
        svContainer = content.content as ScrollViewEx
        loadingSwitcher = content.loadingSwitcher!!

        // build dialog
        val d = MaterialDialog.AlertDialogBuilder(context, false)
            .setTitle(
                com.dradenia.locus.core.R.string.geocaching_tools,
                R.drawable.ic_log
            )
            .setCustomView(content.root)
            .create()
        // The button panel is taken from the created dialog, so this cast requires the builder to
        // return a MaterialDialog.
        buttons = (d as MaterialDialog).buttonsPanel
        return d
    }

    override fun onStart() {
        super.onStart()

        // register fetch changes
        if (!taskObserved) {
            model.task.observeFetch(this) { onTaskChanged(it) }
            taskObserved = true
        }
        // Asks the task to emit its current value again, so a restarted dialog redraws its screen
        // even when the result has not changed.
        model.task.emitForced(model.task.value)
    }

    private fun onTaskChanged(r: FetchResult<*>) {
        Logger.debug("onTaskChanged($r)")
        // Every branch sets its own buttons, so clearing them first keeps buttons from an earlier
        // state from staying visible.
        buttons.hideAllButtons()
        when (r) {
            is FetchResult.Pending ->
                handleReady()

            is FetchResult.Success ->
                onTaskSuccess(r)

            is FetchResult.Error ->
                showLogResult(r)

            is FetchResult.Loading -> {
                // A loading result may carry its own progress text; without one the generic
                // loading string is shown.
                val title = r.value?.toString()
                    ?: StringResolver.getS(R.string.loading)
                loadingSwitcher.showLoadingState(title, true)
            }
        }
    }

    private fun handleReady() {
        // if want to execute immediately
        if (arguments?.getBoolean("execute", false) == true) {
            model.execute()
            return
        }

        // show confirmation dialog
        when (model.state) {
            // Only state 1 has a confirmation screen; any other state that reaches a pending
            // result without the execute flag gets a warning.
            1 -> showUploadConfirmation()
            else -> {
                loadingSwitcher.showWarning(AnnotatedText("T:Err, not ready for this"))
            }
        }
    }

    private fun onTaskSuccess(r: FetchResult.Success<*>) {
        // if it's not user selection checking, just close dialog
        if (model.state != 2 ||
            r.value != 4) {
            Toaster.hide()
            // Listeners matching the model's request code learn that the task finished; the data
            // is always null.
            EventBus.getDefault().post(AppEvents.ActivityResultEvent(
                requestCode = model.requestCode,
                resultCode = Activity.RESULT_OK,
                data = null
            ))
            dismiss()
            return
        }

        // show trackables from inventory
        showTrackablesList()
    }

    private fun showLogResult(res: FetchResult.Error<*>) {
        val item = res.value
        // Errors without a TrackableLog get a plain message, a close button and a long toast, and
        // the dialog stays open until the user closes it.
        if (item !is TrackableLog) {
            // show global error instead
            loadingSwitcher.showWarning(AnnotatedText((res.message ?: "").toString()))
            buttons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.close) {
                dismissWithResult()
                false
            }
            Toaster.show(com.dradenia.locus.core.R.string.field_notes_stored_offline, Toaster.ToastDuration.LONG)
            return
        }

        // build title
        val title = SpannableStringBuilder().apply {
            append("Problem with log of ")
            appendStyled(item.name, style = 1)
            append("\n\n")

            // add into text view
            append(MessageFormatter.format(res.message))
            // The warning shows the log name, a blank line and then the formatted error message.
            loadingSwitcher.showWarning(AnnotatedText(this.toString()))
        }

        // set result button
        buttons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.retry) {
            model.execute()
            false
        }
        buttons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
            dismissWithResult()
            false
        }
        buttons.setButton(DialogInterface.BUTTON_NEUTRAL, com.dradenia.locus.core.R.string.trackable_log_discard) {
            // The failing log is discarded through TrackableLogWriter before the task runs again.
            TrackableLogWriter.discard(item)
            model.execute()
            false
        }
    }

    /**
     * Counterpart of the success path: posts RESULT_CANCELED with the same request code, then
     * closes. Every cancel and close button ends here.
     */
    private fun dismissWithResult() {
        // inform listeners that the work is done
        EventBus.getDefault().post(AppEvents.ActivityResultEvent(
            requestCode = model.requestCode,
            resultCode = Activity.RESULT_CANCELED,
            data = null))

        // close dialog
        dismiss()
    }


    // UPLOAD LOGS \\

    private fun showUploadConfirmation() {
        // create message
        val message = StringBuilder().apply {
            // The message is HTML. For 3 selected items it reads the upload label, ": <b>3</b>",
            // two line breaks, a four-space indent and then the chosen upload mode in italics.
            append(StringResolver.getS(com.dradenia.locus.core.R.string.upload_logs))
            append(": <b>")
            append(model.selected.size)
            append("</b>")

            append("<br /><br />&nbsp;&nbsp;&nbsp;&nbsp;<i>")
            if (model.uploadAsLog) {
                append(StringResolver.getS(com.dradenia.locus.core.R.string.field_value_upload_as_log))
            } else {
                append(StringResolver.getS(com.dradenia.locus.core.R.string.field_value_upload_as_fn))
            }
            append("</i>")
        }.toString()

        // build confirmation dialog
        loadingSwitcher.showInfoState(
            R.drawable.ic_question_circle,
            AnnotatedText(""),
            AnnotatedText(HtmlFormatter.format(message).toString()),
            "", null, true
        )
        // Confirming runs the task, and its results come back through onTaskChanged.
        buttons.setButton(DialogInterface.BUTTON_POSITIVE, com.dradenia.locus.core.R.string.log) {
            model.execute()
            false
        }
        buttons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
            dismissWithResult()
            false
        }
    }


    // TRACKABLES LIST \\

    private fun showTrackablesList() {
        // if there are no trackables, show message
        if (model.trackables?.isEmpty() == true) {
            // An empty inventory shows an empty state with just a close button, which reports a
            // cancel.
            loadingSwitcher.showEmpty(AnnotatedText(StringResolver.getS(R.string.no_trackables_in_inventory)))
            buttons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.close) {
                dismissWithResult()
                false
            }
            return
        }

        // create layout for all items
        val viewGroup = context.createLayout().apply {
            // Vertical so the trackable rows stack; this layout becomes the scroll view's first
            // child, which launchTrackableLog reads with getChildAt(0).
            orientation = LinearLayout.VERTICAL
        }

        // put all trackables into a view group
        TrackableListBuilder.addToLayout(
            activity = requireActivity(),
            container = viewGroup,
            items = TrackableListBuilder.toTrackableList(model.trackables!!),
            forLog = false)

        // show trackables in scroll view for confirmation
        ViewUtils.setVisible(svContainer, true)
        svContainer.addView(viewGroup)

        // set buton click listeners
        buttons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.log_trackable) {
            launchTrackableLog()
            false
        }
        buttons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
            dismissWithResult()
            false
        }

        // Hides the loading state so that the list in the scroll view is what remains visible.
        loadingSwitcher.postLoadingVisibility(false)
    }

    private fun launchTrackableLog() {
        // create list of logs
        val syncList = arrayListOf<TrackableLog>().also {
            // For each selected entry, a batch of logs is built from the same trackable views, and
            // all batches go into one list.
            for (cacheInfo in model.selected) {
                it.addAll(TrackableListBuilder.createLogViews(
                    container = svContainer.getChildAt(0) as ViewGroup,
                    validOnly = true,
                    trackable = cacheInfo.x,
                    cache = cacheInfo.y))
            }
        }
        // With no logs to create, an info dialog says so and nothing is stored. Otherwise the
        // question shows the log count per entry by integer division plus the entry count; for
        // example, 6 logs over 3 entries gives "2" and "3".
        if (syncList.size == 0) {
            ConfirmDialog(requireContext(), ConfirmDialog.ButtonKind.INFO)
                .setText(R.string.no_trackable_logs_to_create)
                .show()
            return
        }

        // create dialog
        ConfirmDialog(requireContext(), ConfirmDialog.ButtonKind.QUESTION)
            .setText(StringResolver.getS(R.string.log_trackables_visited_X,
                ("${syncList.size / model.selected.size}"), model.selected.size.toString()))
            .setButton(com.dradenia.locus.core.R.string.log) { _, _, _ ->

                // store all logs
                TrackableLogWriter.log(syncList)

                // close this dialog
                dismiss()

                // launch trackable upload
                launchUpload()
                // Confirming stores all logs, closes this dialog, and only then opens a new task
                // dialog through launchUpload.
                true
            }
            .show()
    }

    /**
     * Each launcher fills a Bundle with flags and passes a fixed mode number to startTask; only
     * launchFromLogs can return without showing a dialog.
     */
    companion object {

        /**
         * Launch selection of field notes codes.
         * @param logs ids of field notes
         * @param upload if upload after creation should happen
         * @param launch if dialog should start immediately
         */
        fun launchFromTrackables(logs: LongArray, upload: Boolean, launch: Boolean) {
            // prepare keys for launch
            val b = Bundle().apply {
                putLongArray("fieldNotesId", logs)  // ids of requested field notes
                putBoolean("promote", upload)  // we ned to pro upload
                putBoolean("execute", launch)  // we ned to trigger action
            }
            // Mode 1; whether it runs at once depends on the launch flag.
            startTask(1, b)
        }

        /**
         * Launch with already presealected caches.
         */
        fun launchFromLogs(selected: List<TrackableEntry>) {
            // create valid list of caches
            val list = selected.filter { GcHelper.canLog(it.id) }
            // Entries that GcHelper.canLog rejects are dropped; if none remain, a toast is shown
            // and no dialog opens.
            if (list.isEmpty()) {
                Toaster.showText(R.string.no_found_logs_exists)
                return
            }

            // prepare keys for launch
            val b = Bundle().apply {
                putList("fieldNotes", list)  // caches to log trackables in
                putBoolean("execute", true)  // we ned to trigger action
            }
            startTask(2, b)
        }

        /**
         * Launch logs upload process.
         */
        fun launchUpload() {
            // prepare keys for launch
            val b = Bundle().apply {
                putBoolean("execute", true)  // we ned to trigger action
            }
            startTask(3, b)
        }

        /**
         * Launch selection of trackable codes.
         * @param requestCode target request code
         */
        fun launchWithRequestCode(requestCode: Int) {
            // prepare keys for launch
            val b = Bundle().apply {
                // Only this launcher sets requestCode; the result events carry model.requestCode
                // back to listeners.
                putInt("requestCode", requestCode)
                putBoolean("execute", true)  // we ned to trigger action
            }
            startTask(4, b)
        }

        private fun startTask(mode: Int, b: Bundle) {
            // The dialog is created inside a task named "load_user_trackables" on the app scope
            // and is shown on whichever activity is current at that moment.
            AppContext.scope.launchTask("load_user_trackables") {
                // create and show dialog
                ActivityHolder.getCurrentActivity().showDialog(GcServiceTasksDialog().apply {
                    // mode is written into the caller's Bundle just before it becomes the fragment
                    // arguments, so the model built in onAttach can read it.
                    b.putInt("mode", mode)  // target mode
                    arguments = b
                }, "DIALOG_TAG_PUBLISH_LOGS")
            }
        }
    }
}
