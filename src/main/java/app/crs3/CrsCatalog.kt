package app.crs3

import app.crs.CrsRegistry
import app.crs.LegacyCrs
import app.crs2.CrsInfo
import app.crs2.CrsMetadata
import app.crs2.CrsUnit
import org.osgeo.proj.Proj

/**
 * The list of coordinate reference systems that [CrsPickerViewModel] offers (the CRS list step of
 * the background worker, written on this version's CRS code: the PROJ binding's EPSG catalogue and
 * [CrsRegistry]'s own tables).
 */
internal object CrsCatalog {

    /** Types of the EPSG systems the picker offers; deprecated systems are never offered. */
    private val crsAvailableCodes =
        setOf("GEOGRAPHIC", "GEOGRAPHIC_2D", "GEOGRAPHIC_3D", "GEODETIC", "GEOCENTRIC", "PROJECTED")

    /**
     * Builds the CRS list in three passes keyed by code. Later passes overwrite earlier ones, so a
     * system of [CrsRegistry.legacyCrsTable] (resolved from its proj4 definition) replaces an EPSG
     * entry with the same code, and a registered one ([CrsRegistry.userCrs]) replaces both.
     */
    fun loadCrsList(): List<CrsInfo> {
        val crsList = HashMap<Int, CrsInfo>()

        // Each EPSG entry is a tab-separated row: authority, code, name, type, deprecated flag
        // ("1"), then west, south, east and north bounds. Rows with fewer than 9 fields, or with a
        // code that is not an integer, are dropped.
        for (row in Proj.getCRSInfoList("EPSG")) {
            val params = row.split("\t")
            if (params.size < 9) continue
            val code = params[1].toIntOrNull() ?: continue
            val info = CrsInfo(
                params[0], code, code, params[2], params[3], params[4] == "1",
                params[5].toDoubleOrNull(), params[6].toDoubleOrNull(),
                params[7].toDoubleOrNull(), params[8].toDoubleOrNull(),
            )
            if (info.deprecated || info.type !in crsAvailableCodes) continue
            crsList[code] = info
        }

        // systems known by their proj4 definition only
        for (legacy in CrsRegistry.legacyCrsTable.values) {
            legacy as LegacyCrs
            crsList[legacy.authSrid] = CrsInfo(
                legacy.authName, legacy.authSrid, legacy.authSrid, legacy.title, "PROJECTED", false,
                null, null, null, null,
            )
        }

        // registered systems; the synchronized map is copied under its own lock
        val registered = synchronized(CrsRegistry.userCrs) { HashMap(CrsRegistry.userCrs) }
        for ((key, value) in registered) {
            val srid = key as Int
            val c = value as CrsMetadata
            val bounds = c.boundsWgs84
            crsList[srid] = CrsInfo(
                c.authName, srid, c.authSridUi, c.title,
                // Degree units are listed as GEOGRAPHIC; any other unit counts as PROJECTED.
                if (c.linearUnit == CrsUnit.DEGREE) "GEOGRAPHIC" else "PROJECTED",
                false,
                bounds?.west, bounds?.south, bounds?.east, bounds?.north,
            )
        }

        // from its callers: the picker shows one flat section per header, searched by id or name;
        // the list is ordered by authority, then by the code shown to the user
        return crsList.values.sortedWith(compareBy<CrsInfo>({ it.authName }, { it.authSridUi }))
    }
}
