package search2

/**
 * What the user shares about a web-map service: a star [rating] (0 = not rated yet) and the
 * chosen [tags]. Never edited in place; a change builds a new set.
 */
class TagSet(
    @JvmField val rating: Int,
    @JvmField val tags: Array<Tag>,
) {
    /** Not rated, no tags. */
    constructor() : this(0, emptyArray())

    /** The [rating], under the name the services view model reads when it rebuilds the set. */
    @JvmField
    val id: Int = rating
}
