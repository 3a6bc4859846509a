package search2

/**
 * A tag of the web-map-services library (one entry of the server's tag list): [id] as the server
 * sends it, [name] the tag key (its title is the string resource "wsl_tag_<name>", falling back
 * to the key), [iconUrl] the full address of its icon (the list's icon base URL + the tag's icon
 * path) and [category] the group key (title "wsl_tag_cat_<category>"). Compared by value, so a
 * tag read again from the server equals the one already selected.
 */
data class Tag(
    val id: Int,
    val name: String,
    val iconUrl: String,
    val category: String,
)
