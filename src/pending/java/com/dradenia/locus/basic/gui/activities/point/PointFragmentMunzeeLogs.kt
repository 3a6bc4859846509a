/*
 * Shows the logs of the munzee attached to the current point screen in a recycler list, and lets
 * the user act on a log or create a new event. On each resume it fetches fresh munzee data through
 * MunzeeManager and stores it back on the waypoint. It then refills the shared items list that
 * backs the adapter and, on the screen's handler, switches the loading view to either an
 * empty-state panel or the list. Tapping a log opens an action dialog whose choices are matched by
 * the companion ids; the profile choice loads the player and shows a detail panel. The nested
 * dialog sends a new event and, on success, asks the logs fragment to reload.
 */
package com.dradenia.locus.basic.gui.activities.point

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TableLayout
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.gui.activities.point.PointScreen
import o.ClipboardHelper2
import common.DetailPanel
import common.DetailPanelState
import o.EditTextUtils
import common.GeoData
import o.ItemAdapter
import o.ListItem
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import app.dialog.BaseDrawerActivity as LocusActivity
import o.MaterialDialog
import common.MenuUtils
import common.MunzeeItem
import common.MunzeeLog
import common.MunzeeManager
import common.MunzeePlayer
import o.RecyclerBuilder
import common.ScreenModes
import o.ShTitleView
import o.ListItemSpinnerAdapter
import o.StringResolver
import common.UrlUtils
import common.UtilsMunzee
import weltatra.android.locus.R

class PointFragmentMunzeeLogs : PointScreen.BasicFragment() {

    // main view - recycler
    private lateinit var rv: RecyclerView
    /**
     * Set in restoreState; the later !! uses assume that call has already run, otherwise they
     * throw.
     */
    private var loadingSwitcher: LoadingSwitcher? = null

    // raw data
    private val items = mutableListOf<ListItem>()

    override fun restoreState(savedInstanceState: Bundle?) {
        val root = rootView

        // prepare loading switcher
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, root)

