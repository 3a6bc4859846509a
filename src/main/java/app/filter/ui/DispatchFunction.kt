/*
 * Holds one callable object that can run any of many small actions, chosen by an integer tag and
 * given up to three untyped arguments. A constructor stores the tag and the three values, and each
 * later call to invoke casts those values to the types its branch expects and runs the action. The
 * actions include clearing or deleting files, flipping Compose state, pushing and pulling sync
 * data, building dialogs and emails, and adding or removing fragments. A tag that has no branch of
 * its own falls through to the fragment display path, and a mismatched argument type fails with a
 * ClassCastException at the cast.
 */
package app.filter.ui

import app.actions7.ActionRegistry2
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.AbstractComposeView
import app.coroutine.AppUtils
import version.AppVersion
import background.BackgroundScope
import app.activity2.BaseActivity
import app.dialog.DialogBuilder
import bundles.BundleUtils
import app.settings.AppSettings as FeatureCatalog
import app.chart.track.TrackChartFragment
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack
import com.dradenia.android.library.dbData.sync.data.network.model.results.ResponseResult
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import com.dradenia.locusworld.server.api.v2.sync.dto.PulledItems
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PushDeletedRequest
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PushRequest
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import androidx.compose.ui.unit.roundToIntRect
import app.context.AppContextHolder as AppContext
import app.context.IntentHelper
import app.context.ResourceUtils
import app.crashreport2.CrashReportScreen
import app.crashreport2.SuccessResult
import org.greenrobot.eventbus.EventBus
import app.sync4.SyncException as SyncResponseException
import app.store.items.AbstractPurchaseItem as Feature
import app.files2.FileUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import android.view.View.OnAttachStateChangeListener
import app.graphics.IconBuilder
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import logs.StoreLogsTask
import weltatra.android.locus.R
import dialogs.DialogHelper
import app.ads.executeEx
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.customview.poolingcontainer.removePoolingContainerListener
import androidx.customview.poolingcontainer.PoolingContainerListener as PoolReleaseListener
import app.dispatch3.AbstractPreference
import app.chart.SelectedLocation
import app.actions5.ActionSource
import app.compose.ActionRunnable as ActivityTask
import app.flow3.GeonamesPrefs
import app.storeupdate.CheckForUpdatesFragment
import support.SupportChannel
import app.sync3.SyncRunner
import app.coroutines2.CoroutineTaskRunner
import toggles.PanelToggleEvent
import app.track4.TrackUtils2
import app.sync.services.VeloHeroSettings
import o.MaterialDialog

/**
 * Runs one of several small callbacks; [kind] selects which one and the three fields hold its arguments.
 */
class DispatchFunction : () -> Any? {

	/**
	 * Any value without its own branch, negative numbers included, runs the fragment display
	 * branch, which expects an activity, a tag string and a fragment in that order.
	 */
	@JvmField
	val kind: Int

	/**
	 * Each branch casts first, second and third to its own types, so whoever builds the object
	 * must match the order that the chosen branch reads.
	 */
	@JvmField
	val first: Any?

	@JvmField
	val second: Any?

	@JvmField
	val third: Any?

	constructor(kind: Int, first: Any?, second: Any?, third: Any?) {
		// All three constructors assign the same four fields and differ only in parameter order,
		// so a caller can pass the arguments in whichever order fits its call site.
		this.kind = kind
		this.first = first
		this.second = second
		this.third = third
	}

	// The flag only tells this overload apart; it takes the last two arguments in swapped order.
	constructor(kind: Int, first: Any?, third: Any?, second: Any?, flag: Boolean) {
		this.kind = kind
		this.first = first
		this.third = third
		this.second = second
	}

	// The marker only tells this overload apart.
	constructor(second: Any?, first: Any?, third: Any?, kind: Int, marker: Byte) {
		this.kind = kind
		this.second = second
		this.first = first
		this.third = third
	}

