/*
 * FlagSource is one class whose behaviour is chosen by the integer kind given to its constructor.
 * The companion object keeps one shared instance for each kind from 6 to 28. Each read of
 * flagValue branches on that kind, pulls a value from a measurement registry object and casts it
 * to the expected type. The same class also works as a slider listener for map overlay opacity: it
 * formats the slider label, stores the new opacity as a preference and then re-applies the overlay
 * parameters. Kind 2 only changes toString.
 */
package app.flags

import android.os.Looper
import androidx.lifecycle.ViewModelStoreOwner as m1_2
import app.locus.background.PaidStorage
import app.context.TextFormatUtils
import app.flagstore.FlagStore
import app.functional.ValueMapper
import app.mapoverlay.MapOverlayFragment
import app.mapoverlay.MapOverlayManager
import app.measurement.MeasurementFlags
import app.measurement.MeasurementProvider
import app.textspan.ActionItem
import app.ui4.SliderListener
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.mb_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.o3_2
import com.google.android.gms.internal.measurement.pb_2
import com.google.android.gms.internal.measurement.q5_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.v4_2
import com.google.android.gms.internal.measurement.w4_2
import com.google.android.gms.internal.measurement.z3_2
import com.google.android.gms.internal.play_billing.f3_2
import com.google.android.material.slider.Slider
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * kind is fixed at construction. flagValue and toString branch on it, while the slider and mapping
 * methods behave the same for every kind.
 */
