package app.map.codec

import app.context.AppContextHolder
import app.countryentry.CountryRepositoryEntryPoint
import app.di.AppComponentImpl
import app.di.countryRepositoryProvider
import com.dradenia.android.library.atlas.domain.model.Country
import dagger.hilt.EntryPoints

/**
 * The country an official offline map covers, found in the atlas (the bundled countries database)
 * by the map's file name: "czech_republic.osm.map" (or "..._oam.osm.map") is looked up as
 * "czech republic", which the atlas matches against codes, names and alternative names.
 */
internal object CountryLookup {

    /** The country of [map], or null when its file name names none (e.g. world.osm.map). */
    suspend fun find(map: OfflineSqliteMap): Country? {
        val name = map.file.name
            .replace(Regex("(_oam)?\\.osm\\.map$", RegexOption.IGNORE_CASE), "")
            .replace('_', ' ')
            .trim()
        if (name.isEmpty()) return null
        val repository = (EntryPoints.get(AppContextHolder.app, CountryRepositoryEntryPoint::class.java)
                as AppComponentImpl).countryRepositoryProvider.get()
        return repository.findCountry(name)
    }
}
