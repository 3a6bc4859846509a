/*
 * A growable byte array with one cursor, position, used to write big-endian fields and UTF-8
 * strings and to read varints, bit fields and skips. Each writer checks whether position plus its
 * byte count passes the array end, calls growBuffer if so, stores its bytes and then advances
 * position. readBits treats position as a bit offset, while every other method treats it as a byte
 * offset. readingMode only changes toString. Only the no-argument constructor and the two
 * array-taking constructors assign bufferContents, so instances from the other two need an array
 * assigned before any read or write.
 */
package app.descriptor;

import app.strings.StringConcat;
import util.ThrowHelpers;
import pointer.PointerUtils;

public final class SqliteBuffer {
    /**
     * Selects the toString rendering: 1 decodes a count-prefixed step list at position, and every
     * other value falls back to Object.toString.
     */
    public final int readingMode;
    /**
     * Writers can replace this with a larger copy, so a reference to the array taken before a
     * write can go stale after it.
     */
    public byte[] bufferContents;
    /**
     * A byte index for every method except readBits, which reads it as a bit index.
     */
    public int position;

    /**
     * Starts with a 64-byte array, position 0 and mode 0.
     */
    public SqliteBuffer() {
        this.readingMode = 0;
        this.bufferContents = new byte[64];
    }

    /**
     * Uses the given array as is, without copying it, and starts reading or writing at the given
     * position.
     */
    public SqliteBuffer(byte[] array, int position, int readingMode) {
        this.readingMode = readingMode;
        this.bufferContents = array;
        this.position = position;
    }

    public SqliteBuffer(int opcode, byte[] bytes) {
        this.readingMode = opcode;
        this.bufferContents = bytes;
    }

    public SqliteBuffer(boolean flag) {
        this.readingMode = 0;
    }

    public SqliteBuffer(int opcode) {
        this.readingMode = opcode;
    }

    /**
     * The new length is the larger of double the old length and position plus the request. For
     * example, length 64 at position 60 needing 10 gives 128, and length 4 at position 4 needing
     * 20 gives 24.
     */
    public final void growBuffer(int minimumAdditionalCapacity) {
        int currentPos = this.position;
        byte[] oldContents = this.bufferContents;
        if (currentPos <= oldContents.length) {
            int doubleSize = 2 * oldContents.length;
            int minSize = currentPos + minimumAdditionalCapacity;
            if (doubleSize <= minSize) {
                doubleSize = minSize;
            }
            byte[] newArray = new byte[doubleSize];
            // Only the bytes before position are carried over, so anything stored beyond the
            // cursor is lost.
            System.arraycopy(this.bufferContents, 0, newArray, 0, currentPos);
            this.bufferContents = newArray;
            return;
        }
        // A position past the array end goes to ThrowHelpers.assertionFailed instead of growing.
        ThrowHelpers.assertionFailed("Internal error");
    }

    /**
     * Reads little-endian base-128 groups: each byte adds its low 7 bits at shift 0, 7, 14 and so
     * on, and a clear high bit ends the value. For example, bytes 0xAC 0x02 give 44 + (2 << 7) =
     * 300 and advance position by 2.
     */
    public final long readVarint() {
        int shift = 0;
        long value = 0;
        while (true) {
            int currentPos = this.position;
            byte[] contents = this.bufferContents;
            if (currentPos >= contents.length) {
                // On truncation the message goes to ThrowHelpers.illegalState and 0 is returned, with position left at
                // the array end.
                ThrowHelpers.illegalState(StringConcat.concat(currentPos, contents.length, "truncated varint at offset ", " of "));
                return 0;
            }
            
            byte b = contents[currentPos];
            // Position moves past each byte before its continuation bit is tested, so after an
            // over-long varint the cursor sits past every byte that was consumed.
            this.position = currentPos + 1;
            value |= (long) (b & 0x7F) << shift;
            
            if ((b & 0x80) == 0) {
                return value;
            }
            
            shift += 7;
            // The tenth byte is read at shift 63, so only its lowest bit reaches the result. A
            // continuation bit on that byte is what trips this check.
            if (shift >= 64) {
                ThrowHelpers.illegalState("varint exceeds 10 bytes");
                return 0; 
            }
        }
    }

    /**
     * Bit i of the result comes from bit (position & 7) of byte position >>> 3, least significant
     * first. For example, byte 0x06 at index 0 with position 1 and bitCount 2 yields bits 1 and 1,
     * so 3, and leaves position at 3.
     */
    public final int readBits(int bitCount) {
        int result = 0;
        for (int i = 0; i < bitCount; i++) {
            int currentPos = this.position;
            int byteIndex = currentPos >>> 3;
            int bitIndex = currentPos & 7;
            // Sign extension of a negative byte only fills bits 8 and up, and bitIndex is at most
            // 7, so the extracted bit is still correct.
            int bitValue = (bufferContents[byteIndex] >>> bitIndex) & 1;
            result |= (bitValue << i);
            this.position = currentPos + 1;
        }
        return result;
    }

