package app.camera4

// Cases of SuspendAction from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build.

import androidx.lifecycle.viewModelScope
import browser.BrowserEntrySelector
import browser.ItemsLoadedEvent
import browser.ResetEvent
import closing.CloseAction
import app.context.AppContextHolder as AppContext
import events.Event
import events.ResultEvent
import export.ExportFragment
import export.ShareFileEvent
import export.ShareFilesEvent
import filter.FilterUtils
import folderedit.FolderEditFragment
import app.folder.AddEditFolderFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import bravalio.ListAction
import movement.TrackRecMovement
import navigation.ActivityUtils
import network.ResponseHolder
import prefs.PreferencesViewModel
import results.ScreenResult
import sensor.SensorQuality
import settings.DpPreference
import app.importer.FileImporter
import tasks.BackgroundTask
import app.actions3.TrackRecPrefs
import tvs.TvsQuality
import ui.Response
import app.ui4.ElmeVioEvent as UiEvent
import batch.RoutedValue
import java.util.Objects

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseIndex: Int, firstArg: Any?, secondArg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val resolver = firstArg as ValueResolver
                return resolver.resolve(secondArg as String)
            }
            1 -> {
                val sensorQuality = firstArg as SensorQuality
                val tvsQuality = secondArg as TvsQuality
                // The primary entry is returned only when its source id matches the sensor quality
                // id.
                if (FilterUtils.matches(tvsQuality.getPrimary().source.id, sensorQuality.id())) return tvsQuality.getPrimary()
                return null
            }
            3 -> {
                val str = firstArg as String
                // Blank or empty strings start no background task.
                if (!str.isBlank()) {
                    val preferences = secondArg as PreferencesViewModel
                    // The task runs on Dispatchers.IO in viewModelScope, so clearing the view
                    // model cancels it.
                    preferences.viewModelScope.launch(Dispatchers.IO, block = BackgroundTask(preferences, str, null, 23))
                }
                return Unit
            }
            5 -> {
                val dpPreference = firstArg as DpPreference
                val value = dpPreference.getValue()
                val movement = secondArg as TrackRecMovement
                // The value is written only when it differs, so an unchanged movement causes no
                // preference write.
                if (value != TrackRecPrefs.movementValue(movement)) {
                    dpPreference.setValue(TrackRecPrefs.movementValue(movement), true, true)
                }
                return Unit
            }
            6 -> {
                val routeData = firstArg
                val routedValue = secondArg as RoutedValue
                val arrayDeque = routedValue.buffer
                // The argument is appended before the channel is drained, so it stays ahead of
                // items that were already queued. tryReceive never suspends, and the loop stops at
                // the first failure, whether the channel is empty or closed. onChange receives the
                // buffer instance itself.
                arrayDeque.addLast(routeData)
                // drain everything else that is already waiting in the channel
                val channel = routedValue.channel
                var next = channel.tryReceive()
                while (next.isSuccess) {
                    arrayDeque.addLast(next.getOrThrow())
                    next = channel.tryReceive()
                }
                Objects.toString(arrayDeque)
                routedValue.onChange.invoke(arrayDeque)
                return Unit
            }
            9 -> {
                val browserEntrySelector = secondArg as BrowserEntrySelector
                val event = firstArg as UiEvent
                if (event is ItemsLoadedEvent) {
                    browserEntrySelector.showItems(event.items)
                } else if (event is ResetEvent) {
                    browserEntrySelector.updateList(ListAction(26), true)
                }
                return Unit
            }
            10 -> {
                val holder = firstArg as ResponseHolder
                val response = secondArg as Response
                holder.state.value = response
                return Unit
            }
            21 -> {
                val event = firstArg as UiEvent
                val addEditFolderFragment = secondArg as AddEditFolderFragment
                addEditFolderFragment.handleEvent(event)
                return Unit
            }
            22 -> {
                val exportFragment = secondArg as ExportFragment
                val event = firstArg as UiEvent
                // Only the two share events are handled. After sharing, the screen finishes
                // without delay, and other events leave it open.
                if (event is ShareFileEvent) {
                    o.ClipboardHelper2.shareFile(AppContext.context, event.file)
                    ActivityUtils.finish(exportFragment.activity, 0L)
                } else if (event is ShareFilesEvent) {
                    val paths = event.files.map { it.absolutePath }
                    FileImporter.shareFiles(AppContext.context, "", paths.toTypedArray())
                    ActivityUtils.finish(exportFragment.activity, 0L)
                }
                return Unit
            }
            23 -> {
                // A close request made while saving is dropped, not deferred.
                if (!(firstArg as FolderEditFragment).getViewModel().isSaving()) {
                    CloseAction.run(secondArg as CloseAction)
                }
                return Unit
            }
            27 -> {
                val event = firstArg as Event
                // The pending result is cleared before the outcome is delivered. A null result
                // element dismisses the event instead of sending a result.
                event.pendingResult = null
                val screenResult = (secondArg as Ref.ObjectRef<*>).element as ScreenResult?
                if (screenResult != null) {
                    event.send(ResultEvent(screenResult))
                } else {
                    event.dismiss()
                }
                return Unit
            }
        }
        return Unit
}
