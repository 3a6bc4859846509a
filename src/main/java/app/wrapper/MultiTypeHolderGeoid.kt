package app.wrapper

import app.error.ErrorInfo
import com.google.android.gms.internal.measurement.z6_2
import elevation.Params

/**
 * The names that MultiTypeHolder's .mnt geoid grid reader (type 16) uses on its header ([Params],
 * which the grid package calls GridHeader), on its results and on the log helper.
 */

/** Western edge of the grid. */
internal val Params.minX: Double
    get() = lonMin

/** Eastern edge of the grid. */
internal val Params.maxX: Double
    get() = lonMax

/** Southern edge of the grid. */
internal val Params.minY: Double
    get() = latMin

/** Northern edge of the grid. */
internal val Params.maxY: Double
    get() = latMax

/** Step between columns. */
internal val Params.stepX: Double
    get() = lonStep

/** Step between rows. */
internal val Params.stepY: Double
    get() = latStep

/**
 * A header that describes a grid: a positive extent and positive steps, and at least one value a
 * node (the same rule as [Params.parse]).
 */
internal fun Params.isValid(): Boolean =
    lonMax > lonMin && latMax > latMin && lonStep > 0.0 && latStep > 0.0 && valuesPerNode >= 1

/** True for a failed result. */
internal fun ErrorInfo.isFailure(): Boolean = !isOk

/** Appends [first], [a], [second] and [b] to [builder] (the grid reader's index log). */
internal fun z6_2.q(a: Int, b: Int, first: String, second: String, builder: StringBuilder) {
    builder.append(first).append(a).append(second).append(b)
}
