package poiconfig

/**
 * The look-up tables of the POI category catalogue: the known [languages], the category [names]
 * per language and the [icons] of each name.
 */
class PoiCatalog(
    @JvmField val languages: Languages,
    @JvmField val names: Names,
    @JvmField val icons: Icons,
) {

    /** Index of each language in the name tables, by language code ("en", "de"...). */
    class Languages(@JvmField val indexByCode: Map<String, Int>)

    /**
     * The name id of each category ([idByCategory]) and, per language index, the text of each
     * name id ([textsByLanguage]).
     */
    class Names(
        @JvmField val idByCategory: Map<String, Int>,
        @JvmField val textsByLanguage: Map<Int, Map<Int, String>>,
    )

    /** Relative paths of the icon and of the highlighted icon of each name id. */
    class Icons(
        @JvmField val iconPaths: Map<Int, String>,
        @JvmField val highlightPaths: Map<Int, String>,
    )
}
