/*
 * Turns a country code into a localised country name or a flag image. Name lookups query the
 * country repository obtained through the app entry point, then fall back to regionName and
 * finally to the code itself. Flag lookups first map the code to an asset path segment with
 * resolveCountryCode, then either load a bitmap from assets or build a "flag:" code string. The
 * blocking variants wrap the suspend functions in runBlocking, so they hold the calling thread
 * until the lookup finishes.
 */
package app.countries2

import android.graphics.Bitmap
import app.context.AppContextHolder
import app.countryentry.CountryRepositoryEntryPoint
import app.di.AppComponentImpl
import app.di.countryRepositoryProvider
import app.imagecache.BitmapLoader
import app.util3.regionName
import helpers.AppHelpers
import java.util.Locale
import kotlinx.coroutines.runBlocking

/**
 * Country-specific helpers (localised names, flag art).
 */
object CountryFlags {

    /**
     * Resolves the localised name of the given country code with a locale.
     */
    @JvmStatic
    fun getCountryNameBlocking(ccName: String, lang: String): String? = runBlocking {
        // runBlocking suspends nothing for the caller; the calling thread waits until the
        // repository lookup returns.
        getCountryNameObj(ccName, lang)
    }

    /**
     * Loads the flag bitmap for the given country code.
     */
    @JvmStatic
    fun loadFlagBitmap(countryCode: String): Bitmap? = runBlocking {
        // The loader result is cast to Bitmap?, so an unresolved code comes back as null.
        getFlagInstance(countryCode) as Bitmap?
    }

    /**
     * Get country name for given country unique code with given lang.
     */
    suspend fun getCountryName(ccName: String, lang: String): String {
        val repository = (AppHelpers.getEntryPoint(
            AppContextHolder.context,
            CountryRepositoryEntryPoint::class.java
        ) as AppComponentImpl).countryRepositoryProvider.get()
        // Fallback chain: repository name, then regionName, then the raw code, so the result is
        // never null.
        return repository.getCountryName(ccName, lang)
            ?: regionName(ccName)
            ?: ccName
    }

    /**
     * Unlike getCountryName, a found country returns whatever getNameLocalised gives, even null,
     * with no further fallback.
     */
    private suspend fun getCountryNameObj(ccName: String, lang: String): String? {
        val repository = (AppHelpers.getEntryPoint(
            AppContextHolder.context,
            CountryRepositoryEntryPoint::class.java
        ) as AppComponentImpl).countryRepositoryProvider.get()
        val country = repository.findCountry(ccName)
        if (country != null) {
            return country.getNameLocalised(lang)
        }
        // Reached only when the repository has no matching country.
        return regionName(ccName) ?: ccName
    }

    suspend fun getFlagInstance(code: String): Any? {
        // Blank or unresolvable codes return null before the loader is called.
        val border = resolveCountryCode(code) ?: return null
        return BitmapLoader.getBitmap2(-1, "assets://flags/${border}.png")
    }

    suspend fun getFlagCode(code: String): String {
        // The elvis return exits with an empty string when the code cannot be resolved; "EUR"
        // gives "flag:special/europe.png".
        return "flag:${resolveCountryCode(code) ?: return ""}.png"
    }

    private suspend fun resolveCountryCode(crtCountry: String): String? {
        if (crtCountry.isBlank()) return null
        // Lowercasing with Locale.ROOT keeps the path independent of the device locale; "FR" gives
        // "countries/fr".
        if (crtCountry.length == 2) {
            // this is correct ISO3166-1 alpha-2 code
            return "countries/${crtCountry.lowercase(Locale.ROOT)}"
        } else {
            // Fixed three-letter codes for continents, languages and groupings map to artwork
            // under "special/".
            val special: String? = when (crtCountry) {
                "AFR" -> "africa"
                "AME" -> "americas"
                "ANT" -> "antarctica"
                "ASI" -> "asia"
                "CAT" -> "catalan"
                "EPO" -> "esperanto"
                "EUR" -> "europe"
                "EUU" -> "eu"
                "GLG" -> "galician"
                "OCE" -> "oceania"
                "VOL" -> "volapuk"
                "WLD" -> "world"
                else -> null
            }
            if (special != null) {
                return "special/$special"
            } else {
                // if not found, try to read more information
                val repository = (AppHelpers.getEntryPoint(
                    AppContextHolder.context,
                    CountryRepositoryEntryPoint::class.java
                ) as AppComponentImpl).countryRepositoryProvider.get()
                // Other codes are matched in the repository; a country without code2 falls through
                // to null.
                val country = repository.findCountry(crtCountry)
                if (country != null) {
                    val code2 = country.code2
                    if (code2 != null) {
                        return "countries/${code2.lowercase(Locale.ROOT)}"
                    }
                }
            }
        }

        // no information about required flag
        return null
    }
}
