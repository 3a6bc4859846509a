/*
 * Runs one click action chosen by the `kind` fixed at construction. Each branch casts `target` and
 * `argument` to the types it expects and then acts on that screen's fragment, dialog or activity.
 * A `kind` paired with objects of the wrong types throws ClassCastException on the first click,
 * not when the handler is built. Any `kind` without its own branch, negatives included, falls to
 * the final branch, which treats `target` as a toast. Store item lists go through
 * `StoreItemsHandler` at the end of the file, which passes only the store data elements to the
 * store view model.
 */
package app.actions

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import altitude.LocationTracker
import app.action.ActionDispatcher
import app.activity2.RadioChoiceGroup
import app.bookmark.quick.QuickBookmarkDialog
import app.lorlevik.OfflineRouter
import app.lorlevik.RouteProfileSettings
import app.lorlevik.segments.UpdatesDialogFragment
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.ResourceUtils
import bradanix.CoordinateGridItem
import app.dashboard.edit.BasicItemEditDialog
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.directory.DirectoryUtils
import app.dispatch2.FileMap
import app.dispatch7.ExternalMapsFragment
import app.dispatch9.hasActiveFileInFolder
import app.filemanager2.FileManagerCallback
import app.filemanager2.PageMoveRootFragment
import app.util.AppUtils
import org.locationtech.jts.geom.Geometry
import app.geocaching2.GeocachingUtils
import app.getstring.GetStringFragment
import app.web.ManualPage as ManualTarget
import app.holder4.TaggedHolder
import app.icons.ResultListener
import app.icons.SourceIcon
import app.icons.IconPackType
import app.listing.ListItemParams
import app.camera4.CameraUtils
import app.locus.rootdir.DirSelectionViewHolder
import app.locus.rootdir.DirTarget
import app.locus.rootdir.RootDir
import app.locus.rootdir.DialogLaunchAction as RootDirAction
import app.locus.util2.LocusUtils
import app.manual.ManualLinks
import kotlin.Pair
import app.maputil.MapUtils
import app.net2.HtmlUtils
import app.point.SelectionItemFragment
import app.popup.PopupMenuHelper
import app.quickadd.DateFormatHint
import app.quickadd.ImageButtonBinder
import app.quickadd.PointDraft
import app.quickadd.QuickAddPointFragment
import app.quickadd.QuickAddPointFragment.EditPointFragment
import app.recommend.RecommendItem
import tasks.StartServiceTask as ServiceStartTask
import app.sound.SoundPlayer
import app.store.ui.StoreDetailState
import app.store.ui2.StoreFragment
import app.store.ui2.StoreItemDetailFragment
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.track5.RecordingController
import app.ui.helpers.offerHgtFiles
import app.ui4.ThreadUtils
import app.util10.AppHelpers
import geometry.GeometryUtils
import geometry.LocationUtils
import strings.StringConcat
import kotlin.jvm.internal.Ref
import java.util.regex.Pattern
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.brouterwrapper.service.model.TileMissing
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition
import com.dradenia.locus.basic.features.recommendApp.RecommendAppActivity
import com.dradenia.locus.features.fileManager.FileManagerActivity
import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn
import com.dradenia.locus.settings.dialogs.PrefOrientationLock
import locus.api.objects.extra.Location
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.GeoData
import weltatra.android.locus.R
import androidx.lifecycle.ViewModelProvider
import app.purchase.ui.IabViewModel