    /**
     * Moving exactly to the array end is allowed. A negative amount, or one that passes the end,
     * throws IllegalStateException and leaves position unchanged.
     */
    public final void skipBytes(int skipAmount) {
        byte[] contents = this.bufferContents;

        if (skipAmount >= 0) {
            int newPos = this.position + skipAmount;
            if (newPos <= contents.length) {
                this.position = newPos;
                return;
            }
        }

        int currentPos = this.position;
        throw new IllegalStateException(PointerUtils.builderWithTwoInts(skipAmount, currentPos, "skip(", ") out of range at offset ", " of ").append(contents.length).toString());
    }

    /** {@link #skipBytes} under the name the protobuf field reader (BoschEbikeHandler) calls. */
    public final void skip(int skipAmount) {
        skipBytes(skipAmount);
    }

    /** The buffer's bytes ({@link #bufferContents}), as the protobuf field reader reads them. */
    public final byte[] getBytes() {
        return bufferContents;
    }

    /**
     * This and the other put methods below rely on growBuffer sizing from position plus the
     * requested count, so the index writes that follow always fit.
     */
    public final void putByte(int val) {
        int currentPos = this.position;
        int newPos = currentPos + 1;
        byte[] contents = this.bufferContents;
        if (newPos > contents.length) {
            growBuffer(1);
        }
        this.bufferContents[currentPos] = (byte) val;
        this.position = newPos;
    }

    /**
     * Stores the low 16 bits big-endian: 0x1234 becomes 0x12, 0x34.
     */
    public final void putShort(int val) {
        int currentPos = this.position;
        int newPos = currentPos + 2;
        byte[] contents = this.bufferContents;
        if (newPos > contents.length) {
            growBuffer(2);
        }
        byte[] buffer = this.bufferContents;
        buffer[currentPos] = (byte) (val >> 8);
        buffer[currentPos + 1] = (byte) val;
        this.position = newPos;
    }

    /**
     * Stores all four bytes, most significant first.
     */
    public final void putInt(int val) {
        int currentPos = this.position;
        int newPos = currentPos + 4;
        byte[] contents = this.bufferContents;
        if (newPos > contents.length) {
            growBuffer(4);
        }
        byte[] buffer = this.bufferContents;
        buffer[currentPos] = (byte) (val >> 24);
        buffer[currentPos + 1] = (byte) (val >> 16);
        buffer[currentPos + 2] = (byte) (val >> 8);
        buffer[currentPos + 3] = (byte) val;
        this.position = newPos;
    }

    /**
     * Writes the low byte of medium, then the low 16 bits of val big-endian, for 3 bytes in all.
     */
    public final void putMedium(int medium, int val) {
        int currentPos = this.position;
        int newPos = currentPos + 3;
        byte[] contents = this.bufferContents;
        if (newPos > contents.length) {
            growBuffer(3);
        }
        byte[] buffer = this.bufferContents;
        buffer[currentPos] = (byte) medium;
        buffer[currentPos + 1] = (byte) (val >> 8);
        buffer[currentPos + 2] = (byte) val;
        this.position = newPos;
    }

    /**
     * Writes the fixed byte 15, then the low byte of medium, then val as 16-bit big-endian.
     */
    public final void putOpcodeShort(int medium, int val) {
        int currentPos = this.position;
        int newPos = currentPos + 4;
        byte[] contents = this.bufferContents;
        if (newPos > contents.length) {
            growBuffer(4);
        }
        byte[] buffer = this.bufferContents;
        buffer[currentPos] = 15;
        buffer[currentPos + 1] = (byte) medium;
        buffer[currentPos + 2] = (byte) (val >> 8);
        buffer[currentPos + 3] = (byte) val;
        this.position = newPos;
    }

    /**
     * Writes one byte from b1, then the low 16 bits of val1 and of val2, each big-endian.
     */
    public final void putOpcodeInts(int b1, int val1, int val2) {
        int currentPos = this.position;
        int newPos = currentPos + 5;
        byte[] contents = this.bufferContents;
        if (newPos > contents.length) {
            growBuffer(5);
        }
        byte[] buffer = this.bufferContents;
        buffer[currentPos] = (byte) b1;
        buffer[currentPos + 1] = (byte) (val1 >> 8);
        buffer[currentPos + 2] = (byte) val1;
        buffer[currentPos + 3] = (byte) (val2 >> 8);
        buffer[currentPos + 4] = (byte) val2;
        this.position = newPos;
    }

