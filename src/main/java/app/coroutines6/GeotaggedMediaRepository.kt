package app.coroutines6

/**
 * The geotagged-media repository on the media DAO, under the name the provider switch (entry 7)
 * builds it by; GeotaggedMediaService knows it by the same name.
 */
typealias GeotaggedMediaRepository = GeotaggedMediaThumbnailLoader
