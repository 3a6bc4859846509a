package app.map.util

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.provider.Settings
import java.util.Arrays
import app.options.OptionSet
import app.adsdebug.AdDebugLogger
import app.adslog.AdDebugState
import app.adslog.AdLog
import app.combine.Effect
import app.combine.EmptyEffect
import app.effects.CompositeEffect
import app.helpers.PointMath
import app.mapping.PointMapper
import app.points.PackedPoints
import app.shapes.ShapePath
import com.google.android.gms.internal.ads.fm_2
import com.google.android.gms.internal.ads.jw_2
import com.google.android.gms.internal.ads.wa1

/**
 * Library internals that the first commit merged into LocusUtils and that nothing in the build
 * calls: the Mobile Ads SDK's debug-logging updater, a shape transform of the graphics-shapes
 * library, an effect combiner, a shared intent client and an options builder. Kept here unchanged, out of the build.
 */
internal object LocusUtilsLibraryCopies {

        @JvmField
        var sharedClient: IntentClientImpl? = null

        @JvmStatic
        fun getInstance(context: Context, intent: Intent): IntentClient {
            // Creation is guarded by the class lock so concurrent callers share one client; the
            // intent of later calls is ignored once the client exists.
            synchronized(LocusUtils::class.java) {
                var client = sharedClient
                if (client == null) {
                    // The application context is kept instead of the caller's context, because the
                    // client lives in a static field.
                    client = IntentClientImpl(context.applicationContext, intent)
                    client.callback = IntentClientCallback(client)
                    client.registry.listeners.add(client)
                    sharedClient = client
                }
                return client
            }
        }

        @JvmStatic
        fun updateAdDebugLogging(context: Context) {
            if (fm_2.a.n() as Boolean) {
                // Only with developer settings enabled and logging not yet set up; a failure to
                // read the setting ends the call.
                val enabled = try {
                    Settings.Global.getInt(context.contentResolver, "development_settings_enabled", 0)
                } catch (e: Exception) {
                    AdLog.warn("Fail to determine debug setting.", e)
                    return
                }
                if (enabled != 0) {
                    val initialized = synchronized(AdDebugState.LOCK) { AdDebugState.initialized }
                    if (!initialized) {
                        val future = AdDebugLogger(context).updateEnablement()
                        AdLog.info("Updating ad debug logging enablement.")
                        wa1.l(future, "AdDebugLogUpdater.updateEnablement", jw_2.h)
                    }
                }
            }
        }

        @JvmStatic
        fun transformShape(shape: ShapePath, matrix: Matrix): ShapePath {
            val buffer = FloatArray(2)
            val mapper = PointMapper(19, buffer, matrix)
            val start = PointMath.map(PackedPoints.pack(shape.startX, shape.startY), mapper)
            val segments = buildList {
                val source = shape.segments
                for (i in 0 until source.size) {
                    add(source[i].transform(mapper))
                }
            }
            return ShapePath(segments, PointMath.x(start), PointMath.y(start))
        }

        @JvmStatic
        fun combine(vararg effects: Effect): Effect {
            val list = Arrays.asList(*effects)
            // No effects give an EmptyEffect and one effect is returned itself; only two or more
            // are wrapped.
            if (list.isEmpty()) {
                return EmptyEffect()
            }
            if (list.size == 1) {
                return list[0]
            }
            return CompositeEffect(list)
        }

        @JvmStatic
        fun buildOptions(block: (OptionSet) -> Unit): OptionSet {
            val builder = OptionSet()
            block(builder)
            return OptionSet(builder)
        }
}
