package results

import app.resource.FileItem

/**
 * A loading state (idle, loading, success, error) under the name the chat screen uses: its
 * message list events are [FileItem]s ([app.resource.ResourceSuccess] carries the list), as
 * ChatActionHandler hands them in. [T] names the loaded data for the reader only.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias Resource<T> = FileItem
