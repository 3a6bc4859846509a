/*
 * Opens the parking features from a BaseActivity. Non-premium users go straight to
 * ParkingActivity, and premium users get a dialog of parking actions. The dialog builds a list of
 * ListItem entries keyed by the ACTION_ ids and shows them as a RecyclerBuilder list inside a
 * MaterialDialog. Each click is dispatched by the clicked item's id. Map and guide actions then
 * call MainActivity.refreshMap, and every click dismisses the dialog. The edit action reuses
 * openParkingEdit, which starts ParkingActivity with an edit flag.
 */
package com.dradenia.locus.basic.features.parking

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import o.AppContext
import o.ClipboardHelper2
import o.ConfirmDialog
import o.GuidingContent
import o.ListItem
import app.activity2.BaseActivity
import o.DialogShower
import o.MainActivity
import o.MaterialDialog
import o.NavigationStarter
import o.ParkingActivity
import o.ParkingService
import o.RecyclerBuilder
import o.ShareHelper
import java.io.File

/**
 * Static methods used through project
 */
object UtilsParking {

    /** Prefs with user visibility notification setting about current parking position */
    val prefNotifyParking = PrefNotifyParking()

    /**
     * Callable method that show dialog menu for parking
     *
     * @param act   parent activity used as context
     */
    fun showParkingMenu(act: BaseActivity) {
        // Non-premium users skip the menu and open ParkingActivity without the edit extra.
        if (!ParkingService.isPremium) {
            act.startActivity(Intent(act, ParkingActivity::class.java))
        } else {
            // The tag string identifies this fragment when DialogShower shows it.
            DialogShower.show(act, ParkingMenuDialog(), "DIALOG_TAG_PARKING_MENU")
        }
    }

    /**
     * Callable method that opens standalone edit screen for parking data
     * @param activity parent activity used as context
     */
    fun openParkingEdit(activity: Activity) {
        // The intent uses the application context from AppContext but is started from the given
        // activity. Only the EXTRA_EDIT_PARKING flag set to true distinguishes this launch from
        // the non-premium one in showParkingMenu.
        val intent = Intent(AppContext.get(), ParkingActivity::class.java)
        intent.putExtra("EXTRA_EDIT_PARKING", true)
        activity.startActivity(intent)
    }

    /**
     * List with options for parking menu
     */
    class ParkingMenuDialog : DialogFragmentEx() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // load activity and list
            val act = activity as BaseActivity
            // This stays null while the list and its click listener are built. It is assigned when
            // the MaterialDialog is created below, before any click can happen, so the listener
            // can dismiss the dialog that holds it.
            var dialog: MaterialDialog? = null
            val list = ArrayList<ListItem>()
            list.add(ListItem(ACTION_MAP) {
                titleRes = weltatra.android.locus.R.string.map
                descriptionRes = R.string.show_parking_place
                iconRes = weltatra.android.locus.R.drawable.ic_map
            })
            list.add(ListItem(ACTION_GUIDE_ON) {
                titleRes = weltatra.android.locus.R.string.guide_on
                descriptionRes = R.string.parking_guide_desc
                iconRes = weltatra.android.locus.R.drawable.ic_guide_on
            })
            list.add(ListItem(ACTION_NAVIGATE) {
                titleRes = weltatra.android.locus.R.string.navigate
                descriptionRes = R.string.parking_navigation_desc
                iconRes = weltatra.android.locus.R.drawable.ic_directions
            })
            list.add(ListItem(ACTION_COMPASS) {
                titleRes = weltatra.android.locus.R.string.compass
                descriptionRes = R.string.parking_compass_desc
                iconRes = weltatra.android.locus.R.drawable.ic_compass
            })
            // The photo entry is added only if ParkingService.hasPhoto is true when the dialog is
            // created, so the positions of the entries after it depend on that flag.
            if (ParkingService.hasPhoto) {
                list.add(ListItem(ACTION_PHOTO) {
                    titleRes = R.string.parking_photo
                    descriptionRes = R.string.parking_photo_desc
                    iconRes = weltatra.android.locus.R.drawable.ic_photo
                })
            }
            list.add(ListItem(ACTION_EDIT_NOTE) {
                titleRes = R.string.parking_edit
                iconRes = weltatra.android.locus.R.drawable.ic_edit
            })
            list.add(ListItem(ACTION_CANCEL) {
                titleRes = R.string.cancel_parking
                iconRes = weltatra.android.locus.R.drawable.ic_cancel
            })

            // create content list view
            val lv = RecyclerBuilder(act) {
                setItems(list, notifyChange = true)
                useLinearLayout()
                showDividers()
                setItemClickListener { _, _, position ->
                    // indicate that change occurred
                    var changeOcc = when (list[position].id) {
                        ACTION_MAP -> {
                            // Shows the stored parking location on the map, so the map is
                            // refreshed afterwards.
                            AppContext.locus().navigator.navigate(ParkingService.loc)
                            true
                        }

                        ACTION_GUIDE_ON -> {
                            // Starts guiding to the parking point, which also changes what the map
                            // shows.
                            GuidingContent.start(ParkingService.parkingPoint(), null, false)
                            true
                        }

                        ACTION_NAVIGATE -> {
                            val point = ParkingService.parkingPoint()
                            // Navigation opens from the activity, so the map is not refreshed.
                            NavigationStarter.startNavigation(
                                    act, 10107,
                                    point.name, point.loc)
                            false
                        }

                        ACTION_COMPASS -> {
                            // The compass entry hands the parking point to ShareHelper.share.
                            ShareHelper.share(act, ParkingService.parkingPoint())
                            false
                        }

                        ACTION_PHOTO -> {
                            // Shares the file at the path given by
                            // ParkingActivity.prepareParkingPhotoPath.
                            ClipboardHelper2.shareFile(
                                    act, File(ParkingActivity.prepareParkingPhotoPath))
                            false
                        }

                        ACTION_EDIT_NOTE -> {
                            openParkingEdit(act)
                            false
                        }

                        // Parking is cancelled only after the user confirms. This branch returns
                        // false, so no refresh happens here. The main dialog is still dismissed
                        // while the confirmation stays open.
                        ACTION_CANCEL -> {
                            // create and show dialog
                            ConfirmDialog(act, ConfirmDialog.ButtonKind.QUESTION)
                                    .setMessage(R.string.do_you_really_want_to_cancel_parking)
                                    .setListener { _, _, _ ->
                                        ParkingService.cancelParking(act, true)
                                        true
                                    }.show()
                            false
                        }
                        else -> false
                    }

                    // refresh screen
                    if (changeOcc) {
                        // Only the map and guide actions reach this refresh.
                        MainActivity.refreshMap()
                    }
                    // close main dialog if opened
                    dialog?.dismiss()
                }
            }.build()

            // Creating the dialog here fills the variable that the click listener reads.
            dialog = MaterialDialog.AlertDialogBuilder(act, true).run {
                setTitle(R.string.parking, weltatra.android.locus.R.drawable.ic_parking)
                setView(lv, true)
                create()
            }
            return dialog
        }

        companion object {
            /**
             * The ids are Long to match ListItem ids. They must stay distinct, because the click
             * handler picks its branch by id alone.
             */
            const val ACTION_MAP = 0L
            const val ACTION_GUIDE_ON = 1L
            const val ACTION_NAVIGATE = 2L
            const val ACTION_COMPASS = 3L
            const val ACTION_PHOTO = 4L
            const val ACTION_EDIT_NOTE = 5L
            const val ACTION_CANCEL = 6L
        }
    }

}
