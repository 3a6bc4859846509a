package app.file

/**
 * How a picked document is reached: a plain file path ("file" URI) or a storage-access-framework
 * document URI.
 */
enum class StorageType {
    FILE,
    DOCUMENT,
}
