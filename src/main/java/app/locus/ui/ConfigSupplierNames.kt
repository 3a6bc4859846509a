package app.locus.ui

import org.mapsforge.map.model.DisplayModel

/**
 * Tells the observers of the display model (the renderers' [app.loader.BaseMapRenderer.labelConfig])
 * that it changed, as ConfigSupplier's initializer 22 does after it fixes the tile size.
 */
internal fun DisplayModel.refresh() = notifyObservers()
