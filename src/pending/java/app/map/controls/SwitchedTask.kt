/*
 * Bundles many unrelated small actions into one zero-argument function object: the selector
 * integer picks a branch, and that branch casts the two captured untyped values to the types it
 * needs. Most branches return Unit, but a few return a value: a Boolean for the list-end check, a
 * status string for the Bluetooth scan, a new paging source for user images, and whatever the
 * entry loader returns. The branches share no state beyond the captured values, so each depends
 * only on its own casts. A selector paired with values of the wrong types throws
 * ClassCastException at invoke time. Any selector outside 0 to 28 falls through to the final
 * link-opening branch.
 */
package app.map.controls

import altitude.GnssSourceManager
import altitude.LocationTracker
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.attachments.detail.AttachmentAction
import app.attachments.detail.AttachmentActions
import app.auth3.ProductsRequest
import app.bluetooth2.BleScanner
import app.bluetooth2.GattSensorAdapter
import app.bundles.BundleUtils
import app.callbacks.IconChangeCallback
import app.camera.CameraSuspendTask
import app.constraints.TrackerListener
import app.constraints.TrackerSubscription
import app.content.IconHolder
import app.context.ActivityFinder
import app.coroutine.steps.CoroutineStep
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogActions
import app.entries.EntryLoader
import app.flows.FlowEach
import app.flows.StateFlows
import app.folder.AddContentFragment
import app.folder.AddEditFolderFragment
import app.folder.SetMyLibraryUiFragment
import app.framework.Browser
import app.context.Texts
import app.framework.TheApplication
import app.geocaching2.GeocachingUtils
import app.graphics.ThemeColors
import app.icons.ChooseIconDialog
import app.icons.IconPackType as IconSource
import app.jobs.ConnectionJob
import app.library.BrowseState
import app.lists.ListScrollState
import app.map.draw.GeoMarker
import app.map.sort.MapItemsPickerSort
import app.map.sort.SortOrder
import app.monitor.StatusMonitor
import app.network.NetworkListener
import app.network.NetworkMonitor
import app.notice.MessageTemplate
import app.purchase.PurchaseAction
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.screens.ScreenFragment
import app.settings.PrefStore
import app.state.MutableObservedValue
import app.state.ObservedValue
import app.store.ui.StoreDetailState
import app.store.ui2.StoreViewModel
import app.tasks.TaskLauncher
import app.text.StyledText
import app.toast.Toaster
import app.track6.GeocachePointItem
import app.track6.ItemContainer
import app.track6.TrackItem
import app.ui.compose.UserImagesPagingSource
import app.ui.compose.UserProfileViewModel
import app.ui4.DialogBuilder
import app.ui4.DialogType
import attach.AttachListener
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.loMedia.domain.model.dto.SortType
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.google.android.gms.internal.ads.j7_2
import app.flow3.GeoNamesSearchFragment
import app.flow3.GeonamesPrefs
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import kotlin.jvm.internal.Ref.BooleanRef as w_2
import locus.api.objects.geocaching.GeocachingLog
import weltatra.android.locus.R
import ntrip.ui.CustomMountPoint
import ntrip.ui.MountPoint
import ntrip.ui.MountPointFragment
import ntrip.ui.NtripConnectionFragment
import ntrip.ui.NtripSingleClientFragment
import java.util.regex.Pattern

/**
 * Deferred action that runs one of several small tasks, chosen by [selector],
 * on the two captured values [first] and [second].
 */
