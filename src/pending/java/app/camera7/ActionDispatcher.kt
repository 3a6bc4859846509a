package app.camera7

import androidx.lifecycle.coroutineScope
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import app.actions.IconUpdater
import app.camera.core.AppFlags
import androidx.camera.core.ImageProxy as CameraImage
import androidx.camera.core.impl.ImageReaderProxy as ImageSource
import androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener as ImageAvailableListener
import androidx.camera.core.impl.CameraCaptureMetaData.AfState as FocusState
import androidx.camera.core.impl.CameraCaptureMetaData.AwbState as WhiteBalanceState
import androidx.camera.core.impl.CameraCaptureMetaData.AeState as ExposureState
import app.capture.ImageGrabber
import app.common.DebugLog
import actions.TrackActionContext as ValueHolder
import app.confirm.ConfirmDialog
import o.ActivityHolder as Contexts
import app.context.ResourceUtils as Strings
import coroutines.CoroutineLauncher as Coroutines
import app.dashboard.chart.ChartEditDialog as ChartItemDialog
import app.dashboard.settings.ItemPickHandler
import app.database.Databases
import kotlin.jvm.functions.Function2 as DateRangeCallback
import app.ui4.DialogBuilder
import dialogs.DialogHelper
import app.ui4.DialogType
import app.display.DisplayScale
import app.extensions.CollectionExtensions
import androidx.fragment.app.FragmentResultListener as ResultListener
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.camera.core.impl.CameraRepository as CameraRegistry
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver as CompleterResolver
import app.dialog.AppDialog
import app.activity2.BaseActivity
import app.dialog.OnDialogButtonClick as DialogButtonListener
import app.help.Help
import app.icons.ResultListener as IconCallback
import app.icons.SourceIcon as IconInfo
import androidx.camera.core.internal.CameraCaptureResultImageInfo as CaptureImageInfo
import app.listeners.ViewCallback
import app.listeners.ViewStateCallback
import app.livetracking3.LiveTrackingDetailFragment as LiveTrackingProfileFragment
import chooser.LiveTrackingPage as Page
import app.logging.Logs
import app.map.layers.OnlineManager as MapSources
import app.menu.MenuEntry
import app.menu.MenuItemListener
import app.menu.MenuPopup
import app.toast.Toaster
import app.observer.Observer
import geometry.model.LiveTrackingStore as LiveTrackingProfiles
import app.remote.FetchResult
import app.rooms.CreateRoomDialog
import app.auth3.ProductsRequest as SearchParams
import app.auth3.StoreMenuType as SearchType
import app.search.ui.SearchDialog
import app.settings.SettingsScreen
import androidx.compose.runtime.snapshots.ObserverHandle
import snapshots.GlobalSnapshots as Snapshots
import app.startup.tasks.SuspendTask as StartupTask
import androidx.core.splashscreen.SplashScreenViewProvider as SplashViewProvider
import app.text.TextStyler
import app.textfield.DialogActions
import app.textfield.IconDelegate
import app.activity2.BarAppearanceListener as CheckListener
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService as CustomTrackingHelper
import app.tracks.TrackActions
import app.files2.FileUtils
import app.views.IconHelper
import app.widgets.CheckBoxView
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.locus.basic.features.dashboard.DashboardEditorActivity
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity
import com.dradenia.locus.features.mapDownload.MapDownloadConfig
import com.dradenia.locus.features.mapDownload.MapDownloadService
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import androidx.camera.core.internal.utils.ZslRingBuffer as lt_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.ArrayDeque
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

// Every kind of the first commit stands in this class, which stays out of the build; the kinds that
// sites of the program build are written in ActionDispatcherBuiltCases.kt under the first-commit class name.
/**
 * Each method casts target to the type that method needs, so target must match the callback
 * actually used or a ClassCastException follows; kind is read only by onButtonClick.
 */
