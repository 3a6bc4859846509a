package app.featuremanager

import androidx.core.view.ViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.base2.MainActivityBase
import app.features.Feature

/**
 * Holds the features (panels, buttons, bars) of the main screen.
 *
 * @param activity the main activity the features belong to
 * @param owner lifecycle that ends the manager: on its destroy the features are dropped
 */
class FeatureManager(val activity: MainActivityBase, owner: LifecycleOwner) {

    /** All features of the screen, in the order they were created. */
    var features: ArrayList<Feature> = ArrayList()

    init {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                features = ArrayList()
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
    }
}
