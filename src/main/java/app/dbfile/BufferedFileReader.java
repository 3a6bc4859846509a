/*
 * Reads little-endian numbers and byte blocks from a file through an 8192-byte window held in
 * buffer. logicalPosition is the read cursor, while bufferStart and bufferLength record which file
 * bytes the window holds. seek only moves the cursor. Each read first checks whether the wanted
 * bytes already lie in the window, and otherwise refills the window from the cursor through
 * fillBuffer. Checked exceptions from RandomAccessFile are passed on unchecked through rethrow.
 */
package app.dbfile;

import java.io.File;
import java.io.RandomAccessFile;

import util.ThrowHelpers;

/**
 * 8 KB buffered reader over {@link RandomAccessFile}.
 */
public final class BufferedFileReader implements DataReader {
    public final RandomAccessFile file;
    /**
     * Taken once in the constructor, so every later EOF and bounds check compares against the
     * length the file had when it was opened.
     */
    public final long fileSize;

    /**
     * Kept apart from the RandomAccessFile pointer, which is why fillBuffer and the direct reads
     * in readFully seek the file before each raw read.
     */
    public long logicalPosition = 0;
    public final byte[] buffer = new byte[8192];
    /**
     * buffer[0..bufferLength) holds the file bytes starting at offset bufferStart; a bufferLength
     * of 0 means the window is empty and the next read must refill it.
     */
    public long bufferStart = 0;
    public int bufferLength = 0;

