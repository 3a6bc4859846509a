/*
 * Decodes a byte range of a subfile into shapes, one DiskImageDecoder.readGlyph call per record,
 * and emits each shape to the collector in file order. The reader is first moved to the range
 * start, so any earlier position is discarded.
 */
package app.diskimage

import mapshape.PolyShape
import app.remote.Span
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sequential loader for reading Garmin extended POI records.
 */
internal class ExtendedPoiLoader(
    private val reader: SubFileReader,
    private val header: Span,
    private val section: TileOrigin,
    private val hasExtension: Boolean,
    private val index: Int,
    private val reader2: SubFileReader,
    private val sectionInfo: LblHeader
) {
    /**
     * Loads and emits shapes from the given buffer.
     */
    suspend fun load(
        collector: FlowCollector<PolyShape>
    ) {
        reader.seek(header.start)
        while (reader.position < header.end) {
            val glyph = try {
                DiskImageDecoder.readGlyph(
                    reader,
                    section,
                    hasExtension,
                    index,
                    reader2,
                    sectionInfo
                )
            } catch (_: Exception) {
                // Any decoding failure ends the load quietly. Shapes already emitted stay
                // delivered, and the caller sees a normal return.
                return
            }
            collector.emit(glyph)
        }
    }
}
