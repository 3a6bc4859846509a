/*
 * Drives a screen for choosing a new root directory and moving the current data there. The view
 * model is obtained in onAttach and the layout with its loading switcher is built in onCreateView.
 * onViewCreated then ties the model's content and move states to RootDirsCallback handlers on the
 * view's lifecycle. The companion builds one radio row per RootDir and disables rows that are
 * read-only, unsupported or short of space. updateSpaceWarning repeats the space check with the
 * optional extra directories and re-arms the move button, and startActionMove records the move in
 * RootMoveActions preferences and copies on the IO dispatcher.
 */
package app.filemanager2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.activity2.RadioChoiceGroup
import app.actions.ViewClickHandler
import app.ads.appendStyledText
import app.ads.appendWithSeparator
import app.ads.createStyledText
import app.context.FormatUtils
import app.context.ResourceUtils
import app.files2.FileUtils
import app.filemanager.RootMoveActions
import app.form.launchWithLifecycle
import app.form.showLoading
import app.graphics.ThemeColors
import app.locus.lambda.DispatchLambda
import app.locus.rootdir.DirSelectionViewHolder
import app.locus.rootdir.DirTarget
import app.locus.rootdir.RootDir
import app.locus.rootdir.RootDirHelper
import app.map.layers.OnlineManager
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.toast.Toaster
import app.ui4.AnalyticsParams
import app.views.hideViewWithCallback as hideView
import app.ui4.isViewVisible
import app.ui4.setTextAndShow
import app.views.setVisibleOrHidden
import app.views.showViewWithCallback as showView
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import svg.render.ContainerViews
import java.io.File
import kotlin.math.max
import weltatra.android.locus.R
import app.filemanager2.RootDirsCallback
import app.filemanager2.MultiActionCallback

class PageMoveRootFragment : BaseFileManagerFragment() {

