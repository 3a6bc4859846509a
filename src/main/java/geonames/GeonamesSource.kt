package geonames

/**
 * A file that holds GeoNames data to import: the zip archive that FileImporter recognised by its
 * GeoNames.poi entry (MultiCaseCallback 25 names the archive in its question).
 */
typealias GeonamesSource = app.file.StorageFile
