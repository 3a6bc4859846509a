/*
 * Screen that lists the sensors known to SensorManager and keeps the list in step with sensor
 * events. onCreate builds the layout and binds loadingSwitcher and rlSensors, which
 * refreshSensorList needs, so a refresh must not run before onCreate has finished. The whole list
 * is rebuilt on resume and on updated or reloaded events, and 250 ms after a changed event; data
 * and state events only repaint the matching item looked up in sensorItems. When the activity
 * finishes, it stops the sensor of the current connection and clears that connection.
 */
package com.dradenia.android.sensors.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import animations.ViewAnimationUtils
import callbacks.LayoutCallback
import com.dradenia.android.sensors.SensorInfo
import com.google.android.material.floatingactionbutton.FloatingActionButton
import drawables.DrawableBuilder
import drawables.ThemeColors
import app.storeitems.LoadingSwitcher
import logconfig.LogSettings
import logging.LogWriter
import logutils.LogHelper
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sensoradapter.SensorListAdapter
import sensorcore.SensorManager
import sensorevents.SensorDataEvent
import sensorevents.SensorStateEvent
import sensorevents.SensorsChangedEvent
import sensorevents.SensorsReloadedEvent
import sensorevents.SensorsUpdatedEvent
import sensorlist.SensorItem
import sensorlist.SensorsClickListener
import sensorlist.SensorsViewModel
import sensorlog.SensorLog
import texts.ErrorMessage
import texts.InlineIcon
import threading.MainThread
import app.activity2.BaseActivity
import app.context.ResourceUtils
import app.ui4.AnalyticsParams as ScreenInfo
import viewutils.ViewVisibility

class SensorsActivity : BaseActivity() {

    // switcher between empty and content state
    lateinit var loadingSwitcher: LoadingSwitcher
    /**
     * Root layout that holds the inner frame for the adapter view and the floating action button.
     */
    lateinit var rlSensors: ViewGroup

    // list of current entries
    val sensorItems = ArrayList<SensorItem>()

    /************************************************************
     * Overrides methods
     ************************************************************/

    override fun getState(): ScreenInfo {
        // Builds a new ScreenInfo on each call from two fixed labels and a null third value.
        return ScreenInfo(

            "Sensors",
            "SensorsActivity",
            null
        )
    }

    /************************************************************
     * Public methods
     ************************************************************/

    /**
     * Method that searches for adapter item according to passed [SensorInfo].
     */
    fun findItemByInfo(info: SensorInfo): SensorItem? {
        // Matches by equality of SensorInfo and returns the first hit, or null when no item
        // matches, in which case the event handlers do nothing.
        return sensorItems.find { it.info == info }
    }

    /************************************************************
     * Creating list of all available sensors
     ************************************************************/

    /**
     * Refresh list of current sensors.
     */
    fun refreshSensorList() {
        // get all sensors
        val allSensors = SensorManager.getSensors()

        // show empty layout if no sensors found
        if (allSensors.isEmpty()) {
            // Empty case: shows an illustration, a title and a description with an inline add
            // icon.
            loadingSwitcher.showInfoState(
                R.drawable.ill_empty,
                ErrorMessage(R.string.sen_info_no_sensors),
                ErrorMessage(
                    R.string.sen_info_no_sensors_desc_X,
                    ErrorMessage(InlineIcon(R.drawable.ic_add))),
                "",
                null
            )
            // The empty state gets its own add action, built with code 0 where the list FAB uses
            // 1.
            loadingSwitcher.setFabAction(
                R.drawable.ic_add,
                SensorsClickListener(this, 0))
            // Returns before sensorItems is cleared and before any adapter view is added to the
            // frame.
            return
        }

        // add all entries into layout
        sensorItems.clear()

        // create adapter for all sensors
        val adapter = SensorListAdapter(this, allSensors, 2)
        // All four paddings are reset to 0 and then top is set again, so the result is left, right
        // and bottom 0 and top equal to half of component_padding.
        adapter.paddingLeft = 0
        adapter.paddingTop = 0
        adapter.paddingRight = 0
        adapter.paddingBottom = 0
        adapter.paddingTop =
            ResourceUtils.getDimenPixels(R.dimen.component_padding_half)

        // The callback is scheduled to run once the adapter view has been laid out.
        ViewAnimationUtils.runOnLayout(adapter.getView(), LayoutCallback(adapter, 5))

        // show new adapter
        val viewGroup = rlSensors.findViewById<FrameLayout>(
            R.id.frame_layout_profiles_inner)
        with (viewGroup) {
            // Existing children of the frame are reset first, then the new view goes in at index
            // 0, so it is the first child and is drawn beneath any later ones.
            ViewVisibility.resetViews(viewGroup, false)
            addView(adapter.getView(), 0)
        }

        // show track FAB
        val fab = rlSensors.findViewById<FloatingActionButton>(R.id.fab)
        // The FAB gets the add icon on the accent background, a white tint and a click listener
        // with code 1, and is then animated into view.
        fab.apply {
            DrawableBuilder().apply {
                iconRes = R.drawable.ic_add
                backgroundColor = ThemeColors.accentActive
            }.applyTo(fab)
            imageTintList = ColorStateList.valueOf(Color.WHITE)
            setOnClickListener(SensorsClickListener(
                this@SensorsActivity, 1))
            ViewAnimationUtils.show(fab)
        }
        loadingSwitcher.postLoadingVisibility(true)
    }

