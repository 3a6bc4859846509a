/*
 * Builds the objects and callback results behind one integer: each call to invoke switches on id
 * and evaluates that id's expression. The results include repositories, sensor lookup tables,
 * preferences, points taken from the clipboard or the map camera, a fixed timestamp and a Coil
 * image loader. Ids 26, 27 and 28 work together: the image loader gets its disk cache and HTTP
 * client by invoking new dispatchers with ids 27 and 28. Callers must cast the Any? result to the
 * type that belongs to their id. The file-level suppression lets the code use members that Kotlin
 * would otherwise report as invisible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dispatch15

import android.app.ActivityManager
import coil3.request.transitionFactory
import app.context.AppContextHolder
import app.coordinate.CoordinateFormat
import coil3.svg.SvgDecoder
import app.flow4.ProductRepository
import app.geo.intent.PointUtils
import app.imagecache.ImageCache
import app.imagecache.XKeyInterceptor
import app.locus.background.PaidStorage
import app.locus.util2.ClipboardHelper
import app.locus.util2.DateFormats
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.mapitems.MapItemCache
import app.picker.StoragePaths
import app.sensor2.SensorAssistMode
import app.sensor2.SensorBicycleBattery
import app.sensor2.SensorBicycleGear
import app.sensor2.SensorCadence
import app.sensor2.SensorHeartRate
import app.sensor2.SensorHumidity
import app.sensor2.SensorPower
import app.sensor2.SensorRange
import app.sensor2.SensorSpeed
import app.sensor2.SensorStrides
import app.sensor2.SensorTemperature
import app.sensor2.SensorType
import app.store.items.AbstractPurchaseItem
import app.store.mapping.StoreDtoMapper
import app.toast.Toaster
import java.util.UUID
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefListString
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.getLocation.CustomLocationsPrefBytes
import geometry.LocationUtils
import java.util.Calendar
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import okio.Path.Companion.toOkioPath
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import okhttp3.OkHttpClient
import app.settings.AppSettings
import app.actions4.NavigationItems
import app.common.AppUtils

/** Initializers and callbacks, selected by [id]. */
class InitializerDispatch(@JvmField val id: Int) : () -> Any? {

   /**
    * The owner argument is discarded, so only id affects what invoke returns.
    */
   constructor(owner: Any?, id: Int) : this(id)

