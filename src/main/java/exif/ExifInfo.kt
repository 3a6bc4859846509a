package exif

/** A photo's EXIF capture metadata, under the name the geocache log screen imports. */
typealias ExifInfo = media.PhotoMetadata