    public BufferedFileReader(File path) {
        try {
            this.file = new RandomAccessFile(path, "r");
            // If length() fails, the handle is closed before the error moves on; a failure in
            // close is swallowed so the first error is the one reported.
            try {
                this.fileSize = file.length();
            } catch (Throwable th) {
                try {
                    file.close();
                } catch (Throwable th2) {
                }
                throw th;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public long getSize() {
        return fileSize;
    }

    public long position() {
        return logicalPosition;
    }

    public void seek(long pos) {
        // pos equal to fileSize is accepted, which puts the cursor at EOF; the next read there
        // reports EOF instead.
        if (pos < 0 || pos > fileSize) {
            ThrowHelpers.outOfRange(fileSize, "seek(" + pos + ") out of bounds for size=");
        } else {
            logicalPosition = pos;
        }
    }

    public int readByte() {
        // The offset is computed as a long and checked before any cast; for example, with
        // bufferStart 8192 and a cursor at 100, the offset is -8092 and the window is refilled.
        long offset = logicalPosition - bufferStart;
        if (0 > offset || offset >= bufferLength) {
            if (logicalPosition >= fileSize) {
                ThrowHelpers.ioFailure("EOF at position " + logicalPosition + " (size=" + fileSize + ")");
                return 0;
            }
            // The refill starts at the cursor, so the wanted byte is always buffer[0].
            fillBuffer(logicalPosition);
            int b = buffer[0] & 0xFF;
            logicalPosition += 1;
            return b;
        } else {
            int b2 = buffer[(int) offset] & 0xFF;
            logicalPosition += 1;
            return b2;
        }
    }

    public int readInt() {
        ensureBuffered2(4);
        // ensureBuffered2 has found or loaded a window holding these bytes, so off is the cursor's
        // index in it.
        int off = (int) (logicalPosition - bufferStart);
        int b0 = buffer[off] & 0xFF;
        int b1 = (buffer[off + 1] & 0xFF) << 8;
        int b2 = (buffer[off + 2] & 0xFF) << 16;
        // Lowest byte first: the bytes 01 02 03 04 give 0x04030201.
        int result = (buffer[off + 3] & 0xFF) << 24 | b0 | b1 | b2;
        logicalPosition += 4;
        return result;
    }

    public int readInt24() {
        ensureBuffered2(3);
        int off = (int) (logicalPosition - bufferStart);
        int b0 = buffer[off] & 0xFF;
        int b1 = (buffer[off + 1] & 0xFF) << 8;
        // Unsigned 3-byte value: FF FF FF gives 16777215.
        int result = (buffer[off + 2] & 0xFF) << 16 | b0 | b1;
        logicalPosition += 3;
        return result;
    }

    public int readInt16() {
        ensureBuffered2(2);
        int off = (int) (logicalPosition - bufferStart);
        // The bytes 34 12 give 0x1234.
        int result = (buffer[off + 1] & 0xFF) << 8 | (buffer[off] & 0xFF);
        logicalPosition += 2;
        return result;
    }

    public void readFully(byte[] dst) {
        try {
            // Arrays larger than the window skip it and are read straight from the file; the
            // window is then marked empty, so the next read refills it from the new cursor.
            if (dst.length > 8192) {
                if (dst.length + logicalPosition > fileSize) {
                    int length = dst.length;
                    long j = logicalPosition;
                    ThrowHelpers.ioFailure("readBlock(" + length + ") past EOF at " + j + " (size=" + fileSize + ")");
                    return;
                }
                file.seek(logicalPosition);
                file.readFully(dst);
                logicalPosition += dst.length;
                bufferLength = 0;
                return;
            }
            long offset = logicalPosition - bufferStart;
            int intOffset = (int) offset;
            // The whole array must fit in the window from intOffset; otherwise the window is
            // reloaded from the cursor.
            if (intOffset < 0 || intOffset > bufferLength - dst.length) {
                if (dst.length + logicalPosition > fileSize) {
                    int length2 = dst.length;
                    ThrowHelpers.ioFailure("readBlock(" + length2 + ") past EOF at " + logicalPosition + " (size=" + fileSize + ")");
                    return;
                }
                fillBuffer(logicalPosition);
                // fillBuffer stops early if RandomAccessFile.read returns no bytes, so the window
                // can be shorter than dst; in that case the direct read below is used.
                if (dst.length <= bufferLength) {
                    System.arraycopy(buffer, 0, dst, 0, dst.length);
                    logicalPosition += dst.length;
                    return;
                }
                file.seek(logicalPosition);
                file.readFully(dst);
                logicalPosition += dst.length;
                bufferLength = 0;
                return;
            }
            System.arraycopy(buffer, intOffset, dst, 0, dst.length);
            logicalPosition += dst.length;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void close() {
        try {
            file.close();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The window is reused when it already covers n bytes from the cursor; otherwise EOF is
     * checked against fileSize first (cursor 9998, n 4, size 10000 gives 10002 > 10000), and then
     * the window is reloaded and must hold at least n bytes.
     */
    public void ensureBuffered2(int n) {
        long offset = logicalPosition - bufferStart;
        if (0 <= offset) {
            if (offset + n <= bufferLength) {
                return;
            }
        }
        if (logicalPosition + n > fileSize) {
            ThrowHelpers.ioFailure("ensureBuffered(" + n + ") past EOF at " + logicalPosition + " (size=" + fileSize + ")");
            return;
        }
        fillBuffer(logicalPosition);
        if (n <= bufferLength) {
            return;
        }
        ThrowHelpers.ioFailure("short read: requested " + n + " got " + bufferLength + " at " + logicalPosition + " (size=" + fileSize + ")");
    }

    public void fillBuffer(long pos) {
        try {
            file.seek(pos);
            // Reads at most the window size or whatever remains in the file; with pos 10000 and
            // size 12000 that is 2000.
            int wanted = (int) Math.min(8192L, fileSize - pos);
            int read = 0;
            while (read < wanted) {
                int n = file.read(buffer, read, wanted - read);
                // A return of -1 or 0 ends the loop, so bufferLength can be less than wanted.
                if (n <= 0) {
                    break;
                }
                read += n;
            }
            bufferStart = pos;
            bufferLength = read;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable moves on unchanged; the
        // RuntimeException return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
