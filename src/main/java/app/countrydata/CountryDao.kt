package app.countrydata

import com.dradenia.android.library.atlas.data.local.model.CountryEntity
import com.dradenia.android.library.atlas.data.local.model.CountryNameProjection

/**
 * Read access to the "countries" table of the atlas database (and its "country_alt_names"
 * table for lookups by an alternative name). [CountryDao_Impl] runs the queries.
 */
interface CountryDao {

    /** All countries, sorted by name. */
    suspend fun getAll(): List<CountryEntity>

    /**
     * The country whose 2- or 3-letter code, name, official name or alternative name is [code],
     * or null.
     */
    suspend fun getById(code: String): CountryEntity?

    /** Name and translations of the country [getById] finds for [code], or null. */
    suspend fun getNameProjection(code: String): CountryNameProjection?
}
