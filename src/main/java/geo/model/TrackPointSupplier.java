/*
 * Deferred builder that, when invoked, turns its TrackPoint into a styled map Point. It passes the
 * timestamp, the track point's id, coordinates, label and description to GeoItem.buildPoint.
 * Unlike the hit point supplier, it forwards the id, which buildPoint attaches to the point when
 * it is non-null. Every kind value leads to the same call.
 */
package geo.model;

import kotlin.jvm.functions.Function0;

public final class TrackPointSupplier implements Function0 {

    public final TrackPoint source;

    public final int kind;


    public TrackPointSupplier(TrackPoint source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke() {
        switch (kind) {

            case 0: {
                TrackPoint self = source;

                return self.buildPoint(
                        self.getTimestampValue(),
                        self.id,
                        self.location,
                        self.label,
                        self.description);
            }
            default: {
                TrackPoint currentVO = source;

                return currentVO.buildPoint(
                        currentVO.getTimestampValue(),
                        currentVO.id, currentVO.location,
                        currentVO.label, currentVO.description);
            }
        }
    }
}
