package app.ads2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.adclient.AdConfig
import com.google.firebase.components.ComponentContainer as DependencyContainer
import com.google.firebase.components.ComponentFactory as ComponentCreator
import app.extras.ExtrasTarget
import app.logging.Log2
import app.maps.ActivityStarter
import app.measurement.FlagRegistry
import app.measurement.FlagSupplier
import app.overlay.OverlayLauncher
import app.util.AppHelpers
import app.dispatch20.PathUtils
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.internal.ads.dc0_2
import com.google.android.gms.internal.ads.el_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.measurement.n4_2
import com.google.android.gms.internal.measurement.t4_2
import com.google.android.gms.internal.measurement.u4_2
import com.google.android.gms.internal.measurement.v3_2
import com.google.android.gms.internal.measurement.w3_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import java.io.IOException
import java.io.InputStream
import kotlin.jvm.internal.c0_2

/**
 * Google measurement flag suppliers (ids 6 to 29), the Firebase analytics connector registrar,
 * androidx lifecycle's CreationExtras key text (id 2), an AdMob overlay launcher and a JAR resource
 * reader that the first commit merges into [AdFlags]. Nothing in the program uses them (it builds
 * AdFlags only as the sensor manager's action handler); they stay here, out of the build, with
 * their lines unchanged. The first commit's note on the merged class:
 *
 * One class is a component registrar, a flag supplier and an action handler at once. id picks the
 * behaviour of toString and getFlagValue, while registerComponents and handle ignore it.
 */
internal class AdFlagsLibraryCopies(@JvmField val id: Int) : ComponentCreator<Any?>, FlagSupplier {

    /**
     * The no-argument constructor gives id 0. toString passes that to super, and getFlagValue
     * sends it to the else branch.
     */
    constructor() : this(0) {
        Log.print(2, "Accessing shaders via JAR!")
    }

    override fun create(container: DependencyContainer): Any? {
        return AnalyticsConnectorRegistrar.zza(container)
    }

    override fun toString(): String {
        when (id) {
            // Instances with id 2 describe a CreationExtras key.
            2 -> {
                val hashCode = hashCode()
                AppHelpers.checkRadix(16)
                // Integer.toString keeps the sign. A hash of 255 gives "ff", but a hash of -1
                // gives "-1" rather than an unsigned hex form.
                val text = Integer.toString(hashCode, 16)
                return PathUtils.concat("CreationExtras.Key@", text, "<", c0_2.a.b(ExtrasTarget::class.java).t(), ">")
            }
            else -> return super.toString()
        }
    }

