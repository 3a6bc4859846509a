/*
 * Drives the backup manager's screens from one view model. ScreenBody builds one page per screen
 * and lets the animated container show the page whose index equals the current screen's ordinal,
 * so every card, content box and back action moves between pages by writing the view model's
 * screen state. Backup selections are immutable lists that get replaced as a whole, while the
 * restore selection is a snapshot list changed in place. Long operations report through task
 * states (idle, running, success, failed), which the restore page and the final static page turn
 * into loading panels, notifications and bottom buttons. navigateBack maps each screen to its
 * parent and finishes the activity where none is listed; the system back press and every Back
 * button go through it.
 */
package com.dradenia.locus.features.backup

import android.os.Bundle
import android.text.format.Formatter
import androidx.activity.addCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.locus.util2.LocusUtils
import cards.Cards
import cloud.CloudSync
import com.dradenia.android.library.logger.Logger
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.ContentContainer
import app.ui6.IllustrationLayout
import app.ui6.NumberKeyboardOptions
import app.ui6.OptionalItem
import app.ui6.ResIllustration
import app.ui6.ResourceImage
import app.ui6.RichTextComponents
import components.ScrollablePage
import components.StaticPage
import dialogs.Dialogs
import errors.AppException
import app.file.StorageFile as FileItem
import flows.KeepScreenOn
import flows.collectState
import flows.rememberEditableState
import app.backup5.BackupCategory
import items.BackupManagerItem
import manager.BackupItemsHelper
import app.backup4.BackupManagerViewModel
import app.backup4.BackupScreen
import kotlinx.coroutines.flow.MutableStateFlow
import weltatra.android.locus.R
import app.error.ErrorInfo
import app.error.DisplayMode
import app.ui6.MessageSeverity
import app.picker.PickerContract
import app.filebrowser.FileBrowserIntents
import app.filebrowser.SelectDirectoryParams
import app.filebrowser.model.FileEntry
import app.ui6.ListItemSpec
import flows.EditableState
import app.ui4.AnalyticsParams
import screens.Threads
import tasks.TaskFailed
import tasks.TaskIdle
import tasks.TaskRunning
import tasks.TaskSuccess
import tasks.notification
import tasks.result
import items.id
import items.title
import app.context.ResourceUtils as Res
import theme.LocalAppTypography
import app.activity2.BaseComposeActivity

/**
 * Activity to manage backup settings and operations
 */
class BackupManagerActivity : BaseComposeActivity() {

