package zones

/** The segments of a track, split at its breaks (zc.ListFactory.createZoneManager). */
typealias ZoneManager = zc.TrackSegments
