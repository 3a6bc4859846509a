package app.overlay

import android.graphics.Paint
import app.draw.LineStylePainter
import app.map.action.MapContent
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefColor
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import locus.api.objects.styles.LineStyle

/**
 * Widths and paints of the navigation lines that TerrainNavigationItem draws on [content]: the
 * maneuver line along the navigated track and the line to the track's end.
 *
 * From its callers (TerrainNavigationItem.drawNavigation): the maneuver line is drawn with an
 * outer (coloured) and an inner (white) stroke. Its outer width is the width of the app's default
 * track line (Prefs.trackDefLineStyle through [LineStylePainter.computeLineWidth], as the track
 * items measure their lines), and the inner stroke is half of it, the ratio of the file's own
 * arrow strokes (8 and 4 times the render scale). computeLineWidth already scales by the content's
 * render scale, so the widths of a special render (screenshot, export) are the same values.
 */
class NavigationLineStyle(private val content: MapContent) {

    /** Outer stroke of the maneuver line. */
    val outerWidth: Float
        get() = painterFor(Prefs.trackDefLineStyle.get() as LineStyle).computeLineWidth(content)

    /** Inner (white) stroke of the maneuver line. */
    val innerWidth: Float
        get() = outerWidth / 2f

    /** Outer stroke of the maneuver line and its arrow in a special render. */
    val specialOuterWidth: Float
        get() = outerWidth

    /** Inner stroke of the maneuver line and its arrow in a special render. */
    val specialInnerWidth: Float
        get() = innerWidth

    /** Paints of the navigation lines in the app's colours. */
    val lineStyle: NavigationLinePaints
        get() = NavigationLinePaints.current()

    /**
     * Paints of the navigation lines in their alternative colours, which TerrainNavigationItem takes
     * while Prefs.altLineColors is on: the guidance line's outline colour (PrefsExpert.outlineColorPref,
     * the colour GuidanceManager gives the guide line's outline) in place of the guidance colour.
     */
    val altLineStyle: NavigationLinePaints
        get() = NavigationLinePaints.alternative()

    private companion object {
        private var painter: LineStylePainter? = null

        /** One painter per style object, so drawing a frame does not make a new one. */
        @Synchronized
        fun painterFor(style: LineStyle): LineStylePainter {
            val cached = painter
            if (cached != null && cached.lineStyle === style) {
                return cached
            }
            return LineStylePainter(style).also { painter = it }
        }
    }
}

/**
 * Paints of the navigation lines. [tertiary] is the line to the end of the navigated track; from
 * its callers (TerrainNavigationItem gives its colour to the line layer that GuidanceManager draws
 * the guide line with): the guidance colour (Prefs.guidanceColor).
 */
class NavigationLinePaints private constructor() {

    @JvmField
    val tertiary: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    companion object {
        private val instance = NavigationLinePaints()

        /** The paints with the colours the preferences hold now. */
        @JvmStatic
        fun current(): NavigationLinePaints {
            instance.tertiary.color = (Prefs.guidanceColor.get() as Number).toInt()
            return instance
        }

        private val alternativeInstance = NavigationLinePaints()

        /** The paints with the alternative colours the preferences hold now (see altLineStyle). */
        @JvmStatic
        fun alternative(): NavigationLinePaints {
            alternativeInstance.tertiary.color =
                ((PrefsExpert.outlineColorPref.value as PrefColor).get() as Number).toInt()
            return alternativeInstance
        }
    }
}

/** The navigation line widths and paints of this map content (TerrainNavigationItem). */
val MapContent.orientationTracker: NavigationLineStyle
    get() = NavigationLineStyle(this)

/** Whether this switch is on: its value, in the call form TerrainNavigationItem uses (Prefs.altLineColors). */
fun PrefBoolean.isEnabled(): Boolean = value
