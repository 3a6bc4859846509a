/*
 * Shows the logs of a geocache point in a dialog and lets the user act on a single log.
 * Opener.show checks the point, then opens the dialog. onCreateDialog lists the logs formatted by
 * GcHelper and adds image thumbnails and a map button under a log where it has them. A tap on a
 * log opens showActions, a second list dialog. The friend actions there edit the newline-separated
 * SettingsPrefs.gcFriends text, then close this dialog and open it again through Opener.
 */
package com.dradenia.locus.basic.geocaching.gui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.locus.core.R as Rw
import locus.api.objects.geocaching.GeocachingLog
import weltatra.android.locus.R
import o.AppContext
import o.ConfirmDialog
import o.ContextUtils
import locus.api.objects.extra.Location
import com.dradenia.android.library.core.gui.CoreActivity
import o.MaterialDialog
import o.DialogViews
import o.GcHelper
import o.GcUserActions
import o.IconFactory
import o.ItemAdapter
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.LocationHelper
import o.MainScreen
import o.MapItemPoint
import o.MapItemPreview
import o.MapItemsFilter
import o.RecyclerBuilder
import o.Settings
import o.SettingsPrefs
import o.Toaster
import o.Translator
import locus.api.objects.geoData.Point as Waypoint
import o.WaypointDialogs
import o.display
import o.gone
import o.isGeocache
import o.moveTo
import o.visible
import o.Јӏ

/**
 * Show geocaching cache logs in dialog.
 */
class GcLogsDialog : AGcBaseDialog() {

    /**
     * Ids for the action list in showActions. Each ListItem carries one of these values, and the
     * when block matches the picked item by it, so every id must stay unique.
     */
    private val translateId = 1L
    private val showProfileId = 2L
    private val sendMessageId = 3L
    private val addFriendId = 4L
    private val removeFriendId = 5L
    private val clipboardId = 6L
    private val textSelectionId = 7L