    /************************************************************
     * Activity lifecycle methods
     ************************************************************/

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val vm = ViewModelProvider.create(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[SensorsViewModel::class]

        // create main layout
        ViewVisibility.setupLayout(
            this,
            R.layout.sensors_manager_layout,
            R.string.sen_sensors_manager)

        // initialize views
        this.loadingSwitcher = LoadingSwitcher(
            R.id.relative_layout_profiles,
            this
        )
        // Uses the same layout id that was passed to LoadingSwitcher, so both work on one
        // container.
        rlSensors = this.findViewById(R.id.relative_layout_profiles)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a finishing activity releases the connection; a destroy that is not finishing
        // leaves the current connection in place.
        if (this.isFinishing) {
            val connection = SensorManager.currentConnection
            // The sensor is stopped only when a connection exists, but currentConnection is set to
            // null in both cases.
            if (connection != null) {
                SensorManager.stopSensor(connection.info)
            }
            SensorManager.currentConnection = null
        }
    }

    /************************************************************
     * Event bus receivers
     ************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorsChangedEvent) {
        // refresh screen after delay
        MainThread.postDelayed(250L) {
            // Each changed event schedules its own refresh, so several events within 250 ms lead
            // to the same number of rebuilds.
            refreshSensorList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorDataEvent) {
        // get current adapter item
        findItemByInfo(event.data.sensor.info)?.let {
            // The item is found by the info of the sensor inside the event data; the log reports
            // its label and whether SensorManager currently holds an active sensor for it.
            val adapterItem = it
            val sensor = adapterItem.info

            // log sensor state
            val logSettings = SensorLog.settings
            if (LogHelper.priority(logSettings.level) <= 3) {
                LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                    "onSensorDataReceived(), sensor: ${sensor.getLabel()}, active: ${SensorManager.getActiveSensor(sensor) != null}")
            }

            // get active value adapter to change
            val act = adapterItem

            // repaint current active adapter
            act.refresh()
        }
    }

    /**
     * Rebuilds at once, unlike the changed event, which waits 250 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorsUpdatedEvent) {
        // refresh list of available sensors
        refreshSensorList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorsReloadedEvent) {
        // refresh list of available sensors
        refreshSensorList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SensorStateEvent) {
        // update sensors
        findItemByInfo(event.info)?.let {
            // Same path as the data event, but the item is looked up directly by the info carried
            // in the state event.
            val adapterItem = it
            val sensor = adapterItem.info

            // log sensor state
            val logSettings = SensorLog.settings
            if (LogHelper.priority(logSettings.level) <= 3) {
                LogWriter.log(null, LogHelper.formatTag(0, logSettings.tag, StringBuilder()),
                    "onSensorStateChanged(), sensor: ${sensor.getLabel()}, active: ${SensorManager.getActiveSensor(sensor) != null}")
            }

            // get active value adapter to change
            val act = adapterItem

            // repaint current active adapter
            act.refresh()
        }
    }

    /**
     * Rebuilds the list on every resume, including the first one after onCreate, so the screen
     * never shows a list built before it was last resumed.
     */
    override fun onResume() {
        super.onResume()

        // refresh list of sensors
        refreshSensorList()
    }
}
