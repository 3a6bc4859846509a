package spatial

import org.sqlite.JDBC

/**
 * Shared pieces for opening spatialite databases (AppHelpers.openSpatialiteDatabase).
 */
object SpatialDatabases {

    /**
     * The SQLite JDBC driver every spatialite connection is opened with, made once on first use
     * (its connect(url, properties) gives null for a URL that is not "jdbc:sqlite:").
     */
    @JvmField
    val driver: Lazy<JDBC> = lazy { JDBC() }
}
