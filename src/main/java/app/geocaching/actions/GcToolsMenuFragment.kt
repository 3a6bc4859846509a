/*
 * Builds the tools menu screen: a list with two titled sections of items, a profile header fed by
 * the logged-in user flow, attribution links and, when the remote-config URI is non-blank, a
 * privacy policy menu item. onCreate registers a fragment result listener on the activity's
 * fragment manager and creates refreshAction under the same key, model.instanceId. refreshAction
 * then runs on every onResume. onCreateView stores the header panel in llGcProfileCont, which
 * bindProfile reads, so bindProfile must not run before onCreateView has set it.
 */
package app.geocaching.actions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.compass.calibration.DeviceUtils
import app.remoteconfig.RemoteConfigKeys
import layout.measure.ActionDispatcher
import app.context.BrowserRegistry
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.actions7.DispatchLambda
import app.filemanager2.ActionClickListener
import app.geocaching3.OpenLinkClickListener
import geocaching.auth.GeocachingErrorHandler
import app.imagecache.ImageLoader
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.search.ActionRunner
import app.search.BundleResultHandler
import app.settings.AppSettings
import app.storeitems.ContainerBuilder
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.ui.actions.CallbackDispatcher
import app.views.hideViewWithCallback
import app.views.observeVisibility
import app.views.showViewWithCallback
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import weltatra.android.locus.R
import app.dialog.BaseDrawerActivity

class GcToolsMenuFragment : GcToolsBaseFragment() {

