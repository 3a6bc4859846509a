package zc

import app.context.AppContextHolder
import app.context.FormatUtils
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import app.ui.content.CallbackMutableState
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefEnum
import com.dradenia.android.library.androidCore.settings.values.PrefFloat
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.product.TimePeriod
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import com.google.android.gms.internal.ads.p01
import app.layout.compose.RowMeasurePolicies
import app.layout.compose.h2_2
import app.layout.compose.k1_2
import app.layout.compose.ProvidedContent
import app.layout.compose.x_2
import app.camera4.x2_2
import g3.i0_2
import app.context.ResourceUtils
import app.message.t0_2
import java.io.File
import java.io.InputStream
import java.io.PrintWriter
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.styles.IconStyle
import locus.api.objects.styles.LabelStyle
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R
import app.ui6.a2_2
import app.ui6.h1_2
import app.ui6.i2_2
import app.ui6.j0_2
import app.dispatch17.e0_2
import app.dispatch19.d0_2
import app.dispatch19.d1_2
import app.ui.helpers.g1_2

/**
 * Subclasses must implement handleMessage and may narrow isSupported; all the shared logic sits in
 * the companion object, so it can be called without an instance.
 */
abstract class AppHelpersUnbuiltCases : xc.c_2 {

    /**
     * The default accepts every item; a subclass that handles only some inputs overrides this to
     * return false for the rest.
     */
    open fun isSupported(item: c80.n1_2): Boolean {
        return true
    }

    abstract fun handleMessage(message: String)

