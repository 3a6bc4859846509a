package addmaps

import android.graphics.Bitmap
import app.countries2.CountryFlags
import com.dradenia.locus.maps.sources.manager.MapSourceInfo

/**
 * Flags that the map manager finds inside a map source, after the flag of the map's folder name.
 */
object MapSourceFlags {

    /**
     * The flag of the country that [source] covers, named inside the map itself: the country part
     * of its region id (OfflineSqliteMap reads "regionid" from the map's MetaData, and
     * MapSourceInfo keeps that part as the "areaSec" property, for example "Czech_Republic"; the
     * map manager's group label shows it with spaces). [CountryFlags] looks the name up in the
     * countries database, which matches codes, names and alternative names. Null when the map
     * names no country or no flag matches.
     */
    @JvmStatic
    fun loadFlag(source: MapSourceInfo): Bitmap? {
        val country = source.getProperty("areaSec").replace("_", " ").trim()
        if (country.isEmpty()) {
            return null
        }
        return CountryFlags.loadFlagBitmap(country)
    }
}
