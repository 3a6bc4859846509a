/*
 * Decodes a byte range of polyline records into shapes via DiskImageDecoder.readShape and emits
 * them in file order. Each call also receives the NET header and the data reader besides the label
 * sources. The reader is first moved to the range start.
 */
package app.diskimage

import mapshape.PolyShape
import app.dbfile.DataReader
import app.remote.Span
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sequential loader for standard Garmin polyline records.
 */
internal class PolylineRecordLoader(
    private val reader: SubFileReader,
    private val header: Span,
    private val origin: TileOrigin,
    private val hasExtension: Boolean,
    private val index: Int,
    private val reader2: SubFileReader,
    private val sectionInfo: LblHeader,
    private val polylineSet: DataReader,
    private val polyIndex: NetHeader
) {
    /**
     * Loads and emits shapes from the given buffer.
     */
    suspend fun load(
        collector: FlowCollector<PolyShape>
    ) {
        reader.seek(header.start)
        while (reader.position < header.end) {
            val shape = try {
                DiskImageDecoder.readShape(
                    reader,
                    origin,
                    hasExtension,
                    index,
                    reader2,
                    sectionInfo,
                    polylineSet,
                    polyIndex
                )
            } catch (_: Exception) {
                // A failing record stops the load without an error, so only shapes decoded before
                // it reach the collector.
                return
            }
            collector.emit(shape)
        }
    }
}
