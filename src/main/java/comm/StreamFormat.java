/*
 * Two-way choice of stream format: binary or text.
 */
package comm;

public enum StreamFormat {
    BINARY,
    TEXT,
}
