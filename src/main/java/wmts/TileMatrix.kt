package wmts

/**
 * One TileMatrix of a WMTS tile matrix set, as the capabilities' TileMatrix element handler fills
 * it (identifier, scale, tile and matrix sizes, top-left corner).
 */
typealias TileMatrix = com.dradenia.locus.maps.services.wmts.objects.WmtsTileMatrix
