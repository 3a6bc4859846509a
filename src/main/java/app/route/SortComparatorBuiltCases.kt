package app.route

import app.geoid.ModelInfo
import app.listing.ListItemParams
import app.collections.LongList
import app.values.Pair2
import com.dradenia.android.library.geocaching.domain.model.SearchRequest
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.android.sensors.id
import geometry.LocationUtils
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.objects.geoData.Point
import java.util.Comparator
import java.util.regex.Pattern

/**
 * The kinds of the merged comparator that sites build (the others stand in SortComparator.kt,
 * out of the build). Each kind orders what its site sorts; [target] holds what that ordering needs.
 * - 3: SearchCachesCoroutine: geocaches nearest the [SearchRequest]'s lon and lat first.
 * - 4: AltitudeCorrectionModelPref: geoid models by the base comparator, ties by label.
 * - 9: SensorsManagerFragment: sensors in the stored order of their ids, unknown ones last.
 * - 13: ItemSorter: (map item, name) pairs by the base comparator, ties by name.
 * - 14: address SearchViewModel: house numbers, names holding a number by its value.
 * - 20: DispatchAction (LogsManagerFragment): field notes by the base order, ties by note text.
 */
class SortComparator : Comparator<Any?> {
  @JvmField
  val kind: Int

  @JvmField
  var target: Any? = null

  /**
   * Kind 14 (the only one built this way) starts with a digit-group pattern as target.
   */
  constructor(kind: Int) {
    this.kind = kind
    if (kind != 17) {
      // This pattern has one capture group, so groupCount() is 1 and kind 14 settles equal numbers
      // by name.
      target = Pattern.compile("(\\d+)")
    }
  }

  constructor(target: Any?, kind: Int) {
    this.kind = kind
    this.target = target
  }

  @Suppress("UNCHECKED_CAST")
  override fun compare(o1: Any?, o2: Any?): Int {
    return when (kind) {
      3 -> {
        val location = (o1 as Point).location
        val request = target as SearchRequest
        // Points nearer the request's lon and lat come first.
        LocationUtils.getDistance(location, request.lat, request.lon)
          .compareTo(LocationUtils.getDistance((o2 as Point).location, request.lat, request.lon))
      }
      4 -> {
        val compare = (target as Comparator<Any?>).compare(o1, o2)
        if (compare == 0) {
          compareValues((o1 as ModelInfo).label.toString(), (o2 as ModelInfo).label.toString())
        } else {
          compare
        }
      }
      9 -> {
        // sensors missing from the order go last
        val order = target as LongList
        // The order holds the sensors' ids (SensorInfo.id, as ReorderCoroutine stores them); with
        // order [a, b], an unknown sensor c gets Int.MAX_VALUE and lands after b.
        val first = order.indexOf((o1 as SensorInfo).id).takeIf { it >= 0 } ?: Int.MAX_VALUE
        val second = order.indexOf((o2 as SensorInfo).id).takeIf { it >= 0 } ?: Int.MAX_VALUE
        first.compareTo(second)
      }
      13 -> {
        val compare = (target as Comparator<Any?>).compare(o1, o2)
        if (compare == 0) {
          compareValues((o1 as Pair2<*, *>).second as String?, (o2 as Pair2<*, *>).second as String?)
        } else {
          compare
        }
      }
      14 -> {
        // names holding a number sort after plain names, then by the number value
        val first = (o1 as ListItemParams).title.toString()
        val second = (o2 as ListItemParams).title.toString()
        compareNames(target as Pattern, first, second)
      }
      20 -> {
        // field notes: the target's order first, ties by note text, the later text first
        val compare = (target as Comparator<Any?>).compare(o1, o2)
        val first = (o1 as FieldNote).note
        val second = (o2 as FieldNote).note
        if (compare == 0 && first.isNotEmpty() && second.isNotEmpty()) second.compareTo(first) else compare
      }
      else -> throw IllegalStateException("case $kind not written")
    }
  }

  /**
   * Kind 14's order of two names: plain names by text (case ignored); a name holding a number
   * after a plain one; two numbers by value, equal numbers by the second number group where the
   * pattern has one, else by text.
   */
  private fun compareNames(pattern: Pattern, first: String, second: String): Int {
    val matcher = pattern.matcher(first)
    val found = matcher.find()
    val matcher2 = pattern.matcher(second)
    val found2 = matcher2.find()
    // Stays -1 only when the first name alone holds a number, which places it first.
    var result = -1
    if (!found && !found2) {
      result = first.compareTo(second, ignoreCase = true)
    } else if (!found || found2) {
      if (found) {
        val number = matcher.group(1)!!.toIntOrNull() ?: 0
        val number2 = matcher2.group(1)!!.toIntOrNull() ?: 0
        // Both names hold a number, and the smaller number comes first.
        if (number < number2) {
          return -1
        }
        if (number <= number2) {
          if (matcher.groupCount() <= 2 && matcher2.groupCount() <= 2) {
            return first.compareTo(second, ignoreCase = true)
          }
          if (matcher.groupCount() <= 2) {
            return -1
          }
          if (matcher2.groupCount() > 2) {
            val part = matcher.group(2)!!.toIntOrNull() ?: 0
            val part2 = matcher2.group(2)!!.toIntOrNull() ?: 0
            if (part < part2) {
              return -1
            }
            if (part <= part2) {
              return first.compareTo(second, ignoreCase = true)
            }
          }
        }
      }
      // Reached when only the second name holds a number or the first number is larger.
      result = 1
    }
    return result
  }
}
