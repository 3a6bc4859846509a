package app.errors

/**
 * A folder operation of the folder repository could not be done (for example deleting a folder
 * that still has sub-folders).
 */
class FolderException(message: String) : Exception(message)
