/*
 * Mutable record of a label with count, total, offset and limit values.
 */
package app.maps.model;

public final class StatusInfo {
    public String label;
    public int count;
    public int total;
    public int offset;
    public int limit;
}
