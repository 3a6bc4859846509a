package com.dradenia.android.library.androidCore.utils.geo

import android.content.Context

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW

import app.context.AppContextHolder
import app.context.AppPrefs
import app.context.PrecisionLevel

import app.files2.FileUtils

import app.util15.MapUtils

import timezone.TimeZoneDatabase

import java.io.File

/**
 * Resolves IANA timezone IDs (e.g. "America/New_York") from geographic coordinates.
 *
 * Lookup is done by the native "timezone" library over a database file, which is
 * exported from app assets when needed.
 */
class TimeZoneMapper(type: TimeZoneDatabase) : AutoCloseable {

    /**
     * The database by the precision asked for: [PrecisionLevel.LOW] opens the smaller
     * country-level database, a higher precision the full zone boundaries.
     */
    constructor(precision: PrecisionLevel) : this(
        if (precision == PrecisionLevel.LOW) TimeZoneDatabase.TIME_ZONE_PRIMARY else TimeZoneDatabase.TIME_ZONE_SECONDARY
    )

    /**
     * Zero means no database is open. Lookups then return "Etc/UTC", and close does nothing.
     */
    private val handle: Long

    init {
        handle = if (nativeLoaded) {
            val dir = AppContextHolder.app.getDir("various", Context.MODE_PRIVATE)
            val file = File(dir, File(type.assetPath).name)

            val exported = getExported(type)
            // The asset is copied at most once per process for each database type. It is copied
            // only when the file is missing or AppPrefs.isAnyOptionEnabled() returns true.
            if (!exported && (!file.exists() || AppPrefs.isAnyOptionEnabled())) {
                val assetPath = type.assetPath
                var stream: java.io.InputStream? = null

                try {
                    val targetFile = File(dir, FileUtils.getFileName(assetPath))
                    FileUtils.deleteQuietly3(targetFile, true)
                    stream = AppContextHolder.app.assets.open(assetPath)
                    FileUtils.writeStreamDefaults(stream, targetFile, null, 12)
                } catch (e: Exception) {
                    logE("exportFile($assetPath, $dir)", LogCategory.CORE, e)
                } finally {
                    stream?.let { MapUtils.closeQuietly2(it) }
                }

                // The flag is set even if the copy failed, so a failed copy is not retried until
                // the process restarts.
                setExported(type, true)
            }

            nativeOpen(file.absolutePath)
        } else {
            0L
        }
    }

    private external fun nativeOpen(filePath: String): Long
    private external fun nativeLookup(handle: Long, lat: Double, lon: Double): String
    private external fun nativeClose(handle: Long)

    /**
     * Look up the IANA timezone ID for the given coordinates.
     *
     * @param lon longitude
     * @param lat latitude
     * @return IANA timezone ID (e.g. "America/New_York") or "Etc/UTC" when no database is open
     */
    fun lookupTimeZone(lon: Double, lat: Double): String {
        if (handle == 0L) return "Etc/UTC"
        // The native call takes latitude before longitude, the reverse of this method's parameter
        // order.
        return nativeLookup(handle, lat, lon)
    }

    override fun close() {
        if (handle != 0L) {
            nativeClose(handle)
        }
    }

    private fun setExported(type: TimeZoneDatabase, value: Boolean) {
        when (type) {
            TimeZoneDatabase.TIME_ZONE_PRIMARY -> timeZonePrimaryExported = value
            TimeZoneDatabase.TIME_ZONE_SECONDARY -> timezoneSecondaryExported = value
        }
    }

    private fun getExported(type: TimeZoneDatabase): Boolean {
        return when (type) {
            TimeZoneDatabase.TIME_ZONE_PRIMARY -> timeZonePrimaryExported
            TimeZoneDatabase.TIME_ZONE_SECONDARY -> timezoneSecondaryExported
        }
    }

    companion object {
        @Volatile
        private var nativeLoaded: Boolean = false

        /**
         * These flags live in the companion, so every instance in the process shares them.
         */
        @Volatile
        var timeZonePrimaryExported: Boolean = false
        @Volatile
        var timezoneSecondaryExported: Boolean = false

        init {
            try {
                // This runs once, when the companion initializes. Catching Throwable covers
                // UnsatisfiedLinkError, so the class stays usable with a zero handle.
                System.loadLibrary("timezone")
                nativeLoaded = true
            } catch (e: Throwable) {
                logW("libtimezone.so unavailable, timezone lookup disabled", LogCategory.CORE, e)
            }
        }
    }
}
