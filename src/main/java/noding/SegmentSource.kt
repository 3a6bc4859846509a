package noding

typealias SegmentSource = org.locationtech.jts.noding.SegmentString
