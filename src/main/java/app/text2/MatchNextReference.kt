/*
 * Exposes MatchResult::next as a function value, giving the following match or null once none
 * remain.
 */
package app.text2

import kotlin.text.MatchResult

internal object MatchNextReference {
    val NEXT_MATCH: (MatchResult) -> MatchResult? = MatchResult::next
}
