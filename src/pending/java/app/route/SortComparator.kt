/*
 * Implements a Comparator that uses an integer kind to choose among unrelated orderings: axis
 * coordinates, distances, regex-numbered names, region membership and lookup tables. The
 * constructor used sets kind and target. compare casts target and both operands to the types that
 * kind expects, so a mismatched pair fails with a ClassCastException. Several kinds wrap a base
 * comparator held in target and break its ties with a field of the operands. Any kind without its
 * own branch, including 18 and 19, falls through to ordering by TimeIndex position.
 */
package app.route

import android.util.Rational
import com.dradenia.android.library.geocaching.domain.model.SearchRequest
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.locus.settings.SettingsOrder
import diagnostics.Failures
import entries.Entry
import app.layout.compose.ErrorReporter
import folders.NamedItem
import geo.Coordinates
import geo.Distances
import geometry.Region
import geometry.RegionTest
import geometry.Vertex
import grouping.Group
import grouping.GroupOrder
import keyed.KeyedValue
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import options.OptionItem
import pairs.KeyedOrder
import parsing.Numbers
import places.Place
import planar.Orientation
import predicates.EdgePredicate
import records.Record
import reflection.ClassMapping
import rows.RowItem
import sensors.SensorOrder
import sorting.EntryOrder
import spatial.SpatialChecks
import timeline.TimeIndex
import tree.TreeNode
import typeparams.ParameterClassifier
import types.ClassClassifier
import types.TypeRef
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import java.util.Comparator
import java.util.regex.Pattern

/**
 * Comparator whose ordering is picked by [kind]; [target] holds the state that ordering needs
 * (a base comparator, a pattern, a reference value, a lookup table, ...).
 */
// All kinds as the first commit wrote them, out of the build; the built kinds stand in
// SortComparatorBuiltCases.kt under the class name SortComparator.
class SortComparatorUnbuiltCases : Comparator<Any?> {
  /**
   * Selects the branch of compare; fixed once a constructor has run.
   */
  @JvmField
  val kind: Int

  /**
   * Its expected type depends on kind: an axis, a base comparator, a Pattern, a reference value, a
   * map or an index.
   */
  @JvmField
  var target: Any? = null

  constructor(kind: Int) {
    this.kind = kind
    // Every kind except 17 gets a Pattern matching a run of digits as group 1. Only kind 14 reads
    // a Pattern, so kind 17 built here keeps a null target, which it passes on as the pivot.
    if (kind != 17) {
      target = Pattern.compile("(\\d+)")
    }
  }

  constructor(target: Any?, kind: Int) {
    this.kind = kind
    this.target = target
  }

  /**
   * Priority lookup for kind 11, keyed by value.
   */
  constructor(target: Map<Int, Int>) {
    this.kind = 11
    this.target = target
  }