class FlagSource(
    private val kind: Int
) : ValueMapper<f3_2, Any?>, SliderListener, MeasurementProvider {

    /**
     * The fragment argument is not used. The instance gets kind 3, which reaches the else branch
     * of flagValue and the default toString.
     */
    constructor(fragment: MapOverlayFragment) : this(3)

    /**
     * A null argument yields false, because an is-check on null is false.
     */
    fun isSpannedText(charSequence: CharSequence?): Boolean {
        return charSequence is ActionItem
    }

    override fun apply(value: f3_2): Any? {
        return value.b()
    }

    /**
     * The float is truncated toward zero before formatting, so 45.9f is formatted as 45.
     */
    override fun formatValue(value: Float): String {
        return TextFormatUtils.formatAlphaPercent(value.toInt())
    }

    override fun onValueChanged(slider: Slider, value: Float) {
        val newValue: Int = value.toInt()
        // The comparison uses the truncated value. A slider at 50.7 while the stored opacity is 50
        // returns early, with no preference write and no overlay refresh.
        if (newValue == MapOverlayManager.getOpacity())
            return

        // The preference is written first, and applyOverlayParams runs after it.
        PaidStorage.prim.putPref(newValue, "KEY_I_MAP_OVERLAY_OPACITY")
        MapOverlayManager.applyOverlayParams()
    }

    override fun toString(): String {
        return when (kind) {
            // The hash is printed in hexadecimal and the class name comes from the aliased
            // ViewModelStoreOwner. A hashCode of 255 gives
            // "CreationExtras.Key@ff<ViewModelStoreOwner>".
            2 -> "CreationExtras.Key@${hashCode().toString(16)}<${m1_2::class.simpleName}>"
            else -> super.toString()
        }
    }

    /**
     * Nothing is cached here, so every read evaluates its branch again. Each cast at the end of a
     * branch throws ClassCastException if the registry returns another type.
     */
    override val flagValue: Any?
        get() {
            return when (kind) {
                6 -> {
                    // The result of this cast is discarded. The line only throws if the object is
                    // not an o3_2, and the value itself comes from the next line.
                    n3_2.b.a.a as o3_2
                    o3_2.a.get() as Boolean
                }
                7 -> {
                    // Expression statements like this one and the .b.get() below it have their
                    // values discarded. Only the branch's last expression becomes flagValue.
                    MeasurementFlags.ALL
                    l3_2.b.a.a as m3_2
                    m3_2.a.get() as String
                }
                8 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    (d3_2.a.e(10000L, 68, "measurement.upload.max_conversions_per_day").get() as Long).toInt()
                }
                9 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    d3_2.a.g(44, "measurement.sgtm.service_upload_apps_list", "").get() as String
                }
                10 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    // This branch returns the Long unchanged, unlike kinds 8, 15, 21 and 25, which
                    // narrow to Int.
                    d3_2.a.e(1800000L, 41, "measurement.sgtm.batch.retry_interval").get() as Long
                }
                11 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    d3_2.a.e(5000L, 50, "measurement.sgtm.upload.min_delay_after_startup").get() as Long
                }
                12 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    d3_2.a.e(43200000L, 63, "measurement.upload.backoff_period").get() as Long
                }
                13 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    d3_2.a.e(500L, 28, "measurement.upload.minimum_delay").get() as Long
                }
                14 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    d3_2.a.g(8, "measurement.config.url_scheme", "https").get() as String
                }
                15 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    (d3_2.a.e(4L, 17, "measurement.lifetimevalue.max_currency_tracked").get() as Long).toInt()
                }
                16 -> {
                    MeasurementFlags.ALL
                    c4_2.b.get()
                    d4_2.a.g(5, "measurement.test.string_flag", "---").get() as String
                }
                17 -> {
                    MeasurementFlags.ALL
                    c4_2.b.get()
                    // Unlike the other branches, this flag object is created here on demand and
                    // kept in slot 2 of the registry's AtomicReferenceArray.
                    val registry = d4_2.a
                    @Suppress("UNCHECKED_CAST")
                    val slots = registry.a as AtomicReferenceArray<Any?>
                    var flag = slots.get(2) as pb_2?
                    // Creates the flag on first use and publishes it atomically in slot 2
                    if (flag == null) {
                        val store = (registry.b as q5_2).b as FlagStore
                        // The new flag is built from the key and the FlagStore held by the
                        // registry. It only becomes visible to other callers once the
                        // compareAndSet below succeeds.
                        flag = mb_2("measurement.test.double_flag", store)
                        do {
                            // compareAndSet installs the flag only if slot 2 is still null. On
                            // success the getter returns at once with this instance's value.
                            if (slots.compareAndSet(2, null, flag)) {
                                return flag.get() as Double
                            }
                        } while (slots.get(2) == null)
                        flag = slots.get(2) as pb_2
                    }
                    flag.get() as Double
                }
                18 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    d3_2.a.e(604800000L, 61, "measurement.sdk.attribution.cache.ttl").get() as Long
                }
                19 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    d3_2.a.g(60, "measurement.rb.attribution.uri_scheme", "https").get() as String
                }
                20 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    d3_2.a.g(80, "measurement.rb.attribution.user_properties", "_npa,npa|_fot,fot")
                        .get() as String
                }
                21 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    (d3_2.a.e(16L, 54, "measurement.rb.attribution.max_retry_delay_seconds").get() as Long).toInt()
                }
                22 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    // This read uses a different registry method from the Long and String
                    // branches, taking the key first and a Boolean last. The result is cast to
                    // Boolean.
                    d3_2.a.b("measurement.config.notify_trigger_uris_on_backgrounded", 31, true).get() as Boolean
                }
                23 -> {
                    MeasurementFlags.ALL
                    r3_2.b.a.a as s3_2
                    s3_2.b.get() as Boolean
                }
                24 -> {
                    MeasurementFlags.ALL
                    v4_2.b.a.a as w4_2
                    w4_2.a.get() as Boolean
                }
                25 -> {
                    MeasurementFlags.ALL
                    c3_2.b.get()
                    (d3_2.a.e(1000L, 70, "measurement.upload.max_events_per_bundle").get() as Long).toInt()
                }
                26 -> {
                    MeasurementFlags.ALL
                    // Kinds 26 and 16 read from different registry pairs than most branches, which
                    // use c3_2 and d3_2.
                    e4_2.b.get()
                    f4_2.a.b("measurement.rb.attribution.enable_trigger_redaction", 7, true).get() as Boolean
                }
                27 -> {
                    MeasurementFlags.ALL
                    i4_2.b.a.a as j4_2
                    j4_2.a.get() as Boolean
                }
                else -> {
                    z3_2.b.a.a as b4_2
                    b4_2.a.get() as Boolean
                }
            }
        }

    /**
     * These instances are shared process-wide, so code that compares FlagSource objects by
     * reference finds exactly one per kind.
     */
    companion object {
        @JvmField
        val FLAG_KIND_6 = FlagSource(6)

        @JvmField
        val FLAG_KIND_7 = FlagSource(7)

        @JvmField
        val MAX_CONVERSIONS_PER_DAY = FlagSource(8)

        @JvmField
        val SGTM_UPLOAD_APPS_LIST = FlagSource(9)

        @JvmField
        val SGTM_BATCH_RETRY_INTERVAL = FlagSource(10)

        @JvmField
        val SGTM_MIN_DELAY_AFTER_STARTUP = FlagSource(11)

        @JvmField
        val UPLOAD_BACKOFF_PERIOD = FlagSource(12)

        @JvmField
        val UPLOAD_MINIMUM_DELAY = FlagSource(13)

        @JvmField
        val CONFIG_URL_SCHEME = FlagSource(14)

        @JvmField
        val MAX_CURRENCY_TRACKED = FlagSource(15)

        @JvmField
        val TEST_STRING_FLAG = FlagSource(16)

        @JvmField
        val TEST_DOUBLE_FLAG = FlagSource(17)

        @JvmField
        val ATTRIBUTION_CACHE_TTL = FlagSource(18)

        @JvmField
        val ATTRIBUTION_URI_SCHEME = FlagSource(19)

        @JvmField
        val ATTRIBUTION_USER_PROPERTIES = FlagSource(20)

        @JvmField
        val ATTRIBUTION_MAX_RETRY_DELAY = FlagSource(21)

        @JvmField
        val NOTIFY_TRIGGER_URIS_ON_BACKGROUNDED = FlagSource(22)

        @JvmField
        val FLAG_KIND_23 = FlagSource(23)

        @JvmField
        val FLAG_KIND_24 = FlagSource(24)

        @JvmField
        val MAX_EVENTS_PER_BUNDLE = FlagSource(25)

        @JvmField
        val ENABLE_TRIGGER_REDACTION = FlagSource(26)

        @JvmField
        val FLAG_KIND_27 = FlagSource(27)

        @JvmField
        val FLAG_KIND_28 = FlagSource(28)

        /**
         * A thread with no Looper gets null from myLooper, which never equals the main looper, so
         * the result is false.
         */
        @JvmStatic
        fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
    }
}
