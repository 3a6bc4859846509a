package app.ui6

import androidx.compose.ui.geometry.Offset
import com.patrykandpatrick.vico.core.common.Point

/**
 * The built cases of the merged two-argument lambda that ComposeContentLambda.kt holds in full
 * (as ComposeContentLambdaUnbuiltCases, out of the build). [kind] selects the case that its
 * building site needs, with the captured [first] and [second] values.
 */
class ComposeContentLambda : Function2<Any?, Any?, Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * The restart-scope form (first, second, changed flags, kind); as in the first commit, the
     * flags are not kept.
     */
    @Suppress("unused")
    constructor(first: Any?, second: Any?, flags: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            6 -> {
                // PointerHandler 1: the chart's zoom gesture (centroid, zoom). The pointer position
                // is moved to the centroid first (when a listener is set), then the zoom is handed on
                // as (zoom, centroid).
                val onPointerPositionChange = first as Function1<Any?, Any?>?
                val onZoom = second as Function2<Any?, Any?, Any?>
                val centroid = p1 as Offset
                val zoom = p2 as Float
                onPointerPositionChange?.invoke(Point(centroid.x, centroid.y))
                onZoom.invoke(zoom, centroid)
                return Unit
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
