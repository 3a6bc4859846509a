package app.poi.folder

/**
 * A point's folder choice in progress, handed from the point menu through the folder dialog to
 * the folder-selected callback: [target] is the object that applies the chosen folder and [active]
 * the flag applied with it (true when the point menu copies the point, false when it moves it).
 */
class SharedStateHolder(
    @JvmField val target: Any?,
    @JvmField val active: Boolean
)
