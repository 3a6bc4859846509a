package app.countries

import app.countrydata.CountryDao
import com.dradenia.android.library.atlas.data.local.model.toDomain

class CountryRepository(private val dao: CountryDao) {

    suspend fun getAllCountries() = dao.getAll().map { it.toDomain() }

    /**
     * Surrounding whitespace is trimmed, so " FR " finds "FR". Returns null when the dao has no
     * row.
     */
    suspend fun findCountry(name: String) = dao.getById(name.trim())?.toDomain()

    /** Same as [findCountry], under the name the initial-location lookup uses. */
    suspend fun get(code: String) = findCountry(code)

    /**
     * A null preferredLang is passed on as an empty string.
     */
    suspend fun getCountryName(code: String, preferredLang: String?): String? =
        dao.getNameProjection(code.trim())?.getNameLocalised(preferredLang ?: "")
}
