package tips

import android.app.Activity
import android.app.AlertDialog
import app.description.DescriptionType
import weltatra.android.locus.R

/**
 * Info about a feature that is locked for the user. ElbeDorActivity calls it in the same place
 * and with the same arguments (activity, feature action id, DescriptionType.HINT) as
 * PresetsActivity calls AppHelpers.showFeatureInfoScreen2: the licence check has already failed,
 * and the screen returns to its list afterwards.
 */
object TipManager {

    /**
     * Tells the user that the feature with action id [featureId] needs a subscription. The note is
     * the one FeatureInfoFragment shows for a feature that is not unlocked: its own note for the
     * audio coach (10303) and the presets (10313), the common subscribe text for any other.
     * Nothing is shown over a finishing activity.
     */
    @JvmStatic
    fun show(activity: Activity, featureId: Long, type: DescriptionType) {
        if (activity.isFinishing) {
            return
        }
        val note = when (featureId) {
            10303L -> R.string.feature_info_audio_coach_04
            10313L -> R.string.feature_info_presets_04
            else -> R.string.feature_info_subscribe_no_limits
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.premium_only)
            .setMessage(note)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
