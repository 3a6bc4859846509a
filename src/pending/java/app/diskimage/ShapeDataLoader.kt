/*
 * Holds two emitters. One decodes compact point records from a byte range into Point2 values. The
 * other walks a linked list stored in a NodeCursor and emits its values while keeping an
 * iterator's index in step.
 */
package app.diskimage

import mapshape.Point2
import app.persistent2.PersistentSetIterator
import app.remote.Span
import app.nodes.NodeCursor
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sequential loader for reading point data from a Garmin subfile.
 */
internal class ShapeDataLoader(
    private val reader: SubFileReader,
    private val header: Span,
    private val sectionInfo: SubFileReader,
    private val labelHeader: LblHeader,
    private val origin: TileOrigin,
    private val index: Int
) {
    /**
     * Loads and emits points from the given buffer.
     */
    suspend fun load(
        collector: FlowCollector<Point2>
    ) {
        reader.seek(header.start)
        while (reader.position < header.end) {
            val type = reader.readByte().toInt()
            val lowByte = reader.readByte().toInt()
            // The low five bits of the second byte form the subtype, and bit 0x20 says a 24-bit
            // label offset follows the coordinates. For example, a second byte of 0x23 gives
            // subtype 3 with a label.
            val subType = ((type + 256) shl 8) + (lowByte and 0x1F)
            val hasLabel = (lowByte and 0x20) != 0

            val lon = DiskImageDecoder.readSignedShort(reader)
            val lat = DiskImageDecoder.readSignedShort(reader)

            // A record is therefore 6 bytes long, or 9 bytes when it carries a label.
            val labelOffset = if (hasLabel) reader.readInt24() else null
            val label = if (labelOffset != null) {
                DiskImageDecoder.readOptionalText(labelOffset.toLong(), sectionInfo, labelHeader)
            } else null

            collector.emit(
                Point2(
                    type = subType ushr 8,
                    subType = subType and 0xFF,
                    longitude = DiskImageDecoder.scaleCoordinate(origin.longitude, lon, index, 0),
                    latitude = DiskImageDecoder.scaleCoordinate(origin.latitude, lat, index, 0),
                    label = label,
                    indexed = false,
                    isPoi = false,
                    poi = null,
                )
            )
        }
    }

    /**
     * Emits the node values in link order, starting at the head entry.
     */
    suspend fun loadNodes(
        cursor: NodeCursor,
        iterator: PersistentSetIterator,
        collector: FlowCollector<Any?>
    ) {
        val data = cursor.data
        val links = data.links
        var current = data.head
        // The list ends at Int.MAX_VALUE. iterator.index is set before each emit, so while the
        // collector runs it holds the position of the value being emitted.
        while (current != Int.MAX_VALUE) {
            // The next entry's index is stored in bits 31..61 of the link word.
            val next = (links[current] shr 31 and 0x7FFF_FFFFL).toInt()
            iterator.index = current
            collector.emit(cursor.data.values[current])
            current = next
        }
    }
}
