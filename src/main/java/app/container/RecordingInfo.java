/*
 * Immutable holder for an icon string, a distance and a long value, each fixed once by the
 * constructor.
 */
package app.container;

public final class RecordingInfo {
    public final String icon;
    public final double distance;
    public final long speed;

    public RecordingInfo(double d, long j, String str) {
        this.icon = str;
        this.distance = d;
        this.speed = j;
    }
}
