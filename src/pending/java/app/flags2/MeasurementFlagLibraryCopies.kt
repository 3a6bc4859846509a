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
import measurement.MeasurementBase
import app.measurement.MeasurementFlags

/**
 * The Google measurement flag reads that the first commit merges into [MeasurementFlag] (its zza by
 * priority). Nothing in the program calls them; they stay here, out of the build, with their lines
 * unchanged.
 */
internal abstract class MeasurementFlagLibraryCopies(@JvmField val priority: Int) : MeasurementBase {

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
