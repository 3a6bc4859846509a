package app.flags2

import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.p3_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.v3_2
import com.google.android.gms.internal.measurement.w3_2
import com.google.android.gms.internal.measurement.x3_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.measurement.AppMeasurementReceiver
import androidx.lifecycle.viewmodel.CreationExtras.Key as ExtrasKey
import kotlin.jvm.internal.c0_2
import app.geotagged.Link
import app.geotagged.LinkFactory
import linkify.LinkType
import measurement.MeasurementBase
import app.measurement.MeasurementFlags
import app.geocaching2.GeocachingUtils
import urls.ConfigFactory
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * The priority selects which flag zza reads and, when it is 2, how toString renders; the instance
 * holds no other state.
 */
class MeasurementFlag(@JvmField val priority: Int) : ExtrasKey<String>, MeasurementBase, LinkFactory {

    /**
     * The receiver is ignored; priority 28 has no branch of its own in zza, so it falls to the
     * else branch.
     */
    constructor(receiver: AppMeasurementReceiver) : this(28)

    companion object {

        // Priorities 1 and 27 have no branch in zza either, so defaultBooleanFlag, lastBooleanFlag
        // and the receiver-built instance all read the same w3_2 value.
        @JvmField
        val defaultBooleanFlag = MeasurementFlag(1)
        @JvmField
        val booleanFlag = MeasurementFlag(5)
        @JvmField
        val gbraidCampaignParams = MeasurementFlag(6)
        @JvmField
        val maxErrorEventsPerDay = MeasurementFlag(7)
        @JvmField
        val uploadUrl = MeasurementFlag(8)
        @JvmField
        val monitoringSamplePeriodMillis = MeasurementFlag(9)
        @JvmField
        val sgtmMaxQueuedBatches = MeasurementFlag(10)
        @JvmField
        val sgtmLongQueuingThreshold = MeasurementFlag(11)
        @JvmField
        val realtimeUploadInterval = MeasurementFlag(12)
        @JvmField
        val refreshBlacklistedConfigInterval = MeasurementFlag(13)
        @JvmField
        val maxQueueTime = MeasurementFlag(14)
        @JvmField
        val reconnectMillis = MeasurementFlag(15)
        @JvmField
        val cachedLongFlag = MeasurementFlag(16)
        @JvmField
        val maxEventParameterValueLength = MeasurementFlag(17)
        @JvmField
        val minAdServicesVersion = MeasurementFlag(18)
        @JvmField
        val engagementIntervalMillis = MeasurementFlag(19)
        @JvmField
        val maxBatchSize = MeasurementFlag(20)
        @JvmField
        val maxTriggerRegistrationsPerDay = MeasurementFlag(21)
        @JvmField
        val defaultIntervalFlag = MeasurementFlag(22)
        @JvmField
        val secondaryBooleanFlag = MeasurementFlag(23)
        @JvmField
        val tertiaryBooleanFlag = MeasurementFlag(24)
        @JvmField
        val attributionClient2Flag = MeasurementFlag(25)
        @JvmField
        val triggerUrisHighPriorityFlag = MeasurementFlag(26)
        @JvmField
        val lastBooleanFlag = MeasurementFlag(27)

        /**
         * Loads the resource [iface] and decodes it into an instance of [clazz].
         */
        @JvmStatic
        fun loadResourceObject(iface: String, clazz: Class<*>, cls: ClassLoader?): Any? {
            val resourceAsStream = if (cls != null) {
                cls.getResourceAsStream(iface)
            } else {
                clazz.classLoader.getResourceAsStream(iface)
            }
            // use closes the stream whether decode returns or throws, and the return inside the
            // lambda leaves the function.
            resourceAsStream.use { input -> return JsonResources.parser.decode(input, clazz) }
        }

        /**
         * Open and read the text file [path] and return it as a [String].
         */
        @JvmStatic
        fun readResourceText(path: String): String {
            // The path is resolved by this class's loader, so the resource must be visible to it;
            // the bytes are read as UTF-8.
            val stream = MeasurementFlag::class.java.classLoader.getResourceAsStream(path)
            return BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8)).readText()
        }
    }

    /**
     * Finds a URL whose "://" starts at [linkTypes], looking back to [startOffset] for its scheme.
     */
    override fun createLink(linkTypes: Int, startOffset: Int, text: String): Link? {
        val length = text.length
        val limit = linkTypes + 3
        if (limit >= length || text[linkTypes + 1] != '/' || text[linkTypes + 2] != '/') return null
        var ch: Char
        var schemeEnd: Int
        var colonPlace: Int
        schemeEnd = -1
        colonPlace = -1
        for (i in linkTypes - 1 downTo startOffset) {
            ch = text[i]
            if (ch in 'A'..'Z' || ch in 'a'..'z') {
                schemeEnd = i
            } else if (ch in '0'..'9') {
                colonPlace = i
            } else if (ch == '+' || ch == '-' || ch == '.') {
                continue
            } else {
                break
            }
        }
        if (schemeEnd > 0 && schemeEnd - 1 == colonPlace) {
            // A scheme that directly follows a digit is not accepted
            schemeEnd = -1
        }
        // This also covers no letter before ':', and linkTypes equal to startOffset, where the
        // loop never runs.
        if (schemeEnd == -1) {
            return null
        }
        // The end search starts right after "://"; the Link end is one past the index findLinkEnd
        // reports.
        var linkEnd = ConfigFactory.findLinkEnd(limit, text)
        return if (linkEnd == -1) {
            null
        } else Link(LinkType.URL, schemeEnd, ++linkEnd)
    }

    override fun toString(): String {
        // Only priority 2 renders as a CreationExtras key. The hash is printed in signed hex, so
        // 255 gives "ff" and -1 gives "-1".
        return if (priority != 2) {
            super.toString()
        } else {
            val hashCode = hashCode()
            val hexString = hashCode.toString(16)
            "CreationExtras.Key@$hexString<${c0_2.a.b(String::class.java).t()}>"
        }
    }

    override fun zza(): Any? {
        // Each branch returns the value of the flag named in it; results of the reads before the
        // lookup are discarded.
        return when (priority) {
            5 -> {
                g3_2.b.a.a as i3_2
                val booleanValue = i3_2.b.get() as Boolean
                java.lang.Boolean(booleanValue)
            }
            6 -> {
                MeasurementFlags.all
                c3_2.b.get()
                d3_2.a.g(
                    4,
                    "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                    "gclid,gbraid,gad_campaignid"
                ).get() as String
            }
            // Int-typed flags narrow the stored Long with toInt, which keeps only the low 32 bits,
            // so values outside the Int range wrap.
            7 -> {
                MeasurementFlags.all
                c3_2.b.get()
                (d3_2.a.e(1000L, 69, "measurement.upload.max_error_events_per_day").get() as Long).toInt()
            }
            8 -> {
                MeasurementFlags.all
                c3_2.b.get()
                d3_2.a.g(78, "measurement.upload.url", "https://app-measurement.com/a").get() as String
            }
            // Going by its name this value is in milliseconds; 86400000 ms is 24 hours.
            9 -> {
                MeasurementFlags.all
                c3_2.b.get()
                d3_2.a.e(86400000L, 29, "measurement.monitoring.sample_period_millis").get() as Long
            }
            10 -> {
                MeasurementFlags.all
                c3_2.b.get()
                (d3_2.a.e(5000L, 47, "measurement.sgtm.upload.max_queued_batches").get() as Long).toInt()
            }
            11 -> {
                MeasurementFlags.all
                c3_2.b.get()
                d3_2.a.e(240000L, 40, "measurement.sgtm.batch.long_queuing_threshold").get() as Long
            }
            12 -> {
                MeasurementFlags.all
                c3_2.b.get()
                d3_2.a.e(10000L, 33, "measurement.upload.realtime_upload_interval").get() as Long
            }
            // 604800000 ms is 7 days.
            13 -> {
                MeasurementFlags.all
                c3_2.b.get()
                d3_2.a.e(604800000L, 34, "measurement.upload.refresh_blacklisted_config_interval").get() as Long
            }
            // 518400000 ms is 6 days.
            14 -> {
                MeasurementFlags.all
                c3_2.b.get()
                d3_2.a.e(518400000L, 73, "measurement.upload.max_queue_time").get() as Long
            }
            15 -> {
                MeasurementFlags.all
                c3_2.b.get()
                d3_2.a.e(1000L, 38, "measurement.service_client.reconnect_millis").get() as Long
            }
            // This flag is read through c4_2 and d4_2 rather than c3_2 and d3_2.
            16 -> {
                MeasurementFlags.all
                c4_2.b.get()
                d4_2.a.e(-1L, 1, "measurement.test.cached_long_flag").get() as Long
            }
            17 -> {
                MeasurementFlags.all
                c3_2.b.get()
                (d3_2.a.e(500L, 19, "measurement.upload.max_event_parameter_value_length").get() as Long).toInt()
            }
            18 -> {
                MeasurementFlags.all
                c3_2.b.get()
                (d3_2.a.e(7L, 26, "measurement.rb.attribution.client.min_ad_services_version").get() as Long).toInt()
            }
            19 -> {
                MeasurementFlags.all
                c3_2.b.get()
                d3_2.a.e(3600000L, 12, "measurement.session.engagement_interval").get() as Long
            }
            20 -> {
                MeasurementFlags.all
                c3_2.b.get()
                (d3_2.a.e(65536L, 75, "measurement.upload.max_batch_size").get() as Long).toInt()
            }
            21 -> {
                MeasurementFlags.all
                c3_2.b.get()
                (d3_2.a.e(1000L, 24, "measurement.rb.max_trigger_registrations_per_day").get() as Long).toInt()
            }
            22 -> {
                MeasurementFlags.all
                c3_2.b.get()
                // Here the flag key is the numeric string itself, not a dotted name.
                d3_2.a.e(3600000L, 11, "45769094").get() as Long
            }
            23 -> {
                MeasurementFlags.all
                x3_2.b.a.a as y3_2
                y3_2.a.get() as Boolean
            }
            24 -> {
                MeasurementFlags.all
                p3_2.b.a.a as q3_2
                q3_2.b.get() as Boolean
            }
            25 -> {
                MeasurementFlags.all
                e4_2.b.get()
                f4_2.a.b("measurement.rb.attribution.client2", 1, true).get() as Boolean
            }
            26 -> {
                MeasurementFlags.all
                e4_2.b.get()
                f4_2.a.b("measurement.rb.attribution.service.trigger_uris_high_priority", 2, true).get() as Boolean
            }
            else -> {
                // Reached by priorities 1, 27 and 28. The Boolean is boxed explicitly, as in the
                // priority-5 branch.
                v3_2.b.a.a as w3_2
                val booleanValue = w3_2.a.get() as Boolean
                java.lang.Boolean(booleanValue)
            }
        }
    }

}
