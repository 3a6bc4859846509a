package app.filter.ui

// Cases 0, 2, 10, 12, 15, 17, 18, 21, 26 and 27 of DispatchFunction.invoke, kept out of the build with
// their lines unchanged; DispatchFunction throws "case N not written" for them.
// - 0, 2, 10, 12, 17, 18, 21, 26, 27: no file builds them. They read classes that stand in no file
//   (BrowserViewModel, InputErrorHandler, items.*, dbutil.DatabaseRunner, lambdas.LambdaDispatch,
//   concurrency.Session, pool.PoolEntry, layout.Coordinator/SlotEntry/SlotState, nodes.SlotKey) or
//   members that this version's classes lack (DataFilterFragment's appliedFilter/applyFilter).
// - 15: its only builder, app.remote.SceneContentLambda, is another version: its entries are
//   app.geocode.AddressLookupResult and its view model app.ui.compose2.SettingsViewModel, which
//   stand in no file, as do this case's options.OptionItem and screens.OptionsPanel.
// - 1 (wave s55): no file builds it; it clears a track filter's list on another version's filter
//   screen, DataFilterFragment, which no site of this version opens.

import androidx.collection.MutableScatterMap
import androidx.work.impl.WorkDatabase
import browser.BrowserViewModel
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.android.library.dbData.domain.model.filter.FilterBasic
import com.dradenia.android.library.dbData.domain.model.filter.FilterContainer
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack
import com.dradenia.locus.settings.Prefs as AppPrefs
import concurrency.Session
import dbutil.DatabaseRunner
import app.filebrowser.model.FileEntry
import androidx.compose.ui.geometry.Rect as Bounds
import input.InputErrorHandler
import items.ActionItem
import app.ui6.AnnotatedText as LocalizedText
import items.SettingsItem
import items.SubmenuItem
import items.SwitchItem
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import lambdas.LambdaDispatch
import layout.Coordinator
import layout.SlotEntry
import layout.SlotState
import nodes.SlotKey
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import options.OptionItem
import pool.PoolEntry
import androidx.work.impl.utils.WorkProgressUpdater as ProgressUpdater
import screens.OptionsPanel
import androidx.work.Data as WorkData
import androidx.work.Logger as WorkLogger
import androidx.work.WorkInfo.State as WorkState
import androidx.work.impl.model.WorkProgress as ProgressEntry

