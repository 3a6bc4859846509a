/*
 * Presents a byte window of a base DataReader as a reader of its own. The window starts at
 * firstBlock·blockSize bytes into the base and spans size bytes, and position counts from that
 * start. seek only moves the logical position. Each read checks bounds against size, seeks the
 * base only when its position differs from the absolute offset, reads, then advances position.
 * Because every read re-aligns the base first, several of these readers can take turns on one base
 * reader.
 */
package app.diskimage;

import app.actions7.CompositeCallback;
import app.dbfile.DataReader;
import app.dialog.MiscUtilsKt;
import app.notify2.SqliteHelper;
import pointer.PointerUtils;

// class: SubFileReader
public final class SubFileReader implements DataReader {
    public final DataReader base;
    public final int firstBlock;
    public final long size;
    public final long startOffset;
    public long position;
    /**
     * Rejects a negative firstBlock, a blockSize of zero or less, and a negative fileSize,
     * reporting the bad value through ThrowHelpers.invalidArgument.
     */
    public SubFileReader(DataReader baseReader, int firstBlock, int blockSize, long fileSize) {
        // NPE intrinsic check
        baseReader.getClass();
        this.base = baseReader;
        this.firstBlock = firstBlock;
        if (firstBlock < 0) {
            String message = SqliteHelper.concatWithInt("firstBlock must be >= 0; got ", firstBlock);
            util.ThrowHelpers.invalidArgument(message);
            throw null;
        }
        if (blockSize <= 0) {
            String message = SqliteHelper.concatWithInt("blockSize must be > 0; got ", blockSize);
            util.ThrowHelpers.invalidArgument(message);
            throw null;
        }
        if (fileSize < 0L) {
            String message = MiscUtilsKt.concatWithLong(fileSize, "fileSize must be >= 0; got ");
            util.ThrowHelpers.invalidArgument(message);
            throw null;
        }
        this.size = fileSize;
        // The product is computed in long. For example, firstBlock 100000 with blockSize 65536
        // gives 6,553,600,000, beyond the int range.
        this.startOffset = (long) firstBlock * blockSize;
    }
    @Override
    public final void readFully(byte[] buffer) {
        long expectedPos = this.position + buffer.length;
        // A read ending exactly at size is allowed. With size 100 and position 96, a 4-byte buffer
        // passes but a 5-byte one is rejected.
        if (expectedPos > this.size) {
            int length = buffer.length;
            StringBuilder sb = new StringBuilder("readBlock(");
            sb.append(length).append(") past sub-file EOF: logicalPos=").append(this.position);
            String msg = MiscUtilsKt.appendLongToString(this.size, ", size=", sb);
            CompositeCallback.throwIndexOutOfBounds(msg);
            return;
        }
        long absOffset = this.startOffset + this.position;
        // Skipping the seek when the base is already in place lets back-to-back reads run without
        // re-seeking.
        if (this.base.position() != absOffset) {
            this.base.seek(absOffset);
        }
        this.base.readFully(buffer);
        this.position = this.position + buffer.length;
    }
    @Override
    public final long getSize() {
        return this.size;
    }
    @Override
    public final long position() {
        return this.position;
    }
    @Override
    public final int readByte() {
        // Position equal to size means no byte is left.
        if (this.position >= this.size) {
            String msg = PointerUtils.builderWithLong(this.position, "readByte() at sub-file EOF: logicalPos=", ", size=")
                    .append(this.size).toString();
            throw new IndexOutOfBoundsException(msg);
        }
        long absOffset = this.startOffset + this.position;
        if (this.base.position() != absOffset) {
            this.base.seek(absOffset);
        }
        int value = this.base.readByte();
        this.position = this.position + 1L;
        return value;
    }
    @Override
    public final void seek(long pos) {
        // A pos equal to size is accepted and places the reader at the end, where the next read
        // fails its bounds check.
        if (0L <= pos && pos <= this.size) {
            this.position = pos;
            return;
        }
        StringBuilder sb = new StringBuilder("seek(");
        sb.append(pos).append(") out of bounds for sub-file (firstBlock=").append(this.firstBlock);
        String msg = PointerUtils.appendLongAndBuild(sb, ", size=", this.size, ")");
        util.ThrowHelpers.invalidArgument(msg);
    }
}
