package app.filemanager2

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
import androidx.lifecycle.viewModelScope
import app.ads.appendStyledText
import app.activity2.RadioChoiceGroup
import app.analytics2.OperationCode
import app.context.FormatUtils
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.event.OnTaskResult
import app.file.StorageFile
import app.filemanager.RootMoveActions
import app.filemanager.TransferMode
import app.form.launchWithLifecycle
import app.form.setError
import app.form.showLoading
import app.graphics.ThemeColors
import app.locus.util2.LocusUtils
import app.picker.PickerUtils
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.storage.StorageRoots
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.dialog.concat
import app.toast.Toaster
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder
import app.dialog.OnDialogButtonClick
import app.ui4.DialogType
import app.ui6.AnnotatedText
import app.views.setVisibleOrHidden
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import svg.render.ContainerViews

/**
 * Page that asks for a source directory, validates it in the background and then offers to copy or
 * move its data into the app root. Screen content follows the state held in the view model's
 * pendingItems.
 */
class PageMergeRootFromFragment : BaseFileManagerFragment() {

    private lateinit var viewModel: MergeViewModel

    /** The page's view model, for its click handlers (FileManagerClickHandler). */
    val model: MergeViewModel
        get() = viewModel

    private lateinit var contentHolder: ContainerViews

    lateinit var loadingSwitcher: LoadingSwitcher

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Page merge root from", "PageMergeRootFromFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // create VM
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always builds MergeViewModel from the
                // fragment arguments, so it only suits requests for MergeViewModel.
                return MergeViewModel(requireArguments()) as T
            }
        }
        // The view model is scoped to the fragment, so pendingItems keeps its state when the view
        // is destroyed and created again.
        viewModel = ViewModelProvider(this, factory)[MergeViewModel::class.java]
        // register to events
        EventBus.getDefault().register(this)
    }

    override fun isEnabled(): Boolean {
        // Returning true consumes back while pendingErrors is loading; any other state lets the
        // caller handle back as usual.
        if (viewModel.pendingErrors.value is ResourceLoading) {
            // back is blocked while work is in progress
            Toaster.showShort(R.string.working)
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // create an empty template
        contentHolder = ContainerBuilder(requireContext()) {
            (it as ContainerBuilder).buttonsStyle = app.storeitems.PanelButtonsStyle.FLAT
        }.build(R.layout.file_manager_merge_root_from)

        // update views
        loadingSwitcher = contentHolder.content as LoadingSwitcher

        // return new view
        return contentHolder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // register to events again when the view is created after onDestroyView
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // we are monitoring changes in pendingItems, to update
        // loading state if necessary
        viewModel.pendingItems.launchWithLifecycle(
            owner = viewLifecycleOwner,
            collector = { handleValidationResult(it as FileItem) },
        )
        viewModel.pendingErrors.launchWithLifecycle(
            owner = viewLifecycleOwner,
            collector = FileManagerClickHandler(this@PageMergeRootFromFragment, 2),
        )

        // handle current situation if user has closed fragment while
        // we were waiting and this fragment is instantiated again
        val copyResult = viewModel.pendingItems.value
        // Replays the state already held, so a validation that finished while no view existed is
        // still shown.
        handleValidationResult(copyResult)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTaskResult) {
        // The bus delivers every OnTaskResult, so results of other requests are ignored here.
        if (event.requestCode != 21250) {
            return
        }
        // Any result code other than RESULT_OK is handled below as a cancel.
        if (event.resultCode == Activity.RESULT_OK) {
            // process information from system file chooser
            val result = PickerUtils.handleSelectDirectoryResult2(event.resultCode, event.data)
            // result.first is a status code. Only 1 carries a directory in result.second; every
            // other value becomes an invalid selected directory error.
            when (result.first) {
                1 -> {
                    // correct directory received, validate it
                    val directory = result.second as StorageFile

                    // update status in UI
                    viewModel.pendingItems.showLoading(
                        message = ResourceUtils.getStringRes(R.string.file_manager_validating_data),
                    )

                    // validate directory in background
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        // Loading is shown first, on the main thread, so the UI is already in that
                        // state when the IO work starts.
                        viewModel.validateDirectory(directory)
                    }
                }

                2 -> {
                    viewModel.pendingItems.setError(ErrorInfo(12526, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = "T:Received URI not valid"
                        message = ""
                        details = null
                    })
                }

                3 -> {
                    viewModel.pendingItems.setError(ErrorInfo(12526, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = "T:Unable to obtain absolute path"
                        message = ""
                        details = null
                    })
                }

                4 -> {
                    viewModel.pendingItems.setError(ErrorInfo(12526, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = "T:Invalid received directory"
                        message = ""
                        details = null
                    })
                }

                else -> {
                    viewModel.pendingItems.setError(ErrorInfo(12526, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                        title = "T:Unknown problem"
                        message = ""
                        details = null
                    })
                }
            }
            return
        }

        // request canceled, log it on debug level
        val category = LogCategory.GENERAL
        // The debug message is built only when the general category allows priority 3, so a
        // disabled level costs no string building.
        if (category.minLevel.priority <= 3) {
            val logger = com.dradenia.kmp.logger.Logger.instance
            (logger ?: LoggerDefault).d(
                com.dradenia.kmp.logger.Logger.createTag(category, null),
                "onEvent($event), request canceled",
                null,
            )
        }
    }

    /**
     * Handle UI state of [copyResult].
     */
    fun handleValidationResult(copyResult: FileItem) {
        // Each branch redraws the loading switcher for one state; a branch that matches nothing
        // leaves the previous screen in place.
        when (copyResult) {
            is IdleState -> {
                // info about action before start
                loadingSwitcher.showIllustration(
                    R.drawable.ill_page_merge_known,
                    AnnotatedText(R.string.file_manager_merge_from_info_01),
                    AnnotatedText(
                        R.string.file_manager_merge_from_info_path_X,
                        AnnotatedText(RootMoveActions.getAppName()),
                    ),
                )

                // panel buttons of the loading switcher
                with(loadingSwitcher.buttonsBar) {
                    // positive button
                    setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        R.string.continu,
                        FileManagerClickHandler(this@PageMergeRootFromFragment, 3),
                    )
                    setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        R.string.cancel,
                        FileManagerClickHandler(this@PageMergeRootFromFragment, 4),
                    )
                }
            }

            is ResourceLoading -> {
                // current directory is still loading
                loadingSwitcher.showLoadingState(
                    copyResult.message ?: "",
                    false,
                )
            }

            is ResourceError -> {
                // show error based on current state
                when (copyResult.info.code) {
                    // An error with any code other than 12526 or 12525 changes nothing on screen.
                    12526 -> {
                        // user selected directory we are not able to process
                        act.model.appendAction("3B")
                        loadingSwitcher.showIllustration(
                            R.drawable.ill_warning,
                            AnnotatedText(R.string.file_manager_invalid_selected_dir),
                            AnnotatedText(
                                R.string.file_manager_invalid_selected_dir_desc_X,
                                AnnotatedText(RootMoveActions.getAppName()),
                            ),
                        )
                        with(loadingSwitcher.buttonsBar) {
                            // positive button
                            setButton(DialogInterface.BUTTON_POSITIVE, R.string.retry, FileManagerClickHandler(this@PageMergeRootFromFragment, 7))

                            // negative button
                            setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, FileManagerClickHandler(this@PageMergeRootFromFragment, 8))
                        }
                    }
                    12525 -> {
                        // show received error
                        act.model.appendAction("3A")
                        loadingSwitcher.showResult(copyResult.info)
                        with(loadingSwitcher.buttonsBar) {
                            // positive button
                            setButton(DialogInterface.BUTTON_POSITIVE, R.string.continu, FileManagerClickHandler(this@PageMergeRootFromFragment, 5))

                            // negative button
                            setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, FileManagerClickHandler(this@PageMergeRootFromFragment, 6))
                        }
                    }
                }
            }

            is ResourceSuccess -> {
                // Bundle.getBoolean returns false for a missing key, so missing arguments count as
                // a disallowed action.
                val canCopy = requireArguments().getBoolean("copyActionAllowed")
                val canMove = requireArguments().getBoolean("moveActionAllowed")

                // if only one of copy and move actions is allowed, we do not
                // need to show user radio but directly perform action
                if (canCopy && !canMove) {
                    // only copy action
                    viewModel.pendingItems.reset()
                    // With only one action allowed, no choice is shown; state is reset and the
                    // confirmation dialog opens at once.
                    this@PageMergeRootFromFragment.showTransferConfirmation((copyResult.item as MergeSource).dir, TransferMode.COPY)
                    return
                }
                if (!canCopy && canMove) {
                    // only move action
                    viewModel.pendingItems.reset()
                    this@PageMergeRootFromFragment.showTransferConfirmation((copyResult.item as MergeSource).dir, TransferMode.MOVE)
                    return
                }
                // Reached only when both flags are false; that argument combination is rejected
                // with an exception.
                if (!canCopy || !canMove) {
                    // copy and move actions are both rejected
                    throw IllegalArgumentException("COPY and MOVE are disabled, so no supported action exists")
                }
                // A successful validation must carry a MergeSource, otherwise this cast throws.
                val item = copyResult.item as MergeSource

                // we need to display radio buttons
                val moveButton = contentHolder.findView(R.id.radio_button_move) as RadioButton
                val moveHint1 = contentHolder.findView(R.id.text_view_move_extra) as TextView
                val moveHint2 = contentHolder.findView(R.id.text_view_move_extra2) as TextView

                val copyButton = contentHolder.findView(R.id.radio_button_copy) as RadioButton
                val copyHint1 = contentHolder.findView(R.id.text_view_copy_extra) as TextView
                val copyHint2 = contentHolder.findView(R.id.text_view_copy_extra2) as TextView

                // storage used to check available disk space
                val targetStorage = viewModel.targetStorage

                val rootSource = RootMoveActions.rootMoveSource.value as String
                val rootTarget = RootMoveActions.rootMoveTarget.value as String

                // required size of the merged data
                val requiredSize = item.size

                // process situation if we are working with the same source and target
                val sameSource = StorageRoots.isSameLocation(rootTarget, item.dir.getPath2()!!)

                // move is possible only with more than 1 GB of free space
                val enoughSpaceForMove = 1073741824L < targetStorage.freeSpace()
                // Move needs a fixed 1073741824 bytes (1 GiB) of free space, not requiredSize.
                // Free space must be strictly larger, so exactly 1 GiB free disables move. The
                // fixed 1 GiB is listed as the required space only when move is disabled.
                val moveText = SpannableStringBuilder()
                if (!enoughSpaceForMove) {
                    moveText.append("${ResourceUtils.getStringRes(R.string.required_space)}: ${FormatUtils.formatBytesDefault(1073741824L)}")
                    moveText.append("\n")
                    moveText.appendStyledText(
                        ResourceUtils.getStringRes(R.string.not_enough_disk_space),
                        color = ThemeColors.WARNING,
                    )
                }
                moveHint1.text = moveText
                // The hint is blank, and so hidden, whenever there is enough space for move.
                moveHint1.setVisibleOrHidden(moveHint1.text.isNotBlank(), null)

                // move action - disable if not enough disk space
                moveButton.isEnabled = enoughSpaceForMove

                // info regarding move action
                val infoMove = SpannableStringBuilder()
                // disclaimer I
                infoMove.append("\u2022 ")
                infoMove.append(ResourceUtils.getStringFormat(arrayOf(rootSource, RootMoveActions.getAppName()), R.string.file_manager_move_info_01_X))
                infoMove.append("\n\n")

                // disclaimer II
                infoMove.append("\u2022 ")
                infoMove.append(ResourceUtils.getStringFormat(arrayOf(rootSource), R.string.file_manager_move_info_02_X))
                infoMove.append("\n\n")

                // disclaimer III
                infoMove.append("\u2022 ")
                infoMove.append(ResourceUtils.getStringFormat(arrayOf(rootSource), R.string.file_manager_move_info_03_X))
                moveHint2.text = infoMove
                // The move disclaimers are shown only when the selected directory is at the same
                // location as the root target.
                moveHint2.setVisibleOrHidden(sameSource, null)

                // copy is possible if the data fit into free space
                val enoughSpaceForCopy = requiredSize < targetStorage.freeSpace()

                // required, based on source size
                val copyText = SpannableStringBuilder()
                // For copy the required size is always listed, and the warning is added only when
                // space is short.
                copyText.append("${ResourceUtils.getStringRes(R.string.required_space)}: ${FormatUtils.formatBytesDefault(requiredSize)}")
                // Copy needs free space strictly larger than requiredSize; for example, 5 GB
                // required with exactly 5 GB free disables copy.
                if (!enoughSpaceForCopy) {
                    copyText.appendStyledText(
                        ResourceUtils.getStringRes(R.string.not_enough_disk_space),
                        color = ThemeColors.WARNING,
                    )
                }
                copyHint1.text = copyText

                // copy action - disable if not enough disk space
                copyButton.isEnabled = enoughSpaceForCopy

                // info regarding copy action
                val infoCopy = SpannableStringBuilder()
                // disclaimer I
                infoCopy.append("\u2022 ")
                infoCopy.append(ResourceUtils.getStringFormat(arrayOf(rootSource, RootMoveActions.getAppName()), R.string.file_manager_copy_info_01_X))
                infoCopy.append("\n\n")

                // disclaimer II
                infoCopy.append("\u2022 ")
                infoCopy.append(ResourceUtils.getStringRes(R.string.file_manager_copy_info_02))
                infoCopy.append("\n\n")

                // disclaimer III
                infoCopy.append("\u2022 ")
                infoCopy.append(ResourceUtils.getStringFormat(arrayOf(rootSource), R.string.file_manager_copy_info_03_X))
                copyHint2.text = infoCopy
                // Same rule as for move: the disclaimers appear only for the same location.
                copyHint2.setVisibleOrHidden(sameSource, null)

                // The group keeps the two buttons mutually exclusive, and its checkedMode is read
                // when continue is pressed.
                val rb = RadioChoiceGroup()
                rb.addButton(moveButton)
                rb.addButton(copyButton)

                // lets choose move as default
                rb.onClick(moveButton)

                // restore panel
                loadingSwitcher.postLoadingVisibility(true)

                // Without a buttons bar in the container, no actions are offered on this screen.
                contentHolder.buttonsBar?.let {
                    // hide all buttons in panel
                    it.hideAllButtons()

                    // positive button
                    it.setButton(DialogInterface.BUTTON_POSITIVE, R.string.continu) {
                        // show confirmation
                        this@PageMergeRootFromFragment.showTransferConfirmation(item.dir, if (rb.selectedButton == moveButton) TransferMode.MOVE else TransferMode.COPY)
                    }

                    // negative button
                    it.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, FileManagerClickHandler(this@PageMergeRootFromFragment, 1))

                    // info button
                    val manual = LocusUtils.getDataStore().getDataSource()
                    val manualCaption = ResourceUtils.getStringRes(R.string.user_guide)
                    // The neutral button is added only if user guide 94 is available.
                    if (manual.hasManual(94)) {
                        it.setButton(DialogInterface.BUTTON_NEUTRAL, manualCaption) {
                            // we can directly open manual
                            manual.openManualFor(requireContext(), 94)
                        }
                    }
                }
            }
        }
    }

    /**
     * Configure and display dialog asking user about move/copy action.
     */
    fun showTransferConfirmation(directory: StorageFile, mode: TransferMode) {
        // track event
        act.model.appendAction(
            when (mode) {
                // Each transfer mode maps to its own analytics code.
                TransferMode.MOVE -> OperationCode.MOVE
                TransferMode.COPY -> OperationCode.COPY
            }.code,
        )

        // build final message
        val message = SpannableStringBuilder()
        // The message names the app and shows the root path after a blank line, with a
        // mode-specific text.
        message.append(
            ResourceUtils.getStringFormat(
                arrayOf(RootMoveActions.getAppName(),
                concat("\n\n", LocusUtils.rootPath)),
                when (mode) {
                    TransferMode.MOVE -> R.string.file_manager_task_move_data_X
                    TransferMode.COPY -> R.string.file_manager_task_copy_data_X
                },
            )
        )
        message.append("\n\n")
        message.append(ResourceUtils.getStringRes(R.string.filesystem_move_long_operation_desc))

        // process items to remove
        var needRemoveSquidB = false
        var needRemoveContour = false
        // The remove flags can be set only for MOVE, and only for directories whose preference
        // differs from its default; COPY always stores false for both.
        if (mode == TransferMode.MOVE) {
            if (!Prefs.getDirectoryY().isDefault()) {
                needRemoveSquidB = true
            }
            if (!Prefs.getDirectoryS().isDefault()) {
                needRemoveContour = true
            }
        }

        // build confirmation dialog and exit
        DialogBuilder(requireContext(), DialogType.QUESTION, null).run {
            this.message = message
            this.positiveListener = OnDialogButtonClick { _, _ ->
                // store a parameter to local storage
                RootMoveActions.rootMoveInProgress.set(true)
                // Stored as two booleans joined by "|", for example "true|false": first the squidb
                // flag, then the contour flag. Readers must keep this order.
                RootMoveActions.rootMoveAppendAdd.set(needRemoveSquidB.toString() + "|" + needRemoveContour)

                // start new activity
                RootMoveActions.rootMoveActivity[this@PageMergeRootFromFragment] = PageMergeRootFromResultFragment.newInstance(
                    directory = directory,
                    mode = mode
                )
                // close the dialog (as AppDialog.CLOSE)
                true
            }
            DialogBuilder.show(this)
        }
    }

    override fun getTitleRes(): Int {
        return R.string.file_manager_app_data_transfer
    }
}
