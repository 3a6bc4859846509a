package selectionparser

import app.result.RuleBuilder
import app.track4.SelectionPointsJson
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint

/**
 * Reads a route plan of version 1: the JSON array of selection points that a track keeps in its
 * parameter 122 (written by [RuleBuilder.toJson]).
 */
object SelectionParser {
    /** The plan's points; no text or invalid text gives a plan with no points. */
    @JvmStatic
    fun parse(json: String?): RuleBuilder = SelectionPointsJson.parseSelectionPoints(json)
}

/** The plan's selection points, in their stored order. */
val RuleBuilder.points: List<SelectionPoint>
    get() = rules