	@Suppress("UNCHECKED_CAST") @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
	override fun invoke(): Any? {
		when (kind) {
			0 -> {
				throw IllegalStateException("case 0 not written")
			}
			1 -> {
				throw IllegalStateException("case 1 not written")
			}
			2 -> {
				throw IllegalStateException("case 2 not written")
			}
			3 -> {
				// If the file being deleted is the one the offline search preference currently
				// names, the preference is overwritten before the deletion so it does not keep
				// pointing at a removed file.
				val path = first as String
				val currentPath = second as String
				val file = third as File
				if (path == currentPath) {
					AbstractPreference.setValueWithDefaults(GeonamesPrefs.offlineSearchFilePref, "", false, false, 14)
				}
				FileUtils.deleteQuietly3(file, true)
				return Unit
			}
			4 -> {
				val onEnabled = first as () -> Any?
				val onDisabled = third as () -> Any?
				val enabled = second as MutableState<Boolean>
				// The callback is chosen from the value before the flip: a true value runs
				// onEnabled, the panel event is posted, and only then does the state become false.
				if (enabled.value) {
					onEnabled()
				} else {
					onDisabled()
				}
				EventBus.getDefault().post(PanelToggleEvent())
				enabled.value = !enabled.value
				return Unit
			}
			5 -> {
				val manager = first as SyncRunner
				val uuid = second as UUID
				val items = third as ArrayList<Nothing>
				// The push runs synchronously through executeEx, and a response that is not OK
				// becomes a SyncResponseException, so the caller sees the failure as an exception
				// rather than a return value.
				val result = executeEx(manager.syncApi.pushChanges(uuid, PushRequest(items)))
				if (!result.response.isOk) {
					throw SyncResponseException(result.response)
				}
				return Unit
			}
			6 -> {
				val manager = first as SyncRunner
				val entityType = second as EntityType
				val result = third as ResponseResult<*>
				val handler = manager.getChangeRepository().getProvider(entityType)
				val entity = result.entity
				// The double-bang assertion throws when the result carries no entity, and the
				// run's start time goes with the pulled items so the provider can record when they
				// were applied.
				handler.applyPulled(entity!! as PulledItems, manager.syncStartTime)
				return Unit
			}
			7 -> {
				val manager = first as SyncRunner
				val uuid = second as UUID
				val deletedIds = third as List<Nothing>
				val result = executeEx(manager.syncApi.pushDeletedItems(uuid, PushDeletedRequest(deletedIds)))
				if (!result.response.isOk) {
					throw SyncResponseException(result.response)
				}
				return Unit
			}
			8 -> {
				val manager = first as SyncRunner
				val entityType = second as EntityType
				val uuid = third as UUID
				// Unlike the other sync branches, this one returns the provider's result for a
				// one-item list holding only this UUID.
				return manager.getChangeRepository().getProvider(entityType).pushItems(listOf(uuid))
			}
			9 -> {
				val parser = first as (String) -> Any?
				val enabled = second as State<Boolean>
				val input = third as State<String>
				var parsed: Any? = null
				// When the state is disabled, or when parsing throws or returns something other
				// than a DoubleArray, the result stays null and the exception is only logged as a
				// warning.
				if (enabled.value) {
					try {
						parsed = parser(input.value) as DoubleArray
					} catch (e: Exception) {
						val category = LogCategory.DEFAULT
						if (category.minLevel.priority <= 5) {
							(Logger.instance ?: LoggerDefault)
								.warn(Logger.tag(category, null), "SingleValuePanel parse '${input.value}'", e)
						}
					}
				}
				return parsed
			}
			10 -> {
				throw IllegalStateException("case 10 not written")
			}
			11 -> {
				val scope = first as CoroutineScope
				val callback = second as (Any?, Any?) -> Any?
				val state = third as BottomSheetScaffoldState
				// The task is only launched in the given scope, so this returns before the
				// callback or the sheet state has been touched.
				scope.launch(block = CoroutineTaskRunner(callback, state, null, 25))
				return Unit
			}
			12 -> {
				throw IllegalStateException("case 12 not written")
			}
			13 -> {
				val showConfirmation = second as MutableState<Boolean>
				val onConfirmed = first as (Any?) -> Any?
				val value = third
				// The confirmation flag is cleared before the callback runs, so the dialog is
				// already hidden whatever the callback goes on to do.
				showConfirmation.value = false
				onConfirmed(value)
				return Unit
			}
			14 -> {
				val preference = first as AbstractPreference
				val activity = second as FragmentActivity
				val onAvailable = third as (Any?) -> Any?
				val feature = preference.prefState
				val key = preference.key
				// When the feature is available, the callback gets the preference's current value;
				// when it is not, the unlock screen opens with the preference key and the callback
				// does not run.
				if (feature.isAvailable()) {
					onAvailable(preference.get())
				} else {
					feature.showUnlock(activity, key)
				}
				return Unit
			}
			15 -> {
				throw IllegalStateException("case 15 not written")
			}
			16 -> {
				val activity = first as BaseActivity
				val name = second as String
				val upload = third as VeloHeroSettings
				// Builds a non-cancelable export dialog whose positive button runs a callback
				// holding the name, the upload settings and the activity, with an info icon and a
				// hint about editing the uploaded track as its content view.
				val builder = DialogBuilder(activity, true)
				builder.setTitle(R.string.export, null)
				builder.setMessage(R.string.process_successful)
				builder.setPositiveButton(R.string.edit, app.callbacks.OpcodeCallback(name, upload, activity))
				builder.setNegativeCancel()
				val iconBuilder = IconBuilder()
				iconBuilder.iconRes = -1
				val icon: Int? = R.drawable.ic_info_outline
				iconBuilder.iconRes = icon ?: R.drawable.var_empty
				val drawable: Drawable = iconBuilder.buildDrawable()
				val title = ResourceUtils.getString(R.string.tip)
				val message = ResourceUtils.getString(R.string.you_may_edit_uploaded_track)
				builder.contentView = MaterialDialog.createContentView(activity, drawable, title, message)
				builder.cancelable = false
				DialogBuilder.show(builder)
				return Unit
			}
			17 -> {
				throw IllegalStateException("case 17 not written")
			}
			18 -> {
				throw IllegalStateException("case 18 not written")
			}
			19 -> {
				val activity = first as BaseActivity
				val source = second as ActionSource
				val folder = third as Folder
				val bundle = Bundle()
				// The folder id goes into the bundle under "startFolderId" so that the action it
				// starts knows which folder to open.
				bundle.putLong("startFolderId", folder.id)
				ActionRegistry2.executeActionWithDefaults(10025L, activity, null, source, bundle, 4)
				return Unit
			}
			20 -> {
				val allItems = first as State<*>
				val selectedItems = second as State<*>
				val fragment = third as CheckForUpdatesFragment
				val values = allItems.value as Iterable<*>
				// Any item that is not yet selected makes every item selected; only when all are
				// selected does everything become unselected. For example, all=[a,b] and
				// selected=[a] selects both, while selected=[a,b] clears both. An empty list skips
				// this loop and its deselect loop touches nothing.
				if (values !is Collection<*> || !values.isEmpty()) {
					for (value in values) {
						val item = value as StoreDataItem
						// select all as soon as one item is not selected yet
						if (!(selectedItems.value as List<*>).contains(item)) {
							for (entry in allItems.value as Iterable<StoreDataItem>) {
								fragment.viewModel.toggleItem(entry, true)
							}
							return Unit
						}
					}
				}
				for (entry in allItems.value as Iterable<StoreDataItem>) {
					fragment.viewModel.toggleItem(entry, false)
				}
				return Unit
			}
			21 -> {
				throw IllegalStateException("case 21 not written")
			}
			22 -> {
				val onPointSelected = first as (Float, Boolean) -> Any?
				val value = second as Float
				// The second argument is true only when the tapped value is not already in the
				// list passed as third.
				onPointSelected(value, !(third as List<*>).contains(value))
				return Unit
			}
			23 -> {
				val showConfirmation = second as MutableState<Boolean>
				val values = first as ArrayList<*>
				val fragment = third as LogsManagerFragment
				// The dialog is hidden, and the log storing task is launched on the shared
				// background scope with the Default dispatcher, so the code below runs without
				// waiting for it.
				showConfirmation.value = false
				val task = StoreLogsTask(values, fragment, null, 22)
				BackgroundScope.launchTask(BackgroundScope.shared, kotlinx.coroutines.Dispatchers.Default, task)
				// The double-bang assertion throws when no activity is current, after the
				// background task has already been started.
				val activity = AppContext.currentActivity!!
				val bundle = Bundle()
				bundle.putBoolean("execute", true)
				// The feature is started on the current activity and not on the fragment's, with a
				// bundle that sets "execute" to true.
				Feature.runIfAvailable(FeatureCatalog.logsFeature, "geocaching_do_log_generic", ActivityTask(activity, bundle, 3, 7))
				return Unit
			}
			24 -> {
				val screen = first as CrashReportScreen
				val report = second as SuccessResult
				val onSent = third as () -> Any?
				val activity = screen.requireActivity()
				val referenceId = report.reportId
				val appName = AppUtils.getAppName()
				val versionName = AppUtils.getVersionName()
				// Gives a subject such as "AppName crash report 42 — 1.0" for reference id 42 and
				// version 1.0.
				val subject = StringBuilder(appName).append(" crash report ").append(referenceId).append(" \u2014 ")
					.append(versionName).toString()
				AppContext.context
				val recipient = SupportChannel.CRASH_REPORTS.getAddress()
				val userNote = screen.viewModel.userNote.value as String?
				val builder = StringBuilder("Crash report uploaded from ")
				builder.append(AppUtils.getAppName())
				builder.append(".\n\nReference ID: ")
				builder.append(referenceId)
				builder.append("\n\nApp: ")
				builder.append(AppUtils.getVersionName())
				builder.append(" (build ")
				builder.append(AppVersion.getVersionCode())
				builder.append(")\nPackage: ")
				builder.append(AppContext.context.packageName)
				builder.append("\nAndroid: ")
				builder.append(Build.VERSION.SDK_INT)
				builder.append(" (")
				builder.append(Build.VERSION.RELEASE)
				builder.append(")\nDevice: ")
				builder.append(Build.BRAND)
				builder.append(" / ")
				builder.append(Build.MODEL)
				builder.append("\n")
				// The user's note is added only when it is not null and not blank, so an empty
				// text field adds nothing to the body.
				if (userNote != null && !userNote.isBlank()) {
					builder.append("\nNote from user:\n").append(userNote).append("\n")
				}
				// The closing separator is appended just before the body is handed to the email
				// intent, and onSent runs right after the intent call.
				IntentHelper.sendEmailIntent(activity, subject, recipient, builder.append("\n----\n\n").toString(), null)
				onSent()
				return Unit
			}
			25 -> {
				val activity = first as BaseActivity
				val track = second as Track
				val selection = third as SelectedLocation?
				var location: Location? = null
				// The selected chart index is turned into a track point only when a selection
				// exists, and the location goes into the bundle only when it is not null, so the
				// chart can open with or without a marked point.
				if (selection != null) {
					location = track.getPoint(selection.index)
				}
				val chartFragment = TrackChartFragment()
				val bundle = Bundle()
				TrackUtils2.saveTrackToBundle(bundle, track)
				if (location != null) {
					BundleUtils.putLocation(bundle, "loc_on_chart", location)
				}
				chartFragment.setArguments(bundle)
				DialogHelper.showFragment(chartFragment, activity)
				return Unit
			}
			26 -> {
				throw IllegalStateException("case 26 not written")
			}
			27 -> {
				throw IllegalStateException("case 27 not written")
			}
			28 -> {
				val view = first as AbstractComposeView
				val attachListener = second as OnAttachStateChangeListener
				val releaseListener = third as PoolReleaseListener
				// Both listeners are removed from the same view, so after this neither the attach
				// events nor the pooling container release reach them.
				view.removeOnAttachStateChangeListener(attachListener)
				view.removePoolingContainerListener(releaseListener)
				return Unit
			}
			else -> {
				val activity = first as FragmentActivity
				val tag = second as String
				val fragment = third as androidx.fragment.app.Fragment
				val fallbackLogger: ILogger = LoggerDefault
				try {
					val category = LogCategory.DEFAULT
					if (category.minLevel.priority <= 3) {
						(Logger.instance ?: fallbackLogger).debug(Logger.tag(category, null), "showDialog($fragment, $tag)", null)
					}
					// A finishing activity only gets a debug log, and nothing is added to it.
					if (activity.isFinishing) {
						if (category.minLevel.priority <= 3) {
							(Logger.instance ?: fallbackLogger).debug(
								Logger.tag(category, null),
								"showDialog($fragment, $tag), attempt to display dialog, but activity is finishing", null
							)
						}
					} else {
						// The old fragment under the same tag is removed before the new one is
						// added, so the tag maps to one fragment.
						removeByTag(activity, tag)
						val registry = activity.supportFragmentManager
						val transaction: FragmentTransaction = registry.beginTransaction()
						// Fragments that are not DialogFragment go into the content container;
						// DialogFragment instances use container id 0.
						transaction.add(if (fragment !is DialogFragment) android.R.id.content else 0, fragment, tag)
						// Committing with state loss allowed means the add is not refused when the
						// activity has already saved its state.
						transaction.commitAllowingStateLoss()
					}
				} catch (e: Exception) {
					val category = LogCategory.DEFAULT
					if (category.minLevel.priority <= 6) {
						(Logger.instance ?: fallbackLogger).error(Logger.tag(category, null), "showDialog($fragment, $tag)", e)
					}
					// retry on the current activity when the requested one failed
					val currentActivity = AppContext.currentActivity
					// The retry happens only for DialogFragment, and only when the current activity
					// exists and is a different one, so it cannot loop back to the activity that
					// failed.
					if (currentActivity != null && currentActivity !== activity && fragment is DialogFragment) {
						DialogHelper.showDialog(currentActivity, fragment, tag)
					}
				}
				return Unit
			}
		}
	}

	/**
	 * Removes the fragment shown under [tag] in [activity], if any, at once, so a fragment added
	 * under the same tag right after does not stack on top of it.
	 */
	private fun removeByTag(activity: FragmentActivity, tag: String) {
		val manager = activity.supportFragmentManager
		val old = manager.findFragmentByTag(tag) ?: return
		// commitNow runs the removal synchronously, so it is complete before the caller begins its
		// own add transaction.
		manager.beginTransaction().remove(old).commitNowAllowingStateLoss()
	}
}
