/*
 * Describes one segment update by id, type, source and size; toString lists all four.
 */
package segments

public data class SegmentUpdate(
    public val id: String,
    public val type: SegmentType,
    public val source: String,
    public val size: Long,
) {

    override fun toString(): String = "SegmentUpdate(id=$id, type=$type, source=$source, size=$size)"
}