   override fun invoke(): Any? {
      // Any id without its own branch, such as 15, 16, 18 to 20, 23 or 24, falls to the else
      // branch and gets a new ImageCache.
      return when (id) {
         0 -> StoreDtoMapper()
         1 -> ProductRepository()
         // Eleven sensor singletons in a fixed order, placed in a new list on each call.
         2 -> listOf<SensorType>(SensorAssistMode.INSTANCE, SensorBicycleBattery.INSTANCE, SensorBicycleGear.INSTANCE, SensorCadence.INSTANCE, SensorHeartRate.INSTANCE, SensorHumidity.INSTANCE, SensorPower.INSTANCE, SensorRange.INSTANCE, SensorSpeed.INSTANCE, SensorStrides.INSTANCE, SensorTemperature.INSTANCE)
         // Keys each sensor type by its code. If two types share a code, associateBy keeps the
         // later one. The cast assumes defaultCodec holds a List<SensorType>.
         3 -> (SensorType.defaultCodec.value as List<SensorType>).associateBy { it.code }
         4 -> {
            AbstractPurchaseItem.dispatchAction(AppSettings.instance, "track_charts_fragment")
            Unit
         }
         5 -> androidx.compose.runtime.mutableStateOf(false)
         6 -> UUID.randomUUID().toString()
         7 -> {
            // The clipboard text is parsed in two attempts: the general location parser first,
            // then MGRS only if the first attempt returns null.
            val text = ClipboardHelper.getClipText().toString()
            var location: Location? = app.map.util.GeoHelper.parseLocation(text)
            if (location == null) {
               location = try {
                  val coordinates = CoordinateFormat.MGRS.parseMgrs(text)
                  // The MGRS result is passed with index 1 first and index 0 second. Any parse
                  // exception becomes null instead of propagating.
                  Location(coordinates[1], coordinates[0])
               } catch (e: Exception) {
                  null
               }
            }

            // A location that parses but fails isValid is rejected too, so every failure path ends
            // at the unsuccessful toast.
            if (location != null && LocationUtils.isValid(location)) {
               val point = Point(MapItemCache.coordinatesString(location), location)
               PointUtils.applyLocation(point, location, true, false)
               // This return leaves invoke directly, which skips the toast below.
               return point
            }

            Toaster.showUnsuccessful()
            null
         }
         8 -> {
            // Falls back to LocusUtils's map content when no current instance is set. The point is
            // named by its coordinate string, as in id 7.
            val location = (MapContent.currentInstance ?: LocusUtils.getMapContent()).cameraState.getLocation()
            val point = Point(MapItemCache.coordinatesString(location), location)
            PointUtils.applyLocation(point, location, true, false)
            point
         }
         9 -> {
            LocusUtils.getDataStore().getCategory()
            // The default value lists the ids of all navigation items in the order they are built.
            // Id 10 uses the same default for the order key.
            PrefListString("KEY_L_GET_POINT_OPTIONS_ENABLED_IDS", NavigationItems.buildNavigationItems().map { it.getId() })
         }
         10 -> {
            LocusUtils.getDataStore().getCategory()
            PrefListString("KEY_L_GET_POINT_OPTIONS_ORDER", NavigationItems.buildNavigationItems().map { it.getId() })
         }
         11 -> {
            val data = ByteArray(0)
            val prim = PaidStorage.prim
            // An empty byte array is the default value. The preference is bound to
            // PaidStorage.prim before it is returned.
            val preference = CustomLocationsPrefBytes(R.string._empty, R.string._empty, "KEY_BA_GET_POINT_CUSTOM_LOCATIONS", data, null)
            preference.attachPrefs(prim)
            preference
         }
         12 -> PrefBoolean("KEY_L_CUSTOM_LOCATIONS_SORT_HINT", true)
         13, 14 -> null
         17 -> {
            val calendar = Calendar.getInstance()
            // Gives a fixed instant in the device's default time zone. Field 14 is
            // Calendar.MILLISECOND; it must be zeroed because getInstance starts from the current
            // time, and its milliseconds would otherwise remain.
            calendar.set(2011, 0, 1, 0, 0, 0)
            calendar.set(14, 0)
            calendar.timeInMillis
         }
         21, 22 -> Unit
         25 -> {
            val category = LogCategory.CORE
            // Logs only when the CORE category's minimum priority level is 3 or lower.
            // LoggerDefault is used when no logger instance is set.
            if (category.minPriority.level <= 3) {
               (Logger.instance ?: LoggerDefault).d(Logger.buildTag(category, null), "callbackFlow closed", null)
            }
            Unit
         }
         26 -> {
            val context = AppContextHolder.app
            val container = coil3.ImageLoader.Builder(context.applicationContext)
            // Stored as a default extra, so every request made through this loader crossfades for
            // 200 ms.
            val extra = coil3.transition.CrossfadeTransition.Factory(200, true)
            val extras = container.extras
            extras.set(coil3.Extras.Key.transitionFactory, extra)

            val appContext = AppContextHolder.app
            // The 256 MB fallback stays in place if reading the memory class throws.
            var memoryClass = 256
            try {
               val manager = appContext.getSystemService(ActivityManager::class.java) as ActivityManager
               // 0x100000: application requests a large heap
               memoryClass = if ((appContext.applicationInfo.flags and 0x100000) != 0) manager.largeMemoryClass else manager.memoryClass
            } catch (e: Exception) {
            }

            // 5 % of the memory class (in MB)
            // The strong cache size is, for a 256 MB class, 0.05 × 268,435,456 = 13,421,772 bytes.
            val memoryCache = coil3.memory.MemoryCache.Builder().maxSizeBytes((0.05 * (memoryClass * 1048576L)).toLong()).build()
            container.memoryCache(memoryCache)
            // The disk cache and the client come from ids 27 and 28 through lambdas, so they are
            // built only when Coil runs those lambdas.
            container.diskCache { InitializerDispatch(27).invoke() as coil3.disk.DiskCache }

            val clientFactory = { InitializerDispatch(28).invoke() as OkHttpClient }
            val fetcherFactory = OkHttpNetworkFetcherFactory(clientFactory)
            val fetchedType = coil3.Uri::class
            container.components {
               // Network fetches of coil3.Uri go through the OkHttp client from id 28, and
               // SvgDecoder lets the loader decode SVG images.
               add(fetcherFactory, fetchedType)
               add(SvgDecoder.Factory())
            }
            // The built loader is the value of this branch.
            container.build()

         }
         27 -> {
            val fileSystem = okio.FileSystem.SYSTEM
            val file = AppUtils.getDirCache(StoragePaths.imageCache)
            val directory = file.toOkioPath()
            // 262144000 bytes is 250 × 1,048,576, which caps the image directory under the app
            // cache at 250 MiB.
            coil3.disk.DiskCache.Builder().directory(directory).fileSystem(fileSystem).maxSizeBytes(262144000L).build()
         }
         28 -> {
            val builder: OkHttpClient.Builder = HttpUtils.sharedClient().newBuilder()
            // Turns off the HTTP response cache inherited from the shared client.
            builder.cache(null)
            // A network interceptor runs only for requests that actually reach the network.
            builder.networkInterceptors().add(XKeyInterceptor())
            OkHttpClient(builder)
         }
         else -> ImageCache()
      }
   }
}