class SwitchedTaskUnbuiltCases(
    val selector: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {
    /**
     * Dispatches on selector. Each branch does its own casts, so the caller must pair every
     * selector with values of the matching types.
     */
    override fun invoke(): Any? =
        when (selector) {
            // Binds the map button panel to live sources for the life of the view: four flows are
            // collected in the coroutine scope of the view tree's lifecycle owner. The !! means
            // the view must already belong to a tree with a lifecycle owner, or this throws.
            0 -> {
                val view = first as View
                val panel = second as MapFabPanel
                StateFlows.collectIn(
                    FlowEach(GnssSourceManager.sourceState, AppContext(panel, null, 0), 3),
                    (view.findViewTreeLifecycleOwner()!!.lifecycle).coroutineScope,
                )
                StateFlows.collectIn(
                    FlowEach(GnssSourceManager.activeGnssPref.changes, AppContext(panel, null, 1), 3),
                    (view.findViewTreeLifecycleOwner()!!.lifecycle).coroutineScope,
                )
                // A fresh mutable Boolean holder is handed to the location collector, so each call
                // of this branch gets its own flag.
                val ref = w_2()
                StateFlows.collectIn(
                    FlowEach(LocationTracker.locationFlow, BackgroundTask(ref, panel, null, 11), 3),
                    (view.findViewTreeLifecycleOwner()!!.lifecycle).coroutineScope,
                )
                val context = view.context
                // The source built from the view's context passes through StateFlows.distinct
                // before it reaches its collector.
                StateFlows.collectIn(
                    FlowEach(
                        StateFlows.distinct(StateFlows.fromCallback(CoroutineStep(context, null, 8))),
                        CameraSuspendTask(panel, null, 4),
                        3,
                    ),
                    (view.findViewTreeLifecycleOwner()!!.lifecycle).coroutineScope,
                )
                // A view that is already detached clears mapContent at once. Otherwise a listener
                // is registered to react to later attach-state changes.
                if (!view.isAttachedToWindow) {
                    panel.mapContent = null
                } else {
                    view.addOnAttachStateChangeListener(AttachListener(view, panel, 5))
                }
                Unit
            }
            // Only the second element of the pair is used, as the URL. A second element that is
            // not a String throws.
            1 -> {
                val context = first as Context
                val pair = second as Pair<*, *>
                Browser.openUrl(context, pair.second as String)
                Unit
            }
            // Fills a message template and shows the result through the host activity on its UI
            // thread.
            2 -> {
                val template = first as MessageTemplate
                val context = second as Context
                val raw = android.support.v4.media.session.b_2.X(template.content)
                // Each key is replaced literally, case-sensitively and at every occurrence, in the
                // iteration order of replacements. A later key can therefore match text that an
                // earlier value inserted. Example: content "Hi {n}" with {n} mapped to "Ann" gives
                // "Hi Ann".
                val text = if (raw != null) {
                    var replaced: String = raw
                    for ((key, value) in template.replacements) {
                        replaced = replaced.replace(key, value, false)
                    }
                    replaced
                } else {
                    null
                }
                // If no host activity is found for the context, nothing is shown. A null processed
                // text becomes an empty message.
                val hostActivity = ActivityFinder.findHostActivity(context, true)
                if (hostActivity != null) {
                    val title = template.title
                    val message = text ?: ""
                    hostActivity.runOnUiThread(androidx.car.app.utils.c_2(3, hostActivity, null, title, message))
                }
                Unit
            }
            // Asks for confirmation before going to the store for a charged item. This happens
            // only while an activity is current; otherwise nothing is shown and Unit is still
            // returned.
            3 -> {
                val text = first as SpannableStringBuilder
                val purchase = second as j7_2
                val result = Unit
                val currentActivity: BaseDrawerActivity? = TheApplication.currentActivity
                if (currentActivity != null) {
                    // The accent-styled text fills the placeholder of the charged-item string
                    // resource.
                    val formatted = Texts.formatString(
                        arrayOf<Any?>(StyledText.style(text, ThemeColors.accent, 51)),
                        R.string.map_X_is_charged_proceed_to_store,
                    )
                    // dialog messages are rendered as HTML, so line breaks need converting
                    val replaceAll = Pattern.compile("\n").matcher(formatted).replaceAll("<br />")
                    // The positive button runs the purchase action with the current activity and
                    // the purchase object. The negative button only dismisses.
                    val dialog = DialogBuilder(currentActivity, DialogType.QUESTION, null)
                    dialog.message = replaceAll
                    val onPurchase = PurchaseAction(0, currentActivity, purchase)
                    dialog.positiveText = R.string.purchase
                    dialog.positiveAction = onPurchase
                    val onCancel = DialogActions.dismiss
                    dialog.negativeText = R.string.cancel
                    dialog.negativeAction = onCancel
                    DialogBuilder.show(dialog)
                }
                result
            }
            // Removes one network listener while holding the monitor's lock, so concurrent changes
            // to the shared listener list do not interleave.
            4 -> {
                val listener = first as NetworkListener
                val connectivityManager = second as ConnectivityManager
                synchronized(NetworkMonitor.lock) {
                    val listeners = NetworkMonitor.listeners
                    listeners.remove(listener)
                    // last listener gone: stop watching the network
                    if (listeners.isEmpty()) {
                        // Once the list is empty, the callback is unregistered, the cached network
                        // and state are cleared and registered is reset to false.
                        StatusMonitor.getInstance()
                        connectivityManager.unregisterNetworkCallback(NetworkMonitor.networkCallback)
                        NetworkMonitor.activeNetwork = null
                        NetworkMonitor.networkState = null
                        NetworkMonitor.registered = false
                    }
                }
                Unit
            }
            5 -> {
                val listState = first as ListScrollState
                val resourceState = second as ObservedValue<*>
                // true when nothing is loading or failed and the list is scrolled near its end
                if (resourceState.value is ResourceLoading || resourceState.value is ResourceError) {
                    false
                } else {
                    // Example: with 50 items, this returns true once the last visible index is 47
                    // or more (50 - 3). An empty visible list gives false.
                    val lastVisible = listState.currentLayout().visibleItems.lastOrNull()
                    lastVisible != null && lastVisible.index >= listState.currentLayout().totalCount - 3
                }
            }
            // Forwards the log to the captured callback and drops its return value.
            6 -> {
                (first as (GeocachingLog) -> Any?).invoke(second as GeocachingLog)
                Unit
            }
            // Opens the mount point dialog for the current caster. The names of all listed mount
            // points are passed under existing_mount_point_names.
            7 -> {
                val parentFragmentVm = first as NtripSingleClientFragment
                val items = second as ObservedValue<*>
                val appCompatActivity = parentFragmentVm.requireActivity()
                val name = parentFragmentVm.createViewModel().caster.name
                // Plain and custom entries are gathered separately and joined with plain names
                // first. Elements of any other type are ignored.
                val mountPointNames = (items.value as List<*>)
                    .filterIsInstance<MountPoint>()
                    .map { it.mountPoint.name }
                val customNames = (items.value as List<*>)
                    .filterIsInstance<CustomMountPoint>()
                    .map { it.mountPoint.name }
                val allNames = mountPointNames + customNames
                val fragment = MountPointFragment()
                val bundle = BundleUtils.stringBundle("caster_name", name)
                bundle.putStringArrayList("existing_mount_point_names", ArrayList(allNames))
                fragment.arguments = bundle
                GeocachingUtils.showDialogForClass(fragment, appCompatActivity)
                Unit
            }
            // Proceeds directly when the observed flag is true or the SDK level is below 37.
            // Otherwise it launches a connection job in the fragment's m1 coroutine scope. A null
            // flag value throws on the Boolean cast.
            8 -> {
                val parentFragmentVm = first as NtripConnectionFragment
                if ((second as ObservedValue<*>).value as Boolean) {
                    parentFragmentVm.createViewModel().proceed()
                } else if (Build.VERSION.SDK_INT < 37) {
                    parentFragmentVm.createViewModel().proceed()
                } else {
                    TaskLauncher.launch(
                        parentFragmentVm.m1.coroutineScope,
                        null,
                        null,
                        ConnectionJob(parentFragmentVm, null, 11),
                        3,
                    )
                }
                Unit
            }
            // Returns a log-style line, for example "started for <address>, <description>,
            // filtered by address: true".
            9 -> {
                val device = first as BluetoothDevice
                val scanner = second as BleScanner
                val address = device.address
                val description = BleScanner.describe(device)
                val filtered = scanner.isFilteredByAddress()
                "started for $address, $description, filtered by address: $filtered"
            }
            // Delegates to the adapter's static helper, passing the adapter and the context.
            10 -> {
                GattSensorAdapter.addSensorIfNew(first as GattSensorAdapter, second as Context)
                Unit
            }
            // Starts multi-select in the library with this track as the only selected item.
            11 -> {
                val activity = first as MyLibraryActivity
                val item: ItemContainer = second as TrackItem
                activity.viewModel.enableMultiSelect(listOf(item.uuid))
                Unit
            }
            // Same as the track case, with the geocache point as the single selection.
            12 -> {
                val activity = first as MyLibraryActivity
                val item: ItemContainer = second as GeocachePointItem
                activity.viewModel.enableMultiSelect(listOf(item.uuid))
                Unit
            }
            // Folders are selected by itemUuid rather than uuid.
            13 -> {
                val activity = first as MyLibraryActivity
                val item: FolderItem = second as FolderItem.Folder
                activity.viewModel.enableMultiSelect(listOf(item.itemUuid))
                Unit
            }
            // Opens the add-content dialog for the folder being browsed. Its id and the current
            // depth go in as arguments.
            14 -> {
                val activity = first as MyLibraryActivity
                val state = second as BrowseState
                val folder = state.folder
                val depth = state.depth
                val fragment = AddContentFragment()
                val bundle = Bundle()
                bundle.putLong("folderId", folder.id)
                bundle.putInt("currentDepth", depth)
                fragment.arguments = bundle
                GeocachingUtils.showDialogForClass(fragment, activity)
                Unit
            }
            // Opens the filter panel only when at least one filter is defined. With none, a short
            // toast is shown instead.
            15 -> {
                val activity = first as MyLibraryActivity
                val showFilters = second as MutableObservedValue<Boolean>
                if (activity.viewModel.filters.getAll().isEmpty()) {
                    Toaster.showShort(R.string.filters_no_defined)
                } else {
                    showFilters.value = true
                }
                Unit
            }
            // A null preference is skipped. Otherwise the preference is set to false before the
            // library UI dialog opens.
            16 -> {
                val pref = first as PrefBoolean?
                val activity = second as MyLibraryActivity
                pref?.setValueWithDefaults(false)
                GeocachingUtils.showDialogForClass(SetMyLibraryUiFragment(), activity)
                Unit
            }
            // Returns a new paging source for the user's images in the given sort order. It is
            // built from the view model's data source, page size and authentication state.
            17 -> {
                val viewModel = first as UserProfileViewModel
                val sortType = second as SortType
                UserImagesPagingSource(
                    viewModel.dataSource,
                    viewModel,
                    sortType,
                    viewModel.pageSize,
                    viewModel.authenticated,
                )
            }
            // Runs the chosen attachment action.
            18 -> {
                (first as AttachmentActions).perform(second as AttachmentAction)
                Unit
            }
            // Stops the tracker only when this removal emptied its listener list. Removing a
            // listener that is not present returns false and leaves the tracker running. Both
            // steps happen under the tracker's lock.
            19 -> {
                val subscription = first as TrackerSubscription
                val listener = second as TrackerListener
                val tracker = subscription.tracker
                synchronized(tracker.lock) {
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.stop()
                    }
                }
                Unit
            }
            // Marks the screen as handled in its view model, then hides it by setting the visible
            // flag to false.
            20 -> {
                val fragment = first as ScreenFragment
                val visible = second as MutableObservedValue<Boolean>
                fragment.createViewModel().setHandled(true)
                visible.value = false
                Unit
            }
            // Opens the icon chooser over four icon packs and routes the chosen icon to the holder
            // through the callback.
            21 -> {
                val fragment = first as AddEditFolderFragment
                val holder = second as IconHolder
                val appCompatActivity = fragment.requireActivity()
                val icons = arrayOf(IconSource.CORE_POINTS, IconSource.CORE_TRACKS, IconSource.GARMIN, IconSource.CUSTOM)
                val callback = IconChangeCallback(holder, 27)
                val dialog = ChooseIconDialog()
                dialog.packs = icons
                // The key joins to KEY_I_LAST_ICONS_MY_LIBRARY. It is stored in PrefStore.sec with
                // a default of 0.
                val key = "KEY_I_LAST_ICONS_" + "MY_LIBRARY"
                dialog.selectedIconPref = PrefInteger(key, 0, PrefStore.sec)
                dialog.iconPack = callback
                dialog.defaultItem = null
                GeocachingUtils.showFragment(appCompatActivity, dialog, "DIALOG_TAG_CHOOSE_ICON")
                Unit
            }
            // Fetches the entry whose key is held in the ObjectRef and returns the loader's
            // result. An element that is not a String throws.
            22 -> {
                (first as EntryLoader).fetchEntry((second as b0_2<Any?>).element as String)
            }
            // Opens the URL with the application context, then runs the optional callback. A null
            // callback is skipped.
            23 -> {
                val url = first as String
                val callback = second as (() -> Any?)?
                Browser.openUrl(TheApplication.getApp(), url)
                callback?.invoke()
                Unit
            }
            // Loads products for the request with no detail state.
            24 -> {
                (first as StoreViewModel).loadProducts(second as ProductsRequest, null)
                Unit
            }
            // Requests the next page from a duplicate of the current request, with its offset
            // moved forward by its limit. Example: offset 20 and limit 20 give a request at offset
            // 40. A null request throws.
            25 -> {
                val detailState = first as StoreDetailState
                val viewModel = second as StoreViewModel
                val request = detailState.request!!
                val nextRequest = request.duplicate()
                nextRequest.offset += nextRequest.limit
                viewModel.loadProducts(nextRequest, detailState)
                Unit
            }
            // Passes the chosen order to the picker's change handler.
            26 -> {
                val picker = first as MapItemsPickerSort
                val order = second as SortOrder
                picker.onChange.invoke(order)
                Unit
            }
            // Invokes the callback with the marker's index.
            27 -> {
                (first as (Any?) -> Any?).invoke((second as GeoMarker).index)
                Unit
            }
            // Saves the chosen file path as the offline search file preference, then closes the
            // dialog.
            28 -> {
                val path = first as String
                val dialog: AppDialog = second as GeoNamesSearchFragment
                GeonamesPrefs.offlineSearchFilePref.setValueWithDefaults(path)
                dialog.close()
                Unit
            }
            else -> {
                // Opens the text of the label held in the ObjectRef as a link in the drawer
                // activity.
                val ref = first as b0_2<Any?>
                val activity = second as BaseDrawerActivity
                val b2 = (ref.element as locus.api.objects.extra.LabelTextContainer).text
                // links without a scheme are opened over https
                val embedded = if (!b2.startsWith("http", false) && !b2.contains("://", false)) {
                    "https://" + b2
                } else {
                    b2
                }
                Browser.openUrl(activity, embedded)
                Unit
            }
        }
}
