/*
 * Runs a page that lets the user pick a directory and then copy or move its data, with every
 * screen drawn from the state of a MergeRootFromModel. onAttach builds the model from the fragment
 * arguments and subscribes to the EventBus. onCreateView builds a scrolling container whose
 * loading switcher shows all states. handleTransferState turns each transfer state (pending,
 * loading, error, success) into an illustration, progress view, error or option list. Success
 * leads to startTransfer, which asks for confirmation before calling model.setTransfer, and intent
 * results come back through onEvent into model.setFile or an error state.
 */
package com.dradenia.locus.features.fileManager.pages

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradenia.locus.core.R
import java.math.BigInteger
import common.AppContext
import o.ConfirmDialog
import app.storeitems.ContainerBuilder as ContentGenerator
import svg.render.ContainerViews as ContentView
import o.AppEvents
import common.ExportFile
import o.FetchResult
import common.FileUsage
import common.IntentHelper
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import o.MaterialDialog
import common.MergeRootFromModel
import common.PathValidator
import common.SelectionGroup
import common.SizeFormatter
import common.StateMessage
import common.TaskStatus
import o.ThemeColors
import o.Toaster
import common.TransferCommon
import o.StringResolver
import app.ads.appendStyledText as appendStyled
import app.form.setError
import common.setPosition
import o.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds only view references and the model; what the page shows is always rebuilt from the model's
 * LiveData, so the page itself keeps no state about the transfer.
 */
class PageMergeRootFrom : APageBase() {

    override fun getTitleRes(): Int {
        return R.string.file_manager_app_data_transfer
    }

    /**
     * content is set in onCreateView, loadingSwitcher is taken from it right there, and model is
     * set in onAttach; reading any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var content: ContentView
    private lateinit var model: MergeRootFromModel
    private lateinit var loadingSwitcher: LoadingSwitcher

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // init model
        model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The factory passes the fragment arguments into the model. requireArguments throws
            // when the page has none, and the unchecked cast holds because only
            // MergeRootFromModel::class.java is ever requested from this provider.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MergeRootFromModel(requireArguments()) as T
            }
        })[MergeRootFromModel::class.java]

        // attach to event bus
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // loadingEnabled must stay true, because the build step below force-unwraps the
        // container's loadingSwitcher and would throw a NullPointerException if the builder did
        // not create one.
        val generator =  ContentGenerator(requireContext(), null).apply {
            innerType = app.storeitems.InnerViewType.SCROLL_VIEW
            loadingEnabled = true
            buttonsStyle = app.storeitems.PanelButtonsStyle.FLAT
        }

        // create file page
        content = generator.build(R.layout.file_manager_merge_root_from).apply {
            // The qualified this is needed because inside apply the plain receiver is the built
            // ContentView, not the page.
            this@PageMergeRootFrom.loadingSwitcher = this.loadingSwitcher!!
        }

        return content.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The explicit call after the observers are set draws the current value at once; when
        // transfer still holds null, no branch of handleTransferState matches and the view stays
        // as built.
        super.onViewCreated(view, savedInstanceState)

        // state of transfer
        model.transfer.observe(this) {
            // Every new transfer value rebuilds the illustration and both bar buttons, so the
            // buttons always match the state being shown.
            handleTransferState(it)
        }

        // common state of switcher
        model.state.observe(this) {
            // The general loading or result state goes to handleResult together with this page's
            // switcher, separately from the transfer state.
            handleResult(loadingSwitcher, it)
        }

        // call state handler at start
        handleTransferState(model.transfer.value)
    }

    override fun onDestroy() {
        super.onDestroy()

        // detach from event bus
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed(): Boolean {
        // check if loading is running
        val state = model.state.value
        // While model.state is a Loading value, back presses are used up (true is returned) and
        // only a toast is shown, so the page cannot be left in the middle of an operation.
        if (state is FetchResult.Loading<*>) {
            Toaster.show(R.string.working)
            return true
        }

        return super.onBackPressed()
    }

    /**
     * Handle new state of this model.
     */
    private fun handleTransferState(state: FetchResult<MergeRootFromModel.Item>?) {
        // A null state matches no branch and leaves the screen as it is; every non-null branch
        // sets its own positive and negative buttons.
        when (state) {
            // wait for user action
            is FetchResult.Pending<*> -> {
                // The first screen names the current app in its second text; Continue hands
                // directory picking to the model and Cancel passes back handling to the activity.
                loadingSwitcher.showIllustration(
                        R.drawable.ill_page_merge_known,
                        AnnotatedText(StringResolver.getS(R.string.file_manager_merge_from_info_01)),
                        AnnotatedText(StringResolver.getS(R.string.file_manager_merge_from_info_path_X, TransferCommon.Utils.getCurrentAppName())))
                loadingSwitcher.buttonsBar.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        R.string.continu,
                        { _ ->
                            model.pickDirectory(activity)
                            true
                        }
                )
                loadingSwitcher.buttonsBar.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        R.string.cancel,
                        { _ ->
                            activity.onBackPressed()
                            true
                        }
                )
            }

