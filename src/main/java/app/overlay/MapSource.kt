package app.overlay

/**
 * Label of a directions source as lists and headers show it: its [info] holds the name (the
 * source's own name by default, see DirectionsSource.getDefaultOptions); shown as text, it is that
 * name.
 */
class MapSource(name: String) {

    /**
     * What the label tells of the source.
     */
    @JvmField
    val info = Info(name)

    override fun toString(): String = info.name

    /**
     * The source's display [name].
     */
    class Info(@JvmField var name: String)
}
