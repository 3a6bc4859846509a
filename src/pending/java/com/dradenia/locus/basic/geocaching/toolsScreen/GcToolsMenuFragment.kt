/*
 * Builds the Geocaching tools screen: a recycler list of tool entries under a profile header
 * panel, plus a geocaching attribution block. Each entry carries a Long action id, and a click
 * passes that id to onToolSelected, which opens an activity or dialog, reloads data through the
 * shared model, or toggles waypoint group visibility. The profile panel is filled by bindProfile
 * from model.resultHolder, both when the fetch delivers a result and again on every resume. A
 * projection picked through WaypointStore comes back in onActivityResult, where it is saved as a
 * geocache and the host activity is closed.
 */
package com.dradenia.locus.basic.geocaching.toolsScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dradenia.locus.basic.geocaching.api.data.GcUser
import com.dradenia.locus.basic.geocaching.gui.LogsManagerScreen
import com.dradenia.locus.basic.gui.activities.LineToolsActivity

import weltatra.android.locus.R

import o.ActionMenuHelper
import o.ActivityLauncher
import o.AppContext
import o.AttributionHelper
import o.ItemAdapter
import o.CacheManager
import o.ClipboardHelper2
import app.storeitems.ContainerBuilder
import com.dradenia.locus.basic.gui.activities.DrawCircleActivity
import o.FetchResult
import o.FolderSelectionHelper
import o.GcHelper
import o.GcStrings
import o.ImageLoader
import o.ListItem
import o.MaterialDialog
import o.MessageHelper
import com.dradenia.locus.basic.gui.activities.MiddlePointActivity
import o.OptionsMenuHelper
import o.RecyclerBuilder
import o.ServerConfig
import o.SessionManager
import o.Storage
import o.StyleDefaults
import o.Toaster
import o.StringResolver
import o.WaypointStore
import o.hide
import o.saveCacheCapability
import o.saveGeocache
import o.show
import o.startTrackableLog

/**
 * Screen with list of available tools in Geocaching Live module.
 *
 */
class GcToolsMenuFragment : GcCoreFragment() {

    /**
     * Profile panel inside the list header; assigned in onCreateView, so bindProfile must not run
     * before the view exists.
     */
    private lateinit var llGcProfileCont: LinearLayout