internal class DispatchFunctionUnresolved(private val kind: Int, private val first: Any?, private val second: Any?, private val third: Any?) : () -> Any? {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(): Any? {
		when (kind) {
			0 -> {
				val fragment = first as DataFilterFragment
				val activeFilterWarning = second as MutableState<Boolean>
				val defaultFilter = third as DataFilter
				val filter = fragment.viewModel.appliedFilter.current() as DataFilter?
				val container: FilterContainer? = filter?.filter
				// An active filter is never replaced silently; the warning is shown instead and
				// the default is applied only when no active filter exists.
				if (container != null && container.isActive()) {
					activeFilterWarning.value = true
				} else {
					fragment.viewModel.applyFilter(defaultFilter)
				}
				return Unit
			}
			1 -> {
				val fragment = first as DataFilterFragment
				val filter = third as DataFilter
				val trackFilter = second as FilterTrack
				// keeps the first three values and clears the list
				fragment.updateTrackFilter(
					filter,
					trackFilter.copy(trackFilter.component1(), trackFilter.component2(), trackFilter.component3(), ArrayList())
				)
				return Unit
			}
			2 -> {
				val basicFilter = second as FilterBasic
				val fragment = first as DataFilterFragment
				val filter = third as DataFilter
				return listOf(
					SwitchItem(
						null, LocalizedText(R.string.filter_name_as_regex, emptyArray<LocalizedText>(), 0L, 252),
						basicFilter.byNameAsRegex, false, FilterItemCallback(fragment, filter, 2), 19
					)
				)
			}
			10 -> {
				return (first as BrowserViewModel).openEntry(second as FileEntry, third as InputErrorHandler)
			}
			12 -> {
				val item = first as SettingsItem
				val onClicked = second as () -> Any?
				val entries = third as ArrayList<*>
				if (item is ActionItem) {
					onClicked()
					item.onClick.invoke()
				} else if (item is SwitchItem) {
					// The switch passes the inverted checked value, and onClicked runs only when
					// the change callback accepts it by returning true.
					if (item.onCheckedChange.invoke(!item.checked) as Boolean) {
						onClicked()
					}
				} else if (item is SubmenuItem) {
					onClicked()
					var match: Any? = null
					for (entry in entries) {
						if ((entry as Pair<*, *>).first == item) {
							match = entry
							break
						}
					}
					((match!! as Pair<*, *>).second as MutableState<Boolean>).value = true
				}
				return Unit
			}
			15 -> {
				val option = first as OptionItem
				val panel = second as OptionsPanel
				val currentId = ((third as State<*>).value as OptionItem).id
				val newId = option.id
				// Choosing the option that is already selected does nothing: no preference write
				// and no refresh.
				if (currentId != newId) {
					BasePref.setValueWithDefaults(AppPrefs.settingsHolder7.value as PrefList, newId.toString(), false, false, 14)
					panel.refreshTrigger.fire()
				}
				return Unit
			}
			17 -> {
				val updater = first as ProgressUpdater
				val id = second as UUID
				val data = third as WorkData
				val tag = WorkLogger.tagWithPrefix("WorkProgressUpdater")
				val workSpecId = id.toString()
				WorkLogger.get()
				val database: WorkDatabase = updater.database
				// The lookup, the state check and the progress write all run in one transaction.
				// endTransaction in finally always closes it; on any error it is closed without
				// being marked successful, and the error is logged and rethrown.
				database.beginTransaction()
				try {
					val workSpec = database.workSpecDao().getWorkSpec(workSpecId)
						?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
					if (workSpec.state == WorkState.RUNNING) {
						val progress = ProgressEntry(workSpecId, data)
						val progressStore = database.workProgressDao()
						DatabaseRunner.runBlocking(progressStore.database, false, true, LambdaDispatch(21, progressStore, progress))
					} else {
						WorkLogger.get()
							.warning(tag, "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state.")
					}
					database.setTransactionSuccessful()
				} catch (e: Throwable) {
					WorkLogger.get().error(tag, "Error updating Worker progress", e)
					throw e
				} finally {
					database.endTransaction()
				}
				// This case returns null rather than Unit.
				return null
			}
			18 -> {
				val pinner = first as CertificatePinner
				val handshake = second as Handshake
				val address = third as Address
				val cleaner = pinner.b!!
				val certificates = handshake.peerCertificates
				return cleaner.clean(certificates, address.url.host)
			}
			21 -> {
				val session = first as Session
				val entry = second as PoolEntry
				val generation = third as Ref.IntRef
				session.check()
				val counter: AtomicInteger = entry.counter
				// Read once before the loop, so a generation change during the retries makes the
				// next attempt a no-op instead of a decrement.
				val expected = generation.element
				var current: Int
				// decrement only while bits 27-30 still hold the expected value
				do {
					current = counter.get()
				} while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == expected) current - 1 else current))
				return Unit
			}
			26 -> {
				val block = first as (Any?, Any?) -> Any?
				val stateRef = second as Ref.ObjectRef<*>
				val key = third as SlotKey
				val state = stateRef.element as SlotState
				var cache = state.entryCache
				// The cache and the entry for this key are created on first use and reused after
				// that.
				if (cache == null) {
					cache = MutableScatterMap()
					state.entryCache = cache
				}
				var cached = cache[key]
				if (cached == null) {
					cached = SlotEntry(state)
					cache[key] = cached
				}
				val entry = cached as SlotEntry
				// Every entry is marked inactive before the block runs.
				entry.active = false
				block(entry, key)
				return Unit
			}
			27 -> {
				val block = first as (Any?) -> Any?
				val coordinator = second as Coordinator
				val boundsChanged = third as Ref.BooleanRef
				var bounds = Bounds.Zero
				val scope = Coordinator.sharedLayerScope
				block(scope)
				// Both the shape and the clip are compared against the values stored on the
				// previous pass, before those values are overwritten.
				val sameShape = coordinator.lastShape == scope.shape
				var clipChanged = false
				if (coordinator.lastClip != scope.clip) {
					clipChanged = true
				}
				val outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
				scope.outline = outline
				val sameBounds = coordinator.lastOutlineBounds == (outline?.getBounds() ?: Bounds.Zero)
				// Set on every pass, even when nothing else changed.
				boundsChanged.element = !sameBounds
				if (!sameShape || clipChanged || !sameBounds) {
					coordinator.lastShape = scope.shape
					coordinator.lastClip = scope.clip
					// A missing outline stores Bounds.ZERO, so a later missing outline still
					// counts as unchanged.
					coordinator.lastOutlineBounds = scope.outline?.getBounds() ?: bounds
					val outlineBounds = scope.outline?.getBounds()
					if (outlineBounds != null) {
						val rounded = outlineBounds.roundToIntRect()
						bounds = Bounds(rounded.left.toFloat(), rounded.top.toFloat(), rounded.right.toFloat(), rounded.bottom.toFloat())
					}
					// Stays Bounds.ZERO when there is no outline; otherwise the outline bounds are
					// rounded to whole numbers first.
					coordinator.layerBounds = bounds
					// lastClip already holds the new clip here. No redraw is requested on the
					// first pass, because parametersApplied only turns true below.
					if (coordinator.parametersApplied && (clipChanged || coordinator.lastClip && !sameShape)) {
						coordinator.layoutNode.requestRedraw()
					}
				}
				coordinator.parametersApplied = true
				return Unit
			}
		}
		throw IllegalStateException("case $kind not written")
	}
}
