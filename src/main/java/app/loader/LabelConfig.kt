package app.loader

import org.mapsforge.map.model.DisplayModel

/**
 * The display model that render themes are parsed for: the renderers' shared [BaseMapRenderer.mapSizeConfig],
 * under the name the theme preference reads.
 */
internal val BaseMapRenderer.Companion.labelConfig: DisplayModel
    get() = BaseMapRenderer.mapSizeConfig
