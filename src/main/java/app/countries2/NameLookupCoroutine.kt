package app.countries2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the localised name of a country as a coroutine body (the coordinate-system list runs
 * it blocking for each format that names its country). Kind 0: the name of [countryCode] in
 * [language], as [CountryFlags.getCountryName] gives it (the region name or the code itself when
 * the country database doesn't know it).
 */
class NameLookupCoroutine(
    private val countryCode: String,
    private val kind: Int,
    private val language: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        when (kind) {
            0 -> CountryFlags.getCountryName(countryCode, language)
            else -> throw IllegalStateException("case $kind not written")
        }
}
