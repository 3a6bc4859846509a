package app.diskimage;

import app.dbfile.DataReader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The directory of a Garmin IMG container: its block size and one {@link SubFileEntry} per
 * sub-file (TRE, RGN, LBL, NET, NOD, TYP, ...), in directory order.
 * <p>
 * The layout is the one {@link DiskImageDecoder}'s directory reader (readDirectory) walks: byte 0 is
 * the XOR key (0 for a plain image), "DSKIMG" at 0x10, the block-size exponents at 0x61 and 0x62,
 * the 0xAA55 end marker at 0x1FE, then 512-byte records from the first one whose type byte is 1;
 * that record's unsigned 32-bit value at offset 12 ends the directory, and the records after it
 * name the sub-files (flag 1, 8-byte name, 3-byte type, size, part number, first block at 0x20).
 * from its callers (ResourceBundle, ImgMapUtils.openImgMap): the bundle of an opened map keeps it.
 */
public final class ImgDirectory {
    public final int blockSize;
    public final List<SubFileEntry> entries;

    public ImgDirectory(int blockSize, List<SubFileEntry> entries) {
        this.blockSize = blockSize;
        this.entries = entries;
    }

    /** The first sub-file of the given type ("TRE", "RGN", ...; case ignored), or null. */
    public SubFileEntry find(String type) {
        for (SubFileEntry entry : entries) {
            if (entry.getFileType().equalsIgnoreCase(type)) {
                return entry;
            }
        }
        return null;
    }

    /** A reader over the sub-file's bytes, or null when the image has no sub-file of this type. */
    public SubFileReader open(DataReader image, String type) {
        SubFileEntry entry = find(type);
        if (entry == null) {
            return null;
        }
        return new SubFileReader(image, entry.getFirstBlock(), blockSize, entry.getFileSize() & 0xFFFFFFFFL);
    }

    /** Reads the directory of the image; an encrypted or malformed image fails with an IOException. */
    public static ImgDirectory read(DataReader reader) throws IOException {
        reader.seek(0L);
        int xorKey = reader.readByte();
        if (xorKey != 0) {
            throw new IOException("encrypted IMG (XOR key 0x" + Integer.toString(xorKey, 16) + ")");
        }
        reader.seek(16L);
        String signature = readText(reader, 6);
        if (!signature.equals("DSKIMG")) {
            throw new IOException("bad IMG signature '" + signature + "'");
        }
        reader.seek(97L);
        int blockExp = reader.readByte() + reader.readByte();
        if (blockExp < 0 || blockExp >= 31) {
            throw new IOException("bad IMG block-size exponent " + blockExp);
        }
        int blockSize = 1 << blockExp;
        reader.seek(510L);
        if (reader.readInt16() != 0xAA55) {
            throw new IOException("bad IMG partition-table end marker");
        }
        long scanPos = 512L;
        while (true) {
            if (scanPos + 512L > reader.getSize()) {
                throw new IOException("IMG directory not found");
            }
            reader.seek(scanPos);
            if (reader.readByte() == 1) {
                break;
            }
            scanPos += 512L;
        }
        long headerEnd = scanPos + 512L;
        reader.seek(scanPos + 12L);
        long fatEnd = reader.readInt() & 0xFFFFFFFFL;
        if (fatEnd <= headerEnd || fatEnd > reader.getSize()) {
            throw new IOException("bad IMG directory end 0x" + Long.toString(fatEnd, 16));
        }
        List<SubFileEntry> entries = new ArrayList<>();
        for (long entryPos = headerEnd; entryPos + 512L <= fatEnd; entryPos += 512L) {
            reader.seek(entryPos);
            if (reader.readByte() != 1) {
                continue;
            }
            String name = readText(reader, 8);
            String type = readText(reader, 3).toUpperCase(Locale.ROOT);
            int fileSize = reader.readInt();
            // Only part 0 names a sub-file; the other parts continue its block list.
            if (reader.readInt16() != 0) {
                continue;
            }
            reader.seek(entryPos + 32L);
            int firstBlock = reader.readInt16();
            entries.add(new SubFileEntry(fileSize, firstBlock, entryPos, name, type));
        }
        return new ImgDirectory(blockSize, entries);
    }

    private static String readText(DataReader reader, int length) {
        byte[] buffer = new byte[length];
        reader.readFully(buffer);
        String text = new String(buffer, StandardCharsets.ISO_8859_1);
        int start = 0;
        int end = text.length();
        while (start < end && (text.charAt(start) == ' ' || text.charAt(start) == 0)) {
            start++;
        }
        while (end > start && (text.charAt(end - 1) == ' ' || text.charAt(end - 1) == 0)) {
            end--;
        }
        return text.substring(start, end);
    }
}
