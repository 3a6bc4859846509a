/*
 * Lets the user choose a directory to move the private root location to, then starts the move
 * through FileManagerModel. onCreateView keeps the LoadingSwitcher, and onViewCreated fills it
 * with an illustration and two buttons and starts following model.state. Continue opens the system
 * directory-tree picker through the activity. The answer comes back on the main thread as an
 * EventBus OnTaskResult, and onEvent then turns it into a confirmation dialog or an error state.
 * The bus registration runs from onAttach to onDestroy, and model is assigned in onAttach, so it
 * must run before any other member touches model.
 */
package app.filemanager2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.context.getFormat
import app.context.getRes
import app.error.ErrorInfo
import app.event.OnTaskResult
import app.file.StorageFile
import app.form.launchWithLifecycle
import app.form.setError
import app.locus.util2.LocusUtils
import app.picker.PickerUtils
import app.resource.ResourceLoading
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.toast.Toaster
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.dialog.OnDialogButtonClick
import app.ui6.AnnotatedText
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.kmp.logger.Logger as KmpLogger
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Page that allows to set up a directory to which the private root location should be moved.
 */
class PageMoveRootToFragment : BaseFileManagerFragment() {

    /**
     * Set in onAttach and shared by the state observer, isEnabled, the dialog listener and
     * onEvent; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var model: FileManagerModel
    /**
     * Assigned in onCreateView and read in onViewCreated, so it depends on the fragment calling
     * those two in that order.
     */
    lateinit var loadingSwitcher: LoadingSwitcher

    override fun getState() = AnalyticsParams(
        "Page move root to",
        "PageMoveRootToFragment",
        null,
        null,
    )

    override fun refreshTitle() {
        super.refreshTitle()
        // Runs after super, so this title is the last one this method sets.
        requireFileManagerActivity().setTitle(R.string.file_manager_move_root_to)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initialize view
        val result = ContainerBuilder(requireContext()) { }.build(0)
        // The cast expects build(0) to produce a LoadingSwitcher as content; any other type throws
        // ClassCastException here.
        loadingSwitcher = result.content as LoadingSwitcher
        return result.view as ViewGroup
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadingSwitcher.showIllustration(
            R.drawable.ill_page_merge_known,
            AnnotatedText(R.string.file_manager_move_root_to_info_01),
            AnnotatedText(R.string.file_manager_move_root_to_info_02),
        )

        // continue and cancel buttons
        loadingSwitcher.buttonsBar.apply {
            setButton(DialogInterface.BUTTON_POSITIVE, R.string.continu) {
                moveConfirmation()
            }
            setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) {
                requireFileManagerActivity().onBackPressed()
            }
        }

        // observe states
        model.state.launchWithLifecycle(viewLifecycleOwner) {
            // Every state the model emits, including the errors set in onEvent, is drawn into the
            // same switcher.
            handleResult(loadingSwitcher, it, true)
        }
    }

    override fun isEnabled(): Boolean {
        // while data are loading, inform user that work is in progress and consume the call
        return if (model.state.value is ResourceLoading) {
            Toaster.showShort(R.string.working)
            true
        } else {
            false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        model = ViewModelProvider(this)[FileManagerModel::class]
        // Registered for the whole span up to onDestroy, so onEvent can run at any point in it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Lets the user pick the destination directory in the system directory-tree picker (as
     * PageMoveRootCallback action 0 does); the result comes back as OnTaskResult 21251, handled in
     * onEvent, which then asks for the move confirmation.
     */
    private fun moveConfirmation() {
        // The picker is started from the activity rather than this fragment, so its answer reaches
        // this page only through the OnTaskResult event that onEvent matches by the same request
        // code 21251.
        requireFileManagerActivity().startActivityForResult(
            Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 21251
        )
    }

    /**
     * Show dialog that asks for confirmation of move and informs about what will be done.
     * @param title custom sub-title for move dialog window
     * @param selectedDir destination directory selected by user
     */
    private fun showMoveConfirmation(
        title: String,
        selectedDir: StorageFile,
    ) {
        val message = SpannableStringBuilder().apply {
            // For example, with a root path of /data/root and a title of /sdcard/Maps, both values
            // fill the format string, then a blank line and the long-operation text follow.
            append(R.string.filesystem_move_custom_action_01_X.getFormat(LocusUtils.rootPath, title))
            append("\n\n")
            append(R.string.filesystem_move_long_operation_desc.getRes())
        }

        // build and show dialog
        val dialog = DialogBuilder(requireContext(), DialogType.QUESTION, null).apply {
            this.message = message
            // Returning true reports the click as handled; the move then runs in the model, and
            // its progress reaches the screen only through the model.state observer.
            positiveListener = OnDialogButtonClick { _, _ -> model.moveRootTo(selectedDir); true }
        }
        dialog.postPositiveAction()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTaskResult) {
        // handle only the result of the destination picker
        if (event.requestCode != 21251) {
            // EventBus delivers every OnTaskResult to every registered subscriber, so results
            // meant for other requests must be dropped here.
            return
        }

        // try receive a result
        if (event.resultCode == Activity.RESULT_OK) {
            // The returned pair holds a status code in first and, for status 1, the picked
            // directory in second.
            PickerUtils.handleSelectDirectoryResult2(
                event.resultCode,
                event.data,
            ).also { result ->
                when (result.first) {
                    1 -> {
                        // Only status 1 reads second, as a StorageFile; the cast throws if it
                        // holds another type.
                        val selectedDir = result.second as StorageFile
                        showMoveConfirmation(
                            title = selectedDir.getPath2() ?: selectedDir.uri.toString(),
                            selectedDir = selectedDir
                        )
                    }
                    3 -> {
                        // Statuses 3, 4, 2 and any other value each put an ErrorInfo into
                        // model.state with the status as its code, an empty details string and no
                        // action, so the observer shows it in place of a dialog.
                        model.state.setError(
                            ErrorInfo(result.first, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                                message = "T:Unable to obtain absolute path"
                                details = ""
                                action = null
                            })
                    }
                    4 -> {
                        model.state.setError(
                            ErrorInfo(result.first, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                                message = "T:Invalid received directory"
                                details = ""
                                action = null
                            })
                    }
                    2 -> {
                        model.state.setError(
                            ErrorInfo(result.first, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                                message = "T:Received URI not valid"
                                details = ""
                                action = null
                            })
                    }
                    else -> {
                        model.state.setError(
                            ErrorInfo(result.first, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                                message = "T:Unknown problem"
                                details = ""
                                action = null
                            })
                    }
                }
            }
        } else {
            // user canceled selection, log on debug level
            val category = LogCategory.DEFAULT
            // The debug message is built and logged only when the default category's minimum level
            // priority is at most 3, and the global KmpLogger instance falls back to LoggerDefault
            // when it is null.
            if (category.minLevel.priority <= 3) {
                (KmpLogger.instance ?: LoggerDefault).logD(
                    KmpLogger.getTag(category, null),
                    "onEvent($event), request canceled",
                    null
                )
            }
        }
    }
}
