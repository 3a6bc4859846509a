@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package gb

import app.context.AppContextHolder
import runtime.ComposerUtils
import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.location.Address
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItem
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import dn0.b1_2
import dn0.c1_2
import dn0.i0_2
import dn0.o0_2
import dn0.z0_2
import app.descriptors2.n0_2
import kotlinx.coroutines.CoroutineScope
import weltatra.android.locus.R
import java.io.File
import java.math.RoundingMode
import java.util.Objects
import kotlin.math.roundToInt

/**
 * The members of gb.AppUtils that nothing in the program calls (all but openStorePreview, which stands in
 * AppUtils.kt): library internals (reflection types, WorkManager, Compose slots) and the app's own helpers
 * from other versions whose types stand nowhere. Kept here with their lines unchanged; this file stays out of
 * the build.
 */
abstract class AppUtilsUnresolved {

    abstract fun getFloatValue(target: Any?): Float

    abstract fun forType(type: Class<*>?, typeInfo: g90.n_2?): AppUtils

    abstract fun typeInfoOf(type: Class<*>?): g90.n_2

    abstract fun setFloatValue(target: Any?, value: Float)

    open fun createPart(info: x90.i_2, context: g90.c0_2, property: g90.c_2?): qc0.d_2 {
        val typeInfo = context.K0(info, property)
        return qc0.d_2(20, typeInfo, forType(info.d, typeInfo))
    }

    abstract fun update(target: pe0.a0_2?, first: Float, second: Float)

