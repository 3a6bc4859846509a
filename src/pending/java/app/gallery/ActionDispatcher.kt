/*
 * Turns a fixed integer tag and two untyped arguments into a function object whose invoke runs one
 * UI or navigation action. Branches cover opening files, launching a photo or directory picker,
 * fetching keyed view models, resetting map controls, computing slider progress, forwarding list
 * events, writing preferences, opening the store, and showing a track. The tag and arguments are
 * fixed at construction, so every call to the same instance repeats the same branch with the same
 * objects. Most branches return Unit; branches 4, 7, 8 and 16 return the value they compute.
 */
package app.gallery

import activities.ActivityHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelProvider
import backup.BackupItem
import app.filebrowser.model.FileEntry
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.ui.views.CircleButton
import com.dradenia.locus.features.backup.BackupManagerActivity
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.maps.MapViewFragment
import com.dradenia.locus.maps.gui.custom.ScaleView
import contracts.Directories
import events.TrackUpdatedEvent
import app.filebrowser.FileBrowserIntents
import app.filebrowser.SelectDirectoryParams
import files.FileNames
import helpers.AppHelpers
import hosts.ScreenHost
import input.ItemEvent
import app.locus.intents.IntentApiHelper
import items.ItemHolder
import app.listing.ItemViewListener
import lists.ListState
import location.GetLocationViewModel
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import maps.MapScreenContent
import mapsettings.MapSettings
import org.greenrobot.eventbus.EventBus as MessageBus
import model.ListItem
import options.IntOption
import panels.PanelHandler
import picker.PickedItem
import prefs.PrefValues
import androidx.activity.result.ActivityResultLauncher
import sensors.SensorListener
import sensors.SensorProvider
import sliders.SliderConfig
import sliders.SliderState
import app.picker.StoragePaths
import store.StoreOpener
import trackdisplay.TrackDisplay
import trackpanel.TrackPanelFragment
import trackpanel.TrackPanelViewModel
import trackpoints.PointRef
import tracks.TrackActions
import viewer.FileViewer
import java.io.File

/**
 * Runs one of several actions chosen by type, casting first and second to the types that branch
 * expects. A mismatched argument throws ClassCastException. Any type outside 0..16 falls to the
 * last branch.
 */
