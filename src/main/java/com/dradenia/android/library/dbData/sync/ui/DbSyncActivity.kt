/*
 * Drives the DB sync screen from a SyncViewModel. Its screen-state flow selects which page the
 * loading switcher shows, and its progress flow feeds loading text, progress and results.
 * updateContentForState rebuilds the top-bar menu only when the state changes, then always clears
 * the buttons and draws the page. handleSyncEvent does the same for progress items. Button
 * handlers move between pages or call the view model to start, cancel or download. Both drawing
 * methods need content and loadingSwitcher, which onCreate sets.
 */
package com.dradenia.android.library.dbData.sync.ui

import android.content.DialogInterface
import android.os.Bundle
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import app.ads.setupTopAppBar
import app.context.ResourceUtils
import app.activity2.BaseActivity
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import dbsync.SyncSettings
import dbsync.SyncSupport
import app.error.ErrorInfo
import flowutils.observe
import svg.render.ContainerViews
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.storeitems.TopBarMode
import app.locus.util2.LocusUtils
import weltatra.android.locus.R
import app.dialog.NavigationSource
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui6.AnnotatedText as RichText
import app.ui6.RichTextComponents
import app.ranking.SettingsDefaults
import app.sync2.Running
import app.dbsync.SyncScreenState
import app.dbsync.SyncViewModel
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.dialog.OnDialogButtonClick
import app.ui4.ViewUtils
import kotlinx.coroutines.flow.StateFlow

/**
 * Activity for Db sync manual start, stop and settings.
 */
class DbSyncActivity : BaseActivity() {

    /**
     * View model for this function.
     */
    lateinit var viewModel: SyncViewModel

    /**
     * Reference to internal content holder.
     */
    lateinit var content: ContainerViews

    /**
     * View reference to loading switcher.
     */
    lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * Last state for which the top-bar menu was built. A repeat of the same state skips the menu
     * rebuild but still redraws the page.
     */
    @JvmField
    var currentState: SyncScreenState? = null

    // IDs of items in the top bar menu
    @JvmField
    val lastUpdateMenuId = 1011

    @JvmField
    val advancedMenuId = 1012

    @JvmField
    val statsMenuId = 1019L

    @JvmField
    val exitMenuId = 1020L

    @JvmField
    val resetMenuId = 1021L

    @JvmField
    val logMenuId = 1023L

