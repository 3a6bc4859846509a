/*
 * Handles clicks for many screens with one listener class: the integer action picks a branch, and
 * that branch casts target to the object it needs. Each branch then works through that object, by
 * opening a dialog or list, starting an activity, toggling a view, posting an event or invoking a
 * callback. The listener keeps no state of its own beyond the two constructor values, so the same
 * instance can serve repeated clicks. Some branches hand the user's later choice to another
 * dispatcher object, so the work finishes outside this class.
 */
package app.filemanager2

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.lifecycle.viewModelScope

import app.accounts.LogoutCallback
import app.calibration.ui.CalibrationPointView
import app.dispatch14.ClusterSummary
import app.context.AppContextHolder
import app.context.IntentHelper
import app.context.ResourceUtils
import app.dashboard.chart.ChartEditDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import elevation.ElevationFile
import org.greenrobot.eventbus.EventBus
import app.geocaching2.GeocachingUtils
import app.geocaching.actions.GcToolsMenuFragment
import geometry.model.LiveTrackingStore
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.wrapper.MultiTypeHolder
import app.net2.HtmlUtils
import app.listing.ListItemParams
import app.dialog.AppDialog
import app.livetrack2.LiveTrackApi
import app.livetracking3.LiveTrackingItemHolder
import app.livetracking.rooms.RoomsManagerFragment
import app.livetracking2.LiveTrackingStarter
import app.locus.background.PaidStorage
import app.maps.MapFeatures
import app.osm.OsmNoteCommentTask
import app.osm.OsmNoteCreateTask
import app.osm.OsmNotesDialog
import app.locus.util2.LocusUtils
import app.poi.folder.TaggedDispatcher
import app.progress.ProgressDialogFragment
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import search2.Tag
import app.services.OnTagRemoved
import app.services.ServiceSearchFragment
import app.services.ShareDialogFragment
import app.settings.AppSettings
import app.storeitems.ButtonsBarButton
import app.store.items.AbstractPurchaseItem
import app.camera8.splitTrimmed
import app.themes.BaseThemeSelectionFragment
import app.themes.OnlineLayersFragment
import app.toast.Toaster
import app.ui4.DialogBuilder as MessageDialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils
import app.ui.actions.CallbackDispatcher
import ui.animation.VisibilityAnimationListener
import app.ui.helpers.showTagsDialog
import app.ui.infopanel.InfoPanel
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService
import app.values.Pair2

import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity
import com.dradenia.locus.features.getLocation.GetLocationFromMap
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.android.library.stabilizedGps.StabilizedGpsActivity
import com.dradenia.locus.utils.audio.TtsSettingsActivity

import kotlinx.coroutines.launch

import weltatra.android.locus.R


/**
 * The caller must pass a target whose type matches the cast in the branch for action; a mismatched
 * pair fails with ClassCastException on the first click, not at construction.
 */