    /**
     * The first startIndex characters are counted as already written one byte each just before
     * position. The rest are encoded with 1, 2 or 3 bytes per char, and the 2-byte total sits just
     * before those first characters. For example, with position 10, startIndex 3 and the string
     * "abcé", the total is 3 + 2 = 5, bytes 5 and 6 become 0 and 5, and 0xC3 0xA9 are written so
     * that position ends at 12.
     */
    public final void putUtf8(int startIndex, int maxLength, String str) {
        int strLen = str.length();
        int calculatedLen;
        int utf16Idx;

        calculatedLen = startIndex;

        for (utf16Idx = startIndex; utf16Idx < strLen; utf16Idx++) {
            char c = str.charAt(utf16Idx);
            // Char 0 is not in the one-byte range, so it takes the two-byte form 0xC0 0x80.
            // Surrogate halves each take the three-byte form.
            if (c >= 1 && c <= 127) {
                calculatedLen++;
            } else if (c <= 2047) {
                calculatedLen += 2;
            } else {
                calculatedLen += 3;
            }
        }

        // A total over maxLength writes nothing and goes to ThrowHelpers.illegalArgument.
        if (calculatedLen <= maxLength) {
            int currentPos = this.position;
            // Subtracting startIndex steps back over the characters already written, to where
            // their length field starts.
            int prefixEnd = currentPos - startIndex;
            int prefixStart = prefixEnd - 2;
            // Patches the 2-byte length prefix in front of the characters already written
            if (prefixStart >= 0) {
                byte[] buffer = this.bufferContents;
                buffer[prefixStart] = (byte) (calculatedLen >>> 8);
                buffer[prefixEnd - 1] = (byte) calculatedLen;
            }
            // Only the bytes still to be written, calculatedLen minus startIndex, are requested.
            if (currentPos + calculatedLen - startIndex > this.bufferContents.length) {
                growBuffer(calculatedLen - startIndex);
            }

            int dst = this.position;
            for (int k = startIndex; k < strLen; k++) {
                char c = str.charAt(k);
                if (c >= 1 && c <= 127) {
                    this.bufferContents[dst] = (byte) c;
                    dst++;
                } else if (c <= 2047) {
                    byte[] buf = this.bufferContents;
                    buf[dst++] = (byte) (0xC0 | ((c >> 6) & 0x1F));
                    buf[dst++] = (byte) (0x80 | (c & 0x3F));
                } else {
                    byte[] buf = this.bufferContents;
                    buf[dst++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
                    buf[dst++] = (byte) (0x80 | ((c >> 6) & 0x3F));
                    buf[dst++] = (byte) (0x80 | (c & 0x3F));
                }
            }
            this.position = dst;

        } else {
            ThrowHelpers.illegalArgument("UTF8 string too large");
        }
    }

    /**
     * A null src still reserves length bytes by advancing position, without writing them.
     */
    public final void putBytes(int offset, int length, byte[] src) {
        int currentPos = this.position;
        int newPos = currentPos + length;
        byte[] contents = this.bufferContents;
        if (newPos > contents.length) {
            growBuffer(length);
        }
        if (src != null) {
            System.arraycopy(src, offset, this.bufferContents, this.position, length);
        }
        this.position += length;
    }

    public final void putTwoBytes(int b1, int b2) {
        int currentPos = this.position;
        int newPos = currentPos + 2;
        byte[] contents = this.bufferContents;
        if (newPos > contents.length) {
            growBuffer(2);
        }
        byte[] buffer = this.bufferContents;
        buffer[currentPos] = (byte) b1;
        buffer[currentPos + 1] = (byte) b2;
        this.position = newPos;
    }

    public final String toString() {
        switch (readingMode) {
            case 1:
                byte[] contents = this.bufferContents;
                int startPos = this.position;
                // The count byte is at position and the two-byte entries start at position + 1.
                // Position is not advanced.
                byte count = contents[startPos];
                StringBuilder sb = new StringBuilder(count * 2);
                for (int i = 0; i < count; i++) {
                    byte type = contents[i * 2 + startPos + 1];
                    if (type != 0) {
                        if (type != 1) {
                            if (type != 2) {
                                // Type 0 appends '[', 1 appends '.', 2 appends '*', and 3 appends
                                // the signed second byte and ';'. So entries (0,x),(3,5) give
                                // "[5;". Any other type throws AssertionError.
                                if (type == 3) {
                                    sb.append((int) contents[i * 2 + startPos + 2]);
                                    sb.append(';');
                                } else {
                                    // an unknown step type, as a type path's toString reports it
                                    throw new AssertionError();
                                }
                            } else {
                                sb.append('*');
                            }
                        } else {
                            sb.append('.');
                        }
                    } else {
                        sb.append('[');
                    }
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
