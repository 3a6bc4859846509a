package com.dradenia.locus.gui.activities

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import activities.ActivityInjector
import app.ui4.AnalyticsParams
import androidx.lifecycle.ViewModelProvider
import app.activity2.BaseActivity
import app.ui.callbacks.MultiCaseCallback
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import dagger.hilt.internal.GeneratedComponentManager
import zc.AppHelpers
import helpers.FieldHelpers
import app.components.ComponentProviderHolder
import weltatra.android.locus.R
import app.compass.calibration.OrientationData
import app.compass.calibration.OrientationSensor
import app.compass.calibration.SensorListener
import app.compass.calibration.SensorRequirement
import app.context.FormatUtils
import app.context.ResourceUtils
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.views.ViewUtils

/**
 * Keeps the azimuth field in step with the compass while the toggle is checked, and saves the
 * typed distance and azimuth across recreation.
 */
class GetProjectionActivity : BaseActivity(), SensorListener, GeneratedComponentManager<Any> {

    /**
     * Volatile together with the lock in obtainComponentManager lets a manager created on one
     * thread be seen on any other.
     */
    @Volatile
    @JvmField
    var componentManager: ComponentProviderHolder? = null

    @JvmField
    val componentManagerLock = Any()

    @JvmField
    var injected = false

    lateinit var etDist: EditText
    lateinit var etAzim: EditText
    lateinit var cooView: GetLocationPanelView
    lateinit var elevationLinearLayout: LinearLayout
    lateinit var refreshElevationImageButton: ImageButton
    lateinit var extraEditText: EditText
    var checkable: ImageButtonCheckable? = null
    override fun getRequirement(): SensorRequirement
        = SensorRequirement.REQUIRED_SENSOR

    init {
        // Registered in init so the injector is in place before the context becomes available.
        addOnContextAvailableListener(ActivityInjector(this, 2))
    }

    override fun generatedComponent(): Any {
        return obtainComponentManager().generatedComponent()
    }

    override fun onOrientation(data: OrientationData) {
        // Copied to a local so the null check smart-casts; the toggle stays null until something
        // assigns it.
        val checkable = checkable
        if (checkable != null && checkable.isChecked()) {
            FieldHelpers.bindValue(
                etAzim,
                data.headingSensor,
                FormatUtils.angleUnits,
                R.string.azimuth,
                1
            )
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Get projection", "GetProjectionActivity", null, null)

    public override fun onCreate(savedInstanceState: Bundle?) {
        // createBase runs super.onCreate and initializes the component manager before any content
        // is set.
        createBase(savedInstanceState)
        AppHelpers.setComposeContent(
            this,
            R.layout.project_point_screen,
            MultiCaseCallback(26, this, savedInstanceState)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The field is not cleared here, so a later call gets the released manager back.
        obtainComponentManager().onActivityDestroyed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only distance and azimuth are saved; both views must be initialized by now or lateinit
        // throws.
        outState.putString("distance", etDist.text.toString())
        outState.putString("azimuth", etAzim.text.toString())
    }

    override fun onStart() {
        super.onStart()
        // lazily create shared sensor instance
        if (OrientationSensor.instance == null) {
            synchronized(OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = OrientationSensor()
                }
            }
        }
        // Added in onStart and removed in onStop, so headings arrive only while the activity is
        // started.
        OrientationSensor.instance!!.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        // lazily create shared sensor instance
        if (OrientationSensor.instance == null) {
            synchronized(OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = OrientationSensor()
                }
            }
        }
        // Creating the instance here too means removeListener never runs against a null sensor.
        OrientationSensor.instance!!.removeListener(this)
    }

    /**
     * Double-checked locking: at most one manager per activity.
     */
    fun obtainComponentManager(): ComponentProviderHolder {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentProviderHolder(this)
                }
            }
        }
        return componentManager!!
    }

    fun createBase(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        obtainComponentManager().onActivityCreated()
    }

    fun updateElevationVisibility() {
        ViewUtils.setVisibleOrHidden(
            elevationLinearLayout,
            ResourceUtils.getBooleanRes(R.bool.param_get_projection_support_custom_elevation, true) && cooView.getResult().point.location.altitude != null,
            null
        )
        // Simulates a tap so the elevation gets refreshed; it has no effect unless a click
        // listener is set.
        refreshElevationImageButton.callOnClick()
    }

    /*
     * The views under the names the layout case (MultiCaseCallback 26) and the result handler
     * (GetLocationResultHandler) give them, kept in the fields above: the "data from sensor"
     * toggle that onOrientation reads, the elevation row that updateElevationVisibility shows or
     * hides, and the elevation field that the refresh button (ActionClickListener kind 8) fills.
     */

    /** The toggle that makes the azimuth field follow the compass ([checkable]). */
    var btnDataFromSensor: ImageButtonCheckable?
        get() = checkable
        set(value) {
            checkable = value
        }

    /** The elevation row ([elevationLinearLayout]). */
    var elevationLayout: LinearLayout
        get() = elevationLinearLayout
        set(value) {
            elevationLinearLayout = value
        }

    /** The elevation field ([extraEditText]). */
    var etElevation: EditText
        get() = extraEditText
        set(value) {
            extraEditText = value
        }

    /** The elevation field, as the result handler reads it ([extraEditText]). */
    val elevationEditText: EditText
        get() = extraEditText

    /**
     * Brings the screen in line with the panel's point once the views are set up: the elevation
     * row shows only for a point with an altitude, and the refresh button refills the field.
     */
    fun refreshResult() {
        updateElevationVisibility()
    }

    /** The panel picked a new start point: the elevation row and field follow it. */
    fun confirmResult() {
        updateElevationVisibility()
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** The class constant ([DEFAULT_VALUE]) under the name that PickerContract reads. */
        const val DEFAULT_FLAG = DEFAULT_VALUE
    }
}
