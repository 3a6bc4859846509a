/*
 * Lets the user draw a circle by entering a radius, choosing a centre through a location panel and
 * picking a line colour. The radius and colour are saved in onSaveInstanceState and restored in
 * onCreate. The centre always restarts at the last known location. OK and Cancel are handled by
 * DrawCircleButtons. A back press the base class does not consume cancels the activity with
 * RESULT_CANCELED.
 */
package com.dradenia.locus.basic.gui.activities

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.activity2.BaseActivity
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import dagger.hilt.internal.GeneratedComponentManager
import helpers.setComposeContent
import app.components.ComponentProviderHolder as ComponentManager
import weltatra.android.locus.R
import app.dialog.NavigationSource
import app.convert.LooseValueParser
import app.ui4.AnalyticsParams
import app.util7.AppUtils
import altitude.LocationTracker
import app.getlocation.LocationSourceOptions
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.locus.features.getLocation.GetLocationValue
import locus.api.objects.geoData.Point
import tools.DrawCircleButtons

class DrawCircleActivity : BaseActivity(), GeneratedComponentManager<Any> {

    lateinit var etRadius: EditText
    private lateinit var locationPanel: GetLocationPanelView
    lateinit var colorViewColorLine: ColorPickerPanelView

    /** The location panel under the name the view-setup lambda (actions7/DispatchLambda) uses. */
    var cooView: GetLocationPanelView
        get() = locationPanel
        set(value) { locationPanel = value }

    /**
     * The base handler gets the first chance. If it declines, the activity cancels and still
     * returns true, so the press never falls through.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        if (super.handleBackPress2(source)) return true
        cancel()
        return true
    }

    /**
     * Same Hilt activity-factory wrapping of the base view-model factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Draw circle", "DrawCircleActivity", null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Base creation and component-manager registration happen before any view is bound.
        injectOnCreate(savedInstanceState)

        // All three view fields are assigned inside this content callback, and onSaveInstanceState
        // reads two of them.
        setComposeContent(R.layout.gc_draw_circle) {
            // bind views and restore previous state
            etRadius = findViewById(R.id.radius_editText)
            locationPanel = findViewById(R.id.draw_panel_use_location)
            colorViewColorLine = findViewById(R.id.draw_color_view)
            // A null bundle gives 0f here, and so does a bundle without the key, because
            // Bundle.getFloat returns 0f by default.
            val savedRadius = savedInstanceState?.getFloat("radius") ?: 0f
            // a radius of 0 leaves the field empty (as the first-commit setup does), for the user to type one
            if (savedRadius != 0f) {
                etRadius.setText(savedRadius.toString())
            }
            // defaultColor applies only when there is no saved bundle at all. After recreation the
            // colour saved by onSaveInstanceState is used.
            val savedColor = savedInstanceState?.getInt("color") ?: defaultColor
            colorViewColorLine.color = savedColor
            // the point starts at the last known location; OK draws the circle, cancel closes
            locationPanel.setResultAndState(GetLocationValue(LocationSourceOptions.myLocationOption.id, Point("", LocationTracker.getLastLocation(true))))
            val panelButtons = findViewById<PanelButtons>(R.id.bottom_panel_gc_draw_circle)
            // Each click builds a new DrawCircleButtons for this activity, with 0 for OK and 1 for
            // cancel, and casts its invoke result to Boolean as the button's return value.
            panelButtons.setButton(-1, R.string.ok, { DrawCircleButtons(this@DrawCircleActivity, 0).invoke(it) as Boolean })
            panelButtons.setButton(-2, R.string.cancel, { DrawCircleButtons(this@DrawCircleActivity, 1).invoke(it) as Boolean })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager.onActivityDestroyed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Text that cannot be parsed saves 0. For example, "abc" saves 0 and the field comes back
        // empty, while "2.5" saves 2.5f and is restored as the text "2.5".
        val radius = LooseValueParser.parseFloatOrZero(etRadius.text.toString())
        outState.putFloat("radius", radius.toFloat())
        outState.putInt("color", colorViewColorLine.color)
    }

    /**
     * The result code is set before finish so the caller sees a cancellation.
     */
    private fun cancel() {
        this.setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // internals - component manager

    private val componentManagerLock = Object()

    @Volatile
    private var componentManagerInstance: ComponentManager? = null
    @JvmField var injected = false

    init {
        // mark the activity as injected once its context is available
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
            }
        }
    }

    override fun generatedComponent(): Any =
        componentManager.generatedComponent()

    /**
     * Double-checked lazy creation under componentManagerLock, which yields a single instance even
     * when threads race.
     */
    private val componentManager: ComponentManager
        get() {
            if (componentManagerInstance == null) {
                synchronized(componentManagerLock) {
                    if (componentManagerInstance == null) {
                        componentManagerInstance = ComponentManager(this)
                    }
                }
            }
            return componentManagerInstance!!
        }

    private fun injectOnCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        componentManager.onActivityCreated()
    }

    companion object {
        /**
         * An alpha of 200 makes this a partly transparent red.
         */
        private val defaultColor = Color.argb(200, 200, 0, 0)

        /**
         * The circle colour used until the user picks one; callers outside the activity read it
         * as the default of "KEY_I_GEOCACHING_DRAW_CIRCLE_LAST_COLOR".
         */
        val DEFAULT_COLOR: Int
            get() = defaultColor
    }
}
