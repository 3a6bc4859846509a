/*
 * Runs one of thirteen numbered click behaviours, or a fallback, chosen by the integer type. Each
 * branch casts the three untyped arguments to the classes it expects, so callers must pair each
 * type with arguments of those classes in that order; a mismatch fails only when the click
 * happens. The branches toggle controls from radio buttons, open popups, dialogs or fragments,
 * save and view an image, share text, or rename a dashboard. The object keeps no state beyond its
 * four constructor values, so one instance can handle repeated clicks.
 */
package app.quickadd

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import app.account2.UserManager2
import app.activity2.RadioChoiceGroup
import app.common.AppUtils
import app.compass.calibration.DeviceUtils
import web.WebContent
import app.context.IntentHelper
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.dialog.CustomDialogBuilder
import app.dialog.customView
import app.dialog.showDefault
import app.dialog2.WebViewFragment
import app.dispatch11.OptionsSectionLambda
import app.nortarex.DualAdapterSubItem
import app.nortarex.ItemButtonClickListener
import app.files2.FileUtils
import app.fragments.showFragment
import app.functions.ItemsSupplier
import app.graphics.BitmapHelper
import app.icons.ZippedIconSet
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.livetracking.rooms.RoomsManagerFragment
import app.locus.util2.LocusUtils
import app.map.ui.TrackSelectionLayer
import app.map.util.AppDelegate
import app.mapmanager.DrawerMenuFragment
import app.net2.HtmlUtils
import app.picker.StoragePaths
import app.point.SelectionItemFragment
import app.popup.PopupMenuHelper
import app.popup.addItemWithDefaults
import app.routeplanner.ui.RouteMode
import app.runnables.ActionRunnable
import app.settings.ui2.NavigationDismissListener
import app.store.ui.StoreDetailState
import app.store.ui.StoreLabelSelection
import app.store.ui2.StoreFragment
import app.store.ui2.StoreScreenFragment
import app.tasks.MultiAction
import ui.animation.TransitionStyle
import ui.animation.TransitionTask
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.applyViewTreeState
import app.ui4.runDelayed
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.basic.features.dashboard.DashboardEditorActivity
import com.dradenia.locus.basic.features.recommendApp.RecommendAppActivity
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.settings.values.PrefNavigationLineStyle
import com.dradenia.locus.settings.dialogs.PrefOrientationLock
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import kotlin.jvm.internal.Ref.BooleanRef
import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage
import locus.api.objects.geoData.GeoData
import weltatra.android.locus.R
import java.io.File

/**
 * Click listener shared by several screens. [type] selects the action, [first], [second]
 * and [third] hold its arguments.
 */
