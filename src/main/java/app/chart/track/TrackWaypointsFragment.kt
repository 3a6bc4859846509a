/*
 * Shows a full-screen dialog for the waypoints of the current track, with a floating action menu
 * in place of the default button. The content reloads on a background task at each resume, and
 * again whenever a database event reports a change to a waypoint of this track. The EventBus
 * registration spans onCreate to onDestroy, so both subscriber methods get events only while the
 * fragment exists. Task results carrying two request codes are passed to dispatchers. Two picker
 * launchers are registered as fields.
 */
package app.chart.track

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.action.ActionDispatcher
import app.clicks.ClickDispatcher
import config.ConfigFactory
import app.context.ResourceUtils
import app.data.CallbackDispatcher
import app.db2.ContentHolder2 as DatabaseEvent
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.event.OnTaskResult
import app.form.CoroutineLaunchers
import app.locus.background.BackgroundTask
import app.picker.PickerContract
import app.storeitems.LoadingSwitcher
import app.valsatix.AbstractTrackDialog
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.views.hideViewWithCallback
import app.views.observeVisibility
import app.views.showViewWithCallback
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class TrackWaypointsFragment : AbstractTrackDialog() {

    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var flContainer: FrameLayout

    /**
     * Launchers are registered while the fragment is constructed, since the Activity Result API
     * requires registration before the fragment is created. Both use the same picker contract and
     * differ only in the callback's second argument, 0 or 1.
     */
    val openFileLauncher = registerForActivityResult(PickerContract(16), PointCallback(this, 0))

    val saveFileLauncher = registerForActivityResult(PickerContract(16), PointCallback(this, 1))

    override fun getDisplayStyleDefault(): DisplayMode {
        return DisplayMode.FULLSCREEN
    }

    override fun createDialog2(state: Bundle?): Dialog {
        // init layout
        val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.view_loading_switcher_rv_fab, null)

        // prepare view
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, contentView)
        flContainer = contentView.findViewById(R.id.frame_layout_container)

        // update default FAB
        val fab = flContainer.findViewById<View>(R.id.fab)
        // The layout's default FAB is hidden; the menu set up below takes its place.
        fab.hideViewWithCallback(null)

        // prepare menu
        val fam: FloatingActionMenu = flContainer.findViewById(R.id.fam)
        setupMenu(fam)
        fam.observeVisibility(false)

        // return dialog
        return DialogBuilder(requireContext(), true).apply {
            title = AnnotatedText(track.name)
            this.contentView = contentView
        }.create(true)
    }

    /**
     * Setup floating action menu with specified options.
     * @param fam menu to be set up
     */
    fun setupMenu(fam: FloatingActionMenu) {
        // check visibility
        fam.showViewWithCallback(null)
        fam.isEnabled = !track.Z
        // Existing items are cleared first, so calling setupMenu again does not duplicate them.
        fam.removeMenuItems()

        // add main image
        fam.setMainImage(R.drawable.ic_add)

        // add menu items
        fam.addMenuItem(0, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.add_new))
        // Ids 0, 1 and 2 mark the add, copy and move entries for the click dispatcher.
        fam.addMenuItem(1, R.drawable.ic_copy, ResourceUtils.getStringRes(R.string.create_copy))
        fam.addMenuItem(2, R.drawable.ic_move, ResourceUtils.getStringRes(R.string.move_to))

        // set callback
        fam.setOnClickListener(ClickDispatcher(18, this, fam))
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Track waypoints", "TrackWaypointsFragment", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registering here and unregistering in onDestroy ties the EventBus subscription to the
        // fragment's lifetime, so no events arrive after it is destroyed.
        super.onCreate(savedInstanceState)

        // register for events
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // unregister from events
        EventBus.getDefault().unregister(this)
    }

    /**
     * The reload runs on every resume on an IO coroutine, so coming back from a picker or another
     * screen shows the current waypoints.
     */
    override fun onResume() {
        super.onResume()

        // refresh content
        CoroutineLaunchers.launchIo(BackgroundTask(this, null, 6))
    }

    /**
     * Event called when some task result is published.
     * @param event object holding data about finished task.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: OnTaskResult) {
        // This runs on a background thread. Only the two request codes below are handled, each
        // with its own dispatcher, and all other codes are ignored.
        when (event.requestCode) {
            12421 -> OnTaskResult.handleResult(event, ActionDispatcher(this, 19) as (android.content.Intent) -> Unit)

            12422 -> OnTaskResult.handleResult(event, CallbackDispatcher(20, this, event) as (android.content.Intent) -> Unit)
        }
    }

    /**
     * Event called when stored data changed.
     * @param event event holding event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DatabaseEvent) {
        // Delivered on the main thread.
        Logger.d("onEvent(" + event + ")")

        // refresh only if change affects this track
        if (event.dataType == 1 &&
                ConfigFactory.getPointsDatabase().isTrackWaypoint(event.itemId, track.id)) {
            // Reloads only when the event's data type is 1 and the changed item is a waypoint of
            // this track, so unrelated database changes cause no work.
            CoroutineLaunchers.launchIo(BackgroundTask(this, null, 6))
        }
    }
}