    // view model
    val viewModel by viewModels<BackupManagerViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses are routed to navigateBack, so system back steps up from a sub-screen to
        // its parent page and closes the activity only where navigateBack finds no parent.
        onBackPressedDispatcher.addCallback { navigateBack() }
    }

    override fun getState(): AnalyticsParams {
        // Reports a fixed screen name and class name for analytics; the two remaining fields are
        // left null.
        return AnalyticsParams("Backup manager", "BackupManagerActivity", null, null)
    }

    /** The screen as a composable lambda: the Java base composes it through [renderContent]. */
    private val screenBody: @Composable () -> Unit = { ScreenBody() }

    /** Called by the base's content with its composer: composes [ScreenBody] into it. */
    override fun renderContent(compose: androidx.compose.runtime.Composer, offset: Int) {
        // The cast lets the composable lambda be invoked directly with the composer and offset
        // handed over by the base, which is how ScreenBody gets composed.
        @Suppress("UNCHECKED_CAST")
        (screenBody as Function2<androidx.compose.runtime.Composer, Int, Any?>).invoke(compose, offset)
    }

    @Composable
    fun ScreenBody() {
        // The cast types the collected value as BackupScreen; its title heads every page and its
        // ordinal picks the page index below.
        @Suppress("UNCHECKED_CAST")
        val screenState = (viewModel.screenState as MutableStateFlow<BackupScreen>).collectAsState()
        // The restore states are collected once here because the restore page's title and bottom
        // bar both read them to decide whether the select-all button and the Restore buttons
        // appear.
        val restoreFileState = viewModel.restoreFileState.collectAsState()
        val restoreSelectedItems = viewModel.restoreSelectedItems.collectAsState()
        val restoreState = viewModel.restoreState.collectAsState()
        // Each page gets its own remembered scroll state, so returning to a page keeps its scroll
        // position instead of sharing one position across screens.
        val mainMenuScroll = rememberScrollState()
        val mainMenuPage = ScrollablePage(
            title = { ComponentsKt.TextLabel(screenState.value.title) },
            scrollState = mainMenuScroll,
            content = { scrollState, padding -> showMainMenu(scrollState, padding) }
        )
        val autoBackupScroll = rememberScrollState()
        val autoBackupPage = ScrollablePage(
            title = { ComponentsKt.TextLabel(screenState.value.title) },
            bottomBar = {
                ComponentsKt.BottomActionButtons(
                    secondaryText = AnnotatedText(R.string.back),
                    secondaryClick = { navigateBack() }
                )
            },
            scrollState = autoBackupScroll,
            content = { scrollState, padding -> showAutomaticBackupMenu(scrollState, padding) }
        )
        val autoContentScroll = rememberScrollState()
        // The content-list pages put a select-all toggle beside the title. It works over all
        // available items and over the same item list that the content list edits.
        val autoContentPage = ScrollablePage(
            title = {
                ComponentsKt.TextLabel(screenState.value.title)
                showToggleSelectAllButton(
                    viewModel.availableItems,
                    rememberEditableState(viewModel.autoBackupItems)
                )
            },
            bottomBar = {
                ComponentsKt.BottomActionButtons(
                    secondaryText = AnnotatedText(R.string.back),
                    secondaryClick = { navigateBack() }
                )
            },
            scrollState = autoContentScroll,
            content = { scrollState, padding ->
                showBackupContentList(scrollState, padding, rememberEditableState(viewModel.autoBackupItems))
            }
        )
        val manualBackupScroll = rememberScrollState()
        // Only the manual backup page has a Backup primary action, which calls the view model's
        // createBackup; the task's progress and outcome are read from taskState, which the final
        // static page renders.
        val manualBackupPage = ScrollablePage(
            title = { ComponentsKt.TextLabel(screenState.value.title) },
            bottomBar = {
                ComponentsKt.BottomActionButtons(
                    primaryText = AnnotatedText(R.string.backup),
                    primaryClick = { viewModel.createBackup() },
                    secondaryText = AnnotatedText(R.string.back),
                    secondaryClick = { navigateBack() }
                )
            },
            scrollState = manualBackupScroll,
            content = { scrollState, padding -> showManualBackupMenu(scrollState, padding) }
        )
        val manualContentScroll = rememberScrollState()
        val manualContentPage = ScrollablePage(
            title = {
                ComponentsKt.TextLabel(screenState.value.title)
                showToggleSelectAllButton(
                    viewModel.availableItems,
                    rememberEditableState(viewModel.manualBackupItems)
                )
            },
            bottomBar = {
                ComponentsKt.BottomActionButtons(
                    secondaryText = AnnotatedText(R.string.back),
                    secondaryClick = { navigateBack() }
                )
            },
            scrollState = manualContentScroll,
            content = { scrollState, padding ->
                showBackupContentList(scrollState, padding, rememberEditableState(viewModel.manualBackupItems))
            }
        )
        val migrateScroll = rememberScrollState()
        // The migrate page's bottom bar is the date-range button row, whose Backup action stays
        // disabled until a valid range is set.
        val migratePage = ScrollablePage(
            title = { ComponentsKt.TextLabel(screenState.value.title) },
            bottomBar = { showDateRangeDialog() },
            scrollState = migrateScroll,
            content = { scrollState, padding -> showMigrateInfo(scrollState, padding) }
        )
        val restoreScroll = rememberScrollState()
        // selectedIndex is the screen's ordinal, so the order of this list must match the
        // BackupScreen order. Inserting a page shifts every later screen onto the wrong page, and
        // navigateBack resolves parents by these same numbers.
        ComponentsKt.AnimatedScreens(
            // pages are ordered by the ordinals of the screens
            pages = listOf(
                mainMenuPage,
                autoBackupPage,
                autoContentPage,
                manualBackupPage,
                manualContentPage,
                migratePage,
                ScrollablePage(
                    title = {
                        ComponentsKt.TextLabel(screenState.value.title)
                        val backupFile = (restoreFileState.value as? TaskSuccess)?.result as? BackupFile
                        if (restoreState.value is TaskIdle && backupFile != null) {
                            // Only items that the loaded file marks as enabled are offered. For
                            // example, if the file holds two of five known items, select-all
                            // toggles just those two in the shared restore selection.
                            showSelectAllButton(
                                ArrayList(viewModel.items.filter { item ->
                                    backupFile.itemsEnabled[BackupFile.getItemIndex(item)]
                                }),
                                restoreSelectedItems.value
                            )
                        }
                    },
                    bottomBar = {
                        val showDialog = remember { mutableStateOf(false) }
                        val backupFile = (restoreFileState.value as? TaskSuccess)?.result as? BackupFile
                        if (restoreState.value is TaskIdle && backupFile != null) {
                            // The Restore buttons appear only after the file has loaded and before
                            // any restore starts. The primary action opens the confirmation
                            // instead of restoring at once, and it is disabled while nothing is
                            // selected.
                            ComponentsKt.BottomActionButtons(
                                primaryText = AnnotatedText(R.string.restore),
                                primaryClick = { showDialog.value = true },
                                primaryEnabled = restoreSelectedItems.value.isNotEmpty(),
                                secondaryText = AnnotatedText(R.string.back),
                                secondaryClick = { navigateBack() }
                            )
                            // This is composed on every pass but draws nothing until showDialog
                            // turns true; dismissing the dialog sets it back to false.
                            showRestoreConfirmDialog(backupFile, restoreSelectedItems.value, showDialog)
                        }
                    },
                    scrollState = restoreScroll,
                    content = { scrollState, padding -> showRestoreState(scrollState, padding, padding) }
                ),
                StaticPage(
                    title = { ComponentsKt.TextLabel(screenState.value.title) },
                    bottomBar = { showOperationStateDialog() },
                    content = { padding -> showBackupResultDialog(padding) }
                )
            ),
            selectedIndex = screenState.value.ordinal
        )
    }

    /**
     * Landing page. Each backup card writes a new screen into the view model's screen state, which
     * makes ScreenBody animate to that page; the restore card starts a file pick instead.
     */
    @Composable
    fun showMainMenu(scrollState: ScrollState, padding: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(padding)
        ) {
            ComponentsKt.SectionTitle(AnnotatedText(R.string.backup))
            showAutomaticBackupCard()
            ComponentsKt.ListDivider(true)
            showManualBackupCard()
            // migration is offered only if there are some backups to migrate
            if (viewModel.backups.isNotEmpty()) {
                ComponentsKt.ListDivider(true)
                showMigrateBackupCard()
            }
            ComponentsKt.SectionTitle(AnnotatedText(R.string.restore))
            showRestoreCard()
        }
    }

    @Composable
    fun showAutomaticBackupCard() {
        // The subtitle shows the worker's running flag as text. Collecting it makes the card
        // recompose when the flag changes.
        val isRunning = BackupServiceWorker.isRunning.collectAsState()
        Cards.ActionItem(
            title = AnnotatedText(R.string.automatic_backup),
            subtitle = RichTextComponents.textOf { isRunning.value.toString() },
            icon = ResourceImage(R.drawable.ic_backup_edit),
            modifier = Modifier.clickable {
                // Writing the screen state is the whole navigation step; no activity is started.
                viewModel.screenState.value = BackupScreen.AUTOMATIC_BACKUP
            }
        )
    }

    @Composable
    fun showManualBackupCard() {
        Cards.ActionItem(
            title = AnnotatedText(R.string.manual_backup),
            subtitle = AnnotatedText(R.string.backup_all_desc),
            icon = ResourceImage(R.drawable.ic_backup_store),
            modifier = Modifier.clickable {
                viewModel.screenState.value = BackupScreen.MANUAL_BACKUP
            }
        )
    }

    @Composable
    fun showMigrateBackupCard() {
        Cards.ActionItem(
            title = AnnotatedText(R.string.migrate_backup),
            subtitle = AnnotatedText(R.string.migrate_backup_desc),
            icon = ResourceImage(R.drawable.ic_backup_store),
            modifier = Modifier.clickable {
                viewModel.screenState.value = BackupScreen.MIGRATE_BACKUP
            }
        )
    }

    /**
     * Picking a backup file goes through an activity-result launcher. The card click runs
     * BackupPickAction with it, and the picker's result is passed unchanged to loadBackupFile; the
     * restore page later reads restoreFileState to show the loaded file.
     */
    @Composable
    fun showRestoreCard() {
        // launcher
        val launcher = rememberLauncherForActivityResult(PickerContract(7)) { result ->
            viewModel.loadBackupFile(result)
        }
        // card
        Cards.ActionItem(
            title = AnnotatedText(R.string.restore_from_backup),
            subtitle = AnnotatedText(R.string.restore_desc),
            icon = ResourceImage(R.drawable.ic_backup_restore),
            // the backup archives (zip) from the backup directory
            modifier = Modifier.clickable { app.flow3.BackupPickAction(launcher, 2).invoke() }
        )
    }

    @Composable
    fun showAutomaticBackupMenu(scrollState: ScrollState, padding: PaddingValues) {
        // The switch and the settings below share this one editable state, so flipping the switch
        // swaps the settings for the disabled illustration in the same pass.
        val enabledState = rememberEditableState(viewModel.autoBackupEnabled)
        val fillModifier = Modifier.fillMaxSize()
        Column(
            modifier = fillModifier
                .verticalScroll(scrollState)
                .padding(padding)
        ) {
            RichTextComponents.SwitchRow(
                enabledState.state.value,
                { enabledState.value = it },
                modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp)
            )
            if (enabledState.state.value) {
                showAutoBackupSettings()
            } else {
                // Shown while automatic backup is off; weight(1f) gives the illustration the
                // column's remaining height under the switch.
                ComponentsKt.IllustrationInfo(
                    ResIllustration(R.drawable.ill_empty),
                    AnnotatedText(R.string.backup_auto_disabled),
                    AnnotatedText(R.string.backup_auto_disabled_info),
                    modifier = fillModifier.weight(1f)
                )
            }
        }
    }

    @Composable
    fun ColumnScope.showAutoBackupSettings() {
        // Each setting is an editable state over a view model value, and the fields below write
        // edits back through it.
        val backupInterval = rememberEditableState(viewModel.backupIntervalCache)
        val backupItems = rememberEditableState(viewModel.autoBackupItems)
        val keepLast = rememberEditableState(viewModel.keepLastCache)
        val uploadToCloud = rememberEditableState(viewModel.autoUploadToCloud)
        val cloudTarget = rememberEditableState(viewModel.autoCloudTarget)
        // Tapping this summary switches to the automatic content page, where the same
        // autoBackupItems list is edited.
        showContentSection(backupItems.state.value, BackupScreen.AUTOMATIC_BACKUP_CONTENT)
        // frequency
        ComponentsKt.SectionTitle(AnnotatedText(R.string.backup_manager_frequency))
        Row(
            modifier = Modifier
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComponentsKt.TextLabel(AnnotatedText(R.string.repeat_every))
            // Each edit is written straight back through the interval's editable state; the narrow
            // width fits a short number of days.
            RichTextComponents.TextField(
                backupInterval.state.value,
                { backupInterval.value = it },
                keyboardOptions = NumberKeyboardOptions(),
                modifier = Modifier
                    .width(48.dp)
                    .padding(top = 2.dp)
            )
            ComponentsKt.TextLabel(AnnotatedText(R.string.days))
        }
        // keep last backups
        Row(
            modifier = Modifier
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComponentsKt.TextLabel(AnnotatedText(R.string.keep_last_x_backups_part_1))
            // Same pattern as the interval: the row reads as part one, the number, then part two.
            RichTextComponents.TextField(
                keepLast.state.value,
                { keepLast.value = it },
                keyboardOptions = NumberKeyboardOptions(),
                modifier = Modifier
                    .width(48.dp)
                    .padding(top = 2.dp)
            )
            ComponentsKt.TextLabel(AnnotatedText(R.string.keep_last_x_backups_part_2))
        }
        // The cloud section is composed only when cloud sync reports itself available; otherwise
        // the upload settings are hidden, not disabled.
        if (CloudSync.isAvailable()) {
            showCloudUploadToggle(uploadToCloud, cloudTarget)
        }
    }

    /**
     * Lists every available item grouped by category in BackupCategory order, with a toggle for
     * each item that rewrites the given selection as a new list.
     */
    @Composable
    fun showBackupContentList(
        scrollState: ScrollState,
        padding: PaddingValues,
        selectedItems: MutableState<List<BackupManagerItem>>
    ) {
        val showDetails = collectState(viewModel.showDetails)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(padding)
        ) {
            for (category in BackupCategory.entries) {
                // takeIf turns an empty category into null, which skips both its header and its
                // rows.
                val categoryItems = viewModel.availableItems
                    .filter { it.category == category }
                    .takeIf { it.isNotEmpty() }
                // Show category header
                categoryItems?.let {
                    ComponentsKt.SectionTitle(AnnotatedText(category.title))
                }
                categoryItems?.forEach { item ->
                    ComponentsKt.ToggleItem(
                        BackupItemsHelper.isItemSelected(item, selectedItems.value),
                        { checked ->
                            selectedItems.value = if (checked) {
                                // The list is replaced rather than changed in place, so the
                                // MutableState sees a new value and recomposes; with a selection
                                // of [A], checking B gives [A, B].
                                selectedItems.value + item
                            } else {
                                // Minus removes the item's first occurrence, so unchecking B in
                                // [A, B] leaves [A].
                                selectedItems.value - item
                            }
                        },
                        AnnotatedText(item.title),
                        if (showDetails.value && item.description.isNotBlank()) {
                            // Descriptions appear only while details are switched on from the
                            // content menu and only for non-blank text; otherwise the toggle gets
                            // null and shows the title alone.
                            AnnotatedText(item.description)
                        } else {
                            null
                        }
                    )
                }
            }
        }
    }

    /**
     * Select-all for the restore selection, a snapshot list edited in place. With items [A, B]
     * where only B counts as checked, the click removes A and B and then adds both back, leaving
     * [A, B]. When both are already checked, the click only removes them. Entries that are not in
     * items are left untouched.
     */
    @Composable
    fun showSelectAllButton(
        items: ArrayList<BackupManagerItem>,
        selectedItems: SnapshotStateList<BackupManagerItem>
    ) {
        val allSelected = items.all { item ->
            BackupItemsHelper.isItemChecked(item, selectedItems, false)
        }
        val iconId = if (allSelected) R.drawable.ic_select else R.drawable.ic_select_all
        ComponentsKt.IconButton(
            ResourceImage(iconId),
            onClick = {
                selectedItems.removeAll(items)
                if (!allSelected) {
                    selectedItems.addAll(items)
                }
            }
        )
    }

    /**
     * Select-all for a backup selection held as an immutable list. The click drops every listed
     * item and then appends them all, unless they were already all selected. With items [A, B, C]
     * and selection [A, D], the result is [D, A, B, C]; pressing again gives [D].
     */
    @Composable
    fun showToggleSelectAllButton(
        items: List<BackupManagerItem>,
        selectedItems: MutableState<List<BackupManagerItem>>
    ) {
        val allSelected = items.all { item ->
            BackupItemsHelper.isItemSelected(item, selectedItems.value)
        }
        val iconResourceId = if (allSelected) R.drawable.ic_select else R.drawable.ic_select_all
        ComponentsKt.IconButton(
            ResourceImage(iconResourceId),
            onClick = {
                selectedItems.value = selectedItems.value.filterNot { it in items } +
                        if (allSelected) emptyList() else items
            }
        )
    }

    @Composable
    fun showOperationStateDialog() {
        // Bottom buttons for the backup task: none while idle, Cancel while running, Share and OK
        // after success, and Back after failure.
        when (val value = viewModel.taskState.collectAsState().value) {
            is TaskIdle -> {
                // nothing to show
            }

            is TaskRunning -> {
                ComponentsKt.BottomActionButtons(
                    secondaryText = AnnotatedText(R.string.cancel),
                    secondaryClick = { viewModel.cancelTask() }
                )
            }

            is TaskSuccess -> {
                // A successful result is taken as a storage file and passed to shareBackupFile; OK
                // leaves through navigateBack like the Back buttons.
                ComponentsKt.BottomActionButtons(
                    primaryText = AnnotatedText(R.string.share),
                    primaryClick = { viewModel.shareBackupFile(value.result as FileItem) },
                    secondaryText = AnnotatedText(R.string.ok),
                    secondaryClick = { navigateBack() }
                )
            }

            is TaskFailed -> {
                ComponentsKt.BottomActionButtons(
                    secondaryText = AnnotatedText(R.string.back),
                    secondaryClick = { navigateBack() }
                )
            }
        }
    }

    /**
     * Body of the final static page. It renders the same taskState as the bottom bar above it.
     */
    @Composable
    fun showBackupResultDialog(padding: PaddingValues) {
        // Keeps the screen awake for as long as this page stays composed, whatever the task state.
        KeepScreenOn()
        when (val backupState = viewModel.taskState.collectAsState().value) {
            is TaskIdle -> {
                // Do nothing
            }

            is TaskRunning -> {
                ComponentsKt.LoadingPanel(
                    backupState,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                )
            }

            is TaskSuccess -> {
                // The message names the created file by its path, filled into the string
                // resource's placeholder.
                val message = Res.getStringFormat(
                    arrayOf<Any>((backupState.result as FileItem).path),
                    R.string.backup_created_to_file_X
                )
                // A success result carries no notification of its own, so one is built here as a
                // simple info message with the success illustration and a congratulations title;
                // the failed branch reuses the notification the task carries.
                val notification = ErrorInfo(10600, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    severity = MessageSeverity.INFO
                    displayMode = DisplayMode.SIMPLE
                    iconRes = R.drawable.ill_success
                    title = Res.getStringRes(R.string.congrats)
                    // The local val named message takes precedence over the receiver's property
                    // inside apply, so this. is needed to assign the property and not the local.
                    this.message = message
                }
                ComponentsKt.NotificationPanel(
                    notification,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                )
            }

            is TaskFailed -> {
                ComponentsKt.NotificationPanel(
                    backupState.notification,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                )
            }
        }
    }

    /**
     * Manual backup form: a file name field, the content summary that opens the manual content
     * page, and the cloud section. The Backup button itself lives in the page's bottom bar in
     * ScreenBody.
     */
    @Composable
    fun showManualBackupMenu(scrollState: ScrollState, padding: PaddingValues) {
        // files name
        val backupName = rememberEditableState(viewModel.manualBackupName)
        val backupItems = rememberEditableState(viewModel.manualBackupItems)
        val uploadToCloud = rememberEditableState(viewModel.manualUploadToCloud)
        val cloudTarget = rememberEditableState(viewModel.manualCloudTarget)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(padding)
        ) {
            // show header
            ComponentsKt.SectionTitle(AnnotatedText(R.string.name_of_file))
            Row(
                modifier = Modifier.height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RichTextComponents.TextField(
                    backupName.state.value,
                    { backupName.value = it },
                    modifier = Modifier.weight(1f)
                )
                // The help button only asks the view model to show the file-name info.
                ComponentsKt.IconButton(
                    ResourceImage(R.drawable.ic_question_circle_outline),
                    modifier = Modifier.padding(end = 4.dp),
                    onClick = { viewModel.showFileNameInfo() }
                )
            }
            // Show content section
            showContentSection(backupItems.state.value, BackupScreen.MANUAL_BACKUP_CONTENT)
            if (CloudSync.isAvailable()) {
                showCloudUploadToggle(uploadToCloud, cloudTarget)
            }
        }
    }

    /**
     * Shared by both backup forms. The card lists the chosen items, and tapping it switches to the
     * given content screen; its overflow menu comes from showContentMenu.
     */
    @Composable
    fun showContentSection(items: List<BackupManagerItem>, screen: BackupScreen) {
        // Show title
        ComponentsKt.SectionTitle(AnnotatedText(R.string.backup_manager_content))
        // Show content frame
        Cards.ContentCard(
            content = {
                Column(modifier = Modifier.clickable { viewModel.screenState.value = screen }) {
                    // joinToString separates titles with a comma and a space, so titles X and Y
                    // read "X, Y", and an empty selection gives an empty label.
                    ComponentsKt.TextLabel(AnnotatedText(items.joinToString { it.title }))
                }
            },
            actions = { showContentMenu(screen) }
        )
    }

    /**
     * Migration page body: the explanation, followed by the currently chosen dates shown as "from
     * - to".
     */
    @Composable
    fun showMigrateInfo(scrollState: ScrollState, padding: PaddingValues) {
        val fromDate = viewModel.fromDate.collectAsState()
        val toDate = viewModel.toDate.collectAsState()
        ComponentsKt.IllustrationInfo(
            ResIllustration(R.drawable.ill_success),
            BackupScreen.MIGRATE_BACKUP.title,
            AnnotatedText(R.string.migrate_backup_full_info),
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(padding),
            content = {
                ComponentsKt.TextLabel(AnnotatedText("${fromDate.value} - ${toDate.value}"))
            }
        )
    }

    /**
     * Restore page body. Once a restore has started, its state takes over, and the loading of the
     * backup file is shown only while the restore is idle, so file details never cover a running
     * or finished restore.
     */
    @Composable
    fun showRestoreState(
        scrollState: ScrollState,
        padding: PaddingValues,
        contentPadding: PaddingValues
    ) {
        val restoreFileState = viewModel.restoreFileState.collectAsState()
        val restoreState = viewModel.restoreState.collectAsState()
        if (restoreState.value !is TaskIdle) {
            when (val tag = restoreState.value) {
                is TaskRunning -> {
                    ComponentsKt.LoadingPanel(
                        tag,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(contentPadding)
                    )
                }

                is TaskSuccess -> {
                    ComponentsKt.IllustrationInfo(
                        ResIllustration(R.drawable.ill_success),
                        AnnotatedText(R.string.process_successful)
                    )
                    // Finishes the activity one second later, so the success illustration stays on
                    // screen briefly before the activity closes.
                    Threads.runDelayed(1000L) { finish() }
                }

                is TaskFailed -> {
                    // A failure shows the task's own notification with a Back action beneath it.
                    ComponentsKt.NotificationWithActions(tag.notification) {
                        ComponentsKt.BottomActionButtons(
                            secondaryText = AnnotatedText(R.string.back),
                            secondaryClick = { navigateBack() }
                        )
                    }
                }

                is TaskIdle -> throw AppException("Should not happen")
            }
        } else {
            when (val tag = restoreFileState.value) {
                is TaskIdle -> {
                    // nothing to show
                }

                is TaskRunning -> {
                    ComponentsKt.LoadingPanel(
                        tag,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(contentPadding)
                    )
                }

                is TaskSuccess -> {
                    // Once loaded, the result is the BackupFile whose stored items are listed for
                    // selection.
                    showBackupFileDetails(scrollState, padding, tag.result as BackupFile)
                }

                is TaskFailed -> {
                    ComponentsKt.NotificationWithActions(tag.notification) {
                        ComponentsKt.BottomActionButtons(
                            secondaryText = AnnotatedText(R.string.back),
                            secondaryClick = { navigateBack() }
                        )
                    }
                }
            }
        }
    }

    /**
     * Show restore screen with detail of a specific backup file
     * from parameters
     */
    @Composable
    fun showBackupFileDetails(
        scrollState: ScrollState,
        padding: PaddingValues,
        backupFile: BackupFile
    ) {
        // Reads the shared restore selection, a snapshot list that the toggles below change in
        // place, so the title's select-all and the Restore button see the same picks.
        val isSelected = viewModel.restoreSelectedItems.collectAsState()
        // Only items the file marks as enabled are listed; the flag is looked up at
        // BackupFile.getItemIndex, so itemsEnabled follows that index order.
        val selectedItem = viewModel.items.filter { item ->
            backupFile.itemsEnabled[BackupFile.getItemIndex(item)]
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(padding)
        ) {
            // Show file title
            ComponentsKt.SectionTitle(AnnotatedText(R.string.file), IllustrationLayout.TOP_16)
            // Read-only field naming the backup file; the empty callback ignores edits.
            RichTextComponents.TextField(backupFile.file!!.name, {}, enabled = false)
            backupFile.info?.let { info ->
                ProvideTextStyle(LocalAppTypography.current.bodySmall) {
                    ComponentsKt.TextLabel(AnnotatedText(info.toString()))
                }
            }
            // Show items content
            for (category in BackupCategory.entries) {
                // Get a list of items
                val categoryItems = selectedItem
                    .filter { it.category == category }
                    .takeIf { it.isNotEmpty() }
                // Show category header
                categoryItems?.let {
                    ComponentsKt.SectionTitle(AnnotatedText(category.title))
                }
                // The header of an empty category is already skipped, and continue skips its rows
                // as well.
                if (categoryItems == null) {
                    continue
                }
                // Each item's size is read at the position of its id within the file's
                // backupItems. A size of 0 or less becomes null, and then no size label is shown:
                // ids [x, y] with sizes [0, 2048] label only y, formatted by the platform
                // file-size formatter.
                categoryItems.forEach { item ->
                    // stored size of the item, if known
                    val itemSize = backupFile.info?.backupItems?.let { backupItems ->
                        backupFile.info!!.backupItemsSize[backupItems.indexOf(item.id)]
                    }?.takeIf { it > 0L }
                    ComponentsKt.ToggleItemContent(
                        BackupItemsHelper.isItemChecked(item, isSelected.value, false),
                        { checked ->
                            if (checked) {
                                // Add and remove change the snapshot list in place, which is
                                // enough for everything reading it to recompose.
                                isSelected.value.add(item)
                            } else {
                                isSelected.value.remove(item)
                            }
                        },
                        null,
                        { ComponentsKt.TextLabel(AnnotatedText(item.title)) },
                        itemSize?.let { size ->
                            {
                                ComponentsKt.TextLabel(
                                    AnnotatedText(Formatter.formatFileSize(LocalContext.current, size))
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Confirmation before a restore. The boolean state controls whether the dialog shows; the
     * confirm action passes the file and the given items to restoreBackup.
     */
    @Composable
    fun showRestoreConfirmDialog(
        selectedFile: BackupFile,
        items: List<BackupManagerItem>,
        selectedItems: MutableState<Boolean>
    ) {
        if (selectedItems.value) {
            Dialogs.ConfirmDialog(
                { selectedItems.value = false },
                AnnotatedText(R.string.restore_backup_question),
                AnnotatedText(
                    R.string.restore_items_from_file_X,
                    AnnotatedText(selectedFile.file!!.name)
                ),
                BackupItemsHelper.restoreDialogIcon,
                AnnotatedText(R.string.restore),
                { viewModel.restoreBackup(selectedFile, items) },
                AnnotatedText(R.string.cancel)
            )
        }
    }

    /**
     * Bottom bar of the migrate page. Backup calls migrateBackup and is enabled only when both
     * dates are set and the start is before the end; equal dates or a missing date keep it
     * disabled.
     */
    @Composable
    fun showDateRangeDialog() {
        val fromDate = viewModel.fromDate.collectAsState()
        val toDate = viewModel.toDate.collectAsState()
        // The !! operators are reached only after both null checks pass, because && stops at the
        // first false operand.
        val isValidInput = fromDate.value != null && toDate.value != null &&
                fromDate.value!! < toDate.value!!
        ComponentsKt.BottomActionButtons(
            primaryText = AnnotatedText(R.string.backup),
            primaryClick = { viewModel.migrateBackup() },
            primaryEnabled = isValidInput,
            secondaryText = AnnotatedText(R.string.back),
            secondaryClick = { navigateBack() }
        )
    }

    /**
     * Overflow menu for a content card. Its details toggle calls setShowDetails, which the content
     * lists read to decide whether descriptions appear. Both calls from showContentSection pass a
     * content screen, so there the toggle is always present.
     */
    @Composable
    fun showContentMenu(screen: BackupScreen) {
        val showDetails = collectState(viewModel.showDetails)
        // show overflow menu
        val actions = ArrayList<ListItemSpec>()
        // details are offered only on the content screens
        if (screen == BackupScreen.AUTOMATIC_BACKUP_CONTENT ||
            screen == BackupScreen.MANUAL_BACKUP_CONTENT
        ) {
            actions.add(
                ContentContainer(
                    ResourceImage(R.drawable.ic_info_outline),
                    AnnotatedText(R.string.backup_manager_content_details),
                    showDetails.value, false,
                    { viewModel.setShowDetails(it as Boolean) }, 16
                )
            )
        }
        // A manual link entry is appended only when the data store returns one; a null result
        // leaves it out.
        LocusUtils.getDataStore().manualLinks.createManualItem(23)?.let {
            actions.add(it)
        }
        ComponentsKt.OverflowMenu(
            ResourceImage(R.drawable.ic_more_ver),
            items = actions
        )
    }

    /**
     * Edit button for a string target. The picker opens with the current value, and only a
     * non-null result replaces it, so a null result leaves the target as it was.
     */
    @Composable
    fun showEditButton(target: MutableState<String>) {
        val launcher = rememberLauncherForActivityResult(PickerContract(6)) { result ->
            if (result != null) {
                target.value = result as String
            }
        }
        ComponentsKt.IconButton(
            ResourceImage(R.drawable.ic_edit),
            onClick = { launcher.launch(target.value) }
        )
    }

    /**
     * Cloud section for a target held as a string: the toggle and, while it is on, the target text
     * with the edit button from showEditButton.
     */
    @Composable
    fun ColumnScope.showCloudUploadToggle(
        isCloudUploadEnabled: MutableState<Boolean>,
        cloudTarget: MutableState<String>
    ) {
        // Show section title
        ComponentsKt.SectionTitle(AnnotatedText(R.string.online))
        ComponentsKt.ToggleItem(
            isCloudUploadEnabled.value,
            { isCloudUploadEnabled.value = it },
            AnnotatedText(R.string.backup_upload_to_cloud)
        )
        // AnimatedVisibility animates the row in and out with the toggle; once it is hidden, the
        // row and its launcher leave the composition.
        AnimatedVisibility(visible = isCloudUploadEnabled.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ComponentsKt.TextLabel(AnnotatedText(cloudTarget.value))
                showEditButton(cloudTarget)
            }
        }
    }

    /**
     * The cloud upload section for a target kept as a file entry (the view model's form): the
     * toggle and, while it is on, the target folder's path with a button that picks another folder
     * from the default sources, starting at the current one.
     */
    @Composable
    fun ColumnScope.showCloudUploadToggle(
        isCloudUploadEnabled: MutableState<Boolean>,
        cloudTarget: EditableState<Any?>
    ) {
        ComponentsKt.SectionTitle(AnnotatedText(R.string.online))
        ComponentsKt.ToggleItem(
            isCloudUploadEnabled.value,
            { isCloudUploadEnabled.value = it },
            AnnotatedText(R.string.backup_upload_to_cloud)
        )
        AnimatedVisibility(visible = isCloudUploadEnabled.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The target is read as a FileEntry that may be null; with no target, the label is
                // empty and the picker starts with no initial path.
                val target = cloudTarget.value as FileEntry?
                ComponentsKt.TextLabel(AnnotatedText(target?.buildPathString() ?: ""))
                // The launcher is remembered inside the animated row, so it exists only while the
                // section is shown; any non-null result replaces the target unchanged.
                val launcher = rememberLauncherForActivityResult(PickerContract(6)) { result ->
                    if (result != null) {
                        cloudTarget.value = result
                    }
                }
                // Picks a directory from the default sources, starting at the current target's
                // path when there is one.
                ComponentsKt.IconButton(
                    ResourceImage(R.drawable.ic_edit),
                    onClick = {
                        launcher.launch(SelectDirectoryParams(FileBrowserIntents.sourcesDefault, null, target?.path()))
                    }
                )
            }
        }
    }

    /**
     * Navigate back to previous screen
     */
    fun navigateBack() {
        // Parents are chosen by ordinal, matching the page positions in ScreenBody. Positions 1,
        // 3, 5 and 6 return to the main menu, the automatic content page (2) returns to
        // AUTOMATIC_BACKUP, and the manual content page (4) returns to MANUAL_BACKUP. Any other
        // ordinal, such as 0 for the main menu page or 7 for the result page, finds no parent, and
        // the activity finishes.
        @Suppress("UNCHECKED_CAST")
        val screenState = viewModel.screenState as MutableStateFlow<BackupScreen>
        // screens are resolved by their ordinals
        val previousScreen = when (screenState.value.ordinal) {
            1, 3, 5, 6 -> BackupScreen.MAIN_MENU
            2 -> BackupScreen.AUTOMATIC_BACKUP
            4 -> BackupScreen.MANUAL_BACKUP
            else -> null
        }
        if (previousScreen != null) {
            screenState.value = previousScreen
            // The return keeps finish from running after a parent screen has been set.
            return
        }
        finish()
    }
}
