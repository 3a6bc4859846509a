package weatherlocal

import java.util.concurrent.ConcurrentHashMap

/**
 * [WeatherStore] in memory: values live as long as the app's process (ProviderSwitch provides one
 * for the app).
 */
class WeatherMemoryStore : WeatherStore {

    private class Entry(val time: Long, val value: Any)

    private val entries = ConcurrentHashMap<String, Entry>()

    override fun get(key: String, maxAgeMs: Long): Any? {
        val entry = entries[key] ?: return null
        if (System.currentTimeMillis() - entry.time > maxAgeMs) {
            entries.remove(key, entry)
            return null
        }
        return entry.value
    }

    override fun put(key: String, value: Any) {
        entries[key] = Entry(System.currentTimeMillis(), value)
    }
}