  @Suppress("UNCHECKED_CAST")
  override fun compare(o1: Any?, o2: Any?): Int {
    val t = when (kind) {
      0 -> {
        val i1 = o1 as AppContext
        val axis = target as AddMapsBackAction
        // Axis ordinal 0 selects x and 1 selects y; any other ordinal is reported and the pair
        // counts as equal.
        val first = when (axis.ordinal) {
          0 -> i1.x
          1 -> i1.y
          else -> {
            ErrorReporter.unreachable()
            return 0
          }
        }
        val i2 = o2 as AppContext
        val second = when (axis.ordinal) {
          0 -> i2.x
          1 -> i2.y
          else -> {
            ErrorReporter.unreachable()
            return 0
          }
        }
        first.compareTo(second)
      }
      1 -> {
        val compare = (target as EntryOrder).compare(o1, o2)
        // Ties fall back to names compared in reverse, because o2 is passed first.
        if (compare == 0) compareValues((o2 as Entry).name, (o1 as Entry).name) else compare
      }
      2 -> {
        val compare = (target as SortComparator).compare(o1, o2)
        // Ties put the entry with the larger time first.
        if (compare == 0) (o2 as Entry).time.compareTo((o1 as Entry).time) else compare
      }
      3 -> {
        val location = (o1 as Point).location
        val request = target as SearchRequest
        Distances.distance(location, request.lon, request.lat)
          .compareTo(Distances.distance((o2 as Point).location, request.lon, request.lat))
      }
      4 -> {
        val compare = (target as SettingsOrder).compare(o1, o2)
        if (compare == 0) {
          // Ties compare the option values by their string form, ascending.
          compareValues((o1 as OptionItem).value.toString(), (o2 as OptionItem).value.toString())
        } else {
          compare
        }
      }
      5 -> {
        var compare = (target as Comparator<Any?>).compare(o1, o2)
        if (compare == 0) {
          val first = (o1 as RowItem).element
          val second = (o2 as RowItem).element
          // Ties order by element offset, and equal offsets by element order.
          compare = if (first.offset() == second.offset()) {
            first.order().compareTo(second.order())
          } else {
            first.offset().compareTo(second.offset())
          }
        }
        compare
      }
      6 -> {
        val compare = (target as SortComparator).compare(o1, o2)
        if (compare == 0) (o1 as RowItem).position.compareTo((o2 as RowItem).position) else compare
      }
      7 -> {
        val record = o1 as Record
        val selector = target as (Record) -> Any?
        val first = selector(record).toString()
        // Both records are reduced by the selector and compared as strings, so 10 sorts before 9.
        compareValues(first, selector(o2 as Record).toString())
      }
      8 -> {
        val member = target as String
        val first = (o1 as TypeRef).classifier()
        // A missing classifier is reported for the member, and the pair counts as equal.
        if (first == null) {
          Failures.failForMember(member, "Upper bounds are always denotable. Upper bounds appear non-denotable for member: '")
          return 0
        }
        val firstName = when (first) {
          is ClassClassifier -> ClassMapping.javaClassOf(first).name
          is ParameterClassifier -> first.name
          else -> {
            Failures.failForClass(first::class, "Unknown upper bound classifier: ")
            return 0
          }
        }
        val second = (o2 as TypeRef).classifier()
        if (second == null) {
          Failures.failForMember(member, "Upper bounds are always denotable. Upper bounds appear non-denotable for member: '")
          return 0
        }
        val secondName = when (second) {
          is ClassClassifier -> ClassMapping.javaClassOf(second).name
          is ParameterClassifier -> second.name
          else -> {
            Failures.failForClass(second::class, "Unknown upper bound classifier: ")
            return 0
          }
        }
        compareValues(firstName, secondName)
      }
      9 -> {
        // sensors missing from the order go last
        val order = target as SensorOrder
        // indexOf gives -1 for an unlisted key; replacing it with Int.MAX_VALUE puts such sensors
        // after every listed one.
        val first = order.indexOf((o1 as SensorInfo).key).takeIf { it >= 0 } ?: Int.MAX_VALUE
        val second = order.indexOf((o2 as SensorInfo).key).takeIf { it >= 0 } ?: Int.MAX_VALUE
        first.compareTo(second)
      }
      10 -> {
        // ratios closest to the reference come first
        val first = o1 as Rational
        val second = o2 as Rational
        val reference = target as Rational
        val firstRatio = first.toFloat()
        val referenceRatio = reference.toFloat()
        // The score is the smaller ratio divided by the larger, so it is at most 1. With reference
        // 16/9 (1.778), 4/3 scores 0.75 and 2/1 scores 0.889.
        val firstScore = if (firstRatio > referenceRatio) referenceRatio / firstRatio else firstRatio / referenceRatio
        val secondRatio = second.toFloat()
        val referenceRatio2 = reference.toFloat()
        val secondScore = if (secondRatio > referenceRatio2) referenceRatio2 / secondRatio else secondRatio / referenceRatio2
        // Arguments are swapped so the higher score sorts first; 2/1 therefore precedes 4/3 in
        // that example.
        secondScore.compareTo(firstScore)
      }
      11 -> {
        // values without a priority sort after the listed ones
        val first = (o1 as Number).toInt()
        val second = (o2 as Number).toInt()
        val priorities = target as Map<Int, Int>
        // With a map of {5 to 0}, value 5 ranks 0 and value 7 ranks 100000, so 5 sorts first.
        val firstPriority = priorities[first] ?: 100000
        firstPriority.compareTo(priorities[second] ?: 100000)
      }
      12 -> {
        val items = (target as GroupOrder).items
        // A group ranks by its earliest member in items. An absent member gives -1, so it ranks
        // first. minOf throws on a group with no members.
        val first = (o1 as Group).members.minOf { items.indexOf(it) }
        val second = (o2 as Group).members.minOf { items.indexOf(it) }
        first.compareTo(second)
      }
      13 -> {
        val compare = (target as KeyedOrder).compare(o1, o2)
        if (compare == 0) compareValues((o1 as KeyedValue).key, (o2 as KeyedValue).key) else compare
      }
      14 -> {
        // names holding a number sort after plain names, then by the number value
        val first = (o1 as TreeNode).data as NamedItem
        val second = (o2 as TreeNode).data as NamedItem
        val pattern = target as Pattern
        val matcher = pattern.matcher(first.name)
        val found = matcher.find()
        val matcher2 = pattern.matcher(second.name)
        val found2 = matcher2.find()
        // Starting at -1 means a numbered first name against a plain second name keeps -1: the
        // branch below is skipped, so numbered names sort before plain ones.
        var result = -1
        if (!found && !found2) {
          result = first.name.compareTo(second.name, ignoreCase = true)
        } else if (!found || found2) {
          if (found) {
            val number = Numbers.parseInt(0, matcher.group(1))
            val number2 = Numbers.parseInt(0, matcher2.group(1))
            // Compares the first digit run numerically, so Stage 3 sorts before Stage 10, unlike a
            // plain string compare.
            if (number < number2) {
              return -1
            }
            if (number <= number2) {
              // With the digit-run pattern, groupCount is 1, so equal numbers always end in a
              // case-insensitive name compare.
              if (matcher.groupCount() <= 2 && matcher2.groupCount() <= 2) {
                return first.name.compareTo(second.name, ignoreCase = true)
              }
              if (matcher.groupCount() <= 2) {
                return -1
              }
              if (matcher2.groupCount() > 2) {
                val part = Numbers.parseInt(0, matcher.group(2))
                val part2 = Numbers.parseInt(0, matcher2.group(2))
                if (part < part2) {
                  return -1
                }
                if (part <= part2) {
                  return first.name.compareTo(second.name, ignoreCase = true)
                }
              }
            }
          }
          // Reached when the first number is larger, or when only the second name holds a number.
          result = 1
        }
        result
      }
      15 -> {
        val point = o1 as Point
        val track = target as Track
        // Points are ordered by their index in the target track.
        TrackPoints.indexOf(track, point).compareTo(TrackPoints.indexOf(track, o2 as Point))
      }
      16 -> {
        // places inside the region come first, places without a location count as inside
        val region = target as Region
        fun isOutside(place: Place): Boolean {
          // A place without a location is treated as inside.
          val location = place.location() ?: return false
          val point = Coordinates.toPoint(location)
          val inside = if (RegionTest.useFallback) {
            SpatialChecks.containsPoint(point, region, EdgePredicate(1))
          } else {
            RegionTest.contains(region, point)
          }
          return !inside
        }
        // false sorts before true, so places inside the region come before places outside.
        val first = isOutside(o1 as Place)
        first.compareTo(isOutside(o2 as Place))
      }
      17 -> {
        // by orientation around the pivot, ties by y and then by x
        val first = o1 as Vertex
        val second = o2 as Vertex
        // The sign from Orientation decides the order directly; only 0 falls through to the
        // coordinate ties.
        when (Orientation.of(target as Vertex?, first, second)) {
          1 -> 1
          -1 -> -1
          else -> when {
            first.y > second.y -> 1
            first.y < second.y -> -1
            first.x > second.x -> 1
            first.x < second.x -> -1
            else -> 0
          }
        }
      }
      20 -> {
        // field notes: the target's order first, ties by note text, the later text first
        val compare = (target as Comparator<Any?>).compare(o1, o2)
        val first = (o1 as FieldNote).note
        val second = (o2 as FieldNote).note
        // The reversed note comparison applies only when the base comparator ties and both notes
        // are non-empty; otherwise the base result stands.
        if (compare == 0 && first.isNotEmpty() && second.isNotEmpty()) second.compareTo(first) else compare
      }
      else -> {
        val index = target as TimeIndex
        // Each number is read as a Long and ordered by where the index places it.
        index.positionOf((o1 as Number).toLong()).compareTo(index.positionOf((o2 as Number).toLong()))
      }
    }
    return t
  }
}
