package app.util5

/**
 * The stream reader and writer of the project's storable objects (Storable.read/write, the add-on
 * and map-service objects), under the names that their classes import: locus-api's big-endian
 * [locus.api.utils.DataReaderBigEndian] and [locus.api.utils.DataWriterBigEndian].
 */
typealias ObjectReader = locus.api.utils.DataReaderBigEndian

/** See [ObjectReader]. */
typealias ObjectWriter = locus.api.utils.DataWriterBigEndian