    /**
     * Without setHasOptionsMenu(true) the fragment's onCreateOptionsMenu and onOptionsItemSelected
     * would not be called, and the privacy policy item would never appear.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
    }

    /**
     * Builds the list items, wraps them in a recycler with a profile header, attaches attribution
     * and starts the profile fetch; the returned root is the generated container, not the inflated
     * profile layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // define items
        val items = ArrayList<ListItem>()
        // Items appear in insertion order, while their ids are not sequential (field notes is 16
        // but listed third); dispatch relies only on each id matching one branch in
        // onToolSelected.
        items.add(ListItem.header(R.string.geocaching_live))
        items.add(ListItem(ACTION_POCKET_QUERY_LOAD) {
            title = GcStrings.getInstance().s(R.string.load_pocket_query)
            description = StringResolver.getS(R.string.load_pocket_query_desc)
            icon = R.drawable.ic_gc_download
        })
        items.add(ListItem(ACTION_TRACKABLE_LOG) {
            title = GcStrings.getInstance().s(R.string.log_trackable)
            description = StringResolver.getS(R.string.log_trackable_desc)
            icon = R.drawable.ic_gc_item_trackable
        })
        items.add(ListItem.header(R.string.geocaching_tools))
        items.add(ListItem(ACTION_FIELD_NOTES) {
            title = StringResolver.getS(R.string.field_notes_manager)
            description = StringResolver.getS(R.string.field_notes_manager_desc)
            icon = R.drawable.ic_field_notes
        })
        items.add(ListItem(ACTION_DRAW_CIRCLE) {
            title = StringResolver.getS(R.string.draw_circle)
            description = StringResolver.getS(R.string.draw_circle_desc)
            icon = R.drawable.ic_gc_draw_circle
        })
        items.add(ListItem(ACTION_LINE_TOOL) {
            title = StringResolver.getS(R.string.line_tools)
            description = StringResolver.getS(R.string.line_tools_desc)
            icon = R.drawable.ic_gc_draw_line
        })
        items.add(ListItem(ACTION_MIDDLE_POINT) {
            title = StringResolver.getS(R.string.middle_point)
            description = StringResolver.getS(R.string.middle_point_desc)
            icon = R.drawable.ic_gc_middle_point
        })
        items.add(ListItem(ACTION_PROJECTION) {
            title = StringResolver.getS(R.string.projection)
            description = StringResolver.getS(R.string.point_projection_desc)
            icon = R.drawable.ic_projection
        })
        items.add(ListItem(ACTION_LOAD_ALL_WAYPOINTS) {
            title = StringResolver.getS(R.string.load_all_waypoints)
            description = StringResolver.getS(R.string.load_all_waypoints_desc)
            icon = R.drawable.ic_gc_waypoints
        })
        items.add(ListItem(ACTION_RADIUS_LIMIT) {
            title = StringResolver.getS(R.string.cache_radius_limit)
            description = StringResolver.getS(R.string.cache_radius_limit_desc)
            icon = R.drawable.ic_gc_draw_circle_limit
        })

        // generate content
        val contentView = ContainerBuilder(requireContext(), null).apply({
            // The generated container uses a frame layout as its inner view, and
            // R.id.view_ui_gen_inner_view inside it is looked up below as the RecyclerView.
            innerType = app.storeitems.InnerViewType.FRAME_LAYOUT
        }).build(R.layout.gc_tools_menu_content)

        // initialize recycler
        val itemAdapter = RecyclerBuilder(requireContext(), {
            setItems(items, vertical = true)
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // The host activity is closed only when onToolSelected returns true.
                    val finish = onToolSelected(item.id)
                    if (finish) {
                        activity!!.finish()
                    }
                }
            })
            initDefaults()
            setPadding(StringResolver.getDimension(R.dimen.component_padding_half))
        })
            .setRecyclerView(contentView.findViewById<RecyclerView>(R.id.view_ui_gen_inner_view))
            .build() as ItemAdapter

        // create profile container and attach to list
        val topHeaderView = inflater.inflate(R.layout.layout_basic_profile_panel, null).also {
            // Keeps a reference to the panel before the header is handed to the adapter, so
            // bindProfile can show, hide and fill it later.
            llGcProfileCont = it.findViewById(R.id.linear_layout_panel_profile)
        }
        itemAdapter.headerView = topHeaderView

        // add attribution
        AttributionHelper.attachTo(contentView.findViewById<LinearLayout>(R.id.linear_layout_cont_gc_attribution))

        // ask for profile
        model.resultHolder.fetch(this) {
            // Every fetch result, success or not, goes through bindProfile, which hides the panel
            // for anything that is not a Success.
            bindProfile(it)
        }

        return contentView.root
    }

    /**
     * Ask Locus for list of visible waypoint groups and let user
     * define which group should be shown.
     */
    private fun loadAllWaypoints() {
        // Despite its name, this method does not load waypoints; it shows the stored groups with
        // their current visibility and toggles the visibility of the one the user taps. With no
        // groups it calls MessageHelper.show(1) and returns without opening a dialog.
        val groups = Storage.getStore().listItems()
        if (groups.isEmpty()) {
            MessageHelper.show(1)
            return
        }
        // mark visible groups
        for (group in groups) {
            val groupId = group.id
            // Items with id -Long.MAX_VALUE are skipped, so their checked state is left as it was;
            // every other item is checked only if its group exists and is visible.
            if (groupId != -Long.MAX_VALUE) {
                group.isChecked = Storage.getStore().getGroup(groupId, false)?.visible ?: false
            }
        }
        FolderSelectionHelper.showItemsDialog(act, groups, MaterialDialog.ItemListener { _, _, pos ->
            // get waypoint group from menu
            val selectedGroupId = groups[pos].id
            val group = Storage.getStore().getGroup(selectedGroupId, false)
            // A missing group or one with zero points is not toggled; the user gets a long toast
            // instead.
            if (group == null || group.count == 0) {
                Toaster.show(R.string.no_visible_points, Toaster.ToastDuration.LONG)
            } else {
                // Flips visibility, e.g. visible true becomes false, then refreshes the map layers
                // so the change is drawn.
                group.visible = !group.visible
                CacheManager.layers.refresh()
            }
            // Returning true from the item listener reports the selection as handled.
            true

        })
    }