class ViewClickHandler(
        val kind: Int,
        val target: Any?,
		val argument: Any?
) : View.OnClickListener {

	override fun onClick(view: View) {
		when (kind) {

			0 -> {
				val listener = target as LocalMapDetailFragment
				val fileMap = argument as FileMap
				listener.attached = false
				// The first child's scroll offset is read before the views change, so the new page
				// can open at the same vertical position.
				val offsetY = listener.container.getChildAt(0).scrollY

				if (listener.container.childCount > 1) {
					// Only one detail page is kept: the previous second child is removed before
					// the new one goes in at the end.
					listener.container.removeViewAt(1)
				}
				val fileMapView = listener.buildDetailView(fileMap, null)
				// -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height layout values.
				listener.container.addView(fileMapView, -1, -2)
				listener.showPage(1, offsetY)
			}

			1 -> {
				val listener = target as QuickAddPointFragment
				val draft = argument as PointDraft

				// check if track recording or selected folder exists, so add can be performed
				val folderId = draft.folderId
				// A folder id of -1000 sends the point to the track being recorded, so that path
				// needs both an active recording and a live service instance.
				if (folderId == -1000L) {
					if (!RecordingController.isRecording || TrackRecordingService.instance == null) {
						val text = ResourceUtils.getString(R.string.track_record_is_not_active)
						val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
						toast.text = text
						toast.show(0L)
						return
					}
				} else {
					if (AppUtils.repo.getFolder(folderId) == null) {
						val text = ResourceUtils.getString(R.string.folder_no_longer_exists)
						val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
						toast.text = text
						toast.show(0L)
						return
					}
				}

				// prepare base location
				val cl: Location
				if (draft.folderId == -1000L) {
					val act = listener.listener!!
					// On the recording path, the base location is the last known device fix, and
					// its bytes are sent to the recording service.
					cl = LocationTracker.getLastLocation(true)

					// let the recording service add current location
					val intent = Intent(act, TrackRecordingService::class.java)
					intent.putExtra("EXTRA_ADD_CURRENT_LOCATION", true)
					intent.putExtra("EXTRA_LOCATION", cl.asBytes)
					val notRecording = !RecordingController.isRecording
					val tag = Pair("TrackRecordingService", "addWaypointBefore")
					// The service start is posted 250 ms later, so this click returns first. The
					// flag passed with it is true when no recording is running.
					ThreadUtils.postDelayed(250L, ServiceStartTask(act, intent, notRecording, false, tag, 1))
				} else {
					cl = LocusUtils.getMapContent().cameraState.getLocation()

					// test if location is very close to current location, if yes, copy values
					// from current location
					if (LocationUtils.distance(cl, LocationTracker.lastLocation) < 1.0) {
						val loc = LocationTracker.lastLocation
						cl.A(loc.E0)
						cl.y(loc.Z)
					}
				}

				// store draft and location values
				listener.draft = draft
				// Draft and location are stored on the fragment before either branch below, so
				// they are set whether the point is saved now or after the text dialog.
				listener.location = cl

				// check if draft needs some text input from user
				if (draft.name.contains("{text}")) {
					val activity = listener.getActivity()
					val params = GetStringRequestParams()
					params.text = ResourceUtils.getString(R.string.text_field)
					params.title = ResourceUtils.getString(R.string.define_text_before_save)
					val dialog = GetStringFragment()
					val bundle = Bundle()
					bundle.putString("request_key", "getStringDialogResult")
					LocusUtils.putToBundle(bundle, "params", params)
					dialog.setArguments(bundle)
					GeocachingUtils.showDialogForClass(dialog, activity)
				} else {
					// insert point with no text input
					listener.insertNewPoint("")
				}
			}

			2 -> {
				val listener = target as EditPointFragment
				val editName = argument as EditText

				// set special tags
				val tags = ArrayList<ListItemParams>()
				// Builds the four placeholder entries with ids 0 to 3 in display order: "{c}",
				// "{c1}", "{t}" and "{text}".
				val tagCount = ListItemParams(0L)
				tagCount.title = "{c}"
				tagCount.subtitle = ResourceUtils.getString(R.string.insert_count_of_points_plus_one)
				val tagIncreasing = CameraUtils.addAndCreate(tags, tagCount, 1L)
				tagIncreasing.title = "{c1}"
				tagIncreasing.subtitle = ResourceUtils.getString(R.string.insert_number_increasing)
				val tagTime = CameraUtils.addAndCreate(tags, tagIncreasing, 2L)
				tagTime.title = "{t}"
				tagTime.subtitle = StringConcat.concat(
					ResourceUtils.getString(R.string.date),
					" & ",
					ResourceUtils.getString(R.string.current_time)
				)
				val tagText = CameraUtils.addAndCreate(tags, tagTime, 3L)
				tagText.title = "{text}"
				tagText.subtitle = ResourceUtils.getString(R.string.allow_insert_text_before_save)
				tags.add(tagText)

				// show dialog itself
				val p = DialogBuilder(listener.getActivity(), true)
				p.setTitle(R.string.special_tags, R.drawable.ic_add)
				// The chosen entry is handed, with the name field, to `DateFormatHint`.
				AppDialog.showListDialog(p, tags, DateFormatHint(editName, 0))
			}

			3 -> {
				val listener = target as EditPointFragment
				val tag = argument as ImageButton

				// show internal/external menu
				CoordinateGridItem.choosePointIcon(
					listener.listener!!, null,
					ImageButtonBinder(tag)
				)
			}

			4 -> {
				val listener = target as BasicItemEditDialog
				val activity = argument as BaseDrawerActivity

				// prepare popup menu
				val m = PopupMenuHelper(activity, view, 0, 0)
				// The menu offers ids 1 and 2, and a selection is passed to `ActionDispatcher`
				// with kind 5 for this dialog.
				m.addItem(1L, R.string.icons_internal, null, null)
				m.addItem(2L, R.string.icons_external, null, null)
				m.host = ActionDispatcher(listener, 5)
				m.show(false)
			}

			5 -> {
				val listener = target as QuickBookmarkDialog
				val b = argument as BookmarkDefinition
				MapUtils.launchBookmarkUrl(listener.act, b)
				// The bookmark is launched before the dialog is dismissed.
				listener.dismiss()
			}

			6 -> {
				val listener = target as Ref.ObjectRef<*>
				val maps = argument as RouteProfileSettings

				// extract tile name from the "*.rd5" file name
				val localMatcher = Pattern.compile(".*([EW]\\d+_[NS]\\d+).rd5.*")
					.matcher(listener.element as CharSequence)
				if (localMatcher.matches()) {
					maps.setProfiles(arrayOf(localMatcher.group(1)!!))
				} else {
					Toaster.showUnsuccessful()
				}
			}

			7 -> {
				val handler = target as TileMissing
				val routerPlugin = argument as OfflineRouter

				val tileMissing = handler.tileMissing
				// With no missing-tile name, nothing is set and a failure toast is shown.
				if (tileMissing != null) {
					routerPlugin.setProfiles(arrayOf(tileMissing))
				} else {
					Toaster.showUnsuccessful()
				}
			}

			8 -> {
				val listener = target as RecommendAppActivity
				val lay = argument as LinearLayout

				// check current values
				if (listener.collectEmails(ArrayList(), false)) {
					// add new item to container
					val item = RecommendItem()
					listener.addItemView(item, lay)
				}
			}

			9 -> {
				val fragment = target as SelectionItemFragment
				val button = argument as ImageButton
				val tag = TaggedHolder(button, 20)

				// show internal/external menu
				CoordinateGridItem.choosePointIcon(
					fragment.activity!! as BaseDrawerActivity,
					null, tag
				)
			}

			10 -> {
				val dep = target as PrefAlwaysScreenOn
				val fragment = argument as PrefAlwaysScreenOn.PrefFragment

				// Clicking the "always" radio button stores 0, and any other view stores 1. The
				// enabled states are then refreshed to match.
				dep.alwaysScreenOnChoose = if (view == fragment.radioButtonAlways) 0 else 1
				fragment.updateEnabledStates()
			}

			11 -> {
				(target as InputTextLayout).isEnabled =
					(argument as RadioChoiceGroup).getSelectedIndex() != 0
			}

			12 -> {
				val dep = target as PrefOrientationLock
				val fragment = argument as PrefOrientationLock.OrientationLockFragment

				val checked = fragment.rgMode.buttons[fragment.rgMode.selectedIndex]
				// Each radio button's tag must be an Int mode value. The selected button's tag
				// becomes the lock mode, and the fragment is marked to save it.
				dep.orientationLockMode = checked.tag as Int
				fragment.shouldSave = true
			}

			13 -> {
				val text = target as EditText
				val textClickable = argument as RadioButton

				// The field is enabled only when the click came from that radio button. Clicks
				// from sibling buttons disable it.
				text.isEnabled = view == textClickable
			}

			14 -> {
				val listener = target as ResultListener
				val action = argument as PointRteAction

				// inform listener
				val sourceType = IconPackType.CUSTOM
				// The icon id is "navig:" followed by the action's `a` value, so a value of 5
				// gives "navig:5" as a custom icon.
				val id = "navig:".plus(action.a)
				val resultIcon = SourceIcon(sourceType, id)
				listener.deliver(resultIcon)
			}

			15 -> {
				val fragment = target as ExternalMapsFragment
				val item = argument as ManualTarget

				// open manual
				val manuals = LocusUtils.getDataStore().getManualLinks()
				ManualLinks.openManual(fragment.act, item)
			}

			// Cases 16 and 17 (the purchase screen's PurchaseEventHandler) stand in ViewClickHandlerUnbuiltCases.
			16, 17 -> throw IllegalStateException("kind $kind is not built")

			18 -> {
				val activity = target as FileManagerActivity
				val rd = argument as RootDir

				// The root-directory action is run through `ThreadUtils.runOnActivity` with the
				// file manager activity.
				ThreadUtils.runOnActivity(activity) { RootDirAction(rd, activity).invoke() }
			}

			19 -> {
				val activity = target as PurchaseActivity
				val prod = argument as ProductDetail

				// buy selected item
				ViewModelProvider(activity)[IabViewModel::class.java].purchase(activity, prod)
			}

			20 -> {
				val listener = target as StoreItemDetailFragment
				val bounds = argument as Ref.ObjectRef<*>

				// open fragment where user can control what he wants to download
				val activity = listener.activity!! as BaseDrawerActivity
				val area = bounds.element as Geometry
				val fragment = UpdatesDialogFragment()
				val bundle = Bundle()
				// The area geometry goes to the dialog as WKB bytes under "area", so the fragment
				// gets it through its arguments bundle.
				bundle.putByteArray("area", GeometryUtils.toWkb(area))
				fragment.setArguments(bundle)
				GeocachingUtils.showFragment(
						activity,
						fragment, "DIALOG_TAG_UPDATE_SEGMENTS")
			}

			21 -> {
				val fragment = target as StoreFragment
				val data = argument as StoreDetailState

				// inform listener
				fragment.getStoreActivity().getItemsHandler().showItems(data.routes)
			}

			22 -> {
				val fragment = target as StoreFragment
				val data = argument as ArrayList<*>

				// inform listener
				fragment.getStoreActivity().getItemsHandler().showItems(data)
			}

			23 -> {
				val dataItem = target as StoreDataItemDetail
				val bounds = argument as Geometry

				val name = dataItem.name!!
				// Checks two folders for an active file of this item: the default vector-maps
				// folder and that folder's name plus "_themes".
				val hasDem = hasActiveFileInFolder(dataItem,
						DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR"))
				val hasTheme = hasActiveFileInFolder(dataItem,
						DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR") +
								"_themes")
				offerHgtFiles(
						name, bounds, true, !(hasDem && !hasTheme))
			}

			24 -> {
				val dialog = target as AppDialog
				val fragment = argument as StoreItemDetailFragment

				// close dialog and scroll to the end of the scroll view
				dialog.dismiss()
				// Scrolling to Int.MAX_VALUE reaches the bottom, because the scroll view clamps
				// the target to its content height.
				fragment.nsvContent.smoothScrollTo(0, Int.MAX_VALUE)
			}

			25 -> {
				val textToSpeech = target as String
				val data = argument as GeoData

				// The text is converted from HTML to plain text before speaking. The data's hash
				// code, as a string, is passed as the third argument.
				val strSpeech = HtmlUtils.fromHtml(textToSpeech).toString()
				SoundPlayer.speak(strSpeech, true, data.hashCode().toString())
			}

			26 -> {
				val listener = target as BaseDrawerActivity
				val url = argument as String

				app.context.IntentHelper.translateText(listener, url)
			}

			27 -> {
				val listener = target as PageMoveRootFragment
				val rd = argument as RootDir

				// The clicked view's tag must be a `DirTarget`. It is stored in the model first,
				// so the space warning is checked against the new target.
				listener.model.dirTarget = view.tag as DirTarget
				listener.updateSpaceWarning(rd, listener.model.dirTarget)
			}

			28 -> {
				val listener = target as PageMoveRootFragment
				val holder = argument as DirSelectionViewHolder

				// show menu itself
				val activity = listener.getFileManagerActivity()
				val m = PopupMenuHelper(activity, view, 0, 0)
				m.addItem(0L, R.string.select, null,
						FileManagerCallback(listener, holder, 0)
				).enabled = !holder.target.rootDir.active
				m.addItem(1L, R.string.more_info, null,
						FileManagerCallback(listener, holder, 1)
				)
				m.show(false)
			}

			else -> {
				val s = target as ToastBuilder
				val callback = argument as (() -> Unit)?

				// inform about action click
				s.actionHandler?.invoke(AppContextHolder.currentActivity!!)

				// inform about completion
				callback?.invoke()
			}
		}
	}
}

/**
 * Handler of the store screen's item lists (the "more" of a section): shows the whole list through
 * the store's view model, as the store view model's onItemMoreClicked does for the sections.
 */
private fun com.dradenia.locus.features.store.gui.StoreActivity.getItemsHandler() = StoreItemsHandler(this)

/**
 * Copies only the `AStoreData` elements of the given list into a new ArrayList and passes it to
 * the view model. Other element types are dropped silently, and an empty list is passed on as
 * empty.
 */
private class StoreItemsHandler(private val activity: com.dradenia.locus.features.store.gui.StoreActivity) {

	/** Shows the whole list of [items] (store data: routes, regions, products). */
	fun showItems(items: List<*>) {
		activity.viewModel.onItemMoreClicked2(ArrayList(items.filterIsInstance<com.dradenia.locus.api.v2.server.data.AStoreData>()))
	}
}
