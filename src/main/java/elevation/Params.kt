package elevation

/**
 * Header of an .mnt geoid grid file (the IGN grid format): the covered area, the grid steps, how
 * the nodes are written and the description that ends the header line.
 *
 * @param lonMin western edge in degrees
 * @param lonMax eastern edge in degrees
 * @param latMin southern edge in degrees
 * @param latMax northern edge in degrees
 * @param lonStep step between columns in degrees
 * @param latStep step between rows in degrees
 * @param order order in which the nodes are written
 * @param hasCoordinates true when every node starts with its longitude and latitude
 * @param valuesPerNode number of values written for every node
 * @param hasPrecision true when every node ends with a precision code
 * @param desc description of the model, the rest of the header line
 */
class Params(
    @JvmField val lonMin: Double,
    @JvmField val lonMax: Double,
    @JvmField val latMin: Double,
    @JvmField val latMax: Double,
    @JvmField val lonStep: Double,
    @JvmField val latStep: Double,
    @JvmField val order: Int,
    @JvmField val hasCoordinates: Boolean,
    @JvmField val valuesPerNode: Int,
    @JvmField val hasPrecision: Boolean,
    @JvmField val desc: String
) {

    /** Number of grid columns (longitudes). */
    val columns: Int
        get() = Math.round((lonMax - lonMin) / lonStep).toInt() + 1

    /** Number of grid rows (latitudes). */
    val rows: Int
        get() = Math.round((latMax - latMin) / latStep).toInt() + 1

    companion object {

        /** Number of numeric fields that open the header line. */
        private const val NUMERIC_FIELDS = 11

        /**
         * Parses the header line of an .mnt file: lonMin lonMax latMin latMax lonStep latStep
         * order coordinates(0/1) valuesPerNode precision(0/1) and one more number, then the
         * description. Null when the line is no valid header.
         */
        @JvmStatic
        fun parse(line: String?): Params? {
            if (line == null) {
                return null
            }
            val tokens = line.trim().split(Regex("\\s+"))
            if (tokens.size < NUMERIC_FIELDS - 1) {
                return null
            }
            val numbers = tokens.take(NUMERIC_FIELDS - 1).map { it.toDoubleOrNull() ?: return null }
            // the eleventh field is numeric in every header; a text there already starts the
            // description
            val descStart = if (tokens.size > NUMERIC_FIELDS - 1 &&
                tokens[NUMERIC_FIELDS - 1].toDoubleOrNull() != null
            ) NUMERIC_FIELDS else NUMERIC_FIELDS - 1
            val params = Params(
                lonMin = numbers[0],
                lonMax = numbers[1],
                latMin = numbers[2],
                latMax = numbers[3],
                lonStep = numbers[4],
                latStep = numbers[5],
                order = numbers[6].toInt(),
                hasCoordinates = numbers[7].toInt() == 1,
                valuesPerNode = numbers[8].toInt(),
                hasPrecision = numbers[9].toInt() == 1,
                desc = tokens.drop(descStart).joinToString(" ")
            )
            // a grid needs a positive extent and positive steps
            if (params.lonMax <= params.lonMin || params.latMax <= params.latMin ||
                params.lonStep <= 0.0 || params.latStep <= 0.0 || params.valuesPerNode < 1
            ) {
                return null
            }
            return params
        }
    }
}