    /**
     * Fills avatar, username and a found/hidden line from a Success result and shows the panel;
     * any other result hides it. With findCount 120 and hideCount 3 the description reads "<found
     * label>:120 | <hidden label>:3".
     */
    private fun bindProfile(result: FetchResult<GcUser>) {
        if (result is FetchResult.Success) {
            val userData = result.data

            llGcProfileCont.findViewById<ImageButton>(R.id.image_button_logo).apply {
                ImageLoader.getInstance().load(
                    url = userData.avatarUrl,
                    imageView = this
                )
            }
            llGcProfileCont.findViewById<TextView>(R.id.text_view_username).apply {
                show()
                text = userData.username
            }
            llGcProfileCont.findViewById<TextView>(R.id.text_view_description).apply {
                // prepare description
                var text =
                    "${StringResolver.getS(R.string.cache_found)}:${userData.findCount} | ${StringResolver.getS(R.string.cache_hidden)}:${userData.hideCount}"
                // On the staging server a second line is appended to the description.
                if (ServerConfig.settings.staging) {
                    text += "\nSTAGING SERVER"
                }

                // do all the bindings
                setText(text)
            }
            // The panel is made visible only after its views are filled, so a stale profile is not
            // shown in between.
            llGcProfileCont.show()

            // add click on logout button
            llGcProfileCont.findViewById<ImageButton>(R.id.image_button_logout).apply {
                setImageResource(R.drawable.ic_open_door)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ActionMenuHelper.show(requireContext(),
                            object : MaterialDialog.ActionMenuListener {
                                // Any action chosen in the menu logs out and resets the holder to
                                // Pending; the next bindProfile then hides the panel, because
                                // Pending is not a Success.
                                override fun onAction(dialog: MaterialDialog, view: View?, pos: Int): Boolean {
                                    // logout
                                    SessionManager.logout()

                                    // reset result holder
                                    model.resultHolder.value = FetchResult.Pending()
                                    return true
                                }
                            })
                    }

                })
                show()
            }
        } else {
            // Covers Pending and every other non-Success result.
            llGcProfileCont.hide()
        }
    }

    /**
     * Maps a list item id to its tool; unknown ids do nothing. Pocket query reloads the shared
     * model, field notes opens LogsManagerScreen as a dialog, and drawing, line and middle point
     * tools each start their own activity.
     */
    private fun onToolSelected(actionId: Long): Boolean {
        when (actionId) {
            ACTION_POCKET_QUERY_LOAD -> {
                // load pocket query
                model.reload()
            }
            ACTION_TRACKABLE_LOG -> {
                // start trackable logging
                act.startTrackableLog()
            }
            ACTION_FIELD_NOTES -> {
                act.showDialog(LogsManagerScreen(), "DIALOG_TAG_FIELD_NOTES")
            }
            ACTION_DRAW_CIRCLE -> {
                val intent = Intent(act, DrawCircleActivity::class.java)
                act.startActivity(intent)
            }
            ACTION_LINE_TOOL -> {
                val intent = Intent(act, LineToolsActivity::class.java)
                act.startActivity(intent)
            }
            ACTION_MIDDLE_POINT -> {
                val intent = Intent(act, MiddlePointActivity::class.java)
                act.startActivity(intent)
            }
            ACTION_PROJECTION -> {
                // The projection picker is started from this fragment with
                // REQUEST_CODE_POINT_PROJECTION, so the result is delivered to onActivityResult
                // below.
                val b = ActivityLauncher.Builder(REQUEST_CODE_POINT_PROJECTION)
                b.requestCode = REQUEST_CODE_POINT_PROJECTION
                WaypointStore.launch(this, b)
            }
            ACTION_LOAD_ALL_WAYPOINTS -> {
                // ACTION_LOAD_ALL_WAYPOINTS is handled by GcHelper, while ACTION_RADIUS_LIMIT uses
                // the local group visibility dialog.
                GcHelper.loadAllWaypoints(act)
            }
            ACTION_RADIUS_LIMIT -> {
                loadAllWaypoints()
            }
            else -> {
                // nothing to do
            }
        }
        return false
    }

    override fun onResume() {
        // Sets the toolbar title and binds the holder's current value, so a result stored while
        // the fragment was paused, such as Pending after logout, is shown on return; the cast is
        // unchecked.
        super.onResume()

        // set title
        act.toolbarHelper.setTitle(R.string.geocaching_tools)

        // rebind profile
        bindProfile(model.resultHolder.value as FetchResult<GcUser>)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val url = StyleDefaults.privacyPolicy.url
        // The privacy policy item is added only when a non-blank URL is configured, and the same
        // URL is opened when the item is selected.
        if (url.isNotBlank()) {
            OptionsMenuHelper.addItem(
                menu, act,
                MENU_PRIVACY_POLICY,
                R.string.privacy_policy,
                R.drawable.var_empty, 0
            )
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // check menu item selection
        when (item.itemId) {
            // Opens the policy URL and consumes the event; other items fall through to the
            // superclass.
            MENU_PRIVACY_POLICY -> {
                ClipboardHelper2.UrlOpener.openUrl(
                    requireActivity(),
                    StyleDefaults.privacyPolicy.url
                )
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores other request codes and cancelled picks.
        if (requestCode == REQUEST_CODE_POINT_PROJECTION && resultCode == Activity.RESULT_OK) {
            val wpt = WaypointStore.getResult(resultCode, data)
            // Only a waypoint that carries a geocache is stored; any other picked point is dropped
            // and the activity stays open.
            if (wpt?.geocache != null) {
                // The waypoint type is set to 51 before its cache capability and geocache are
                // saved, and the host activity is then closed.
                wpt.type = 51
                wpt.saveCacheCapability()
                AppContext.getApp().database.saveGeocache(wpt.geocache)
                act.finish()
            }
        }
    }

    /**
     * Menu and request codes are local to this fragment, and the action ids must stay unique
     * because onToolSelected matches them one by one.
     */
    companion object {

        private const val MENU_PRIVACY_POLICY = 1001

        private const val REQUEST_CODE_POINT_PROJECTION = 10111

        /**
         * Ids 1 and 2 are the Geocaching Live entries; 10 to 16 are the offline tools listed under
         * the second header.
         */
        private const val ACTION_POCKET_QUERY_LOAD = 1L
        private const val ACTION_TRACKABLE_LOG = 2L

        private const val ACTION_FIELD_NOTES = 16L
        private const val ACTION_DRAW_CIRCLE = 10L
        private const val ACTION_LINE_TOOL = 11L
        private const val ACTION_MIDDLE_POINT = 12L
        private const val ACTION_PROJECTION = 13L
        private const val ACTION_LOAD_ALL_WAYPOINTS = 14L
        private const val ACTION_RADIUS_LIMIT = 15L
    }
}
