/*
 * Hosts a PointScreenFragment in a full-screen container and wires the activity into Hilt's
 * ActivityComponentManager by hand. onCreate first runs onCreateBase, which calls the superclass
 * onCreate and then asks the lazily built component manager for its SavedStateHandleHolder, so the
 * component exists before any fragment is added. The point and after-start action are read from
 * the intent and copied into the fragment's arguments under the same keys, and the display mode is
 * fixed to FULL_SCREEN. onDestroy clears the holder that onCreateBase stored.
 */
package com.dradenia.locus.basic.features.pointScreen

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.activity2.BaseActivity
import android.widget.FrameLayout
import dagger.hilt.internal.GeneratedComponentManager
import locus.api.objects.geoData.Point
import dagger.hilt.android.internal.managers.ActivityComponentManager as ActivityComponents
import app.ui6.FullScreenMode as PointDisplayMode
import app.ui.actions.PointDetailsAction as AfterStartAction
import app.ui.actions.PointScreenFragment
import app.ui.actions.ScreenMarker2
import dagger.hilt.android.internal.managers.SavedStateHandleHolder as SavedStateHolder
import app.ui4.AnalyticsParams as ScreenInfo
import app.geo.intent.PointUtils
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as ViewModelFactories

/**
 * Activity used to show Point in a Full Screen mode.
 */
class PointScreenActivity : BaseActivity(), GeneratedComponentManager<Any> {

    init {
        // Runs whenever a context becomes available, but the injected flag limits the component
        // lookup to the first call; the cast throws ClassCastException if the component does not
        // implement ScreenMarker2.
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as ScreenMarker2).javaClass
            }
        }
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Wraps the superclass factory with Hilt's activity factory, so ViewModels are created through
     * the activity component.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return ViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun getState(): ScreenInfo {
        return ScreenInfo("Point screen", "PointScreenActivity", null)
    }

    @Volatile
    var activityComponents: ActivityComponents? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateBase(savedInstanceState)

        // A generated id is required because the fragment transaction below adds the fragment by
        // container id.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container as ViewGroup)

        // prepare params
        val point = PointUtils.getPointFromIntent(intent, "point") ?: Point()
        // The extra is an ordinal used directly as an index into values(): a missing extra gives
        // 0, the first constant, and an out-of-range number throws ArrayIndexOutOfBoundsException.
        val afterStartAction =
            AfterStartAction.values()[intent.getIntExtra("afterStartAction", 0)]
        val displayMode = PointDisplayMode.FULL_SCREEN

        // prepare bundle for fragment
        val pointFragment = PointScreenFragment()
        val args = Bundle().apply {
            putString("mode", displayMode.name)
            PointUtils.putPointInBundle(this, "point", point)
            putInt("afterStartAction", afterStartAction.ordinal)
        }
        pointFragment.arguments = args
        supportFragmentManager.beginTransaction()
            .add(container.id, pointFragment, null)
            .commit()
    }

    val componentManagerLock = Any()

    fun componentManager(): ActivityComponents {
        // lazily create the components, guarded for concurrent access
        if (activityComponents == null) {
            synchronized(componentManagerLock) {
                if (activityComponents == null) {
                    activityComponents = ActivityComponents(this)
                }
            }
        }
        return activityComponents as ActivityComponents
    }

    fun onCreateBase(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component manager is created here if needed, right after the superclass onCreate and
        // before the content view and fragment exist.
        val holder = componentManager().savedStateHandleHolder
        savedStateHolder = holder
        // New extras are set only when the holder reports itself invalid; otherwise it keeps the
        // extras it already has.
        if (holder.isInvalid) {
            holder.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHolder?.clear()
    }

    var savedStateHolder: SavedStateHolder? = null
    var injected = false
}