        // get elements
        rv = RecyclerBuilder.newInstance(screen) {
            // The adapter is given this very list, so later changes to items appear once loadLogs
            // calls notifyDataSetChanged.
            setItems(items, clickable = true)
            setup()
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                // Every item's tag is expected to be a MunzeeLog; the cast throws for any other
                // tag.
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    (item.tag as MunzeeLog).let { log ->
                        showLogActions(log)
                    }
                }
            })
        }.build(R.id.recycler_view)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so each return to the fragment triggers a fresh fetch.
        loadLogs()
    }

    // load logs of the current munzee
    private fun loadLogs() {
        // Shows the loading state before the request; refresh in the callback replaces it.
        loadingSwitcher!!.showLoadingDefault(false)
        MunzeeManager.instance.updateMunzee((screen.waypoint as GeoData).toMunzee() as MunzeeItem, object : MunzeeManager.Callback<MunzeeItem> {
            // Stores the fresh munzee on the waypoint first, then fills the shared items list that
            // the recycler adapter reads.
            override fun onSuccess(munzee: MunzeeItem) {
                // save to waypoint
                screen.waypoint.setMunzee(munzee)
                // fill items
                UtilsMunzee.Helper.fillItems(munzee,items)
                refresh()
            }

            // On failure the list keeps whatever items it already held, so a failed reload after
            // an earlier success still shows the old logs.
            override fun onFailure() {
                refresh()
            }

            // View changes are posted to the screen handler so they run there whatever thread the
            // callback uses. An empty list, e.g. size 0 after a failed first load, shows the info
            // panel; otherwise the adapter is notified and the loading view hidden.
            private fun refresh() {
                screen.handler.post {
                    if (items.size == 0) {
                        loadingSwitcher!!.showInfoState(R.drawable.var_panel_info_empty_01, AnnotatedText("T:No logs ..."), AnnotatedText(""))
                    } else {
                        rv.adapter?.notifyDataSetChanged()
                        loadingSwitcher!!.postLoadingVisibility(false)
                    }
                }
            }
        })
    }

    // OPTIONS MENU

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // add basic actions
        if (screen != null && screen.waypoint != null) {
            // Menu id 1 must match the branch in onOptionsItemSelected.
            MenuUtils.addItem(menu, screen as LocusActivity, 1, R.string.munzee_new_event, R.drawable.ic_log, 6)
        } else {
            // Without a screen or waypoint no item is added, so the menu shows no create action in
            // that state.
            Logger.warning("PointFragmentMunzeeLogs", "onCreateOptionsMenu($menu, $inflater), " +
                    "problem with creating options menu, act ($screen), not yet ready")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            1 -> {
                // Opens the nested dialog under a fixed tag.
                screen.showDialog(CreateNewEventDialog(), "DIALOG_TAG_CREATE_NEW_EVENT")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // DIALOGS

    private fun showLogActions(log: MunzeeLog) {
        // prepare list of items for translate, user actions, clipboard etc
        val items = mutableListOf<ListItem>()

        // translate message
        items.add(ListItem(CALLBACK_COPY_TRANSLATE).apply {
            setTitle(R.string.translate)
            setIcon(R.drawable.ic_synchronize)
            // Translate and clipboard are disabled when the notes are empty, since both act only
            // on the note text.
            setEnabled(log.notes.isNotEmpty())
        })

        // show player profile
        items.add(ListItem(CALLBACK_SHOW_PROFILE).apply {
            setTitle(com.dradenia.locus.core.R.string.show_user_profile)
            setIcon(R.drawable.ic_contact)
        })

        // send private message
        items.add(ListItem(CALLBACK_SEND_MESSAGE).apply {
            setTitle(com.dradenia.locus.core.R.string.send_message)
            setIcon(R.drawable.ic_email)
        })

        // clipboard
        items.add(ListItem(CALLBACK_CLIPBOARD).apply {
            setTitle(R.string.clipboard)
            setIcon(R.drawable.ic_clipboard)
            setEnabled(log.notes.isNotEmpty())
        })

        // show dialog
        MaterialDialog.showItems(MaterialDialog.AlertDialogBuilder(screen, true)
                // set header
                .setHeader(log.title, UtilsMunzee.Helper.describe(log)),
                // add items into list
                items, object : MaterialDialog.ListItemListener {
                    override fun onListItemSelected(item: ListItem): Boolean {
                        // Dispatches on the ids set above; any other id does nothing, and every
                        // selection returns true.
                        when (item.id) {

                            // add possibility to translate message
                            CALLBACK_COPY_TRANSLATE -> {
                                // The translate choice copies the notes through the actions
                                // helper, unlike the clipboard branch below, which calls copyText
                                // directly.
                                ClipboardHelper2.actions.copyText(screen, log.notes)
                            }

                            // show user profile
                            CALLBACK_SHOW_PROFILE -> {
                                // Loads the author asynchronously and shows the result on the UI
                                // thread; onFailure is empty, so a failed load shows nothing.
                                MunzeeManager.instance.loadPlayer(log.author,
                                        object : MunzeeManager.Callback<MunzeePlayer> {
                                            override fun onSuccess(player: MunzeePlayer) {
                                                screen.runOnUiThread {
                                                    showPlayerDetails(player)
                                                }
                                            }

                                            override fun onFailure() {
                                            }
                                        })
                            }

                            // send private message
                            CALLBACK_SEND_MESSAGE -> {
                                // The log title, URL-encoded, is passed as the username parameter
                                // of the messaging page.
                                ClipboardHelper2.actions.openUrl(screen, "http://www.munzee.com/messages/create/?username=" + UrlUtils.encode(log.title))
                            }

                            CALLBACK_CLIPBOARD -> {
                                ClipboardHelper2.copyText(screen, log.notes)
                            }
                        }
                        return true
                    }
                })
    }

    /**
     * Show player details for specific available instance
     */
    private fun showPlayerDetails(player: MunzeePlayer?) {
        // A null player produces no dialog.
        if (player == null) {
            return
        }

        // detail panel with player information
        val panel = object : DetailPanel() {
            // Hides the overview header and state, leaving only the name and details tables.
            override fun onOverviewSection(shOverview: ShTitleView, overview: DetailPanelState) {
                shOverview.visibility = View.GONE
                overview.setVisibility(View.GONE)
            }

            override fun onNameSection(lhTitle: ShTitleView, table: TableLayout) {
                lhTitle.visibility = View.GONE
                DetailPanel.addRow(screen, table, StringResolver.getString(R.string.name), player.name)
            }

            override fun onDetailsSection(lhTitle: ShTitleView, table: TableLayout) {
                lhTitle.setText(R.string.details)
                // Captured and deployed share one row, e.g. captured 12 and deployed 3 give "12 |
                // 3" under the joined labels.
                DetailPanel.addRow(screen, table,
                        StringResolver.getString(R.string.munzee_captured) + " | " +
                                StringResolver.getString(R.string.munzee_deployed),
                        "${player.captured} | ${player.deployed}")
            }
        }

        // The panel view is built here, after its section callbacks are defined, and shown in a
        // medium-size dialog.
        MaterialDialog.AlertDialogBuilder(screen, true)
                .apply {
                    // basic data
                    setTitle(com.dradenia.locus.core.R.string.show_user_profile, R.drawable.ic_choose_profile)
                    // content
                    setCustomView(panel.buildView(screen), true)
                    // size
                    setSize(MaterialDialog.DialogSize.MIDDLE)
                }
                .create()
                .show()
    }

    // FRAGMENT METHODS

    override fun getLayoutId(): Int {
        // The layout must provide frame_layout_container and recycler_view, the ids looked up in
        // restoreState.
        return R.layout.view_loading_switcher_rv_fab
    }

    override fun validateValues(saveData: Boolean): Boolean {
        // always valid
        return true
    }

    /**
     * Mode changes are accepted without altering the view.
     */
    override fun setFragmentMode(mode: ScreenModes.Mode): Boolean {
        return true
    }

    // STATIC
    companion object {

        /**
         * Ids of the log action items, matched in the listener of showLogActions; they must stay
         * distinct.
         */
        private const val CALLBACK_COPY_TRANSLATE = 1L
        private const val CALLBACK_SHOW_PROFILE = 2L
        private const val CALLBACK_SEND_MESSAGE = 3L
        private const val CALLBACK_CLIPBOARD = 4L
    }

    /**
     * Dialog for creating a new event. Contains spinner for the event type and comment field.
     */
    class CreateNewEventDialog : DialogFragmentEx() {

        /**
         * Both views are bound in onCreateDialog and read by the positive button listener.
         */
        private lateinit var mSpType: Spinner
        private lateinit var mEtComment: EditText

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // create our dialog view
            @SuppressLint("InflateParams")
            val view = View.inflate(activity, R.layout.munzee_new_event_layout, null)

            mSpType = view.findViewById(R.id.spinner_event_type)
            mEtComment = view.findViewById(R.id.edit_text_comment)

            val itemsType = mutableListOf<ListItem>()
            // Only available entry types are offered; each item's tag keeps its EntryType so the
            // selection can be read back.
            for (it in UtilsMunzee.EntryType.values().filter { it.isAvailable() }) {
                itemsType.add(ListItem(it.id).apply {
                    setTitle(it.titleRes)
                    setIcon(UtilsMunzee.Helper.iconRes(it))
                    this.tag = it
                })
            }
            // Spinner positions follow itemsType order, which lets the button index itemsType by
            // selectedItemPosition.
            mSpType.adapter = ListItemSpinnerAdapter(requireActivity(), itemsType)

            // prepare dialog
            return MaterialDialog.AlertDialogBuilder(activity, true)
                    .apply {
                        setTitle(R.string.munzee_new_event, R.drawable.ic_log)
                        setCustomView(view, true)
                        setPositiveButton(R.string.create, object : MaterialDialog.ActionMenuListener {
                            override fun onAction(dialog: MaterialDialog?, view: View?, actionIndex: Int): Boolean {
                                val entryType = itemsType[mSpType.selectedItemPosition].tag as UtilsMunzee.EntryType
                                val comment = EditTextUtils.getText(mEtComment)
                                // A null comment skips the request. The listener returns false,
                                // and the dialog is dismissed from the save callback only when the
                                // request succeeds.
                                if (comment != null) {
                                    createEvent(entryType, comment)
                                }
                                return false
                            }
                        })
                        setNegativeButton(R.string.cancel, MaterialDialog.NO_OP)
                    }
                    .create()
        }

        private fun createEvent(type: UtilsMunzee.EntryType, comment: String) {
            // Throws if the dialog is no longer attached to a PointScreen.
            val parent = (activity as PointScreen?)!!
            val item = parent.waypoint.toMunzee() as MunzeeItem

            val listener = object : MunzeeManager.SaveCallback {
                override fun onResult(success: Boolean) {
                    // On failure nothing happens and the dialog stays open with its input.
                    if (success) {
                        clearAndReload()
                        this@CreateNewEventDialog.dismiss()
                    }
                }

                // Clears the cached logs of the munzee built from the waypoint, then posts
                // loadLogs on the fragment found under id 70; if no fragment is found, no reload
                // happens.
                private fun clearAndReload() {
                    // clear logs and reload them in the logs fragment
                    item.logs.clear()

                    // get logs fragment
                    parent.getFragmentById2(70L)?.let { fragment ->
                        parent.handler.post {
                            (fragment as PointFragmentMunzeeLogs).loadLogs()
                        }
                    }
                }
            }
            // The munzee code identifies the target; the outcome arrives in the listener above.
            MunzeeManager.instance.createEvent(item.code, type, comment, listener)
        }
    }
}
