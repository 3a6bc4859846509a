/*
 * Shows the trackable items of a geocache point as a list and lets the user act on one. The
 * companion show method checks the point, then builds the dialog through the base create method,
 * which by default stores only the point id in the arguments. The base class reloads the point in
 * onAttach, so pt is set before onCreateDialog reads its trackables.
 */
package com.dradenia.locus.basic.geocaching.gui.dialogs

import android.app.Dialog
import android.os.Bundle
import com.dradenia.locus.gui.activities.point.PointScreen
import o.ClipboardHelper2
import app.dialog.BaseDrawerActivity as CoreActivity
import o.MaterialDialog
import common.GcHelper
import common.GcManager
import locus.api.objects.geocaching.GeocachingTrackable
import o.ItemAdapter
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import common.PointNavigator
import o.RecyclerBuilder
import o.Toaster
import o.StringResolver
import locus.api.objects.geoData.Point as Waypoint
import o.hasText
import common.isGeocache
import weltatra.android.locus.R

/**
 * Simple dialog for Geocaching trackable items.
 */
class GcItemsDialog : AGcBaseDialog() {

    /**************************************************/
    // ONCREATE DIALOG
    /**************************************************/

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // read trackables object
        val trackables = GcHelper.getTrackables(pt.geocachingData!!)

        // create view
        val view = RecyclerBuilder(requireContext()) {
            clear()
            // The click handler casts each item's data to GeocachingTrackable, so the items built
            // here must carry trackables as their data.
            setAdapter(object : ItemAdapter(requireContext(), trackables) {

                override fun bindItem(view: ListItemView, item: ListItem,
                                      position: Int) {
                    view.displayMode = 2
                    view.setMultiline(true)
                }

            })

            // listen for item click action
            setItemClickListener(object: ItemAdapter.ItemClickListener {

                override fun onItemClick(adapter: ItemAdapter, item: ListItem,
                                         position: Int) {
                    // show clicked trackable details
                    (item.data as GeocachingTrackable).let {
                        if (it.code.hasText()) {
                            if (GcManager.instance.isLoggedIn()) {
                                // The host activity must be a CoreActivity; any other host makes
                                // this cast throw ClassCastException.
                                val act = activity as CoreActivity
                                // The trackable is opened by its code. The parent point is passed
                                // only when the host is a PointScreen.
                                PointNavigator.show(
                                        activity as CoreActivity, it.code,
                                        ptParent = if (act is PointScreen) {
                                            act.waypoint
                                        } else {
                                            null
                                        })
                            } else {
                                // When not logged in, the trackable's id, not its code, is copied
                                // to the clipboard.
                                ClipboardHelper2.copy(activity!!, it.id)
                            }
                        } else {
                            // Items with no code cannot be opened, so the user only gets a message
                            // naming the item.
                            val text = StringResolver.getS(R.string.wrong_item_x, it.name)
                            Toaster.show(text)
                        }
                    }
                }
            })
        }.build()

        // create basic dialog
        return MaterialDialog.Builder(context, true)
                .setTitle(R.string.trackables)
                .setView(view)
                .create(true)
    }

    companion object {

        /**
         * The checks run in order: a point that is not a geocache stops at the first, and a
         * geocache with zero trackables stops at the second. Only then is the dialog created and
         * shown under a fixed tag.
         */
        fun show(act: CoreActivity, pt: Waypoint) {
            // check point
            if (!pt.isGeocache) {
                Toaster.showRes(R.string.geocaches_do_not_support_this_function)
                return
            }

            // check trackables
            if (pt.geocachingData!!.trackables.size == 0) {
                Toaster.showInfo(com.dradenia.locus.core.R.string.cache_has_no_trackables)
                return
            }

            // create dialog
            act.showDialogFragment(
                    create(GcItemsDialog::class.java, pt), "DIALOG_TAG_GEOCACHING_ITEMS")
        }

    }
}
