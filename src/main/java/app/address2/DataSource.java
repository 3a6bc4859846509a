package app.address2;

/**
 * Which offline POI database a point was read from. The POI reader picks OAM for a database file
 * whose name ends with "_oam.osm.db" and INTERNAL for any other (or no) file; the point keeps the
 * value and writes its name() into its JSON attributes ("dbSource").
 */
public enum DataSource {
    INTERNAL,
    OAM
}
