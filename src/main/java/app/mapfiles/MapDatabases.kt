package app.mapfiles

import helpers.AppHelpers
import spatial.SpatialDatabase
import java.io.File
import java.io.FileNotFoundException

/**
 * The address/POI database that lies beside this map file (name.poi.db, else name.osm.db), or null
 * when there is none; see [AppHelpers.findMapDatabase].
 */
fun File.findMapDatabase(): File? = AppHelpers.findMapDatabase(this)

/**
 * Opens this file as a SpatiaLite database (see [AppHelpers.openSpatialiteDatabase]); a missing
 * file fails the same way as an invalid one, with FileNotFoundException.
 */
fun File?.openSpatialiteDatabase(): SpatialDatabase =
    AppHelpers.openSpatialiteDatabase(this ?: throw FileNotFoundException("Invalid file null"))
