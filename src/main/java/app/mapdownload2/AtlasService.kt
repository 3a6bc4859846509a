package app.mapdownload2

import app.context.AppContextHolder
import app.countryentry.CountryRepositoryEntryPoint
import app.di.AppComponentImpl
import app.di.countryRepositoryProvider
import com.dradenia.android.library.atlas.domain.model.Country
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import dagger.hilt.EntryPoints

/** Who asks [AtlasService] for the countries: the map download's area selection. */
internal const val CALLER_MAP_DOWNLOAD = "mapDownload"

/**
 * Countries of the atlas (the bundled countries database), read through the country repository of
 * the application's component.
 */
internal object AtlasService {

    /** All countries of the atlas, for [caller] (named in the log). */
    suspend fun getCountries(caller: String): List<Country> {
        val repository = (EntryPoints.get(AppContextHolder.app, CountryRepositoryEntryPoint::class.java)
                as AppComponentImpl).countryRepositoryProvider.get()
        val countries = repository.getAllCountries()
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.buildTag(category, null),
                "getCountries($caller), countries: ${countries.size}",
                null
            )
        }
        return countries
    }
}
