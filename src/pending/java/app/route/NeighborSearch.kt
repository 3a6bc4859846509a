package app.route

import app.layout.compose.ErrorReporter
import kotlin.jvm.internal.FunctionReferenceImpl as k_2
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Bound reference to the neighbour lookup of [NeighborFinder].
 *
 * Starting next to the pivot, it walks the list in the given direction and collects every
 * [ActionItem.MAP] entry closer to the pivot than the radius. The walk stops as soon as the gap
 * along the chosen axis is larger than the radius.
 */
class NeighborSearch(
  arity: Int,
  flags: Int,
  owner: Class<*>,
  receiver: Any?,
  name: String,
  signature: String,
) : k_2(arity, receiver, owner, name, signature, flags),
  (List<AppContext>, AddMapsBackAction, Int, SpeechPhrase, Double) -> Set<AppContext>? {
  override fun invoke(
    appContexts: List<AppContext>,
    stayCleaveDimension: AddMapsBackAction,
    pivotIndex: Int,
    travel: SpeechPhrase,
    radius: Double,
  ): Set<AppContext>? {
    // the bound receiver has to be the owning NeighborFinder
    receiver as NeighborFinder
    val neighbors = mutableSetOf<AppContext>()
    val pivotVertex = appContexts[pivotIndex]
    // Ordinal 0 walks towards higher indices and 1 towards lower ones, so the pivot itself is
    // never collected.
    var rollable = when (travel.ordinal) {
      0 -> pivotIndex + 1
      1 -> pivotIndex - 1
      else -> {
        ErrorReporter.unreachable()
        return null
      }
    }
    // Running off either end of the list returns whatever has been collected so far.
    while (rollable >= 0 && rollable < appContexts.size) {
      val candidate = appContexts[rollable]
      if (candidate.kind == ActionItem.MAP) {
        val dx = candidate.x - pivotVertex.x
        val dy = candidate.y - pivotVertex.y
        // Euclidean distance, for example dx 3 and dy 4 give 5; the test below is strict, so with
        // radius 5 that entry is left out.
        val rightAnglePerimeter = sqrt(dy * dy + dx * dx)
        if (rightAnglePerimeter < radius) neighbors += candidate
        // the list is sorted along this axis, so nothing further away can be close enough
        when (stayCleaveDimension.ordinal) {
          // The axis gap is only checked on MAP entries, so entries of other kinds never end the
          // walk early.
          0 -> { if (abs(dx) > radius) return neighbors }
          1 -> { if (abs(dy) > radius) return neighbors }
          else -> {
            ErrorReporter.unreachable()
            return null
          }
        }
      }
      when (travel.ordinal) {
        0 -> rollable++
        1 -> rollable--
        else -> {
          ErrorReporter.unreachable()
          return null
        }
      }
    }
    return neighbors
  }
}
