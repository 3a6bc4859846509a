package exceptions

/**
 * A backup could not be made (the backup run produced no file).
 */
class BackupException(message: String) : Exception(message)