    /**
     * Set in onCreateView from the inflated profile header; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var llGcProfileCont: LinearLayout

    /**
     * Stays null until onCreate assigns it; onResume calls it through ?. so the call is skipped
     * while it is null.
     */
    var refreshAction: ActionRunner? = null

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("GC tools menu", "GcToolsMenuFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without this flag the framework calls neither onCreateOptionsMenu nor
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a BaseDrawerActivity as well as the GcToolsActivity cast in onAttach;
        // otherwise this cast throws ClassCastException.
        val local15 = requireActivity() as BaseDrawerActivity
        // The result listener and the ActionRunner below are both keyed by this one value.
        val refreshKey = model.instanceId
        val handler = CallbackDispatcher(this, 3)

        // The listener is tied to the fragment's lifecycle. It gets results only while the
        // fragment is started and is removed when the fragment is destroyed.
        local15.supportFragmentManager.setFragmentResultListener(
            refreshKey,
            this,
            BundleResultHandler(5, handler)
        )

        // Created after the listener is registered, and invoked from onResume, which always comes
        // after onCreate.
        refreshAction = ActionRunner(local15, refreshKey, 12)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val privacyPolicy = RemoteConfigKeys.tosGdprUri.getString()
        // The URI is read when the menu is built; if it is blank no item is added, so
        // onOptionsItemSelected never receives 1001.
        if (privacyPolicy.isNotBlank()) {
            // 1001 is the id of the privacy policy menu item
            with(ViewHelper) { menu.addMenuItemWithIcon(
                // receiver: menu
                act,
                1001,
                R.string.privacy_policy,
                R.drawable.var_empty
            ) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Despite its name this holds list entries, not views; their order is the row order: a
        // section title, four items, a second section title, then six tool items.
        val rootView = ArrayList<Any>()

        rootView.add(DeviceUtils.textMessage(R.string.geocaching_live))

        // The Long ids given to ListItemParams are not in row order: the first four rows carry 3,
        // 5, 4 and 2.
        rootView.add(
            ListItemParams(3L).apply {
                title = AppSettings.instance.getString(R.string.gca_search_for_caches)
                subtitle = ResourceUtils.getStringRes(R.string.gca_search_for_caches_desc)
                extra = R.drawable.ic_gc_search
            })

        rootView.add(
            ListItemParams(5L).apply {
                title = AppSettings.instance.getString(R.string.gca_search_for_cache)
                subtitle = ResourceUtils.getStringRes(R.string.gca_search_for_cache_desc)
                extra = R.drawable.ic_gc_search_name
            })

        rootView.add(
            ListItemParams(4L).apply {
                title = AppSettings.instance.getString(R.string.gca_my_lists)
                subtitle = ResourceUtils.getStringRes(R.string.gca_my_lists_desc)
                extra = R.drawable.ic_gc_list
            })

        rootView.add(
            ListItemParams(2L).apply {
                title = AppSettings.instance.getString(R.string.log_trackable)
                subtitle = ResourceUtils.getStringRes(R.string.log_trackable_desc)
                extra = R.drawable.ic_gc_item_trackable
            })

        rootView.add(DeviceUtils.textMessage(R.string.geocaching_tools))
        rootView.add(
            ListItemParams(16L).apply {
                title = ResourceUtils.getStringRes(R.string.field_notes_manager)
                subtitle = ResourceUtils.getStringRes(R.string.field_notes_manager_desc)
                extra = R.drawable.ic_field_notes
            })

        rootView.add(
            ListItemParams(10L).apply {
                title = ResourceUtils.getStringRes(R.string.draw_circle)
                subtitle = ResourceUtils.getStringRes(R.string.draw_circle_desc)
                extra = R.drawable.ic_gc_draw_circle
            })

        rootView.add(
            ListItemParams(11L).apply {
                title = ResourceUtils.getStringRes(R.string.line_tools)
                subtitle = ResourceUtils.getStringRes(R.string.line_tools_desc)
                extra = R.drawable.ic_gc_draw_line
            })

        rootView.add(
            ListItemParams(12L).apply {
                title = ResourceUtils.getStringRes(R.string.middle_point)
                subtitle = ResourceUtils.getStringRes(R.string.middle_point_desc)
                extra = R.drawable.ic_gc_middle_point
            })

        rootView.add(
            ListItemParams(13L).apply {
                title = ResourceUtils.getStringRes(R.string.projection)
                subtitle = ResourceUtils.getStringRes(R.string.point_projection_desc)
                extra = R.drawable.ic_projection
            })

        rootView.add(
            ListItemParams(14L).apply {
                title = ResourceUtils.getStringRes(R.string.load_all_waypoints)
                subtitle = ResourceUtils.getStringRes(R.string.load_all_waypoints_desc)
                extra = R.drawable.ic_gc_waypoints
            })

        val contentView = ContainerBuilder(requireContext(), ActionDispatcher(15))
            .build(R.layout.gc_tools_menu_content)

        val listBuilder = ListBuilder(requireContext(), DispatchLambda(9, rootView, this))
        val recyclerView = contentView.content.findViewById<RecyclerView>(R.id.view_ui_gen_inner_view)
        listBuilder.configure(recyclerView)
        // The cast relies on configure having set a ListItemAdapter on the RecyclerView; any other
        // adapter throws ClassCastException here.
        val itemAdapter = recyclerView.adapter as ListItemAdapter

        // Inflated without a parent because it is handed to the adapter as a header rather than
        // added to a ViewGroup here.
        val headerView = inflater.inflate(R.layout.layout_basic_profile_panel, null)

        llGcProfileCont = headerView.findViewById<LinearLayout>(R.id.linear_layout_panel_profile)
        itemAdapter.addHeader(headerView)

        val attributionContainer =
            contentView.findViewById<LinearLayout>(R.id.linear_layout_cont_gc_attribution)
        // The developer button and the whole attribution container both get an
        // OpenLinkClickListener over the same container, told apart only by the index 0 or 1.
        attributionContainer.findViewById<ImageButton>(R.id.button_gc_api_developer)
            .setOnClickListener(OpenLinkClickListener(attributionContainer, 0))

        attributionContainer.setOnClickListener(OpenLinkClickListener(attributionContainer, 1))

        attributionContainer.observeVisibility(false)

        // refresh profile panel on every change of the logged user
        val locContainer = GeocachingErrorHandler.scope
        // The collector runs in the view lifecycle scope, so it stops when the view is destroyed;
        // a non-null value of another type than GcUserDto fails the cast.
        locContainer
            .onEach { bindProfile(it as GcUserDto?) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Binds the current value directly so the header is filled before the view is returned,
        // without waiting for the collector to start.
        bindProfile(locContainer.value as GcUserDto?)

        return contentView.rootView as ViewGroup
    }

    /**
     * With null the panel is hidden and nothing else changes; otherwise avatar, name and counts
     * are filled first and the panel is shown only after that.
     */
    fun bindProfile(data: GcUserDto?) {
        val profile = data ?: run {
            llGcProfileCont.hideViewWithCallback(null)
            return
        }

        val container = llGcProfileCont

        val imageView = container.findViewById<ImageView>(R.id.image_view_logo)
        // The avatar is requested at 48 dp for both width and height, converted to pixels for the
        // current display density.
        ImageLoader.displayImage(app.imagecache.ImageLoaderHolder.getLoader(),
            profile.avatarUrl,
            imageView, null,
            DisplayUtils.getDpPixels(48f).toInt(),
            DisplayUtils.getDpPixels(48f).toInt(), app.imagecache.ScaleType.ORIGINAL, 0x64
        )

        val title = container.findViewById<TextView>(R.id.text_view_username)
        title.showViewWithCallback(null)
        title.setText(profile.username)

        val finds =
            container.findViewById<TextView>(R.id.text_view_description)
        // Example: findCount 12 and hideCount 3 give "<found>:12 | <hidden>:3", with both labels
        // taken from string resources and no space after either colon.
        finds.setText(
            ResourceUtils.getStringRes(R.string.cache_found) + ":" + profile.findCount + " | " +
                    ResourceUtils.getStringRes(R.string.cache_hidden) + ":" + profile.hideCount
        )
        llGcProfileCont.showViewWithCallback(null)

        val logout: ImageButton =
            container.findViewById<ImageButton>(R.id.image_button_logout)
        logout.setImageResource(R.drawable.ic_open_door)
        // setOnClickListener replaces any earlier listener, so repeated binds on user changes do
        // not stack handlers.
        logout.setOnClickListener(ActionClickListener(this, 17))
        logout.showViewWithCallback(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            1001 -> {
                // The URI is read again at click time, so it is the current remote-config value
                // rather than the one seen when the menu was built.
                val privacyPolicy = RemoteConfigKeys.tosGdprUri.getString()
                BrowserRegistry.helper.viewUri(requireActivity(), privacyPolicy)
                // Returning true consumes the click; other ids return false so other handlers may
                // take them.
                true
            }

            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, the first one right after onCreate and again on every return to
        // this screen.
        refreshAction?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Set on every start, so the title is put back each time this fragment becomes visible
        // again.
        act.toolbar.setTitle(R.string.geocaching_tools)
    }
}
