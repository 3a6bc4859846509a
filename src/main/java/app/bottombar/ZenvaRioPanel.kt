/*
 * Shows a POI alert button on the map while ZenvaRioService runs. The view is inflated from a
 * ViewStub only on the first PoiAlertStartedEvent, so getViews returns an empty array until then.
 * Start and stop events show or hide the panel, and refreshVisibility derives visibility from
 * ZenvaRioService.running alone.
 */
package app.bottombar

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService
import events.PoiAlertStartedEvent
import events.PoiAlertStoppedEvent
import org.locationtech.jts.geom.Geometry
import app.base2.MainActivityBase
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panels.MapPanel
import app.actions7.ActionRegistry2
import app.actions5.ActionSource

/**
 * Panel for POI alert service.
 */
class ZenvaRioPanel(activity: MainActivityBase) : MapPanel(activity) {

    private lateinit var viewMain: FrameLayout

    /**
     * The isInitialized check avoids reading the lateinit view before inflation, which would
     * throw.
     */
    override fun getViews(): Array<View>
        = if (::viewMain.isInitialized) arrayOf<View>(viewMain)
        else arrayOf()

    override fun setupViews() {
        // nothing to do
    }

    override fun adjustPadding(insets: Geometry): Geometry {
        return insets
    }

    /**
     * Visibility follows ZenvaRioService.isRunning alone.
     */
    override fun refreshVisibility() {
        if (ZenvaRioService.running) showPanel(null)
        else hidePanel(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PoiAlertStartedEvent) {
        // inflate panel if it wasn't inflated yet
        if (!::viewMain.isInitialized) {
            // A ViewStub inflates only once, and the isInitialized guard stops later start events
            // from inflating it again.
            viewMain = activity.findViewById<ViewStub>(R.id.ma_poi_alert_button)!!
                .inflate() as FrameLayout
            viewMain.findViewById<Button>(R.id.ma_poi_alert_button)!!
                .setOnClickListener {
                    ActionRegistry2.executeAction(10014L, activity, null, ActionSource.SCREEN_MAIN)
                }
        }

        // show panel
        showPanel(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PoiAlertStoppedEvent) {
        // hide panel
        hidePanel(null)
    }
}
