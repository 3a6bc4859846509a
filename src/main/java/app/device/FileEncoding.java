/*
 * Two encodings that GpxFormatReader.getFormat reports: XML or BINARY.
 */
package app.device;

public enum FileEncoding {
    XML,
    BINARY,
}
