/*
 * A Function2 callback taking an Integer key and a Long offset. It seeks the shared DataReader to
 * the offset, decodes one entry, and stores it in the shared map under the key. kind selects the
 * decoder: 0 uses RecordReaders.readEntry, 1 uses readEntryVariant, and any other value decodes an
 * inline flagged layout into a RecordPair. Every branch returns Unit2.INSTANCE. The call leaves
 * the reader positioned after whatever it read.
 */
package app.diskimage;

import app.dbfile.DataReader;
import app.style.Bitmap2;
import app.util12.DynamicHolder;
import app.values.Unit2;
import java.util.HashMap;

// class: BlockLoader
public final class BlockLoader implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final DataReader file;
    public final HashMap map;
    public BlockLoader(DataReader file, HashMap map, int kind) {
        this.kind = kind;
        this.file = file;
        this.map = map;
    }
    // Reads the entry stored at the given offset and puts it under the given key; read errors are ignored
    @Override
    public final Object invoke(Object key, Object value) {
        int kind = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        HashMap map = this.map;
        DataReader file = this.file;
        Integer index = (Integer) key;
        long offset = (Long) value;
        switch (kind) {
            case 0:
                try {
                    file.seek(offset);
                    map.put(index, RecordReaders.readEntry(file));
                } catch (Exception e) {
                }
                return unit;
            case 1:
                try {
                    file.seek(offset);
                    map.put(index, RecordReaders.readEntryVariant(file));
                } catch (Exception e) {
                }
                return unit;
            default:
                try {
                    file.seek(offset);
                    // flag bits: 1 bitmap, 2 second bitmap, 4 extra block, 8 holder
                    int flags = file.readByte();
                    boolean hasBitmap = (flags & 1) != 0;
                    boolean hasSecondBitmap = (flags & 2) != 0;
                    boolean hasExtraBlock = (flags & 4) != 0;
                    boolean hasHolder = (flags & 8) != 0;
                    int width = file.readByte();
                    int height = file.readByte();
                    DynamicHolder holder = null;
                    Object result = null;
                    // The bitmap is read only when its flag is set and both dimensions are between
                    // 1 and 256. Otherwise result stays null and the key gets no entry. For
                    // example, width 0 stores nothing.
                    if (hasBitmap && width > 0 && height > 0 && width <= 256 && height <= 256) {
                        Bitmap2 bitmap = RecordReaders.readBitmap(file, width, height);
                        if (bitmap != null) {
                            // The second bitmap and extra block are consumed in flag order before
                            // the holder, so the holder is read from its own position. Only the
                            // first bitmap and the holder go into the RecordPair.
                            if (hasSecondBitmap) {
                                RecordReaders.readBitmap(file, width, height);
                            }
                            if (hasExtraBlock) {
                                RecordReaders.readExtraBlock(file);
                            }
                            if (hasHolder) {
                                holder = RecordReaders.readDynamicHolder(file);
                            }
                            result = new RecordPair(bitmap, holder);
                        }
                    }
                    // A null bitmap from readBitmap also leaves the key absent.
                    if (result != null) {
                        map.put(index, result);
                    }
                } catch (Exception e) {
                }
                return unit;
        }
    }
}
