/*
 * Byte orders that ByteArrayReader and ByteArrayWriter consult for multi-byte values.
 */
package app.binary;

public enum ByteOrder2 {
    BIG_ENDIAN,
    LITTLE_ENDIAN;

    ByteOrder2() {
    }
}
