package html

/** A tag being read: [getText] is the text that it encloses. */
interface TagInfo {
    fun getText(): CharSequence
}
