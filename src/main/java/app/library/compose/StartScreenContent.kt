/*
 * Provides a startup page that shows either a root directory page (kind 0) or an out-of-memory
 * page with an upload button and a list of possible remedies. For kind 0, Content connects a
 * RootDirChangeListener's events to a ScreenEffect of kind 0 and skips straight to the next page
 * when there is no existing, inactive root. isRequired decides whether the page appears at all,
 * through a chain of storage checks for kind 0 or the OomPrefs.showPage preference otherwise. The
 * out-of-memory content captures record counts, settings and cache state, refreshes them once in a
 * LaunchedEffect, and shows each remedy only while its condition holds.
 */
package app.library.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.cache.CacheFiles
import app.compose.contentWidth
import app.compose.rememberToggleState
import app.locus.util2.LocusUtils
import dbsync.DbSyncPrefs
import app.locus.rootdir.RootDirHelper
import app.points.ListItem
import app.points.pointsDatabase
import app.prefs.OomPrefs
import app.storage.StorageLog
import app.storage.StorageSettings
import app.tracks.tracksDatabase
import app.ui.common.PageConfig
import app.ui6.AnnotatedText
import ui.AppButton
import ui.AppText
import app.ui6.ButtonStyle
import app.ui.components.MessageCard
import app.ui6.MessageSeverity
import app.ui.components.Padding
import app.ui.components.PageLayout
import app.ui6.ResourceImage
import app.ui.components.ScrollablePageLayout
import app.ui.components.SectionTitle
import ui.VerticalSpacer
import app.ui.components.lazyText
import app.ui.events.ObserveEvents
import app.ui.startup.StartupPage
import app.util.AppUtils
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.locus.settings.LocusSettings
import weltatra.android.locus.R

/**
 * Start screen page; [kind] 0 handles the internal root directory, otherwise the out-of-memory page.
 */
class StartScreenContent(id: String, config: PageConfig, val kind: Int) : StartupPage(id, config) {

    @Composable
    override fun Content(screen: StartScreen) {
        when (kind) {
            0 -> {
                val viewModel: RootDirChangeListener = viewModel()
                // remember(screen) keeps the same ScreenEffect instance across recompositions,
                // creating a new one only when screen changes.
                ObserveEvents(viewModel, remember(screen) { ScreenEffect(screen, 0) })
                val internalRoot = viewModel.rootDir
                // The page is shown only for a root that is present, exists and is not yet active;
                // for example, a null rootDir or one with exists and active both true skips ahead.
                // The early return keeps PageLayout from being composed while the next page is
                // requested.
                if (internalRoot == null || !internalRoot.exists || internalRoot.active) {
                    logD("Content(), internal root does not exists or is already active, continue", LogCategory.CORE)
                    screen.viewModel.showNextPage2()
                    return
                }
                PageLayout({ RootDirPageTitle(screen) }, { RootDirPageButtons(screen) }) {
                    RootDirPageContent()
                }
            }
            else -> {
                val scrollState = rememberScrollState()
                // The scroll state is remembered here and handed to the layout, so the scroll
                // position survives recomposition.
                ScrollablePageLayout({ OomPageTitle(screen) }, { OomPageButtons(screen) }, scrollState = scrollState) {
                    showOomUploadContent(screen)
                }
            }
        }
    }

