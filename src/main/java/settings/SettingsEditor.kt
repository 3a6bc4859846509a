package settings

/**
 * The details that a crash report carries with a handled failure: text values under keys, put by
 * the report's lambda (LambdaDispatcher case 28 puts the offline POI databases' paths under
 * "drarino_db_paths" when reading the presets fails). A reporter makes one, hands it to the
 * lambda and writes [values] with the failure. A key put again replaces its earlier value.
 */
class SettingsEditor {

    /** The details in the order they were first put. */
    @JvmField
    val values = LinkedHashMap<String, String>()

    /** Puts [value] under [key] and returns this editor for more puts. */
    fun putString(key: String, value: String): SettingsEditor {
        values[key] = value
        return this
    }

    /** The details as `key=value` pairs, comma separated, for a report's message. */
    override fun toString(): String = values.entries.joinToString(", ") { "${it.key}=${it.value}" }
}
