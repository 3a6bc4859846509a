/*
 * Reads a tree of fixed-size road records from a SubFileReader, level by level, between baseOffset
 * and endOffset. Records above the lowest level take 16 bytes and carry a 1-based index of their
 * first child. Lowest-level records take 14 bytes and carry no child index. All 16-byte records
 * precede the 14-byte ones, so longRecordCount, the highest 16-byte index reached, decides where
 * the short area begins, and 14-byte offsets are right only after the 16-byte runs have been read.
 * expandChildren walks down the levels attaching child runs, readRecords reads one run up to a
 * terminal record, readRecord decodes a single record plus its optional extended offsets, and
 * readMissingRecords fills lowest-level children still left empty.
 */
package app.diskimage;

import app.locus.core.CollectionUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

// class: RoadTreeReader
public final class RoadTreeReader {
    public final SubFileReader file;
    public final long baseOffset;
    public final long endOffset;
    public final TreLevels levels;
    public final ExtendedTypesInfo extInfo;
    /**
     * Maps a record index to the last RoadRecord read under it. A repeated index replaces the
     * value but keeps its first insertion position.
     */
    public final LinkedHashMap recordsByIndex;
    // highest index read with 16-byte records; 14-byte records are stored after them
    public int longRecordCount;
    public RoadTreeReader(SubFileReader file, long baseOffset, long endOffset, TreLevels levels, ExtendedTypesInfo extInfo) {
        this.file = file;
        this.baseOffset = baseOffset;
        this.endOffset = endOffset;
        this.levels = levels;
        this.extInfo = extInfo;
        this.recordsByIndex = new LinkedHashMap<Integer, RoadRecord>();
    }
    /**
     * For each record with a nonzero nextLevelIndex, reads its child run at the nearest lower
     * level present in the table, appends the run to that record's children, and recurses with all
     * children gathered. Example with levels {1, 3, 4} and level 4: the target is 3, with 16-byte
     * records. The recursion from 3 skips the absent level 2 and reaches 1, which is minLevel, so
     * it reads 14-byte records and stops.
     */
    public final void expandChildren(int level, ArrayList records) {
        // Find nearest lower level that is present in the level table
        int targetLevel = level - 1;
        while (targetLevel > 0 && levels.containsLevel(targetLevel) == false) {
            targetLevel--;
        }
        // A target of 0 or below means no lower level exists in the table, so nothing is read.
        if (targetLevel <= 0) {
            return;
        }
        // Only records at the smallest level in the table use the 14-byte layout, which has no
        // child index.
        boolean isLastLevel = targetLevel == ((Number) levels.minLevel.getValue()).intValue();
        int recordSize;
        if (isLastLevel) {
            recordSize = 14;
        } else {
            recordSize = 16;
        }
        ArrayList nextLevel = new ArrayList();
        Iterator it = records.iterator();
        while (it.hasNext()) {
            RoadRecord record = (RoadRecord) it.next();
            int child = record.nextLevelIndex;
            // A zero child index marks a record with no children.
            if (child == 0) continue;
            ArrayList childList = new ArrayList();
            readRecords(targetLevel, child, recordSize, childList);
            record.children.addAll(childList);
            nextLevel.addAll(childList);
        }
        // Lowest-level records always have nextLevelIndex 0, because the field is not read for
        // them, so recursing would find nothing.
        if (isLastLevel == false) {
            expandChildren(targetLevel, nextLevel);
        }
    }
    /**
     * Seeks to startIndex and reads consecutive records, giving each the next index. It stops at a
     * record with the terminal bit set or when the position reaches endOffset.
     */
    public final void readRecords(int level, int startIndex, int recordSize, ArrayList records) {
        if (startIndex == 0) {
            return;
        }
        long offset = recordOffset(startIndex, recordSize);
        file.seek(offset);
        int index = startIndex;
        while (file.position < endOffset) {
            RoadRecord record = readRecord(index, level, recordSize);
            recordsByIndex.put(index, record);
            records.add(record);
            if (record.terminal) {
                break;
            }
            index++;
        }
        // Keeps the highest 16-byte index reached so that recordOffset can place 14-byte records
        // after every 16-byte one. For example, a run starting at 5 that ends on a terminal record
        // 7 raises longRecordCount to 7 if it was lower.
        if (recordSize == 16 && longRecordCount < index) {
            longRecordCount = index;
        }
    }
    /**
     * The layout is a 3-byte offset, 1 byte whose low 4 bits extend that offset, signed 24-bit
     * longitude and latitude, 16-bit flags (top bit terminal, low 15 bits node count), 16-bit raw
     * flags, and, in 16-byte records only, a 16-bit child index: 3+1+3+3+2+2 = 14 bytes, plus 2.
     */
    public final RoadRecord readRecord(int index, int level, int recordSize) {
        // Masking to 24 bits drops any sign extension before the high bits are added.
        long subfileOffset = file.readInt24() & 0xFFFFFFL;
        int mapIndex = file.readByte();
        // The low nibble of mapIndex becomes bits 24–27. For example, offset 0x123456 with
        // mapIndex 0x25 gives 0x5123456.
        subfileOffset = subfileOffset + ((long) (mapIndex & 0xF) << 24);

        int longitude24 = file.readSignedInt24();
        int latitude24 = file.readSignedInt24();

        int netFlags = file.readInt16();
        boolean terminal = (netFlags & 0x8000) != 0;
        int nodeCount = netFlags & 0x7FFF;

        int rawFlags = file.readInt16();

        int nextLevelIndex = 0;
        if (recordSize >= 16) {
            nextLevelIndex = file.readInt16();
        }

        RoadRecord record = new RoadRecord(index, level, subfileOffset, mapIndex,
                longitude24, latitude24, nodeCount, rawFlags, nextLevelIndex, terminal);

        ExtendedTypesInfo types = this.extInfo;
        if (types != null) {
            int extRecordSize = types.recordSize;
            if (extRecordSize > 0) {
                int totalExtendedRecords;
                if (extRecordSize > 0) {
                    totalExtendedRecords = (int) (types.length / extRecordSize);
                } else {
                    totalExtendedRecords = 0;
                }

                // Extended records cover only the highest indices. With totalSubDivisions 100 and
                // 80 extended records, excessRoads is 20, so index 21 maps to extended record 1
                // and indices up to 20 get no extended offsets.
                int excessRoads = levels.totalSubDivisions - totalExtendedRecords;
                int extendedIndex = index - excessRoads;
                if (extendedIndex >= 1) {
                    // The position is saved and restored so the caller's sequential read continues
                    // with the next record.
                    long savePos = file.position;
                    file.seek((long) (extendedIndex - 1) * extRecordSize + types.offset);
                    long offsetA = file.readUInt32();
                    record.offsetA = offsetA;
                    // The record size decides how many 32-bit offsets exist: 4 bytes give A only,
                    // 8 give A and B, and 12 or more give A, B and C.
                    if (extRecordSize >= 8) {
                        long offsetB = file.readUInt32();
                        record.offsetB = offsetB;
                    }
                    if (extRecordSize >= 12) {
                        long offsetC = file.readUInt32();
                        record.offsetC = offsetC;
                    }
                    file.seek(savePos);
                }
            }
        }
        return record;
    }
    /**
     * A 16-byte index i sits at baseOffset + (i−1)·16. A 14-byte index follows longRecordCount
     * long records. For example, with longRecordCount 10, index 12 is at baseOffset + 160 + 14.
     */
    public final long recordOffset(int relativeIndex, int recordSize) {
        if (recordSize == 16) {
            return baseOffset + (long) (relativeIndex - 1) * 16L;
        } else {
            return baseOffset + (long) longRecordCount * 16L
                    + (long) (relativeIndex - longRecordCount - 1) * 14L;
        }
    }
    /**
     * For each record with a child index, recurses into its children when the last child lies
     * above the lowest level. A record with no children gets a terminal-ended run of 14-byte
     * lowest-level records read into its list.
     */
    public final void readMissingRecords(ArrayList records) {
        int level = ((Number) levels.minLevel.getValue()).intValue();

        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            RoadRecord record = (RoadRecord) iterator.next();
            int index = record.nextLevelIndex;
            if (index == 0) {
                continue;
            }

            ArrayList children = record.children;
            if (children.isEmpty() == false) {
                RoadRecord last = (RoadRecord) CollectionUtils.last(children);
                if (last.level > level) {
                    readMissingRecords(children);
                    continue;
                }
            }
            if (children.isEmpty() == false) {
                continue;
            }

            long recordOffset = recordOffset(index, 14);
            // A child index whose 14-byte offset falls outside the record area is skipped instead
            // of being read.
            if (recordOffset < baseOffset || recordOffset >= endOffset) {
                continue;
            }

            file.seek(recordOffset);
            while (file.position < endOffset) {
                RoadRecord child = readRecord(index, level, 14);
                recordsByIndex.put(index, child);
                children.add(child);
                if (child.terminal) {
                    break;
                }
                index++;
            }
        }
    }
}
