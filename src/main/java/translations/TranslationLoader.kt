package translations

import app.flags2.MeasurementFlag

/**
 * Loads the texts of a bundled JSON translation: a flat object of key -> text, stored as
 * "[prefix]<language code>.json" among the resources (for example
 * "config/routing/translations/profiles_config_translation_de.json").
 */
class TranslationLoader(private val prefix: String) {

    /**
     * The texts for [languageCode]. A language without its own file gets the English texts; when
     * no file can be read the map is empty, so a looked-up text is missing.
     */
    fun load(languageCode: String): Map<String, String> {
        return read(languageCode)
            ?: read(FALLBACK_LANGUAGE).takeIf { languageCode != FALLBACK_LANGUAGE }
            ?: emptyMap()
    }

    private fun read(languageCode: String): Map<String, String>? {
        val path = "$prefix$languageCode.json"
        // a missing resource gives no stream, and any read or parse problem counts as no file
        val decoded = try {
            MeasurementFlag.loadResourceObject(path, Map::class.java, null) as? Map<*, *>
        } catch (e: Exception) {
            null
        } ?: return null
        val texts = LinkedHashMap<String, String>()
        for ((key, value) in decoded) {
            if (key != null && value != null) {
                texts[key.toString()] = value.toString()
            }
        }
        return texts
    }

    companion object {
        /** Language whose texts stand in for a language that has no translation file. */
        private const val FALLBACK_LANGUAGE = "en"
    }
}
