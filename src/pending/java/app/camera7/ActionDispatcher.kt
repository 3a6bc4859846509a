/*
 * Sends many unrelated callbacks to one stored target object. Each interface method casts the
 * target to the type it needs and acts on it. Dialog button clicks also pick their action by the
 * kind number. An instance therefore serves only the callbacks that match its target's type:
 * calling any other method fails the cast with ClassCastException. The handled cases include
 * removing a snapshot observer, date-range results, icon refreshes, dialog button actions, queuing
 * camera frames, menu picks and completer registration.
 */
package app.camera7

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import app.actions.IconUpdater
import app.camera.core.AppFlags
import app.camera.core.CameraImage
import app.capture.ImageGrabber
import app.common.DebugLog
import app.common.ValueHolder
import app.confirm.ConfirmDialog
import app.context.Contexts
import app.context.Strings
import app.coroutines.Coroutines
import app.dashboard.ChartItemDialog
import app.dashboard.settings.ItemPickHandler
import app.database.Databases
import app.daterange.DateRangeCallback
import app.ui4.DialogBuilder
import app.dialogs.DialogHelper
import app.ui4.DialogType
import app.display.DisplayScale
import app.icons.ResultListener
import app.futures.Completer
import app.futures.CompleterResolver
import app.dialog.AppDialog
import app.activity2.BaseActivity
import app.gui.DialogButtonListener
import app.help.Help
import app.icons.IconCallback
import app.icons.IconInfo
import app.imageinfo.CaptureImageInfo
import app.listeners.ViewCallback
import app.listeners.ViewStateCallback
import app.livetracking.LiveTrackingProfileFragment
import app.livetracking.Page
import app.logging.Logs
import app.mapsources.MapSources
import app.menu.MenuEntry
import app.menu.MenuItemListener
import app.menu.MenuPopup
import app.toast.Toaster
import app.observer.Observer
import app.profiles.LiveTrackingProfiles
import app.remote.FetchResult
import app.rooms.CreateRoomDialog
import app.search.SearchParams
import app.search.SearchType
import app.search.ui.SearchDialog
import app.settings.SettingsScreen
import app.snapshot.ObserverHandle
import app.snapshot.Snapshots
import app.startup.StartupTask
import app.support.SplashViewProvider
import app.text.TextStyler
import app.textfield.DialogActions
import app.textfield.IconDelegate
import app.toggles.CheckListener
import app.tracking.CustomTrackingHelper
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
import com.google.android.gms.internal.ads.lt_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.ArrayDeque
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * The target is held as Any and cast again in every method. kind is read only in onButtonClick.
 * There, any value other than 2, 5, 6, 9, 10, 11 and 13 falls to the last branch, which exports a
 * track.
 */
