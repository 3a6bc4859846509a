/*
 * ArMultiAction is a one-argument callback whose behaviour is chosen by caseId, with first, second
 * and the argument cast to whatever that case expects and radius serving as its one numeric
 * parameter. Case 0 finds the ArUiState marker nearest a tap and passes its id to the click
 * handler, case 3 fills a MarkerItem from a BannerEntry, and cases 5 and above place a Placeable
 * horizontally. The three constructors set the same four immutable fields, so an instance runs the
 * same case on every call. Case 4 keeps its frame timing in the object it receives rather than in
 * this class.
 */
package app.ar.compass

import app.geometry2.b_2
import com.dradenia.android.library.arView.domain.model.ArUiState
import com.dradenia.android.library.arView.domain.model.ScreenMarker
import androidx.compose.runtime.MutableState
import app.context.PercentFormat
import app.context.ValueFormat
import app.library.BannerRowContent
import kotlin.jvm.internal.Ref
import app.ui6.ContentFactory
import app.list.MarkerItem
import androidx.compose.ui.layout.Placeable.PlacementScope as k1_2
import androidx.compose.ui.layout.Placeable as l1_2
import layout.measure.y0_2
import app.chart.BannerEntry
import app.chart.BannerTypes
import v1.h_2
import app.dispatch17.g0_2
import app.coroutines7.r2_2
import app.coroutines7.y3_2
import app.ui8.ca_2
import app.sensor4.FrameColor

class ArMultiAction : Function1<Any?, Unit> {
    /**
     * Selects the branch in invoke; any value other than 0 to 5 falls into the final branch.
     */
    val caseId: Int
    /**
     * Meaning depends on the case: tap distance limit (0), clamp bound (1), x offset (2), divisor
     * for the share (3), time divisor (4), argument to style.F (5), fallback x (others).
     */
    val radius: Float
    val first: Any?
    val second: Any?

    constructor(radius: Float, first: Any?, second: Any?, caseId: Int) {
        this.caseId = caseId
        this.radius = radius
        this.first = first
        this.second = second
    }

    /**
     * Sets the same fields as the first constructor; only the parameter order differs, which keeps
     * the overloads distinct.
     */
    constructor(first: Any?, radius: Float, second: Any?, caseId: Int) {
        this.caseId = caseId
        this.first = first
        this.radius = radius
        this.second = second
    }

    /**
     * This overload requires first to be statically an l1_2.
     */
    constructor(first: l1_2, second: Any?, radius: Float, caseId: Int) {
        this.caseId = caseId
        this.first = first
        this.second = second
        this.radius = radius
    }

    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> {
                // A caller passing the wrong types gets a ClassCastException from these casts.
                val state = first as ArUiState
                @Suppress("UNCHECKED_CAST") val onClick = second as (Any?) -> Any?
                val position = p1 as b_2
                // the tap position is packed as two float bit patterns (x high, y low)
                val touchX = Float.fromBits((position.a shr 32).toInt())
                // Example: a packed value of 0x42C80000_43480000 gives touchX 100f and touchY
                // 200f.
                val touchY = Float.fromBits((position.a and 0xffffffffL).toInt())
                var nearest: ScreenMarker? = null
                // Holds a squared distance; the 0f start is never compared because the null check
                // makes the first marker win.
                var nearestDistance = 0f
                for (screenMarker in state.markers) {
                    val dx = screenMarker.screenX - touchX
                    val dy = screenMarker.screenY - touchY
                    val distance = dy * dy + dx * dx
                    // Only a strictly smaller distance replaces the current one, so on a tie the
                    // earlier marker in the list is kept.
                    if (nearest == null || nearestDistance.compareTo(distance) > 0) {
                        nearest = screenMarker
                        nearestDistance = distance
                    }
                }
                // only a marker within the radius counts as clicked
                if (nearest != null && nearestDistance <= radius * radius) {
                    onClick.invoke(nearest.marker.id)
                }
            }

