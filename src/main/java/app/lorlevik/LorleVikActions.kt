package app.lorlevik

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.extra.PointRteAction

/**
 * The LorleVik app's turn commands (its "locus" turn-instruction format) as route point actions:
 * the mapper that ComposeSemanticsLambda's route-result case hands to the track parser. Written
 * from the body that RouteCallbackAdapterUnbuiltCases (variant 0) keeps under this name.
 */
object LorleVikActions {

    /** Codes 1 and 16 both mean straight on; 12 and every unlisted code give UNDEFINED with a warning. */
    @JvmStatic
    fun mapRteActionLorleVik(lorleVikAction: Int, turnAngle: Int): PointRteAction = when (lorleVikAction) {
        1, 16 -> PointRteAction.CONTINUE_STRAIGHT
        2 -> PointRteAction.LEFT
        3 -> PointRteAction.LEFT_SLIGHT
        4 -> PointRteAction.LEFT_SHARP
        5 -> PointRteAction.RIGHT
        6 -> PointRteAction.RIGHT_SLIGHT
        7 -> PointRteAction.RIGHT_SHARP
        8 -> PointRteAction.STAY_LEFT
        9 -> PointRteAction.STAY_RIGHT
        10 -> PointRteAction.U_TURN_LEFT
        11 -> PointRteAction.U_TURN_RIGHT
        // Roundabouts take the exit number from the absolute angle argument: exits 1 to 7 map
        // directly, anything else becomes exit 8.
        13, 14 -> when (Math.abs(turnAngle)) {
            1 -> PointRteAction.ROUNDABOUT_EXIT_1
            2 -> PointRteAction.ROUNDABOUT_EXIT_2
            3 -> PointRteAction.ROUNDABOUT_EXIT_3
            4 -> PointRteAction.ROUNDABOUT_EXIT_4
            5 -> PointRteAction.ROUNDABOUT_EXIT_5
            6 -> PointRteAction.ROUNDABOUT_EXIT_6
            7 -> PointRteAction.ROUNDABOUT_EXIT_7
            else -> PointRteAction.ROUNDABOUT_EXIT_8
        }
        15 -> PointRteAction.U_TURN
        17 -> PointRteAction.EXIT_LEFT
        18 -> PointRteAction.EXIT_RIGHT
        else -> {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "mapRteActionLorleVik($lorleVikAction, $turnAngle), unsupported command.",
                    null
                )
            }
            PointRteAction.UNDEFINED
        }
    }
}