// Out of the build with every type: the types that the program builds stand in
// ActionDispatcherBuiltCases.kt under the first-commit name.
class ActionDispatcherUnbuiltCases(
    val type: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    /**
     * Maps a launcher and fragment onto tag 1, with the fragment as first and the launcher as
     * second. This matches the casts in branch 1, so the argument order here must not be swapped.
     */
    constructor(launcher: ActivityResultLauncher<*>, fragment: TrackOverviewFragment) : this(1, fragment, launcher)

    override fun invoke(): Any? {
        return when (type) {
            // requireContext is read before requestClose, so the viewer is opened with the
            // fragment's context while it is still attached.
            0 -> {
                val fragment = first as TrackOverviewFragment
                val item = second as PickedItem
                FileViewer.open(fragment.requireContext(), item.data as File)
                fragment.requestClose()
                Unit
            }

            1 -> {
                val launcher = second as ActivityResultLauncher<Any?>
                val viewModel = (first as TrackOverviewFragment).createViewModel()
                val absolutePath = StoragePaths.getDir(Directories.PHOTOS).absolutePath
                // The base name is the current epoch milliseconds, such as 1700000000000, and
                // createUniqueName builds a jpeg path in the photos directory from it.
                val path = FileNames.createUniqueName(
                    absolutePath,
                    System.currentTimeMillis().toString(),
                    "jpeg",
                )
                // The path is stored on the view model before launch, so it is already set when
                // the launcher's result is delivered.
                viewModel.photoPath = path
                launcher.launch(File(path), null)
                Unit
            }

            2 -> {
                val activity = first as BackupManagerActivity
                val item = second as BackupItem
                activity.getViewModel().selected.value = item
                Unit
            }

            3 -> {
                val launcher = first as ActivityResultLauncher<Any?>
                val state = second as MutableState<*>
                val types = FileBrowserIntents.sourcesDefault
                // A null entry passes a null start path, so the directory picker then opens
                // without a preselected folder.
                val value = state.value as FileEntry?
                launcher.launch(SelectDirectoryParams(types, null, value?.path()), null)
                Unit
            }

            4 -> {
                val context = first as Context
                val view = second as GetLocationPanelView
                // The store owner comes from the context, so panels in the same owner with equal
                // ids share one instance. For example, an id of 7 gives the key "7", and views
                // without an id all share the key "-1".
                val owner = AppHelpers.getViewModelStoreOwner(context, false)
                // one view model per panel, keyed by the view id
                ViewModelProvider.create(owner)[view.id.toString(), GetLocationViewModel::class]
            }

            5 -> {
                PanelHandler.show(first as PanelHandler, second as Context)
                Unit
            }

            6 -> {
                // Hides the map controls (PiP window) and resets zoom. Each control binding is
                // null-checked, so a missing button or scale view is skipped rather than failing.
                val fragment = first as MapViewFragment
                val content = second as MapScreenContent
                // The binding is read again for each control and null-checked each time, so a
                // missing binding only skips the hide step.
                val binding = fragment.getScreen().controlsBinding
                if (binding != null) {
                    val button = binding.e as CircleButton?
                    if (button != null) {
                        IntentApiHelper.hideViewWithCallback(button, null)
                    }
                }
                val scaleBinding = fragment.getScreen().controlsBinding
                if (scaleBinding != null) {
                    val scaleView = scaleBinding.f as ScaleView?
                    if (scaleView != null) {
                        IntentApiHelper.hideViewWithCallback(scaleView, null)
                    }
                }
                // Centering and the zoom update run even when both controls were skipped. The zoom
                // is taken from the current MapSettings value.
                content.centerState.startCentering()
                content.zoomState.update(MapSettings.getInstance().zoom.value)
                Unit
            }

            7 -> {
                @Suppress("UNCHECKED_CAST")
                SliderState(first as SliderConfig, second as (Float) -> Unit)
            }

            8 -> {
                val sliderState = first as SliderState
                // Maps an offset between start and 0 onto 0..1. For example, with start -100 and
                // current -25: (-25 + 100) / 100 = 0.75. A current of -150 gives -0.5, which is
                // clamped to 0.
                val start = (second as FloatState).floatValue
                ((sliderState.offset.current() - start) / (0.0f - start)).coerceIn(0.0f, 1.0f)
            }

            9 -> {
                val holder = first as ItemHolder
                val event = second as ItemEvent
                (holder.listener as ItemViewListener).onItem(event)
                Unit
            }

            10 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = first as (Float) -> Unit
                @Suppress("UNCHECKED_CAST")
                (second as MutableState<Any?>).value = null
                callback(0.0f)
                Unit
            }

            11 -> {
                val provider = first as SensorProvider
                val listener = second as SensorListener
                provider.sensorManager.unregisterListener(listener)
                Unit
            }

            12 -> {
                val listState = first as ListState
                val item = second as ListItem
                // With no click handler set, a click is silently ignored.
                listState.onItemClick?.invoke(item)
                Unit
            }

            13 -> {
                PrefValues.setValue(first as PrefInteger, (second as IntOption).value)
                Unit
            }

            14 -> {
                // StoreOpener is used through ActivityHolder only to get the activity that starts
                // the store screen.
                val holder: ActivityHolder = first as StoreOpener
                @Suppress("UNCHECKED_CAST")
                val onOpened = second as () -> Any?
                val activity: Activity = holder.activity
                // store opened with a label filter and no selected item
                val labelIds = intArrayOf(20)
                // The intent explicitly targets StoreActivity, using the holder's activity as the
                // context.
                val intent = Intent(activity, StoreActivity::class.java)
                if (-1L >= 0L) {
                    intent.putExtra("item_id", -1L)
                }
                if (labelIds.isNotEmpty()) {
                    intent.putExtra("label_ids", labelIds)
                }
                activity.startActivity(intent)
                // startActivity returns before the store screen appears, so onOpened runs right
                // after the request, not after the screen opens.
                onOpened()
                Unit
            }

            15 -> {
                TrackActions.open(first as ScreenHost, second as Track)
                Unit
            }

            16 -> {
                val content = first as MapScreenContent
                val track = second as Track
                // Returns whatever the track layer's resolve produces for this track, unlike the
                // branches above it.
                content.getTrackLayer().resolve(track)
            }

            else -> {
                val fragment = first as TrackPanelFragment
                val track = second as Track
                var location: Location? = null
                // The selection is read from the panel's view model, and a null selection leaves
                // location null.
                val value = (fragment.viewModel.value as TrackPanelViewModel).selection.value as PointRef?
                if (value != null) {
                    location = track.A(value.index)
                }
                // Without a location the track is shown with true. Otherwise it is shown with
                // false and the map center moves to the location.
                if (location == null) {
                    TrackDisplay.show(track, true)
                } else {
                    TrackDisplay.show(track, false)
                    MapSettings.getInstance().center.moveTo(location)
                }
                // The event is posted on the default bus after either path, so subscribers hear of
                // the change whether or not the map moved.
                MessageBus.getDefault().post(TrackUpdatedEvent())
                Unit
            }
        }
    }
}