class ActionDispatcherUnbuiltCases(@JvmField val target: Any, @JvmField val kind: Int) : CompleterResolver<Any?>,
    SuccessContinuation<Any?, Any?>, DialogButtonListener, ObserverHandle, ResultListener, ViewCallback,
    ViewStateCallback, IconUpdater, ImageAvailableListener, CheckListener, IconCallback, MenuItemListener {

    /**
     * Snapshots.observers is updated under Snapshots.lock; advance is called after the lock is
     * released.
     */
    override fun dispose() {
        (target as Observer).let {
            synchronized(Snapshots.lock) {
                Snapshots.globalWriteObservers = CollectionExtensions.combine(Snapshots.globalWriteObservers, it)
            }
            Snapshots.advance()
        }
    }

    /**
     * A missing key passes null rather than 0, so an absent bound stays distinct from epoch 0.
     */
    override fun onFragmentResult(key: String, bundle: Bundle) {
        (target as DateRangeCallback<Long?, Long?, Any?>).invoke(
            if (bundle.containsKey("from_date")) {
                bundle.getLong("from_date")
            } else {
                null
            },
            if (bundle.containsKey("to_date")) {
                bundle.getLong("to_date")
            } else {
                null
            }
        )
    }

    override fun updateIcon() {
        (target as IconDelegate).let {
            IconHelper.applyIcon(it.iconButton, it.iconListener, it.iconButton.contentDescription)
        }
    }

    override fun updateBarAppearance(checked: Boolean, changed: Boolean) {
        (target as MapDownloadConfigActivity).let {
            it.saveInputs()
            it.bindViews(checked)
        }
    }

    fun onSplashExit(provider: SplashViewProvider) {
        (target as StartScreen).let {
            val logger = Logs.main
            logger.debug(logger.getTag(), "onCreate(), splash screen exited")
            Coroutines.launch(
                it.lifecycle.coroutineScope, null, null, StartupTask(it, provider, 5), 3
            )
        }
    }

    /**
     * Density times value, e.g. 16 at density 2.0 gives 32 pixels.
     */
    fun toPixels(value: Float): Float {
        return (target as DisplayScale).metrics.density * value
    }

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        return when (kind) {
            2 -> {
                (target as SettingsScreen).startActivity(Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS")); true
            }
            5 -> {
                (target as DashboardEditorActivity).let {
                    // The temp file is deleted and the field cleared before finish.
                    FileUtils.deleteQuietly3(it.file, true)
                    it.file = null
                    it.finish()
                }
                true
            }
            6 -> {
                (target as ConfirmDialog).let {
                    it.content.let { binding ->
                        (binding.checkbox as CheckBoxView?)?.setChecked(true)
                        AppFlags.markConfirmed()
                        it.close()
                    }
                }
                true
            }
            9 -> {
                (target as ChartItemDialog).let {
                    it.onDismiss2()
                    it.itemSource.setItemKeepType(it.item)
                    it.itemSource.parent.let { parent ->
                        (parent as LinearLayout).forceLayout()
                    }
                    it.itemSource.invalidate()
                }
                true
            }
            10 -> {
                (target as LiveTrackingProfileFragment).let {
                    // A running Dradenia-type item is stopped through its service; otherwise custom
                    // tracking is stopped only if it is running.
                    if (it.item.isRoomType() && LiveTrackingDradeniaService.isSameItem(it.item)) {
                        LiveTrackingDradeniaService.stopService(it.requireContext())
                    } else {
                        if (CustomTrackingHelper.isSameItem(it.item)) {
                            CustomTrackingHelper.stopService(it.requireContext()) // stop this service
                        }
                    }

                    // remove specified tracking from list
                    LiveTrackingProfiles.getLiveTracking().let { ltHelper ->
                        val id = it.item.name
                        // An empty id skips removal entirely.
                        if (!TextUtils.isEmpty(id)) {
                            // break is required: after removeAt, later indices shift and the loop
                            // range would run past the end. Only the first match, compared
                            // case-insensitively, is removed and saved.
                            for (i in ltHelper.items.indices) {
                                val lti =
                                    ltHelper.items.get(i) as LiveTrackingItem
                                if (lti.name.equals(id.toString(), ignoreCase = true)) {
                                    ltHelper.items.removeAt(i)
                                    ltHelper.save()
                                    break
                                }
                            }
                        }
                    }

                    // recreate list of profiles (if possible)
                    val activityTmp = it.activity
                    // The profile list is shown again only when the host is the chooser activity.
                    if (activityTmp is LiveTrackingChooserV2Activity) {
                        val activity = activityTmp as LiveTrackingChooserV2Activity
                        activity.selectedProfile = null
                        activity.switchPage(Page.PAGE_LT_PROFILES)
                    }
                }
                true
            }
            11 -> {
                (target as ArrayList<*>).let { cfgs ->
                    when (which) {
                        -3 -> Contexts.getActivity().let { ctx ->
                            val actions = DialogActions(2)
                            DialogBuilder(ctx, DialogType.QUESTION).let {
                                it.setMessage(R.string.unfisnished_offline_map_exist_delete)
                                it.positiveListener = actions
                                DialogBuilder.show(it)
                            }
                        }
                        -1 -> (cfgs[0] as MapDownloadConfig).let {
                            val mapsSourceS = it.mapId
                            val ms = MapSources.INSTANCE.getMap(mapsSourceS)
                            if (ms == null) {
                                Toaster.showUnexpectedError()
                            } else {
                                // Prefers the single coverage id, then the first of ids, otherwise
                                // 0; only a positive id opens the search, anything else starts a
                                // download with the default config.
                                val centerId = if (ms.webProvider.hasPurchaseTileItem()) {
                                    ms.webProvider.purchaseTileItemId
                                } else if (ms.webProvider.hasSubsStoreItemIds()) {
                                    ms.webProvider.subsStoreItemIds.get(0)
                                } else {
                                    0L
                                }
                                if (centerId > 0L) {
                                    SearchParams(SearchType.SEARCH).let { se ->
                                        se.productId = centerId
                                        DialogHelper.show(SearchDialog(se, 1), Contexts.getActivity())
                                    }
                                } else {
                                    MapDownloadService.startDownload(
                                        Contexts.getActivity(), MapDownloadConfig.getConfigFile(), null, null, -1,
                                        true, false
                                    )
                                }
                            }
                        }
                        else -> {}
                    }
                }
                true
            }
            13 -> {
                (target as CreateRoomDialog).let {
                    Help.manual.open(it.Y() as BaseActivity, "live_tracking_create_room")
                }
                true
            }
            else -> {
                (target as ValueHolder).let {
                    TrackActions.export(Databases.getTracksDb(), arrayOf((it.data as Track).id))
                }
                true
            }
        }
    }

    override fun onImageAvailable(source: ImageSource) {
        val cam = target as ImageGrabber
        try {
            // An IllegalStateException here is caught and logged only when debug logging is on.
            val image = source.acquireLatestImage()
            if (image != null) {
                val queue: lt_2 = cam.imageQueue
                val info = image.getImageInfo()
                val focusState = if (info is CaptureImageInfo) info.cameraCaptureResult else null
                // keep only frames with settled focus, white balance and exposure
                if (focusState == null ||
                    (focusState.getAfState() != FocusState.LOCKED_FOCUSED &&
                            focusState.getAfState() != FocusState.PASSIVE_FOCUSED) ||
                    focusState.getAwbState() != WhiteBalanceState.CONVERGED ||
                    focusState.getAeState() != ExposureState.CONVERGED
                ) {
                    // Frames without settled focus, white balance and exposure are closed at once
                    // so they are not held open.
                    image.close()
                    return
                }
                var imageToClose: Any? = null
                // Bounded at three: when full, one image is taken out before the new one goes to
                // the front, and it is closed after the lock is released.
                synchronized(queue.c) {
                    // drop the oldest image once the queue is full
                    if ((queue.b as ArrayDeque<*>).size >= 3) {
                        imageToClose = queue.dequeue()
                    }
                    (queue.b as ArrayDeque<CameraImage>).addFirst(image)
                }
                (imageToClose as CameraImage?)?.close()
            }
        } catch (e: IllegalStateException) {
            if (DebugLog.isEnabled()) {
                Log.e("CXCP", "Failed to acquire latest image")
            }
        }
    }

    override fun deliver(icon: IconInfo) {
        (target as InputTextLayoutWithIcon).setIcon(icon)
    }

    override fun onMenuItemSelected(menu: MenuPopup, entry: MenuEntry, i: Int) {
        (target as ItemPickHandler).let { callback ->
            val itemAdded = entry.id.toInt()
            // The duplicate check applies only to ids above 1000; smaller ids are added even if
            // already selected. itemAdded keeps only the low 32 bits of entry.id.
            if ((entry.id > 1000L) && callback.screen.selectedIds.contains(itemAdded)) {
                Toaster.showMessage(TextStyler.highlight(Strings.getStringFormat(arrayOf(entry.title), R.string.item_X_already_exist)))
            } else {
                callback.screen.selectedIds.add(itemAdded)
                callback.screen.refresh()
            }
        }
    }

    /**
     * The completer is stored under the registry lock; the returned string serves as its label.
     */
    override fun attachCompleter(completer: Completer<Any?>): Any {
        synchronized((target as CameraRegistry).lock) {
            target.releaseCompleter = completer
        }
        return "CameraRepository-deinit"
    }

    /**
     * The input is ignored; the task is already completed with target.
     */
    override fun then(o: Any?): Task<Any?> {
        return Tasks.forResult(target as FetchResult)
    }
}
