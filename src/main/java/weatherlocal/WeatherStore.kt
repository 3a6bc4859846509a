package weatherlocal

/**
 * Results of the weather server kept for reuse ([weatherservice.WeatherService] asks here before
 * it calls the server), by a key of the kind of data and the request.
 */
interface WeatherStore {

    /** Value stored under [key] at most [maxAgeMs] ago, else null. */
    fun get(key: String, maxAgeMs: Long): Any?

    /** Stores [value] under [key], now. */
    fun put(key: String, value: Any)
}
