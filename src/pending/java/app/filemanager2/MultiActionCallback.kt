package app.filemanager2

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.dialog.BaseDrawerActivity
import app.map.layers.NetworkLayer
import app.convert.parseDoubleOrZero as toDouble0
import app.context.AppContextHolder
import app.context.ResourceUtils.getStringRes
import app.io.closeQuietly
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import app.geo.IntentUriHandler
import app.actions5.ActionSource
import weltatra.android.locus.R
import app.notify2.LogUtils.logDebug as logBoolean
import app.error.ErrorInfo
import okhttp3.OkHttpClient
import app.tasks2.TaskHandler
import app.map.draw.SlotEditor
import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.storeitems.PanelButtonsStyle
import app.storeitems.TopBarMode
import app.actions7.ActionRegistry2
import java.net.URLDecoder
import java.util.regex.Matcher

/**
 * Callback holding several small actions; the one it runs is selected by [caseId].
 */
class MultiActionCallback(
    val caseId: Int
) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        // Most cases return Unit, but cases 10, 12, 16 and 17–24 return a value, possibly null.
        // Any caseId not listed falls to the last branch, which requires an ErrorInfo argument.
        return when (caseId) {
            0 -> {
                (p as ContainerBuilder).apply {
                    innerType = InnerViewType.SCROLL_VIEW
                    loadingEnabled = true
                    buttonsStyle = PanelButtonsStyle.FLAT
                }
                Unit
            }
            1 -> {
                (p as ContainerBuilder).apply {
                    innerType = InnerViewType.SCROLL_VIEW
                    loadingEnabled = true
                    buttonsStyle = PanelButtonsStyle.FLAT
                }
                Unit
            }
            2 -> {
                (p as NetworkLayer).requestFactory.let { f ->
                    f.cacheStore?.closeQuietly()
                    // Each store is closed and then cleared, so the factory never keeps a
                    // reference to a closed store. A null store is skipped.
                    f.cacheStore = null
                    f.altStore?.closeQuietly()
                    f.altStore = null
                }
                Unit
            }
            3 -> {
                (p as n0.d1_2).c()
                Unit
            }
            4 -> {
                val matcher = p as Matcher
                // The name is URL-decoded as UTF-8, so "%20" and "+" both become a space.
                val pointName = URLDecoder.decode(matcher.group(1), "utf-8")
                val lon = matcher.group(3).toDouble0()
                // Group 2 is latitude and group 3 is longitude. Location takes latitude first.
                val lat = matcher.group(2).toDouble0()
                val loc = Location(lat, lon)
                IntentUriHandler.addLocationPoint(pointName, loc)
                IntentUriHandler.centerMapDelayed2(loc)
                Unit
            }
            5 -> {
                val matcher = p as Matcher
                val uriType = matcher.group(1)
                // Unlike case 4, the name is not URL-decoded, and an unmatched group gives an
                // empty name.
                val pointName = matcher.group(2) ?: ""
                val lon = matcher.group(4).toDouble0()
                val lat = matcher.group(3).toDouble0()
                val loc = Location(lat, lon)
                // A "dir" URI starts a navigate_to task carrying name, lon and lat. Any other type
                // adds a point and centers the map.
                if (uriType == "dir") {
                    val activity = AppContextHolder.currentActivity
                    val t2 = json.JsonObject()
                    t2.put("navigate_to", json.JsonObject().apply {
                        put("name", pointName)
                        put("lon", loc.longitude)
                        put("lat", loc.latitude)
                    })
                    TaskHandler.handleTasksWithFlags(activity, t2, 4)
                } else {
                    IntentUriHandler.addLocationPoint(pointName, loc)
                    IntentUriHandler.centerMapDelayed2(loc)
                }
                Unit
            }
            6 -> {
                (p as OkHttpClient.Builder).run {
                    followRedirects(false)
                    followSslRedirects(false)
                }
                Unit
            }
            7 -> {
                (p as OkHttpClient.Builder).run {
                    followRedirects(false)
                    followSslRedirects(false)
                }
                Unit
            }
            8 -> {
                (p as OkHttpClient.Builder).run {
                    // Unlike cases 6 and 7, only i is cleared here, and j is left as the builder
                    // had it.
                    // (i = followRedirects, j = followSslRedirects of the minified OkHttp builder.)
                    followRedirects(false)
                }
                Unit
            }
            9 -> {
                val result = p as Boolean
                val category = LogCategory.CORE
                // Logging is skipped when the category's minimum priority is above 3.
                if (category.minPriority.value <= 3) {
                    val logger = Logger.instance
                    logBoolean(
                        "performAutoMapSelection(), result: ", result,
                        logger ?: LoggerDefault, Logger.buildTag(category, null), null
                    )
                }
                Unit
            }
            10 -> {
                val matcher = p as SlotEditor
                // This returns true only when the edited geoData is a Point.
                matcher.geoData is Point
            }
            11 -> {
                Unit
            }
            12 -> {
                // The argument is returned as is. A non-Long throws.
                p as Long
            }
            13 -> {
                Unit
            }
            14 -> {
                Unit
            }
            15 -> {
                Unit
            }
            16 -> {
                m2.d1_2.a
            }
            17 -> {
                p as x2.i1_2
                val text2 = p.g.b
                // Only the low 32 bits of f form the index. For example, f = 0x0000000500000003
                // gives 3.
                val baseIndex = (p.f and 0xffffffffL).toInt()
                // offset of the preceding character, emoji aware when available
                val steps = if (baseIndex > 0) {
                    val emojiCompat = m2.q0_2.v()
                    if (emojiCompat == null) {
                        Character.offsetByCodePoints(text2, baseIndex, -1)
                    } else {
                        val start = emojiCompat.b(baseIndex - 1, text2)
                        if (start < 0) Character.offsetByCodePoints(text2, baseIndex, -1) else start
                    }
                } else {
                    -1
                }
                if (steps == -1) null else androidx.compose.ui.text.input.DeleteSurroundingTextCommand((p.f and 0xffffffffL).toInt() - steps, 0)
            }
            18 -> {
                p as x2.i1_2
                val text3 = p.g.b
                val baseIndex2 = p.f and 0xffffffffL
                // A result of -1 gives null. Otherwise the second argument is the distance forward
                // from the index.
                val idx = m2.q0_2.q(baseIndex2.toInt(), text3)
                if (idx == -1) null else androidx.compose.ui.text.input.DeleteSurroundingTextCommand(0, idx - (p.f and 0xffffffffL).toInt())
            }
            19 -> {
                p as x2.i1_2
                // A null from e() gives null, and otherwise the distance back from the index.
                // Cases 20–22 follow the same pattern, forward for d() and b() and back for c().
                p.e()?.let {
                    androidx.compose.ui.text.input.DeleteSurroundingTextCommand((p.f and 0xffffffffL).toInt() - it, 0)
                }
            }
            20 -> {
                p as x2.i1_2
                p.d()?.let {
                    androidx.compose.ui.text.input.DeleteSurroundingTextCommand(0, it - (p.f and 0xffffffffL).toInt())
                }
            }
            21 -> {
                p as x2.i1_2
                p.c()?.let {
                    androidx.compose.ui.text.input.DeleteSurroundingTextCommand((p.f and 0xffffffffL).toInt() - it, 0)
                }
            }
            22 -> {
                p as x2.i1_2
                p.b()?.let {
                    androidx.compose.ui.text.input.DeleteSurroundingTextCommand(0, it - (p.f and 0xffffffffL).toInt())
                }
            }
            23 -> {
                // Element 0 must be a Float and element 1 a Boolean, where true selects Vertical.
                p as List<*>
                m2.m1_2(
                    if (p[1] as Boolean) androidx.compose.foundation.gestures.Orientation.Vertical else androidx.compose.foundation.gestures.Orientation.Horizontal,
                    p[0] as Float
                )
            }
            24 -> {
                val matcher = p as androidx.compose.ui.text.AnnotatedString.Range<*>
                // A second f_2 is added only when a() is non-null and has at least one of a, b, c,
                // d set. Otherwise only the original is passed.
                val listOf = if (matcher.item is androidx.compose.ui.text.LinkAnnotation) {
                    if ((matcher.item as androidx.compose.ui.text.LinkAnnotation).styles.let {
                            it != null && (it.style != null
                                || it.focusedStyle != null
                                || it.hoveredStyle != null
                                || it.pressedStyle != null)
                        }) {
                        arrayOf(
                            matcher,
                            androidx.compose.ui.text.AnnotatedString.Range(
                                (matcher.item as androidx.compose.ui.text.LinkAnnotation).styles.let { it?.style ?: androidx.compose.ui.text.SpanStyle() },
                                matcher.start,
                                matcher.end
                            )
                        )
                    } else {
                        arrayOf(matcher)
                    }
                } else {
                    arrayOf(matcher)
                }
                arrayListOf(*listOf)
            }
            25 -> {
                (p as androidx.compose.ui.semantics.SemanticsPropertyReceiver).set(d5.v_2.B, Unit)
                Unit
            }
            26 -> {
                (p as ContainerBuilder).apply {
                    topBarMode = TopBarMode.BASE
                    loadingEnabled = true
                    innerType = InnerViewType.SCROLL_VIEW
                    fabEnabled = true
                }
                Unit
            }
            27 -> {
                (p as ContainerBuilder).apply {
                    topBarMode = TopBarMode.BASE
                    loadingEnabled = true
                    innerType = InnerViewType.RECYCLER_VIEW
                }
                Unit
            }
            28 -> {
                ActionRegistry2.executeAction(
                    actionId = 10023L,
                    activity = p as BaseDrawerActivity,
                    view = null,
                    origin = ActionSource.UNTRACKABLE
                )
                Unit
            }
            else -> {
                (p as ErrorInfo).message = getStringRes(R.string.process_aborted)
                Unit
            }
        }
    }
}
