/*
 * Decodes a disk-image container and its sub-files with static helpers. readDirectory and
 * readHeader check the container and sub-file headers. readSectionSpans and the shape readers turn
 * subdivision geometry into coordinate arrays. readText, readCompressedText and readCharacterInfo
 * resolve labels and address fields. readColorData, readPattern, readSmallPattern and readBitmap
 * build styling. Nearly every helper reads from the reader's current position and leaves it just
 * past what it consumed, so callers must invoke record readers in stream order and save and
 * restore positions around side lookups. CodepageTable.instances is a static cache shared by every
 * readText call.
 */
package app.diskimage;

import com.google.android.gms.internal.ads.bn0_2;
import com.google.android.gms.internal.ads.ni0_2;
import com.google.android.gms.internal.ads.pc_2;
import com.google.android.gms.internal.ads.wb_2;

import app.actions7.CompositeCallback;
import app.dbfile.CodepageTable;
import app.dbfile.DataReader;
import app.descriptor.SqliteBuffer;
import app.dispatch20.MultiActionListener;
import app.dispatch20.PathUtils;
import app.fs.PathPreconditionsKt;
import app.layout.compose.ErrorReporter;
import kotlin.collections.ArraysKt;
import app.locus.core.CapacityUtils;
import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import app.logging.Log2;
import app.notify2.SqliteHelper;
import app.remote.Span;
import app.resources.ResourceBundle;
import app.style.Bitmap2;
import app.style.Color2;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;
import app.util12.DynamicHolder;
import app.util4.TypedHolder;
import app.values.Pair2;
import datastore.MessageFormatter;
import kotlin.jvm.functions.Function2;
import mapshape.PoiMetadata;
import mapshape.PolyShape;
import pointer.PointerUtils;
import v1.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class DiskImageDecoder {

    /**
     * Character table for the 6-bit label coding in its normal state. It holds 48 entries so that
     * any code 0..47 indexes it; readText stops at any code above 47. Codes 27..31 are handled in
     * readText before this table is consulted.
     */
    public static final char[] mainChars = {
        ' ', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
        'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '~', '~', '~', '~', '~',
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '~', '~', '~', '~', '~', '~',
    };

    /**
     * Character table for a 6-bit character read while the shift state has ordinal 1. Like the
     * others it has exactly 48 entries, matching readText's 0..47 range.
     */
    public static final char[] symbolChars = {
        '@', '!', '"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.', '/', '~', '~', '~', '~', '~', '~', '~', '~', '~', '~', ':', ';', '<', '=', '>', '?',
        '~', '~', '~', '~', '~', '~', '~', '~', '~', '~', '~', '[', '\\', ']', '^', '_',
    };

    /**
     * Character table for a 6-bit character read while the shift state has ordinal 2. It has 48
     * entries.
     */
    public static final char[] lowerChars = {
        '`', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '~', '~', '~', '~', '~',
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '~', '~', '~', '~', '~', '~',
    };

    /**
     * Writes a span only when a base offset exists and the relative range is non-empty. Otherwise
     * the slot keeps its previous value, which is null for a fresh array. The stored range is
     * absolute: for example, base 5000 with start 10 and end 40 gives 5010..5040.
     */
    public static void addSpan(Span[] result, int index, long startCommon, long endCommon, Long base) {
        if (base != null && (endCommon > startCommon)) {
            Span newSpan = new Span();
            newSpan.setRange(base + startCommon, base + endCommon);
            result[index] = newSpan;
        }
    }

    /**
     * Splits the RGN data of a subdivision into its sections: slots 0..3 for the
     * sections flagged in the content bits 0x10..0x80, slots 4..6 for the extended sections.
     */
    public static Span[] readSectionSpans(SubFileReader reader, RgnHeader rgn, TileOrigin tile) {
        int flags = tile.contentFlags;
        long start = tile.dataStart;
        long end = tile.dataEnd;
        // A tile with no content bits yields null even if it has extended sections, so callers
        // must check for null before indexing slots 4..6.
        if (flags == 0) {
            return null;
        }
        // Slots 0..3 are filled only for flagged sections, so unflagged sections stay null.
        Span[] spans = new Span[7];
        if (end > start) {
            // Counts how many of the four bits 0x10, 0x20, 0x40 and 0x80 are set, starting at bit
            // value 16.
            int bit = 16;
            int sectionCount = 0;
            for (int i = 0; i < 4; i++) {
                if ((flags & bit) != 0) {
                    sectionCount++;
                }
                bit <<= 1;
            }
            if (sectionCount > 0) {
                long dataOffset = rgn.dataOffset;
                // Tile offsets are relative to the region data, so rgn.dataOffset turns them into
                // absolute positions for seeking.
                long sectionStart = start + dataOffset;
                long sectionEnd = end + dataOffset;
                if ((flags & 0x10) != 0) {
                    spans[0] = new Span();
                }
                if ((flags & 0x20) != 0) {
                    spans[1] = new Span();
                }
                if ((flags & 0x40) != 0) {
                    spans[2] = new Span();
                }
                if ((flags & 0x80) != 0) {
                    spans[3] = new Span();
                }
                reader.seek(sectionStart);
                // All sections but the first are preceded by a 16-bit pointer to their end.
                int pointerCount = sectionCount - 1;
                // The first section starts right after the pointer table. Example: flags 0x50
                // gives two sections and one pointer, so pos starts at sectionStart + 2. Slot 0
                // gets pos..sectionStart+pointer, and slot 2 gets the rest up to sectionEnd.
                long pos = pointerCount * 2L + sectionStart;
                int index = 0;
                int slot = 0;
                while (index < pointerCount) {
                    // Skips unflagged slots so that each pointer is matched to the next section
                    // that actually exists.
                    for (; slot < 4 && spans[slot] == null; slot++) {}
                    long next = reader.readUShort() + sectionStart;
                    // A pointer must give a section of at least one byte that ends inside the
                    // tile's data. Otherwise the slot is cleared. pos still advances to the read
                    // value.
                    if (pos + 1L <= next && next <= sectionEnd && slot < 7) {
                        Span span = spans[slot];
                        if (span != null) {
                            span.setRange(pos, next);
                        }
                    } else {
                        spans[slot] = null;
                    }
                    slot++;
                    index++;
                    pos = next;
                }
                // After the pointers, the last present section runs to the end of the tile's data.
                for (; slot < 4 && spans[slot] == null; slot++) {}
                if (slot < 7) {
                    Span span = spans[slot];
                    if (span != null) {
                        span.setRange(pos, sectionEnd);
                    }
                }
            }
        }
        // Extended sections use their own absolute base from the RGN header. A missing header
        // range leaves the slot null.
        SectionRange extAreas = rgn.extAreas;
        addSpan(spans, 4, tile.extAreasStart, tile.extAreasEnd, extAreas != null ? Long.valueOf(extAreas.offset) : null);
        SectionRange extLines = rgn.extLines;
        addSpan(spans, 5, tile.extLinesStart, tile.extLinesEnd, extLines != null ? Long.valueOf(extLines.offset) : null);
        SectionRange extPoints = rgn.extPoints;
        addSpan(spans, 6, tile.extPointsStart, tile.extPointsEnd, extPoints != null ? Long.valueOf(extPoints.offset) : null);
        return spans;
    }

    /**
     * Decodes a bit-packed run of coordinate deltas into absolute x and y arrays. Both arrays
     * start with the scaled start point ox,oy, followed by one point per decoded pair. Any unread
     * bytes of the stream are consumed, so the reader ends after the whole stream. When
     * readExtraBit is true, the extraBit argument is replaced by a value taken from the stream.
     */
    public static Pair2 decodePolyline(SubFileReader reader, int count, int bitSizes, TileOrigin tile, int ox, int oy, int shift, int extraBit, boolean readExtraBit) {
        int baseX = tile.x;
        // The stream length is capped at 4096. Counts outside 0..4096 go to the invalidArgument
        // path.
        if ((count >= 0) && (count < 4097)) {
            androidx.datastore.preferences.protobuf.j_2 bits = new androidx.datastore.preferences.protobuf.j_2(reader, count);
            SubFileReader source = (SubFileReader) bits.e;
            int yCorrection = 1;

            // Each axis gets a sign mode from up to two stream reads. A zero first read gives mode
            // 0. Otherwise the second read picks 1 for zero and -1 for nonzero. The same pattern
            // repeats for y.
            int xSign;
            if (bits.H(1) != 0) {
                xSign = bits.H(1) == 0 ? 1 : -1;
            } else {
                xSign = 0;
            }

            int ySign;
            if (bits.H(1) != 0) {
                ySign = bits.H(1) == 0 ? 1 : -1;
            } else {
                ySign = 0;
            }

            if (readExtraBit) {
                extraBit = bits.H(1);
            }

            // Width codes come from the nibbles of bitSizes. Codes up to 9 add 2, and larger codes
            // map to 2*code-7. Example: bitSizes 0x3A gives x code 10, so 13 bits, and y code 3,
            // so 5 bits. A zero sign mode adds one bit to that axis, and x also adds extraBit.
            int xBits = bitSizes & 15;
            int xExtra = (xSign == 0 ? 1 : 0) + extraBit;
            if (xBits <= 9) {
                xBits = xBits + 2;
            } else {
                xBits = (xBits * 2) - 7;
            }
            int xWidth = xBits + xExtra;

            int yBits = bitSizes >>> 4;
            if (ySign != 0) {
                yCorrection = 0;
            }
            if (yBits <= 9) {
                yBits = yBits + 2;
            } else {
                yBits = (yBits * 2) - 7;
            }
            int yWidth = yBits + yCorrection;

            wb_2 axis1bits = new wb_2(3, (byte) 0);
            wb_2 axis2bits = new wb_2(3, (byte) 0);
            int baseY = tile.y;
            // The first stored point is the start offset itself, scaled and added to the tile
            // origin.
            axis1bits.a(scaleCoordinate(baseX, ox, shift, 0));
            axis2bits.a(scaleCoordinate(baseY, oy, shift, 0));

            // With extraBit 1, x accumulates at doubled resolution, and scaleCoordinate removes
            // the extra bit. Example: shift 20 with ox 5 gives x 10, and 10<<3 equals 5<<4.
            int x = ox << extraBit;
            while (true) {
                int needed = xWidth + yWidth;
                // Decoding ends once the counters left on the stream reader fall below the width
                // of one x,y pair.
                if ((bits.b * 8) + bits.c < needed) {
                    break;
                }
                int dx = bits.r(xWidth, xSign, extraBit);
                int dy = bits.r(yWidth, ySign, 0);
                x += dx;
                oy += dy;
                // Accumulated offsets must stay within plus or minus 4194304. Otherwise the rest
                // of the stream is drained before the error is raised.
                if ((Math.abs(x) <= 4194304) && (Math.abs(oy) <= 4194304)) {
                    axis1bits.a(scaleCoordinate(baseX, x, shift, extraBit));
                    axis2bits.a(scaleCoordinate(baseY, oy, shift, 0));
                    continue;
                }
                while (bits.b > 0) {
                    source.readByte();
                    bits.b--;
                }
                util.ThrowHelpers.illegalState("polyline coordinates drifted out of sub-division bounds");
                return null;
            }

            // Skip the unread rest of the bit stream.
            while (bits.b > 0) {
                source.readByte();
                bits.b--;
            }

            // Copies only the used length of each growable buffer into exact-size arrays.
            int xCount = axis1bits.c;
            int[] xs = new int[xCount];
            ArraysKt.copyInto(axis1bits.b, xs, 0, 0, xCount);
            int yCount = axis2bits.c;
            int[] ys = new int[yCount];
            ArraysKt.copyInto(axis2bits.b, ys, 0, 0, yCount);
            return new Pair2(xs, ys);
        }

        util.ThrowHelpers.invalidArgument(HashUtils.format(count,
                "polyline bit-stream length ", " exceeds cap 4096"));
        return null;
    }

    /**
     * Walks a fixed-size index table and calls cb with each entry's 16-bit type key and the
     * absolute offset of its record. That offset is source.offset plus the entry's stored value.
     * Each entry is read after an explicit seek, so the reader ends after the last entry read.
     */
    public static void forEachEntry(DataReader reader, TypIndexDescriptor idx, SectionRange source, Function2 cb) {
        // The value field width follows the item size. Items of 3 bytes use 1 byte, 4 use 2, and 5
        // or more use 3 (coerceIn). Items smaller than 3 also use 1 byte.
        int widthCode = RangesKt.coerceIn(idx.itemSize - 2, 1, 3);
        SectionRange range = idx.range;
        long segLen = range.length;
        long itemSize = idx.itemSize;

        long elementCount = segLen / itemSize;
        // Entry count is length / itemSize, capped at 65536 to bound the work. A partial trailing
        // item is ignored.
        int count = (int) (elementCount > 65536L ? 65536L : elementCount);

        for (int i = 0; i < count; i++) {
            // Example: range.offset 1000 with itemSize 4 puts entry 2 at 1008.
            long entryPos = (i * itemSize) + range.offset;
            reader.seek(entryPos);
            int typeOff = reader.readUShort();
            int valOff;
            switch (widthCode) {
                case 1: 
                    valOff = reader.readByte();
                    break;
                case 2: 
                    valOff = reader.readUShort();
                    break;
                case 3: 
                    valOff = reader.readInt24();
                    break;
                default:
                    Log2.warn(widthCode, "unsupported variable-size width: ");
                    return;
            }
            long value = valOff;
            cb.invoke(typeOff, source.offset + value);
        }
    }

    /**
     * Validates the container header, finds the first directory block, and returns the block size
     * together with one SubFileEntry per directory record whose part number is 0. Each check that
     * fails goes to an error path before any entries are built.
     */
    public static pc_2 readDirectory(DataReader reader) {
        reader.seek(0L);
        int xorKey = reader.readByte();
        // A nonzero first byte is rejected outright.
        if (xorKey != 0) {
            util.ThrowHelpers.invalidArgument(PathUtils.concatStrings("First byte of IMG is 0x", Integer.toString(xorKey, 16),
                    " — expected 0x00. Encrypted/locked IMGs are out of scope (see PLAN.md)."));
            return null;
        }

        // The 6-byte signature at offset 16 must read exactly DSKIMG.
        reader.seek(16L);
        byte[] buf6 = new byte[6];
        reader.readFully(buf6);
        String s6 = StringsKt.decodeToString(buf6);
        if (!s6.equals("DSKIMG")) {
            util.ThrowHelpers.invalidArgument(PathUtils.concatStrings("Bad IMG signature at 0x10: '", s6, "' (expected 'DSKIMG')"));
            return null;
        }

        // A 20-byte text field is read and trimmed, but the result is discarded.
        reader.seek(73L);
        byte[] buf20 = new byte[20];
        reader.readFully(buf20);
        StringsKt.trim(StringsKt.decodeToString(buf20), ' ', (char) 0);

        reader.seek(97L);
        int rawE1 = reader.readByte();
        int rawE2 = reader.readByte();
        // The block size exponent is the sum of the bytes at 97 and 98. Example: 9 and 3 give 12,
        // so blockSize is 4096.
        int blockExp = rawE1 + rawE2;

        // Keeping the exponent in 0..30 keeps 1 << blockExp a positive int.
        if (blockExp < 0 || blockExp >= 31) {
            util.ThrowHelpers.illegalArgumentValue(blockExp, PointerUtils.builderWithTwoInts(rawE1, rawE2, "Bad block-size exponent: ", " + ", " = "));
            return null;
        }
        int blockSize = 1 << blockExp;

        // The 16-bit value at 510 must equal 43605.
        reader.seek(510L);
        int endMarker = reader.readUShort();
        if (endMarker != 43605) {
            PathPreconditionsKt.failWithValues("Bad partition-table end marker at 0x1FE: 0x", Integer.toString(endMarker, 16),
                    " (expected 0x", Integer.toString(43605, 16), ")");
            return null;
        }

        // Look for the first directory block whose type byte is 1.
        long scanPos = 512L;
        // Scans 512-byte blocks from offset 512 for a type byte of 1. A block that would run past
        // the end of the file stops the scan with an error.
        while (true) {
            long scanStart = scanPos;
            long blockEnd = scanStart + 512L;
            if (blockEnd > reader.getSize()) {
                util.ThrowHelpers.invalidArgument(PathUtils.concatStrings("Reached EOF scanning for FAT start (last scan=0x",
                        Long.toString(scanStart, 16), ")"));
                return null;
            }
            reader.seek(scanStart);
            int typeByte = reader.readByte();
            if (typeByte == 1) {
                break;
            }
            scanPos = blockEnd;
        }

        long headerEnd = scanPos + 512L;
        // The directory end is the unsigned 32-bit value 12 bytes into the found block. Masking
        // keeps large values positive.
        reader.seek(scanPos + 6 + 6);
        long fatEndRaw = reader.readInt();
        long fatEnd = fatEndRaw & 0xFFFFFFFFL;

        // The directory must extend past the header block and lie inside the file, or there would
        // be no complete entry to read.
        if (fatEnd <= headerEnd) {
            CompositeCallback.throwArgumentWithValues("Invalid FAT end offset: 0x", Long.toString(fatEnd, 16),
                    " <= header-block end 0x", Long.toString(headerEnd, 16));
            return null;
        }
        if (fatEnd > reader.getSize()) {
            String message = MessageFormatter.concatWithLong(reader.getSize(), "FAT end offset 0x", Long.toString(fatEnd, 16), " past EOF (size=")
                    .append(")").toString();
            throw new IllegalArgumentException(message);
        }

        List<SubFileEntry> entries = new ArrayList();
        long entryPos = headerEnd;
        // Entries are 512 bytes each, and only whole entries before fatEnd are read.
        while (entryPos + 512L <= fatEnd) {
            reader.seek(entryPos);

            SubFileEntry entry = null;

            // Only entries whose first byte is 1 are decoded. Other entries are skipped without
            // error.
            int fatValue = reader.readByte();
            boolean isValid = fatValue == 1;

            if (isValid) {
                byte[] nameBuf = new byte[8];
                reader.readFully(nameBuf);
                String name = StringsKt.trim(StringsKt.decodeToString(nameBuf), ' ', (char) 0);

                byte[] typeBuf = new byte[3];
                reader.readFully(typeBuf);
                String rawType = StringsKt.trim(StringsKt.decodeToString(typeBuf), ' ', (char) 0);
                // Locale.ROOT keeps the upper-casing of the type name independent of the device
                // locale.
                String normType = rawType.toUpperCase(Locale.ROOT);

                int fileSize = reader.readInt();
                int part = reader.readUShort();
                // Only part 0 of a multi-part file becomes an entry. Later parts are skipped, so
                // each file appears once with the size read from its first part.
                boolean firstPart = part == 0;
                if (firstPart) {
                    // The header-block count sits at offset 32 of the entry, past the fields read
                    // so far, so the reader seeks there.
                    reader.seek(entryPos + 32);
                    int headerBlocks = reader.readUShort();

                    entry = new SubFileEntry(fileSize, headerBlocks, entryPos, name, normType);
                }
            }
            if (entry != null) {
                entries.add(entry);
            }
            entryPos += 512L;
        }

        return new pc_2(blockSize, entries);
    }

    /**
     * Builds colour maps for polygon, line and point types from the TYP index tables, via
     * forEachEntry and TypEntryCallback with kinds 0, 1 and 2. It then applies draw priorities
     * from the stacking table to the polygon entries. A missing index or section gives an empty
     * map for that kind.
     */
    public static TypedHolder readColorData(DataReader reader, TypHeader hdr) {
        Map polyColorMap;
        Map lineColorMap;
        Map pointColorMap;

        TypIndexDescriptor idx = hdr.polygonIndex;
        SectionRange polygons;
        if ((idx != null) && ((polygons = hdr.polygons) != null)) {
            HashMap pendingPolyColors = new HashMap();
            polyColorMap = pendingPolyColors;
            forEachEntry(reader, idx, polygons, new TypEntryCallback(reader, pendingPolyColors, 0));
        } else {
            polyColorMap = MapsKt.emptyMap();
        }

        TypIndexDescriptor idx2 = hdr.lineIndex;
        SectionRange lines;
        if ((idx2 != null) && ((lines = hdr.lines) != null)) {
            HashMap pendingLineColors = new HashMap();
            lineColorMap = pendingLineColors;
            forEachEntry(reader, idx2, lines, new TypEntryCallback(reader, pendingLineColors, 1));
        } else {
            lineColorMap = MapsKt.emptyMap();
        }

        // Initialised first because points are built only when both the index and the section
        // exist.
        pointColorMap = MapsKt.emptyMap();
        TypIndexDescriptor idx3 = hdr.pointIndex;
        if (idx3 != null) {
            SectionRange points = hdr.points;
            if (points != null) {
                HashMap pendingPointColors = new HashMap();
                pointColorMap = pendingPointColors;
                forEachEntry(reader, idx3, points, new TypEntryCallback(reader, pendingPointColors, 2));
            }
        }

        List drawOrder = EmptyList.INSTANCE;
        TypIndexDescriptor ss = hdr.shapeStacking;
        if (ss != null) {
            SectionRange range = ss.range;
            int recSize = ss.itemSize;
            // Stacking records need at least 5 bytes: a type byte and a 32-bit subtype mask.
            // Smaller record sizes leave the draw order empty.
            if (recSize >= 5) {
                long size = recSize;
                long count2 = range.length / size;
                int n = (int) (count2 > 65536L ? 65536L : count2);
                List<DrawOrderEntry> pendingDraw = new ArrayList(n);
                for (int i = 0; i < n; i++) {
                    // Each record is read after a seek, so any bytes beyond the first 5 are
                    // ignored. The record index i is passed with each entry.
                    reader.seek(i * size + range.offset);
                    int type = reader.readByte();
                    long mask = reader.readUInt32();
                    pendingDraw.add(new DrawOrderEntry(type, mask, i));
                }
                drawOrder = pendingDraw;
            }
        }

        if (!drawOrder.isEmpty()) {
            // Polygon types pick up their draw priority from the first matching stacking rule.
            Map modifiedPoly = new LinkedHashMap(CapacityUtils.capacityFor(polyColorMap.size()));
            for (Map.Entry e : (Set<Map.Entry>) polyColorMap.entrySet()) {
                Object key = e.getKey();
                int typeCode = ((Number) e.getKey()).intValue();
                IndexedRecordEntry entry = (IndexedRecordEntry) e.getValue();
                // Splits a polygon type code into a group (bits above 5) and a subtype (low 5
                // bits). Example: code 100 gives group 3 and subtype 4.
                int group = typeCode >>> 5;
                int sub = typeCode & 31;

                Iterator iterator = drawOrder.iterator();
                Integer priority = null;
                while (iterator.hasNext()) {
                    DrawOrderEntry rule = (DrawOrderEntry) iterator.next();
                    int ruleType = rule.type;
                    long ruleMask = rule.subTypeMask;
                    // A rule with type 0 and mask 0 never matches. A mask of 0 matches every
                    // subtype of its group. Otherwise the subtype's bit must be set. Example:
                    // group 3, subtype 4 matches a rule of type 3 with mask 0x10.
                    if ((ruleType != 0 || ruleMask != 0L) && ruleType == (group & 255)
                            && (ruleMask == 0L || (ruleMask & (1L << sub)) != 0L)) {
                        priority = rule.priority;
                        break;
                    }
                }

                if (priority != null) {
                    int newPriority = priority;
                    // A matching rule replaces the entry's priority and keeps its other fields.
                    // Entries without a match keep the priority they already had.
                    entry = new IndexedRecordEntry(entry.color, entry.secondaryColor, newPriority, entry.bitmap, entry.colorMask);
                }

                modifiedPoly.put(key, entry);
            }
            polyColorMap = modifiedPoly;
        }
        return new TypedHolder(1, polyColorMap, lineColorMap, pointColorMap);
    }

    /**
     * Reads a glyph record: a two-byte type, two signed 16-bit start offsets, a one- or two-byte
     * stream length, a width byte and the bit stream. An optional 24-bit label offset follows when
     * bit 0x20 of the second byte is set.
     */
    public static PolyShape readGlyph(SubFileReader reader, TileOrigin tile, boolean isLine, int shift, SubFileReader lblReader, LblHeader lbl) {
        int first = reader.readByte();
        int second = reader.readByte();
        // Example: bytes 0x05 and 0x23 give code (261<<8)+3, so kind 261 and subType 3. Only the
        // low 5 bits of the second byte go into the code, and bit 0x20 sets hasLabel.
        int code = ((first + 256) << 8) + (second & 31);

        boolean hasLabel = (second & 32) != 0;
        int ox = readSignedShort(reader);
        int oy = readSignedShort(reader);

        int length;
        // An even first byte means a two-byte length: bytes 0x10, 0x02 give (528/4)-1 = 131. An
        // odd byte stands alone: 9 gives 9/2-1 = 3.
        int b0 = reader.readByte();
        boolean bigLen = (b0 & 1) == 0;
        if (bigLen) {
            int b1 = reader.readByte();
            length = (b1 * 256 + b0) / 4 - 1;
        } else {
            length = (b0 / 2) - 1;
        }

        int extBits = reader.readByte();
        // Passing true makes decodePolyline take the extra x bit from the stream.
        Pair2 deltas = decodePolyline(reader, length, extBits, tile, ox, oy, shift, 0, true);

        int[] xs = (int[]) deltas.getFirst();
        int[] ys = (int[]) deltas.getSecond();

        String label = null;
        if (hasLabel) {
            label = readOptionalText(reader.readInt24(), lblReader, lbl);
        }

        // Kind is everything above the low byte, which with the 256 added to the first byte is
        // always at least 256.
        int kind = code >>> 8;
        int subType = code & 255;
        boolean isClosed = !isLine;

        return new PolyShape(kind, subType, xs, ys, label, isClosed, false, false, false);
    }

    /**
     * Reads a line or pattern style record: flag bytes, one or two day colours, an optional second
     * palette, an optional 32-pixel-wide bitmap, explicit widths, an optional skipped block and an
     * optional colour mask. Its RecordEntry has width at least 1 and an outer width never below
     * the width.
     */
    public static RecordEntry readPattern(DataReader reader) {
        int b0 = reader.readByte();
        // The upper five bits of the first byte give the bitmap row count. Zero means no bitmap.
        int rows = b0 >>> 3;
        int b1 = reader.readByte();
        boolean hasExtraBlock = (b1 & 1) != 0;
        boolean useColorMask = (b1 & 4) != 0;

        boolean hasSecondPalette = (b0 & 1) != 0;
        boolean singleDayColor = (b0 & 2) != 0;
        boolean singleSecondColor = (b0 & 4) != 0;

        // The second palette is read only to advance past it.
        List palette1 = readColorList(reader, singleDayColor ? 1 : 2);
        if (hasSecondPalette) {
            readColorList(reader, singleSecondColor ? 1 : 2);
        }

        Bitmap2 image = null;
        if (rows > 0) {
            // Each row is 32 pixels stored as 4 bytes.
            byte[] bits = new byte[rows * 4];
            reader.readFully(bits);

            Color2 primary = (Color2) CollectionUtils.firstOrNull(palette1);
            int onArgb = primary != null ? primary.argb : -16777216;
            int offArgb = (palette1.size() >= 2 && !singleDayColor) ? ((Color2) palette1.get(1)).argb : 0;

            byte[] pixelBytes = new byte[rows * 128];
            int pixIdx = 0;
            for (int y = 0; y < rows; y++) {
                int rowOff = y * 4;
                for (int x = 0; x < 32; x++) {
                    int bitIdx = x >>> 3;
                    int bitMask = x & 7;
                    // Bits are taken least significant first within each byte, so bit 0 of a row's
                    // first byte is pixel 0.
                    boolean isOn = ((bits[rowOff + bitIdx] >>> bitMask) & 1) != 0;

                    int color = isOn ? onArgb : offArgb;

                    // Output pixels are four bytes taken from the ARGB value: bits 16..23, 8..15,
                    // 0..7, then the alpha byte.
                    pixelBytes[pixIdx] = (byte) ((color >>> 16) & 255);
                    pixelBytes[pixIdx + 1] = (byte) ((color >>> 8) & 255);
                    pixelBytes[pixIdx + 2] = (byte) (color & 255);
                    pixelBytes[pixIdx + 3] = (byte) ((color >>> 24) & 255);
                    pixIdx += 4;
                }
            }
            image = new Bitmap2(32, rows, pixelBytes);
        }

        // Without a bitmap the widths follow as explicit bytes.
        int lineWidth = rows;
        int borderWidth;
        if (rows == 0) {
            lineWidth = reader.readByte();
            // The border width byte is absent when both bits 0x02 and 0x04 of the first byte are
            // set. In that case the border width equals the line width.
            if ((b0 & 6) != 6) {
                borderWidth = reader.readByte();
            } else {
                borderWidth = lineWidth;
            }
        } else {
            borderWidth = rows;
        }

        if (hasExtraBlock) {
            skipBlock(reader);
        }
        DynamicHolder colorMask = useColorMask ? readColorMask(reader) : null;

        Color2 primary = (Color2) CollectionUtils.firstOrNull(palette1);
        int primaryArgb = primary != null ? primary.argb : -16777216;
        Color2 secondary = (palette1.size() >= 2 && !singleDayColor) ? (Color2) palette1.get(1) : null;

        float width = lineWidth;
        float outer = borderWidth;
        // Widths are clamped: a line width of 0 becomes 1.0, and a border narrower than the line
        // is widened to it. Example: widths 3 and 2 give 3.0 and 3.0.
        return new RecordEntry(primaryArgb, secondary, width < 1.0f ? 1.0f : width, outer < width ? width : outer, image, colorMask);
    }

    /**
     * Reads a polyline or polygon record and returns the shape with its absolute coordinates and
     * label. Routable lines take their label through the road definition table. Any failure in
     * that lookup or in the label read leaves the label null instead of failing the shape.
     */
    public static PolyShape readShape(SubFileReader reader, TileOrigin tile, boolean isLine, int shift, SubFileReader lblReader, LblHeader lbl, DataReader nodReader, NetHeader nod) {
        int b0 = reader.readByte();

        int type;
        boolean direct;
        if (isLine) {
            // Lines use 6 type bits with bit 0x40 as the direction flag, and polygons use 7 type
            // bits. Bit 0x80 selects a two-byte stream length in both cases.
            type = b0 & 63;
            direct = (b0 & 64) != 0;
        } else {
            type = b0 & 127;
            direct = false;
        }
        boolean twoByteLength = (b0 & 128) != 0;

        int labelData = reader.readInt24();

        // The 24-bit field packs a 22-bit label or road offset, the extra-bit flag (bit 22) and
        // the net flag (bit 23).
        int lblVal = labelData & 4194303;
        boolean hasExtraBit = (labelData & 4194304) != 0;
        boolean hasNetInfo = (labelData & 8388608) != 0;

        int ox = readSignedShort(reader);
        int oy = readSignedShort(reader);

        int length = twoByteLength ? reader.readUShort() : reader.readByte();
        int extBits = reader.readByte();
        // Passing false makes decodePolyline use the extra bit from the label field instead of the
        // stream.
        Pair2 deltas = decodePolyline(reader, length, extBits, tile, ox, oy, shift, hasExtraBit ? 1 : 0, false);

        int[] xs = (int[]) deltas.getFirst();
        int[] ys = (int[]) deltas.getSecond();

        String label = null;
        if (isLine && hasNetInfo && nodReader != null && nod != null) {
            // The label of a routable line comes from its road definition in NET.
            long offset = lblVal;
            try {
                // For routable lines the 22-bit value indexes road definitions after scaling by
                // the multiplier. Values past the table leave the label null.
                long j = nod.roadOffsetMultiplier * offset;
                if (j >= 0 && j < nod.roadDefinitionsLength) {
                    nodReader.seek(nod.roadDefinitionsOffset + j);
                    // The road definition's first 24 bits hold a label offset in their low 22
                    // bits. Zero means unnamed. This lookup moves nodReader's position and does
                    // not restore it.
                    long ptr2 = nodReader.readInt24() & 4194303;
                    if (ptr2 != 0) {
                        try {
                            label = readText(lblReader, lbl, ptr2);
                        } catch (IllegalArgumentException e) {
                            label = null;
                        }
                    }
                }
            } catch (Exception e) {
                label = null;
            }
        } else {
            // Non-routable shapes, and routable shapes without NET data, read the label directly,
            // where offset 0 means no label.
            label = readOptionalText(lblVal, lblReader, lbl);
        }

        boolean isClosed = !isLine;
        return new PolyShape(type, 0, xs, ys, label, isClosed, direct, hasExtraBit, hasNetInfo);
    }

    /**
     * Reads a compact polygon style: a flag byte, colours, an optional 32x32 bitmap, an optional
     * skipped block and an optional colour mask. The priority argument is Integer.MAX_VALUE, the
     * same position readColorData overwrites, so polygon types with no stacking rule keep that
     * value.
     */
    public static IndexedRecordEntry readSmallPattern(DataReader reader) {
        int b0 = reader.readByte();
        boolean hasSecondPalette = (b0 & 1) != 0;
        boolean singleDayColor = (b0 & 2) != 0;
        boolean singleSecondColor = (b0 & 4) != 0;
        boolean bitmap = (b0 & 8) != 0;
        boolean hasExtraBlock = (b0 & 16) != 0;
        boolean useColorMask = (b0 & 32) != 0;
        // When there is no bitmap and the low three flag bits are all set, the second palette is
        // not present and is not read.
        boolean skipSecondPalette = !bitmap && (b0 & 7) == 7;

        List palette = readColorList(reader, singleDayColor ? 1 : 2);
        if (hasSecondPalette && !skipSecondPalette) {
            readColorList(reader, singleSecondColor ? 1 : 2);
        }

        byte[] data = null;
        // The bitmap is 32 rows of 4 bytes.
        if (bitmap) {
            data = new byte[128];
            reader.readFully(data);
        }
        if (hasExtraBlock) {
            skipBlock(reader);
        }
        DynamicHolder colorMask = useColorMask ? readColorMask(reader) : null;

        Color2 primary = (Color2) CollectionUtils.firstOrNull(palette);
        int primaryArgb;
        if (primary != null) {
            primaryArgb = primary.argb;
        } else {
            primaryArgb = 0;
        }
        Color2 secondary = null;
        if (palette.size() >= 2 && !singleDayColor) {
            secondary = (Color2) palette.get(1);
        }

        Bitmap2 image = null;
        if (data != null) {
            int solidArgb = secondary != null ? secondary.argb : 0;
            byte[] pixelBytes = new byte[4096];
            int dstIdx = 0;
            int srcIdx1 = 0;
            for (int y = 0; y < 32; y++) {
                for (int xByte = 0; xByte < 4; xByte++) {
                    int bits = data[srcIdx1 + xByte] & 255;
                    // Unlike readPattern, bits here run from the most significant down, so bit 7
                    // of each byte is the leftmost pixel.
                    for (int bit = 7; -1 < bit; bit--) {
                        boolean isOn = ((bits >>> bit) & 1) != 0;
                        int color = isOn ? primaryArgb : solidArgb;
                        pixelBytes[dstIdx] = (byte) ((color >>> 16) & 255);
                        pixelBytes[dstIdx + 1] = (byte) ((color >>> 8) & 255);
                        pixelBytes[dstIdx + 2] = (byte) (color & 255);
                        pixelBytes[dstIdx + 3] = (byte) ((color >>> 24) & 255);
                        dstIdx += 4;
                    }
                }
                srcIdx1 += 4;
            }
            image = new Bitmap2(32, 32, pixelBytes);
        }

        // With a bitmap, the fill colour is 0 for a single day colour, else the second colour.
        // Without a bitmap it is the first colour.
        int fillArgb;
        if (data != null && singleDayColor) {
            fillArgb = 0;
        } else if (data != null && secondary != null) {
            fillArgb = secondary.argb;
        } else {
            fillArgb = primaryArgb;
        }

        // The secondary colour is kept only when no bitmap is present. Otherwise it has already
        // been used as the bitmap's background.
        Color2 color2 = data == null ? secondary : null;
        return new IndexedRecordEntry(fillArgb, color2, Integer.MAX_VALUE, image, colorMask);
    }

    /**
     * Reads a mask descriptor: a flag byte, an optional 3-byte colour (bit 0x08) and an optional
     * 3-byte field (bit 0x10) that is skipped. Null is returned only when the low three bits are 0
     * and no colour was read, and the bytes are consumed either way.
     */
    public static DynamicHolder readColorMask(DataReader reader) {
        Color2 color;
        int flags = reader.readByte();
        int dict = flags & 7;
        boolean hasRgb = (flags & 8) != 0;
        boolean opacityEnabled = (flags & 16) != 0;
        if (hasRgb) {
            int argb = readColor(reader);
            color = new Color2(argb);
        } else {
            color = null;
        }
        if (opacityEnabled) {
            byte[] paletteBuf = new byte[3];
            reader.readFully(paletteBuf);
        }
        if ((dict == 0) && (color == null)) {
            return null;
        }
        return new DynamicHolder(color);
    }

    public static TypIndexDescriptor readSegment(DataReader reader, int fileLen, long cb) {
        TypIndexDescriptor descriptor;
        // A descriptor needs 10 bytes at cb (32-bit offset, 16-bit item size, 32-bit length), so a
        // file too short returns null without reading.
        if (fileLen < 10 + cb) {
            return null;
        }
        reader.seek(cb);
        long offset = reader.readUInt32();
        int itemSize = reader.readUShort();
        long length = reader.readUInt32();

        // Empty sections and non-positive item sizes give null, so callers such as readColorData
        // treat them as absent.
        if ((length == 0) || (itemSize <= 0)) {
            descriptor = null;
        } else {
            descriptor = new TypIndexDescriptor(new SectionRange(offset, length), itemSize);
        }
        return descriptor;
    }

    /**
     * Reinterprets an unsigned 16-bit value as two's complement. For example, 65535 gives -1 and
     * 32768 gives -32768.
     */
    public static int readSignedShort(DataReader reader) {
        int un = reader.readUShort();
        return (un > 32767) ? (un - 65536) : un;
    }

    /**
     * Reads the label at offset * dataOffsetMultiplier within the label section, using the coding
     * named by the header. Offsets that are negative or that scale past labelsLength throw
     * IllegalArgumentException with the values. The callers shown here catch that exception and
     * use null.
     */
    public static String readText(DataReader reader, LblHeader hdr, long offset) {
        long labelsLength = hdr.labelsLength;
        int multiplier = hdr.dataOffsetMultiplier;
        if (offset >= 0L) {
            long relative = multiplier * offset;
            if (relative < labelsLength) {
                long start = relative + hdr.labelsOffset;
                // Coding ordinal 0 uses the 6-bit path below, 1 and 2 use zero-terminated bytes,
                // and 3 returns a fixed placeholder without reading. Other codings go to
                // ErrorReporter.
                int ordinal = hdr.coding.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1 && ordinal != 2) {
                        if (ordinal == 3) {
                            return "???";
                        }
                        ErrorReporter.report();
                        return null;
                    }
                    reader.seek(start);
                    boolean firstByte = true;
                    List<Byte> input = new ArrayList();
                    while (true) {
                        int b = reader.readByte();
                        if (b == 0) {
                            // Codepage tables are created once per codepage and kept in the shared
                            // static map.
                            int codepage = hdr.codepage;
                            HashMap instances = CodepageTable.instances;
                            Integer key = codepage;
                            Object cached = instances.get(key);
                            if (cached == null) {
                                cached = new CodepageTable(codepage);
                                instances.put(key, cached);
                            }
                            CodepageTable helper = (CodepageTable) cached;
                            byte[] raw = CollectionsKt.toByteArray(input);
                            int length = raw.length;
                            int tableCodepage = helper.codepage;
                            // Codepage 1252 maps bytes 128..159 through CodepageTable.cp1252, and
                            // table entries of 0 drop the byte. Every other byte becomes the char
                            // of the same value.
                            if (tableCodepage == 1252) {
                                StringBuilder stringBuilder = new StringBuilder(length);
                                for (int j = 0; j < length; ++j) {
                                    int code = raw[j] & 255;
                                    if ((128 <= code) && (code < 160)) {
                                        int unicodeChar = CodepageTable.cp1252[code - 128];
                                        if (unicodeChar != 0) {
                                            stringBuilder.append((char) unicodeChar);
                                        }
                                    } else if ((0 <= code) && (code <= 65535)) {
                                        stringBuilder.append((char) code);
                                    } else {
                                        util.ThrowHelpers.illegalArgument(SqliteHelper.concatWithInt("Invalid Char code: ", code));
                                        return null;
                                    }
                                }
                                return stringBuilder.toString();
                            }
                            // Codepage 65001 decodes the bytes as UTF-8 without throwing on
                            // invalid sequences.
                            if (tableCodepage == 65001) {
                                return StringsKt.decodeToString(raw, 0, length, false);
                            }
                            // Any other codepage maps each byte straight to the char of the same
                            // value.
                            StringBuilder stringBuilder = new StringBuilder(length);
                            for (int i = 0; i < length; ++i) {
                                int code = raw[i] & 255;
                                if ((0 <= code) && (code <= 65535)) {
                                    stringBuilder.append((char) code);
                                } else {
                                    util.ThrowHelpers.illegalArgument(SqliteHelper.concatWithInt("Invalid Char code: ", code));
                                    return null;
                                }
                            }
                            return stringBuilder.toString();
                        }
                        // Leading bytes 1..6 are skipped.
                        if (firstByte && (1 <= b && b < 7)) {
                            // The flag stays true while skipping, so every leading byte from 1 to
                            // 6 is dropped, not just the first.
                            continue;
                        }
                        input.add(Byte.valueOf((byte) b));
                        firstByte = false;
                    }
                }

                // 6-bit coding: four characters per three bytes, with shift codes for symbols and lower case.
                reader.seek(start);
                StringBuilder sb = new StringBuilder();
                EntryKind state6 = EntryKind.NORMAL;
                while (true) {
                    int[] chars6 = new int[4];
                    int b0 = reader.readByte();
                    int b1 = reader.readByte();
                    int b2 = reader.readByte();
                    // Unpacks three bytes into four 6-bit codes, high bits first. Example: 0x04
                    // 0x20 0xC5 gives codes 1, 2, 3 and 5, read in the normal state as ABCE.
                    chars6[0] = b0 >>> 2;
                    chars6[1] = ((b0 & 3) << 4) | (b1 >>> 4);
                    chars6[2] = ((b1 & 15) << 2) | (b2 >>> 6);
                    chars6[3] = b2 & 63;
                    for (int i = 0; i < 4; ++i) {
                        int c = chars6[i];
                        // Any code above 47, which indexes none of the 48-entry tables, ends the
                        // label, even in the middle of a group.
                        if (c > 47) {
                            return sb.toString();
                        }
                        int stateOrdinal = state6.ordinal();
                        if (stateOrdinal != 0) {
                            if (stateOrdinal != 1) {
                                if (stateOrdinal != 2) {
                                    ErrorReporter.report();
                                    return null;
                                }
                                sb.append(lowerChars[c]);
                            } else {
                                sb.append(symbolChars[c]);
                            }
                        } else {
                            // Codes 27 and 28 only switch state, and their continue skips the
                            // reset below. Code 29 gives a vertical bar, 30 and 31 give spaces,
                            // and the rest come from mainChars.
                            switch (c) {
                                case 27:
                                    state6 = EntryKind.SPECIAL;
                                    continue;
                                case 28:
                                    state6 = EntryKind.SYMBOL;
                                    continue;
                                case 29:
                                    sb.append('|');
                                    break;
                                case 30:
                                case 31:
                                    sb.append(' ');
                                    break;
                                default:
                                    sb.append(mainChars[c]);
                                    break;
                            }
                        }
                        // The shift state lasts for one character and then returns to normal.
                        state6 = EntryKind.NORMAL;
                    }
                }
            }
        }
        String s = Long.toString(offset, 16);
        String message = "Invalid label offset: 0x" + s + " (labelsLength=" + labelsLength + ", multiplier=" + multiplier + ")";
        throw new IllegalArgumentException(message);
    }

    /**
     * Decodes the POI property record at index * poiOffsetMultiplier. It returns name, street
     * number, street, city, zip and phone, or null when there is no POI section or the index falls
     * outside it. Each label lookup seeks elsewhere and restores the position, because the
     * optional fields are read sequentially from where the previous one ended.
     */
    public static PoiMetadata readCharacterInfo(SubFileReader reader, LblHeader lbl, long index, MultiActionListener holder) {
        TableSection zipTable = lbl.zipTable;
        long zipTableLength = zipTable.length;
        int zipRecordSize = zipTable.recordSize;
        TableSection cityTable = lbl.cityTable;
        long cityTableLength = cityTable.length;
        int cityRecordSize = cityTable.recordSize;
        long poiLength = lbl.poiPropertiesLength;
        String zip = null;
        if (poiLength > 0L) {
            long relative = lbl.poiOffsetMultiplier * index;
            if (relative >= 0L && relative < poiLength) {
                reader.seek(lbl.poiPropertiesOffset + relative);
                int nameField = reader.readInt24();
                long nameOffset = nameField & 0x3fffff;
                long afterName = reader.position;
                String name = null;
                try {
                    name = readText(reader, lbl, nameOffset);
                } catch (IllegalArgumentException e) {
                    // name stays null
                }
                // Restoring the position after the name read returns the reader to the flags and
                // fields that follow the 24-bit name field.
                reader.seek(afterName);

                // A local flag byte selects which of the globally enabled fields are present.
                int flags = lbl.poiGlobalFlags;
                if ((nameField & 0x800000) != 0) {
                    int localFlags = reader.readByte();
                    int merged = flags;
                    int globalBit = 1;
                    int localBit = 1;
                    // Each set global bit consumes the next local bit in order, and a clear local
                    // bit removes that field. Example: global 0b1011 with local 0b101 keeps bit 0,
                    // drops bit 1 and keeps bit 3, giving 0b1001.
                    for (int i = 0; i < 8; i++) {
                        if ((flags & globalBit) != 0) {
                            if ((localFlags & localBit) == 0) {
                                merged ^= globalBit;
                            }
                            localBit <<= 1;
                        }
                        globalBit <<= 1;
                    }
                    flags = merged;
                }

                // Present fields follow in fixed order: street number, street, city index, zip
                // index, phone.
                String streetNumber = (flags & 1) != 0 ? readCompressedText(reader, lbl) : null;

                String street;
                if ((flags & 2) != 0) {
                    int streetField = reader.readInt24();
                    // Bit 23 set means no street label, but the three bytes are still consumed.
                    if ((streetField & 0x800000) != 0) {
                        street = null;
                    } else {
                        long pos = reader.position;
                        long streetOffset = streetField & 0x3fffff;
                        street = null;
                        try {
                            street = readText(reader, lbl, streetOffset);
                        } catch (IllegalArgumentException e) {
                            // street stays null
                        }
                        reader.seek(pos);
                    }
                } else {
                    street = null;
                }

                int cityIndex;
                if ((flags & 4) != 0) {
                    // The city index is two bytes when the city table has more than 255 records,
                    // otherwise one. Example: length 1500 with record size 5 gives 300 records, so
                    // two bytes. The zip index follows the same rule.
                    cityIndex = (cityRecordSize <= 0 ? 0 : (int) (cityTableLength / cityRecordSize)) > 255 ? reader.readUShort() : reader.readByte();
                } else {
                    cityIndex = 0;
                }

                int zipIndex;
                if ((flags & 8) != 0) {
                    zipIndex = (zipRecordSize <= 0 ? 0 : (int) (zipTableLength / zipRecordSize)) > 255 ? reader.readUShort() : reader.readByte();
                } else {
                    zipIndex = 0;
                }

                String phone = (flags & 0x10) != 0 ? readCompressedText(reader, lbl) : null;

                String cityName;
                if (cityIndex > 0) {
                    long cityRelative;
                    // City indexes are 1-based, and only 5-byte city records are decoded. Example:
                    // index 3 reads at offset 10 in the table.
                    if (cityRecordSize != 0 && cityTableLength != 0L && cityRecordSize == 5
                            && (cityRelative = (long) (cityIndex - 1) * cityRecordSize) < cityTableLength) {
                        long pos = reader.position;
                        reader.seek(cityTable.offset + cityRelative);
                        int cityRef = reader.readInt24();
                        if ((reader.readUShort() & 0x8000) != 0) {
                            // The city is named by an indexed point of a subdivision.
                            int pointIndex = cityRef & 0xff;
                            ResourceBundle sources = (ResourceBundle) holder.value;
                            TileOrigin subdivision = (TileOrigin) ((SubdivisionTable) sources.tree.subdivisions).byNumber.get(cityRef >>> 8);
                            if (subdivision != null) {
                                bn0_2 rgnPair = sources.rgn;
                                SubFileReader rgnReader = (SubFileReader) rgnPair.b;
                                RgnHeader rgnHeader = (RgnHeader) rgnPair.c;
                                ni0_2 lblPair = sources.lbl;
                                SubFileReader lblReader = (SubFileReader) lblPair.b;
                                LblHeader lblHeader = (LblHeader) lblPair.c;
                                if (pointIndex > 0) {
                                    long rgnPos = rgnReader.position;
                                    // Slot 1 of the subdivision's sections, the 0x20 section,
                                    // holds the indexed points that are walked here.
                                    Span[] spans = readSectionSpans(rgnReader, rgnHeader, subdivision);
                                    Span indexed;
                                    if (spans != null && (indexed = spans[1]) != null) {
                                        rgnReader.seek(indexed.getStart());
                                        String pointLabel = null;
                                        try {
                                            int seen = 0;
                                            boolean found = false;
                                            boolean viaPoi = false;
                                            int labelOffset = 0;
                                            // Each point record is a type byte, a 24-bit label
                                            // field, two signed 16-bit offsets and an optional
                                            // subtype byte when bit 23 is set. Every field is read
                                            // so the walk stays aligned.
                                            while (rgnReader.position < indexed.getEnd()) {
                                                rgnReader.readByte();
                                                int labelField = rgnReader.readInt24();
                                                boolean hasSubType = (labelField & 0x800000) != 0;
                                                viaPoi = (labelField & 0x400000) != 0;
                                                labelOffset = labelField & 0x3fffff;
                                                readSignedShort(rgnReader);
                                                readSignedShort(rgnReader);
                                                if (hasSubType) {
                                                    rgnReader.readByte();
                                                }
                                                seen++;
                                                // Only the point at exactly pointIndex counts, and
                                                // only if its label is nonzero. Otherwise the walk
                                                // runs to the section end without a match.
                                                if (seen == pointIndex && labelOffset != 0) {
                                                    found = true;
                                                    break;
                                                }
                                            }
                                            if (found) {
                                                long poiLength2;
                                                // Bit 22 of the point's label field means the value
                                                // indexes POI properties, whose own 22-bit name
                                                // offset is then read. Without that bit, or without
                                                // a POI section, it is a plain label offset.
                                                if (!viaPoi || (poiLength2 = lblHeader.poiPropertiesLength) <= 0L) {
                                                    try {
                                                        pointLabel = readText(lblReader, lblHeader, labelOffset);
                                                    } catch (IllegalArgumentException e) {
                                                        pointLabel = null;
                                                    }
                                                } else {
                                                    long pointOffset = labelOffset;
                                                    long poiRelative = pointOffset * lblHeader.poiOffsetMultiplier;
                                                    if (poiRelative >= 0L && poiRelative < poiLength2) {
                                                        lblReader.seek(lblHeader.poiPropertiesOffset + poiRelative);
                                                        long pointNameOffset = lblReader.readInt24() & 0x3fffff;
                                                        try {
                                                            pointLabel = readText(lblReader, lblHeader, pointNameOffset);
                                                        } catch (IllegalArgumentException e) {
                                                            pointLabel = null;
                                                        }
                                                    }
                                                }
                                            }
                                        } finally {
                                            // The RGN reader's position is restored even if a read
                                            // fails, since the same reader serves other callers.
                                            rgnReader.seek(rgnPos);
                                        }
                                        cityName = pointLabel;
                                    } else {
                                        cityName = null;
                                    }
                                } else {
                                    cityName = null;
                                }
                            } else {
                                cityName = null;
                            }
                        } else {
                            // Without the flag, the low 22 bits of the reference are a direct
                            // label offset.
                            long cityOffset = cityRef & 0x3fffff;
                            try {
                                cityName = readText(reader, lbl, cityOffset);
                            } catch (IllegalArgumentException e) {
                                cityName = null;
                            }
                        }
                        reader.seek(pos);
                    } else {
                        cityName = null;
                    }
                } else {
                    cityName = null;
                }

                // Zip indexes are 1-based like city indexes. Example: index 2 with 3-byte records
                // reads at offset 3.
                if (zipIndex > 0 && zipRecordSize != 0 && zipTableLength != 0L) {
                    long zipRelative = (long) (zipIndex - 1) * zipRecordSize;
                    if (zipRelative < zipTableLength) {
                        long pos = reader.position;
                        reader.seek(zipTable.offset + zipRelative);
                        long zipOffset = reader.readInt24() & 0x3fffff;
                        try {
                            zip = readText(reader, lbl, zipOffset);
                        } catch (IllegalArgumentException e) {
                            // zip stays null
                        }
                        reader.seek(pos);
                    }
                }
                return new PoiMetadata(name, streetNumber, street, cityIndex, cityName, zipIndex, zip, phone);
            }
        }
        return null;
    }

    /**
     * Reads either a label reference or a packed digit string, chosen by bit 7 of the first byte.
     * In both cases the reader ends after the consumed bytes.
     */
    public static String readCompressedText(SubFileReader reader, LblHeader hdr) {
        int t = reader.readByte();
        boolean bit7Set = (t & 128) != 0;
        if (!bit7Set) {
            // A 24-bit label offset.
            long offset1bits = (long) t << 16 | reader.readUShort();
            long pos = reader.position;
            String label = null;
            try {
                label = readText(reader, hdr, offset1bits);
            } catch (IllegalArgumentException e) {
                // label stays null
            }
            // Restores the position because readText seeks into the label section.
            reader.seek(pos);
            return label;
        }

        // Digits packed two per byte in base 11; 10 stands for a separator, bit 7 ends the run.
        StringBuilder sb = new StringBuilder();
        // The first byte starts the digit run but never ends it, so at least one more byte is
        // always read. Example: 0x8C (value 12) gives 1 and 1, then 0x17 gives 2 and 1, then 0x9A
        // (value 26, last) gives 2 and 4, so the result is 112124.
        int val = t & 127;
        int hi = val / 11;
        int lo = val % 11;
        if (hi != 10) {
            sb.append(hi);
        }
        if (lo != 10) {
            sb.append(lo);
        }

        boolean last;
        do {
            int next = reader.readByte();
            int digits = next & 127;
            last = (next & 128) != 0;
            hi = digits / 11;
            lo = digits % 11;
            // A value of 10 becomes a dash, except in the last byte, where it is dropped.
            if (hi == 10) {
                if (!last) {
                    sb.append('-');
                }
            } else {
                sb.append(hi);
            }
            if (lo == 10) {
                if (!last) {
                    sb.append('-');
                }
            } else {
                sb.append(lo);
            }
        } while (!last);
        return sb.toString();
    }

    /**
     * Reads a bitmap of fw by fh pixels, either indexed through a palette (a nonzero colour count)
     * or direct. It returns null for unsupported depths or sizes beyond the caps. Output pixels
     * are four bytes each, in the same channel order as the pattern readers.
     */
    public static Bitmap2 readBitmap(DataReader reader, int fw, int fh) {
        int colorCount = reader.readByte();
        int depth = reader.readByte();

        if (colorCount != 0) {
            int bitsPerPixel;
            // Depth 16 adds one fully transparent entry after the stored colours, so the index
            // width covers it. Example: 3 colours give a palette of 4, hence 4 bits per index.
            int paletteSize = depth == 16 ? colorCount + 1 : colorCount;

            if (paletteSize < 2) {
                bitsPerPixel = 1;
            } else if (paletteSize < 4) {
                bitsPerPixel = 2;
            } else if (paletteSize < 16) {
                bitsPerPixel = 4;
            } else {
                bitsPerPixel = 8;
            }

            List palette1 = new ArrayList(paletteSize);
            if (depth != 16) {
                if (depth != 32) {
                    return null;
                }
                // Depth 32 palettes are packed 28 bits per entry (8 blue, 8 green, 8 red, 4
                // transparency), rounded up to whole bytes.
                byte[] pltSrc = new byte[(paletteSize * 28 + 7) / 8];
                reader.readFully(pltSrc);
                SqliteBuffer pltSrcBb = new SqliteBuffer(2, pltSrc);
                for (int i = 0; i < paletteSize; i++) {
                    int b = pltSrcBb.readBits(8);
                    int g = pltSrcBb.readBits(8);
                    int r = pltSrcBb.readBits(8);
                    // Four-bit transparency scales by 17 to 0..255 and is inverted: 0 gives alpha
                    // 255 and 15 gives alpha 0.
                    int a = 255 - pltSrcBb.readBits(4) * 17;
                    int argb = (b & 255) | ((g & 255) << 8 | ((a & 255) << 24 | (r & 255) << 16));
                    palette1.add(new Color2(argb));
                }
            } else {
                for (int i = 0; i < colorCount; i++) {
                    int argb = readColor(reader);
                    palette1.add(new Color2(argb));
                }
                palette1.add(new Color2(0));
            }

            // The palette path caps the width at 65536 and the total pixel count at 65536. A
            // zero-sized image passes and yields an empty bitmap.
            if (fw < 0 || fh < 0 || fw > 65536 || (long) fw * fh > 65536L) {
                return null;
            }
            byte[] pltDst = new byte[fw * fh * 4];
            // Each row is padded to whole bytes, and indexes are read least significant bit first
            // across the row.
            byte[] entryBytes = new byte[(fw * bitsPerPixel + 7) / 8];
            int i = 0;
            for (int y = 0; y < fh; y++) {
                reader.readFully(entryBytes);
                int bitIdx = 0;
                for (int x = 0; x < fw; x++) {
                    int h = 0;
                    for (int hbit = 0; hbit < bitsPerPixel; hbit++) {
                        h |= ((entryBytes[bitIdx >>> 3] >>> (bitIdx & 7)) & 1) << hbit;
                        bitIdx++;
                    }

                    int rgba = 0;
                    // Indexes beyond the palette give an all-zero pixel.
                    if (h >= 0 && h < palette1.size()) {
                        rgba = ((Color2) palette1.get(h)).argb;
                    }
                    pltDst[i] = (byte) ((rgba >>> 16) & 255);
                    pltDst[i + 1] = (byte) ((rgba >>> 8) & 255);
                    pltDst[i + 2] = (byte) (rgba & 255);
                    pltDst[i + 3] = (byte) ((rgba >>> 24) & 255);
                    i += 4;
                }
            }
            return new Bitmap2(fw, fh, pltDst);
        }

        // The direct path requires between 1 and 65536 pixels.
        int totalPixels = fw * fh;
        if ((totalPixels <= 0) || (totalPixels > 65536)) {
            return null;
        }
        byte[] bitmap = new byte[totalPixels * 4];
        switch (depth) {
            case 0: {
                // Depth 0 stores three bytes per pixel with no alpha. The third byte of each
                // triple comes first in the output, and the pixels are opaque.
                byte[] rgb = new byte[totalPixels * 3];
                reader.readFully(rgb);
                int op = 0;
                int pos = 0;
                for (int px = 0; px < totalPixels; px++) {
                    bitmap[op] = rgb[pos + 2];
                    bitmap[op + 1] = rgb[pos + 1];
                    bitmap[op + 2] = rgb[pos];
                    bitmap[op + 3] = -1;
                    pos += 3;
                    op += 4;
                }
                break;
            }
            case 16: {
                // The first colour is the transparent key.
                int er = reader.readByte();
                int eg = reader.readByte();
                int eb = reader.readByte();
                byte[] rgb1 = new byte[totalPixels * 3];
                reader.readFully(rgb1);
                int op = 0;
                int opos = 0;
                for (int px = 0; px < totalPixels; px++) {
                    int r = rgb1[op] & 255;
                    int g = rgb1[op + 1] & 255;
                    int b = rgb1[op + 2] & 255;
                    int a = r == er && g == eg && b == eb ? 0 : -1;
                    bitmap[opos] = (byte) b;
                    bitmap[opos + 1] = (byte) g;
                    bitmap[opos + 2] = (byte) r;
                    bitmap[opos + 3] = (byte) a;
                    op += 3;
                    opos += 4;
                }
                break;
            }
            case 32: {
                // Depth 32 pixels use the same 28-bit packing as depth 32 palettes, with alpha
                // clamped to 0..255.
                byte[] packed = new byte[(totalPixels * 28 + 7) / 8];
                reader.readFully(packed);
                SqliteBuffer bb4 = new SqliteBuffer(2, packed);
                int op = 0;
                for (int px = 0; px < totalPixels; px++) {
                    int b = bb4.readBits(8);
                    int g = bb4.readBits(8);
                    int r = bb4.readBits(8);
                    int a = RangesKt.coerceIn(255 - bb4.readBits(4) * 17, 0, 255);
                    bitmap[op] = (byte) r;
                    bitmap[op + 1] = (byte) g;
                    bitmap[op + 2] = (byte) b;
                    bitmap[op + 3] = (byte) a;
                    op += 4;
                }
                break;
            }
            default:
                return null;
        }

        return new Bitmap2(fw, fh, bitmap);
    }

    /**
     * Reads three bytes as blue, green and red, with the first byte lowest, and forces alpha to
     * 0xff. Example: 0x10 0x20 0x30 gives 0xFF302010.
     */
    public static int readColor(DataReader reader) {
        int b0 = reader.readByte();
        int v0 = reader.readByte();
        return ((reader.readByte() & 255) << 16) | 0xff000000 | ((v0 & 255) << 8) | (b0 & 255);
    }

    /**
     * Reads a table reference of 32-bit offset, 32-bit length and 16-bit record size, in that
     * order, which differs from readSegment. Files too short for the 10 bytes at cb give
     * TableSection.EMPTY instead of null.
     */
    public static TableSection readSegmentRef(SubFileReader reader, int fileLen, long cb) {
        TableSection cbRef;
        if (fileLen < ((int) cb) + 10) {
            cbRef = TableSection.EMPTY;
        } else {
            reader.seek(cb);
            long offset = reader.readUInt32();
            long length = reader.readUInt32();
            int recSize = reader.readUShort();
            cbRef = new TableSection(offset, recSize, length);
        }
        return cbRef;
    }

    /**
     * Reads count consecutive three-byte colours. A count of zero or less reads nothing and
     * returns an empty list.
     */
    public static List readColorList(DataReader reader, int count) {
        if (count <= 0) {
            return EmptyList.INSTANCE;
        }
        List result = new ArrayList(count);
        int i = 0;
        for (; i < count; i++) {
            int argb = readColor(reader);
            result.add(new Color2(argb));
        }
        return result;
    }

    /**
     * Checks the common sub-file header. It reads the header length at offset 0, requires the byte
     * at 13 to be zero, and leaves the reader at offset 2, just after the length field.
     */
    public static final SubFileCommonHeader readHeader(DataReader reader) {
        reader.seek(0L);
        int headerLen = reader.readUShort();

        reader.seek(13L);
        int lockFlag = reader.readByte();
        if (lockFlag != 0) {
            util.ThrowHelpers.invalidArgument(HashUtils.format(lockFlag, "Locked sub-file detected (lockFlag=", " at offset 0xD). Encrypted IMGs are out of scope (see PLAN.md). Decrypt the source IMG first or use an unencrypted variant."));
            return null;
        }

        reader.seek(2L);
        return new SubFileCommonHeader(headerLen);
    }

    /**
     * An offset of 0 means no label. Offsets that readText rejects also give null instead of an
     * exception.
     */
    public static String readOptionalText(long offset, SubFileReader lblReader, LblHeader header) {
        if (offset != 0) {
            try {
                return readText(lblReader, header, offset);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Scales a subdivision-relative offset to full resolution and adds it to the origin. Example:
     * base 1000, delta 5 and baseShift 18 give shift 6, so the result is 1320. A negative shift
     * uses an arithmetic right shift, which keeps the sign of negative deltas.
     */
    public static int scaleCoordinate(int base, int rawDelta, int baseShift, int subShift) {
        int shift = 24 - baseShift - subShift;
        if (shift >= 0) {
            return base + (rawDelta << shift);
        } else {
            return base + (rawDelta >> (-shift));
        }
    }

    /**
     * Skips a length-prefixed block. An odd first byte holds a 7-bit length (0x07 gives 3).
     * Otherwise two bytes hold a 14-bit length (0x08 0x01 gives 66). A length of 0 consumes only
     * the prefix.
     */
    public static void skipBlock(DataReader reader) {
        int length;
        int b0 = reader.readByte();
        if ((b0 & 1) != 0) {
            length = b0 >>> 1;
        } else {
            int b1 = reader.readByte();
            length = (b0 | (b1 << 8)) >>> 2;
        }
        if (length <= 0) {
            return;
        } else {
            reader.readFully(new byte[length]);
        }
    }

}
