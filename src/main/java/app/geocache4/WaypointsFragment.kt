/*
 * Shows a geocache's waypoints in a fullscreen dialog fragment. createDialog2 builds the views and
 * wraps them in a dialog. updateContent runs on every resume and after each matching
 * ContentHolder2 event; it fills the top bar and shows either an empty-state illustration or the
 * waypoint list, depending on whether geocache.S0 is empty. The fragment registers with the
 * default EventBus in onCreate and unregisters in onDestroy, and any EventMessage dismisses it.
 * The list's scroll state is kept on the companion across instances and restored only when
 * geocache.b equals the stored lastCacheCode.
 */
package app.geocache4

import android.app.Dialog
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.events3.EventMessage
import app.poi.folder.TaggedDispatcher
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.storeitems.ContainerBuilder
import app.ui4.AnalyticsParams
import app.db2.ContentHolder2
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.dispatch14.ActionDispatcher
import app.geocache5.GeocachePointFragment
import app.graphics.IconBuilder
import app.listing.ListBuilder
import app.mapitems.MapItemCache
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ads.ScrollState
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import svg.render.ContainerViews
import app.locus.intents.IntentApiHelper

class WaypointsFragment : GeocachePointFragment() {

    /**
     * Both values live on the companion so they outlive a single fragment instance; onDestroyView
     * writes them and updateContent reads them.
     */
    companion object {
        /**
         * Code of cache that was latest used in fragment.
         */
        var lastCacheCode: String = ""

        /**
         * Scroll state of the list, shared across fragment instances.
         */
        var recyclerHelper: ScrollState? = null
    }

    /**
     * Initialized content binding for fragment.
     */
    lateinit var content: ContainerViews

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("GC waypoints", "GcWaypointsFragment", null, null)
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // build content
        val builder = ContainerBuilder(requireContext(), ActionDispatcher(6))
        // content is lateinit, so updateContent or onDestroyView throws
        // UninitializedPropertyAccessException if it runs before this assignment.
        this.content = builder.build(0)

        // initialize fab
        (content.fab as FloatingActionButton?)?.apply {
            IntentApiHelper.applyFabInsets(this)
        }
        // The list padding depends on whether the fab is visible; a null fab counts as not
        // visible.
        IntentApiHelper.applyInsetsPadding(
            content.list,
            (content.fab as FloatingActionButton?)?.let { IntentApiHelper.isVisible(it) } ?: false)

        // build dialog
        val simpleBuilder = DialogBuilder(requireContext(), true)
        simpleBuilder.setCustomView(content.root)
        return simpleBuilder.create(true)
    }

    override fun getDisplayStyleDefault(): DisplayMode {
        return DisplayMode.FULLSCREEN
    }

    fun updateContent() {
        // initialize top bar
        val topBar = content.topBar
        topBar.setIcon(R.drawable.ic_cross_2, FragmentCallback(this, 0))
        topBar.setTitle(R.string.waypoints)

        // set map action
        topBar.clearItems()
        // Show on map is added only when S0 has entries. The top bar items are cleared first
        // because updateContent runs again on every resume and matching event.
        if (geocache.S0.isNotEmpty()) {
            topBar.addItem(2, R.string.show_on_map, R.drawable.ic_visibility,
                onClick = FragmentCallback(this, 1))
        }

        if (geocache.S0.isEmpty()) {
            // we don't have any waypoints at the moment
            val emptyItems = AnnotatedText(R.string.cache_has_no_waypoints)
            val description = AnnotatedText(
                R.string.tap_X_to_add_some,
                AnnotatedText(ResourceImage(R.drawable.ic_add)))
            content.loading.showIllustration(R.drawable.ill_empty, emptyItems, description)
            // In the empty state, the add action is LogActionClickListener code 0; the list state
            // below puts code 1 on the fab instead.
            content.loading.setFabAction(R.drawable.ic_add, LogActionClickListener(this, 0))
        } else {
            // we have some waypoints to resolve, show them
            content.loading.postLoadingVisibility(false)
            ListBuilder(requireContext(), TaggedDispatcher(this, 2))
                .configure(content.list as RecyclerView)
            // The saved scroll state is restored only when geocache.b equals the lastCacheCode
            // written in onDestroyView, so a different cache starts from the top.
            if (geocache.b == lastCacheCode) {
                recyclerHelper?.restoreToView(content.list)
            }
            (content.fab as FloatingActionButton).apply {
                IntentApiHelper.showViewWithCallback(this, null)
                val icon = IconBuilder()
                val iconRes: Int? = R.drawable.ic_add
                icon.iconRes = iconRes ?: R.drawable.var_empty
                icon.applyTo(this)
                setOnClickListener(LogActionClickListener(this@WaypointsFragment, 1))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        // Any EventMessage closes the dialog, whatever it carries.
        dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContentHolder2) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault)
                .debug(Logger.createTag(category, null), "onEvent($event)", null)
        }
        // Reacts only to dataType 1 events whose itemId equals pt.a. The point is reloaded from
        // MapItemCache, and geocache is replaced only when H0 is non-null. If either lookup gives
        // null, the old values stay, but the content is still redrawn.
        if (event.dataType == 1 && event.itemId == this.pt.a) {
            // find updated point
            MapItemCache.findPointById(pt.a)?.let {
                this.pt = it

                val hasGeocache = it.H0
                if (hasGeocache != null) {
                    this.geocache = hasGeocache
                }
            }

            updateContent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregister in onDestroy, so both @Subscribe handlers get
        // events during the whole fragment lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // unregister watcher
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // save all data to helper
        (content.list as? RecyclerView)?.let {
            lastCacheCode = geocache.b
            val scroller = ScrollState()
            scroller.saveToPreferences(it)
            recyclerHelper = scroller
        }
    }

    override fun onResume() {
        super.onResume()
        // Refills the top bar and the list each time the fragment resumes.
        updateContent()
    }
}
