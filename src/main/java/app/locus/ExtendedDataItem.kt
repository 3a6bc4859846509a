package app.locus

/**
 * One `<Data>` (or `<SimpleData>`) entry of a KML `<ExtendedData>` block: [name] is the element's
 * `name` attribute, [displayName] the optional `<displayName>` text shown instead of it, and
 * [value] the `<value>` text. Any of them stays null when the document leaves it out.
 */
class ExtendedDataItem(var name: String?) {

    var displayName: String? = null

    var value: String? = null
}
