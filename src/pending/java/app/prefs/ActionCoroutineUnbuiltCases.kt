package app.prefs

import androidx.activity.result.ActivityResultLauncher as ResultLauncher
import app.context.AppPrefs
import android.os.Bundle
import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.sync.observer.BackgroundTaskCoroutine
import com.dradenia.locus.features.getLocation.GetLocationValue
import app.filebrowser2.FileBrowserViewModel
import app.filebrowser2.OnEntriesSelected
import formatting.DatePattern
import formatting.GeoFormatter
import java.util.Locale
import kotlinx.coroutines.launch
import app.getlocation.DirectSource
import app.getlocation.LocationContractItem
import location.LocationSource
import app.getlocation.ResultSource
import location.UiHost
import app.filebrowser.model.FileEntry
import app.filebrowser.model.StorageProvider
import app.camera4.SuspendTaskLambda

// Cases of app.prefs.ActionCoroutine moved out, lines unchanged; kept out of the build. No site of the
// built program builds them: 1 (file browser selection), 2 (built only by coroutine/ModifierDelegateNode,
// which the program does not reach), 4 (out-of-memory event), 6 (location source launch) and the last
// branch (date field text); the built class throws for them.
internal class ActionCoroutineUnbuiltCases(var state: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val caseId: Int) {

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            1 -> {
                val viewModel = state as FileBrowserViewModel
                val list = FileBrowserViewModel.filterEntries(
                    arg1 as StorageProvider,
                    arg2 as ArrayList<*>,
                    arg3 as List<*>
                )
                // first entry is the selected one, duplicates are removed by their id
                val entries = (listOf(arg4 as FileEntry) + list)
                    .distinctBy { it.id }
                    .toTypedArray()
                // distinctBy keeps the first entry for each id, so the selected entry stays at the
                // head even if the filter also returned it.
                viewModel.postEvent(OnEntriesSelected(entries))
            }

            2 -> {
                val coroutineScope = state as CoroutineScope
                // Both jobs run in the same scope. The first is not awaited, and only the second
                // Job is returned.
                coroutineScope.launch(block = BackgroundTaskCoroutine(arg1, arg2, arg3, null, 29))
                return coroutineScope.launch(block = SuspendTaskLambda(arg1, arg4, null, 15))
            }

            4 -> {
                val pointCount = (state as IntState).intValue
                val trackCount = (arg1 as IntState).intValue
                val geoUseShadings = (arg2 as State<Boolean>).value
                val geoUseMapsOverlay = (arg3 as MutableState<Boolean>).value
                val geoMapItemsVisible = (arg4 as MutableState<Boolean>).value
                // These keys are the event's parameter names. The values are read once, when this
                // case runs.
                val bundle = Bundle()
                bundle.putInt("visible_points", pointCount)
                bundle.putInt("visible_tracks", trackCount)
                bundle.putBoolean("shadings", geoUseShadings)
                bundle.putBoolean("overlays", geoUseMapsOverlay)
                bundle.putBoolean("map_items", geoMapItemsVisible)
                AppPrefs.logEvent("lco_out_of_memory", bundle)
            }

            6 -> {
                val isLaunched = arg4 as MutableState<Boolean>
                val currentSource = arg3 as MutableState<LocationSource?>
                val host = state as UiHost
                // A pending result with no selected source is answered with null.
                if (host.tracks.pendingResult != null && currentSource.value == null) {
                    host.onLocationResult(null)
                } else if (!isLaunched.value && currentSource.value != null) {
                    // Set the flag before starting the source, so later runs with the same source
                    // do not start it again. Nothing in this case resets the flag.
                    isLaunched.value = true
                    when (val source = currentSource.value) {
                        is DirectSource -> {
                            // A direct source answers at once. A null location is reported as a
                            // null result, not as a value.
                            val location = source.locationGetter.invoke()
                            host.onLocationResult(
                                if (location != null) GetLocationValue(
                                    source.sourceId,
                                    location
                                ) else null
                            )
                        }

                        is ResultSource -> {
                            source.showForResult.show(
                                host.I0(),
                                arg1 as String,
                                host.tracks.input
                            )
                        }

                        is LocationContractItem -> {
                            // A null launcher means nothing is launched.
                            val launcher = arg2 as ResultLauncher<Any?>?
                            launcher?.launch(host.tracks.input, null)
                        }
                    }
                }
            }

            else -> {
                // A null timestamp leaves the field's current value unchanged.
                val millis = state as Long?
                if (millis != null) {
                    val formatter = arg1 as GeoFormatter
                    val pattern = arg2 as DatePattern
                    val locale = arg3 as Locale
                    val targetState = arg4 as MutableState<TextFieldValue>
                    val formatted = formatter.format(millis, pattern.pattern, locale)
                    // The cursor is placed at the end, e.g. a 10-character text gets range (10,
                    // 10). Empty text gets TextRange.Zero.
                    val textValue = TextFieldValue(
                        formatted,
                        if (formatted.isEmpty()) TextRange.Zero else TextRange(
                            formatted.length,
                            formatted.length
                        )
                    )
                    targetState.value = textValue
                }
            }
        }
        return Unit
    }
}
