/*
 * Deferred builder that, when invoked, turns its HitPoint into a styled map Point through
 * GeoItem.buildPoint. It passes the point's timestamp, coordinates, label and description, and no
 * id. Both branches of the kind switch make the same call, so every kind value gives the same
 * result.
 */
package geo.model;

import kotlin.jvm.functions.Function0;

public final class HitPointSupplier implements Function0 {

    public final HitPoint source;

    public final int kind;


    public HitPointSupplier(HitPoint source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke() {
        switch (kind) {

            case 0: {
                HitPoint self = source;

                return self.buildPoint(
                        self.getTimestampValue(),
                        null,
                        self.location,
                        self.label,
                        self.description);
            }
            default: {
                HitPoint currentVO = source;

                return currentVO.buildPoint(currentVO.getTimestampValue(),
                        null, currentVO.location, currentVO.label, currentVO.description);
            }
        }
    }
}
