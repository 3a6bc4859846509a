package binary

/**
 * Writer of the app's binary files, the counterpart of [BinaryReader]: the locus API's
 * [locus.api.utils.DataWriterBigEndian] under the name that its callers use.
 */
typealias BinaryWriter = locus.api.utils.DataWriterBigEndian