    /**
     * The pt field is not null-checked here. The double-bang on waypoints throws if the point has
     * no geocaching data, which Opener.show rules out before it creates the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // create formated list of logs
        val list = GcHelper.formatLogs(pt.waypoints!!.logs)

        // prepare view
        val view = RecyclerBuilder(requireContext()) {
            reset()
            setAdapter(object : ItemAdapter(requireContext(), list) {
                override fun onBindView(lView: ListItemView, item: ListItem, position: Int) {
                    val info = item.item as GeocachingLog

                    lView.displayMode = 2
                    lView.setMultiline(true)
                    lView.textSec = GcHelper.formatLog(info)

                    // prepare extra data
                    lView.setBottomExtra(createExtraView(info))
                }

                // Returns null when the log has no images and its location fails
                // LocationHelper.check, so such a row gets no bottom extra view at all.
                private fun createExtraView(log: GeocachingLog): View? {
                    // get content - images
                    val items = mutableListOf<MapItemPoint>()
                    // Each entry from log.І() becomes one MapItemPoint, copied from its id, name,
                    // url and thumb fields, for the gallery below.
                    log.І().forEach {
                        items.add(MapItemPoint(it.id, it.name, it.url, it.thumb))
                    }

                    // check for location data
                    val location = Location(log.і(), log.ɹ())
                    // This one result controls two things: whether the extra view exists at all,
                    // and whether the map button is shown.
                    val hasLocation = LocationHelper.check(location)

                    when {
                        // no extra data
                        items.isEmpty() && !hasLocation -> return null
                    }

                    // inflate view
                    val view = LayoutInflater.from(context).inflate(R.layout.view_list_item_gc_logs_extra, null)

                    // prepare images
                    val galleryView = view.findViewById<MapItemPreview>(R.id.gc_attachments)
                    // The inner recycler's padding is cleared so the thumbnails line up with the
                    // row. The safe call skips this if the view has no recycler_view child.
                    galleryView.findViewById<RecyclerView>(R.id.recycler_view)?.setPadding(0, 0, 0, 0)
                    galleryView.previewWidth = Јӏ.Ι(64f).toInt()
                    // Height is copied from width, so the previews are square.
                    galleryView.previewHeight = galleryView.previewWidth
                    // Requires the hosting activity to be a CoreActivity; any other activity
                    // throws a ClassCastException here.
                    galleryView.setArguments(this@GcLogsDialog.getActivity() as CoreActivity, null, items,
                            MapItemsFilter.Type.ALL.create(), log.ɩ())

                    // prepare button
                    (view.findViewById<View>(R.id.button_log_coordinates) as Button).apply {

                        // With a valid location the button is given the map icon, a click handler
                        // and made visible. Otherwise it is hidden, so the view then shows only
                        // the image gallery.
                        if (hasLocation) {
                            IconFactory.create(R.drawable.ic_map).applyTo(this)
                            // The click creates a styled point at the log's location and displays
                            // it, then moves the main map there. Only after that does it close
                            // this dialog and bring up the main content.
                            setOnClickListener {
                                // create point for the log location
                                WaypointDialogs.createPoint(48, log.ɩ(), location, true, false).apply {
                                    WaypointDialogs.setStyle(this, Settings.current().pointStyle())
                                    display()
                                }

                                // show location on the map
                                AppContext.get().mainMap().moveTo(location)

                                // close this dialog
                                this@GcLogsDialog.dismiss()

                                MainScreen.showContent()
                            }
                            visible()
                        } else {
                            gone()
                        }
                    }

                    return view
                }
            })
            // The click handler only hands the log to showActions; the action list is built fresh
            // on each tap.
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {

                    // offer list of actions for opened log
                    showActions(item.item as GeocachingLog)
                }
            })
        }.build()

        // prepare dialog
        val md = MaterialDialog.Builder(context, true)
                .title(Rw.string.logs)
                .customView(view)
                .create(true)

        return md
    }

    /**
     * Prepare actions for currently opened log item.
     */
    private fun showActions(log: GeocachingLog) {

        // The list always has six entries. The add and remove friend entries never appear
        // together, so the list shows whichever one fits the current friends list.
        val items = mutableListOf<ListItem>().apply {
            add(ListItem(translateId).apply {
                setTitle(R.string.translate)
                icon = R.drawable.ic_synchronize
            })
            add(ListItem(showProfileId).apply {
                setTitle(Rw.string.show_user_profile)
                icon = R.drawable.ic_contact
            })
            add(ListItem(sendMessageId).apply {
                setTitle(Rw.string.send_message)
                icon = R.drawable.ic_email
            })
            // The choice between add and remove depends on whether the getValues("\n") result of
            // the stored friends text contains log.ɩ().
            if (SettingsPrefs.gcFriends.getValues("\n").contains(log.ɩ())) {
                add(ListItem(removeFriendId).apply {
                    setTitle(Rw.string.remove_from_friends)
                    icon = Rw.drawable.ic_account_remove
                })
            } else {
                add(ListItem(addFriendId).apply {
                    setTitle(Rw.string.add_to_friends)
                    icon = Rw.drawable.ic_account_add
                })
            }
            add(ListItem(clipboardId).apply {
                setTitle(R.string.clipboard)
                icon = R.drawable.ic_clipboard
            })
            add(ListItem(textSelectionId).apply {
                setTitle(Rw.string.text_selection)
                icon = R.drawable.ic_text
            })
        }

        val md = MaterialDialog.Builder(context, true)
                .title(log.ɩ())

        MaterialDialog.showList(md, items) {
            when (it.id) {
                // translate
                translateId -> {
                    // Translate, clipboard and text selection all work on the same value, log.Ӏ().
                    Translator.translate(requireContext(), log.Ӏ())
                }

                // user profile and messages
                showProfileId -> {
                    GcUserActions.showProfile(log.ɩ(), pt)
                }
                sendMessageId -> {
                    GcUserActions.sendMessage(log.ɩ(), pt)
                }

                // add/remove from friends
                addFriendId -> {
                    // A newline goes in only when the stored text is not empty, so there is never
                    // a leading separator. For example, "" becomes "X" and "A" becomes "A\nX".
                    var text = SettingsPrefs.gcFriends.get()
                    if (text.isNotEmpty()) {
                        text += "\n"
                    }
                    text += log.ɩ()
                    SettingsPrefs.gcFriends.set(text)
                    // The dialog is closed and opened again through Opener.show, so the logs are
                    // built again from scratch after the friends setting changes.
                    dismiss()
                    // show logs again
                    Opener.show(getActivity() as CoreActivity, pt)
                }
                // Splits on newlines, then drops empty entries and every entry equal to log.ɩ().
                // For example, "A\n\nX\nA" with X removed is stored as "A\nA", so duplicates of
                // other names stay.
                removeFriendId -> {
                    SettingsPrefs.gcFriends.set(
                            SettingsPrefs.gcFriends.get()
                                    .split("\n")
                                    .filter { name -> name.isNotEmpty() && name != log.ɩ() }
                                    .joinToString("\n")
                    )
                    dismiss()
                    // show logs again
                    Opener.show(getActivity() as CoreActivity, pt)
                }

                // clipboard/text selection
                clipboardId -> {
                    ContextUtils.copyToClipboard(requireActivity(), log.Ӏ())
                }
                textSelectionId -> {
                    // An info dialog whose message view is made selectable once it is shown, so
                    // the user can pick part of the text. Its only button just closes it.
                    ConfirmDialog(requireContext(), ConfirmDialog.ButtonKind.INFO).apply {
                        title = log.ɩ()
                    }.message(log.Ӏ())
                            .positiveActionButton(R.string.close) { _, _, _ -> true }
                            .show {
                                DialogViews.getMessageView(it)?.setTextIsSelectable(true)
                            }
                }
            }

            true
        }
    }

    // dialog opener
    companion object Opener {

        /**
         * Generic show method.
         * @param act activity used for showing dialog
         * @param pt point with geocaching data
         */
        fun show(act: CoreActivity, pt: Waypoint) {
            // check if type is really cache
            if (!pt.isGeocache()) {
                // Only geocache points get past this check; any other point shows an error toast
                // and opens nothing.
                Toaster.showError(R.string.geocaches_do_not_support_this_function)
                return
            }

            // check if there are some logs
            val num = pt.waypoints?.logs?.size ?: 0
            // A null waypoints or a null log list counts as zero, so these cases show the "no
            // logs" toast instead of opening an empty dialog.
            if (num == 0) {
                Toaster.show(Rw.string.cache_has_no_logs)
                return
            }

            // show valid dialog
            act.showDialog(newInstance(GcLogsDialog::class.java, pt,
                    true), "DIALOG_TAG_GEOCACHING_LOGS")
        }
    }
}
