/*
 * Picks the starting map position by trying up to four sources and returning at the first that
 * yields a result: an optional IP lookup over HTTP parsed from JSON, the SIM country, the device
 * locale country, and finally coordinates from string resources. The SIM and locale steps get a
 * country repository through a Hilt entry point and use that country's center, and missing or
 * unparseable data makes a step fall through to the next.
 */
package app.location.initial

import app.context.AppContextHolder
import app.context.ResourceUtils
import device.DeviceStatusMonitor
import app.di.AppComponentImpl
import app.countryentry.CountryRepositoryEntryPoint as AppComponentKey
import app.di.countryRepositoryProvider
import app.json.JsonFactory
import app.runtime.AppBase
import dagger.hilt.EntryPoints
import app.util.LocaleUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.hardware.InitialPositionDetector.IpInfo
import weltatra.android.locus.R
import java.util.Locale

/**
 * Resolves the best available initial map location.
 *
 * Tries data sources in priority order:
 * 1. IP geolocation via DB-IP API (only when [resolve] gets a non-null argument).
 * 2. SIM card → center of the home country.
 * 3. Device locale → center of the locale country.
 * 4. App default coordinates.
 */
object InitialLocationResolver {

    suspend fun resolve(item: InitialLocationResolver?): InitialLocation {
        if (item != null) {
            // An unsuccessful response is closed and then turned into null, so a body is only read
            // from a successful response.
            val response = HttpUtils.executeGet("http://api.db-ip.com/v2/YOUR_API_KEY/self")
                .also { if (!it.isSuccessful) it.close() }
                .takeIf { it.isSuccessful }
            val body = response?.let { ResponseUtils.bodyAsString2(it) }
            val ipInfo = if (body != null) {
                try {
                    // A parse exception is logged and becomes null, which falls through to the SIM
                    // step; the log records only the type name and body length, not the body.
                    JsonFactory.create().adapter(IpInfo::class.java).fromJson(body)
                } catch (e: Exception) {
                    val category = LogCategory.JSON
                    if (category.minLevel.priority <= 5) {
                        val logger = Logger.instance ?: LoggerDefault
                        logger.w(
                            Logger.createTag(category, null),
                            "fromJson(${IpInfo::class.java.simpleName}, ${body.length} chars)",
                            e
                        )
                    }
                    null
                }
            } else {
                null
            }
            if (ipInfo != null) {
                return InitialLocation(
                    countryCode = ipInfo.countryCode,
                    lon = ipInfo.longitude,
                    lat = ipInfo.latitude,
                    source = LocationSource.IP
                )
            }
        }
        // Creates the shared monitor lazily; the second check inside the lock stops a caller that
        // lost a race from replacing the instance another caller has just stored.
        val monitor = DeviceStatusMonitor.instance ?: synchronized("PhoneStateInformation") {
            DeviceStatusMonitor.instance
                ?: DeviceStatusMonitor(AppContextHolder.app as AppBase).also {
                    DeviceStatusMonitor.instance = it
                }
        }
        // Only two-character codes are used, upper-cased with Locale.ROOT so that a code such as
        // "in" becomes "IN" even under a Turkish default locale.
        val simCountryCode = monitor.telephonyManager2?.simCountryIso?.takeIf { it.length == 2 }?.uppercase(Locale.ROOT)
        if (simCountryCode != null) {
            val repository = (EntryPoints.get(AppContextHolder.app, AppComponentKey::class.java) as AppComponentImpl)
                .countryRepositoryProvider.get()
            // An unknown code yields null and falls through to the locale step.
            val country = repository.get(simCountryCode)
            if (country != null) {
                val (lon, lat) = country.centerLonLat()
                return InitialLocation(country.code2, lon, lat, LocationSource.SIM)
            }
        }
        val repository = (EntryPoints.get(AppContextHolder.app, AppComponentKey::class.java) as AppComponentImpl)
            .countryRepositoryProvider.get()
        // The locale country goes to the repository as is, without the length check or
        // upper-casing applied to the SIM code.
        val country = repository.get(LocaleUtils.getCurrentLocale().country)
        if (country != null) {
            val (lon, lat) = country.centerLonLat()
            return InitialLocation(country.code2, lon, lat, LocationSource.LOCALE)
        }
        return InitialLocation(
            countryCode = "",
            lon = ResourceUtils.getStringRes(R.string.param_map_default_longitude).toDouble(),
            lat = ResourceUtils.getStringRes(R.string.param_map_default_latitude).toDouble(),
            source = LocationSource.DEFAULT
        )
    }
}
