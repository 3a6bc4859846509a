package app.vector.renderer

import org.mapsforge.map.model.DisplayModel

/**
 * The display model a render job is made with: mapsforge's [DisplayModel] of the renderers, whose
 * tile size the job sets before it renders a tile of that size.
 */
class RenderDisplayModel(val model: DisplayModel) {

    /** Size of the rendered tiles in pixels; setting it fixes the model's tile size. */
    var tileSize: Int
        get() = model.tileSize
        set(value) = model.setFixedTileSize(value)

    /** Tells the model's observers that it changed. */
    fun refresh() = model.notifyObservers()
}
