/*
 * Builds three kinds of content behind one function object, chosen by an integer mode: the options
 * page's sections added to a lazy list, route geometries and properties written into a layer
 * builder, and one lazy-list item per month of a year range. Both constructors store their
 * arguments in eleven untyped fields, and invoke casts them back by position for the current mode.
 * Each constructor argument's position must therefore match the cast in invoke, or the cast
 * throws. Mode 0 reads visibility states each time it runs. Mode 1 writes into the builder passed
 * in and into a shared reference that holds the point list.
 */
package app.actions2

import app.config.SettingsManager
import app.firebase.DispatchHolder
import app.geometry.PointOffset
import app.jobs.MapManager
import app.layers.StyleLambda
import app.listui.ListHeaders
import app.mapdata.LayerBuilder
import app.mapdata.MultiPath
import app.mapdata.PathBuilder
import app.route.LineAppearance
import app.route.RouteLayerConfig
import app.routestyle.RouteLayerKeys
import app.settings.ComposeLambda
import app.ui6.AnnotatedText
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R

/**
 * A one-argument function that always returns Unit. Its argument must be a LazyListScope in mode 0
 * and in the month mode, and a LayerBuilder in mode 1.
 */
class OptionsPageBuilder : (Any?) -> Any? {
    // 0 = options page content, 1 = route layer properties, else = month list items
    private val mode: Int
    /**
     * These fields hold constructor arguments by position, and their meaning depends on mode. In
     * mode 0 the fragment sits in eleventh, not in first.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val fifth: Any?
    private val sixth: Any?
    private val seventh: Any?
    private val eighth: Any?
    private val ninth: Any?
    private val tenth: Any?
    private val eleventh: Any?

    constructor(
        extraMapsVisible: androidx.compose.runtime.MutableState<*>,
        fragment: MapContentFragment,
        seventhVisible: androidx.compose.runtime.MutableState<*>,
        eighthVisible: androidx.compose.runtime.MutableState<*>,
        ninthVisible: androidx.compose.runtime.MutableState<*>,
        firstVariousVisible: androidx.compose.runtime.MutableState<*>,
        secondVariousVisible: androidx.compose.runtime.MutableState<*>,
        thirdVariousVisible: androidx.compose.runtime.MutableState<*>,
        firstSettingsVisible: androidx.compose.runtime.MutableState<*>,
        secondSettingsVisible: androidx.compose.runtime.MutableState<*>,
        thirdSettingsVisible: androidx.compose.runtime.MutableState<*>,
    ) {
        // The options-page constructor always uses mode 0 and stores the fragment last, so the ten
        // visibility states fill first through tenth in order.
        mode = 0
        first = extraMapsVisible
        eleventh = fragment
        second = seventhVisible
        third = eighthVisible
        fourth = ninthVisible
        fifth = firstVariousVisible
        sixth = secondVariousVisible
        seventh = thirdVariousVisible
        eighth = firstSettingsVisible
        ninth = secondSettingsVisible
        tenth = thirdSettingsVisible
    }

    /**
     * The general constructor takes any mode. Types are not checked here: a value that does not
     * match its cast in invoke fails only when invoke runs.
     */
    constructor(
        iterable: Iterable<*>?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        eighth: Any?,
        ninth: Any?,
        tenth: Any?,
        eleventh: Any?,
        mode: Int,
    ) {
        this.mode = mode
        first = iterable
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.eighth = eighth
        this.ninth = ninth
        this.tenth = tenth
        this.eleventh = eleventh
    }

    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val extraMapsVisible = first as androidx.compose.runtime.MutableState<*>
                val fragment = eleventh as MapContentFragment
                val seventhVisible = second as androidx.compose.runtime.MutableState<*>
                val eighthVisible = third as androidx.compose.runtime.MutableState<*>
                val ninthVisible = fourth as androidx.compose.runtime.MutableState<*>
                val firstVariousVisible = fifth as androidx.compose.runtime.MutableState<*>
                val secondVariousVisible = sixth as androidx.compose.runtime.MutableState<*>
                val thirdVariousVisible = seventh as androidx.compose.runtime.MutableState<*>
                val firstSettingsVisible = eighth as androidx.compose.runtime.MutableState<*>
                val secondSettingsVisible = ninth as androidx.compose.runtime.MutableState<*>
                val thirdSettingsVisible = tenth as androidx.compose.runtime.MutableState<*>
                val scope = o as androidx.compose.foundation.lazy.LazyListScope
                // The Maps header is followed by two items that are always present. A third item
                // follows only when the extra-maps state is true.
                ListHeaders.sectionHeader(scope, AnnotatedText(R.string.maps, emptyArray(), 0L, 252))
                scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 0), true, -169245238) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 2), true, -309400127) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                // Each state value is read when invoke runs and cast to Boolean, so a non-Boolean
                // value throws ClassCastException.
                if (extraMapsVisible.value as Boolean) {
                    scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 3), true, 452568293) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                }
                ListHeaders.sectionHeader(scope, AnnotatedText(R.string.data_manager, emptyArray(), 0L, 252))
                scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 4), true, 1519806210) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                ListHeaders.sectionHeader(scope, AnnotatedText(R.string.points, emptyArray(), 0L, 252))
                scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 5), true, -945954749) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                val category = LogCategory.CORE
                // The debug line is built only when the core category's minimum priority is at
                // most 3. Each count is null when the view model has no points handler, and in
                // that case the map files and sources are not queried.
                if (category.minPriority.value <= 3) {
                    val logger: ILogger = Logger.instance ?: LoggerDefault.INSTANCE
                    val tag = Logger.buildTag(category, null)
                    val mapCount =
                        if (fragment.createViewModel().pointsServiceHandler != null) {
                            MapManager.findAllMapFiles(false, true).size
                        } else {
                            null
                        }
                    val pointCount =
                        if (fragment.createViewModel().pointsServiceHandler != null) {
                            DispatchHolder.countUniqueSources()
                        } else {
                            null
                        }
                    logger.debug(tag, "DrariNoV1ServiceHandler.serviceHandlerDrariNoV1: " + mapCount + ", " + pointCount, null)
                }
                // The points-handler item is added only when a handler exists and at least one
                // unique source is counted. For example, with a handler and 0 sources, handler is
                // cleared and no item is added.
                var handler = fragment.createViewModel().pointsServiceHandler
                if (handler != null) {
                    if (DispatchHolder.countUniqueSources() <= 0) {
                        handler = null
                    }
                    if (handler != null) {
                        scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(ComposeLambda(6, fragment, handler), true, 1005668399) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                    }
                }
                // Item 6 is always added, right after the optional points-handler item.
                scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 6), true, 883251588) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                // Items 7, 8 and 9 each appear when either their state flag is true or the
                // matching view-model section reports itself enabled.
                if (seventhVisible.value as Boolean || fragment.createViewModel().seventhSection.isEnabled()) {
                    scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 7), true, 252949020) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                }
                if (eighthVisible.value as Boolean || fragment.createViewModel().eighthSection.isEnabled()) {
                    scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 8), true, 2082155357) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                }
                if (ninthVisible.value as Boolean || fragment.createViewModel().ninthSection.isEnabled()) {
                    scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 9), true, -383605602) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                }
                // The Various header is added only when at least one of its three items will
                // follow, so the header never stands alone.
                if (firstVariousVisible.value as Boolean ||
                    secondVariousVisible.value as Boolean ||
                    thirdVariousVisible.value as Boolean
                ) {
                    ListHeaders.sectionHeader(scope, AnnotatedText(R.string.various, emptyArray(), 0L, 252))
                    // Tells the following items whether an item was already shown above them
                    val itemShown = Ref.BooleanRef()
                    // The lambdas below receive the BooleanRef itself, not its value, so each
                    // reads element when it composes rather than when it is built here.
                    if (firstVariousVisible.value as Boolean) {
                        scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(OptionsSectionLambda(fragment, 1), true, 1758817402) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                        itemShown.element = true
                    }
                    if (secondVariousVisible.value as Boolean) {
                        scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(SectionToggleAction(fragment, itemShown, 0), true, -345350351) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                        itemShown.element = true
                    }
                    // The last item in the group does not set the flag, because no later item in
                    // this group reads it.
                    if (thirdVariousVisible.value as Boolean) {
                        scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(SectionToggleAction(fragment, itemShown, 1), true, -2092368142) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                    }
                }
                if (firstSettingsVisible.value as Boolean ||
                    secondSettingsVisible.value as Boolean ||
                    thirdSettingsVisible.value as Boolean
                ) {
                    // The page list is fetched once and shared by all three settings items. It is
                    // fetched only when the settings group is shown.
                    val pages = SettingsManager.instance().pageRegistry().allPages()
                    ListHeaders.sectionHeader(scope, AnnotatedText(R.string.settings, emptyArray(), 0L, 252))
                    val itemShown = Ref.BooleanRef()
                    if (firstSettingsVisible.value as Boolean) {
                        scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(ComposeLambda(5, fragment, pages), true, -706943557) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                        itemShown.element = true
                    }
                    if (secondSettingsVisible.value as Boolean) {
                        // Like the Various group, the settings items share one flag reference. It
                        // is set after each of the first two items is added.
                        scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(SheetLambda(fragment, pages, itemShown, 0), true, 1483855986) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                        itemShown.element = true
                    }
                    if (thirdSettingsVisible.value as Boolean) {
                        scope.item(null, null, app.persistent3.ComposableLambdaFactory.instance(SheetLambda(fragment, pages, itemShown, 1), true, -263161805) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                    }
                }
                return Unit
            }

            1 -> {
                val result = Unit
                // Either segment list may be null, which skips that path. Each element must be a
                // Pair whose first part is a list of points and whose second part is a list passed
                // along to PathBuilder.addSegment.
                val primarySegments = first as List<*>?
                val secondarySegments = second as List<*>?
                val layerConfig = third as RouteLayerConfig
                val styleOffset = fourth as PointOffset
                val styleRange = fifth as al0.e_2
                val styleExtra = sixth as fk0.e_2
                val pointsRef = seventh as Ref.ObjectRef<Any?>
                val primaryAppearance = eighth as LineAppearance
                val primaryOffset = ninth as PointOffset
                val secondaryAppearance = tenth as LineAppearance
                val secondaryOffset = eleventh as PointOffset
                val builder = o as LayerBuilder
                // The style properties are written before any path data is added.
                val styleLambda = StyleLambda(layerConfig, styleOffset, styleRange, styleExtra, 26)
                val geometries = builder.geometries
                val properties = builder.properties
                styleLambda.invoke(properties)
                // All segments of the main path go into one PathBuilder and become a single
                // MultiPath geometry.
                if (primarySegments != null) {
                    val path = PathBuilder()
                    for (segment in primarySegments) {
                        PathBuilder.addSegment(path, (segment as Pair<*, *>).first as List<*>, segment.second as List<*>)
                    }
                    geometries.add(MultiPath(path.points, path.attributes))
                    // The points are the segments' point lists joined in order. For example,
                    // segments ([a,b], …) and ([c], …) give [a,b,c]. The list is stored in the
                    // shared reference, so the caller also sees it.
                    val points = ArrayList<Any?>()
                    val iterator = primarySegments.iterator()
                    while (iterator.hasNext()) {
                        points.addAll((iterator.next() as Pair<*, *>).first as Iterable<Any?>)
                    }
                    pointsRef.element = points
                    properties.put(RouteLayerKeys.MAIN_APPEARANCE, primaryAppearance)
                    // The offset coordinates are stored as Doubles, each under its own key.
                    properties.put(RouteLayerKeys.MAIN_X, primaryOffset.x.toDouble())
                    properties.put(RouteLayerKeys.MAIN_Y, primaryOffset.y.toDouble())
                    // The combined entry is derived from x, y, the constant 4 and the size
                    // reported for the appearance.
                    properties.put(
                        RouteLayerKeys.MAIN_COMBINED,
                        RouteLayerKeys.combine(primaryOffset.x, primaryOffset.y, 4, RouteLayerKeys.sizeOf(primaryAppearance)),
                    )
                }
                // The alternative path adds a second geometry. Its points replace the shared list
                // only when the current list is empty, so points from the main path take
                // precedence.
                if (secondarySegments != null) {
                    val path = PathBuilder()
                    for (segment in secondarySegments) {
                        PathBuilder.addSegment(path, (segment as Pair<*, *>).first as List<*>, segment.second as List<*>)
                    }
                    geometries.add(MultiPath(path.points, path.attributes))
                    if ((pointsRef.element as List<*>).isEmpty()) {
                        val points = ArrayList<Any?>()
                        val iterator = secondarySegments.iterator()
                        while (iterator.hasNext()) {
                            points.addAll((iterator.next() as Pair<*, *>).first as Iterable<Any?>)
                        }
                        pointsRef.element = points
                    }
                    properties.put(RouteLayerKeys.ALT_APPEARANCE, secondaryAppearance)
                    properties.put(RouteLayerKeys.ALT_X, secondaryOffset.x.toDouble())
                    properties.put(RouteLayerKeys.ALT_Y, secondaryOffset.y.toDouble())
                    properties.put(
                        RouteLayerKeys.ALT_COMBINED,
                        RouteLayerKeys.combine(secondaryOffset.x, secondaryOffset.y, 4, RouteLayerKeys.sizeOf(secondaryAppearance)),
                    )
                }
                // POINTS receives whichever list the shared reference holds after both paths have
                // been processed.
                properties.put(RouteLayerKeys.POINTS, pointsRef.element)
                return result
            }

            else -> {
                // The year range is inclusive at both ends, and both millisecond bounds may be
                // null.
                val yearRange = first as IntRange
                val model = second as e3.g0_2
                val month = third as e3.j0_2
                val startMillis = fourth as Long?
                val endMillis = fifth as Long?
                val onSelect = sixth as Function1<*, *>
                val date = seventh as e3.f0_2
                val formatter = eighth as z2.u1_2
                val selectable = ninth as z2.s1_2
                val colors = tenth as z2.r1_2
                val actions = eleventh as List<*>
                val scope = o as androidx.compose.foundation.lazy.LazyListScope
                // Twelve months for every year of the range
                val monthCount = (yearRange.last - yearRange.first + 1) * 12
                val content = z2.b3_2(model, month, startMillis, endMillis, onSelect, date, formatter, selectable, colors, actions)
                // One item is added per month, and the content receives each item's index. For
                // example, the range 2020..2022 gives (2022 - 2020 + 1) * 12 = 36 items, indexed 0
                // to 35.
                scope.items(monthCount, itemContent = app.persistent3.ComposableLambdaFactory.instance(content, true, 682334170) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
                return Unit
            }
        }
    }
}