    companion object {

        /**
         * Get cache directory for given group ID. Function will create new sub-folder
         * in external or internal cache directory and place data there.
         * @param type type of directory
         * @return path to cache directory
         */
        @JvmStatic
        fun getDirCache(type: cg.e_2): File {
            // first check if assigned base directory is valid
            if (type.d == cg.f_2.BASE) {
                val baseDir = AppContextHolder.app.f()
                if (baseDir != null && x70.c_2.a(baseDir)) {
                    createCacheSubDirectory(baseDir, type)?.let { return it }
                }
            }

            // fallback to default directory
            val ctx = AppContextHolder.app
            val cacheDirExt = gg.b_2.f(ctx)
            createCacheSubDirectory(cacheDirExt, type)?.let { return it }

            val cacheDirInt = ctx.cacheDir
            // The internal cache is tried only when it is a different directory, so the same
            // failing path is not tried twice.
            if (cacheDirExt != cacheDirInt) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault).warn(
                        Logger.buildTag(category, null),
                        "getDirCache($type), external cache subdirectory creation failed, falling back to internal cache",
                        null
                    )
                }
                createCacheSubDirectory(cacheDirInt, type)?.let { return it }
            }
            val valid = x70.c_2.a(cacheDirExt)
            val exists = cacheDirExt.exists()
            throw NullPointerException(
                "getDirCache($type), unable to create cache dir, " +
                        "external: $cacheDirExt, internal: $cacheDirInt, " +
                        "valid: $valid, $exists"
            )
        }

        /**
         * Shared lazily created instance.
         */
        @JvmStatic
        fun getShared(): w30.a_2 {
            return w30.a_2.e.value as w30.a_2
        }

        // A blank "loSource" value means no source, and null is returned.
        @JvmStatic
        fun getLoSource(mapSourceInfo: MapSourceInfo): c40.f_2? {
            val sourceId: String = mapSourceInfo.b("loSource").takeUnless { it.isBlank() } ?: return null
            return f70.b_2.n(c40.f_2::class.java, sourceId)
        }

        // Profiles with computeType 100 are skipped. The map layer name is the profile id plus
        // ".brf", so id "car" becomes "car.brf".
        @JvmStatic
        fun getComputeTypes(): Array<ComputeType> {
            val computeTypes = ArrayList<ComputeType>()
            for (category in xc.e_2.f(ae.c_2.e()).categories) {
                for (profile in category.profiles.filter { it.computeType != 100 }) {
                    val icon = profile.icon
                    // map remote image name to local drawable, keep original name if not found
                    var iconName = x70.c_2.u(icon)
                    if (gf.q_2.i(iconName) <= 0) {
                        val logCategory = LogCategory.CORE
                        if (logCategory.minPriority.value <= 5) {
                            (Logger.instance ?: LoggerDefault).warn(
                                Logger.buildTag(logCategory, null),
                                "mapRemoteImages(), unable to map: $icon", null
                            )
                        }
                        iconName = icon
                    }
                    computeTypes.add(
                        ComputeType(
                            id = profile.computeType,
                            title = profile.name,
                            image = iconName,
                            profileBrf = "${profile.id}.brf"
                        )
                    )
                }
            }
            return computeTypes.toTypedArray()
        }

        @JvmStatic
        fun getUpperBoundClass(
            typeParameter: n0_2,
        ): dn0.z_2 {
            typeParameter.upperBounds.isEmpty()

            val firstUpperBound = typeParameter.upperBounds.firstOrNull { upperBound ->
                val classDescriptor = upperBound.n().k() as? nl0.y_2
                classDescriptor != null &&
                        classDescriptor.d() != kl0.e_2.INTERFACE &&
                        classDescriptor.d() != kl0.e_2.ANNOTATION_CLASS
            }
            return firstUpperBound ?: typeParameter.upperBounds.first()
        }

        // Keys are joined in keySet order as key=value with '&'. A value that is not a String
        // appears as "null", since getString returns null for it.
        @JvmStatic
        fun buildLocusMapUrl(params: Bundle?, mapId: Long): String {
            h50.a_2.g()
            val link = ry.p_2.d(mapId)
            val text = "locus-map://${link?.a}"

            if (params != null && !params.isEmpty) {
                return text + "?" + params.keySet().joinToString("&") { key ->
                    val value = params.getString(key)
                    "$key=$value"
                }
            }

            return text
        }

        // Empty upper bounds give false. Otherwise some bound must contain candidateType.E0().n(),
        // and when targetClass is given the bound's constructor must equal it.
        @JvmStatic
        fun hasMatchingUpperBound(
            candidateType: n0_2,
            targetClass: o0_2?,
            visitedParams: Set<n0_2>?,
        ): Boolean {
            val upperBounds = candidateType.upperBounds
            if (upperBounds.isNotEmpty()) {
                for (bound in upperBounds) {
                    if (hasSupertypeOf(bound, candidateType.E0().n(), visitedParams) &&
                        (targetClass == null || bound.n() == targetClass)
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun isSameType(type: dn0.z_2, other: dn0.z_2): Boolean {
            return en0.d_2.b(type, other)
        }

        // Returns true if the file name starts with "world.osm.map" or x70.c_2.u of it equals
        // "world" in any case. Otherwise both numeric limits must hold.
        @JvmStatic
        fun isWorldMap(mapSourceInfo: MapSourceInfo): Boolean {
            if (!mapSourceInfo.f.startsWith("world.osm.map")) {
                if (!x70.c_2.u(mapSourceInfo.f).equals("world", true)) {
                    // With an empty F0 the value falls back to Double.MAX_VALUE, which fails the
                    // first limit, so such a map is judged by name only.
                    val tip = mapSourceInfo.F0.lastOrNull()?.a ?: Double.MAX_VALUE
                    if (!(tip < 1456.3559252332198) || !(mapSourceInfo.a().q() >= 32400.0)) {
                        return false
                    }
                }
            }
            return true
        }

        // The mode is fixed to UNNECESSARY, so x must be an exact power of two. Example: 8 has 28
        // leading zeros, giving 31 - 28 = 3. For 12 the check fails because 12 and 11 = 8, and the
        // call throws.
        @JvmStatic
        fun log2Rounded(x: Int): Int {
            val mode = RoundingMode.UNNECESSARY
            // For a non-positive x the problem is reported to util.ThrowHelpers.illegalArgument. If that call
            // returns, the result is 0.
            if (x <= 0) {
                util.ThrowHelpers.illegalArgument("x ($x) must be > 0")
                return 0
            }
            val leadingZeros: Int
            when (mode) {
                RoundingMode.UNNECESSARY -> {
                    // x and (x - 1) clears the lowest set bit, so the result is zero only when
                    // exactly one bit is set.
                    if (!((x and (x - 1)) == 0 && x > 0)) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    leadingZeros = 31 - Integer.numberOfLeadingZeros(x)
                }

                RoundingMode.DOWN, RoundingMode.FLOOR -> leadingZeros = 31 - Integer.numberOfLeadingZeros(x)
                RoundingMode.UP, RoundingMode.CEILING -> leadingZeros = 32 - Integer.numberOfLeadingZeros(x - 1)
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val numberOfLeadingZeros = Integer.numberOfLeadingZeros(x)
                    val cmp = (-1257966797 ushr numberOfLeadingZeros) - x
                    leadingZeros = 31 - numberOfLeadingZeros + (cmp ushr 31)
                }
            }
            return leadingZeros
        }

        @JvmStatic
        fun getFlexibleType(type: dn0.z_2): b1_2 {
            return z0_2.g(type, true)
        }

        // Returns the sign of the orientation determinant of points a, b, c: 1, -1 or 0. A cheap
        // floating-point estimate is tried first, and the slower exact path runs only when that
        // estimate is too close to zero to trust. Example: a=(0,0), b=(1,0), c=(0,1) gives
        // detLeft=0, detRight=-1, det=1.
        @JvmStatic
        fun orientation(pax: Double, pay: Double, pbx: Double, pby: Double, pcx: Double, pcy: Double): Int {
            val detLeft = (pby - pcy) * (pax - pcx)
            val detRight = (pbx - pcx) * (pay - pcy)
            val det = detLeft - detRight
            // fast filter, 2 means the result is not reliable
            var detsign = run {
                val detSum: Double
                // When detLeft and detRight have opposite signs, or one of them is zero, the
                // subtraction cannot cancel, so the sign of det is taken as it is.
                if (detLeft > 0.0) {
                    if (detRight <= 0.0) {
                        return@run signOf(det)
                    }
                    detSum = detLeft + detRight
                } else {
                    if (!(detLeft < 0.0)) {
                        return@run signOf(det)
                    }
                    if (detRight >= 0.0) {
                        return@run signOf(det)
                    }
                    detSum = -detLeft - detRight
                }
                // Both terms have the same sign here, so rounding error can flip the sign of det.
                // The bound grows with their magnitude, |detLeft| + |detRight|, scaled by 1e-15.
                val errBound = detSum * 1e-15
                // A det that falls inside the error bound on either side returns 2, which sends
                // the call to exact evaluation. Only values of 1 or less return straight away.
                if (!(det >= errBound) && !(-det >= errBound)) 2 else signOf(det)
            }
            if (detsign <= 1) return detsign

            // exact evaluation using double-double arithmetic
            val dx1 = lq0.a_2(pbx)
            dx1.g(-pax)
            val dy1 = lq0.a_2(pby)
            dy1.g(-pay)
            // Two-sum of pcx and -pbx. errX recovers the rounding error that sumX lost, so hiX
            // plus its low part holds pcx - pbx without loss. The Y lines below do the same.
            val negPbx = -pbx
            val sumX = pcx + negPbx
            val bvX = sumX - pcx
            val errX = pcx - (sumX - bvX) + (negPbx - bvX) + 0.0
            val hiX0 = sumX + errX
            val loX0 = sumX - hiX0 + errX
            val hiX = hiX0 + loX0
            val negPby = -pby
            val sumY = pcy + negPby
            val bvY = sumY - pcy
            val errY = pcy - (sumY - bvY) + (negPby - bvY) + 0.0
            val hiY0 = sumY + errY
            val loY0 = sumY - hiY0 + errY
            val hiY = hiY0 + loY0
            dx1.k(hiY, hiY0 - hiY + loY0)
            dy1.k(hiX, hiX0 - hiX + loX0)
            dx1.m(dy1)
            val hi = dx1.a
            // The high word decides the sign. Only when it is exactly zero does the low word break
            // the tie, and 0 comes back only when both words are zero.
            if (!(hi > 0.0)) {
                if (!(hi < 0.0)) {
                    val lo = dx1.b
                    if (lo > 0.0) {
                        return 1
                    }
                    if (!(lo < 0.0)) {
                        return 0
                    }
                }
                detsign = -1
                return detsign
            }
            return 1
        }

        @JvmStatic
        fun orientationOf(p1: org.locationtech.jts.geom.Coordinate, p2: org.locationtech.jts.geom.Coordinate, q: org.locationtech.jts.geom.Coordinate): Int {
            return orientation(p1.x, p1.y, p2.x, p2.y, q.x, q.y)
        }

        // Each place adds three comma-separated values, and places are joined with '|'. No places
        // gives null. A place with a null c throws.
        @JvmStatic
        fun buildNoGoString(rt: cs.d_2, ds: ox.b_2): String? {
            val noGo = StringBuilder()
            val noGoList = ds.h.v(rt.g(ds.a))
            if (noGoList.isNotEmpty()) {
                for (place in noGoList) {
                    if (noGo.isNotEmpty()) {
                        noGo.append("|")
                    }
                    noGo.append(gf.l_2.p(place.c!!.E0, 5))
                    noGo.append(",")
                    noGo.append(gf.l_2.p(place.c!!.Z, 5))
                    noGo.append(",")
                    noGo.append(gf.l_2.p(place.d, 0))
                }
            }

            val result = noGo.toString()
            return if (!result.isBlank()) result else null
        }

        // Example: three entries with one deleted give "changed: 2, deleted: 1". A single entry is
        // also appended in full.
        @JvmStatic
        fun describeChanges(entry: List<ChangedItem>, type: EntityType): String {
            val updateCount = entry.filter { !it.deleted }.size
            val deleteCount = entry.filter { it.deleted }.size

            var text = "\n  type: $type, changed: $updateCount, deleted: $deleteCount"

            if (entry.size == 1) {
                text += " | ${entry[0]}"
            }

            return text
        }

        // cg.g_2 does nothing, and cg.i_2 deletes the whole directory with false. cg.h_2 deletes
        // only files older than the limit, and any other policy throws. Every exception is logged
        // and swallowed, and dir() is called only by policies that touch disk.
        @JvmStatic
        fun purgeDirectory(policy: h90.n_2, dir: () -> File) {
            try {
                if (policy != cg.g_2) {
                    if (policy == cg.i_2) {
                        x70.c_2.p(dir(), false)
                        return
                    }
                    if (policy !is cg.h_2) {
                        throw af0.r_2(15, 0.toByte())
                    }
                    // remove files older than 60 days
                    val limit = System.currentTimeMillis() - 5184000000L
                    val files = x70.c_2.y(dir()) { it.lastModified() < limit }
                    for (file in files) {
                        x70.c_2.p(file, true)
                    }
                }
            } catch (e: Exception) {
                val category = LogCategory.CORE
                if (category.minPriority.value <= 6) {
                    (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "purgeDirectory($policy, $dir})", e)
                }
            }
        }

        // When bit value 2 is set in flags, cols is ignored and null is passed as the column list.
        @JvmStatic
        fun queryCursor(helper: xi.c_2, table: String, cols: Array<String>?, where: String?, flags: Int): Cursor {
            val columns = if ((flags and 2) != 0) null else cols
            return helper.d.query(
                false,
                table,
                columns,
                where, null, null, null, null, null, null
            )
        }

        // When both annotation sets are empty, the same type instance is returned.
        @JvmStatic
        fun withAnnotations(type: dn0.z_2, newAnnotations: ll0.h_2): dn0.z_2 {
            if (type.annotations.isEmpty() && newAnnotations.isEmpty()) return type

            return type.q().x(dn0.c_2.s(type.m(), newAnnotations))
        }

        // Classes with parameters have their arguments replaced by projections of their own
        // parameters. A flexible type has both bounds replaced separately and is then rebuilt.
        @JvmStatic
        fun getAbbreviatedType(type: dn0.z_2): b1_2 {
            val unwrapped = type.q()
            val replaced: b1_2 = when (unwrapped) {
                is dn0.s_2 -> {
                    var lower = unwrapped.b
                    if (lower.n().parameters.isNotEmpty() && lower.n().k() != null) {
                        lower = dn0.c_2.r(lower, lower.n().parameters.map { parameter -> i0_2(parameter) }, null, 2)
                    }
                    var upper = unwrapped.c
                    if (upper.n().parameters.isNotEmpty() && upper.n().k() != null) {
                        upper = dn0.c_2.r(upper, upper.n().parameters.map { parameter -> i0_2(parameter) }, null, 2)
                    }
                    dn0.c_2.e(lower, upper)
                }

                is dn0.d0_2 -> {
                    if (unwrapped.n().parameters.isNotEmpty() && unwrapped.n().k() != null) {
                        dn0.c_2.r(unwrapped, unwrapped.n().parameters.map { parameter -> i0_2(parameter) }, null, 2)
                    } else unwrapped
                }
            }

            return dn0.c_2.h(replaced, unwrapped)
        }

        // Requires writer.f to be at least 1, because the group entry is read at f - 1.
        @JvmStatic
        fun setSlotValue(writer: k3.l0_2, i: Int, value: Any?) {
            // index is relative to the slots of the current group
            writer.i[writer.j - writer.e[writer.f - 1].c + i] = value
        }

        @JvmStatic
        fun setTwoSlotValues(writer: k3.l0_2, i1: Int, value1: Any?, i2: Int, value2: Any?) {
            // indexes are relative to the slots of the current group
            val offset = writer.j - writer.e[writer.f - 1].c
            val slots = writer.i
            slots[i1 + offset] = value1
            slots[offset + i2] = value2
        }

        // A new Address may have no extras, so a Bundle is created before the enum name is stored
        // under "type".
        @JvmStatic
        fun setAddressType(address: Address, value: y50.a_2) {
            if (address.extras == null) address.extras = Bundle()
            address.extras.putString("type", value.name)
        }

        // Bit 1 in defaults replaces closeAfterSelection with true, and bit 2 replaces modifier
        // with androidx.compose.ui.Modifier. The restart lambda passes defaults again, so the same substitution
        // repeats on recomposition.
        @JvmStatic
        fun SelectionContent(
            closeAfterSelection: Boolean,
            modifier: androidx.compose.ui.Modifier?,
            onSelect: (oe.b_2) -> Unit,
            composerParam: androidx.compose.runtime.Composer?,
            changed: Int,
            defaults: Int
        ) {
            var showSeparator = closeAfterSelection
            var currentModifier = modifier
            val composer = composerParam as androidx.compose.runtime.Composer
            composer.startRestartGroup(-1926108961)
            val firstDefault = defaults and 1
            val dirtyFirst = if (firstDefault != 0) {
                changed or 6
            } else if ((changed and 6) == 0) {
                (if (composer.changed(showSeparator)) 4 else 2) or changed
            } else {
                changed
            }
            val secondDefault = defaults and 2
            val dirty = (if (secondDefault != 0) {
                dirtyFirst or 0x30
            } else {
                dirtyFirst or (if (composer.changed(currentModifier)) 32 else 16)
            }) or (if (composer.changedInstance(onSelect)) 256 else 128)
            if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x93) != 146)) {
                if (firstDefault != 0) {
                    showSeparator = true
                }
                if (secondDefault != 0) {
                    currentModifier = androidx.compose.ui.Modifier
                }
                val builder = oe.b_2()
                onSelect(builder)
                val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentCompositionLocalMap
                val materialized = w3.ComposedModifiers.materialize(composer, currentModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(runtime.NodeSetters.Constructor)
                } else {
                    composer.useNode()
                }
                ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                ComposerUtils.set(composer, locals, runtime.NodeSetters.SetResolvedCompositionLocals)
                ComposerUtils.set(composer, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                ComposerUtils.applyNodeAssertion(composer)
                ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)
                composer.startReplaceGroup(-237689548)
                val items = builder.a
                items.forEachIndexed { index, element ->
                    val item = element as oe.a_2
                    item.b.invoke(composer, 0)
                    // A separator is drawn only between two neighbours whose a flags are both
                    // true, never after the last item.
                    val nextItem = items.getOrNull(index + 1) as oe.a_2?
                    if (item.a && nextItem != null && nextItem.a) {
                        composer.startReplaceGroup(1893826618)
                        app.ui6.ComponentsKt.ItemDivider(showSeparator, composer, dirty and 0xe, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1893907342)
                        composer.endReplaceGroup()
                    }
                }
                composer.endReplaceGroup()
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            val finalSeparator = showSeparator
            val finalModifier = currentModifier
            composer.endRestartGroup()?.d = { nextComposer, _ ->
                SelectionContent(finalSeparator, finalModifier, onSelect, nextComposer, changed or 1, defaults)
            }
        }

        // The gradient colors are sampled once and kept in the composer slot. The min and max
        // labels appear only when the range exists and a < b.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun TrackInfoBar(
            speedSegments: zx.r_2?,
            unitsType: zx.n_2,
            composerParam: androidx.compose.runtime.Composer?,
            changed: Int,
        ) {
            val composer = composerParam as androidx.compose.runtime.Composer
            composer.startRestartGroup(-2139802585)
            val dirty = changed or (if (composer.changedInstance(speedSegments)) 4 else 2) or
                    (if (composer.changedInstance(unitsType)) 32 else 16)
            if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x13) != 18)) {
                val range = speedSegments?.d(unitsType)
                var colors = composer.rememberedValue()
                if (colors == androidx.compose.runtime.Composer.Empty) {
                    val gradient = a.b_2.u(255, "assets://various/coloring_lines.cpt|0.0|1.0")
                    colors = if (gradient == null) {
                        listOf(d4.t_2(d4.t_2.c), d4.t_2(d4.t_2.c))
                    } else {
                        (0..16).map { step -> d4.t_2(d4.ColorFormat.fromArgb(gradient.c(step / 16.0))) }
                    }
                    composer.updateRememberedValue(colors)
                }
                val colorList = colors as List<d4.t_2>
                val base = androidx.compose.ui.Modifier
                val paddedModifier = d2.d_2.C(base, 16.0f, 8.0f)
                val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentCompositionLocalMap
                val materialized = w3.ComposedModifiers.materialize(composer, paddedModifier)
                composer.startReusableNode()
                val nodeFactory = runtime.NodeSetters.Constructor
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setPolicy = runtime.NodeSetters.SetMeasurePolicy
                ComposerUtils.set(composer, measurePolicy, setPolicy)
                val setLocals = runtime.NodeSetters.SetResolvedCompositionLocals
                ComposerUtils.set(composer, locals, setLocals)
                val setKeyHash = runtime.NodeSetters.SetCompositeKeyHash
                ComposerUtils.set(composer, keyHash, setKeyHash)
                ComposerUtils.applyNodeAssertion(composer)
                val setModifier = runtime.NodeSetters.SetModifier
                ComposerUtils.set(composer, materialized, setModifier)
                val barModifier = a4.i_2.b(d2.h2_2.d(d2.h2_2.c(base, 1.0f), 24.0f), l2.f_2.a(4.0f))
                // Offsets are packed with x in the high 32 bits and y in the low 32. Start (0, 0)
                // and end (+Infinity, 0) make the gradient run horizontally across the whole
                // width.
                val startX = 0.0f.toRawBits().toLong()
                val startY = 0.0f.toRawBits()
                val endX = Float.POSITIVE_INFINITY.toRawBits().toLong()
                val endY = 0.0f.toRawBits()
                d2.n_2.a(
                    x1.l_2.f(
                        barModifier,
                        d4.k0_2(
                            (startY.toLong() and 0xffffffffL) or (startX shl 32),
                            (endY.toLong() and 0xffffffffL) or (endX shl 32),
                            colorList
                        )
                    ), composer, 0
                )
                if (range != null && range.a < range.b) {
                    composer.startReplaceGroup(969522544)
                    d2.d_2.f(composer, d2.h2_2.d(base, 8.0f))
                    val rowModifier = d2.h2_2.c(base, 1.0f)
                    val rowPolicy = d2.b2_2.a(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.Top, composer, 0)
                    val rowKeyHash = composer.compoundKeyHash.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = w3.ComposedModifiers.materialize(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, rowPolicy, setPolicy)
                    ComposerUtils.set(composer, rowLocals, setLocals)
                    runtime.ComposerUtils.set(composer, rowKeyHash, setKeyHash)
                    ComposerUtils.set(composer, rowMaterialized, setModifier)
                    app.ui6.ComponentsKt.StyledLabel(
                        zx.p_2.a(unitsType, range.a, true), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                    d2.d_2.f(composer, d2.k1_2(1.0f, true))
                    app.ui6.ComponentsKt.StyledLabel(
                        zx.p_2.a(unitsType, range.b, true), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(969880997)
                    composer.endReplaceGroup()
                }
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            composer.endRestartGroup()?.d = { nextComposer, _ ->
                TrackInfoBar(speedSegments, unitsType, nextComposer, changed or 1)
            }
        }

        @JvmStatic
        fun HelpIconButton(
            coloring: cp0.c_2,
            speedSegments: zx.r_2?,
            onDismiss: () -> Unit,
            composerParam: androidx.compose.runtime.Composer?,
            changed: Int,
        ) {
            val composer = composerParam as androidx.compose.runtime.Composer
            composer.startRestartGroup(-281844329)
            val dirty = changed or (if (composer.changed(coloring.ordinal)) 4 else 2) or
                    (if (composer.changedInstance(speedSegments)) 32 else 16)
            if (ComposerUtils.shouldExecute(composer, dirty and 1, (dirty and 0x93) != 146)) {
                // If there is no icon, the restart lambda is still registered before the early
                // return, so the call can be recomposed later.
                val valueType = getSpeedIcon(coloring)
                if (valueType == null) {
                    composer.endRestartGroup()?.d = { nextComposer, _ ->
                        HelpIconButton(coloring, speedSegments, onDismiss, nextComposer, changed or 1)
                    }
                    return
                }
                val title = valueType.e()
                ke.r_2.e(
                    onDismiss, app.ui6.ResourceImage(R.drawable.ic_question_circle_outline, 6, null), title, null,
                    q3.ComposableLambdas.rememberComposableLambda(-852061136, bk.y_2(5, coloring, speedSegments, valueType), composer),
                    q3.ComposableLambdas.rememberComposableLambda(-1954734175, be.f_2(7, onDismiss), composer),
                    false, 0L, 0L, null, composer, 221702, 968
                )
            } else {
                composer.skipToGroupEnd()
            }
            composer.endRestartGroup()?.d = { nextComposer, _ ->
                HelpIconButton(coloring, speedSegments, onDismiss, nextComposer, changed or 1)
            }
        }

        // Ordinal 0 and BY_SPEED_CHANGE always give null. An unknown ordinal calls d2.b_2.b() and
        // also yields null.
        @JvmStatic
        fun getSpeedIcon(coloring: cp0.c_2): zx.n_2? {
            val valueType: zx.n_2? = when (coloring.ordinal) {
                0 -> null
                1, 2 -> zx.n_2.h
                3 -> zx.n_2.b
                4 -> zx.n_2.g
                5 -> zx.n_2.a
                6 -> zx.n_2.d
                7 -> zx.n_2.c
                else -> {
                    d2.b_2.b()
                    return null
                }
            }
            if (coloring != cp0.c_2.BY_SPEED_CHANGE) {
                return valueType
            }
            return null
        }

        // The first row reads "≤ x", the last "> previous value", and the rest "previous to
        // current". Example: values 0.1, 0.2, 0.3 give "≤ +10 %", "+10 % to +20 %", "> +20 %". A
        // single-entry list takes the first form.
        @JvmStatic
        fun ColorLegend(composerParam: androidx.compose.runtime.Composer?, changed: Int) {
            val composer = composerParam as androidx.compose.runtime.Composer
            composer.startRestartGroup(991015976)
            if (ComposerUtils.shouldExecute(composer, changed and 1, changed != 0)) {
                // Rows are built once and kept in the composer slot, and later recompositions
                // reuse them.
                var rows = composer.rememberedValue()
                if (rows == androidx.compose.runtime.Composer.Empty) {
                    val ranges = xx.a_2.b
                    val rangesAndColors = ranges.mapIndexed { index, range ->
                        val rangeEnd = range.first.toFloat()
                        val color = range.second.toInt()
                        val rangeText = when (index) {
                            0 -> "\u2264 " + formatPercent(rangeEnd)
                            ranges.size - 1 -> "> " + formatPercent(ranges[index - 1].first.toFloat())
                            else -> "${formatPercent(ranges[index - 1].first.toFloat())} to ${formatPercent(rangeEnd)}"
                        }
                        Pair(color, rangeText)
                    }
                    composer.updateRememberedValue(rangesAndColors)
                    rows = rangesAndColors
                }
                val base = androidx.compose.ui.Modifier
                val paddedModifier = d2.d_2.C(base, 16.0f, 8.0f)
                val measurePolicy = d2.v_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentCompositionLocalMap
                val materialized = w3.ComposedModifiers.materialize(composer, paddedModifier)
                composer.startReusableNode()
                val nodeFactory = runtime.NodeSetters.Constructor
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setPolicy = runtime.NodeSetters.SetMeasurePolicy
                ComposerUtils.set(composer, measurePolicy, setPolicy)
                val setLocals = runtime.NodeSetters.SetResolvedCompositionLocals
                ComposerUtils.set(composer, locals, setLocals)
                val setKeyHash = runtime.NodeSetters.SetCompositeKeyHash
                runtime.ComposerUtils.set(composer, keyHash, setKeyHash)
                val setModifier = runtime.NodeSetters.SetModifier
                ComposerUtils.set(composer, materialized, setModifier)
                composer.startReplaceGroup(349918645)
                for (row in rows as List<*>) {
                    val pair = row as Pair<*, *>
                    val color = (pair.first as Number).toInt()
                    val text = pair.second as String
                    val verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                    val rowModifier = d2.d_2.D(base, 0.0f, 4.0f, 1)
                    val rowPolicy = d2.b2_2.a(androidx.compose.foundation.layout.Arrangement.Start, verticalAlignment, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = w3.ComposedModifiers.materialize(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, rowPolicy, setPolicy)
                    ComposerUtils.set(composer, rowLocals, setLocals)
                    runtime.ComposerUtils.set(composer, rowKeyHash, setKeyHash)
                    ComposerUtils.set(composer, rowMaterialized, setModifier)
                    // OR-ing with 0xff000000 forces the alpha byte to full, so a color stored
                    // without alpha still draws opaque.
                    d2.n_2.a(
                        foundation.ModifierExtensions.background(
                            a4.i_2.b(d2.h2_2.m(base, 24.0f), l2.f_2.a(4.0f)),
                            d4.ColorFormat.fromArgb(color or 0xff000000.toInt()),
                            d4.ColorFormat.RECTANGLE
                        ), composer, 0
                    )
                    app.ui6.ComponentsKt.WidthSpacer(16.0f, composer)
                    app.ui6.ComponentsKt.StyledLabel(
                        app.ui6.AnnotatedText(text, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                    composer.endNode()
                }
                composer.endReplaceGroup()
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            composer.endRestartGroup()?.d = { nextComposer, _ ->
                ColorLegend(nextComposer, changed or 1)
            }
        }

        // Only the three reflection lookup exceptions are turned into false. Any other exception
        // reaches the caller. A false result from block also logs target.
        @JvmStatic
        fun checkReflection(
            target: String,
            block: () -> Boolean,
        ): Boolean {
            return try {
                block().also {
                    if (!it) {
                        Log.e("ReflectionGuard", target)
                    }
                }
            } catch (e: ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: $target")
                false
            } catch (e: NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: $target")
                false
            } catch (e: NoSuchFieldException) {
                Log.e("ReflectionGuard", "NoSuchField: $target")
                false
            }
        }

        // Merges rows that share a POI id into one entry, in first-seen order. Categories from all
        // those rows are combined, duplicates are removed and the rest sorted with allLookup.
        // Example: rows (1, cat 5), (1, cat 5), (2, cat 3) give POI 1 with [5], with the mismatch
        // logged, and POI 2 with [3].
        @JvmStatic
        fun dedupePoiCategories(
            rows: ArrayList<xj0.g_2>,
            allLookup: LinkedHashMap<Long, String>
        ): ArrayList<xj0.h_2> {
            val logLevelIfMismatch = ac.h_2.Error

            // Group categoryIds per POI id
            val categoriesByPoi = LinkedHashMap<Long?, MutableList<Int>>()
            for (row in rows) {
                // A null POI id is a valid key here, so all rows with a null id merge into one
                // entry.
                categoriesByPoi.getOrPut(row.a) { ArrayList() }.add(row.e)
            }

            // Build final list with unique categories
            val result = ArrayList<xj0.h_2>()
            val seenPoi = LinkedHashSet<Long?>()
            for (row in rows) {
                if (seenPoi.contains(row.a)) continue // avoid duplicate POIs
                val cats = categoriesByPoi[row.a]
                if (cats != null && cats.isNotEmpty()) {
                    // toSet keeps first-occurrence order, so [7, 3, 7] becomes [7, 3] before
                    // sorting.
                    val uniqueCats = cats.toSet().toList()
                    if (uniqueCats.size != cats.size) {
                        val logger = ac.g_2.b
                        val message = "Not unique list of categories for ${row.a}: $cats" +
                                "! Unexpected, serious. Continuing as $uniqueCats"
                        if (logger.a.a.compareTo(logLevelIfMismatch) <= 0) {
                            logger.a(logLevelIfMismatch, "", message)
                        }
                    }
                    result.add(xj0.h_2(row.a, row.b, row.c, row.d, uniqueCats, row.f))
                    seenPoi.add(row.a)
                } else {
                    val logger = ac.g_2.b
                    val message = "Skipping poi ${row.a}, empty or null categories! Unexpected, serious."
                    if (logger.a.a.compareTo(logLevelIfMismatch) <= 0) {
                        logger.a(logLevelIfMismatch, "", message)
                    }
                }
            }

            // Sort categories with help of the lookup
            for (poi in result) {
                poi.e = poi.e.sortedWith(a70.f_2(allLookup))
            }

            return result
        }

        @JvmStatic
        fun checkEntry(key: Any?, value: Any?) {
            if (key != null) {
                if (value != null) {
                    return
                }
                zi0.i0_2.b("null value in entry: $key=null")
                return
            }
            zi0.i0_2.b("null key in entry: null=$value")
        }

        @JvmStatic
        fun requireNonNegative(value: Int, name: String) {
            if (value < 0) {
                throw IllegalArgumentException("$name cannot be negative but was: $value")
            }
        }

        // The state starts false and is kept in a composer slot. The effect object is recreated
        // only when source changed or no effect is stored yet, and is launched keyed on source.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun rememberBooleanState(
            source: b2.k_2,
            composerParam: androidx.compose.runtime.Composer?,
            changed: Int,
        ): androidx.compose.runtime.MutableState<Any?> {
            val composer = composerParam as androidx.compose.runtime.Composer
            var stateSlot = composer.rememberedValue()
            val empty = androidx.compose.runtime.Composer.Empty
            if (stateSlot == empty) {
                stateSlot = androidx.compose.runtime.mutableStateOf(false)
                composer.updateRememberedValue(stateSlot)
            }
            val isActive = stateSlot as androidx.compose.runtime.MutableState<Any?>
            val sourceChanged = ((changed and 0xe) xor 6) > 4 && composer.changed(source) || (changed and 6) == 4
            var effect = composer.rememberedValue()
            if (sourceChanged || effect == empty) {
                effect = b2.e_2(source, isActive, null, 1)
                composer.updateRememberedValue(effect)
            }
            ComposerUtils.launchedEffect(composer, source, effect as Function2<*, *, *>)

            return isActive
        }

        // Both edges are inclusive. Example: offset (10, 20) and size 100x50 accept x in [10, 110]
        // and y in [20, 70]. The result is false unless node.a.I0 and the coordinator's z1.I0 are
        // both true.
        @JvmStatic
        fun containsPoint(node: z3.f_2, position: Long): Boolean {
            if (node.a.I0) {
                val coordinator = v4.c_2.v(node).b1.d as v4.p_2
                if (coordinator.z1.I0) {
                    val offset = coordinator.S(0L)
                    val left = Float.fromBits((offset shr 32).toInt())
                    val top = Float.fromBits((offset and 0xffffffffL).toInt())
                    val size = node.L0
                    val bottom = (size and 0xffffffffL).toInt() + top
                    val x = Float.fromBits((position shr 32).toInt())
                    if (left <= x && x <= (size shr 32).toInt() + left) {
                        val y = Float.fromBits((position and 0xffffffffL).toInt())
                        if (top <= y && y <= bottom) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        // Walks the type arguments of candidateType recursively, looking for targetClass as the
        // constructor. The search depth follows how deeply the arguments are nested.
        @JvmStatic
        fun hasSupertypeOf(
            candidateType: dn0.z_2,
            targetClass: o0_2,
            visitedParams: Set<n0_2>?,
        ): Boolean {
            if (candidateType.n() == targetClass) {
                return true
            }

            val parameters = (candidateType.n().k() as? kl0.h_2)?.S0()
            return candidateType.k().withIndex().any { (index, argument) ->
                val param = parameters?.getOrNull(index)
                // Arguments whose parameter is already in visitedParams, or whose c() is true,
                // count as no match. This keeps recursion from re-entering a parameter already
                // being walked.
                if (param != null && visitedParams != null && visitedParams.contains(param) || argument.c()) {
                    false
                } else {
                    hasSupertypeOf(argument.b(), targetClass, visitedParams)
                }
            }
        }

        // storageId, id, title and parentId are cast without checks, so a missing or wrongly typed
        // value throws. The other keys are optional.
        @JvmStatic
        fun mapToFileItem(data: ip0.d_2): ix.a_2 {
            val storageId = data.get("storageId") as Int
            var previous: ix.a_2? = null
            val fileItem = ix.a_2(storageId, null)
            fileItem.b = data.get("id") as String
            fileItem.c = data.get("title") as String
            fileItem.d = data.get("parentId") as String

            if (data.containsKey("length")) {
                fileItem.e = f70.b_2.l(data.get("length"))
            }

            if (data.containsKey("lastModified")) {
                fileItem.f = f70.b_2.l(data.get("lastModified"))
            }

            if (data.containsKey("isDirectory")) {
                fileItem.g = data.get("isDirectory") as Boolean
            }

            if (data.containsKey("mimeType")) {
                fileItem.h = data.get("mimeType") as String
            }

            if (data.containsKey("iconLink")) {
                fileItem.i = data.get("iconLink") as String
            }

            // History entries are mapped recursively, each one given the previous entry. fileItem
            // receives the last one, so an empty history leaves fileItem untouched.
            val historyList = data.get("history") as ip0.a_2?
            if (historyList != null && historyList.size > 0) {
                for (i in 0 until historyList.size) {
                    val item = mapToFileItem(historyList.get(i) as ip0.d_2)
                    if (previous != null) {
                        item.h(previous)
                    }
                    previous = item
                }
                fileItem.h(previous)
            }

            return fileItem
        }

        @JvmStatic
        fun parseFileItem(src: String): ix.a_2? {
            val parsed = ip0.h_2.a(src) ?: return null
            return mapToFileItem(parsed as ip0.d_2)
        }

        // If the parameter already declares the requested variance, INVARIANT is used so the same
        // variance is not repeated at the use site.
        @JvmStatic
        fun createTypeProjection(
            type: dn0.z_2,
            variance: c1_2,
            typeParameter: n0_2?
        ): i0_2 {
            return i0_2(
                type,
                if (typeParameter?.K() == variance) c1_2.INVARIANT else variance
            )
        }

        // Creates each '/' separated chunk of type.a under baseDir, and returns the deepest
        // directory or null on any failure. Blank chunks are dropped, so "a//b/" creates a and
        // then b.
        @JvmStatic
        fun createCacheSubDirectory(baseDir: File, type: cg.e_2): File? {
            val defaultLogger: ILogger = LoggerDefault

            if (x70.c_2.a(baseDir)) {
                var cacheDir = baseDir
                // iterate over paths inside directory
                for (chunk in type.a.split('/').filter { !it.isBlank() }) {
                    cacheDir = cacheDir.resolve(chunk)

                    // remove a file that blocks the directory path
                    if (x70.c_2.q(cacheDir) && cacheDir.isFile) {
                        if (!x70.c_2.p(cacheDir, true)) {
                            val category = LogCategory.CORE
                            if (category.minPriority.value <= 6) {
                                (Logger.instance ?: defaultLogger).error(
                                    Logger.buildTag(category, null),
                                    "createCacheSubDirectory($baseDir, $type), " +
                                            "failed to delete conflicting file at '$cacheDir'.", null
                                )
                                return null
                            }
                            return null
                        }
                    }

                    // try to create folder and test if it's writable
                    if (!x70.c_2.a(cacheDir)) {
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 6) {
                            (Logger.instance ?: defaultLogger).error(
                                Logger.buildTag(category, null),
                                "createCacheSubDirectory($baseDir, $type), " +
                                        "unable to create ${cacheDir.absolutePath} directory, or not writable", null
                            )
                        }
                        return null
                    }
                }
                if (type.b) {
                    x70.c_2.m(cacheDir)
                }
                return cacheDir
            }
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: defaultLogger).error(
                    Logger.buildTag(category, null),
                    "createCacheSubDirectory($baseDir, $type), invalid root directory", null
                )
                return null
            }
            return null
        }

        // When the test configuration flag is set, the builder gets no database name; otherwise
        // the database file is "androidx.work.workdb". Migrations are all added before b() builds
        // it. The job scheduler comes first in the scheduler list.
        @JvmStatic
        fun createWorkManager(
            context: Context,
            configuration: fb.c_2,
        ): s_2 {
            val executor = pb.b_2(configuration.c)
            val ctx = context.applicationContext
            val queryExecutor = executor.a
            val clock = configuration.d
            val dbBuilder: v9.q_2
            if (context.resources.getBoolean(R.bool.workmanager_test_configuration)) {
                dbBuilder = v9.q_2(ctx, WorkDatabase::class.java, null)
                dbBuilder.i = true
            } else {
                dbBuilder = fc0.a_2.s(ctx, WorkDatabase::class.java, "androidx.work.workdb")
                dbBuilder.h = n_2(ctx)
            }
            dbBuilder.f = queryExecutor
            dbBuilder.d.add(ci.b_2(clock))
            dbBuilder.a(b_2.h)
            dbBuilder.a(e_2(ctx, 2, 3))
            dbBuilder.a(b_2.i)
            dbBuilder.a(b_2.j)
            dbBuilder.a(e_2(ctx, 5, 6))
            dbBuilder.a(b_2.k)
            dbBuilder.a(b_2.l)
            dbBuilder.a(b_2.m)
            dbBuilder.a(e_2(ctx))
            dbBuilder.a(e_2(ctx, 10, 11))
            dbBuilder.a(b_2.d)
            dbBuilder.a(b_2.e)
            dbBuilder.a(b_2.f)
            dbBuilder.a(b_2.g)
            dbBuilder.a(e_2(ctx, 21, 22))
            dbBuilder.o = false
            dbBuilder.p = true
            dbBuilder.q = true

            val workDatabase = dbBuilder.b() as WorkDatabase
            val trackers = lb.j_2(Objects.requireNonNull(context.applicationContext), executor)
            val processor = d_2(context.applicationContext, configuration, executor, workDatabase)
            val taskExecutor = executor as pb.a_2
            val jobScheduler = ib.c_2(context, workDatabase, configuration)
            ob.f_2.a(context, SystemJobService::class.java, true)
            fb.x_2.c()
            val schedulers: List<f_2> = listOf(
                jobScheduler,
                hb.c_2(
                    context, configuration, trackers, processor,
                    g0.k0_2(processor, taskExecutor), taskExecutor
                )
            )
            return s_2(
                context.applicationContext,
                configuration,
                executor,
                workDatabase,
                schedulers,
                processor,
                trackers
            )
        }

        // Returns 0 for null or empty input. Otherwise the text after the last ':' and then after
        // the last '/' is used. Example: "EPSG:3857" and "def/crs/EPSG/0/3857" both reduce to
        // "3857", which goes to f70.b_2.i with 0.
        @JvmStatic
        fun parseEpsgCode(crs: String?): Int {
            if (crs.isNullOrEmpty()) {
                return 0
            }

            if (crs == "IGNF:LAMB93") {
                return 2154 // Lambert 93
            }

            val codePart = crs.substring(crs.lastIndexOf(":") + 1)
            val result = codePart.substring(codePart.lastIndexOf("/") + 1)
            // These aliases are matched case-sensitively and all map to 4326.
            when (result) {
                "WGS84G" -> return 4326
                "globalcrs84pixel" -> return 4326
                "CRS84" -> return 4326
                "WGS84" -> return 4326
                "googlemapscompatible" -> return 4326
            }

            return f70.b_2.i(0, result)
        }

        // Returns true whenever problems are pending, even when activity is null or finishing, so
        // the caller stops. The list is cleared only after it was handed to the UI thread;
        // otherwise it stays for the next call. An empty list counts as no problems.
        @JvmStatic
        fun showProblemsAndDestroy(activity: de.g_2?): Boolean {
            var problems = s40.j_2.c
            if (problems != null) {
                if (problems.a.isEmpty()) {
                    problems = null
                }
                if (problems != null) {
                    if (activity != null && !activity.isFinishing) {
                        val items = ArrayList<xe.t_2>()
                        for (i in 0 until problems.a.size) {
                            val problem = problems.a[i] as s40.i_2
                            val item = xe.t_2(i)
                            item.b = x70.c_2.z(problem.a.absolutePath)
                            val fileName = problem.a.name
                            val text = SpannableStringBuilder()
                            val fileLabel = gf.q_2.l(R.string.file)
                            ad.v0_2.h(text, fileLabel, 0.0f, null, 1, 0, false, false, 246)
                            text.append(": " + problem.a.parent + "/ ")
                            ad.v0_2.h(text, fileName, 0.0f, null, 1, rf.d_2.a, false, false, 230)
                            text.append("\n\n")
                            val errorLabel = gf.q_2.l(R.string.error)
                            ad.v0_2.h(text, errorLabel, 0.0f, null, 1, 0, false, false, 246)
                            text.append(": ")
                            text.append(problem.b)
                            item.c = text
                            items.add(item)
                        }
                        activity.runOnUiThread(rg0.o_2(2, activity, items))
                        problems.a.clear()
                        s40.j_2.c = null
                        return true
                    }

                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 5) {
                        (Logger.instance ?: LoggerDefault).warn(
                            Logger.buildTag(category, null),
                            "showProblemsAndDestroy($activity), invalid activity", null
                        )
                    }
                    return true // we should not continue with another operations
                }
            }
            return false
        }

        // Integer division rounded toward positive infinity. Examples: 7/2 gives div=3, rem=1,
        // then 4; -7/2 gives div=-3, rem=-1, so the result stays -3. Int.MIN_VALUE / -1 wraps to
        // Int.MIN_VALUE with rem 0 and is returned as is.
        @JvmStatic
        fun divideCeiling(x: Int, y: Int): Int {
            val mode = RoundingMode.CEILING
            if (y == 0) {
                throw ArithmeticException("/ by zero")
            }
            val div = x / y
            // rem takes the sign of x because Kotlin division truncates toward zero. An exact
            // division returns before any rounding.
            val rem = x - y * div
            if (rem == 0) {
                return div
            }
            // (x xor y) shr 31 is 0 when the signs match and -1 when they differ. OR-ing it with 1
            // yields 1 or -1, which is the sign of the true quotient.
            val signum = 1 or (x xor y shr Int.SIZE_BITS - 1)
            val increment: Boolean
            when (mode) {
                RoundingMode.UNNECESSARY -> {
                    if (rem != 0) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    increment = false
                }
                RoundingMode.DOWN -> {
                    increment = false
                }
                RoundingMode.UP -> {
                    increment = true
                }
                RoundingMode.CEILING -> {
                    increment = signum > 0
                }
                RoundingMode.FLOOR -> {
                    increment = signum < 0
                }
                RoundingMode.HALF_EVEN, RoundingMode.HALF_DOWN, RoundingMode.HALF_UP -> {
                    val absRem = Math.abs(rem)
                    val cmpRemToHalfDivisor = absRem - (Math.abs(y) - absRem)
                    if (cmpRemToHalfDivisor == 0) {
                        increment = false
                    } else {
                        increment = cmpRemToHalfDivisor > 0
                    }
                }
            }
            if (increment) {
                return div + signum
            } else {
                return div
            }
        }

        // Draws layer into drawScope's canvas. Every save or clip pushed here is popped in reverse
        // order before returning: shadow h/p, outline clip o/f, then androidCanvas save/restore.
        // layer.h is put back at the end.
        @JvmStatic
        fun drawLayer(drawScope: f4.d_2, layer: g4.c_2) {
            val canvas = drawScope.r0().v()
            val parentLayer = drawScope.r0().c as g4.c_2?
            val impl = layer.a
            // A layer with s set draws nothing and leaves the canvas untouched.
            if (layer.s) {
                return
            }
            val savedOffset = layer.h
            val androidCanvas = d4.c_2.b(canvas)
            val hardwareAccelerated = androidCanvas.isHardwareAccelerated
            // Software canvases get no layer support from impl, so the code imitates it. It moves
            // to the layer's top-left minus the (v, w) inset and applies impl's matrix.
            if (!hardwareAccelerated) {
                val topLeft = layer.t
                val left = (topLeft shr 32).toInt().toFloat()
                val shiftedLeft = left - layer.v
                val top = (topLeft and 0xffffffffL).toInt().toFloat()
                val shiftedTop = top - layer.w
                val size = layer.u
                val right = left + (size shr 32).toInt() + layer.x
                val bottom = top + (size and 0xffffffffL).toInt() + layer.y
                val alpha = impl.a()
                val colorFilter = impl.g()
                val blendMode = impl.w()
                // A plain save() is enough only when alpha is at least 1, the blend mode code is
                // 3, there is no color filter and impl.f() is not 1. Any other case needs
                // saveLayer with a Paint that carries those settings.
                if (!(alpha < 1.0f) && blendMode == 3 && colorFilter == null && impl.f() != 1) {
                    androidCanvas.save()
                } else {
                    // The Paint is created once and kept in layer.p, so later draws reuse it.
                    var paint = layer.p
                    if (paint == null) {
                        paint = d4.ColorFormat.newPaint()
                        layer.p = paint
                    }
                    paint.T(alpha)
                    paint.U(blendMode)
                    paint.W(colorFilter)
                    androidCanvas.saveLayer(shiftedLeft, shiftedTop, right, bottom, paint.c as Paint)
                }
                androidCanvas.translate(shiftedLeft, shiftedTop)
                val matrix = impl.t()
                matrix.preTranslate(layer.v, layer.w)
                androidCanvas.concat(matrix)
                val currentOffset = layer.h
                val offsetX = layer.v.toRawBits().toLong()
                // The offset is shifted by (v, w) packed as x in the high 32 bits and y in the low
                // 32 bits. savedOffset restores it at the end.
                layer.h = c4.b_2.g(currentOffset, (layer.w.toRawBits().toLong() and 0xffffffffL) or (offsetX shl 32))
            }
            layer.a()
            if (!impl.i()) {
                // Anything impl.C throws is swallowed, so drawing goes on with whatever state it
                // left.
                try {
                    layer.a.C(layer.b, layer.c, layer, layer.e)
                } catch (e: Throwable) {
                }
            }
            val hasShadow = impl.M() > 0.0f
            if (hasShadow) {
                canvas.h()
            }
            val clipToOutline = !hardwareAccelerated && layer.A
            if (clipToOutline) {
                canvas.o()
                val outline = layer.d()
                if (outline is d4.n0_2) {
                    d4.r_2.i(canvas, outline.f)
                } else if (outline is d4.o0_2) {
                    // The outline Path is cached in layer.m_2 and cleared with j() before reuse,
                    // not allocated again each frame.
                    var path = layer.m_2
                    if (path != null) {
                        path.j()
                    } else {
                        path = d4.l_2.a()
                        layer.m_2 = path
                    }
                    d4.q0_2.a(path, outline.f)
                    canvas.j(path)
                } else {
                    if (outline !is d4.m0_2) {
                        d2.b_2.b()
                        return
                    }
                    canvas.j(outline.f)
                }
            }
            // Records this layer as a dependency of the enclosing layer. One dependency sits in
            // tracker.b; a second one moves both into the set in tracker.d and clears tracker.b.
            if (parentLayer != null) {
                val tracker = parentLayer.r
                if (!tracker.a) {
                    d4.i0_2.a("Only add dependencies during a tracking")
                }
                val dependencies = tracker.d as androidx.collection.MutableScatterSet<Any?>?
                if (dependencies != null) {
                    dependencies.add(layer)
                } else if (tracker.b as g4.c_2? != null) {
                    val set = androidx.collection.MutableScatterSet<Any?>()
                    val firstDependency = tracker.b as g4.c_2
                    set.add(firstDependency)
                    set.add(layer)
                    tracker.d = set
                    tracker.b = null
                } else {
                    tracker.b = layer
                }
                // tracker.e and tracker.c hold the dependencies from the previous pass. layer.q is
                // incremented only when this layer was not already among them, so redrawing a
                // known child does not count it twice.
                val oldDependencies = tracker.e as androidx.collection.MutableScatterSet<Any?>?
                val added: Boolean
                if (oldDependencies != null) {
                    added = !oldDependencies.remove(layer)
                } else if (tracker.c as g4.c_2? != layer) {
                    added = true
                } else {
                    tracker.c = null
                    added = false
                }
                if (added) {
                    layer.q++
                }
            }
            // The draw context is pointed at this layer's density, direction, canvas and size
            // while layer.c runs. The finally block restores the previous values even if drawing
            // throws.
            if (!(canvas as d4.b_2).a.isHardwareAccelerated) {
                var layerScope = layer.o
                if (layerScope == null) {
                    layerScope = f4.b_2()
                    layer.o = layerScope
                }
                val drawContext = layerScope.b
                val density = layer.b
                val layoutDirection = layer.c
                val layerSize = n0.c_2.Y(layer.u)
                val prevDensity = drawContext.w()
                val prevLayoutDirection = drawContext.A()
                val prevCanvas = drawContext.v()
                val prevSize = drawContext.F()
                val prevLayer = drawContext.c as g4.c_2?
                drawContext.Q(density)
                drawContext.R(layoutDirection)
                drawContext.P(canvas)
                drawContext.S(layerSize)
                drawContext.c = layer
                canvas.o()
                try {
                    layer.c(layerScope)
                } finally {
                    canvas.f()
                    drawContext.Q(prevDensity)
                    drawContext.R(prevLayoutDirection)
                    drawContext.P(prevCanvas)
                    drawContext.S(prevSize)
                    drawContext.c = prevLayer
                }
            } else {
                impl.J(canvas)
            }
            if (clipToOutline) {
                canvas.f()
            }
            if (hasShadow) {
                canvas.p()
            }
            if (!hardwareAccelerated) {
                androidCanvas.restore()
            }
            layer.h = savedOffset
        }

        @JvmStatic
        fun collectTypeParameters(
            type: dn0.z_2,
            owner: dn0.d0_2,
            result: LinkedHashSet<n0_2>,
            visitedParams: Set<n0_2>?
        ) {
            val classifier = type.n().k()
            if (classifier is n0_2) {
                if (type.n() != owner.n()) {
                    result.add(classifier)
                    return
                }
                for (bound in classifier.upperBounds) {
                    collectTypeParameters(bound, owner, result, visitedParams)
                }
            } else {
                val parameters = (type.n().k() as? kl0.h_2)?.S0()
                var index = 0
                for (argument in type.k()) {
                    val param = parameters?.getOrNull(index)
                    // An argument is skipped if its parameter is in visitedParams, if argument.c()
                    // is true, if its classifier is already in result, or if it has owner's
                    // constructor. These checks stop the recursion on self-referencing types.
                    if ((param == null || visitedParams == null || !visitedParams.contains(param)) &&
                        !argument.c() &&
                        !result.contains(argument.b().n().k()) &&
                        argument.b().n() != owner.n()
                    ) {
                        collectTypeParameters(argument.b(), owner, result, visitedParams)
                    }
                    index++
                }
            }
        }

        // Zero and positive values get a leading '+'. Rounding uses roundToInt, so 0.125 gives
        // "+13 %" and -0.125 gives "-12 %".
        @JvmStatic
        fun formatPercent(value: Float): String {
            val percent = (value * 100.0f).roundToInt()
            return if (percent >= 0) "+$percent %" else "$percent %"
        }

        // e_2 joins b and c with no separator, while d_2 puts '#' between them. Any other style
        // calls d2.b_2.b() and returns null.
        @JvmStatic
        fun toStyleKey(style: wk0.a_2?): gm0.q_2? =
            when (style) {
                is mm0.e_2 -> gm0.q_2(style.b + style.c)
                is mm0.d_2 -> gm0.q_2("${style.b}#${style.c}")
                else -> null.also { d2.b_2.b() }
            }

        @JvmStatic
        fun toSnapshot(status: nb.p_2) =
            nb.i_2(status.a, status.t)

        @JvmStatic
        fun getMemberScope(type: dn0.z_2): hl0.i_2 =
            type.n().i()
    }
}