            1 -> {
                // The shared Ref carries the previously applied value from one call to the next.
                val last = first as Ref.FloatRef
                val spring: r2_2 = second as f2.t_2
                val layout = p1 as h_2
                // Positive radius caps the state value from above and negative caps it from below;
                // for example, radius 10 with state 14 gives 10, and radius 0 forces 0.
                val target = when {
                    radius > 0f -> minOf(((layout.e as MutableState<Any?>).value as Number).toFloat(), radius)
                    radius < 0f -> maxOf(((layout.e as MutableState<Any?>).value as Number).toFloat(), radius)
                    else -> 0f
                }
                val delta = target - last.element
                // layout.a() runs when spring.b changes the delta or when clamping altered the
                // target.
                if (delta != spring.b(delta) || target != ((layout.e as MutableState<Any?>).value as Number).toFloat()) layout.a()
                // Advances by the full delta whether or not spring.b changed it.
                last.element += delta
            }

            2 -> {
                val pose = first as d4.g_2
                val frustum = second as d4.m
                p1 as g0_2
                p1.a()
                val density = p1.a.b
                // previous goes back to v1.r_2.t in the finally block, so that call runs even when
                // p1.c throws.
                val previous = density.F()
                density.v().o()
                try {
                    val transform = density.b as ub0.h_2
                    transform.x(radius, 0f)
                    transform.r(45.0f, 0L)
                    p1.c(pose, frustum)
                } finally {
                    v1.r_2.t(density, previous)
                }
            }

            3 -> {
                val banner = first as BannerEntry
                val color = second as FrameColor
                val marker = p1 as MarkerItem
                marker.label = BannerTypes.labelOf(banner.type)
                val valueText = ValueFormat.format(banner.value)
                val share = banner.share
                // Example: share 25 with radius 200 gives 12.5; a radius of 0 yields an infinite
                // or NaN value instead of an exception.
                val percentText = PercentFormat.format(1, 1, share / radius * 100.0)
                marker.content = ContentFactory.create(BannerRowContent(valueText, color, share, percentText, 2))
            }

            4 -> {
                val animation = first as y3_2
                @Suppress("UNCHECKED_CAST") val onChange = second as (Float) -> Unit
                val time = p1 as Long
                var firstFrameTime = animation.b
                // Long.MIN_VALUE marks a fresh animation; the first call records its own time, so
                // the elapsed time starts at 0.
                if (firstFrameTime == Long.MIN_VALUE) {
                    animation.b = time
                    firstFrameTime = time
                }
                val previousValue = animation.e
                val initialVelocity = v1.k_2(previousValue)
                val dimensionToPixels = y3_2.f
                // Example: 32 elapsed units with radius 16 passes 2 to wk0.a_2.P; radius 0 takes
                // the play time from animation.a.b instead.
                val playTime = if (radius == 0f) {
                    animation.a.b(v1.k_2(previousValue), dimensionToPixels, animation.c)
                } else {
                    wk0.a_2.P((time - firstFrameTime) / radius)
                }
                val newValue = (animation.a.s(
                    playTime,
                    initialVelocity,
                    dimensionToPixels,
                    animation.c
                ) as v1.k_2).a
                // Computed after the value on purpose, because the value must use the previous
                // velocity in animation.c.
                animation.c = animation.a.d(
                    playTime,
                    initialVelocity,
                    dimensionToPixels,
                    animation.c
                ) as v1.k_2
                animation.b = time
                // The old value minus the new one: moving from 10 to 30 reports -20.
                val delta = animation.e - newValue
                animation.e = newValue
                onChange(delta)
            }

            5 -> {
                val paint = first as l1_2
                val style: s5.c_2 = second as y0_2
                val stroke = p1 as k1_2
                // The x offset comes from style.F(radius), and y is always 0.
                with(stroke) { paint.placeRelative(style.F(radius), 0) }
            }

            else -> {
                val paint = first as l1_2
                val style = second as ca_2
                val fill = p1 as k1_2
                // A non-null animatable's value overrides radius; otherwise radius is truncated
                // toward zero, so 12.7 places at 12.
                val animatable = style.N0
                placeRelativeIn(
                    fill,
                    paint,
                    if (animatable != null) (animatable.e() as Number).toFloat().toInt() else radius.toInt(),
                    0
                )
            }
        }
    }
}

/** [Placeable.PlacementScope.placeRelative] in the scope-first form the callers above use. */
private fun placeRelativeIn(scope: k1_2, placeable: l1_2, x: Int, y: Int) = with(scope) { placeable.placeRelative(x, y) }
