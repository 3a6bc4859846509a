/*
 * Holds one file entry's size, first block, fatOffset, name and type as read-only values, with
 * equality, hashing and text output that all cover the same five fields.
 */
package app.diskimage

class SubFileEntry(
    val fileSize: Int,
    val firstBlock: Int,
    val fatOffset: Long,
    val fileName: String,
    val fileType: String
) {
    /**
     * Returns `true` if [other] is equal to this object.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubFileEntry) return false
        // Equality needs all five fields to match, and changing the order of these checks does not
        // change the result.
        if (fileName != other.fileName) return false
        if (fileType != other.fileType) return false
        if (fileSize != other.fileSize) return false
        if (firstBlock != other.firstBlock) return false
        if (fatOffset != other.fatOffset) return false
        return true
    }

    /**
     * Returns a hash value for this object.
     */
    override fun hashCode(): Int {
        // The fields are mixed with multiplier 31, so entries that are equal always get equal
        // hashes.
        var result = fileName.hashCode()
        result = 31 * result + fileType.hashCode()
        result = 31 * result + fileSize
        result = 31 * result + firstBlock
        // fatOffset is a Long, so its hashCode folds the high and low 32 bits into one Int.
        result = 31 * result + fatOffset.hashCode()
        return result
    }
    override fun toString(): String {
        return "SubFileEntry(fileName=$fileName, fileType=$fileType, fileSize=$fileSize, firstBlock=$firstBlock, fatOffset=$fatOffset)"
    }
    
}
