package core

import android.app.Activity
import app.description.DescriptionType
import tips.TipManager

/**
 * PresetsActivity's helper for a locked feature (the presets, 10313): the same info as
 * ElbeDorActivity shows through [TipManager] for the audio coach.
 */
object AppHelpers {

    /**
     * Shows the info about the locked feature [featureId] over [activity].
     *
     * @return true when it was shown (false over a finishing activity)
     */
    @JvmStatic
    fun showFeatureInfoScreen2(activity: Activity, featureId: Long, type: DescriptionType): Boolean {
        if (activity.isFinishing) {
            return false
        }
        TipManager.show(activity, featureId, type)
        return true
    }
}
