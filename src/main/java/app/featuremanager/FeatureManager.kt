package app.featuremanager

import android.os.Handler
import android.os.Looper
import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.base2.MainActivityBase
import app.features.Feature
import app.features.emptyScreenArea
import app.locus.background.PaidStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import tools.ToolVisibility
import ui.animation.TransitionStyle
import weltatra.android.locus.R

/**
 * Holds the features (panels, buttons, bars) of the main screen.
 *
 * @param activity the main activity the features belong to
 * @param owner lifecycle that ends the manager: on its destroy the features are dropped
 */
class FeatureManager(val activity: MainActivityBase, owner: LifecycleOwner) {

    /** All features of the screen, in the order they were created. */
    var features: ArrayList<Feature> = ArrayList()

    /** Main-thread handler of the scheduled hide of the auto-hiding features. */
    private val handler = Handler(Looper.getMainLooper())

    /** Hides the auto-hiding features once their timeout has passed. */
    private val autoHideRunnable = Runnable { dismiss() }

    /** Recomputes [freeArea]; posted by [requestFreeAreaUpdate]. */
    private val freeAreaRunnable = Runnable { computeFreeArea() }

    private val freeAreaState = MutableStateFlow<Geometry?>(null)

    /**
     * The part of the screen (window pixels, a JTS geometry that may be non-rectangular) that the
     * features leave free, where the map content stays visible; null until first computed.
     */
    val freeArea: StateFlow<Geometry?> = freeAreaState

    init {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                handler.removeCallbacks(autoHideRunnable)
                handler.removeCallbacks(freeAreaRunnable)
                features = ArrayList()
            }

            // after resume, make sure that the auto-hiding features disappear again
            override fun onResume(owner: LifecycleOwner) {
                scheduleAutoHide()
            }

            // no scheduled hide while the screen is not visible
            override fun onStop(owner: LifecycleOwner) {
                handler.removeCallbacks(autoHideRunnable)
            }
        })
    }

    /** The feature of the given class, or null if the screen has none. */
    fun <T : Feature> getFeature(cls: Class<T>): T? {
        for (feature in features) {
            if (cls.isInstance(feature)) {
                return cls.cast(feature)
            }
        }
        return null
    }

    /**
     * Refreshes the content of every feature and lets the screen lay its features out again (the
     * window insets are applied anew, so the features' paddings follow their new state).
     */
    fun updateFeatures() {
        for (feature in features) {
            feature.refresh()
        }
        val root = activity.window?.decorView ?: return
        ViewCompat.requestApplyInsets(root)
        requestFreeAreaUpdate()
    }

    /**
     * Schedules a recomputation of [freeArea] (a feature was shown, hidden or resized); calls made
     * within 300 ms are merged into one, so it may be called from layout and insets callbacks.
     */
    fun requestFreeAreaUpdate() {
        handler.removeCallbacks(freeAreaRunnable)
        handler.postDelayed(freeAreaRunnable, 300)
    }

    /**
     * The screen minus the area covered by the features (each adds its part in
     * [Feature.addCoveredArea]), then each feature may cut more in [Feature.cutFreeArea]. Skipped
     * while the screen is not ready or not laid out.
     */
    private fun computeFreeArea() {
        if (!activity.isActive()) {
            return
        }
        val root = activity.window?.decorView ?: return
        if (root.width <= 0 || root.height <= 0) {
            return
        }
        var covered = emptyScreenArea()
        for (feature in features) {
            covered = feature.addCoveredArea(covered)
        }
        val screen = GeometryFactory().toGeometry(
            Envelope(0.0, root.width.toDouble(), 0.0, root.height.toDouble())
        )
        var free = if (covered.isEmpty) screen else screen.difference(covered)
        for (feature in features) {
            free = feature.cutFreeArea(free)
        }
        freeAreaState.value = free
    }

    /**
     * Shows the features of the screen with config id [id] (0 = all features) except those set as
     * hidden (visibility VISIBLE, AUTO_HIDE and AUTO_HIDE_V2; features with id -1 are left alone,
     * as on creation), lays the screen out again and restarts the timeout after which the
     * auto-hiding ones disappear again (so an interaction with a feature keeps the features on
     * screen). Does nothing while the screen is not ready.
     *
     * @param style animation of the change, null to change at once
     */
    @JvmOverloads
    fun showFeatures(id: Int = 0, style: TransitionStyle? = TransitionStyle.ALPHA) {
        if (!activity.isActive()) {
            return
        }
        for (feature in features) {
            // features with id -1 manage their own visibility
            if (feature.config.id == -1 || (id != 0 && id != feature.config.id)) {
                continue
            }
            when (feature.config.visibility) {
                ToolVisibility.VISIBLE,
                ToolVisibility.AUTO_HIDE,
                ToolVisibility.AUTO_HIDE_V2 -> feature.show(style)
                else -> {}
            }
        }
        updateFeatures()
        scheduleAutoHide()
    }

    /**
     * Hides the auto-hiding features (visibility AUTO_HIDE and AUTO_HIDE_V2; VISIBLE ones stay),
     * lays the screen out again and drops the pending scheduled hide. Does nothing while the screen
     * is not ready.
     */
    fun dismiss() {
        if (!activity.isActive()) {
            return
        }
        for (feature in features) {
            if (feature.config.id == -1) {
                continue
            }
            when (feature.config.visibility) {
                ToolVisibility.AUTO_HIDE,
                ToolVisibility.AUTO_HIDE_V2 -> feature.hide(TransitionStyle.ALPHA)
                else -> {}
            }
        }
        updateFeatures()
        handler.removeCallbacks(autoHideRunnable)
    }

    /**
     * Applies the configured visibility anew to the feature(s) with config id [id] (0 = all
     * features; those with id -1 manage their own visibility and are skipped): VISIBLE and the
     * auto-hiding ones are shown, HIDDEN ones hidden (animated), then each is refreshed. Called
     * when a state that the configured visibility depends on has changed (e.g. track recording for
     * the record button).
     */
    fun updateFeatureStates(id: Int) {
        for (feature in features) {
            val config = feature.config
            if (config.id == -1 || (id != 0 && id != config.id)) {
                continue
            }
            when (config.visibility) {
                ToolVisibility.VISIBLE,
                ToolVisibility.AUTO_HIDE,
                ToolVisibility.AUTO_HIDE_V2 -> feature.show(TransitionStyle.ALPHA)
                ToolVisibility.HIDDEN -> feature.hide(TransitionStyle.ALPHA)
                else -> {}
            }
            feature.refresh()
        }
    }

    /**
     * Schedules the hide of the auto-hiding features after the timeout (in seconds) set in the
     * settings; an earlier pending hide is cancelled, so the timeout restarts from the latest call.
     */
    fun scheduleAutoHide() {
        if (!activity.isActive()) {
            return
        }
        val defaultValue = activity.getString(R.string.DEFAULT_MAP_PANEL_HIDE_TIMEOUT)
        val value = PaidStorage.prim?.getValue(
            defaultValue,
            activity.getString(R.string.KEY_S_MAP_PANEL_HIDE_TIMEOUT)
        ) ?: defaultValue
        val seconds = value.trim().toIntOrNull() ?: defaultValue.toInt()
        handler.removeCallbacks(autoHideRunnable)
        handler.postDelayed(autoHideRunnable, seconds * 1000L)
    }
}