            // transfer is running
            is FetchResult.Loading<*> -> {
                // The progress text comes from the state's own message, so the model decides what
                // is shown while a transfer runs.
                loadingSwitcher.showLoadingState(state.message, false)
            }

            // generic error
            is FetchResult.Error<*> -> {
                // Dispatch on the error code decides the task status and whether the positive
                // button re-launches an intent or only resets the transfer.
                when(state.error.code) {
                    // wrong data received
                    12525 -> {
                        // This branch sets status C03 and, unlike the other error branches, offers
                        // no reset; Continue starts a new intent whose answer must pass the
                        // request-code check in onEvent.
                        activity.taskState.setStatus(TaskStatus.Status.C03)
                        loadingSwitcher.showResult(state.error)
                        loadingSwitcher.buttonsBar.setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                R.string.continu,
                                { _ ->
                                    // result comes back to onEvent with request code 21250
                                    IntentHelper.start(activity, 21250, "")
                                    true
                                }
                        )
                        loadingSwitcher.buttonsBar.setButton(
                                DialogInterface.BUTTON_NEGATIVE,
                                R.string.cancel,
                                { _ ->
                                    activity.onBackPressed()
                                    true
                                }
                        )
                    }

                    // wrong directory selected
                    12526 -> {
                        // This branch sets status C04 and shows the current app name in the
                        // description; Retry only calls model.transfer.reset(), so the next screen
                        // depends on the value the model posts after the reset.
                        activity.taskState.setStatus(TaskStatus.Status.C04)
                        loadingSwitcher.showIllustration(
                                R.drawable.ill_warning_wrong_dir,
                                AnnotatedText(StringResolver.getS(R.string.file_manager_invalid_selected_dir)),
                                AnnotatedText(StringResolver.getS(R.string.file_manager_invalid_selected_dir_desc_X, TransferCommon.Utils.getCurrentAppName())))
                        loadingSwitcher.buttonsBar.setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                R.string.retry,
                                { _ ->
                                    model.transfer.reset()
                                    true
                                }
                        )
                        loadingSwitcher.buttonsBar.setButton(
                                DialogInterface.BUTTON_NEGATIVE,
                                R.string.cancel,
                                { _ ->
                                    activity.onBackPressed()
                                    true
                                }
                        )
                    }