class ActionClickListener(
    val target: Any,
    val action: Int
) : android.view.View.OnClickListener {

    override fun onClick(v: View) {
        // The when is a statement, so any action code without a branch, such as 1, 4 or 7, makes
        // the click do nothing.
        when (action) {
            0 -> {
                val fragment = target as PageMoveRootFragment
                // The list gathers the entries of two stored preferences, directories first and
                // then files, each split on the '|' character.
                val successDirs = ArrayList<String>().apply {
                    addAll(
                        PaidStorage.prim.getPref("", "KEY_S_MISC_DIRS_MAPS").splitTrimmed('|')
                    )
                    addAll(
                        PaidStorage.prim.getPref("", "KEY_S_MISC_FILES_MAPS").splitTrimmed('|')
                    )
                }

                // prepare message
                val html = StringBuilder().apply {
                    // Each entry becomes one HTML list item, so stored values "a|b" give
                    // <ul><li>a</li><li>b</li></ul>, which fromHtml then turns into styled text
                    // for the info dialog.
                    append("<ul>")
                    for (item in successDirs) {
                        append("<li>$item</li>")
                    }
                    append("</ul>")
                }
                MessageDialogBuilder(
                    fragment.act, DialogType.INFO, null
                ).apply {
                    message = HtmlUtils.fromHtml(html.toString())
                    postPositiveAction()
                }
            }


            2 -> {
                val fragment = target as BaseThemeSelectionFragment<*, *>
                val context = fragment.requireActivity()
                // These two ids go to the store as the "label_ids" extra, which StoreActivity
                // reads to choose what it shows.
                val purIds = intArrayOf(6, 10)
                context.startActivity(
                    android.content.Intent(context, StoreActivity::class.java)
                        .putExtra("label_ids", purIds)
                )
            }

            3 -> {
                (target as OnlineLayersFragment).activity?.onBackPressed()
            }

            5 -> {
                val activity = target as TtsSettingsActivity
                // The check result returns to TtsSettingsActivity.onActivityResult under request
                // code 1001, so that handler must test for the same code.
                activity.startActivityForResult(
                    android.content.Intent().apply {
                        action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                    },
                    1001
                )
            }

            6 -> {
                val point = target as CalibrationPointView
                val calibInput = point.calibrator
                val layout = point.root.findViewById<LinearLayout>(R.id.linear_layout_content)
                // The branch toggles the section: if it is visible, the arrow points down and the
                // section shrinks, otherwise it is made visible and grows.
                if (layout.visibility == android.view.View.VISIBLE) {
                    IconBuilder().apply {
                        iconResId = R.drawable.ic_arrow_simple_down
                        tint = ThemeColors.accent
                    }.applyTo(point.moreButton)
                    val animation = AnimationUtils.loadAnimation(
                        calibInput, R.anim.qa_shrink_from_bottom
                    )
                    // This branch does not change the layout's visibility itself; it stays VISIBLE
                    // while the shrink runs, and the listener is given the layout for the end of
                    // the animation.
                    animation.setAnimationListener(
                        VisibilityAnimationListener(layout, 1)
                    )
                    layout.startAnimation(animation)
                } else {
                    IconBuilder().apply {
                        iconResId = R.drawable.ic_arrow_simple_up
                        tint = ThemeColors.accent
                    }.applyTo(point.moreButton)
                    // Visibility must be set before the grow animation starts, or the animation
                    // would run on a view that is not drawn.
                    layout.setVisibility(android.view.View.VISIBLE)
                    layout.startAnimation(
                        AnimationUtils.loadAnimation(
                            calibInput, R.anim.qa_grow_from_top
                        )
                    )
                }
            }


            8 -> {
                val button = target as ButtonsBarButton
                val callback = button.onClick
                // The clicked view is passed on as is; a button with no callback set ignores the
                // click.
                callback?.invoke(v)
            }

            9 -> {
                val activity = target as StabilizedGpsActivity
                // Only a successful state carries a location; every other state, whether idle,
                // loading or failed, shows a short toast instead.
                when (val stateWrap = activity.model.notifier.value) {
                    is ResourceSuccess -> {
                        // A success item that is not a ClusterSummary throws ClassCastException.
                        val loc = (stateWrap.item as ClusterSummary).location
                        IntentHelper.openMapLocation(
                            activity = activity,
                            title = ResourceUtils.getStringRes(R.string.fga_name),
                            latitude = loc.E0,
                            longitude = loc.Z
                        )
                    }

                    is IdleState, is ResourceLoading, is ResourceError -> {
                        Toaster.showShort(R.string.no_valid_data)
                    }
                }
            }

            10 -> {
                val dialog = target as OsmNotesDialog
                // The location is read before the text check, even though only the create branch
                // uses it.
                val location = dialog.locationPanel.getResult().point.G0
                val text = LocusUtils.getText(dialog.descriptionEdit, true)
                // isEmpty is true for null or zero-length text, so an empty description leaves the
                // dialog open and sends nothing.
                if (!android.text.TextUtils.isEmpty(text)) {
                    // Mode 1 adds a comment to the existing note identified by noteId; any other
                    // mode creates a new note at the chosen location.
                    if (dialog.mode == 1) {
                        val activity = dialog.activity as BaseDrawerActivity
                        val progress = ProgressDialogFragment()
                        progress.setProgressSource(OsmNoteCommentTask(dialog.noteId, text))
                        GeocachingUtils.showFragment(
                            activity, progress, "DIALOG_TAG_COMMENT_NOTE"
                        )
                    } else {
                        val activity = dialog.activity as BaseDrawerActivity
                        val progress = ProgressDialogFragment()
                        progress.setProgressSource(OsmNoteCreateTask(text, location))
                        GeocachingUtils.showFragment(
                            activity, progress, "DIALOG_TAG_REPORT_NOTE"
                        )
                    }
                    // The dialog is dismissed only after the progress fragment has been handed the
                    // task.
                    dialog.dismiss()
                }
            }

            11 -> {
                val fragment = target as LogsManagerFragment

                // prepare list of items
                val items = java.util.ArrayList<ListItemParams>().apply {
                    // The five options get ids 0 to 4 in this order, and those ids are what the
                    // selection dispatcher receives. Two titles are resource ids, and three are
                    // strings resolved here.
                    add(ListItemParams(0L).apply {
                        title = R.string.field_notes_mark_as_logged
                        extra = R.drawable.ic_field_notes_log
                    })
                    add(ListItemParams(1L).apply {
                        setTitle(AppSettings.instance.getString(R.string.log_your_visit))
                        extra = R.drawable.ic_field_notes_log
                    })
                    add(ListItemParams(2L).apply {
                        setTitle(AppSettings.instance.getString(R.string.upload_field_note))
                        extra = R.drawable.ic_field_notes_upload
                    })
                    add(ListItemParams(3L).apply {
                        title = R.string.field_notes_export_to_file
                        extra = R.drawable.ic_export
                    })
                    add(ListItemParams(4L).apply {
                        setTitle(AppSettings.instance.getString(R.string.log_trackables))
                        extra = R.drawable.ic_gc_item_trackable
                    })
                }

                // prepare and show dialog
                AppDialog.showListDialog(
                    builder = DialogBuilder(fragment.requireActivity(), true),
                    items = items,
                    onSelect = TaggedDispatcher(fragment, 3)
                )
            }

            12 -> {
                MapFeatures.openWithType(target as BaseDrawerActivity, 50L)
            }

            13 -> {
                val fragment = target as RoomsManagerFragment
                val model = fragment.viewModel
                // Any load still running is cancelled and its reference cleared before
                // refreshState runs, so the old job cannot keep working next to the refresh.
                model.loadJob?.cancel(null)
                model.loadJob = null
                model.refreshState()
            }

            14 -> {
                val pair = target as Pair2<*, *>
                (pair.second as (() -> Any?)?)?.invoke()
            }

            15 -> {
                (target as MultiTypeHolder).runAndPostUpdate(false)
            }


            17 -> {
                val menuFragment = target as GcToolsMenuFragment
                val context = menuFragment.requireContext()

                MessageDialogBuilder(context, DialogType.QUESTION, null).apply {
                    message = ResourceUtils.getStringRes(R.string.logout_from_service)
                    positiveTextRes = R.string.logout
                    // LogoutCallback runs only if the user confirms with the positive button.
                    positiveListener = LogoutCallback(15)
                    postPositiveAction()
                }
            }


            19 -> {
                val map = target as GetLocationFromMap
                // The map's current center is returned as the picked location when the activity
                // finishes.
                map.finishWithLocation(
                    "",
                    map.mapFragment.getCenterLocationMapObj()
                )
            }

            20 -> {
                val panel = target as InfoPanel
                val context = panel.context

                // The feature manager is updated before the options list is built.
                context.featureManager.update(1, null)

                // prepare list with options
                val items = java.util.ArrayList<ListItemParams>()
                // Items follow the order of panel.options. An id outside 0 to 8 still gets an
                // item, only without a title or icon.
                for (optionId in panel.options) {
                    val item = ListItemParams(optionId.toLong())
                    when (optionId) {
                        0 -> {
                            item.title = ResourceUtils.getStringRes(R.string.title)
                            item.extra = R.drawable.ic_info
                        }

                        1 -> {
                            item.title = ResourceUtils.getStringRes(R.string.coordinates)
                            item.extra = R.drawable.ic_coordinates
                        }

                        2 -> {
                            item.title = ResourceUtils.getStringRes(R.string.track_record)
                            item.extra = R.drawable.ic_track_record
                        }

                        3 -> {
                            item.title = ResourceUtils.getStringRes(R.string.map)
                            item.extra = R.drawable.ic_map
                        }

                        4 -> {
                            item.title = ResourceUtils.getStringRes(R.string.gps)
                            item.extra = R.drawable.ic_gps_on
                        }

                        5 -> {
                            item.title = ResourceUtils.getStringRes(R.string.guidance)
                            item.extra = R.drawable.ic_guide
                        }

                        6 -> {
                            item.title = ResourceUtils.getStringRes(R.string.time_battery)
                            item.extra = R.drawable.ic_info
                        }

                        7 -> {
                            item.title = ResourceUtils.getStringRes(R.string.sunrise) + "/" +
                                    ResourceUtils.getStringRes(R.string.sunset)
                            item.extra = R.drawable.ic_weather
                        }

                        8 -> {
                            item.title = ResourceUtils.getStringRes(R.string.custom_screen)
                            item.extra = R.drawable.ic_question_circle
                        }
                    }
                    // The stored preference must be a Number, or the cast throws. For options [0,
                    // 3, 7] with a stored 3, three items are built and only the map item is
                    // checked.
                    item.checked = (optionId == (panel.pref.get() as Number).toInt())
                    items.add(item)
                }

                // prepare builder
                DialogBuilder(context, true).apply {
                    setTitle(R.string.info, null)
                    AppDialog.showListDialog(
                        builder = this,
                        items = items,
                        onSelect = CallbackDispatcher(panel, 12)
                    )
                }
            }

            21 -> {
                val fragment = target as ServiceSearchFragment
                val context = fragment.requireContext()
                // The current selection is passed as a one-element array; with no selection, null
                // is passed instead.
                showTagsDialog(
                    context,
                    fragment.viewModel.providers,
                    fragment.viewModel.selection.value?.let { arrayOf(it as Tag) })
            }


            23 -> {
                val tag = target as Tag
                // Removal is only announced here: subscribers registered on the default EventBus
                // react to the OnTagRemoved event.
                EventBus.getDefault().post(OnTagRemoved(tag))
            }




            27 -> {
                (target as ChartEditDialog).onDismiss2()
            }

            28 -> {
                val holder = target as LiveTrackingItemHolder
                // The holder's item is matched by name against the shared live-tracking store; if
                // no item has that name, the click does nothing.
                val itemsManager = LiveTrackingStore.getLiveTracking()
                val item = holder.item
                val liveTracking = holder.listItemView
                val detailItem = itemsManager.findItemByName(item.name)
                if (detailItem != null) {
                    // If the item is current for neither service, tracking starts for it.
                    // Otherwise the service matching its type stops: the Dradenia service for room
                    // items and the other service for the rest.
                    if (!LiveTrackingCustomService.isSameItem(detailItem) && !LiveTrackingDradeniaService.isSameItem(
                            detailItem
                        )
                    ) {
                        LiveTrackingStarter.startTracking(
                            activity = liveTracking.context,
                            item = detailItem,
                            skipGpsCheck = false
                        )
                    } else {
                        if (detailItem.isRoomType()) {
                            LiveTrackingDradeniaService.stopService(liveTracking.context)
                        } else {
                            LiveTrackingCustomService.stopService(liveTracking.context)
                        }
                    }
                }
            }

        }
    }
}
