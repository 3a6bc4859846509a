/*
 * Copies from a PointGuidance its target's a value as pointId and its two notification fields,
 * fixed at construction.
 */
package app.location.guidance;

public final class GuidanceSnapshot {

    /**
     * Taken from target.a of the source guide at construction and never changed afterwards.
     */
    public final long pointId;

    public final boolean notified;
    public final int notifiedIndex;

    public GuidanceSnapshot(PointGuidance src) {
        pointId = src.target.a;
        notified = src.notified;
        notifiedIndex = src.notifiedIndex;
    }

}