                    // any other problem with the received result
                    else -> {
                        // No task status is set here, so whatever status was set earlier stays in
                        // place while the generic error and Retry are shown.
                        loadingSwitcher.showResult(state.error)
                        loadingSwitcher.buttonsBar.setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                R.string.retry,
                                { _ ->
                                    model.transfer.reset()
                                    true
                                }
                        )
                        loadingSwitcher.buttonsBar.setButton(
                                DialogInterface.BUTTON_NEGATIVE,
                                R.string.cancel,
                                { _ ->
                                    activity.onBackPressed()
                                    true
                                }
                        )
                    }
                }
            }

            // success, handle certain flow
            is FetchResult.Success<MergeRootFromModel.Item> -> {
                // read parameters
                val copyAllowed = requireArguments().getBoolean("copyActionAllowed")
                // Bundle.getBoolean returns false for a missing key, so a page started without
                // both flags ends in the exception branch below.
                val moveAllowed = requireArguments().getBoolean("moveActionAllowed")

                // Example: copy true and move false resets the transfer and opens the copy
                // confirmation at once; copy false and move true does the same for MOVE. Only a
                // confirmed dialog sets a new transfer through model.setTransfer.
                if (copyAllowed && !moveAllowed) {
                    model.transfer.reset()
                    startTransfer(state.value.file, TransferCommon.Mode.COPY)

                } else if (!copyAllowed && moveAllowed) {
                    model.transfer.reset()
                    startTransfer(state.value.file, TransferCommon.Mode.MOVE)

                } else if (copyAllowed && moveAllowed) {
                    // With both actions allowed the Success value is kept and the user chooses
                    // between them in the option list.
                    updateTransferOptions(state.value)

                } else {
                    // Both flags false (or both missing) throws inside the observer callback,
                    // since no action could be offered.
                    throw IllegalArgumentException(
                            "COPY and MOVE are disabled, so no supported action exists")
                }
            }
        }
    }

    /**
     * Update transfer options to current disk status.
     */
    private fun updateTransferOptions(item: MergeRootFromModel.Item) {
        // get controls
        val buttonMove = content.findViewById<RadioButton>(R.id.radio_button_move)
        // Fills the move and copy options. Move is enabled only when free space exceeds a fixed
        // minimum, copy only when free space exceeds the item size, and the longer info blocks
        // show only when isMigration is true.
        val textMoveExtra = content.findViewById<TextView>(R.id.text_view_move_extra)
        val textMoveExtra2 = content.findViewById<TextView>(R.id.text_view_move_extra2)
        val buttonCopy = content.findViewById<RadioButton>(R.id.radio_button_copy)
        val textCopyExtra = content.findViewById<TextView>(R.id.text_view_copy_extra)
        val textCopyExtra2 = content.findViewById<TextView>(R.id.text_view_copy_extra2)

        // get paths
        val storageInfo = model.storage
        val pathRoot = TransferCommon.Utils.sourcePath()
        val pathTarget = TransferCommon.Utils.targetPath()
        // The selected file must have a path; a null path throws here before any control is
        // filled.
        val pathDst = item.file.path!!
        // isMigration is whatever PathValidator.isSubPath reports for the target path and the
        // chosen path; it only toggles the two info blocks.
        val isMigration = PathValidator.isSubPath(pathTarget, pathDst)
        // 1024 × 1024 × 1024 = 1,073,741,824 bytes.
        val minFreeSpace = (1L * 1024L * 1024L * 1024L) // 1GB

        // prepare info for move section
        val enableMove = (minFreeSpace < storageInfo.freeBytes())
        // The move hint is built only when move is disabled; otherwise it stays empty and the
        // visibility check below hides it.
        textMoveExtra.text = SpannableStringBuilder().apply {
            // show information about not enough space
            if (!enableMove) {
                // append required space
                append(StringResolver.getS(R.string.required_space) + ": " +
                        SizeFormatter.format(BigInteger.valueOf(minFreeSpace)))

                val reqSpaceOk = StringResolver.getS(R.string.not_enough_disk_space)
                appendStyled(reqSpaceOk, color = ThemeColors.current.accent())
            }
        }
        ViewUtils.setVisible(textMoveExtra, !textMoveExtra.text.isBlank())
        buttonMove.isEnabled = enableMove
        // Three paragraphs split by blank lines, two of them formatted with the source path.
        textMoveExtra2.text = SpannableStringBuilder().apply {
            append("")
            append(StringResolver.getS(R.string.file_manager_move_info_01_X, pathRoot, TransferCommon.Utils.getCurrentAppName()))
            append("\n\n")

            append("")
            append(StringResolver.getS(R.string.file_manager_move_info_02_X, pathRoot))
            append("\n\n")

            append("")
            append(StringResolver.getS(R.string.file_manager_move_info_03_X, pathRoot))
        }
        ViewUtils.setVisible(textMoveExtra2, isMigration)

        // prepare info for copy section
        val enableCopy = (item.size < storageInfo.freeBytes())
        // Unlike the move hint, the copy hint always shows the required space, so its view is left
        // visible.
        textCopyExtra.text = SpannableStringBuilder().apply {
            // append required space
            append(StringResolver.getS(R.string.required_space) + ": " +
                    SizeFormatter.format(BigInteger.valueOf(item.size)))

            // show information about not enough space
            if (!enableCopy) {
                val reqSpaceOk = StringResolver.getS(R.string.not_enough_disk_space)
                appendStyled(reqSpaceOk, color = ThemeColors.current.accent())
            }
        }
        buttonCopy.isEnabled = enableCopy
        textCopyExtra2.text = SpannableStringBuilder().apply {
            append("")
            append(StringResolver.getS(R.string.file_manager_copy_info_01_X, pathRoot, TransferCommon.Utils.getCurrentAppName()))
            append("\n\n")

            append("")
            append(StringResolver.getS(R.string.file_manager_copy_info_02))
            append("\n\n")

            append("")
            append(StringResolver.getS(R.string.file_manager_copy_info_03_X, pathRoot))
        }
        ViewUtils.setVisible(textCopyExtra2, isMigration)

        // prepare section
        val group = SelectionGroup()
        group.add(buttonMove)
        group.add(buttonCopy)
        group.select(buttonMove)
        loadingSwitcher.postLoadingVisibility(true)

        // prepare positive and negative buttons
        content.getButtons()?.apply {
            show()
            setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    R.string.continu,
                    { _ ->
                        val transferMode = if (group.selectedIndex() == 1) {
                            TransferCommon.Mode.COPY
                        } else {
                            TransferCommon.Mode.MOVE
                        }
                        startTransfer(item.file, transferMode)
                        true
                    }
            )
            setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    R.string.cancel,
                    { _ ->
                        activity.onBackPressed()
                        true
                    }
            )
            AppContext.get().appContext.setPosition(this, -3, id = 94)
        }
    }

    /**
     * Start transfer task.
     */
    private fun startTransfer(file: ExportFile, mode: TransferCommon.Mode) {
        // The task status is set by mode before the dialog opens, so it stays set even if the user
        // dismisses the confirmation.
        when (mode) {
            TransferCommon.Mode.MOVE -> activity.taskState.setStatus(TaskStatus.Status.MOVE)
            TransferCommon.Mode.COPY -> activity.taskState.setStatus(TaskStatus.Status.COPY)
        }

        // prepare message
        val message = SpannableStringBuilder().apply {
            // The mode picks the message string; the usage label goes into the format argument
            // after two line breaks, followed by the long-operation note.
            val stringId = when (mode) {
                TransferCommon.Mode.COPY -> R.string.file_manager_task_copy_data_X
                TransferCommon.Mode.MOVE -> R.string.file_manager_task_move_data_X
            }
            append(StringResolver.getS(stringId, TransferCommon.Utils.getCurrentAppName(), "\n\n" + FileUsage.label))
            append("\n\n")
            append(StringResolver.getS(R.string.filesystem_move_long_operation_desc))
        }

        // prepare and show confirm dialog
        val dialog = ConfirmDialog(requireContext(), ConfirmDialog.ButtonKind.QUESTION)
                .setMessage(message)
                .setPositiveListener(object : MaterialDialog.ActionMenuListener {
                    // Only confirmation hands file and mode to the model and marks the task busy;
                    // dismissing the dialog changes neither.
                    override fun onAction(dialog: MaterialDialog?, itemView: View?, which: Int): Boolean {
                        model.setTransfer(file, mode)
                        activity.taskState.setBusy(true)
                        return true
                    }
                })
        dialog.show()
    }

    /**
     * Handling activity result callback.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.ActivityResultEvent) {
        // check a request code
        if (event.requestCode != 21250) {
            // EventBus delivers each ActivityResultEvent to every registered subscriber, so
            // results for other request codes are ignored here.
            return
        }

        // check a result code
        if (event.resultCode != Activity.RESULT_OK) {
            // A cancelled or failed result is only logged; the transfer state stays as it was, so
            // the current error screen remains.
            Logger.log("onEvent($event), request canceled")
            return
        }

        // resolve result of the intent
        val result = IntentHelper.resolve(activity, event.resultCode, event.data)
        when (result.first) {
            // valid directory received
            1 -> model.setFile(result.second!!)
            // Codes 2, 3 and 4 each set the transfer to an error with its own message, and the
            // resolver's code is passed along to StateMessage.create.
            2 -> model.transfer.setError(
                    StateMessage.create(result.first,
                            "T:Received URI not valid"))
            3 -> model.transfer.setError(
                    StateMessage.create(result.first,
                            "T:Unable to obtain absolute path"))
            4 -> model.transfer.setError(
                    StateMessage.create(result.first,
                            "T:Invalid received directory"))
            else -> model.transfer.setError(
                    StateMessage.create(result.first,
                            "T:Unknown problem"))
        }
    }
}
