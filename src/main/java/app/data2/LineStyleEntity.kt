/*
 * Line look for one folder, linked by folderId. The base, symbol, outline and fill layers each
 * pair a draw flag with a color, and width is given with its units. The altitude and slope
 * coloring parameters are nullable, so each manual flag, min and max may be missing on its own.
 */
package app.data2

data class LineStyleEntity(
    val id: Long,
    val folderId: Long,

    val drawBase: Boolean,
    val colorBase: Int,

    val drawSymbol: Boolean,
    val colorSymbol: Int,
    val symbol: LineSymbolEntity,

    // coloring
    val coloring: LineColoringEntity,

    // width
    val width: Float,
    val units: UnitsEntity,

    // outline
    val drawOutline: Boolean,
    val colorOutline: Int,

    // fill
    val drawFill: Boolean,
    val colorFill: Int,

    // coloring param
    val coloringParamAltitudeManual: Boolean?,
    val coloringParamAltitudeMin: Float?,
    val coloringParamAltitudeMax: Float?,

    val coloringParamSlopeManual: Boolean?,
    val coloringParamSlopeMin: Float?,
    val coloringParamSlopeMax: Float?
)
