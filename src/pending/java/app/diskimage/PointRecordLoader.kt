/*
 * Decodes fixed-layout point records from a byte range and emits one Point2 per record, resolving
 * labels through a second reader and the LBL header. Each record holds a type byte, a 24-bit flag
 * word, two 16-bit signed offsets and an optional subtype byte. The offsets are scaled by the
 * level shift and added to the tile origin.
 */
package app.diskimage

import mapshape.Point2
import app.cache.MetadataCache
import app.remote.Span
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sequential loader for standard Garmin POI records.
 */
internal class PointRecordLoader(
    private val reader: SubFileReader,
    private val header: Span,
    private val stringReader: SubFileReader,
    private val shapeIndex: LblHeader,
    private val sectionRef: MetadataCache,
    private val origin: TileOrigin,
    private val shift: Int,
    private val hasLabel: Boolean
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
            val fullFlags = reader.readInt24()
            // Bit 23 marks a trailing subtype byte, bit 22 marks an extended record, and the low
            // 22 bits are the label offset. For example, 0xC00010 sets both flags with offset
            // 0x10.
            val hasSubType = (fullFlags and 0x800000) != 0
            val hasExtension = (fullFlags and 0x400000) != 0
            val labelOffset = fullFlags and 0x3FFFFF

            val lonRaw = reader.readUnsignedShort()
            // Reinterprets the unsigned 16-bit value as two's complement, so 65535 becomes -1
            // while 32767 stays 32767.
            val lon = if (lonRaw > 32767) lonRaw - 65536 else lonRaw
            val latRaw = reader.readUnsignedShort()
            val lat = if (latRaw > 32767) latRaw - 65536 else latRaw

            val subType = if (hasSubType) reader.readByte().toInt() else 0

            // Extended metadata is looked up only when the record is flagged and the LBL header
            // declares extended data. Any exception here falls back to the plain label lookup.
            val meta = if (hasExtension && shapeIndex.extendedDataLength > 0L) {
                try {
                    DiskImageDecoder.readCharacterInfo(
                        stringReader,
                        shapeIndex,
                        labelOffset.toLong(),
                        sectionRef
                    )
                } catch (_: Exception) {
                    null
                }
            } else null

            // A zero offset means no label. Only IllegalArgumentException from readText is
            // swallowed, so other exceptions propagate out of load.
            val label = meta?.label ?: if (labelOffset.toLong() != 0L) {
                try {
                    DiskImageDecoder.readText(
                        stringReader,
                        shapeIndex,
                        labelOffset.toLong()
                    )
                } catch (_: IllegalArgumentException) {
                    null
                }
            } else null

            val normalizedLabel = label?.let { text ->
                if (text.isEmpty()) text else {
                    val key = (type shl 8) or subType
                    // For these two type keys, a numeric label is rewritten as an integer after
                    // leading whitespace and control characters are dropped. For example, " 123.7"
                    // becomes "123"; non-numeric text is kept as it is.
                    if (key == 0x6616 || key == 0x6300) {
                        val parsed = text.trimStart { it.isWhitespace() || it <= '\u001f' }.toDoubleOrNull()
                        if (parsed != null) parsed.toInt().toString() else text
                    } else {
                        text
                    }
                }
            } ?: label

            // This is a reference comparison, so metadata survives only when the label is the very
            // string that was read. Any parsed label is a new string, so even "123" drops its
            // metadata.
            val effectiveMetadata = if (normalizedLabel !== label) null else meta

            // Scale the relative offsets by the level shift and add them to the origin
            val longitude = origin.longitude + (
                if (24 - shift >= 0) (lon shl (24 - shift))
                else (lon shr (shift - 24))
            )
            // With shift 24 the offset is added unchanged. With shift 20 it is multiplied by 16,
            // so lat 5 adds 80. A shift above 24 shifts right arithmetically, which keeps the
            // sign.
            val latitude = origin.latitude + (
                if (24 - shift >= 0) (lat shl (24 - shift))
                else (lat shr (shift - 24))
            )

            // indexed comes from the loader-wide flag, not from anything in the record.
            collector.emit(
                Point2(
                    type = type,
                    subType = subType,
                    longitude = longitude,
                    latitude = latitude,
                    label = normalizedLabel,
                    indexed = hasLabel,
                    isPoi = hasExtension,
                    poi = effectiveMetadata
                )
            )
        }
    }
}
