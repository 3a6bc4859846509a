package noding

import org.locationtech.jts.noding.MCIndexNoder
import org.locationtech.jts.noding.SegmentIntersector

/** JTS's monotone-chain noder; [intersector] receives every pair of intersecting segments. */
class Noder : MCIndexNoder() {
    var intersector: SegmentIntersector? = null
        set(value) {
            field = value
            setSegmentIntersector(value)
        }
}