    /**
     * Assigned in onAttach; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: AnalyzeViewModel
    /**
     * Both content and loadingSwitcher are assigned in onCreateView, so updateInfoViews and
     * updateSpaceWarning depend on the view having been created.
     */
    lateinit var content: ContainerViews
    lateinit var loadingSwitcher: LoadingSwitcher
    /**
     * Each checkbox is looked up through CheckBoxProvider on first access and then cached by lazy;
     * the !! makes a null result throw instead of being stored.
     */
    val checkBoxCustomDir: CheckBox by lazy { CheckBoxProvider(this, 0).invoke()!! }
    val checkBoxExternalStorage: CheckBox by lazy { CheckBoxProvider(this, 1).invoke()!! }
    val checkBoxExternalMaps: CheckBox by lazy { CheckBoxProvider(this, 2).invoke()!! }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Page move root", "PageMoveRootFragment", null, null)
    }

    override fun refreshTitle() {
        super.refreshTitle()

        // Runs after super.refreshTitle(), so any title set there is replaced by this page's
        // title.
        requireFileManagerActivity().setTitle(R.string.file_manager_set_root_dir)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // ViewModelProvider(this) scopes the AnalyzeViewModel to this fragment, so the same
        // instance, with any running move, is returned again after a configuration change.
        model = ViewModelProvider(this)[AnalyzeViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The builder inflates the move-root layout; the following cast requires its switcher to
        // be a non-null LoadingSwitcher, otherwise it throws.
        val content = ContainerBuilder(
            requireContext(),
            MultiActionCallback(0)
        ).build(R.layout.file_manager_move_root)
        this.content = content
        loadingSwitcher = content.switcher as LoadingSwitcher
        return content.containerView as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both states are collected against viewLifecycleOwner rather than the fragment itself.
        // RootDirsCallback receives selector 1 for the content state and 2 for the move state.
        model.contentState.launchWithLifecycle(viewLifecycleOwner, RootDirsCallback(this, 1))
        model.moveState.launchWithLifecycle(viewLifecycleOwner, RootDirsCallback(this, 2))
    }

    /**
     * Reads only the checkboxes' visibility and checked state, so the two hints reflect them as
     * they are at the moment of the call.
     */
    fun updateInfoViews() {
        // update custom directory info
        with(content.findView(R.id.colored_hint_view_move_custom_info) as ColoredHintView) {
            // The custom-directory hint shows when at least one of the two checkboxes is visible
            // but unchecked. For example, custom dir visible and checked together with external
            // storage visible and unchecked still shows it.
            if (
                (checkBoxCustomDir.isViewVisible && !checkBoxCustomDir.isChecked) ||
                (checkBoxExternalStorage.isViewVisible && !checkBoxExternalStorage.isChecked)
            ) {
                this.showView(null)
                // If reading the app name throws, the error is logged when the category's level
                // permits and the literal "App" is put into the formatted hint instead.
                val appName = try {
                    ResourceUtils.getString(R.string._app_name)
                } catch (e: Exception) {
                    val category = LogCategories.fileManager
                    if (category.level.priority <= 6) {
                        (Logger.instance ?: LoggerDefault).error(
                            Logger.getTag(category, null), "appName", e
                        )
                    }
                    "App"
                }
                this.setTextSec(
                    ResourceUtils.getStringFormat(
                        arrayOf<Any?>(appName),
                        R.string.file_manager_move_custom_info_X
                    )
                )
            } else {
                this.hideView(null)
            }
        }

        // update external maps info
        with(content.findView(R.id.colored_hint_view_move_external_maps_info) as ColoredHintView) {
            // This hint depends only on the checkbox being visible, not on whether it is checked;
            // its text is two strings joined by one space.
            if (checkBoxExternalMaps.isViewVisible) {
                this.showView(null)
                this.setTextSec(
                    SpannableStringBuilder().apply {
                        append(ResourceUtils.getString(R.string.file_manager_move_external_maps_info))
                        append(" ")
                        append(ResourceUtils.getString(R.string.file_manager_move_external_maps_info_desc))
                    }
                )
            } else {
                // hide info message
                this.hideView(null)
            }
        }
    }

    /**
     * Checks whether the chosen target has room and rebuilds the button panel. With no target, a
     * target without a root dir, or a target equal to the current root, the space check passes but
     * the move button stays disabled.
     */
    fun updateSpaceWarning(currentRootDir: RootDir, target: DirTarget?) {
        // check space if target is available
        val rootTarget = target?.rootDir
        val hasSpaceEnough: Boolean
        // The !== is an identity test, so a different RootDir object for the same path is still
        // treated as a new target.
        if (target != null && rootTarget != null && rootTarget !== currentRootDir) {
            var requiredSpaceTransfer = target.requiredSpaceTransfer
            var finalExtraOccupiedSpace = target.finalExtraOccupiedSpace

            // adds space needed by an extra directory that is moved together with the root
            fun accumulateSpace(dir: RootDir) {
                // On the same storage kind as the target, only the extra dir's biggest file can
                // raise the transfer need; on the other kind, the whole dir size is added to the
                // final occupied space. Example: transfer 200 MB with a same-kind extra dir whose
                // biggest file is 300 MB gives 300 MB. An extra dir of 2 GB on the other kind adds
                // 2 GB to finalExtraOccupiedSpace.
                if (rootTarget.isInInternal && dir.isInInternal
                    || rootTarget.isInSdCard && dir.isInSdCard
                ) {
                    requiredSpaceTransfer = max(requiredSpaceTransfer, dir.biggestFileSize)
                    return
                }
                finalExtraOccupiedSpace += dir.totalSize
            }

            if (checkBoxCustomDir.isChecked) {
                // The !! requires the preference to hold a path whenever this box is checked; a
                // null value throws NullPointerException, and the same holds for the
                // external-storage box below.
                val src = File(Prefs.getDirectoryY().getValue()!!)
                accumulateSpace(RootDir(src))
            }
            if (checkBoxExternalStorage.isChecked) {
                val src = File(Prefs.getDirectoryS().getValue()!!)
                accumulateSpace(RootDir(src))
            }
            // Either figure above the target's free space fails the check, while equality passes.
            // E.g. free 1.2 GB with extra occupied 1 GB plus a 500 MB other-kind dir gives 1.5 GB,
            // so hasSpaceEnough becomes false.
            hasSpaceEnough = !(requiredSpaceTransfer > rootTarget.freeSpace
                    || finalExtraOccupiedSpace > rootTarget.freeSpace)
        } else {
            hasSpaceEnough = true
        }

        // show warning if no enough space is present
        val warningView = content.findView(R.id.colored_hint_view_warning) as ColoredHintView
        // The warning text is written only when the view is shown, so a hidden warning keeps
        // whatever text it had last.
        warningView.setVisibleOrHidden(!hasSpaceEnough, null)
        if (!hasSpaceEnough) {
            warningView.setTextPrim(
                ResourceUtils.getString(R.string.not_enough_disk_space)
                    .let { createStyledText(it, color = ThemeColors.warningColor) }
            )
        }

        // hide all buttons and setup new ones
        val buttonPanel = content.buttons as PanelButtons?
        if (buttonPanel != null) {
            // All buttons are cleared and re-added on each call, so the positive action is rebuilt
            // with the current root and target every time.
            buttonPanel.hideAllButtons()
            buttonPanel.setButton(
                DialogInterface.BUTTON_POSITIVE, R.string.move,
                DispatchLambda(10, this, currentRootDir, rootTarget) as (Int) -> Boolean
            )
            // The move button is always added but enabled only for a distinct target with enough
            // space, matching the condition of the space branch above.
            buttonPanel.setButtonEnabled(
                DialogInterface.BUTTON_POSITIVE,
                rootTarget != null && rootTarget !== currentRootDir && hasSpaceEnough
            )
            buttonPanel.setButton(
                DialogInterface.BUTTON_NEGATIVE, R.string.cancel,
                RootDirsCallback(this, 0)
            )
        }
    }

    /**
     * Starts a move by showing a loading state, storing the move parameters, launching the copy on
     * a background coroutine and finally flagging the activity model as processing.
     */
    fun startActionMove(
        currentDir: RootDir,
        targetDir: RootDir,
        moveVectors: Boolean,
        moveSrtm: Boolean
    ) {
        val viewModel = model
        val category = LogCategories.fileManager
        if (category.level.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.getTag(category, null),
                "startActionMove(" + currentDir + ", " + targetDir
                        + ", vec: " + moveVectors + ", srtm: " + moveSrtm,
                null
            )
        }

        // The loading state is pushed first, so isEnabled already sees ResourceLoading while the
        // preferences are written and the coroutine is started.
        viewModel.moveState.showLoading(
            item = app.values.Pair2(ResourceUtils.getStringRes(R.string.working), 0)
        )

        // setup shared preferences about move
        RootMoveActions.rootMoveInProgress.setValue(true)
        // Source, target and both flags are set before the coroutine is launched, not from inside
        // it.
        RootMoveActions.rootMoveSource.setValue(currentDir.dir.absolutePath)
        RootMoveActions.rootMoveTarget.setValue(targetDir.dir.absolutePath)
        RootMoveActions.moveCustomMapsVector.setValue(moveVectors)
        RootMoveActions.moveCustomSrtm.setValue(moveSrtm)

        OnlineManager.forEachProvider(MultiActionCallback(2), false)

        // viewModelScope ties the copy to the view model rather than to the fragment's view, so it
        // is cancelled only when the view model is cleared; the block runs on Dispatchers.IO.
        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = FileMoveCoroutine(targetDir, currentDir, moveVectors, moveSrtm, viewModel)
        )

        // update model
        requireFileManagerActivity().model.processing = true
    }

    /**
     * While the move is loading it shows a short "working" toast and returns true. A success state
     * also returns true, and any other state, null included, returns false.
     */
    override fun isEnabled(): Boolean {
        when (model.moveState.value) {
            is ResourceLoading -> {
                Toaster.showShort(R.string.working)
                return true
            }
            is ResourceSuccess -> {
                return true
            }
            else -> {
                return false
            }
        }
    }

    companion object {

        /**
         * Creates a selectable item for [rootDir] and adds it into [layout] and [radioGroup].
         */
        @JvmStatic
        fun createSelectionItem2(
            fragment: PageMoveRootFragment,
            layout: LinearLayout,
            currentRoot: RootDir,
            radioGroup: RadioChoiceGroup,
            rootDir: RootDir
        ) {
            val activity = fragment.requireFileManagerActivity()
            val category = LogCategories.fileManager
            // Stays null when the path is empty, which skips the whole add-to-list block at the
            // end.
            var selectionItem: DirSelectionViewHolder? = null
            if (category.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.getTag(category, null),
                    "createSelectionItem($activity, $rootDir, $layout, $currentRoot)", null
                )
            }
            val absolutePath = rootDir.dir.absolutePath
            // An empty path only logs a warning; nothing is inflated and no row is added.
            if (absolutePath.isEmpty()) {
                if (category.level.priority <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.getTag(category, null),
                        "createSelectionItem($activity, $absolutePath, $layout), problem with creating a button",
                        null
                    )
                }
            } else {
                // Inflated with attachToRoot false; the row is attached to the layout only at the
                // end, after its state is decided.
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.pref_set_root_dir_item, layout, false)
                val radioButton = view.findViewById<RadioButton>(R.id.radio_button_title)
                val infoButton = view.findViewById<ImageButton>(R.id.image_button_info)
                val infoText = view.findViewById<TextView>(R.id.text_view_info)
                val metaText = view.findViewById<TextView>(R.id.text_view_meta)
                radioButton.text = rootDir.label
                // This listener is kept only by disabled rows; enabled rows have it replaced at
                // the end.
                infoButton.setOnClickListener(ViewClickHandler(18, activity, rootDir))
                // Setting text here for the active directory makes the info text non-empty, so the
                // later isEmpty check keeps it visible.
                if (rootDir.active) {
                    infoText.text = ResourceUtils.getString(R.string.filesystem_move_root_current_dir)
                }

                val file = File(absolutePath)
                // Both stay 0 unless a non-active writable branch below sets them, and both go
                // into this row's DirTarget.
                var minFreeSpace = 0L
                var requiredSpace = 0L
                // An existing regular file at the path cannot hold the root, so its row is
                // disabled with an invalid-value note.
                if (file.exists() && !file.isDirectory) {
                    // path points to an existing file
                    radioButton.isEnabled = false
                    infoText.setTextAndShow(ResourceUtils.getString(R.string.invalid_value))
                    metaText.hideView(null)
                } else if (!RootDirHelper.isExternalStorageLimited() || rootDir.isInPrivate) {
                    // Reached when external storage access is not limited, or when the directory
                    // is private. A directory that does not exist yet is judged by whether its
                    // parent is writable.
                    val writable = if (file.exists()) {
                        FileUtils.isWritableDirectory(file)
                    } else {
                        FileUtils.isWritableDirectory(file.parentFile)
                    }
                    if (!writable) {
                        radioButton.isEnabled = false
                        infoText.setTextAndShow(ResourceUtils.getString(R.string.read_only))
                        metaText.hideView(null)
                    } else {
                        // The path match is case-insensitive (ignoreCase = true).
                        if (rootDir.isInInternal
                            && rootDir.dir.absolutePath.contains("/android/data/", true)
                        ) {
                            // Internal paths containing /android/data/ are labeled as recommended
                            // unless they are already the active root.
                            radioButton.isEnabled = true
                            if (!rootDir.active) {
                                infoText.setTextAndShow(
                                    ResourceUtils.getString(R.string.store_content_recommended)
                                )
                            }
                        } else {
                            radioButton.isEnabled = true
                            // The info line is hidden only when nothing was set, so an active
                            // directory's label stays visible.
                            if (infoText.text.isEmpty()) {
                                infoText.hideView(null)
                            }
                        }

                        val builder = SpannableStringBuilder()
                        // Space checks apply only to non-active rows; the active row just shows
                        // its free space.
                        if (!rootDir.active) {
                            // single file bigger than 3.9 GB can't be placed on external storage
                            if (rootDir.isInSdCard && currentRoot.biggestFileSize > 4.1875931136E9) {
                                // The warning is formatted with the name of the current root's
                                // biggest file.
                                radioButton.isEnabled = false
                                builder.appendStyledText(
                                    ResourceUtils.getStringFormat(
                                        arrayOf<Any?>(currentRoot.biggestFile.name),
                                        R.string.file_too_big_to_transfer_X
                                    ),
                                    color = ThemeColors.warningColor
                                )
                            } else if (rootDir.isInInternal && currentRoot.isInInternal
                                || rootDir.isInSdCard && currentRoot.isInSdCard
                            ) {
                                // biggest file plus 100 MB reserve
                                minFreeSpace = currentRoot.biggestFileSize + 104857600L
                                if (category.level.priority <= 3) {
                                    (Logger.instance ?: LoggerDefault).debug(
                                        Logger.getTag(category, null),
                                        "set root dir ${rootDir.dir}" +
                                                ", externalStorage: ${rootDir.isInSdCard}" +
                                                ", free space: ${rootDir.freeSpace}" +
                                                ", minFreeSpace: $minFreeSpace" +
                                                ", biggestFile: ${currentRoot.biggestFile}" +
                                                ", ${currentRoot.biggestFileSize}",
                                        null
                                    )
                                }
                                // E.g. a biggest file of 1073741824 bytes gives minFreeSpace
                                // 1178599424. Free space of exactly that passes, and one byte less
                                // disables the row.
                                if (rootDir.freeSpace < minFreeSpace) {
                                    radioButton.isEnabled = false
                                    builder.appendStyledText(
                                        ResourceUtils.getString(R.string.not_enough_disk_space),
                                        color = ThemeColors.warningColor
                                    )
                                }
                            } else {
                                // A move to the other storage kind needs room for the whole
                                // current root, so requiredSpace is its totalSize and is shown as
                                // text.
                                requiredSpace = currentRoot.totalSize
                                // Strictly greater: free space equal to totalSize counts as not
                                // enough.
                                val hasSpace = rootDir.freeSpace > currentRoot.totalSize
                                builder.append(
                                    ResourceUtils.getString(R.string.required_space) + ": " +
                                            FormatUtils.formatBytesDefault(requiredSpace)
                                )
                                if (!hasSpace) {
                                    radioButton.isEnabled = false
                                    builder.append("\n")
                                    builder.appendStyledText(
                                        ResourceUtils.getString(R.string.not_enough_disk_space),
                                        color = ThemeColors.warningColor
                                    )
                                }
                            }
                        }
                        // Every writable row ends with its free space, appended with "\n\n" as the
                        // separator from any text before it.
                        val freeSpace = FormatUtils.formatBytesDefault(rootDir.freeSpace)
                        builder.appendWithSeparator(
                            ResourceUtils.getString(R.string.free_disk_space) + ": " + freeSpace,
                            "\n\n"
                        )
                        metaText.text = builder
                        metaText.showView(null)
                    }
                } else {
                    // Under limited external storage a non-private directory is never selectable.
                    // The active one is told its access is temporary; others are told they are no
                    // longer supported.
                    radioButton.isEnabled = false
                    if (rootDir.active) {
                        infoText.setTextAndShow(
                            ResourceUtils.getString(R.string.file_manager_storage_root_temporary_access)
                        )
                    } else {
                        infoText.setTextAndShow(
                            ResourceUtils.getString(R.string.file_manager_storage_root_no_longer_support)
                        )
                    }
                    metaText.hideView(null)
                }

                // A DirTarget is built for every non-empty path, disabled rows included.
                val target = DirTarget(rootDir, minFreeSpace, requiredSpace)
                selectionItem = DirSelectionViewHolder(view, radioButton, infoText, infoButton, target)
                if (category.level.priority <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.getTag(category, null),
                        "createSelectionItem(), returning valid view $selectionItem", null
                    )
                }
            }

            // Disabled rows are still added to both the radio group and the layout, so every
            // non-empty path is listed.
            selectionItem?.apply {
                // add item to selection list
                rb.tag = this.target
                radioGroup.addButton(rb)
                layout.addView(view)

                // add callback if enabled
                if (rb.isEnabled) {
                    // Only enabled rows get the more icon, and their earlier info listener is
                    // replaced by one built from the fragment and this holder.
                    ibInfo.setImageResource(R.drawable.ic_more_ver)
                    ibInfo.setOnClickListener(ViewClickHandler(28, fragment, this))
                }
            }
        }
    }
}
