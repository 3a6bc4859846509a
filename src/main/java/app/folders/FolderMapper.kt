package app.folders

import app.data2.FolderWithStylesDto
import app.data2.IconStyleEntity
import app.data2.LabelStyleEntity
import app.data2.LineStyleEntity
import app.hotspot.HotSpot
import app.hotspot.HotSpotUnit
import app.hotspot.LinePattern
import app.hotspot.TrackColorMode
import app.options.DistanceUnit
import com.dradenia.android.library.dbData.domain.model.Folder
import locus.api.objects.styles.IconStyle
import locus.api.objects.styles.LabelStyle
import locus.api.objects.styles.LineStyle

/**
 * The stored folder with its styles as the domain folder. The enum columns map by declaration
 * order, the inverse of FolderRepository.upsertFolder's mapping. A folder without a stored line
 * style keeps the Folder default (the preferred track line style).
 */
fun FolderWithStylesDto.toFolder(): Folder {
    val f = folder
    val result = Folder(
        id = f.id,
        uuid = f.uuid,
        name = f.name,
        icon = f.icon,
        parentId = f.parentId,
        sortIndex = f.sortIndex,
        timeCreated = f.timeCreated,
        timeUpdated = f.timeUpdated,
        styleIcon = styleIcon?.toIconStyle(),
        useParentLineStyle = f.useParentLineStyle,
        styleLabel = styleLabel?.toLabelStyle(),
        labelsModePoints = f.labelsModePoints,
        labelsModeTracks = f.labelsModeTracks,
        drawPointCircles = f.drawPointCircles,
        pointCirclesColor = f.pointCirclesColor,
        pointCirclesRadius = f.pointCirclesRadius,
        pointCirclesUnits = DistanceUnit.values()[f.pointCirclesUnits.ordinal]
    )
    val line = styleLine ?: return result
    return result.copy(styleLine = line.toLineStyle())
}

private fun IconStyleEntity.toIconStyle(): IconStyle {
    val style = IconStyle()
    style.a = color
    style.b(scale)
    style.c = heading
    style.d = iconHref ?: ""
    // a unit that was not recognised when read (null) counts as a fraction, the default unit
    style.a(
        HotSpot(
            hotSpot.x.toDouble(),
            hotSpot.xUnits?.let { HotSpotUnit.values()[it.ordinal] } ?: HotSpotUnit.FRACTION,
            hotSpot.y.toDouble(),
            hotSpot.yUnits?.let { HotSpotUnit.values()[it.ordinal] } ?: HotSpotUnit.FRACTION
        )
    )
    return style
}

private fun LineStyleEntity.toLineStyle(): LineStyle {
    val style = LineStyle()
    style.a = drawBase
    style.b = colorBase
    style.c = drawSymbol
    style.d = colorSymbol
    style.e = LinePattern.values()[symbol.ordinal]
    style.f = TrackColorMode.values()[coloring.ordinal]
    style.Y = width
    style.Z = DistanceUnit.values()[units.ordinal]
    style.E0 = drawOutline
    style.F0 = colorOutline
    style.G0 = drawFill
    style.H0 = colorFill
    // the altitude colouring parameters, under the keys FolderRepository.upsertFolder reads back
    style.b("alt_man", coloringParamAltitudeManual?.toString())
    style.b("alt_man_min", coloringParamAltitudeMin?.toString())
    style.b("alt_man_max", coloringParamAltitudeMax?.toString())
    return style
}

private fun LabelStyleEntity.toLabelStyle(): LabelStyle {
    val style = LabelStyle()
    style.a = color
    style.b = scale
    return style
}
