package app.spatialite

import app.mapfiles.openSpatialiteDatabase
import spatial.SpatialDatabase
import java.io.File

/**
 * Opens SpatiaLite databases for the POI screens (PoiChooserFragment reads the folders of a map's
 * POI database through it).
 */
object SpatialiteUtils {

    /**
     * Opens [databaseFile] as a SpatiaLite database with the app's opener
     * ([helpers.AppHelpers.openSpatialiteDatabase]); a missing (null) or invalid file throws
     * FileNotFoundException.
     */
    @JvmStatic
    fun openSpatialiteDatabase(databaseFile: File?): SpatialDatabase = databaseFile.openSpatialiteDatabase()
}
