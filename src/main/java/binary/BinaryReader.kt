package binary

/**
 * Reader of the app's binary files (big-endian ints, longs and strings): the locus API's
 * [locus.api.utils.DataReaderBigEndian] under the name that its callers use.
 */
typealias BinaryReader = locus.api.utils.DataReaderBigEndian