    /**
     * Each id maps to one flag lookup. Ids 28 and 29, and any id without its own branch (including
     * 0), fall to the else branch. So defaultFlagA and defaultFlagB always return the same value.
     */
    override fun getFlagValue(): Any? {
        when (id) {
            6 -> {
                // Every as-cast in this method throws if a lookup yields null or another type.
                // There is no fallback value.
                val source = j3_2.b.a.a as k3_2
                val booleanValue = k3_2.a.get() as Boolean
                return booleanValue
            }
            7 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.g(14, "measurement.edpb.events_cached_in_no_data_mode", "_f,_v,_cmp").get() as String
            }
            8 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                // toInt() keeps only the low 32 bits of the Long, so a stored 2147483648 would
                // come back as -2147483648. The same narrowing applies to ids 11, 17, 18, 19 and
                // 23.
                return (d3_2.a.e(50000L, 72, "measurement.upload.max_public_events_per_day").get() as Long).toInt()
            }
            9 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.g(16, "measurement.sgtm.google_signal.url",
                        "https://app-measurement.com/s/d").get() as String
            }
            10 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.e(21600000L, 52, "measurement.sgtm.upload.retry_max_wait").get() as Long
            }
            11 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return (d3_2.a.e(5L, 46, "measurement.sgtm.upload.batches_retrieval_limit").get() as Long).toInt()
            }
            12 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.e(86400000L, 5, "measurement.config.cache_time").get() as Long
            }
            13 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.e(1000L, 9, "measurement.upload.debug_upload_interval").get() as Long
            }
            14 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.e(15000L, 64, "measurement.upload.initial_upload_delay_time").get() as Long
            }
            15 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.e(605000L, 15, "measurement.upload.google_signal_max_queue_time").get() as Long
            }
            16 -> {
                val registered = FlagRegistry.FLAGS
                c4_2.b.get()
                return d4_2.a.b("measurement.test.boolean_flag", 0, false).get() as Boolean
            }
            17 -> {
                val registered = FlagRegistry.FLAGS
                c4_2.b.get()
                return (d4_2.a.e(-2L, 3, "measurement.test.int_flag").get() as Long).toInt()
            }
            18 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return (d3_2.a.e(100L, 3, "measurement.max_bundles_per_iteration").get() as Long).toInt()
            }
            19 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return (d3_2.a.e(1L, 18, "measurement.dma_consent.max_daily_dcu_realtime_events").get() as Long).toInt()
            }
            20 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.g(32, "measurement.rb.attribution.app_allowlist", "").get() as String
            }
            21 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.e(864000000L, 57, "measurement.rb.attribution.max_queue_time").get() as Long
            }
            22 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return d3_2.a.b("measurement.config.bundle_for_all_apps_on_backgrounded", 2, true).get() as Boolean
            }
            23 -> {
                val registered = FlagRegistry.FLAGS
                c3_2.b.get()
                return (d3_2.a.e(65536L, 66, "measurement.upload.max_bundle_size").get() as Long).toInt()
            }
            24 -> {
                val registered = FlagRegistry.FLAGS
                val source = t4_2.b.a.a as u4_2
                return u4_2.a.get() as Boolean
            }
            25 -> {
                val registered = FlagRegistry.FLAGS
                val source = m4_2.b.a.a as n4_2
                return n4_2.a.get() as Boolean
            }
            26 -> {
                val registered = FlagRegistry.FLAGS
                e4_2.b.get()
                return f4_2.a.b("measurement.rb.attribution.uuid_generation", 8, true).get() as Boolean
            }
            27 -> {
                val registered = FlagRegistry.FLAGS
                val source = i4_2.b.a.a as j4_2
                return j4_2.b.get() as Boolean
            }
            else -> {
                val source = v3_2.b.a.a as w3_2
                val booleanValue = w3_2.b.get() as Boolean
                return booleanValue
            }
        }
    }

    /**
     * The ids here must match the branches in getFlagValue. A companion entry whose id has no
     * branch silently gets the else-branch value.
     */
    companion object {
        // Suppliers for measurement flags, selected by id in getFlagValue.
        @JvmField val measurementBooleanFlag = AdFlags(6)
        @JvmField val eventsCachedInNoDataMode = AdFlags(7)
        @JvmField val maxPublicEventsPerDay = AdFlags(8)
        @JvmField val sgtmGoogleSignalUrl = AdFlags(9)
        @JvmField val sgtmUploadRetryMaxWait = AdFlags(10)
        @JvmField val sgtmBatchesRetrievalLimit = AdFlags(11)
        @JvmField val configCacheTime = AdFlags(12)
        @JvmField val debugUploadInterval = AdFlags(13)
        @JvmField val initialUploadDelay = AdFlags(14)
        @JvmField val googleSignalMaxQueueTime = AdFlags(15)
        @JvmField val testBooleanFlag = AdFlags(16)
        @JvmField val testIntFlag = AdFlags(17)
        @JvmField val maxBundlesPerIteration = AdFlags(18)
        @JvmField val maxDailyDcuRealtimeEvents = AdFlags(19)
        @JvmField val attributionAppAllowlist = AdFlags(20)
        @JvmField val attributionMaxQueueTime = AdFlags(21)
        @JvmField val backgroundedBundleFlag = AdFlags(22)
        @JvmField val maxBundleSize = AdFlags(23)
        @JvmField val flag24 = AdFlags(24)
        @JvmField val flag25 = AdFlags(25)
        @JvmField val uuidGenerationFlag = AdFlags(26)
        @JvmField val flag27 = AdFlags(27)
        @JvmField val defaultFlagA = AdFlags(28)
        @JvmField val defaultFlagB = AdFlags(29)

        @JvmStatic
        @Throws(IOException::class)
        fun readResource(path: String): String? {
            Log.print(2, "Loading " + path)
            var stream: InputStream? = null
            try {
                // getResourceAsStream returns null when nothing exists at path, and that null is
                // handed to readText as is.
                stream = AdFlags::class.java.getResourceAsStream(path)
                return Log.readText(stream)
            } finally {
                if (stream != null) {
                    stream.close()
                }
            }
        }

        /**
         * Any Exception from readResource, not only IOException, is logged and turned into null.
         * Callers cannot tell a failed read from a null result.
         */
        @JvmStatic
        fun readResourceOrNull(path: String): String? {
            try {
                return readResource(path)
            } catch (e: Exception) {
                Log2.logError(e)
                return null
            }
        }

        @JvmStatic
        fun launchOverlay(context: Context, parcel: AdOverlayInfoParcel, shouldCallOnOverlayOpened: Boolean, reporter: dc0_2?) {
            // When F0 is 4 and c is null, the overlay opens through OverlayLauncher and no
            // AdActivity intent is built. shouldCallOnOverlayOpened is unused on this path.
            if (parcel.F0 == 4 && parcel.c == null) {
                val clickListener = parcel.b
                // The click listener and r0 run before the launch, each only when present.
                if (clickListener != null) {
                    clickListener.onAdClicked()
                }
                val h70 = parcel.P0
                if (h70 != null) {
                    h70.r0()
                }
                val activity = parcel.d.zzj()
                val overlayInfo = parcel.a
                // The overlay may ask to be opened from the hosting activity.
                val launchContext: Context = if (overlayInfo != null && overlayInfo.E0 && activity != null) activity else context
                OverlayLauncher.launch(launchContext, overlayInfo, parcel.Z, if (overlayInfo != null) overlayInfo.Z else null, reporter, parcel.L0)
                return
            }
            val intent = Intent()
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity")
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", parcel.H0.d)
            intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened)
            val bundle = Bundle(1)
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", parcel)
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle)
            if (context !is Activity) {
                intent.addFlags(268435456)
            }
            val flag = el_2.Ie
            // The flag value is cast to Boolean, so a null value throws rather than counting as
            // false. Only when it is true do reporter and L0 take part in starting the activity.
            if (AdConfig.INSTANCE.flags.get(flag) as Boolean) {
                ActivityStarter.startWithTracking(context, intent, reporter, parcel.L0)
                return
            }
            ActivityStarter.start(context, intent)
        }
    }
}
