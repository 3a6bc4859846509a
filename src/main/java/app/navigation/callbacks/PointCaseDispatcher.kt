package app.navigation.callbacks

import app.guide.GuidanceTickListener
import app.livetracking.chat.LiveTrackingChatUtils
import locus.api.objects.geoData.Point

/**
 * Called once a guidance to [point] has started (navigateToPoint's listener), for several
 * screens; [caseId] picks what happens then.
 *
 * @property target what the starting screen hands along for the case
 */
class PointCaseDispatcher(
    val caseId: Int,
    val point: Point,
    val target: Any?,
) : GuidanceTickListener {

    override fun onTick() {
        when (caseId) {
            28 -> {
                // "guide on" a waypoint shared in the live-tracking chat (CaseDispatcher case 21):
                // the guidance runs on the map, so the chat closes and the map shows it
                val chatUtils = target as LiveTrackingChatUtils
                chatUtils.activity.finish()
            }
            else -> throw IllegalStateException("case $caseId not written")
        }
    }
}