    companion object {

        const val ZERO = 0

        // Walks the directory tree top-down, so files in subdirectories are included too, and
        // returns how many matching files it tried to delete. The count goes up whether or not
        // file.delete() succeeds, so a return of 3 can mean fewer than 3 files actually vanished.
        // The suffix test is case-sensitive, so "X.BRF" is skipped.
        @JvmStatic
        fun deleteOldBrfFiles(dir: File): Int {
            val currentTimeMillis = System.currentTimeMillis()
            var count = 0
            for (file in dir.walkTopDown()) {
                // The age test requires the modification time to be strictly earlier than now; a
                // file stamped in the same millisecond, or with a future timestamp, gives a
                // difference of 0 or less and is kept.
                if (file.isFile && file.name.endsWith(".brf") && currentTimeMillis - file.lastModified() > 0L) {
                    file.delete()
                    count++
                }
            }
            return count
        }

        // Metadata can carry its types inline or as indices into a shared type table. The inline
        // list wins whenever it is non-empty; otherwise each id in Z is resolved through
        // typeTable.a, and if both are empty the result is an empty list. resolveTypeArgumentList,
        // resolveSupertypeList, resolveBoundTypeList and resolvePropertyTypeList follow the same
        // rule on other fields.
        @JvmStatic
        fun resolveTypeList(proto: im0.k_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.Y
            if (types.isNotEmpty()) return types
            return proto.Z.map { typeId -> typeTable.a(typeId) }
        }

        // Removes the points in the range from..to through trackData.g and reports success. For
        // tracks whose id passes the range test, the database handle also has to accept the
        // removed data, each removed point's id must be accepted by xi.c_2.i, and the track breaks
        // must be persisted. Any failure along the way logs and returns false before the final
        // update at the end. The database handle gets b(true) before the work and k(true) in
        // finally, so the second call also runs on early returns and exceptions.
        @JvmStatic
        fun deletePoints2(trackData: s70.a_2, from: Int, to: Int): Boolean {
            val defaultLogger = LoggerDefault.a

            // get track information
            val geoData: GeoData = trackData.a
            val trackId = geoData.a
            // The database branch is taken only for ids from 0 to 1000000000 inclusive, except the
            // single id 999899899. Negative ids and larger ids skip every database step, and only
            // the in-memory removal and the final xx.i_2.a call run.
            val isOnlineRoute = !(trackId < 0L || trackId > 1000000000L || trackId == 999899899L)
            // locusDb is non-null exactly when isOnlineRoute is true; the !! below and the
            // unguarded locusDb.z0 call depend on that link and would break if the two conditions
            // were ever separated.
            val locusDb: xi.j_2? = if (isOnlineRoute) hc0.e_2.u() else null
            locusDb?.b(true)
            try {
                // delete points
                val points = trackData.g(from, to) ?: return false
                if (isOnlineRoute) {
                    // points.a is cast to g70.d_2, so whatever trackData.g returns must carry that
                    // type in its a field, or the cast throws and the catch block returns false.
                    if (!locusDb!!.c0(points.a as g70.d_2)) {
                        val category = LogCategory.f
                        if (category.b.a <= 6) {
                            (Logger.a ?: defaultLogger).d(
                                Logger.a(category, null),
                                "deletePoints($from, $to), problem with delete on database side", null
                            )
                        }
                        return false
                    }
                    // The loop stops at the first point whose id is rejected and returns false.
                    // Points handled before that one are not touched again here.
                    for (point in points.b as ArrayList<Point>) {
                        if (!xi.c_2.i(h90.n_2.K(), point.a, false, 4)) {
                            val category = LogCategory.f
                            if (category.b.a <= 6) {
                                (Logger.a ?: defaultLogger).d(
                                    Logger.a(category, null),
                                    "deletePoints($from, $to), problem with delete of waypoint: " + points.b, null
                                )
                            }
                            return false
                        }
                    }

                    // persist track breaks
                    if (!locusDb.z0(trackData.a)) {
                        val category = LogCategory.f
                        if (category.b.a <= 6) {
                            (Logger.a ?: defaultLogger).d(
                                Logger.a(category, null),
                                "deletePoints($from, $to), problem persisting breaks", null
                            )
                        }
                        return false
                    }
                }

                // This line is reached only when every required step succeeded. For offline tracks
                // it is the only step after the removal, and locusDb?.R() is skipped for them
                // because the handle is null.
                xx.i_2.a(trackData.a, true, true)
                locusDb?.R()
                return true
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: defaultLogger).d(Logger.a(category, null), "deletePoints($from, $to)", e)
                }
                return false
            } finally {
                locusDb?.k(true)
            }
        }

        // Builds a Folder from a stored entity by translating each stored enum into its style enum
        // by ordinal. Any ordinal outside the known range calls d2.b_2.b() and makes the whole
        // conversion return null instead of producing a partially filled folder. Icon and label
        // styles stay null when the entity has none, but the line style is never null: it falls
        // back to a default taken from settings.
        @JvmStatic
        fun toFolder(entity: bi.e_2): Folder? {
            val folder = entity.a

            // Ordinal 0 becomes PIXELS and 1 becomes METRES. Reordering the stored enum without
            // updating this mapping would silently swap the units.
            val widthUnits = when (folder.n.ordinal) {
                0 -> cp0.e_2.PIXELS
                1 -> cp0.e_2.METRES
                else -> {
                    d2.b_2.b()
                    return null
                }
            }

            val icon: bi.f_2? = entity.b
            val iconStyle: IconStyle?
            if (icon != null) {
                iconStyle = IconStyle()
                iconStyle.a = icon.c
                iconStyle.b(icon.d)
                iconStyle.c = icon.e
                iconStyle.d = icon.f
                val hotSpot = icon.g
                // Each hot-spot axis has its own unit, so x and y are translated separately with
                // the same table: 0 FRACTION, 1 PIXELS, 2 INSET_PIXELS.
                val xUnits = when (hotSpot.b.ordinal) {
                    0 -> cp0.a_2.FRACTION
                    1 -> cp0.a_2.PIXELS
                    2 -> cp0.a_2.INSET_PIXELS
                    else -> {
                        d2.b_2.b()
                        return null
                    }
                }
                val yUnits = when (hotSpot.d.ordinal) {
                    0 -> cp0.a_2.FRACTION
                    1 -> cp0.a_2.PIXELS
                    2 -> cp0.a_2.INSET_PIXELS
                    else -> {
                        d2.b_2.b()
                        return null
                    }
                }
                // The hot spot is built in the order x value, x units, y value, y units;
                // computeIconAnchorOffset later reads back a/b for x and c/d for y.
                iconStyle.e = cp0.b_2(hotSpot.a, xUnits, hotSpot.c, yUnits)
            } else {
                iconStyle = null
            }

            val line: bi.l_2? = entity.c
            val lineStyle: LineStyle
            if (line != null) {
                lineStyle = LineStyle()
                lineStyle.a = line.c
                lineStyle.b = line.d
                lineStyle.c = line.e
                lineStyle.d = line.f
                // The twelve stored pattern ordinals map one to one onto the style's pattern
                // constants in declaration order. A new stored pattern needs a branch here, or
                // every folder using it converts to null.
                lineStyle.e = when (line.g.ordinal) {
                    0 -> cp0.d_2.DOTTED
                    1 -> cp0.d_2.DASHED_1
                    2 -> cp0.d_2.DASHED_2
                    3 -> cp0.d_2.DASHED_3
                    4 -> cp0.d_2.SPECIAL_1
                    5 -> cp0.d_2.SPECIAL_2
                    6 -> cp0.d_2.SPECIAL_3
                    7 -> cp0.d_2.ARROW_1
                    8 -> cp0.d_2.ARROW_2
                    9 -> cp0.d_2.ARROW_3
                    10 -> cp0.d_2.CROSS_1
                    11 -> cp0.d_2.CROSS_2
                    else -> {
                        d2.b_2.b()
                        return null
                    }
                }
                // Colouring modes use the same positional mapping, covering ordinals 0 to 7 only.
                lineStyle.f = when (line.h.ordinal) {
                    0 -> cp0.c_2.SIMPLE
                    1 -> cp0.c_2.BY_SPEED
                    2 -> cp0.c_2.BY_SPEED_CHANGE
                    3 -> cp0.c_2.BY_ALTITUDE
                    4 -> cp0.c_2.BY_SLOPE
                    5 -> cp0.c_2.BY_ACCURACY
                    6 -> cp0.c_2.BY_HRM
                    7 -> cp0.c_2.BY_CADENCE
                    else -> {
                        d2.b_2.b()
                        return null
                    }
                }
                lineStyle.Y = line.i
                val lineUnits: bi.m = line.j
                lineStyle.Z = when (lineUnits.ordinal) {
                    0 -> cp0.e_2.PIXELS
                    1 -> cp0.e_2.METRES
                    else -> {
                        d2.b_2.b()
                        return null
                    }
                }
                lineStyle.E0 = line.k
                lineStyle.F0 = line.l
                lineStyle.G0 = line.m_2
                lineStyle.H0 = line.n
                // Optional extras are stored as string parameters on the style. The min and max
                // values are converted to Float before toString, so a stored 5 becomes "5.0",
                // while alt_man keeps its own toString form.
                line.o?.let { value -> lineStyle.b("alt_man", value.toString()) }
                line.p?.let { value -> lineStyle.b("alt_man_min", value.toFloat().toString()) }
                line.q?.let { value -> lineStyle.b("alt_man_max", value.toFloat().toString()) }
            } else {
                // When the entity has no line data, the default line style from settings is used.
                // The cast fails with an exception if that setting ever holds another type.
                lineStyle = com.dradenia.locus.settings.f_2.L1.i() as LineStyle
            }

            val label: bi.i_2? = entity.d
            val textStyle: LabelStyle?
            if (label != null) {
                textStyle = LabelStyle()
                textStyle.a = label.c
                // Negative label sizes are raised to zero; for example, -2f is stored as 0f and
                // 3.5f is kept.
                textStyle.b = if (label.d < 0f) 0f else label.d
            } else {
                textStyle = null
            }

            // The arguments are positional and folder.o sits between e and f, so this list must
            // follow the Folder constructor's parameter order exactly. widthUnits goes last.
            return Folder(
                folder.a, folder.b, folder.c, folder.d, folder.e, folder.o, folder.f, folder.g, iconStyle,
                folder.h, lineStyle, textStyle, folder.i, folder.j, folder.k, folder.l, folder.m_2, widthUnits
            )
        }

        // Packs an Int amount of a unit into the encoded Long. For units up to SECONDS the value
        // is converted to nanoseconds and shifted; for example, 3 seconds gives 3_000_000_000 ns
        // and an encoded 6_000_000_000. Because the input is an Int, even Int.MAX_VALUE seconds
        // (about 2.1e18 ns) stays below the nanosecond limit. Larger units go through
        // durationOfLongUnit, which checks the range.
        @JvmStatic
        fun toDurationOfUnit(value: Int, unit: rn0.c_2): Long {
            return if (unit.compareTo(rn0.c_2.SECONDS) <= 0) {
                encodeDurationRaw(TimeUnit.NANOSECONDS.convert(value.toLong(), unit.a))
            } else {
                durationOfLongUnit(value.toLong(), unit)
            }
        }

        // The millisecond form of the encoding: the value is shifted left and the low bit is set,
        // so 1500 ms becomes 3001. The nanosecond form produced by encodeDurationRaw always has
        // the low bit clear, and that bit is what tells the two apart.
        @JvmStatic
        fun encodeDurationValue(value: Long): Long {
            return (value shl 1) + 1L
        }

        // Chooses among three encodings. If the value fits the nanosecond bound once converted, it
        // is stored as nanoseconds. Otherwise, for MILLISECONDS and larger units, it is multiplied
        // into milliseconds and saturated at 4611686018427387903 (2^62 − 1). Smaller units are
        // converted to milliseconds by TimeUnit, and the result is passed to g1_2.o together with
        // the ±(2^62 − 1) bounds. Both fallbacks set the low bit through encodeDurationValue.
        @JvmStatic
        fun durationOfLongUnit(value: Long, unit: rn0.c_2): Long {
            val sourceUnit = unit.a
            val nanoUnit = TimeUnit.NANOSECONDS
            // This is the nanosecond bound expressed in the caller's unit; TimeUnit.convert
            // truncates. For DAYS it comes out near 53375, so 100000 days falls through to the
            // millisecond path.
            val maxInUnit = sourceUnit.convert(4611686018426999999L, nanoUnit)
            if (-maxInUnit <= value && value <= maxInUnit) {
                return encodeDurationRaw(nanoUnit.convert(value, sourceUnit))
            }
            if (unit.compareTo(rn0.c_2.MILLISECONDS) >= 0) {
                val sign = java.lang.Long.signum(value).toLong()
                // Long.MIN_VALUE is first replaced by -Long.MAX_VALUE, because
                // Math.abs(Long.MIN_VALUE) overflows and stays negative, which would break the
                // saturation checks below.
                var abs = Math.abs(if (value < -9223372036854775807L) -9223372036854775807L else value)
                // The factors are milliseconds per unit for ordinals 2 to 6 (1, 1000, 60000,
                // 3600000 and 86400000). Any other ordinal calls
                // util.ThrowHelpers.illegalStateValue and returns the encoded value 0.
                val millisMultiplier = when (unit.ordinal) {
                    2 -> 1L
                    3 -> 1000L
                    4 -> 60000L
                    5 -> 3600000L
                    6 -> 86400000L
                    else -> {
                        util.ThrowHelpers.illegalStateValue(unit, "Wrong unit for millisMultiplier: ")
                        return encodeDurationValue(0L)
                    }
                }
                // multiply with saturation at the maximal millis value
                abs = if (abs == 0L) {
                    0L
                } else if (abs == 1L) {
                    if (millisMultiplier <= 4611686018427387903L) millisMultiplier else 4611686018427387903L
                } else if (millisMultiplier == 1L) {
                    if (abs > 4611686018427387903L) 4611686018427387903L else abs
                } else {
                    // bits is the combined bit length of the two factors. A product of numbers
                    // with p and q bits has p+q−1 or p+q bits. Below 63 it must be under 2^62 and
                    // can be multiplied directly; at exactly 63 it still fits in a Long but may
                    // pass the cap, so it is compared; above that it saturates. Example: 100000
                    // days is 17 bits and 86400000 is 27 bits, 44 in total, so the product 8.64e12
                    // ms is used as is.
                    val bits = 128 - java.lang.Long.numberOfLeadingZeros(abs) -
                            java.lang.Long.numberOfLeadingZeros(millisMultiplier)
                    if (bits < 63) {
                        abs * millisMultiplier
                    } else if (bits <= 63) {
                        val product = abs * millisMultiplier
                        if (product > 4611686018427387903L) 4611686018427387903L else product
                    } else {
                        4611686018427387903L
                    }
                }
                // The sign saved earlier is applied again, so -100000 days becomes -8.64e12 ms
                // before encoding.
                return encodeDurationValue(abs * sign)
            }
            return encodeDurationValue(
                g1_2.o(
                    TimeUnit.MILLISECONDS.convert(value, sourceUnit),
                    -4611686018427387903L,
                    4611686018427387903L
                )
            )
        }

        // Used only for nanosecond values; a plain left shift keeps the sign and leaves the low
        // bit 0.
        @JvmStatic
        fun encodeDurationRaw(value: Long): Long {
            return value shl 1
        }

        // Looks up the container class for a type-parameter descriptor through el0.e5_2.q and
        // casts the result of kotlin.jvm.internal.c0_2.a.b on it. A null lookup or a null cast
        // result passes the descriptor's r_4() and a message to d2.b_2.m, then returns null.
        @JvmStatic
        fun resolveContainerClass(descriptor: nl0.y_2): el0.r2_2? {
            val containerClass = el0.e5_2.q(descriptor)
            val container =
                (if (containerClass != null) kotlin.jvm.internal.c0_2.a.b(containerClass) else null) as el0.r2_2?
            if (container != null) {
                return container
            }
            d2.b_2.m(descriptor.r_4(), "Type parameter container is not resolved: ")
            return null
        }

        // A sort id of 0 means the track has no sorting, and a looked-up sort whose a field is 0
        // is treated the same way; in both cases null is returned. Otherwise the sort is paired
        // with the direction currently stored in settings, so a later settings change does not
        // affect a sorter that has already been built.
        @JvmStatic
        fun buildTrackSorter(track: Track): xx.b_2? {
            val sortId = track.K0
            if (sortId != 0) {
                val trackSort: yx.g_2 = yx.f_2.b(sortId)
                if (trackSort.a != 0) {
                    val direction: uw.h_2 = com.dradenia.locus.settings.f_2.W1.G()
                    return xx.b_2(trackSort, direction)
                }
            }
            return null
        }

        // Turns sync progress into a title, a percentage and a message. With detail present, the
        // title is "<entity> - <action>", for example "Points - uploading". Without it, the title
        // comes from the progress's own resource or the generic loading string. Unknown entity
        // types or actions call d2.b_2.b() and return null.
        @JvmStatic
        fun buildSyncProgress(progress: li.d_2): li.a_2? {
            val current = progress.c
            val total = progress.d
            val detail: li.h_2? = progress.b
            var progressPercentage = 1
            val title: String
            if (detail != null) {
                val entityType: EntityType = detail.a
                // The switch-map array turns the EntityType ordinal into case numbers 1 to 3; any
                // entity type without an entry (value 0) ends in the null branch.
                val name = when (qi.b_2.`$SwitchMap$com$dradenia$locusworld$server$api$v2$sync$enums$EntityType`[entityType.ordinal]) {
                    1 -> ResourceUtils.getStringRes(R.string.folders)
                    2 -> ResourceUtils.getStringRes(R.string.points)
                    3 -> ResourceUtils.getStringRes(R.string.tracks)
                    else -> {
                        d2.b_2.b()
                        return null
                    }
                }
                // Action ordinals 1 and 3 both show the deleting_data string. lowercase() uses the
                // invariant locale, so the result does not depend on the device language.
                val action = when (detail.b.ordinal) {
                    0 -> ResourceUtils.getStringRes(R.string.downloading)
                    1 -> ResourceUtils.getStringRes(R.string.deleting_data)
                    2 -> ResourceUtils.getStringRes(R.string.uploading)
                    3 -> ResourceUtils.getStringRes(R.string.deleting_data)
                    else -> {
                        d2.b_2.b()
                        return null
                    }
                }.lowercase()
                title = "$name - $action"
            } else {
                val titleRes = progress.a.a
                // resolve generic title
                title = (if (titleRes != null) ResourceUtils.getStringRes(titleRes.toInt()) else null) ?: ResourceUtils.getStringRes(R.string.loading)
            }

            // indeterminate progress
            if (total == 0) {
                // This check comes before the division below; a zero total yields progress -1 and
                // no message instead of dividing by zero.
                return li.a_2(title, -1, null)
            }

            // resolve percentage progress
            if (current != 0 && total != 0) {
                // Integer division truncates, and values below 1 keep the starting value of 1, so
                // some progress always shows. For example, 3/400 gives 0 and shows 1, and 50/200
                // shows 25. The message would then read "All: 50 / 200 " with a trailing space.
                val percentage = current * 100 / total
                if (percentage >= 1) {
                    progressPercentage = percentage
                }
            }
            val message = "${ResourceUtils.getStringRes(R.string.all)}: $current / $total "
            return li.a_2(title, progressPercentage, message)
        }

        // UPDATE is handled separately: a task labelled "enqueueUniquePeriodic_<name>" is
        // submitted through ad.z_2.M on the executor held by workManager.d. KEEP maps to the
        // existing-work policy KEEP, and every other policy value maps to REPLACE before the
        // single request is enqueued under name.
        @JvmStatic
        fun enqueueUniqueWork(name: String, requestBuilder: fb.g0_2, policy: fb.m) {
            val workManager = gb.s_2.d(AppContextHolder.app)
            val request = requestBuilder.a() as fb.h0_2
            if (policy == fb.m.UPDATE) {
                val tracer: cb0.l0_2 = workManager.b.g
                val label = "enqueueUniquePeriodic_$name"
                val executor: l.i_2 = (workManager.d as pb.b_2).a
                ad.z_2.M(tracer, label, executor, ep.b_2(6, workManager, name, request))
                return
            }
            val existingPolicy = if (policy == fb.m.KEEP) fb.n_2.KEEP else fb.n_2.REPLACE
            gb.m(workManager, name, existingPolicy, Collections.singletonList(request), 0).a()
        }

        // Flag bit 4 means the type is inline in f; bit 8 means X is an index into typeTable. When
        // both are set, the inline type wins; with flags 12, for example, proto.f is returned.
        // With neither set, util.ThrowHelpers.illegalState is called and null is returned.
        // getExpandedType, getUnderlyingType and the two return-type getters use the same rule
        // with other bit pairs.
        @JvmStatic
        fun getParameterType(proto: im0.b1_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 4) == 4) return proto.f
            if ((flags and 8) == 8) return typeTable.a(proto.X)
            util.ThrowHelpers.illegalState("No type in ProtoBuf.ValueParameter")
            return null
        }

        // Same rule on bits 0x10 (inline Z) and 0x20 (index E0).
        @JvmStatic
        fun getExpandedType(proto: im0.v0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 0x10) == 16) return proto.Z
            if ((flags and 0x20) == 32) return typeTable.a(proto.E0)
            util.ThrowHelpers.illegalState("No expandedType in ProtoBuf.TypeAlias")
            return null
        }

        // Same rule on bits 4 (inline X) and 8 (index Y) of the alias.
        @JvmStatic
        fun getUnderlyingType(proto: im0.v0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 4) == 4) return proto.X
            if ((flags and 8) == 8) return typeTable.a(proto.Y)
            util.ThrowHelpers.illegalState("No underlyingType in ProtoBuf.TypeAlias")
            return null
        }

        // The distance is taken in metres and divided by the size of the unit chosen in settings:
        // 1609.344 for miles, 1852 for nautical miles, otherwise 1000 for kilometres. For example,
        // 2500 m in metric settings becomes 2.5, formatted by getLocalDecimalFormat(1, 2) and
        // followed by "km" through appendSpaced.
        @JvmStatic
        fun formatDistance(distance: Double): SpannableStringBuilder {
            val cs = SpannableStringBuilder()

            // prepare length
            val unit: String
            val metresInUnit: Double
            if (FormatUtils.lengthUnits.y()) {
                unit = "mi"
                metresInUnit = 1609.344
            } else if (FormatUtils.lengthUnits.z()) {
                unit = "nmi"
                metresInUnit = 1852.0
            } else {
                unit = "km"
                metresInUnit = 1000.0
            }
            val dist = distance / metresInUnit

            // fill span
            val distString = FormatUtils.getLocalDecimalFormat(1, 2).format(dist)
            cs.append(distString)
            FormatUtils.appendSpaced(cs, unit)

            return cs
        }

        // Unregisters from the application context, which is where registerReceiverSafely
        // registers. The platform throws IllegalArgumentException for a receiver that is not
        // registered; that and any other exception are swallowed, so calling this twice has no
        // visible effect.
        @JvmStatic
        fun unregisterReceiverSafely(receiver: BroadcastReceiver) {
            // unregister from main context
            try {
                AppContextHolder.app.unregisterReceiver(receiver)
            } catch (e: Exception) {
                // ignore
            }
        }

        // Walks down the ContextWrapper chain until it reaches a g8.y_2. The type check comes
        // first because an activity is itself a ContextWrapper and would otherwise be unwrapped
        // past. Each wrapper layer adds one recursive call. A base context that is neither a
        // g8.y_2 nor a wrapper is logged with a fresh exception for its stack trace and gives
        // null.
        @JvmStatic
        fun findHostActivity(context: Context, showError: Boolean): g8.y_2? {
            if (context is g8.y_2) {
                return context
            }
            if (context is ContextWrapper) {
                return findHostActivity(context.baseContext, showError)
            }
            val exception = Exception()
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "getActivity($context, $showError), unable to obtain activity", exception
                )
            }

            // show warning toast
            if (showError) {
                val duration = mg.e_2.SHORT
                val message = ResourceUtils.getStringRes(R.string.unknown_problem)
                // Built with WARNING type and SHORT duration, given the unknown_problem text, then
                // passed f(0L); this only happens when the caller asked for it.
                val toast = mg.d_2(mg.g_2.WARNING, duration, null, 4)
                toast.e = message
                toast.f(0L)
            }
            return null
        }

        // Same inline-or-table rule as resolveTypeList, applied to type-argument metadata.
        @JvmStatic
        fun resolveTypeArgumentList(proto: im0.y0_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.Y
            if (types.isNotEmpty()) return types
            return proto.Z.map { typeId -> typeTable.a(typeId) }
        }

        // Turns a segment id into a closed 5-by-5-degree square. The whole id must match, so extra
        // characters raise af0.r_2 with code 25. W and S negate the numbers. For lonDegree 15 and
        // latDegree 50 the corners are (15,50), (15,55), (20,55), (20,50), and then (15,50) again;
        // the first point is repeated to close the ring. Coordinates are given longitude first.
        @JvmStatic
        fun segmentIdToPolygon(segment: my.b_2): yp0.y_2 {
            val pattern = Pattern.compile("([WE])(\\d+)_([NS])(\\d+)")
            val segmentId = segment.a
            val matcher = pattern.matcher(segmentId).takeIf { it.matches() }
                ?: throw af0.r_2("Invalid segment id: $segmentId", 25)
            val lonValue = f70.b_2.i(0, matcher.group(2))
            val lonDegree = if (matcher.group(1) == "W") lonValue * -1 else lonValue
            val latValue = f70.b_2.i(0, matcher.group(4))
            val latDegree = if (matcher.group(3) == "S") latValue * -1 else latValue

            val factory = ek0.a0_2(6)
            val lon = lonDegree.toDouble()
            val lat = latDegree.toDouble()
            return factory.y(
                arrayOf(
                    yp0.a_2(lon + 0.0, 0.0 + lat),
                    yp0.a_2(lon + 0.0, lat + 5.0),
                    yp0.a_2(lon + 5.0, lat + 5.0),
                    yp0.a_2(lon + 5.0, 0.0 + lat),
                    yp0.a_2(lon + 0.0, 0.0 + lat)
                )
            )
        }

        // Starts a suspending block by wrapping the completion and invoking the block with the
        // receiver and that wrapper. The wrapper type depends on whether the completion's context
        // is the very object ik0.h_2.a (an identity test, not equality), and the block's result is
        // returned unchanged to the caller.
        @JvmStatic
        fun runCoroutineBlock(
            block: uk0.n_2<*, *, *>,
            receiver: Any?,
            completion: ik0.c_2<Any?>
        ): Any? {
            val context = completion.context
            val probeCompletion: kk0.a_2 =
                if (context === ik0.h_2.a) jk0.d_2(completion) else jk0.e_2(completion, context)
            @Suppress("UNCHECKED_CAST")
            return (block as uk0.n_2<Any?, Any?, Any?>).invoke(receiver, probeCompletion)
        }

        // Builds a list item for a resolved activity. Its id is the hash of "label,package" when
        // xc.e_2.i0 accepts that key, otherwise 0. The application label is attached as a second
        // line only when it is non-blank and differs from the activity label. The icon is tried
        // first from the explicit icon resource, optionally tinted, then from loadIcon, and
        // finally from the builder configured with ic_question_circle, so item.d is always set.
        @JvmStatic
        fun createAppListItem(info: ResolveInfo, manager: PackageManager, tinted: Boolean): xe.t_2 {
            val resolveLabel = info.loadLabel(manager)
            val resolveName = info.activityInfo.packageName
            val key = "$resolveLabel,$resolveName"
            val item = xe.t_2(if (xc.e_2.i0(key)) key.hashCode() else 0)
            item.b = resolveLabel

            // resolve application label
            var applicationLabel: CharSequence? = manager.getApplicationLabel(info.activityInfo.applicationInfo)
            // check if labels are the same - if yes, do not load it for list
            if (applicationLabel!!.isBlank() || applicationLabel == resolveLabel) {
                applicationLabel = null
            }
            if (applicationLabel != null) {
                item.c = ne.o4_2(applicationLabel.toString(), null, 0L, 0L, null, 254)
            }

            var drawable: Drawable? = null
            val iconResource = info.iconResource
            if (iconResource != 0) {
                // Loading from another package's resources can throw, for example when the package
                // has been removed; the error is logged and drawable stays null, so the loadIcon
                // fallback below takes over.
                try {
                    val resources = manager.getResourcesForApplication(info.activityInfo.packageName)
                    val theme = AppContextHolder.app.theme
                    val loaded: Drawable? = resources.getDrawable(iconResource, theme)
                    if (loaded != null) {
                        drawable = if (tinted) {
                            g90.d_2.w0(fc0.a_2.U(g90.d_2.t0(loaded, null), -16777216, rf.d_2.e), null)
                        } else {
                            loaded
                        }
                    }
                } catch (e: Exception) {
                    val category = LogCategory.f
                    if (category.b.a <= 6) {
                        (Logger.a ?: LoggerDefault.a).d(
                            Logger.a(category, null),
                            "getAsLip($manager), packageName: ${info.activityInfo.packageName}", e
                        )
                    }
                }
            }
            if (drawable == null) {
                drawable = info.loadIcon(manager)
            }

            val bitmap: Bitmap = if (drawable != null) {
                g90.d_2.t0(drawable, rf.n_2.k)
            } else {
                val builder = rf.h_2()
                builder.a = -1
                builder.a = R.drawable.ic_question_circle
                builder.d = rf.n_2.k
                builder.d()
            }
            item.d = bitmap
            item.j = info

            return item
        }

        // A null period gives an empty string. Ordinals 9 to 12 show the year label and every
        // other ordinal shows the month label, so this depends on the declaration order of
        // TimePeriod.
        @JvmStatic
        fun getTimePeriodLabel(period: TimePeriod?): String {
            if (period == null) return ""
            return when (period.ordinal) {
                9, 10, 11, 12 -> ResourceUtils.getStringRes(R.string.year)
                else -> ResourceUtils.getStringRes(R.string.month_1)
            }
        }

        // The stored interval falls back to the third distance scale: 5000 m in metric settings,
        // 3218 m with miles, 3704 m with nautical miles. The stored value may be any Number and is
        // converted to Float.
        @JvmStatic
        fun getTrackLapsInterval(): Float {
            val primPrefs = ae.h_2.d
            return (primPrefs.b(getDistanceScales()[2], "KEY_F_TRACK_SCREEN_LAPS_INTERVAL") as Number).toFloat()
        }

        // The metric array has four entries while the other two have five, so index 4 exists only
        // with miles or nautical miles; callers must stay within the array's length. All values
        // are in metres whichever unit is active.
        @JvmStatic
        fun getDistanceScales(): FloatArray {
            // prepare scales (values are in metres)
            val distanceScales = if (FormatUtils.lengthUnits.y()) {
                floatArrayOf(804.5f, 1609.0f, 3218.0f, 8045.0f, 16090.1f)
            } else if (FormatUtils.lengthUnits.z()) {
                floatArrayOf(926.05f, 1852.1f, 3704.0f, 9260.0f, 18520.0f)
            } else {
                floatArrayOf(1000.0f, 2000.0f, 5000.0f, 10000.0f)
            }
            return distanceScales
        }

        // Returns null both when no fallback activity is set and when it is some other activity
        // type.
        @JvmStatic
        fun getMainActivityMap(): MainActivityMap? {
            return AppContextHolder.fallbackActivity as? MainActivityMap
        }

        // Creates the instance lazily on first use. The unsynchronized read returns quickly once
        // it exists, and the re-check inside the lock keeps two threads from each creating one.
        // String literals are interned, so this lock is the same object for any code that
        // synchronizes on the same literal.
        @JvmStatic
        fun getPhoneStateInfo(): p60.c_2 {
            val instance = p60.c_2.j
            if (instance != null) {
                return instance
            }
            synchronized("PhoneStateInformation") {
                var created = p60.c_2.j
                if (created == null) {
                    created = p60.c_2(AppContextHolder.app as rw.b_2)
                    p60.c_2.j = created
                }
                return created
            }
        }

        // Maps a category ordinal to its mime entries, each holding a mime type in a and its
        // extensions in b. A fresh list is built on every call, so callers may change it freely.
        // An unknown ordinal calls d2.b_2.b() and returns null; both callers apply !!, so that
        // null would throw there. Some extensions appear in more than one category, for example
        // "3gp" under ordinals 0 and 3.
        @JvmStatic
        fun mimeTypesFor(category: v70.e_2): ArrayList<v70.d_2>? {
            return when (category.ordinal) {
                0 -> arrayListOf(
                    v70.d_2("audio/3gpp", "3g2", "3gp", "3gpp"),
                    v70.d_2("audio/amr", "amr"),
                    v70.d_2("audio/basic", "snd"),
                    v70.d_2("audio/m4a", "m4a"),
                    v70.d_2("audio/midi", "kar", "mid", "midi", "xmf"),
                    v70.d_2("audio/mobile-xmf", "mxmf"),
                    v70.d_2("audio/mpeg", "mp2", "mp3", "mpega", "mpga"),
                    v70.d_2("audio/mpegurl", "m3u"),
                    v70.d_2("audio/prs.sid", "sid"),
                    v70.d_2("audio/x-aiff", "aif", "aifc", "aiff"),
                    v70.d_2("audio/x-gsm", "gsm"),
                    v70.d_2("audio/x-ms-wax", "wax"),
                    v70.d_2("audio/x-ms-wma", "wma"),
                    v70.d_2("audio/x-pn-realaudio", "ra", "ram", "rm"),
                    v70.d_2("audio/x-scpls", "pls"),
                    v70.d_2("audio/x-sd2", "sd2"),
                    v70.d_2("audio/x-wav", "wav")
                )
                1 -> arrayListOf(
                    v70.d_2("application/hta", "hta"),
                    v70.d_2("application/msword", "doc", "dot"),
                    v70.d_2("application/oda", "oda"),
                    v70.d_2("application/pdf", "pdf"),
                    v70.d_2("application/vnd.ms-excel", "xls", "xlt"),
                    v70.d_2("application/vnd.ms-powerpoint", "pot", "pps", "ppt"),
                    v70.d_2("application/vnd.oasis.opendocument.database", "odb"),
                    v70.d_2("application/vnd.oasis.opendocument.formula", "odf"),
                    v70.d_2("application/vnd.oasis.opendocument.graphics", "odg"),
                    v70.d_2("application/vnd.oasis.opendocument.graphics-template", "otg"),
                    v70.d_2("application/vnd.oasis.opendocument.image", "odi"),
                    v70.d_2("application/vnd.oasis.opendocument.spreadsheet", "ods"),
                    v70.d_2("application/vnd.oasis.opendocument.spreadsheet-template", "ots"),
                    v70.d_2("application/vnd.oasis.opendocument.text", "odt"),
                    v70.d_2("application/vnd.oasis.opendocument.text-master", "odm"),
                    v70.d_2("application/vnd.oasis.opendocument.text-template", "ott"),
                    v70.d_2("application/vnd.oasis.opendocument.text-web", "oth"),
                    v70.d_2("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx"),
                    v70.d_2("application/vnd.openxmlformats-officedocument.presentationml.slideshow", "ppsx"),
                    v70.d_2("application/vnd.openxmlformats-officedocument.presentationml.template", "potx"),
                    v70.d_2("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"),
                    v70.d_2("application/vnd.openxmlformats-officedocument.spreadsheetml.template", "xltx"),
                    v70.d_2("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
                    v70.d_2("application/vnd.openxmlformats-officedocument.wordprocessingml.template", "dotx"),
                    v70.d_2("application/xhtml+xml", "xhtml"),
                    v70.d_2("text/html", "htm", "html"),
                    v70.d_2("text/plain", "txt"),
                    v70.d_2("text/rtf", "rtf")
                )
                2 -> arrayListOf(
                    v70.d_2("image/bmp", "bmp"),
                    v70.d_2("image/gif", "gif"),
                    v70.d_2("image/ico", "cur", "ico"),
                    v70.d_2("image/ief", "ief"),
                    v70.d_2("image/jpeg", "jpe", "jpeg", "jpg"),
                    v70.d_2("image/pcx", "pcx"),
                    v70.d_2("image/png", "png"),
                    v70.d_2("image/svg+xml", "svg", "svgz"),
                    v70.d_2("image/tiff", "tif", "tiff"),
                    v70.d_2("image/vnd.djvu", "djvu", "djv"),
                    v70.d_2("image/vnd.wap.wbmp", "wbmp"),
                    v70.d_2("image/webp", "webp"),
                    v70.d_2("image/x-cmu-raster", "ras"),
                    v70.d_2("image/x-coreldrawpattern", "pat"),
                    v70.d_2("image/x-jg", "art"),
                    v70.d_2("image/x-jng", "jng"),
                    v70.d_2("image/x-photoshop", "psd"),
                    v70.d_2("image/x-portable-anymap", "pnm"),
                    v70.d_2("image/x-portable-bitmap", "pbm"),
                    v70.d_2("image/x-portable-graymap", "pgm"),
                    v70.d_2("image/x-portable-pixmap", "ppm"),
                    v70.d_2("image/x-rgb", "rgb"),
                    v70.d_2("image/x-xbitmap", "xbm"),
                    v70.d_2("image/x-xpixmap", "xpm"),
                    v70.d_2("image/x-xwindowdump", "xwd")
                )
                3 -> arrayListOf(
                    v70.d_2("video/3gpp", "3g2", "3gp", "3gpp"),
                    v70.d_2("video/dl", "dl"),
                    v70.d_2("video/dv", "dif", "dv"),
                    v70.d_2("video/fli", "fli"),
                    v70.d_2("video/m4v", "m4v"),
                    v70.d_2("video/mp4", "mp4"),
                    v70.d_2("video/mpeg", "mpe", "mpg", "mpeg", "vob"),
                    v70.d_2("video/quicktime", "mov", "qt"),
                    v70.d_2("video/vnd.mpegurl", "mxu"),
                    v70.d_2("video/x-la-asf", "lsf", "lsx"),
                    v70.d_2("video/x-mng", "mng"),
                    v70.d_2("video/x-ms-asf", "asf", "asx"),
                    v70.d_2("video/x-ms-wm", "wm"),
                    v70.d_2("video/x-ms-wmv", "wmv"),
                    v70.d_2("video/x-ms-wmx", "wmx"),
                    v70.d_2("video/x-ms-wvx", "wvx"),
                    v70.d_2("video/x-msvideo", "avi"),
                    v70.d_2("video/x-sgi-movie", "movie")
                )
                4 -> arrayListOf(
                    v70.d_2("application/dxf", "dxf"),
                    v70.d_2("application/geo+json", "geojson"),
                    v70.d_2("application/gpx+xml", "gpx"),
                    v70.d_2("application/mac-compactpro", "cpt"),
                    v70.d_2("application/ogg", "ogg"),
                    v70.d_2("application/rar", "rar"),
                    v70.d_2("application/rss+xml", "rss"),
                    v70.d_2("application/sql", "sql"),
                    v70.d_2("application/vnd.android.package-archive", "apk"),
                    v70.d_2("application/vnd.ant.fit", "fit"),
                    v70.d_2("application/vnd.garmin.tcx+xml", "tcx"),
                    v70.d_2("application/vnd.google-earth.kml+xml", "kml"),
                    v70.d_2("application/vnd.google-earth.kmz", "kmz"),
                    v70.d_2("application/vnd.mapbox-vector-tile", "mbtiles"),
                    v70.d_2("application/vnd.sqlite3", "sqlite"),
                    v70.d_2("application/x-sqlite3", "sqlitedb"),
                    v70.d_2("application/x-tar", "tar"),
                    v70.d_2("application/x-x509-ca-cert", "crt"),
                    v70.d_2("application/x-xcf", "xcf"),
                    v70.d_2("application/x-xfig", "fig"),
                    v70.d_2("application/zip", "zip"),
                    v70.d_2("text/calendar", "ics", "icz"),
                    v70.d_2("text/comma-separated-values", "csv"),
                    v70.d_2("text/css", "css"),
                    v70.d_2("text/richtext", "rtx"),
                    v70.d_2("text/tab-separated-values", "tsv"),
                    v70.d_2("text/x-c++hdr", "hpp", "hh", "hxx"),
                    v70.d_2("text/x-c++src", "cpp", "cxx"),
                    v70.d_2("text/x-chdr", "h"),
                    v70.d_2("text/x-csrc", "c"),
                    v70.d_2("text/x-java", "java"),
                    v70.d_2("text/x-pascal", "p", "pas"),
                    v70.d_2("text/x-tcl", "tcl"),
                    v70.d_2("text/x-tex", "ltx", "sty", "tex"),
                    v70.d_2("text/x-vcalendar", "vcs"),
                    v70.d_2("text/x-vcard", "vcf"),
                    v70.d_2("text/xml", "xml"),
                    v70.d_2("application/gemf", "gemf"),
                    v70.d_2("application/gpz", "gpz"),
                    v70.d_2("application/img", "img"),
                    v70.d_2("application/loc", "loc"),
                    v70.d_2("application/map", "map"),
                    v70.d_2("application/ov2", "ov2"),
                    v70.d_2("application/rmap", "rmap"),
                    v70.d_2("application/upi", "upi")
                )
                else -> {
                    d2.b_2.b()
                    null
                }
            }
        }

        @JvmStatic
        fun getMimeTypeByPath2(path: String): String {
            val mimeType = findMimeTypeByPath(path)
            if (mimeType != null) {
                return mimeType.a
            }
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(
                    Logger.a(category, null),
                    "getMimeTypeByPath($path), unable to detect mime-type", null
                )
            }
            return "*/*"
        }

        // Returns the first entry whose extensions contain the lowercased extension, checking
        // categories in enum declaration order. That order decides ties, so ".3gp" resolves to
        // "audio/3gpp" rather than the video entry.
        @JvmStatic
        fun findMimeTypeByPath(path: String): v70.d_2? {
            // extract + clear file extension
            val ext = x70.c_2.x(path)
            // When no extension can be split off, the whole input is used, so a bare "GPX" is
            // searched as "gpx".
            val extFix = if (ext.isNotEmpty()) ext else path
            val extClean = extFix.lowercase()
            for (category in v70.e_2.entries) {
                // search for mime type
                val mts = mimeTypesFor(category)!!
                var mt: v70.d_2? = null
                for (searchIn in mts) {
                    if (fk0.m.c0(extClean, searchIn.b)) {
                        mt = searchIn
                        break
                    }
                }
                if (mt != null) {
                    return mt
                }
            }

            return null
        }

        @JvmStatic
        fun getSharedPaint(): Paint {
            return q30.n_2.m_2.value as Paint
        }

        // Finds where the icon's hot spot sits in image pixels and scales it. On x, FRACTION is
        // width*x, PIXELS is x and INSET_PIXELS is width−x. On y the fraction and pixel cases
        // count from the bottom edge. Example: a 32×32 icon with hot spot (0.5, 0) in fractions
        // and scale 2 gives anchor (16, 32) and returns (32, 64). Unknown units call d2.b_2.b()
        // and return null.
        @JvmStatic
        fun computeIconAnchorOffset(style: IconStyle, scale: Float): FloatArray? {
            val hotSpot = style.e
            val width = style.X
            val height = style.Y
            val cached = q30.n_2.s
            val hotSpotY = hotSpot.c
            val hotSpotX = hotSpot.a

            // anchor offset
            val anchor = if (cached != null && cached.size == 2) cached else DoubleArray(2)
            when (hotSpot.b.ordinal) {
                0 -> anchor[0] = width * hotSpotX
                1 -> anchor[0] = hotSpotX
                2 -> anchor[0] = width - hotSpotX
                else -> {
                    d2.b_2.b()
                    return null
                }
            }
            when (hotSpot.d.ordinal) {
                0 -> anchor[1] = (1.0 - hotSpotY) * height
                1 -> anchor[1] = height - hotSpotY
                2 -> anchor[1] = hotSpotY
                else -> {
                    d2.b_2.b()
                    return null
                }
            }

            // apply image scale
            val values = q30.n_2.r
            values[0] = (anchor[0] * scale).toFloat()
            values[1] = (anchor[1] * scale).toFloat()
            return values
        }

        // The cases are checked in order. A non-blank introductory price always wins and shows
        // with its own period, for example "0.99 / month". Otherwise the in-app store source shows
        // the bare price, a voucher shows the voucher label, and everything else shows the price
        // with the product's period. String.format uses the default locale.
        @JvmStatic
        fun getPriceDisplayText(detail: ProductDetail): String {
            return when {
                !detail.introductoryPrice.isBlank() -> {
                    String.format(
                        "%s / %s",
                        detail.introductoryPrice,
                        getTimePeriodLabel(detail.introductoryPricePeriod)
                    )
                }
                detail.product.source == ProductSource.GOOGLE_STORE_IN_APP -> {
                    detail.price
                }
                detail.product.source == ProductSource.VOUCHER -> {
                    ResourceUtils.getStringRes(R.string.voucher)
                }
                else -> {
                    String.format(
                        "%s / %s",
                        detail.price,
                        getTimePeriodLabel(detail.product.timePeriod)
                    )
                }
            }
        }

        // Picks a breakpoint in two passes. First it finds the largest breakpoint width not above
        // the window width (truncated to Int). Then, among breakpoints with exactly that width, it
        // keeps the one with the largest height not above the window height. For example, with
        // breakpoint widths 0, 600 and 840 and a 700-wide window, widthClass becomes 600. If
        // nothing fits, the (0, 0) starting value is returned.
        @JvmStatic
        fun getWindowSizeBreakpoint(windowInfo: w4.f2_2): ya.a_2 {
            val allWindowSizes: Set<ya.a_2> = ya.a_2.f
            val info = windowInfo as w4.n1_2
            val width = s5.h_2.b(info.a())
            val height = s5.h_2.a(info.a())
            val widthLimit = width.toInt()
            val heightLimit = height.toInt()

            var widthClass = 0
            for (size in allWindowSizes) {
                if (size.a <= widthLimit && size.a > widthClass) {
                    widthClass = size.a
                }
            }
            var result = ya.a_2(0, 0)
            for (size in allWindowSizes) {
                if (size.a == widthClass && size.b <= heightLimit && result.b <= size.b) {
                    result = size
                }
            }
            return result
        }

        @JvmStatic
        fun pxFloatToDp(value: Float, composer: i0_2): Float {
            return (composer.k(d1_2.h) as s5.c_2).i0(value)
        }

        @JvmStatic
        fun intToPx(composer: g3.l_2, value: Int): Float {
            return ((composer as i0_2).k(d1_2.h) as s5.c_2).h0(value)
        }

        // Draws a column made of a clickable 48-high header row (title, a weighted spacer and an
        // up or down arrow) followed by animated content that is visible while expanded. When
        // collapsedContent is given, it is animated in the opposite state. Defaults bit 8 replaces
        // modifier with the empty modifier and bit 0x10 drops collapsedContent. Without bit 8,
        // modifier must be non-null because of the !! below. The restart lambda stored at the end
        // calls the function again with the values actually used.
        @JvmStatic
        fun ExpandableSection(
            title: ne.o4_2,
            expanded: Boolean,
            onToggle: uk0.k_2<*, *>,
            modifier: w3.o_2?,
            collapsedContent: uk0.o_2<*, *, *, *>?,
            content: q3.d_2?,
            composer: g3.l_2,
            changed: Int,
            defaults: Int
        ) {
            val c = composer as i0_2
            c.d0(976959389)
            // Each parameter gets its own field of bits in dirty: title in the low bits (4 when
            // c.i reports a change, else 2), expanded at 0x30 (32/16), onToggle at 0x180
            // (256/128), modifier at 0xc00 (2048/1024) and collapsedContent at 0x6000
            // (16384/8192). A field already filled in by the caller's changed is not recomputed,
            // except for title and expanded, which are checked on every call.
            var dirty = (if (c.i(title)) 4 else 2) or changed or (if (c.h(expanded)) 32 else 16)
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (c.i(onToggle)) 256 else 128)
            }
            val modifierDefault = defaults and 8
            var sectionModifier = modifier
            if (modifierDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (c.g(modifier)) 2048 else 1024)
            }
            val collapsedDefault = defaults and 0x10
            var collapsed = collapsedContent
            if (collapsedDefault != 0) {
                dirty = dirty or 0x6000
            } else if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (c.i(collapsedContent)) 16384 else 8192)
            }
            if (c.R(dirty and 1, (0x12493 and dirty) != 74898)) {
                val empty = w3.l_2.b
                if (modifierDefault != 0) {
                    sectionModifier = empty
                }
                if (collapsedDefault != 0) {
                    collapsed = null
                }

                // column container
                val columnModifier = h2_2.c(d2.d_2.F(empty, 0.0f, 0.0f, 0.0f, 0.0f, 10), 1.0f).f(sectionModifier!!)
                val column: d2.w_2 = d2.v_2.a(d2.d_2.e, w3.b_2.H0, c, 0)
                val columnHash = c.T.hashCode()
                val columnLocals: q3.i_2 = c.m()
                val columnMaterialized = w3.ComposedModifiers.materialize(c, columnModifier)
                c.f0()
                val factory = e0_2.o1
                if (c.S) {
                    c.l(factory)
                } else {
                    c.p0()
                }
                val setMeasurePolicy = runtime.NodeSetters.SetMeasurePolicy
                g3.r_2.E(c, column, setMeasurePolicy)
                val setLocals = runtime.NodeSetters.SetResolvedCompositionLocals
                g3.r_2.E(c, columnLocals, setLocals)
                val setHash = runtime.NodeSetters.SetCompositeKeyHash
                g3.r_2.E(c, columnHash, setHash)
                g3.r_2.z(c)
                val setModifier = runtime.NodeSetters.SetModifier
                g3.r_2.E(c, columnMaterialized, setModifier)

                // clickable header row
                val rowBase = h2_2.d(h2_2.c(empty, 1.0f), 48.0f)
                val expandedBits = dirty and 0x70
                // The stored click lambda is rebuilt only when expanded's bits read 32 or
                // onToggle's bits read 256, or when the slot still holds the g3.k_2.a marker.
                // Otherwise the lambda built earlier, which captured the old values, is reused.
                val invalid = (if (expandedBits == 32) 1 else 0) or (if ((dirty and 0x380) == 256) 1 else 0)
                var onClick = c.O()
                if (invalid != 0 || onClick == g3.k_2.a) {
                    onClick = ie.a_2(onToggle, expanded, 0)
                    c.m0(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val rowModifier = applyVerticalPadding(
                    foundation.ModifierExtensions.clickable(rowBase, false, null, onClick as uk0.a_2<Unit>, 15), 0.0f, 0.0f, 15
                )
                val row: d2.d2_2 = RowMeasurePolicies.rowMeasurePolicy(d2.d_2.c, w3.b_2.F0, c, 48)
                val rowHash = c.T.hashCode()
                val rowLocals: q3.i_2 = c.m()
                val rowMaterialized = w3.ComposedModifiers.materialize(c, rowModifier)
                c.f0()
                if (c.S) {
                    c.l(factory)
                } else {
                    c.p0()
                }
                g3.r_2.E(c, row, setMeasurePolicy)
                g3.r_2.E(c, rowLocals, setLocals)
                x7.d_2.w(rowHash, c, setHash, c)
                g3.r_2.E(c, rowMaterialized, setModifier)
                // Only the title's own bits (dirty and 0xe) are passed on, together with fixed
                // bits 0x188.
                j0_2.L(title, i2_2.SLIM, null, c, 0x188 or (dirty and 0xe), 10)
                j0_2.q0(c, k1_2(1.0f, true))
                a2_2.b(
                    h1_2(if (expanded) R.drawable.ic_arrow_simple_up else R.drawable.ic_arrow_simple_down, 6, null),
                    null, null, null, null, c, 0, 30
                )
                c.q(true)

                // animated content
                val expandedContent = q3.ComposableLambdas.rememberComposableLambda(544149775, ie.d_2(content, 0), c)
                val scope = x_2.a
                // expandedBits passes expanded's change state through so the animated block can
                // tell whether visibility changed.
                u1.h_2.e(scope, expanded, null, null, null, null, expandedContent, c, 0x180006 or expandedBits, 30)
                // The two branches use different keys (-333152479 and -333152478) and each ends
                // with c.q(false), so switching between having and lacking collapsed content swaps
                // groups instead of reusing the other branch's slots.
                if (collapsed == null) {
                    c.b0(-333152479)
                    c.q(false)
                } else {
                    c.b0(-333152478)
                    u1.h_2.e(
                        scope, !expanded, null, null, null, null,
                        q3.ComposableLambdas.rememberComposableLambda(1995515592, ie.g_2(collapsed, 0), c), c, 1572870, 30
                    )
                    c.q(false)
                }
                c.q(true)
            } else {
                c.U()
            }
            val restartScope: g3.k1_2? = c.u()
            if (restartScope != null) {
                restartScope.d = h20.e_2(title, expanded, onToggle, sectionModifier, collapsed, content, changed, defaults)
            }
        }

        @JvmStatic
        fun dpFloatToPx(value: Float, composer: g3.l_2): Float {
            return ((composer as i0_2).k(d1_2.h) as s5.c_2).o0(value)
        }

        // Reads the current View from local d0_2.f and builds the effect object again only when
        // that view changed or the slot holds the g3.k_2.a marker, then hands it to g3.r_2.d with
        // the view as key, so a new view gives a new effect.
        @JvmStatic
        fun LocalViewEffect(composer: g3.l_2, changed: Int) {
            val c = composer as i0_2
            c.d0(-243910633)
            if (c.R(changed and 1, changed != 0)) {
                val view = c.k(d0_2.f) as View
                val invalid = c.i(view)
                var effect = c.O()
                if (invalid || effect == g3.k_2.a) {
                    effect = gj.PrefStateWriter(view, 26)
                    c.m0(effect)
                }
                g3.r_2.d(view, effect as uk0.k_2<*, *>, c)
            } else {
                c.U()
            }
            val restartScope: g3.k1_2? = c.u()
            if (restartScope != null) {
                restartScope.d = i10.b_2(changed)
            }
        }

        // Returns the group's text only when xc.e_2.i0 accepts it, otherwise null.
        @JvmStatic
        fun getNonBlankGroup(matcher: Matcher, group: Int): String? {
            return matcher.group(group).takeIf { xc.e_2.i0(it) }
        }

        // Provides a content colour to the given content, passing color unchanged when enabled and
        // d4.t_2.b(0.38f, color) otherwise. The enabled slot is always marked with 0x30, and on
        // the path through c.r(), isEnabled becomes true unless bit 1 of changed is set and c.A()
        // is false. The value actually used is the one stored for restart.
        @JvmStatic
        fun ProvideContentColor(changed: Int, color: Long, composer: g3.l_2, content: q3.d_2?, enabled: Boolean) {
            val c = composer as i0_2
            c.d0(1206761568)
            var dirty = (if ((changed and 6) == 0) (if (c.f(color)) 4 else 2) or changed else changed) or 0x30
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (c.i(content)) 256 else 128)
            }
            var isEnabled = enabled
            if (c.R(dirty and 1, (dirty and 0x93) != 146)) {
                c.W()
                if ((changed and 1) != 0 && !c.A()) {
                    c.U()
                } else {
                    isEnabled = true
                }
                c.r()
                g3.r_2.a(
                    x7.ProvidedValues.providesColor(if (isEnabled) color else d4.t_2.b(0.38f, color), androidx.compose.material3.LocalContentColor),
                    q3.ComposableLambdas.rememberComposableLambda(-510292704, ProvidedContent(content, 2), c), c, 56
                )
            } else {
                c.U()
            }
            val restartScope: g3.k1_2? = c.u()
            if (restartScope != null) {
                restartScope.d = ie.c_2(color, isEnabled, content, changed)
            }
        }

        // Compiles the pattern on every call and uses find(), so a match anywhere in input is
        // enough. Without a match the action never runs and false is returned. With a match the
        // result is true whether the action ran now or was posted: a delayed request posts through
        // ef.m0_2.y with delay 0; when ef.m0_2.u() is true it is posted to the current screen;
        // otherwise it runs inline. The action receives the matcher after find(), so its groups
        // are readable.
        @JvmStatic
        fun matchRegexAndInvoke(
            input: String,
            regex: String,
            delayed: Boolean,
            action: uk0.k_2<Matcher, *>
        ): Boolean {
            val matcher = Pattern.compile(regex).matcher(input)
            if (!matcher.find()) {
                return false
            }
            if (delayed) {
                ef.m0_2.y(0L, gf.MatcherRunnable(action, matcher, 0))
            } else if (ef.m0_2.u()) {
                // Reaching this branch with no screen open throws IllegalStateException "no screen
                // open" from checkNotNull instead of running the action.
                val handler: de.g_2 = checkNotNull(AppContextHolder.currentScreen) { "no screen open" }
                ef.m0_2.x(handler, gf.MatcherRunnable(action, matcher, 1))
            } else {
                action.invoke(matcher)
            }
            return true
        }

        // Provides a2_2.a.a(enabled) to content, tracking only enabled in the low dirty bits. The
        // restart lambda passes the same enabled, content and changed on to the next call.
        @JvmStatic
        fun ProvideEnabled(enabled: Boolean, content: q3.d_2?, composer: g3.l_2, changed: Int) {
            val c = composer as i0_2
            c.d0(1893103066)
            val dirty = if ((changed and 6) == 0) (if (c.h(enabled)) 4 else 2) or changed else changed
            if (c.R(dirty and 1, (dirty and 0x13) != 18)) {
                g3.r_2.a(a2_2.a.a(enabled), q3.ComposableLambdas.rememberComposableLambda(-104589030, ProvidedContent(content, 3), c), c, 56)
            } else {
                c.U()
            }
            val restartScope: g3.k1_2? = c.u()
            if (restartScope != null) {
                restartScope.d = e3.v_2(enabled, content, changed, 2)
            }
        }

        // Scales a size, then lets explicit targets override it, then applies a percentage. The
        // aspect ratio comes from the unscaled input and is used when only one target is given.
        // Example: 200×100, target height 50, width 0 gives ratio 2, so the size is 100×50, and
        // resizePercent 150 makes it 150×75. With both targets 0 the scaled size is kept.
        @JvmStatic
        fun computeScaledSize(
            width: Float, height: Float, scale: Float,
            targetWidth: Int, targetHeight: Int, resizePercent: Int
        ): FloatArray {
            var width = width
            var height = height
            val ratio = width / height
            width *= scale
            height *= scale
            // first, let's do pixel resize
            if (targetWidth != 0 && targetHeight != 0) {
                width = targetWidth.toFloat()
                height = targetHeight.toFloat()
            } else if (targetWidth == 0 && targetHeight != 0) {
                height = targetHeight.toFloat()
                width = height * ratio
            } else if (targetWidth != 0 && targetHeight == 0) {
                width = targetWidth.toFloat()
                height = width / ratio
            }

            // in case of custom resize scale
            if (resizePercent != 100) {
                width *= resizePercent / 100.0f
                height *= resizePercent / 100.0f
            }
            return floatArrayOf(width, height)
        }

        // Like ProvideEnabled, but also tracks color at 0x30 and content at 0x180, and hands both
        // values to the inner lambda along with enabled.
        @JvmStatic
        fun ProvideEnabledContent(changed: Int, color: Long, composer: g3.l_2, content: q3.d_2?, enabled: Boolean) {
            val c = composer as i0_2
            c.d0(-1632403747)
            var dirty = if ((changed and 6) == 0) (if (c.h(enabled)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (c.f(color)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (c.i(content)) 256 else 128)
            }
            if (c.R(dirty and 1, (dirty and 0x93) != 146)) {
                c.W()
                if ((changed and 1) != 0 && !c.A()) {
                    c.U()
                }
                c.r()
                g3.r_2.a(a2_2.a.a(enabled), q3.ComposableLambdas.rememberComposableLambda(-1335725539, ie.e_2(enabled, color, content), c), c, 56)
            } else {
                c.U()
            }
            val restartScope: g3.k1_2? = c.u()
            if (restartScope != null) {
                restartScope.d = ie.c_2(enabled, color, content, changed)
            }
        }

        // Continuations of type kk0.c_2 are replaced by their intercepted() form; any other
        // continuation, or a null result, leaves the original unchanged.
        @JvmStatic
        fun interceptContinuation(continuation: ik0.c_2<Any?>): ik0.c_2<Any?> {
            val continuationImpl = continuation as? kk0.c_2
            return continuationImpl?.intercepted() ?: continuation
        }

        // Same colour rule as ProvideContentColor, but defaults bit 4 is what forces enabled to
        // true. An explicitly passed enabled is honoured, so disabled content gets the 0.38-based
        // colour.
        @JvmStatic
        fun ProvideStyledContentColor(
            style: g5.y0_2?,
            color: Long,
            enabled: Boolean,
            content: uk0.n_2<*, *, *>,
            composer: g3.l_2,
            changed: Int,
            defaults: Int
        ) {
            val c = composer as i0_2
            c.d0(2085557528)
            var dirty = if ((changed and 6) == 0) (if (c.g(style)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (c.f(color)) 32 else 16)
            }
            val enabledDefault = defaults and 4
            if (enabledDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (c.h(enabled)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (c.i(content)) 2048 else 1024)
            }
            var isEnabled = enabled
            if (c.R(dirty and 1, (dirty and 0x493) != 1170)) {
                c.W()
                if ((changed and 1) != 0 && !c.A()) {
                    c.U()
                } else if (enabledDefault != 0) {
                    isEnabled = true
                }
                c.r()
                g3.r_2.a(
                    x7.ProvidedValues.providesColor(if (isEnabled) color else d4.t_2.b(0.38f, color), androidx.compose.material3.LocalContentColor),
                    q3.ComposableLambdas.rememberComposableLambda(2028677208, i10.p_2(3, style, content), c), c, 56
                )
            } else {
                c.U()
            }
            val restartScope: g3.k1_2? = c.u()
            if (restartScope != null) {
                restartScope.d = ie.f_2(style, color, isEnabled, content, changed, defaults)
            }
        }

        // For each direction, this asks whether rect2 lies further that way than rect, judged by
        // both edges. FOCUS_UP, for example, needs rect2's top strictly above rect's top and
        // either rect2's bottom above rect's bottom or rect wholly below rect2. With rect spanning
        // y 100..200 and rect2 spanning 50..150, the test passes. Other direction values call
        // util.ThrowHelpers.illegalArgument and return false.
        @JvmStatic
        fun isStrictlyInDirection(direction: Int, rect: Rect, rect2: Rect): Boolean {
            when (direction) {
                View.FOCUS_UP -> {
                    if ((rect.bottom > rect2.bottom || rect.top >= rect2.bottom) && rect.top > rect2.top) {
                        return true
                    }
                }
                View.FOCUS_DOWN -> {
                    if ((rect.top < rect2.top || rect.bottom <= rect2.top) && rect.bottom < rect2.bottom) {
                        return true
                    }
                }
                View.FOCUS_LEFT -> {
                    if ((rect.right > rect2.right || rect.left >= rect2.right) && rect.left > rect2.left) {
                        return true
                    }
                }
                View.FOCUS_RIGHT -> {
                    if ((rect.left < rect2.left || rect.right <= rect2.left) && rect.right < rect2.right) {
                        return true
                    }
                }
                else -> {
                    util.ThrowHelpers.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                    return false
                }
            }
            return false
        }

        @JvmStatic
        fun createTrackSession(track: Track, listener: uk0.k_2<*, *>?): s70.a_2 {
            val smoothShift = kotlin.jvm.internal.Ref.IntRef()
            smoothShift.element = Int.MIN_VALUE
            val firstRef = kotlin.jvm.internal.Ref.ObjectRef()
            val secondRef = kotlin.jvm.internal.Ref.ObjectRef()
            return s70.a_2(track, al.f_2(track, smoothShift, secondRef, firstRef, 26), listener)
        }

        // Passes the window's width (s5.h_2.b) and height (s5.h_2.a) to s5.f_2.a and reports true
        // only for a positive result.
        @JvmStatic
        fun isLandscape(windowInfo: w4.f2_2): Boolean {
            val windowSize = (windowInfo as w4.n1_2).a()
            return s5.f_2.a(s5.h_2.b(windowSize), s5.h_2.a(windowSize)) > 0
        }

        // Defaults bit 1 discards owner. With an owner, the callback is registered against that
        // lifecycle. Without one, a cancellable built from the callback is added to the callback's
        // own list and handed to h9.c_2.a together with dispatcher.b().c.
        @JvmStatic
        fun addBackPressedCallback(
            dispatcher: e.u_2,
            owner: androidx.lifecycle.a0_2?,
            onBack: uk0.k_2<*, *>,
            defaults: Int
        ) {
            var lifecycleOwner = owner
            if ((defaults and 1) != 0) {
                lifecycleOwner = null
            }
            val callback: e.p_2 = de.b_2(onBack, 1)
            if (lifecycleOwner != null) {
                dispatcher.a(lifecycleOwner, callback)
                return
            }
            val removal = e.q_2(null, callback)
            val cancellable = e.o_2(callback, removal)
            callback.a.add(cancellable)
            h9.c_2.a(dispatcher.b().c, cancellable)
        }

        // Uses the same extension rule as findMimeTypeByPath but checks a single category, so an
        // extension listed in two categories matches either one.
        @JvmStatic
        fun matchesMimeCategory(path: String, category: v70.e_2): Boolean {
            val ext = x70.c_2.x(path)
            val extFix = if (ext.isNotEmpty()) ext else path
            val extClean = extFix.lowercase()

            val mts = mimeTypesFor(category)!!
            return mts.any { fk0.m.c0(extClean, it.b) }
        }

        // Sums two raw duration values, infinite operands are kept
        @JvmStatic
        fun addDurations(first: Long, second: Long): Long {
            if (first != 4611686018427387903L && first != -4611686018427387903L) {
                if (second != 4611686018427387903L && second != -4611686018427387903L) {
                    return g1_2.o(first + second, -4611686018427387903L, 4611686018427387903L)
                }
                return second
            }
            if (-4611686018427387903L < second && second < 4611686018427387903L) {
                return first
            }
            if ((second xor first) >= 0L) {
                return first
            }
            return 9223372036854759646L
        }

        @JvmStatic
        fun isExpandedWidth(windowInfo: w4.f2_2): Boolean {
            // True when the chosen breakpoint's width is at least 840, so a window too small for
            // any non-zero breakpoint counts as not expanded.
            return getWindowSizeBreakpoint(windowInfo).a >= 840
        }

        // Already finished futures return their value at once, and a failure is rethrown as its
        // own cause instead of the ExecutionException wrapper. Otherwise the coroutine suspends on
        // a cancellable continuation that a listener (run through x5.l_2.INSTANCE) resumes when
        // the future completes, and g4.a_2 is registered for cancellation of the wait.
        @JvmStatic
        fun awaitFuture(future: com.google.common.util.concurrent.q_2<*>, continuation: kk0.c_2): Any? {
            // check for completion before trying to add a callback
            try {
                if (future.isDone) {
                    return x5.g_2.h(future)
                }
            } catch (e: ExecutionException) {
                // rethrow cause of exceptions from failed futures
                throw e.cause!!
            }

            val cancellable = un0.n_2(1, interceptContinuation(continuation))
            future.b(p01(12, future, cancellable), x5.l_2.INSTANCE)
            cancellable.v(g4.a_2(future, 13))
            return cancellable.p()
        }

        // Measures the gap from rect's leading edge to rect2's facing edge, for example rect.top −
        // rect2.bottom for FOCUS_UP. Overlapping rectangles give a negative gap, which is raised
        // to 0, so overlap and touching both return 0.
        @JvmStatic
        fun gapInDirection(direction: Int, rect: Rect, rect2: Rect): Int {
            val result: Int
            when (direction) {
                View.FOCUS_UP -> {
                    result = rect.top - rect2.bottom
                }
                View.FOCUS_DOWN -> {
                    result = rect2.top - rect.bottom
                }
                View.FOCUS_LEFT -> {
                    result = rect.left - rect2.right
                }
                View.FOCUS_RIGHT -> {
                    result = rect2.left - rect.right
                }
                else -> {
                    util.ThrowHelpers.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                    return 0
                }
            }
            return Math.max(0, result)
        }

        // rect is the focused area, rect2 the candidate and rect3 the current best. The candidate
        // wins only if it is in the beam and the best is not. It also wins outright when the best
        // is not fully beyond rect in that direction, for example when rect.left < rect3.right for
        // FOCUS_LEFT. For FOCUS_UP and FOCUS_DOWN only, it then loses if its gap is at least the
        // best's far-edge distance (with a minimum of 1); left and right moves skip that
        // comparison and return true.
        @JvmStatic
        fun isBetterCandidate(direction: Int, rect: Rect, rect2: Rect, rect3: Rect): Boolean {
            val isCandidateInBeam = isInDirectionalBeam(direction, rect, rect2)

            if (isInDirectionalBeam(direction, rect, rect3) || !isCandidateInBeam) {
                return false
            }

            // the current best is not fully in the given direction
            when (direction) {
                View.FOCUS_LEFT -> if (rect.left < rect3.right) return true
                View.FOCUS_UP -> if (rect.top < rect3.bottom) return true
                View.FOCUS_RIGHT -> if (rect.right > rect3.left) return true
                View.FOCUS_DOWN -> if (rect.bottom > rect3.top) return true
                else -> {
                    util.ThrowHelpers.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                    return false
                }
            }

            if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
                val candidateDistance = gapInDirection(direction, rect, rect2)
                val farEdgeDistance = when (direction) {
                    View.FOCUS_LEFT -> rect.left - rect3.left
                    View.FOCUS_UP -> rect.top - rect3.top
                    View.FOCUS_RIGHT -> rect3.right - rect.right
                    View.FOCUS_DOWN -> rect3.bottom - rect.bottom
                    else -> {
                        util.ThrowHelpers.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                        return false
                    }
                }
                if (candidateDistance >= Math.max(1, farEdgeDistance)) {
                    return false
                }
            }
            return true
        }

        // Compares centres along the axis that runs across the move: horizontal centres for up or
        // down, vertical centres for left or right. Integer division rounds each centre down; for
        // example, widths 10 at left 0 and 20 at left 30 give centres 5 and 40, a distance of 35.
        @JvmStatic
        fun centerAxisDistance(direction: Int, rect1: Rect, rect2: Rect): Int {
            return when (direction) {
                View.FOCUS_UP, View.FOCUS_DOWN ->
                    Math.abs((rect1.width() / 2 + rect1.left) - (rect2.width() / 2 + rect2.left))
                View.FOCUS_LEFT, View.FOCUS_RIGHT ->
                    Math.abs((rect1.height() / 2 + rect1.top) - (rect2.height() / 2 + rect2.top))
                else -> {
                    util.ThrowHelpers.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                    0
                }
            }
        }

        // The beam is rect's extent across the move, with both edges included, so a rectangle that
        // merely touches that band counts as inside it.
        @JvmStatic
        fun isInDirectionalBeam(direction: Int, rect: Rect, rect2: Rect): Boolean {
            return when (direction) {
                View.FOCUS_RIGHT, View.FOCUS_LEFT -> {
                    rect2.bottom >= rect.top && rect2.top <= rect.bottom
                }
                View.FOCUS_DOWN, View.FOCUS_UP -> {
                    rect2.right >= rect.left && rect2.left <= rect.right
                }
                else -> {
                    util.ThrowHelpers.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                    false
                }
            }
        }

        // The launched effect object is rebuilt only when action's dirty bits read 32 or the slot
        // still holds the g3.k_2.a marker. source is not part of the dirty check, so a different
        // source alone does not rebuild it. The effect is started through g3.r_2.f with Unit as
        // its key.
        @JvmStatic
        fun LaunchedActionEffect(source: b2.k_2, action: uk0.a_2<*>?, composer: g3.l_2, changed: Int) {
            val c = composer as i0_2
            c.d0(-1228616873)
            val dirty = (if (c.i(action)) 32 else 16) or changed
            if (c.R(dirty and 1, (dirty and 0x13) != 18)) {
                val invalid = if ((dirty and 0x70) == 32) 1 else 0
                var effect = c.O()
                if (invalid != 0 || effect == g3.k_2.a) {
                    effect = x2_2(source, action, null, 12)
                    c.m0(effect)
                }
                g3.r_2.f(c, Unit, effect as uk0.n_2<*, *, *>)
            } else {
                c.U()
            }
            val restartScope: g3.k1_2? = c.u()
            if (restartScope != null) {
                restartScope.d = i10.p_2(source, action, changed, 4)
            }
        }

        // Wraps the remembered preference state with a writer for pb. The wrapper is rebuilt when
        // the state object changes or when pb itself counts as changed: either the caller's bits
        // for pb read 4, or they leave pb unchecked and c.g(pb) reports a change.
        @JvmStatic
        fun rememberPrefBooleanState(pb: PrefBoolean, composer: g3.l_2, changed: Int): CallbackMutableState {
            val prefState = rememberPrefState(pb, composer)
            val c = composer as i0_2
            val stateChanged = c.g(prefState)
            val invalid = (((changed and 0xe) xor 6) > 4 && c.g(pb) || (changed and 6) == 4) or stateChanged
            var value = c.O()
            if (invalid || value == g3.k_2.a) {
                value = CallbackMutableState(prefState, ce.o_2(pb, 3))
                c.m0(value)
            }
            return value as CallbackMutableState
        }

        @JvmStatic
        fun getAbbreviatedType(type: t0_2, typeTable: km0.h_2): t0_2? {
            val flags = type.c
            if ((flags and 0x100) == 256) return type.H0
            if ((flags and 0x200) == 512) return typeTable.a(type.I0)
            return null
        }

        // Same rebuild rule as the boolean variant, with a writer made for the enum preference.
        @JvmStatic
        fun rememberPrefEnumState(pe: PrefEnum<*>, composer: g3.l_2, changed: Int): CallbackMutableState {
            val prefState = rememberPrefState(pe, composer)
            val c = composer as i0_2
            val stateChanged = c.g(prefState)
            val invalid = (((changed and 0xe) xor 6) > 4 && c.g(pe) || (changed and 6) == 4) or stateChanged
            var value = c.O()
            if (invalid || value == g3.k_2.a) {
                value = CallbackMutableState(prefState, gj.PrefStateWriter(pe, 27))
                c.m0(value)
            }
            return value as CallbackMutableState
        }

        // Start and end padding are always 16. Defaults bits 4 and 8 replace top and bottom with
        // 0, so with defaults 15 both passed values are ignored.
        @JvmStatic
        fun applyVerticalPadding(modifier: w3.o_2, top: Float, bottom: Float, defaults: Int): w3.o_2 {
            val topPadding = if ((defaults and 4) != 0) 0.0f else top
            val bottomPadding = if ((defaults and 8) != 0) 0.0f else bottom
            return d2.d_2.E(modifier, 16.0f, topPadding, 16.0f, bottomPadding)
        }

        // Unlike the boolean and enum variants, this one checks pf with c.g on every call,
        // whatever the caller's change bits say.
        @JvmStatic
        fun rememberPrefFloatState(pf: PrefFloat, composer: g3.l_2): CallbackMutableState {
            val prefState = rememberPrefState(pf, composer)
            val c = composer as i0_2
            val invalid = c.g(prefState) or c.g(pf)
            var value = c.O()
            if (invalid || value == g3.k_2.a) {
                value = CallbackMutableState(prefState, gj.PrefStateWriter(pf, 28))
                c.m0(value)
            }
            return value as CallbackMutableState
        }

        // Same unconditional check as the float variant, for integer preferences.
        @JvmStatic
        fun rememberPrefIntState(integer: PrefInteger, composer: g3.l_2): CallbackMutableState {
            val prefState = rememberPrefState(integer, composer)
            val c = composer as i0_2
            val invalid = c.g(prefState) or c.g(integer)
            var value = c.O()
            if (invalid || value == g3.k_2.a) {
                value = CallbackMutableState(prefState, gj.PrefStateWriter(integer, 29))
                c.m0(value)
            }
            return value as CallbackMutableState
        }

        @JvmStatic
        fun getReceiverType(proto: im0.b0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 0x20) == 32) return proto.E0
            if ((flags and 0x40) == 64) return typeTable.a(proto.F0)
            return null
        }

        // Collects the flow into state using the caller's bits masked to 0x7e. The writer lambda
        // is rebuilt when that state changes or the flow counts as changed, by the same rule used
        // for preferences.
        @JvmStatic
        fun rememberStateFromFlow(flow: xn0.d1_2<*>, composer: g3.l_2, changed: Int): CallbackMutableState {
            val flowState = g3.r_2.m(flow, composer, changed and 0x7e, 0)
            val c = composer as i0_2
            val invalid = c.g(flowState) or (((changed and 0xe) xor 6) > 4 && c.g(flow) || (changed and 6) == 4)
            var value = c.O()
            if (invalid || value == g3.k_2.a) {
                value = CallbackMutableState(flowState, ie.h_2(flow, 1))
                c.m0(value)
            }
            return value as CallbackMutableState
        }

        @JvmStatic
        fun getSetterType(proto: im0.i0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 0x20) == 32) return proto.E0
            if ((flags and 0x40) == 64) return typeTable.a(proto.F0)
            return null
        }

        // The group is keyed on pref, so a different preference instance at the same call site
        // gets its own state instead of inheriting the previous one. The state is started from
        // pref.i() and follows pref.r, and c.q(false) closes the keyed group.
        @JvmStatic
        fun rememberPrefState(pref: ce.i_2<*>, composer: g3.l_2): g3.a1_2 {
            val c = composer as i0_2
            c.Y(-1663048933, pref)
            val state = g3.r_2.l(pref.r, pref.i(), null, c, 0, 2)
            c.q(false)
            return state
        }

        // When sh.a_2.i is true, registration goes through ContextCompat with
        // RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered; otherwise the
        // plain platform call is used. Both register on the application context, which
        // unregisterReceiverSafely expects.
        @JvmStatic
        fun registerReceiverSafely(receiver: BroadcastReceiver, action: String) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "register($action, false)", null)
            }
            if (sh.a_2.i) {
                ContextCompat.registerReceiver(AppContextHolder.app, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
                return
            }
            AppContextHolder.app.registerReceiver(receiver, IntentFilter(action))
        }

        // Same inline-or-table rule as resolveTypeList, on the supertype fields H0 and I0.
        @JvmStatic
        fun resolveSupertypeList(proto: im0.k_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.H0
            if (types.isNotEmpty()) return types
            return proto.I0.map { typeId -> typeTable.a(typeId) }
        }

        // The ids are joined with ", " and replace the placeholder, so ids 3 and 7 give "IN(3,
        // 7)". Columns are read by position in the SELECT order, but the result is built as (point
        // id, language id, name), a different order. use closes the statement even when reading
        // throws, and rows are read while c.B0() returns true.
        @JvmStatic
        fun loadPointExtraNames(database: qc0.d_2, ids: Iterable<Long>): ArrayList<xj0.f_2> {
            val connection: ea.a_2 = database.o()
            val sql = "SELECT point_id, original_name, language_id FROM points_names_extra WHERE point_id IN(*****)"
                .replace("*****", ids.joinToString(", "), false)
            val statement: ea.c_2 = (connection as ia.a_2).D0(sql)
            val list = ArrayList<xj0.f_2>()
            statement.use { c ->
                while (c.B0()) {
                    val pointId = c.getLong(0)
                    val original = c.k0(1)
                    val languageId = c.getInt(2)
                    list.add(xj0.f_2(pointId, languageId, original))
                }
            }
            return list
        }

        // Same inline-or-table rule, on G0 and H0 of function metadata.
        @JvmStatic
        fun resolveBoundTypeList(proto: im0.b0_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.G0
            if (types.isNotEmpty()) return types
            return proto.H0.map { typeId -> typeTable.a(typeId) }
        }

        // Same rule on bits 8 (inline X) and 0x10 (index Y); with neither set, the
        // missing-return-type error is raised.
        @JvmStatic
        fun getFunctionReturnType(proto: im0.b0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 8) == 8) return proto.X
            if ((flags and 0x10) == 16) return typeTable.a(proto.Y)
            util.ThrowHelpers.illegalState("No returnType in ProtoBuf.Function")
            return null
        }

        // Same inline-or-table rule, on G0 and H0 of property metadata.
        @JvmStatic
        fun resolvePropertyTypeList(proto: im0.i0_2, typeTable: km0.h_2): List<t0_2> {
            val types: List<t0_2> = proto.G0
            if (types.isNotEmpty()) return types
            return proto.H0.map { typeId -> typeTable.a(typeId) }
        }

        @JvmStatic
        fun getPropertyReturnType(proto: im0.i0_2, typeTable: km0.h_2): t0_2? {
            val flags = proto.c
            if ((flags and 8) == 8) return proto.X
            if ((flags and 0x10) == 16) return typeTable.a(proto.Y)
            util.ThrowHelpers.illegalState("No returnType in ProtoBuf.Property")
            return null
        }

        // Each defaults bit takes that side from values instead of a parameter: bit 1 start, bit 2
        // top, bit 4 end and bit 8 bottom. Start and end are resolved against the layout direction
        // read from local d1_2.n. Start and top have no parameter, so without their bits they are
        // 0.
        @JvmStatic
        fun rememberPaddingValues(
            values: d2.v1_2,
            end: Float,
            bottom: Float,
            composer: g3.l_2,
            defaults: Int
        ): d2.x1_2 {
            var top = 0.0f
            val start = if ((defaults and 1) != 0) {
                d2.d_2.l(values, (composer as i0_2).k(d1_2.n) as s5.m)
            } else {
                0.0f
            }
            if ((defaults and 2) != 0) {
                top = values.d()
            }
            var endValue = end
            if ((defaults and 4) != 0) {
                endValue = d2.d_2.k(values, (composer as i0_2).k(d1_2.n) as s5.m)
            }
            val bottomValue = if ((defaults and 8) != 0) values.a() else bottom
            return d2.x1_2(start, top, endValue, bottomValue)
        }

        // Writes one line per entry to "<uuid>.brf" in dir, replacing any existing file with that
        // name. println ends each line with the platform line separator, and use closes the writer
        // even when writing fails. deleteOldBrfFiles later removes these files by their suffix.
        @JvmStatic
        fun writeBrfFile(dir: File, uuid: UUID, lines: List<String>) {
            val name = "$uuid.brf"
            val brfFile = File(dir, name)
            PrintWriter(brfFile.bufferedWriter(qn0.b_2.a)).use { writer ->
                for (line in lines) {
                    writer.println(line)
                }
            }
        }

        // Reads a version header from the stream before parsing the package. When version.b is 0,
        // the expected b must also be 0 and c must match exactly; otherwise b must match and
        // version.c may not exceed the expected c. For example, b 1 with c 3 is accepted against
        // expected b 1 with c 5. The stream is closed by use before the result is built. An
        // incompatible version throws UnsupportedOperationException naming both versions.
        @JvmStatic
        fun loadBuiltInsPackage(
            storageManager: nm0.c_2,
            finder: cn0.l_2,
            module: kl0.y_2,
            stream: InputStream
        ): an0.e_2 {
            val expectedVersion = kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion.INSTANCE
            val version: kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion
            val packageProto: im0.g0_2? = stream.use {
                version = a.b_2.H(stream)
                val isCompatible = if (version.b == 0) {
                    expectedVersion.b == 0 && version.c == expectedVersion.c
                } else {
                    version.b == expectedVersion.b && version.c <= expectedVersion.c
                }
                if (isCompatible) {
                    val registry = cf0.v_2.a(jm0.c_2.a)
                    val parser = im0.g0_2.G0
                    val input = om0.f_2(stream)
                    val message = parser.b(input, registry) as om0.b_2
                    try {
                        // A parse error raised here gets the partly parsed message attached before
                        // it is rethrown, and a message failing c() is rejected with the same
                        // attachment.
                        input.a(0)
                    } catch (e: om0.r_2) {
                        e.a = message
                        throw e
                    }
                    if (!message.c()) {
                        val cause: Throwable = af0.r_2()
                        val exception = om0.r_2(cause.message)
                        exception.a = message
                        throw exception
                    }
                    message as im0.g0_2
                } else {
                    null
                }
            }
            if (packageProto == null) {
                throw UnsupportedOperationException(
                    "Kotlin built-in definition format version is not supported: expected " +
                            expectedVersion + ", actual " + version + ". Please update Kotlin"
                )
            }
            return an0.e_2(storageManager, finder, module, packageProto, version)
        }

        // A blank string always gives -1. Otherwise the first case-insensitive match is returned,
        // so "KM" in ["mi", "km"] gives 1 and a missing value gives -1.
        @JvmStatic
        fun indexOfIgnoreCase(s: String, ss: Array<out String>): Int {
            if (s.isBlank()) return -1
            return ss.indexOfFirst { it.equals(s, ignoreCase = true) }
        }

        // A block of type kk0.a_2 creates its own continuation. Other blocks are wrapped, with the
        // wrapper type chosen by whether the completion's context is the very object ik0.h_2.a, as
        // in runCoroutineBlock.
        @JvmStatic
        fun createCoroutine(
            receiver: ik0.c_2<Any?>,
            completion: ik0.c_2<Any?>,
            block: uk0.n_2<*, *, *>
        ): ik0.c_2<Any?> {
            if (block is kk0.a_2) {
                return block.create(receiver, completion)
            }
            val context = completion.context
            if (context === ik0.h_2.a) {
                return jk0.b_2(completion, receiver, block)
            }
            return jk0.c_2(completion, context, block, receiver)
        }

        // The track's point list I0 is cleared before each point is re-added through trackData.c,
        // and xx.m.p(track) runs afterwards even for an empty list, so an empty list leaves the
        // track with no points.
        @JvmStatic
        fun replaceTrackPoints(trackData: s70.a_2, list: ArrayList<Point>) {
            val track: Track = trackData.a
            track.I0.clear()
            if (list.isNotEmpty()) {
                for (point in list) {
                    trackData.c(point)
                }
            }
            xx.m.p(track)
        }

        // The pool size is processors minus one, kept between 2 and 4. With 8 cores min(7, 4)
        // gives 4, and with 2 cores max(2, 1) gives 2. The threads come from fb.d_2 with the
        // requested priority flag.
        @JvmStatic
        fun createThreadPool(highPriority: Boolean): ExecutorService {
            val threadFactory = fb.d_2(highPriority)
            return Executors.newFixedThreadPool(
                Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
                threadFactory
            )
        }

        // The new ComposeView replaces whatever content view the activity had, and ie.i_2 receives
        // the activity, value and onResult.
        @JvmStatic
        fun setComposeContent(activity: ComponentActivity, value: Int, onResult: uk0.k_2<*, *>) {
            val composeView = ComposeView(activity)
            val content = ie.i_2(activity, value, onResult, 0)
            composeView.setContent(q3.d_2(content, true, -328567771))
            activity.setContentView(composeView)
        }

        @JvmStatic
        fun formatTimestamp(time: Long): CharSequence {
            return if (!ng.j_2.a().n()) {
                // default case
                FormatUtils.formatDate(time)
            } else {
                // extra format case
                FormatUtils.formatDateTimeSpanned(30, time, null, false)
            }
        }

        // The alive check runs on the calling thread, so the activity can still finish before the
        // task runs. runOnUiThread runs the task at once on the UI thread and posts it from any
        // other thread.
        @JvmStatic
        fun runIfActivityAlive(activity: Activity, handler: q10.h_2?, content: q3.d_2?) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.runOnUiThread(PostedTask(16, activity, content, handler))
            }
        }
    }
}
