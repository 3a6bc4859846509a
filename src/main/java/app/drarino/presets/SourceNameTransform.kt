package app.drarino.presets

/**
 * Names one offline POI source in the "problem with file" message: the joined list shows each
 * source by its text form (its path), as PoiRepository's `joinToString { it.toString() }` does.
 */
object SourceNameTransform : (Any?) -> CharSequence {
    override fun invoke(source: Any?): CharSequence = source.toString()
}