    override fun handleBackPress2(source: NavigationSource): Boolean {
        // While the progress flow holds ResourceLoading, back closes the activity and reports the
        // press as handled. This path only calls finish, never cancelSync.
        if (viewModel.progress.value is ResourceLoading) {
            finish()
            return true
        } else {
            return super.handleBackPress2(source)
        }
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("DB Sync", "DbSyncActivity", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // updateContentForState and handleSyncEvent both read content and loadingSwitcher, which
        // are assigned only further down in this method.
        viewModel = ViewModelProvider(this)[SyncViewModel::class]
        (viewModel.state as StateFlow<SyncScreenState>).observe(this) { updateContentForState(it) }
        viewModel.progress.observe(this) { handleSyncEvent(it) }

        // Loading must stay enabled here, because the cast below relies on the container's content
        // view being a LoadingSwitcher.
        content = ContainerBuilder(this) {
            (it as ContainerBuilder).topBarMode = TopBarMode.BASE
            it.loadingEnabled = true
        }
            .build(R.layout.dds_sync_main_menu)
        setupTopAppBar(content, this, R.string.db_sync_action)
        // The container's loading switcher (enabled above; null without it and the cast fails).
        loadingSwitcher = content.contentView as LoadingSwitcher
    }

    override fun onResume() {
        super.onResume()

        // update current view
        updateContentForState(viewModel.state.value as SyncScreenState)
    }

    fun showDownloadConfirmDialog() {
        DialogBuilder(this, DialogType.QUESTION, null).apply {
            setMessage(R.string.db_sync_download_data_confirm)
            positiveTextRes = R.string.start
            // Only the positive button starts downloadData; the negative listener does nothing but
            // return true.
            positiveListener = OnDialogButtonClick { _, _ -> viewModel.downloadData(); true }
            negativeTextRes = R.string.back
            negativeListener = OnDialogButtonClick { _, _ -> true }
        }.let { DialogBuilder.show(it) }
    }

    fun handleSyncEvent(event: FileItem) {
        // Every branch starts from an empty button bar and adds only its own buttons.
        loadingSwitcher.buttonsBar.hideAllButtons()

        when (event) {
            is IdleState -> {
                // An idle sync returns the screen to the start page.
                updateContentForState(SyncScreenState.START_SYNC)
            }

            is ResourceLoading -> {
                loadingSwitcher.postLoadingVisibility(false)
                // The event fields and the switcher are copied into locals, so the posted block
                // uses these exact values.
                val loadingSwitcher = loadingSwitcher
                val progress = event.progress
                val title = event.message
                val message = event.details
                // Posted with zero delay, so the loading text and progress are applied on the main
                // thread after the current work.
                ViewUtils.runOnMainThreadDelayed(0L) {
                    loadingSwitcher.updateLoading(title, progress, message)
                }

                // running sync may be minimized or cancelled
                if (SyncSupport.scope.value is Running && progress > 0) {
                    // Minimize and Cancel only appear once progress is above zero while
                    // SyncSupport.scope holds Running. For example, progress 0 shows the loading
                    // view with no buttons. Minimize only closes the screen.
                    loadingSwitcher.buttonsBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.minimize) {
                        finish()
                    }
                    loadingSwitcher.buttonsBar.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.cancel) {
                        viewModel.cancelSync()
                    }
                }
            }

            is ResourceSuccess -> {
                // The success payload is cast to ErrorInfo; a payload of any other type would
                // throw ClassCastException here.
                loadingSwitcher.showResult(event.item as ErrorInfo)
                loadingSwitcher.buttonsBar.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    ResourceUtils.getString(R.string.close)
                ) {
                    finish()
                }
            }

