/*
 * Unchecked exception that carries the names of the files that were not found, alongside its
 * message.
 */
package api.exceptions

class FilesNotFoundException(message: String, val notFoundFiles: List<String>) : RuntimeException(message) {
    private val errorMessage: String = message

    /**
     * Returns the constructor's message, so callers get a non-null String instead of Throwable's
     * nullable message.
     */
    override val message: String
        get() = errorMessage
}
