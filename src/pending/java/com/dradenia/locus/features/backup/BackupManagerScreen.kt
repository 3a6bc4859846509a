/*
 * Hosts the backup manager as one activity whose pager shows a single page at a time, chosen by
 * the ordinal of the view model's currentScreen flow. Menu rows, page buttons and navigateBack
 * move between pages only by assigning that flow, so the page list, the screen type ordinals and
 * the numbers in navigateBack must stay in the same order. Settings pages bind view model flows
 * through rememberFlowState wrappers, reading state.value and writing through update. Restoring
 * runs in two phases: a picked file goes to vm.openBackupFile, restoreFileState drives the file
 * details and the selectedForImport list, and once restoreProcessState leaves idle it replaces the
 * details. Backup progress from vm.onProgressUpdate is shown on the last, fixed result page.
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.delay
import weltatra.android.locus.R

import app.AppComponents
import backupitems.BackupItem
import backupitems.ExportCategory
import app.backup4.BackupScreen as BackupContentType
import backupmanager.BackupManagerVM
import backupmanager.isItemChecked
import backupmanager.isItemSelected
import backupmanager.restoreDialogIcon
import base.DhbBaseComposeActivity
import contracts.PickBackupFileContract
import contracts.PickDirectoryContract
import dialogs.ConfirmDialog
import errors.UnexpectedStateException
import files.FileItem
import flavors.AppFlavor
import listitems.MenuListItem
import listitems.MenuListItemCustom
import messages.messageOf
import processstate.ProcessStateError
import processstate.ProcessStateIdle
import processstate.ProcessStateLoading
import processstate.ProcessStateSuccess
import app.context.Texts as Strings
import theme.AppTheme.LocalTypography
import uihelpers.FlowState
import uihelpers.collectFlowAsState
import uihelpers.iconPaddingEnd
import uihelpers.rememberFlowState
import uihelpers.switchPadding
import uihelpers.switchPaddingBottom
import uikit.ActionIcon
import uikit.ButtonsBar
import uikit.CheckboxRow
import uikit.CheckboxRowCustom
import uikit.ErrorContent
import uikit.InfoContent
import uikit.MainSwitch
import uikit.MenuEntry
import uikit.MenuItem
import uikit.MessageContent
import uikit.OptionsMenu
import uikit.PagerItem
import app.ui.components.PagerPage
import uikit.PagerPageFixed
import uikit.PagerScreen
import uikit.ProgressContent
import app.ui6.ComponentsKt.Companion.SectionTitle
import uikit.TextInput
import uikit.TextInputOptions
import ui.AppText as TextLabel
import uikit.TitlePadding
import app.ui6.ResourceImage as UiIcon
import uikit.UiImage
import app.ui6.AnnotatedText as UiText
import uikit.textOf

/**
 * Screen for backup manager.
 */
class BackupManagerScreen : DhbBaseComposeActivity() {

    // view model used by the screen
    val vm: BackupManagerVM by viewModels()