    /**
     * Checks run in order and the first match returns false: no scoped storage, permission missing
     * from the manifest, StorageManager enabled, or an existing install with no AFA loss recorded.
     * The page is therefore required only on scoped-storage devices with the permission defined
     * and StorageManager off, and then only for a new install or when StorageSettings.afaLost is
     * set; isUpdate is only logged.
     */
    override fun isRequired(isNewInstall: Boolean, isUpdate: Boolean): Boolean {
        when (kind) {
            0 -> {
                if (!AppUtils.hasScopedStorage) {
                    logD(StorageLog.category, e = "isRequired($isNewInstall, $isUpdate), old API")
                    return false
                }
                if (!RootDirHelper.isPermissionDefined()) {
                    logD(StorageLog.category, e = "isRequired($isNewInstall, $isUpdate), permission not defined in manifest")
                    return false
                }
                if (RootDirHelper.isStorageManagerEnabled()) {
                    logD(StorageLog.category, e = "isRequired($isNewInstall, $isUpdate), 'StorageManager' enabled")
                    return false
                }
                if (!isNewInstall && !StorageSettings.afaLost.value) {
                    logD(StorageLog.category, e = "isRequired($isNewInstall, $isUpdate), not needed at all")
                    return false
                }
                logD(StorageLog.category, e = "isRequired($isNewInstall, $isUpdate), new install || AFA lost detected")
                return true
            }
            else -> return OomPrefs.showPage.value
        }
    }

    /**
     * Builds the out-of-memory page body inside the caller's column, so the alignment modifier on
     * the button is available.
     */
    @Composable
    fun ColumnScope.showOomUploadContent(screen: StartScreen) {
        // The counts and the cache flag are computed once at first composition and passed as
        // mutable state to refreshOomSolutions and to the solution composables.
        val pointsCount = remember { mutableIntStateOf(pointsDatabase().info.summary.count) }
        val tracksCount = remember { mutableIntStateOf(tracksDatabase().info.summary.count) }
        val optimizeData = LocusSettings.optimizeData.state.collectAsState()
        val syncState = rememberToggleState(DbSyncPrefs.autoActivePref)
        val hasCachedFiles = remember { mutableStateOf(!CacheFiles.list().isEmpty()) }
        // Keyed on Unit, so the refresh runs once when this content enters composition and not on
        // later recompositions.
        LaunchedEffect(Unit) {
            refreshOomSolutions(pointsCount, tracksCount, optimizeData, syncState, hasCachedFiles)
        }
        VerticalSpacer(16.dp)
        // The manual link is fetched on every recomposition and turned into text lazily by
        // lazyText.
        val helpTopic = LocusUtils.getDataStore().getDataSource().getManualLink(206)
        AppText(lazyText { helpTopic.toText(it) }, modifier = Modifier.contentWidth())
        VerticalSpacer(16.dp)
        MessageCard(
            MessageSeverity.WARNING,
            title = AnnotatedText(R.string.page_oom_upload_title),
            text = AnnotatedText(R.string.page_oom_upload_desc),
            modifier = Modifier.contentWidth()
        )
        VerticalSpacer(8.dp)
        AppButton(
            ButtonStyle.OUTLINED,
            text = AnnotatedText(R.string.crash_report_btn_upload),
            modifier = Modifier.contentWidth().align(Alignment.CenterHorizontally),
            onClick = { uploadOomReport(screen) }
        )
        VerticalSpacer(8.dp)
        SectionTitle(AnnotatedText(R.string.page_oom_solutions), padding = Padding.TOP_16)
        ListItem(
            title = AnnotatedText(R.string.page_oom_solution_db_data),
            description = AnnotatedText(R.string.page_oom_solution_db_data_desc),
            icon = ResourceImage(R.drawable.ic_data_manager)
        )
        // The database remedy shows while points plus tracks exceed zero; for example, 0 points
        // and 3 tracks sum to 3 and show it, while 0 and 0 hide it.
        AnimatedVisibility(pointsCount.intValue + tracksCount.intValue > 0) {
            DatabaseSolution(pointsCount, tracksCount)
        }
        // The sync remedy shows when data optimization is on or the auto-active sync toggle is
        // enabled.
        AnimatedVisibility(optimizeData.value || syncState.enabled.value) {
            SyncSolution(syncState)
        }
        // The cache remedy shows while hasCachedFiles holds, which starts as true only when
        // CacheFiles.list() returned a non-empty list.
        AnimatedVisibility(hasCachedFiles.value) {
            CacheSolution(hasCachedFiles)
        }
    }
}
