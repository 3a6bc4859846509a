package noding

/** The segments of one line with the data (a ring's info) that travels with them. */
typealias NodedSegments = org.locationtech.jts.noding.BasicSegmentString