    /**
     * Registers a back callback so that system back goes through navigateBack, which picks the
     * parent page or closes the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // back button navigates within the screen pages or closes the screen
        onBackPressedDispatcher.addCallback {
            // The callback stays enabled, so the default back handling never runs and navigateBack
            // alone decides whether the activity finishes.
            navigateBack()
        }
    }

    /**
     * The page list is indexed by currentPage = screen.value.ordinal, so page N is shown when the
     * current screen type has ordinal N, and every page title shows the title of that current
     * screen type. Reordering pages or screen type constants also changes what navigateBack does,
     * because it matches on raw ordinals.
     */
    @Composable
    override fun Content() {
        // The four flows are collected here once so that the page actions below recompose when any
        // of them changes.
        val screen = vm.currentScreen.collectAsState()
        val restoreFileState = vm.restoreFileState.collectAsState()
        val selectedForImport = vm.selectedForImport.collectAsState()
        val restoreProcessState = vm.restoreProcessState.collectAsState()

        // every page matches one screen type, by its ordinal
        PagerScreen(
            pages = listOf<PagerItem>(
                PagerPage(
                    title = { TextLabel(screen.value.title) },
                    scrollState = rememberScrollState(),
                    content = { scrollState, paddingValues -> MainMenuContent(scrollState, paddingValues) }
                ),
                PagerPage(
                    title = { TextLabel(screen.value.title) },
                    actions = { },
                    scrollState = rememberScrollState(),
                    content = { scrollState, paddingValues -> AutomaticBackupContent(scrollState, paddingValues) }
                ),
                PagerPage(
                    title = { TextLabel(screen.value.title) },
                    actions = { SelectAllAction(vm.backupItems, rememberFlowState(vm.autoBackupItems)) },
                    scrollState = rememberScrollState(),
                    content = { scrollState, paddingValues ->
                        BackupContentSelection(scrollState, paddingValues, rememberFlowState(vm.autoBackupItems))
                    }
                ),
                PagerPage(
                    title = { TextLabel(screen.value.title) },
                    actions = { },
                    scrollState = rememberScrollState(),
                    content = { scrollState, paddingValues -> ManualBackupContent(scrollState, paddingValues) }
                ),
                PagerPage(
                    title = { TextLabel(screen.value.title) },
                    actions = { SelectAllAction(vm.backupItems, rememberFlowState(vm.manualBackupItems)) },
                    scrollState = rememberScrollState(),
                    content = { scrollState, paddingValues ->
                        BackupContentSelection(scrollState, paddingValues, rememberFlowState(vm.manualBackupItems))
                    }
                ),
                PagerPage(
                    title = { TextLabel(screen.value.title) },
                    actions = { },
                    scrollState = rememberScrollState(),
                    content = { scrollState, paddingValues -> MigrateBackupContent(scrollState, paddingValues) }
                ),
                PagerPage(
                    title = { TextLabel(screen.value.title) },
                    actions = {
                        val file = (restoreFileState.value as? ProcessStateSuccess)?.data as? BackupFile
                        if (restoreProcessState.value is ProcessStateIdle && file != null) {
                            // Offered only before a restore has started and after the file has
                            // loaded. Items are filtered by file.contains, the same filter
                            // BackupFileDetails uses, so select all covers exactly the rows shown
                            // on the restore page.
                            SelectAllRestoreAction(
                                ArrayList(vm.allBackupItems.filter { file.contains(it) }),
                                selectedForImport.value
                            )
                        }
                    },
                    scrollState = rememberScrollState(),
                    content = { scrollState, paddingValues ->
                        RestoreContent(scrollState, paddingValues, paddingValues)
                    }
                ),
                PagerPageFixed(
                    title = { TextLabel(screen.value.title) },
                    actions = { },
                    content = { paddingValues -> BackupResultContent(paddingValues) }
                )
            ),
            currentPage = screen.value.ordinal
        )
    }