class ActionDispatcherUnbuiltCases(@JvmField val target: Any, @JvmField val kind: Int) : CompleterResolver,
    SuccessContinuation<Any?, Any?>, DialogButtonListener, ObserverHandle, ResultListener, ViewCallback,
    ViewStateCallback, IconUpdater, ImageAvailableListener, CheckListener, IconCallback, MenuItemListener {

    /**
     * Under Snapshots.lock the shared observers value is reassigned to itself minus this target.
     * Snapshots.advance() then runs after the synchronized block has been left.
     */
    override fun dispose() {
        (target as Observer).let {
            synchronized(Snapshots.lock) {
                Snapshots.observers = Snapshots.observers - it
            }
            Snapshots.advance()
        }
    }

    /**
     * Each date is passed only when its key exists, and null otherwise. A bundle holding just
     * from_date therefore gives (from, null). A plain getLong on a missing key would give 0
     * instead.
     */
    override fun onResult(key: String, bundle: Bundle) {
        (target as DateRangeCallback).invoke(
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

    /**
     * Reapplies the delegate's icon listener to its icon button and keeps the button's current
     * content description.
     */
    override fun updateIcon() {
        (target as IconDelegate).let {
            IconHelper.applyIcon(it.iconButton, it.iconListener, it.iconButton.contentDescription)
        }
    }

    /**
     * Views are refreshed first. Then the enabled state follows the new checked value, so checking
     * gives updateEnabled(true).
     */
    override fun onCheckChanged(checked: Boolean, changed: Boolean) {
        (target as MapDownloadConfigActivity).let {
            it.refreshViews()
            it.updateEnabled(checked)
        }
    }

    /**
     * Logs the exit. It then launches a StartupTask for this screen and splash provider through
     * Coroutines.launchDefault, passing a first argument computed from the screen's lifecycle.
     */
    fun onSplashExit(provider: SplashViewProvider) {
        (target as StartScreen).let {
            val logger = Logs.main
            logger.debug(logger.getTag(), "onCreate(), splash screen exited")
            Coroutines.launchDefault(
                androidx.lifecycle.a1_2.f(it.lifecycle), null, null, StartupTask(it, provider, null, 5), 3
            )
        }
    }

    /**
     * Scales by the display density. For example, 8 at density 2.5 gives 20.
     */
    fun toPixels(value: Float): Float {
        return (target as DisplayScale).metrics.density * value
    }

    /**
     * Every branch returns true. The action depends on kind rather than on the pressed button,
     * except in kind 11, which also switches on which.
     */
    override fun onButtonClick(dialog: AppDialog, which: Int): Boolean {
        return when (kind) {
            // Kind 2 opens the system's developer settings screen.
            2 -> {
                (target as SettingsScreen).startActivity(Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS")); true
            }
            // Kind 5 deletes the editor's temporary file, clears the reference, and only then
            // finishes the activity.
            5 -> {
                (target as DashboardEditorActivity).let {
                    FileUtils.delete(it.tempFile, true)
                    it.tempFile = null
                    it.finish()
                }
                true
            }
            // Kind 6 ticks the dialog's checkbox when the binding has one, records the
            // confirmation through AppFlags, and closes the dialog.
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
            // Kind 9 writes the edits into the item and stores the item back on its source while
            // keeping its type. It then marks the parent, which must be a LinearLayout, for a new
            // layout and invalidates the source view.
            9 -> {
                (target as ChartItemDialog).let {
                    it.applyChanges()
                    it.itemSource.setItemKeepType(it.item)
                    it.itemSource.parent.let { parent ->
                        (parent as LinearLayout).forceLayout()
                    }
                    it.itemSource.invalidate()
                }
                true
            }
            // Kind 10 deletes a live-tracking profile. It first stops any tracking running for the
            // item, then removes the item from the saved list, then returns a V2 chooser host to
            // its profile page.
            10 -> {
                (target as LiveTrackingProfileFragment).let {
                    // A running Dradenia-type item is stopped through its service; otherwise custom
                    // tracking is stopped only if it is running.
                    if (it.requireItem().isDradeniaType() && LiveTrackingDradeniaService.isRunning(it.requireItem())) {
                        LiveTrackingDradeniaService.stop(it.getAppContext())
                    } else {
                        if (CustomTrackingHelper.isRunning(it.requireItem())) {
                            CustomTrackingHelper.stop(it.requireHostContext()) // stop this service
                        }
                    }

                    // remove specified tracking from list
                    LiveTrackingProfiles.getInstance().let { ltHelper ->
                        val id = it.requireItem().id
                        // An empty id skips removal entirely. Otherwise only the first entry whose
                        // id matches, ignoring case, is removed, and save runs only after a
                        // removal. Breaking right after removeAt also stops the index loop from
                        // walking past the shortened list.
                        if (!TextUtils.isEmpty(id)) {
                            for (i in ltHelper.items.indices) {
                                val lti =
                                    ltHelper.items.get(i) as LiveTrackingItem
                                if (lti.id.equals(id.toString(), ignoreCase = true)) {
                                    ltHelper.items.removeAt(i)
                                    ltHelper.save()
                                    break
                                }
                            }
                        }
                    }

                    // recreate list of profiles (if possible)
                    val activityTmp = it.getHostActivity()
                    // Only a LiveTrackingChooserV2Activity host is reset. Its edited item is
                    // cleared before the page switches, and any other host is left unchanged.
                    if (activityTmp is LiveTrackingChooserV2Activity) {
                        val activity = activityTmp as LiveTrackingChooserV2Activity
                        activity.editedItem = null
                        activity.showPage(Page.PAGE_LT_PROFILES)
                    }
                }
                true
            }
            // Kind 11 acts on a list of map download configs. which -3 opens a question dialog
            // about deleting an unfinished offline map. which -1 continues with the first config,
            // so the list must not be empty for that button. Any other value does nothing.
            11 -> {
                (target as ArrayList<*>).let { cfgs ->
                    when (which) {
                        -3 -> Contexts.getActivity().let { ctx ->
                            val actions = DialogActions(2)
                            DialogBuilder(ctx, DialogType.QUESTION).let {
                                it.setMessage(R.string.unfisnished_offline_map_exist_delete)
                                it.onPositive = actions
                                DialogBuilder.show(it)
                            }
                        }
                        -1 -> (cfgs[0] as MapDownloadConfig).let {
                            // An unknown map source id only shows an error toast.
                            val mapsSourceS = it.mapSourceId
                            val ms = MapSources.getById(mapsSourceS)
                            if (ms == null) {
                                Toaster.showUnexpectedError()
                            } else {
                                // The coverage id is the single id if present, else the first of
                                // the id list, else 0. A positive id, for example 42, opens a
                                // search dialog for that item. A result of 0 starts a map download
                                // with a default config instead.
                                val centerId = if (ms.getCoverage().hasId()) {
                                    ms.getCoverage().id
                                } else if (ms.getCoverage().hasIds()) {
                                    ms.getCoverage().ids.get(0)
                                } else {
                                    0L
                                }
                                if (centerId > 0L) {
                                    SearchParams(SearchType.SEARCH).let { se ->
                                        se.itemId = centerId
                                        DialogHelper.show(Contexts.getActivity(), SearchDialog(se, 1))
                                    }
                                } else {
                                    MapDownloadService.start(
                                        Contexts.getActivity(), MapDownloadConfig.createDefault(), null, null, -1,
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
            // Kind 13 opens the help manual at the live_tracking_create_room page.
            13 -> {
                (target as CreateRoomDialog).let {
                    Help.manual.open(it.Y() as BaseActivity, "live_tracking_create_room")
                }
                true
            }
            else -> {
                (target as ValueHolder).let {
                    // Any remaining kind expects a ValueHolder whose value is a Track. It exports
                    // that one track by id from the tracks database.
                    TrackActions.export(Databases.getTracksDb(), arrayOf((it.value as Track).id))
                }
                true
            }
        }
    }

    /**
     * Takes the latest frame from the source and keeps it only when focus, white balance and
     * exposure metadata are all settled. An accepted frame is pushed onto the front of the queue's
     * deque.
     */
    override fun onImageAvailable(source: ImageSource) {
        val cam = target as ImageGrabber
        try {
            val image = source.acquireLatestImage()
            if (image != null) {
                val queue: lt_2 = cam.imageQueue
                val info = image.getImageInfo()
                // Image info that is not CaptureImageInfo gives null here. The check below rejects
                // such frames like unsettled ones.
                val focusState = if (info is CaptureImageInfo) info.metadata else null
                // keep only frames with settled focus, white balance and exposure
                if (focusState == null ||
                    (focusState.getFocusState() != FocusState.LOCKED_FOCUSED &&
                            focusState.getFocusState() != FocusState.PASSIVE_FOCUSED) ||
                    focusState.getWhiteBalanceState() != WhiteBalanceState.CONVERGED ||
                    focusState.getExposureState() != ExposureState.CONVERGED
                ) {
                    // A rejected frame is closed before returning and never reaches the queue.
                    image.close()
                    return
                }
                // The value taken from a full deque is closed only after the synchronized block
                // ends. This keeps close() outside the lock.
                var imageToClose: Any? = null
                synchronized(queue.c) {
                    // drop the oldest image once the queue is full
                    if ((queue.b as ArrayDeque<*>).size >= 3) {
                        imageToClose = queue.l()
                    }
                    (queue.b as ArrayDeque<CameraImage>).addFirst(image)
                }
                (imageToClose as CameraImage?)?.close()
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from acquiring is swallowed and the frame is skipped. It is
            // logged only when debug logging is enabled.
            if (DebugLog.isEnabled()) {
                Log.e("CXCP", "Failed to acquire latest image")
            }
        }
    }

    override fun onIconLoaded(icon: IconInfo) {
        (target as InputTextLayoutWithIcon).setIcon(icon)
    }

    /**
     * Ids up to 1000 are always added, even if already selected. Above 1000 a duplicate shows a
     * highlighted "already exists" toast with the entry's title instead. For example, id 1005
     * already selected gives the toast, while id 5 is added again and the screen refreshes.
     */
    override fun onMenuItemSelected(menu: MenuPopup, entry: MenuEntry, i: Int) {
        (target as ItemPickHandler).let { callback ->
            val itemAdded = entry.id.toInt()
            if ((entry.id > 1000L) && callback.screen.selectedIds.contains(itemAdded)) {
                Toaster.showText(TextStyler.highlight(Strings.format(arrayOf(entry.title), R.string.item_X_already_exist)))
            } else {
                callback.screen.selectedIds.add(itemAdded)
                callback.screen.refresh()
            }
        }
    }

    /**
     * Stores the completer as the registry's releaseCompleter under the registry's own lock, then
     * returns a fixed tag string.
     */
    override fun attach(completer: Completer): Any {
        synchronized((target as CameraRegistry).lock) {
            target.releaseCompleter = completer
        }
        return "CameraRepository-deinit"
    }

    /**
     * Ignores its input and gives an already completed task whose result is the target cast to
     * FetchResult.
     */
    override fun then(o: Any?): Task<Any?> {
        return Tasks.forResult(target as FetchResult)
    }
}
