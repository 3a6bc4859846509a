package grid

import elevation.Params

/**
 * The header of an .mnt geoid grid, under the name that MultiTypeHolder's grid reader (type 16)
 * uses. It is the same header as [Params], which the geoid model choice reads through
 * `holder.secondary as Params`, so the reader stores a [Params].
 */
typealias GridHeader = Params

/**
 * The header in the form the grid reader builds it from the twelve fields of the header line:
 * the area and steps, the node order, the coordinates flag, the number of values per node, the
 * precision flag (1 when every node ends with a precision code), one more number that the grid
 * reader doesn't use, and the description (the rest of the line).
 */
fun GridHeader(
    minX: Double,
    maxX: Double,
    minY: Double,
    maxY: Double,
    stepX: Double,
    stepY: Double,
    order: Int,
    hasCoordinates: Boolean,
    valuesPerNode: Int,
    precision: Int,
    @Suppress("UNUSED_PARAMETER") extra: Int,
    desc: String,
): Params = Params(minX, maxX, minY, maxY, stepX, stepY, order, hasCoordinates, valuesPerNode, precision == 1, desc)