    /**
     * Content of the main menu.
     */
    @Composable
    fun MainMenuContent(scrollState: ScrollState, paddingValues: PaddingValues) {
        // Main menu layout: backup entries first, then the restore entry, all in one scrolling
        // column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState, true)
                .padding(paddingValues)
        ) {
            SectionTitle(UiText(R.string.backup))
            AutomaticBackupItem()
            ManualBackupItem()
            // The migrate entry appears only while vm.backupItemsAdditionalExt has at least one
            // element; otherwise that page cannot be opened from the menu.
            if (vm.backupItemsAdditionalExt.isNotEmpty()) {
                MigrateBackupItem()
            }
            SectionTitle(UiText(R.string.restore))
            RestoreItem()
        }
    }

    @Composable
    fun AutomaticBackupItem() {
        // The description is the toString of the worker's backup state, so the row recomposes with
        // new text whenever that flow emits.
        val workerState = BackupServiceWorker.backupState.collectAsState()
        MenuListItem(
            title = UiText(R.string.automatic_backup),
            description = textOf { workerState.value.toString() },
            icon = UiIcon(R.drawable.ic_backup_edit),
            modifier = Modifier.clickable {
                // Assigning currentScreen is enough to switch pages, because Content derives the
                // current page from this flow's ordinal.
                vm.currentScreen.value = BackupContentType.AUTOMATIC_BACKUP
            }
        )
    }

    @Composable
    fun ManualBackupItem() {
        MenuListItem(
            title = UiText(R.string.manual_backup),
            description = UiText(R.string.backup_all_desc),
            icon = UiIcon(R.drawable.ic_backup_store),
            modifier = Modifier.clickable {
                // Opens the manual backup page the same way, by setting the screen flow.
                vm.currentScreen.value = BackupContentType.MANUAL_BACKUP
            }
        )
    }

    @Composable
    fun MigrateBackupItem() {
        MenuListItem(
            title = UiText(R.string.migrate_backup),
            description = UiText(R.string.migrate_backup_desc),
            icon = UiIcon(R.drawable.ic_backup_store),
            modifier = Modifier.clickable {
                // Opens the migrate page the same way, by setting the screen flow.
                vm.currentScreen.value = BackupContentType.MIGRATE_BACKUP
            }
        )
    }

    @Composable
    fun RestoreItem() {
        // picker of the backup file to restore
        val launcher = rememberLauncherForActivityResult(PickBackupFileContract()) { result ->
            vm.openBackupFile(result)
        }
        // A click starts the file picker with no input; whatever the contract returns is passed
        // unchanged to vm.openBackupFile.
        MenuListItem(
            title = UiText(R.string.restore_from_backup),
            description = UiText(R.string.restore_desc),
            icon = UiIcon(R.drawable.ic_backup_restore),
            modifier = Modifier.clickable { launcher.launch(Unit) }
        )
    }

    /**
     * Content of the automatic backup page.
     */
    @Composable
    fun AutomaticBackupContent(scrollState: ScrollState, paddingValues: PaddingValues) {
        // Reads and writes the automatic backup flag through the view model flow, so toggling the
        // switch swaps the content below.
        val enabled = rememberFlowState(vm.autoBackupEnabled)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState, true)
                .padding(paddingValues)
        ) {
            MainSwitch(
                checked = enabled.state.value,
                onCheckedChange = { enabled.update(it) },
                modifier = Modifier.padding(switchPadding, switchPadding, switchPadding, switchPaddingBottom)
            )
            // When disabled, the info block takes the remaining column height through weight(1f),
            // which is available because this runs in the Column's scope.
            if (enabled.state.value) {
                AutomaticBackupSettings()
            } else {
                InfoContent(
                    image = UiImage(R.drawable.ill_empty),
                    title = UiText(R.string.backup_auto_disabled),
                    description = UiText(R.string.backup_auto_disabled_info),
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                )
            }
        }
    }

    @Composable
    fun ColumnScope.AutomaticBackupSettings() {
        // Each wrapper pairs a view model flow with Compose state, and edits go back to the view
        // model through update. No value is checked or parsed here.
        val frequency = rememberFlowState(vm.autoBackupFrequency)
        val items = rememberFlowState(vm.autoBackupItems)
        val keepCount = rememberFlowState(vm.autoBackupKeepCount)
        val upload = rememberFlowState(vm.autoBackupUpload)
        val encrypt = rememberFlowState(vm.autoBackupEncrypt)

        // Shows a summary of the automatic selection; passing the automatic content type makes the
        // trailing menu offer the details toggle.
        BackupContentSection(items.state.value, BackupContentType.AUTOMATIC_BACKUP_CONTENT)

        // settings: frequency
        SectionTitle(UiText(R.string.backup_manager_frequency))
        Row(
            modifier = Modifier
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextLabel(UiText(R.string.repeat_every))
            // The typed frequency is forwarded as is on every change; any range check has to
            // happen in the view model.
            TextInput(
                value = frequency.state.value,
                onValueChange = { frequency.update(it) },
                options = TextInputOptions(),
                modifier = Modifier
                    .width(48.dp)
                    .padding(top = 2.dp)
            )
            TextLabel(UiText(R.string.days))
        }

        // settings: keep last X backups
        Row(
            modifier = Modifier
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextLabel(UiText(R.string.keep_last_x_backups_part_1))
            // The keep count is forwarded unchecked on each edit, in the same way as the
            // frequency.
            TextInput(
                value = keepCount.state.value,
                onValueChange = { keepCount.update(it) },
                options = TextInputOptions(),
                modifier = Modifier
                    .width(48.dp)
                    .padding(top = 2.dp)
            )
            TextLabel(UiText(R.string.keep_last_x_backups_part_2))
        }

        // Upload and encryption options are shown only for flavors that report cloud support.
        if (AppFlavor.isCloudSupported()) {
            CloudSettings(upload, encrypt)
        }
    }

    /**
     * Selection of the items to backup, grouped by category.
     */
    @Composable
    fun BackupContentSelection(
        scrollState: ScrollState,
        paddingValues: PaddingValues,
        selected: FlowState<List<Long>>
    ) {
        // Controls whether item descriptions are shown under the checkbox titles.
        val showDetails = collectFlowAsState(vm.showContentDetails)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState, true)
                .padding(paddingValues)
        ) {
            // Categories are listed in their enum order. A category with no items turns into null
            // through ifEmpty, so neither its title nor any rows are drawn.
            for (category in ExportCategory.entries) {
                val items = vm.backupItems.filter { it.category == category }.ifEmpty { null }
                if (items != null) {
                    SectionTitle(UiText(category.titleRes))
                    for (item in items) {
                        // Each toggle builds a new list and writes it back: with selection [3, 5],
                        // checking id 7 gives [3, 5, 7], and unchecking 5 gives [3, 7], because
                        // minus removes the first occurrence.
                        CheckboxRow(
                            checked = isItemChecked(item, selected.state.value),
                            onCheckedChange = { checked ->
                                selected.update(
                                    if (checked) selected.state.value + item.id
                                    else selected.state.value - item.id
                                )
                            },
                            title = UiText(item.title),
                            description = if (showDetails.value && !item.description.isBlank()) {
                                UiText(item.description)
                            } else {
                                null
                            }
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun SelectAllRestoreAction(items: ArrayList<BackupItem>, selected: SnapshotStateList<Long>) {
        // With an empty items list, all returns true, so the icon shows the deselect state and a
        // click removes nothing.
        val allSelected = items.all { isItemSelected(it, selected, false) }
        ActionIcon(
            icon = UiIcon(if (allSelected) R.drawable.ic_select else R.drawable.ic_select_all),
            onClick = {
                if (allSelected) {
                    // Clearing removes every id of the offered items from the shared list in
                    // place, leaving any other ids that list holds.
                    selected.removeAll(items.map { it.id })
                } else {
                    // Only missing ids are added, so selecting all on a partly selected list
                    // creates no duplicate ids.
                    items.forEach { if (it.id !in selected) selected.add(it.id) }
                }
            }
        )
    }

    @Composable
    fun SelectAllAction(items: List<BackupItem>, selected: FlowState<List<Long>>) {
        // allSelected decides both the icon and the click effect. With selection [2] and item ids
        // [1, 2, 3], a click writes [2, 1, 3] after distinct. With selection [1, 2, 3], the same
        // click writes an empty list.
        val allSelected = items.all { isItemChecked(it, selected.state.value) }
        ActionIcon(
            icon = UiIcon(if (allSelected) R.drawable.ic_select else R.drawable.ic_select_all),
            onClick = {
                val ids = items.map { it.id }
                selected.update(
                    if (allSelected) selected.state.value - ids.toSet()
                    else (selected.state.value + ids).distinct()
                )
            }
        )
    }

    /**
     * Buttons below the result of the backup.
     */
    @Composable
    fun BackupResultButtons() {
        // When the state is success, its data is expected to be a FileItem; the cast throws
        // otherwise. While loading, the only button cancels the backup, and idle shows no buttons.
        when (val state = vm.onProgressUpdate.collectAsState().value) {
            is ProcessStateIdle -> {
            }
            is ProcessStateLoading -> {
                ButtonsBar(
                    mainText = UiText(R.string.cancel),
                    mainAction = { vm.cancelBackup() }
                )
            }
            is ProcessStateSuccess -> {
                // Success offers sharing the created file and leaving the page through
                // navigateBack.
                ButtonsBar(
                    secondText = UiText(R.string.share),
                    secondAction = { (state.data as FileItem).share() },
                    mainText = UiText(R.string.ok),
                    mainAction = { navigateBack() }
                )
            }
            is ProcessStateError -> {
                ButtonsBar(
                    mainText = UiText(R.string.back),
                    mainAction = { navigateBack() }
                )
            }
        }
    }

    @Composable
    fun BackupResultContent(paddingValues: PaddingValues) {
        // keep the screen on while the result page is visible
        val view = LocalView.current
        // Keyed on Unit, so the flag is set once when the result page enters composition and
        // cleared when it leaves, not on each state change.
        DisposableEffect(Unit) {
            view.keepScreenOn = true
            onDispose { view.keepScreenOn = false }
        }

        // Reads the same progress flow as BackupResultButtons, so both show the same phase.
        when (val state = vm.onProgressUpdate.collectAsState().value) {
            is ProcessStateIdle -> {
            }
            is ProcessStateLoading -> {
                ProgressContent(
                    state,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                )
            }
            is ProcessStateSuccess -> {
                // Puts the created file's path into the success message; success data must be a
                // FileItem here as well.
                val text = Strings.formatString(arrayOf<Any?>((state.data as FileItem).path), R.string.backup_created_to_file_X)
                MessageContent(
                    messageOf(text = text),
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                )
            }
            is ProcessStateError -> {
                // Errors show the state's own message in place of the progress.
                MessageContent(
                    state.message,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                )
            }
        }
    }

    /**
     * Content of the manual backup page.
     */
    @Composable
    fun ManualBackupContent(scrollState: ScrollState, paddingValues: PaddingValues) {
        // These four wrappers bind the manual backup file name, selection and cloud options to the
        // view model.
        val fileName = rememberFlowState(vm.fileNameValue)
        val items = rememberFlowState(vm.manualBackupItems)
        val upload = rememberFlowState(vm.manualBackupUpload)
        val encrypt = rememberFlowState(vm.manualBackupEncrypt)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState, true)
                .padding(paddingValues)
        ) {
            // name of file
            SectionTitle(UiText(R.string.name_of_file))
            Row(
                modifier = Modifier.height(56.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The file name field passes each edit straight to the view model, and the weight
                // lets it take the width not used by the help icon.
                TextInput(
                    value = fileName.state.value,
                    onValueChange = { fileName.update(it) },
                    modifier = Modifier.weight(1f)
                )
                // The help icon only asks the view model to show file name info; nothing on this
                // page handles that.
                ActionIcon(
                    icon = UiIcon(R.drawable.ic_question_circle_outline),
                    modifier = Modifier.padding(end = iconPaddingEnd),
                    onClick = { vm.showFileNameInfo() }
                )
            }

            // items to backup
            BackupContentSection(items.state.value, BackupContentType.MANUAL_BACKUP_CONTENT)

            if (AppFlavor.isCloudSupported()) {
                CloudSettings(upload, encrypt)
            }
        }
    }

    @Composable
    fun MigrateBackupButtons() {
        val dateFrom = vm.dateFrom.collectAsState()
        val dateTo = vm.dateTo.collectAsState()
        val from = dateFrom.value
        val to = dateTo.value

        // backup is possible only with a valid date range
        val enabled = if (from != null && to != null) from < to else false
        // Enabled only when both dates are set and from is strictly earlier: equal dates or one
        // missing date disable the backup button.
        ButtonsBar(
            secondText = UiText(R.string.backup),
            secondAction = { vm.startMigrateBackup() },
            secondEnabled = enabled,
            mainText = UiText(R.string.back),
            mainAction = { navigateBack() }
        )
    }

    @Composable
    fun MigrateBackupContent(scrollState: ScrollState, paddingValues: PaddingValues) {
        val dateFrom = vm.dateFrom.collectAsState()
        val dateTo = vm.dateTo.collectAsState()
        // Shows the chosen dates as one line. listOfNotNull drops missing ends, so one date shows
        // alone and no dates give an empty label. Each value is turned into a Date as milliseconds
        // and formatted in the default date style of the default locale.
        InfoContent(
            image = UiImage(R.drawable.ill_success),
            title = BackupContentType.MIGRATE_BACKUP.title,
            description = UiText(R.string.migrate_backup_full_info),
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState, true)
                .padding(paddingValues),
            content = {
                TextLabel(
                    UiText(
                        listOfNotNull(dateFrom.value, dateTo.value)
                            .joinToString(" - ") { DateFormat.getDateInstance().format(Date(it)) }
                    )
                )
            }
        )
    }

    /**
     * Content of the restore page, loading of the backup file and then the restore itself.
     */
    @Composable
    fun RestoreContent(scrollState: ScrollState, paddingValues: PaddingValues, progressPadding: PaddingValues) {
        // The restore process state wins over the file state. Once a restore leaves idle, the file
        // details and their selection are no longer drawn.
        val fileState = vm.restoreFileState.collectAsState()
        val processState = vm.restoreProcessState.collectAsState()
        if (processState.value !is ProcessStateIdle) {
            when (val value = processState.value) {
                is ProcessStateLoading -> {
                    ProgressContent(
                        value,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(progressPadding)
                    )
                }
                is ProcessStateSuccess -> {
                    InfoContent(
                        image = UiImage(R.drawable.ill_success),
                        title = UiText(R.string.process_successful)
                    )

                    // return to the main menu after a while
                    LaunchedEffect(value) {
                        // Keyed on the success value, so a new success state restarts the wait.
                        // After WAIT_FOR_ACTION milliseconds the page returns to the main menu,
                        // and leaving composition earlier cancels the jump.
                        delay(WAIT_FOR_ACTION)
                        vm.currentScreen.value = BackupContentType.MAIN_MENU
                    }
                }
                is ProcessStateError -> {
                    ErrorContent(
                        message = value.message,
                        content = {
                            ButtonsBar(
                                mainText = UiText(R.string.back),
                                mainAction = { navigateBack() }
                            )
                        }
                    )
                }
                is ProcessStateIdle -> {
                    // The outer check already excludes idle, so this branch is not reached while
                    // that check stays in place.
                    throw UnexpectedStateException("Should not happen")
                }
            }
        } else {
            when (val value = fileState.value) {
                is ProcessStateIdle -> {
                }
                is ProcessStateLoading -> {
                    // Shows loading progress for the file while no restore is running.
                    ProgressContent(
                        value,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(progressPadding)
                    )
                }
                is ProcessStateSuccess -> {
                    // Success data for the file state must be a BackupFile; the cast throws
                    // otherwise.
                    BackupFileDetails(scrollState, paddingValues, value.data as BackupFile)
                }
                is ProcessStateError -> {
                    ErrorContent(
                        message = value.message,
                        content = {
                            ButtonsBar(
                                mainText = UiText(R.string.back),
                                mainAction = { navigateBack() }
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Details of the loaded backup file with selection of the items to restore.
     */
    @Composable
    fun BackupFileDetails(scrollState: ScrollState, paddingValues: PaddingValues, file: BackupFile) {
        // selected is the view model's SnapshotStateList, and the rows change it in place, which
        // Compose observes as snapshot state; this list is not replaced.
        val selected = vm.selectedForImport.collectAsState()
        // Only items the file reports as contained are listed, matching the list used by the
        // restore select all action.
        val items = vm.allBackupItems.filter { file.contains(it) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState, true)
                .padding(paddingValues)
        ) {
            SectionTitle(UiText(R.string.file), TitlePadding.TOP_16)
            // The field is read only and shows the picked file's name; fileItem must not be null
            // or the !! throws.
            TextInput(
                value = file.fileItem!!.name,
                onValueChange = { },
                editable = false
            )
            // A description is shown only when the file carries info.
            file.infoFile?.let { info ->
                ProvideTextStyle(LocalTypography.current.bodySmall) {
                    TextLabel(UiText(info.description))
                }
            }

            for (category in ExportCategory.entries) {
                val categoryItems = items.filter { it.category == category }.ifEmpty { null }
                if (categoryItems != null) {
                    SectionTitle(UiText(category.titleRes))
                    for (item in categoryItems) {
                        // size of the item stored in the backup, if known
                        val size = file.infoFile?.backupItems?.let { ids ->
                            val index = ids.indexOf(item.id)
                            // backupItems and backupItemsSize are parallel lists, and the size is
                            // read at the item id's index. For ids [4, 9] and sizes [0, 2048],
                            // item 9 gives 2048 and item 4 gives 0, which takeIf turns into null,
                            // so no size line is shown.
                            file.infoFile!!.backupItemsSize[index].takeIf { it > 0L }
                        }
                        // Checking adds the id and unchecking removes it directly on the shared
                        // list, so the select all icon in the page actions updates too.
                        CheckboxRowCustom(
                            checked = isItemSelected(item, selected.value, false),
                            onCheckedChange = { checked ->
                                if (checked) selected.value.add(item.id) else selected.value.remove(item.id)
                            },
                            title = { TextLabel(UiText(item.title)) },
                            description = size?.let { value ->
                                @Composable {
                                    // Formats the byte count as a short size using the current
                                    // context's configuration.
                                    TextLabel(UiText(Formatter.formatShortFileSize(LocalContext.current, value)))
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun RestoreConfirmDialog(file: BackupFile, items: List<BackupItem>, showDialog: MutableState<Boolean>) {
        // Visible only while showDialog is true, and dismissing sets it back to false. Confirming
        // hands the file and the given items to vm.restoreBackup.
        if (showDialog.value) {
            ConfirmDialog(
                onDismiss = { showDialog.value = false },
                title = UiText(R.string.restore_backup_question),
                message = UiText(R.string.restore_items_from_file_X, UiText(file.fileItem!!.name)),
                icon = restoreDialogIcon,
                confirmText = UiText(R.string.restore),
                onConfirm = { vm.restoreBackup(file, items) },
                dismissText = UiText(R.string.cancel)
            )
        }
    }

    @Composable
    fun BackupContentSection(items: List<Long>, type: BackupContentType) {
        // Shows the titles of selected items joined by ", " in backupItems order, not in selection
        // order. With items titled A, B, C and ids of A and C selected, the label is "A, C". An
        // empty selection gives an empty label.
        SectionTitle(UiText(R.string.backup_manager_content))
        MenuListItemCustom(
            title = {
                TextLabel(UiText(vm.backupItems.filter { it.id in items }.joinToString { it.title }))
            },
            trailing = { BackupContentMenu(type) }
        )
    }

    @Composable
    fun BackupContentMenu(type: BackupContentType) {
        // The details toggle is added only for the two content types. Its checked state comes from
        // the same flow that BackupContentSelection reads.
        val showDetails = collectFlowAsState(vm.showContentDetails)
        val options = ArrayList<MenuEntry>()
        if (type == BackupContentType.AUTOMATIC_BACKUP_CONTENT || type == BackupContentType.MANUAL_BACKUP_CONTENT) {
            options.add(
                MenuItem(
                    icon = UiIcon(R.drawable.ic_info_outline),
                    text = UiText(R.string.backup_manager_content_details),
                    checked = showDetails.value,
                    onClick = { vm.setShowContentDetails(it) }
                )
            )
        }
        // Adds the item built by the component menu provider, or leaves it out when the provider
        // returns null.
        val sharedOption = AppComponents.get().menuProvider().createItem(23)
        if (sharedOption != null) {
            options.add(sharedOption)
        }
        OptionsMenu(icon = UiIcon(R.drawable.ic_more_ver), options = options)
    }

    /**
     * Back from current screen.
     */
    fun navigateBack() {
        // Parent pages are chosen by raw ordinal. Ordinals 1, 3, 5 and 6 go to the main menu, 2 to
        // automatic backup and 4 to manual backup. Any other ordinal, such as 0 for the main menu
        // page or 7 for the result page, closes the activity.
        val screenFlow = vm.currentScreen
        val target = when (screenFlow.value.ordinal) {
            1, 3, 5, 6 -> BackupContentType.MAIN_MENU
            2 -> BackupContentType.AUTOMATIC_BACKUP
            4 -> BackupContentType.MANUAL_BACKUP
            else -> null
        }
        if (target != null) {
            screenFlow.value = target
            return
        }

        // no previous screen, close activity
        finish()
    }

    @Composable
    fun EditPathAction(path: FlowState<String>) {
        // The directory picker starts from the current path value, and the picked result is
        // written back through update.
        val launcher = rememberLauncherForActivityResult(PickDirectoryContract()) { result ->
            path.update(result)
        }
        ActionIcon(
            icon = UiIcon(R.drawable.ic_edit),
            onClick = { launcher.launch(path.state.value) }
        )
    }

    @Composable
    fun ColumnScope.CloudSettings(upload: FlowState<Boolean>, encrypt: FlowState<Boolean>) {
        // The encrypt option is shown, with animation, only while upload is checked. Hiding it
        // does not change the stored encrypt value.
        SectionTitle(UiText(R.string.online))
        CheckboxRow(
            checked = upload.state.value,
            onCheckedChange = { upload.update(it) },
            title = UiText(R.string.backup_upload_to_cloud)
        )
        AnimatedVisibility(visible = upload.state.value) {
            CheckboxRow(
                checked = encrypt.state.value,
                onCheckedChange = { encrypt.update(it) },
                title = UiText(R.string.backup_encrypt)
            )
        }
    }

    /**
     * WAIT_FOR_ACTION is the pause before a successful restore returns to the main menu.
     */
    private companion object {
        /**
         * Time to wait in milliseconds.
         */
        private const val WAIT_FOR_ACTION = 1000L
    }
}
