package html

/**
 * Told of each tag while HTML is read; [name] is the tag's name. Returning true marks the tag
 * as handled.
 */
interface TagHandler {
    fun onTagOpened(tag: TagInfo, name: String): Boolean

    fun onTagClosed(tag: TagInfo, name: String): Boolean
}