class ActionClickListener(
    val type: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : View.OnClickListener {

	/**
	 * Reorders the arguments so the first button becomes first, the second button becomes second
	 * and the fragment becomes third, which is the layout that branch 0 and the fallback branch
	 * cast.
	 */
	constructor(firstButton: RadioButton, fragment: Fragment,
		secondButton: RadioButton, type: Int
	) : this(type, firstButton, secondButton, fragment)

    /**
     * Every branch casts first, second and third again on each click, and nothing is kept between
     * clicks.
     */
    override fun onClick(v: View) {
		when (type) {
			0 -> {
				val firstButton = first as RadioButton
				val fragment = third as QuickAddPointFragment.EditPointFragment
				val secondButton = second as RadioButton
				// The clicked view is compared against both buttons, so a click from any other
				// view leaves the chooser unchanged.
				if (v == firstButton) {
					fragment.folChooser.isEnabled = true
				} else if (v == secondButton) {
					fragment.folChooser.isEnabled = false
				}
			}

			1 -> {
				val mapSelection = first as TrackSelectionLayer
				val activity = second as BaseDrawerActivity
				val point = third as SelectionPoint

				// The popup is anchored on the clicked view with zero offsets. The host action,
				// created with 18 and the same three objects, receives the selection through item
				// ids 1 and 2.
				PopupMenuHelper(activity, v, 0, 0).apply {
					addItemWithDefaults(1L, R.string.edit_location, R.drawable.ic_edit)
					addItemWithDefaults(2L, R.string.delete, R.drawable.ic_delete).apply {
						enabled = mapSelection.hasEnoughPoints()
					}
					host = AddMapsBackAction(18, mapSelection, activity, point)
				}.show(false)
			}

			2 -> {
				val buttonsLayout = first as View
				val buttons = second as LinearLayout
				val activity = third as RecommendAppActivity
				val transitionStyle = TransitionStyle.ALPHA
				// The runnable created with 28 is passed to the transition as its finishing task.
				// The transition is then handed to runDelayed with a zero delay.
				val finishedTask = ActionRunnable(28, buttons, buttonsLayout, activity)
				runDelayed(0L, TransitionTask(8, buttonsLayout, transitionStyle, finishedTask))
			}

			3 -> {
				val activity = first as RoutePlannerActivity
				val point = second as SelectionPoint
				val selectionItem = third as SelectionItemFragment

				// The point is stored on the view model before the dialog is requested, so the
				// model already holds it when the dialog runs. The cast assumes computeTypeFlow
				// currently holds a non-null ComputeType.
				activity.routePlannerViewModel.apply {
					selectedPoint = point
					AppDelegate.showComputeRouteTypeDialog(
						activity,
						RouteMode.ROUTE_PLANNER_SEGMENT,
						-1,
						(computeTypeFlow.value as ComputeType).id,
						true,
						false
					)
				}
				// The selection item is dismissed right after the dialog is requested, not after a
				// type is picked.
				selectionItem.dismiss()
			}

			4 -> {
				val placeholder = first as ColorPickerPanelView
				val controlsContainer = second as LinearLayout
				val preferenceFragment = third as PrefNavigationLineStyle.PrefFragment

				// Only these three ids change anything, and clicks with any other id are ignored.
				// Base passes true as the first flag and disables the overview. Advanced and track
				// both pass false, and only advanced enables the overview.
				when (v.id) {
					// Base style
					R.id.radio_button_style_base -> {
						placeholder.applyViewTreeState(true, true)
						controlsContainer.applyViewTreeState(true, true)
						preferenceFragment.lsOverview.isEnabled = false
					}

					// Advanced style
					R.id.radio_button_style_advanced -> {
						placeholder.applyViewTreeState(false, true)
						controlsContainer.applyViewTreeState(false, true)
						preferenceFragment.lsOverview.isEnabled = true
					}

					// Track style
					R.id.radio_button_style_track -> {
						placeholder.applyViewTreeState(false, true)
						controlsContainer.applyViewTreeState(false, true)
						preferenceFragment.lsOverview.isEnabled = false
					}
				}
			}

			5 -> {
				val preference = first as PrefOrientationLock
				val radioChoice = second as RadioChoiceGroup
				val preferenceFragment = third as PrefOrientationLock.OrientationLockFragment

				// The lock mode is stored first so that updateRgModeState reads the new index. The
				// fragment is then flagged as changed.
				preference.lockOrientation = radioChoice.selectedIndex
				preferenceFragment.updateRgModeState()
				preferenceFragment.preferenceChanged = true
			}

			6 -> {
				val activity = first as BaseDrawerActivity
				val shareCode = second as String
				val zipIcon = third as ZippedIconSet
				// The message is the share code, and the positive button runs MultiAction 2 with
				// the icon set. The built dialog is handed to postPositiveAction.
				val builder = DialogBuilder(activity, DialogType.INFO, null)
				builder.message = shareCode
				val shareText = ResourceUtils.getString(R.string.share)
				val shareAction = MultiAction(2, activity, zipIcon)
				builder.positiveText = shareText
				builder.positiveListener = shareAction
				DialogBuilder.postPositiveAction(builder)
			}

			7 -> {
				val fragment = first as StoreFragment
				val detailState = second as StoreDetailState
				val data = third as StoreLabelSelection

				CustomDialogBuilder(fragment.requireContext(), true).apply {
					setTitle(R.string.filter, R.drawable.ic_filter)

					// create list of labels
					val lValues = mutableListOf<Any>()
					// The same BooleanRef object goes to both the check listener and the dismiss
					// listener, so a value one sets is visible to the other.
					val labelsChanged = BooleanRef()

					// filter out main categories
					var lLabels = StoreLabelSelection.filterByCategory(data.allLabels, 1)
					// Each non-empty category adds a header followed by its labels, and each label
					// is checked if it is already active. An empty category adds nothing. For
					// example, with only secondary labels the list starts with the secondary
					// header. Category 1 labels are created with true and category 2 labels with
					// false.
					if (lLabels.isNotEmpty()) {
						// generate main category
						lValues.add(DeviceUtils.textMessage(R.string.store_label_type_primary))
						lValues.addAll(lLabels.map {
							StoreScreenFragment.createStoreLabel(it, true).apply {
								isSelectable = true
								isChecked = data.activeLabels.contains(it)
							}
						})
					}

					// filter out additional categories
					lLabels = StoreLabelSelection.filterByCategory(data.allLabels, 2)
					if (lLabels.isNotEmpty()) {
						// generate secondary category
						lValues.add(DeviceUtils.textMessage(R.string.store_label_type_secondary))
						lValues.addAll(lLabels.map {
							StoreScreenFragment.createStoreLabel(it, false).apply {
								isSelectable = true
								isChecked = data.activeLabels.contains(it)
							}
						})
					}

					// The cast assumes the builder returns a container and its RecyclerView as a
					// pair. The container becomes the dialog content, and the adapter receives the
					// check listener.
					val (lvContainer, lvView) = ListBuilder(
						fragment.requireContext(),
						ItemsSupplier(6, lValues)
					).createRecyclerViewWithShadow() as Pair<View, androidx.recyclerview.widget.RecyclerView>
					(lvView.adapter as ListItemAdapter).checkListener = OptionsSectionLambda(
						labelsChanged,
						lValues,
						fragment,
						lvView
					)

					// setup custom view
					this.customView = lvContainer
					this.fullHeight = true

					// update current state
					StoreFragment.updateCategoryChecks(lvView, lValues)

					// setup listener
					this.onDismissListener = NavigationDismissListener(
						data,
						lValues,
						labelsChanged,
						fragment,
						detailState,
						3
					)
				}.showDefault()
			}

			8 -> {
				val geocacheData = first as GeoData
				val fullDescription = second as String?
				val activity = third as BaseDrawerActivity
				val fragment: Fragment = WebViewFragment()

				// base path of the description, taken from the item parameter if set
				val extra = geocacheData.extraData
				// This default is replaced only when the extra data has an entry at 32 and k(32)
				// returns a non-blank string.
				var basePath = "data/import/"
				if (extra != null && extra.a.get(32) != null) {
					val path = extra.k(32)
					if (path != null && !path.isBlank()) {
						basePath = path
					}
				}
				// The description is passed through prepareHtml with 8 before bundling. The added
				// keys set the title, full-screen style and no zoom buttons.
				val bundle = WebContent.createBundle(
					basePath,
					HtmlUtils.prepareHtml(8, fullDescription),
					true
				).apply {
					putString("title", geocacheData.name)
					putString("KEY_DISPLAY_STYLE", "FULLSCREEN")
					putBoolean("allowZoomButtons", false)
				}
				fragment.arguments = bundle
				(activity as BaseDrawerActivity).showFragment(fragment, "DIALOG_TAG_ITEM_DESCRIPTION")
			}

			// The click is forwarded to the item listener with the button and sub item, and v is
			// not used.
			9 -> {
				(first as ItemButtonClickListener).onItemButtonClick(
					second as ImageButton,
					third as DualAdapterSubItem
				)
			}

			10 -> {
				val image = first as FieldNoteImage
				val bitmap = second as Bitmap
				val activity = third as LogGeocacheActivity
				// The file name is the image's a value plus .png in the default cache dir, so
				// viewing the same image twice writes the same file. The bytes are saved before
				// viewFile is called so the file exists when it is opened.
				val outFile = File(AppUtils.getDirCache2(StoragePaths.DEFAULT), "${image.a}.png")
				val bytes = BitmapHelper.getBitmapAsPngBytes(bitmap)
				FileUtils.saveBytes3(bytes, outFile, false)
				IntentHelper.viewFile(activity, outFile, false)
			}

            11 -> {
                val key = first as String
                val room = second as Room
                val host = third as RoomsManagerFragment
                val account = UserManager2.getStoreAccount(false)
                // Without a store account nothing is shared. The failure is logged only when the
                // general category's priority is 3 or lower.
                if (account == null) {
                    val category = LogCategory.GENERAL
                    if (category.logLevel.priority <= 3) {
                        (Logger.instance ?: LoggerDefault).logD(
                            Logger.tag(category, null),
                            "showRoomAccessKey(), unable to load Store Account",
                            null
                        )
                    }
                } else {
                    // The format arguments are user name, room name, key and URL in that order,
                    // and they fill the placeholders of the share resource.
                    val roomUrl = "https://live-track.example/room/$key"
                    val text = ResourceUtils.getStringFormat(
                        arrayOf<Any?>(account.userName, room.name, key, roomUrl),
                        R.string.live_tracking_share_access_key
                    )
                    IntentHelper.shareText(host.requireActivity(), "", text)
                }
            }

            12 -> {
                val nameField = first as EditText
                val activity = second as DashboardEditorActivity
                val appDialog = third as AppDialog
                // The rename, dismiss and creation happen only when getText returns non-null;
                // otherwise the dialog stays open. The dashboard name is set before the dialog is
                // dismissed and createDashboard is called.
                val name = LocusUtils.getText(nameField, true)
                if (name != null) {
                    activity.dashboardView.dashboard.name = name
                    appDialog.dismiss()
                    activity.createDashboard(name, false)
                }
            }

            else -> {
				// Any type outside 0 to 12 ends up here, including negative values. The first
				// button sets display style 0 and the second sets 1, and any other view changes
				// nothing.
				val firstButton = first as RadioButton
				val fragment = third as DrawerMenuFragment
				val secondButton = second as RadioButton
				if (v == firstButton) {
					fragment.model.displayStyleFlow.value = 0
				} else if (v == secondButton) {
					fragment.model.displayStyleFlow.value = 1
				}
			}
        }
    }
}