            is ResourceError -> {
                with(loadingSwitcher) {
                    showResult(event.info)
                    buttonsBar.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        ResourceUtils.getString(R.string.back)
                    ) {
                        // Back returns to the start page instead of closing, so its Start/Continue
                        // button is offered again.
                        updateContentForState(SyncScreenState.START_SYNC)
                    }
                }
            }
        }
    }

    fun updateContentForState(state: SyncScreenState) {
        // The menu depends only on the state, so it is rebuilt just on a change. The page below is
        // always redrawn.
        if (currentState != state) {
            currentState = state
            //update top menu
            val localTopAppBarView = content.topAppBar as TopAppBarView?
            localTopAppBarView?.let { tab ->
                tab.clearItems()
                when (currentState) {
                    // Menu items exist only on the three pre-sync pages. Other states leave the
                    // cleared bar empty.
                    SyncScreenState.WELCOME, SyncScreenState.START_SYNC, SyncScreenState.START_SYNC_HAS_DATA -> {
                        tab.addItem(id = lastUpdateMenuId, titleId = R.string.db_sync_last_update, onClick = { viewModel.showLastUpdate(this) })
                        tab.addItem(id = advancedMenuId, titleId = R.string.advanced, onClick = { viewModel.openAdvanced(this) })
                        LocusUtils.getDataStore().getDataSource().addManualToAppBar(tab, 1300)
                    }

                    else -> {
                        // no menu while loading or syncing
                    }
                }
            }
        }

        // update current content
        with(loadingSwitcher) {
            // Clearing first ensures that a page never shows buttons left over from the previous
            // state.
            buttonsBar.hideAllButtons()

            when (state) {
                SyncScreenState.INITIALIZING -> {
                    postLoadingVisibility(false)
                }

                SyncScreenState.WELCOME -> {
                    showIllustration(
                        R.drawable.ill_empty,
                        RichText(R.string.db_sync_page_01_title),
                        RichText(R.string.db_sync_page_01_desc)
                    )
                    // The setup check runs before the cycling setting is read, in the same order
                    // as ActionDbSync.execute.
                    SyncSupport.checkSetup()
                    // With the setting on, Continue leads to the two-option page; otherwise the
                    // More info button has an empty handler.
                    if (SettingsDefaults.cycling.get()) {
                        buttonsBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.continu) {
                            updateContentForState(SyncScreenState.START_SYNC_HAS_DATA)
                        }
                    } else {
                        buttonsBar.setButton(DialogInterface.BUTTON_POSITIVE, R.string.more_info) { }
                    }
                    buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.later) {
                        finish()
                    }
                }

                SyncScreenState.START_SYNC -> {
                    // isUpdate picks the description and is passed to both the settings link and
                    // startSync. For example, false gives the new-user text.
                    val isUpdate = SyncSettings.getSyncedBefore().value as Boolean
                    val title = RichText(R.string.db_sync_page_start)
                    val description = RichText(
                        if (!isUpdate)
                            R.string.db_sync_page_start_new_desc
                        else
                            R.string.db_sync_page_start_old_desc
                    )
                    val extra = RichTextComponents.buildRichText { addSettingsLink(isUpdate) }
                    // The illustration is posted to the main thread, while the buttons below are
                    // set immediately.
                    ViewUtils.runOnMainThreadDelayed(0L) {
                        showIllustration(R.drawable.ill_empty, title, description, extra)
                    }

                    // continue in already queued sync
                    val textRes = if (ActionDbSync.getQueuedTasks().isEmpty())
                        // An empty queue gives Start, and any queued DB sync task gives Continue.
                        // Both buttons call startSync with the same isUpdate.
                        R.string.start
                    else
                        R.string.continu

                    buttonsBar.setButton(DialogInterface.BUTTON_POSITIVE, textRes) {
                        viewModel.startSync(isUpdate)
                    }
                    buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.later) {
                        finish()
                    }
                    buttonsBar.setButton(DialogInterface.BUTTON_NEUTRAL, R.string.settings) {
                        viewModel.openSettings(this@DbSyncActivity)
                    }
                }

                SyncScreenState.START_SYNC_HAS_DATA -> {

                    // Both cards come from the dds_sync_main_menu layout, and each holds a
                    // ListItemView with the same id.
                    val card1 = content.findView(R.id.card_option1) as CardView

                    val item1 = card1.findViewById<ListItemView>(R.id.list_item_view)
                    item1.setTextPrim(R.string.db_sync_menu_new)
                    item1.setTextSec(R.string.db_sync_menu_new_desc)
                    item1.setIcon(R.drawable.ic_download)
                    item1.setMultiline(1, 4, true)
                    // Downloading goes through the confirmation dialog, never straight to the view
                    // model.
                    card1.setOnClickListener { showDownloadConfirmDialog() }

                    val card2 = content.findView(R.id.card_option2) as CardView
                    val item2 = card2.findViewById<ListItemView>(R.id.list_item_view)
                    item2.setTextPrim(R.string.db_sync_menu_existing)
                    item2.setTextSec(R.string.db_sync_menu_existing_desc)
                    item2.setIcon(R.drawable.ic_sync_cloud)
                    item2.setMultiline(1, 4, true)
                    // The second card just switches to the start page, where the sync can be
                    // started or continued.
                    card2.setOnClickListener { updateContentForState(SyncScreenState.START_SYNC) }
                    // Sets the loading view to the opposite of its current visibility.
                    loadingSwitcher.postLoadingVisibility(!loadingSwitcher.isLoadingVisible())
                }

                SyncScreenState.SYNC_TASK -> {
                    // Draws whatever the progress flow currently holds, so this page shows the
                    // live progress, the result or the error.
                    handleSyncEvent(viewModel.progress.value)
                }
            }
        }
    }
}
