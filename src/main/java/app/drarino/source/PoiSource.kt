package app.drarino.source

/**
 * Source of the POI catalog data (the remote POI API together with the offline POI files).
 * [app.drarino.remote.PoiRepository] is the one implementation; the request handlers that are
 * given a source cast it to the repository to run their call.
 */
interface PoiSource
