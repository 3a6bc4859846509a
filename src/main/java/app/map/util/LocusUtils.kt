/*
 * Static helpers, reachable from Java through @JvmStatic, cover several areas: navigation data
 * kept as numbered string values on route points and tracks; view animation and map-camera
 * centering; AES in CBC mode with a random IV placed before the data; caching of geocache images;
 * prompts for offline-map downloads; and argument checks that build formatted exception messages.
 * The navigation setters and getters share numeric keys (100 index, 101 bearing, 102 count, 110
 * maneuver, 120 track width), so whatever a setter writes is what the matching getter parses back,
 * with defaults for missing or unparsable text. Maneuver text comes from a formatter cached in
 * NavigationTextFormatter's shared fields. restoreNavState and the live-tracking helpers read and
 * write shared preference stores. The abstract class itself only declares two parsing hooks for
 * subclasses; every other member lives in the companion object.
 */
package app.map.util

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewAnimator
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import app.activitytype.ActivityType
import app.geo.GeoRect
import app.map.camera.ShiftMode
import kotlinx.coroutines.channels.ReceiveChannel
import app.combine.UnfinishedDownloadListener
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.convert.LooseValueParser
import kotlinx.coroutines.CancellationException as cancellationOf
import app.crypto.CipherMode
import app.crypto.CipherPadding
import dialogs.DialogHelper
import app.picker.StoragePaths
import app.files2.FileTypes
import app.files2.FileUtils
import com.google.common.base.Strings
import app.geocaching2.GeocachingUtils
import app.geocode.AddressLookup
import app.geodata.ByteExtraInjector
import geometry.GeometryUtils
import app.graphics.BitmapHelper as BitmapUtils
import app.graphics.ThemeColors
import app.ads.AppHelpers
import app.net2.HtmlUtils
import app.binary.ByteArrayReader
import app.livetracking.TrackingParams
import app.geo.intent.PointUtils
import app.mapdownload.MapDownloadAction
import app.mapdownload.MapDownloadCreatingFragment as MapDownloadCreatingDialog
import app.map.action.MapContent
import androidx.fragment.app.FragmentTransaction
import app.locus.intents.IntentApiHelper
import app.navigation.voice.Condition
import app.navigation.voice.LocalizedSpeechFormatter
import app.navigation.voice.NavigationTextFormatter
import androidx.glance.layout.EmittableColumn as ColumnNode
import app.nodes.ColumnScopeInstance
import app.nodes.HorizontalAlignment
import app.nodes.VerticalAlignment
import androidx.glance.Applier as NodeApplier
import androidx.glance.GlanceModifier as NodeModifier
import app.overlay.TrackItem
import app.convert.LooseValueParser as NumberParser
import app.parser.Element
import app.parser.ElementType
import app.parser.ElementValue
import app.parsecontext.ParseContext
import app.parsevalue.ParsedValue
import app.common.AppUtils as DirectoryProvider
import app.permissions.ActivityTasks
import app.platform.Platform
import app.locus.background.AppLanguage
import app.locus.background.PaidStorage
import app.locus.ui.CrsTransforms
import app.prefsio.PrefsReader
import app.preset.PresetManager
import app.shared.ManeuverLookup
import app.file.StorageFile
import app.file.FileUtils as StorageFiles
import app.storagecheck.StorageVolumes
import app.connectivity.StringUtils as TextChecks
import kotlin.text.contains
import app.track5.RecordingController
import app.track5.TrackRecordProfile
import app.activity2.BaseActivity
import app.dialog.DialogBuilder
import app.dialog.DialogType
import app.geocache.WaypointUtils
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.items.PersonalTrackParams
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.features.mapDownload.MapDownloadConfig
import com.dradenia.locus.features.mapDownload.MapDownloadService
import com.dradenia.locus.settings.SettingsManager
import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem
import com.dradenia.locusworld.server.api.v2.sync.enums.DataFormat
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Field
import java.net.URI
import java.net.URISyntaxException
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.util.Arrays
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.extra.Location
import locus.api.objects.extra.AttachType
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Subclasses implement the two parsing hooks. The companion object below holds the shared helpers,
 * and none of them needs an instance.
 */
abstract class LocusUtils() {

    constructor(variant: Int) : this()

    abstract fun parseElement(type: ElementType, context: ParseContext): Element

    abstract fun parseValue(value: ElementValue, context: ParseContext): ParsedValue

    companion object {
        @JvmField
        var lateReflectionField: Field? = null
        @JvmField
        var lateReflectionFieldChecked: Boolean = false
        @JvmField
        var reflectionInitialized: Boolean = false
        @JvmField
        var extraReflectionField: Field? = null
        @JvmField
        var extraReflectionFieldChecked: Boolean = false
        const val NO_FLAGS = 0
        @JvmField
        var appContext: Context? = null
        @JvmField
        var reflectionField: Field? = null
        @JvmField
        var reflectionFieldChecked: Boolean = false
        @JvmField
        var reflectionClass: Class<*>? = null

        /**
         * Each of these builders puts the track-recording profile id between a fixed prefix and
         * suffix, so every profile gets a distinct key; for example, autoPauseKey(3) yields
         * "KEY_B_TRACK_REC_3_AUTO_PAUSE".
         */
        @JvmStatic
        fun autoPauseKey(profile: Int): String = "KEY_B_TRACK_REC_${profile}_AUTO_PAUSE"
        @JvmStatic
        fun autoSaveKey(profile: Int): String = "KEY_B_TRACK_REC_${profile}_AUTO_SAVE"
        @JvmStatic
        fun visibleAfterSaveKey(profile: Int): String = "KEY_B_TRACK_REC_${profile}_VISIBLE_AFTER_SAVE"
        @JvmStatic
        fun autoExportKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_AUTO_EXPORT"
        @JvmStatic
        fun movingOnlyKey(profile: Int): String = "KEY_B_TRACK_REC_${profile}_MOVING_ONLY"
        @JvmStatic
        fun maxAccuracyKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_MAX_ACCURACY"
        @JvmStatic
        fun minStepDistKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_MIN_STEP_DIST"
        @JvmStatic
        fun minStepTimeKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_MIN_STEP_TIME"
        @JvmStatic
        fun lineStyleKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_LINE_STYLE"
        @JvmStatic
        fun limitPointsOnMapKey(profile: Int): String = "KEY_B_TRACK_REC_${profile}_LIMIT_POINTS_ON_MAP"
        @JvmStatic
        fun limitPointsCountKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_LIMIT_POINTS_COUNT"
        @JvmStatic
        fun cellIdAlsoKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_CELL_ID_ALSO"
        @JvmStatic
        fun hwDeviceAutostartKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_HW_DEVICE_AUTOSTART_V2"
        @JvmStatic
        fun notifyPendingRecKey(profile: Int): String = "KEY_B_TRACK_REC_${profile}_NOTIFY_DETECTED_PENDING_REC"
        @JvmStatic
        fun notifyInvalidPauseKey(profile: Int): String = "KEY_B_TRACK_REC_${profile}_NOTIFY_DETECTED_INVALID_PAUSE"
        @JvmStatic
        fun conditionsKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_CONDITIONS"
        @JvmStatic
        fun profileNameKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_PROF_NAME"
        @JvmStatic
        fun trainingAutostartKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_TRAINING_EVENT_AUTOSTART"
        @JvmStatic
        fun liveTrackingAutostartKey(profile: Int): String = "KEY_S_TRACK_REC_${profile}_LIVE_TRACKING_AUTOSTART"
        /**
         * The id is inserted the same way here, under the KEY_I_ prefix; profile 0 gives
         * "KEY_I_TRACK_REC_0_ACTIVITY_TYPE".
         */
        @JvmStatic
        fun activityTypeKey(profile: Int): String = "KEY_I_TRACK_REC_${profile}_ACTIVITY_TYPE"

        /**
         * A null point is treated as UNDEFINED, so it is never valid. Otherwise the maneuver is
         * read from key 110 by getNavManeuver and judged by isValidManeuver.
         */
        @JvmStatic
        fun isValidNavPoint(point: Point?, allowPass: Boolean): Boolean = isValidManeuver(if (point != null) getNavManeuver(point) else PointRteAction.UNDEFINED, allowPass)
        /**
         * The four non-instruction actions (UNDEFINED, NO_MANEUVER, NO_MANEUVER_NAME_CHANGE and
         * ENTER_STATE) are always rejected, and PASS_PLACE counts only when allowPass is true.
         * setNavPoint2 and parseNavManeuver pass false, so a via point never counts for them.
         */
        @JvmStatic
        fun isValidManeuver(m: PointRteAction?, allowPass: Boolean): Boolean = m != PointRteAction.UNDEFINED && m != PointRteAction.NO_MANEUVER && m != PointRteAction.NO_MANEUVER_NAME_CHANGE && m != PointRteAction.ENTER_STATE && (allowPass || m != PointRteAction.PASS_PLACE)
        /**
         * getNavTimestamp yields -1 when key 310 is missing, so only stored values of at least 1
         * count as a timestamp; a stored 0 does not.
         */
        @JvmStatic
        fun hasTimestamp(point: Point): Boolean = getNavTimestamp(point) >= 1L
        /**
         * A resource id of 0 means no animation: the view's current animation is cleared instead
         * of a new one being loaded.
         */
        @JvmStatic
        fun startViewAnimation(resId: Int, view: View) {
            if (resId != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(view.context, resId))
            } else {
                view.clearAnimation()
            }
        }

        /**
         * Both animation systems are handled. An AnimatorSet kept in the view's tag is cancelled;
         * otherwise the view animation's listener is detached before cancel, so the cancel does
         * not call back into it. clearAnimation runs in every case, including when neither kind is
         * present.
         */
        @JvmStatic
        fun cancelViewAnimation(view: View) {
            val anim = view.animation
            if (view.tag is AnimatorSet) {
                val set = view.tag as AnimatorSet
                set.cancel()
            } else if (anim != null) {
                anim.setAnimationListener(null)
                anim.cancel()
            }
            view.clearAnimation()
        }

        @JvmStatic
        fun setFadeAnimation(viewAnimator: ViewAnimator) {
            // The flag defaults to true, so a missing or unreadable setting still animates. Only a
            // global transition_animation_scale of exactly 0, meaning animations are turned off
            // system-wide, skips assigning the animations.
            var cnd = true
            try {
                cnd = Settings.Global.getFloat(viewAnimator.context.contentResolver, "transition_animation_scale") != 0f
            } catch (e: Exception) {
            }
            if (cnd) {
                try {
                    viewAnimator.inAnimation = AnimationUtils.loadAnimation(viewAnimator.context, android.R.anim.fade_in)
                    viewAnimator.outAnimation = AnimationUtils.loadAnimation(viewAnimator.context, android.R.anim.fade_out)
                } catch (e: Exception) {
                    val category = LogCategory.f
                    if (category.b.a <= 6)
                        (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "ViewAnimator.setFadeAnimation()", e)
                }
            }
        }

        @JvmStatic
        fun setSlideAnimation(viewAnimator: ViewAnimator) {
            // The setting check is the same as in setFadeAnimation; the app's own left slide
            // animations are used instead of the platform fades.
            var cnd = true
            try {
                cnd = Settings.Global.getFloat(viewAnimator.context.contentResolver, "transition_animation_scale") != 0f
            } catch (e: Exception) {
            }
            if (cnd) {
                try {
                    viewAnimator.inAnimation = AnimationUtils.loadAnimation(viewAnimator.context, R.anim.slide_in_left)
                    viewAnimator.outAnimation = AnimationUtils.loadAnimation(viewAnimator.context, R.anim.slide_out_left)
                } catch (e: Exception) {
                    val category = LogCategory.f
                    if (category.b.a <= 6)
                        (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "ViewAnimator.setSlideAnimation()", e)
                }
            }
        }

        /**
         * The four animators are, in order, enter, exit, pop enter and pop exit, so going back
         * fades the same way as going forward.
         */
        @JvmStatic
        fun setFadeAnimators(holder: FragmentTransaction) {
            holder.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                android.R.animator.fade_in, android.R.animator.fade_out)
        }

        /**
         * [setNavPoint2] under the name the point editor calls.
         */
        @JvmStatic
        fun setNavPoint(point: Point?, maneuver: PointRteAction, name: Boolean) {
            setNavPoint2(point, maneuver, name)
        }

        @JvmStatic
        fun setNavPoint2(point: Point?, maneuver: PointRteAction, name: Boolean) {
            // A null point only produces a warning. With name set, a non-empty maneuver text
            // replaces point.b, the member that getNavText and getNavLabel return for via points;
            // an empty text, as for UNDEFINED, leaves it alone. The maneuver id is written next.
            // Only maneuvers that isValidManeuver accepts with allowPass false then reset the
            // further members, so PASS_PLACE and the non-instruction actions keep them.
            if (point != null) {
                if (name) {
                    val s: String = getManeuverText(maneuver)
                    if (s.isNotEmpty()) point.b = s
                }
                setNavManeuver(point, maneuver)
                if (isValidManeuver(maneuver, false)) {
                    // Key 5 is the same key that setGeoName writes and getGeoName reads.
                    point.o(5)
                    point.f = null
                    point.X = null
                }
            } else {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "setNavPoint($point, $maneuver, $name), invalid parameters", null)
            }
        }

        @JvmStatic
        fun setNavManeuver(point: Point, maneuver: PointRteAction) {
            // maneuver.a is stored as text under key 110. getNavManeuver reads the same key and
            // maps it back through ManeuverLookup.fromId, so the two must stay in step.
            point.a(110, maneuver.a.toString())
        }

        @JvmStatic
        fun setNavBearing(point: Point, bearing: Float) {
            point.a(101, bearing.toString())
        }

        @JvmStatic
        fun setNavCount(point: Point, count: Int) {
            point.a(102, count.toString())
        }

        @JvmStatic
        fun setNavFlag(point: Point, s: Boolean) {
            point.a(111, if (s) "1" else "0")
        }

        @JvmStatic
        fun setNavIndex(point: Point, index: Int) {
            // A negative index calls point.o(100) instead of storing a value, and getNavIndex
            // returns -1 when key 100 is absent, so every negative index reads back as -1.
            if (index >= 0) {
                point.a(100, index.toString())
            } else {
                point.o(100)
            }
        }

        @JvmStatic
        fun setTrackWidth(width: Int, track: Track) {
            // The width is written under key 120. getTrackWidth reads that key and falls back to
            // 100 when it is absent.
            track.a(120, width.toString())
        }

        @JvmStatic
        fun getManeuverIconRes(maneuver: PointRteAction?): Int {
            // Icons are chosen by direction and degree: slight, corner and sharp turns map to
            // levels 1 to 3; ferry left and right reuse the slight-turn icons; roundabout exits 1
            // to 8 each have their own icon. UNDEFINED, null and every action not listed fall to
            // the unknown icon.
            when (maneuver) {
                PointRteAction.ARRIVE_DEST, PointRteAction.ARRIVE_VIA, PointRteAction.ARRIVE_WAYPOINT -> return R.drawable.ic_direction_finish
                PointRteAction.CONTINUE_STRAIGHT, PointRteAction.ENTER_ROUNDABOUT_NO_EXIT, PointRteAction.ROUNDABOUT_STRAIGHT, PointRteAction.CONTINUE_FERRY -> return R.drawable.ic_direction_straight
                PointRteAction.TURN_SLIGHT_LEFT, PointRteAction.FERRY_LEFT -> return R.drawable.ic_direction_left_1
                PointRteAction.TURN_CORNER_LEFT -> return R.drawable.ic_direction_left_2
                PointRteAction.TURN_SHARP_LEFT -> return R.drawable.ic_direction_left_3
                PointRteAction.TURN_SLIGHT_RIGHT, PointRteAction.FERRY_RIGHT -> return R.drawable.ic_direction_right_1
                PointRteAction.TURN_CORNER_RIGHT -> return R.drawable.ic_direction_right_2
                PointRteAction.TURN_SHARP_RIGHT -> return R.drawable.ic_direction_right_3
                PointRteAction.KEEP_LEFT -> return R.drawable.ic_direction_stay_left
                PointRteAction.KEEP_RIGHT -> return R.drawable.ic_direction_stay_right
                PointRteAction.MAKE_UTURN -> return R.drawable.ic_direction_turnaround
                PointRteAction.MAKE_UTURN_LEFT_HAND -> return R.drawable.ic_direction_turnaround_left
                PointRteAction.MAKE_UTURN_RIGHT_HAND -> return R.drawable.ic_direction_turnaround_right
                PointRteAction.HIGHWAY_EXIT_LEFT -> return R.drawable.ic_direction_exit_left
                PointRteAction.HIGHWAY_EXIT_RIGHT -> return R.drawable.ic_direction_exit_right
                PointRteAction.SLIGHT_MERGE_LEFT -> return R.drawable.ic_direction_merge_left
                PointRteAction.SLIGHT_MERGE_RIGHT -> return R.drawable.ic_direction_merge_right
                PointRteAction.ENTER_ROUNDABOUT_1 -> return R.drawable.ic_direction_roundabout_1
                PointRteAction.ENTER_ROUNDABOUT_2 -> return R.drawable.ic_direction_roundabout_2
                PointRteAction.ENTER_ROUNDABOUT_3 -> return R.drawable.ic_direction_roundabout_3
                PointRteAction.ENTER_ROUNDABOUT_4 -> return R.drawable.ic_direction_roundabout_4
                PointRteAction.ENTER_ROUNDABOUT_5 -> return R.drawable.ic_direction_roundabout_5
                PointRteAction.ENTER_ROUNDABOUT_6 -> return R.drawable.ic_direction_roundabout_6
                PointRteAction.ENTER_ROUNDABOUT_7 -> return R.drawable.ic_direction_roundabout_7
                PointRteAction.ENTER_ROUNDABOUT_8 -> return R.drawable.ic_direction_roundabout_8
                PointRteAction.PASS_PLACE -> return R.drawable.ic_direction_waypoint
                else -> return R.drawable.ic_direction_unknown
            }
        }

        /**
         * Returns the spoken text of the maneuver, refreshing the cached formatter when the
         * language changed or the cached one does not support the required version.
         */
        @JvmStatic
        fun getManeuverText(maneuver: PointRteAction): String {
            // UNDEFINED skips the formatter entirely and yields the empty string, which
            // setNavPoint2 treats as a reason to keep the existing name.
            if (maneuver != PointRteAction.UNDEFINED) {
                val locale = AppLanguage.getCurrentLocale()
                val current = NavigationTextFormatter.currentFormatter
                val currentLanguage = NavigationTextFormatter.unitSymbol
                // The cached formatter's language code is held in
                // NavigationTextFormatter.unitSymbol. The cache is rebuilt when either shared
                // field is null, when that code differs from the current locale's, or when the
                // cached formatter fails shouldSpeak(VERSION_5) and is not a
                // LocalizedSpeechFormatter. A LocalizedSpeechFormatter is therefore kept as long
                // as the language matches.
                if (current == null || currentLanguage == null || currentLanguage != locale.language
                        || !current.shouldSpeak(Condition.VERSION_5) && current !is LocalizedSpeechFormatter) {
                    val loaded = IntentApiHelper.createTtsGenerator(locale)
                    // A loaded generator is used only at version 5 or above. A missing or older
                    // one is replaced by a LocalizedSpeechFormatter for the same locale, so this
                    // block always leaves a formatter cached.
                    val formatter: NavigationTextFormatter =
                            if (loaded != null && 5 <= loaded.version) loaded else LocalizedSpeechFormatter(locale)
                    NavigationTextFormatter.currentFormatter = formatter
                    NavigationTextFormatter.unitSymbol = locale.language
                }
                // The !! relies on the block above having cached a formatter. A null text from
                // formatExtra falls through to the empty string.
                val result = NavigationTextFormatter.currentFormatter!!.formatExtra(maneuver)
                if (result != null) return result
            }
            return ""
        }

        @JvmStatic
        fun getNavText(point: Point): String? {
            // A via point returns its own point.b, which may be null. Every other maneuver returns
            // spoken text, which is empty for UNDEFINED or when the formatter has no text.
            val maneuver = getNavManeuver(point)
            return if (maneuver == PointRteAction.PASS_PLACE) point.b
            else LocusUtils.getManeuverText(maneuver)
        }

        @JvmStatic
        fun getNavManeuver(point: Point): PointRteAction {
            // A missing key 110, text that parseInt (given -1 as its first argument) does not turn
            // into a non-negative code, or any negative code gives UNDEFINED. Other codes go to
            // ManeuverLookup.fromId; for example, a stored "7" becomes fromId(7).
            val extraLong = point.b(110)
            if (extraLong != null) {
                val code: Int = LooseValueParser.parseInt(-1, extraLong)
                if (code >= 0) {
                    return ManeuverLookup.fromId(code)
                }
            }
            return PointRteAction.UNDEFINED
        }

        @JvmStatic
        fun getNavIndex(point: Point): Int {
            // Text under key 100 is parsed with -1 as the first argument, the same value returned
            // when the key is absent.
            val extraLong = point.b(100)
            if (extraLong != null) return LooseValueParser.parseInt(-1, extraLong)
            else return -1
        }

        /**
         * Whether the route point is a via point: a place the route passes through (maneuver
         * PASS_PLACE, the action given to waypoints matched onto a route), not a turn instruction.
         */
        @JvmStatic
        fun isViaPoint(point: Point): Boolean = getNavManeuver(point) == PointRteAction.PASS_PLACE

        @JvmStatic
        fun getNavTimestamp(point: Point): Long {
            // A missing key 310 gives -1, while present text goes through parseLongOrZero. This is
            // what lets hasTimestamp, which requires at least 1, separate stored values from
            // missing ones.
            val extraString = point.b(310)
            if (extraString != null) return LooseValueParser.parseLongOrZero(extraString)
            else return -1L
        }

        @JvmStatic
        fun getNavBearing(point: Point): Float {
            // Key 101 is the key setNavBearing writes using Float.toString. A missing key gives 0.
            val extraString = point.b(101)
            if (extraString != null) return LooseValueParser.parseFloatOrZero(extraString)
            else return 0f
        }

        @JvmStatic
        fun getNavSpeed(point: Point): Float {
            // Key 103 is only read here. A missing key gives 0, the same result as a stored zero
            // speed.
            val extraString = point.b(103)
            if (extraString != null) return LooseValueParser.parseFloatOrZero(extraString)
            else return 0f
        }

        @JvmStatic
        fun getNavCount(point: Point): Int {
            // Key 102 is written by setNavCount. A missing key gives 0.
            val extraString = point.b(102)
            if (extraString != null) return LooseValueParser.parseInt(0, extraString)
            else return 0
        }

        @JvmStatic
        fun getNavLabel(point: Point): String? {
            // Key 109 is tried first, then key 31, each only when point.f accepts that key, and
            // the value is read with point.b. Only after both does a via point fall back to its
            // own point.b. addEndNavPoint stores a looked-up address under key 109, so that
            // address wins here. Turn points with neither key give null.
            if (point.f(109)) {
                return point.b(109)
            } else if (point.f(31)) {
                return point.b(31)
            } else if (getNavManeuver(point) == PointRteAction.PASS_PLACE) {
                return point.b
            } else {
                return null
            }
        }

        @JvmStatic
        fun pickNearestLabel(startPoint: Point?, endPoint: Point?, allowPass: Boolean): String? {
            var sPoint: Point? = startPoint
            var ePoint: Point? = endPoint
            // The two points are ordered by their key-100 index before the first non-blank label
            // is taken. A missing or unparsable index counts as 0, and a null point gets
            // Int.MAX_VALUE and yields no label, so the other point is used. With allowPass false,
            // the lower index is tried first; with true, the higher one. For example, with
            // allowPass false, start index 5 and end index 3 are swapped, so the end point's label
            // is tried first.
            val sIndex = if (sPoint != null) NumberParser.parseIntOr(0, sPoint.b(100)) else Int.MAX_VALUE
            val eIndex = if (ePoint != null) NumberParser.parseIntOr(0, ePoint.b(100)) else Int.MAX_VALUE
            if (if (allowPass) sIndex < eIndex else sIndex > eIndex) {
                val s: Point? = ePoint
                ePoint = sPoint
                sPoint = s
            }
            var string: String? = if (sPoint != null) getNavLabel(sPoint) else null
            if (TextChecks.hasText(string)) return string
            string = if (ePoint != null) getNavLabel(ePoint) else null
            if (TextChecks.hasText(string)) return string
            return null
        }

        @JvmStatic
        fun getTrackWidth(t: Track): Int {
            // A missing or empty key 120 gives 100. Stored text goes through parseInt with 0 as
            // the first argument; for example, "250" gives 250.
            val extraString = t.b(120)
            if (extraString != null && extraString.isNotEmpty()) return LooseValueParser.parseInt(0, extraString)
            return 100
        }

        @JvmStatic
        fun addEndNavPoint(track: Track) {
            // This needs at least one entry in track.G0, since idx is its last index. For an empty
            // track idx would be -1, which is why checkStartEndNavPoints2 returns before calling
            // this. A point found by getPointByIndex at idx is reused. Otherwise a new one named
            // with the end_point string is built at track.A(idx), tagged with idx under key 100,
            // and appended to track.I0. Either way the point ends as ARRIVE_DEST.
            val idx = track.G0.size - 1
            var endPoint: Point? = AppHelpers.getPointByIndex(idx, track)
            if (endPoint == null) {
                endPoint = Point(Objects.requireNonNull(ResourceUtils.getString(R.string.end_point)), Location())
                PointUtils.applyLocation(endPoint, track.A(idx), true, false)
                endPoint.a(100, idx.toString())
                val loc = endPoint.G0
                val address: GeoData? = AddressLookup.getFirstPoint(loc.E0, loc.Z, 2)
                // Key 109 is the first source getNavLabel consults, so a found address becomes the
                // end point's label. When the lookup finds nothing, the key is not set.
                if (address != null) endPoint.a(109, address.b(50))
                track.I0.add(endPoint)
            }
            LocusUtils.setNavManeuver(endPoint, PointRteAction.ARRIVE_DEST)
        }

        @JvmStatic
        fun checkStartEndNavPoints2(track: Track) {
            // This guarantees a start and an end navigation point around a non-empty track. A
            // faked start is inserted at position 0 of track.I0 so it stays ahead of every other
            // point, while addEndNavPoint appends the end point after everything else.
            if (track.G0.size == 0) {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "checkStartEndNavPoints($track), empty track, nothing to check", null)
                return
            }
            var startPoint: Point? = AppHelpers.getPointByIndex(0, track)
            if (startPoint == null) {
                // The fake start gets index 0 under key 100, CONTINUE_STRAIGHT, and the location
                // of track.A(0).
                startPoint = Point("", Location())
                startPoint.b = ResourceUtils.getString(R.string.start_point)!!
                LocusUtils.setNavIndex(startPoint, 0)
                LocusUtils.setNavManeuver(startPoint, PointRteAction.CONTINUE_STRAIGHT)
                PointUtils.applyLocation(startPoint, track.A(0), true, false)
                track.I0.add(0, startPoint)
                val category = LogCategory.f
                if (category.b.a <= 3)
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "checkStartEndNavPoints(), faked first waypoint added", null)
            }
            // An existing start that is a via point keeps PASS_PLACE. Any other start, including a
            // fake one, is forced to CONTINUE_STRAIGHT.
            if (!isViaPoint(startPoint)) {
                LocusUtils.setNavManeuver(startPoint, PointRteAction.CONTINUE_STRAIGHT)
            } else {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "checkStartEndNavPoints($track), fist point already a via-point: $startPoint", null)
            }
            LocusUtils.addEndNavPoint(track)
        }

        @JvmStatic
        fun parseNavManeuver(str: String?): PointRteAction {
            // Only text with the six-character "navig:" prefix followed by a maneuver id is
            // accepted; "navig:12" becomes ManeuverLookup.fromId(12). A non-numeric tail is parsed
            // with 0 as the first argument. Any id whose maneuver fails isValidManeuver with
            // allowPass false, including PASS_PLACE, returns UNDEFINED, and so does null or
            // unprefixed text.
            if (str != null && str.startsWith("navig:")) {
                val code: Int = NumberParser.parseIntOr(0, str.substring(6))
                val maneuver = ManeuverLookup.fromId(code)
                if (LocusUtils.isValidManeuver(maneuver, false)) {
                    return maneuver
                }
            }
            return PointRteAction.UNDEFINED
        }

        /**
         * Restores the navigation preset stored in "navPreset.lb" and removes the file afterwards.
         */
        @JvmStatic
        fun restoreNavState() {
            // The file holds a long preset id, an int byte count, and that many bytes of stored
            // preferences. A null result from loadBytes3 leaves the id at -1, so nothing is
            // applied.
            val temp: ByteArray? = FileUtils.loadBytes3(-1, File(DirectoryProvider.getDirCache2(StoragePaths.CACHE), "navPreset.lb"))
            var navPresetId: Long = -1L
            var data: ByteArray? = null
            if (temp != null) {
                val reader = ByteArrayReader(temp)
                navPresetId = reader.readLong()
                data = reader.readBytes(reader.readInt())
            }
            // A non-negative preset id and at least one byte of data are required. Anything else
            // is only logged, and the file is still deleted below.
            if (navPresetId >= 0L && data != null && data.size != 0) {
                // The recording profile is captured before the preset is applied, so it can be put
                // back afterwards.
                val initTrackingSettings: TrackRecordProfile = RecordingController.getProfile()
                val preset = PresetManager.findPresetById(navPresetId)
                if (preset != null) {
                    val ids = preset.getPrefKeys()
                    // PaidStorage.test is cleared and refilled with the stored values, and each
                    // pref of the preset is then initialised from it. Prefs whose state is not
                    // unlocked, or that PresetManager.getPref cannot find, are skipped.
                    val params = PaidStorage.test
                    params.clear()
                    PrefsReader.readInto(params, ByteArrayReader(data))
                    for (id in ids) {
                        val pref = PresetManager.getPref(id)?.takeIf { it.prefState.isUnlocked() }
                        if (pref != null) {
                            pref.onInit(params, true)
                            pref.onPrefsChanged(pref.prefs)
                        }
                    }
                }
                // If the profile id changed while a recording is running, the original profile is
                // set again, so the running recording keeps the profile it had before the restore.
                if (RecordingController.isRecording) {
                    val newTrackingSettings = RecordingController.getProfile()
                    if (initTrackingSettings.id != newTrackingSettings.id) RecordingController.setProfile(initTrackingSettings)
                }
            } else {
                val category = LogCategory.f
                if (category.b.a <= 3)
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "restoreState(), nothing to restore", null)
            }
            // The file is deleted on both branches once they are reached, so a stored state is
            // applied at most once.
            FileUtils.deleteQuietly3(File(DirectoryProvider.getDirCache2(StoragePaths.CACHE), "navPreset.lb"), true)
        }

        @JvmStatic
        fun getGeoDataByte(g: GeoData): Byte {
            // This reads the value at key 0 of g.e?.a. Only a one-byte array counts; anything
            // else, including a missing extra, gives 48. setGeoDataByte treats 48 as the value to
            // clear, so this default reads back unchanged.
            val arr = g.e?.a?.get(0) as ByteArray?
            if (arr != null && arr.size == 1) return arr[0]
            return 48
        }

        @JvmStatic
        fun setGeoDataByte(g: GeoData, byte: Byte) {
            // For any byte other than 48, an extra is created if needed and passed to
            // ByteExtraInjector. If the injector returns false and the extra was created just for
            // this call, it is detached again, leaving the object as it was. Passing 48 calls
            // g.o(0) instead.
            if (byte != 48.toByte()) {
                @Suppress("UNCHECKED_CAST") val func = ByteExtraInjector(byte) as (GeoDataExtra) -> Boolean
                var createdNow = false
                var extra: GeoDataExtra? = g.e
                if (extra == null) {
                    extra = GeoDataExtra()
                    g.e = extra
                    createdNow = true
                }
                if (!func.invoke(extra) && createdNow) g.e = null
            } else {
                g.o(0)
            }
        }

        /**
         * hasGeoDataByte(g, 48) is also true when nothing is stored, since 48 is getGeoDataByte's
         * default.
         */
        @JvmStatic
        fun hasGeoDataByte(g: GeoData, byte: Byte): Boolean = getGeoDataByte(g) == byte

        @JvmStatic
        fun getGeoName(g: GeoData): String {
            // A missing key 5 gives the empty string rather than null.
            val string = g.b(5)
            if (string == null) return ""
            else return string
        }

        /** Sets the name [getGeoName] reads (parameter 5 of the point: its icon or style name). */
        @JvmStatic
        fun setGeoName(g: GeoData, name: String) {
            g.a(5, name)
        }

        @JvmStatic
        fun setGeoDescription(g: GeoData, string: String) {
            // Key 30 is the key getGeoDescription reads, and a missing value there gives the empty
            // string.
            g.a(30, string)
        }

        @JvmStatic
        fun getGeoDescription(g: GeoData): String {
            val string = g.b(30)
            if (string == null) return ""
            else return string
        }

        @JvmStatic
        fun trackingParams(): TrackingParams? {
            // Stored params are consulted only when no live tracking is running or the running
            // tracking is personal, and the stored bytes must be non-empty. The time offset saved
            // by storePersonalTrackParams, default 0, is passed along with the parsed params. Any
            // failure while reading or parsing is logged and yields null, the same as having
            // nothing stored.
            if (!LiveTrackingDradeniaService.isTracking() || LiveTrackingDradeniaService.isPersonalTracking()) {
                try {
                    val bytes = PaidStorage.sec.getBytesPref("KEY_B_LIVE_TRACKING_PERSONAL_PARAMS")
                    if (bytes.isNotEmpty()) {
                        val params = PersonalTrackParams()
                        params.read(bytes)
                        val timeOffset = (PaidStorage.sec.getPref(0L, "KEY_L_LIVE_TRACKING_PERSONAL_TIME_OFFSET") as Number).toLong()
                        return TrackingParams(params, timeOffset, 10)
                    }
                } catch (e: Exception) {
                    val category = LogCategory.f
                    if (category.b.a <= 6)
                        (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "trackingParams, get()", e)
                }
            }
            return null
        }

        @JvmStatic
        fun storePersonalTrackParams(params: PersonalTrackParams?) {
            // Null removes the params bytes and resets the offset to 0. Otherwise the offset is
            // the current time minus params.timestamp; storing at 1,000,500 ms with a timestamp of
            // 1,000,000 gives 500, which trackingParams later hands on with the params.
            if (params == null) {
                PaidStorage.sec.remove("KEY_B_LIVE_TRACKING_PERSONAL_PARAMS")
                PaidStorage.sec.putPref(0L, "KEY_L_LIVE_TRACKING_PERSONAL_TIME_OFFSET")
            } else {
                PaidStorage.sec.putBytesPref("KEY_B_LIVE_TRACKING_PERSONAL_PARAMS", params.getAsBytes())
                PaidStorage.sec.putPref(System.currentTimeMillis() - params.timestamp, "KEY_L_LIVE_TRACKING_PERSONAL_TIME_OFFSET")
            }
        }

        @JvmStatic
        fun openPhotoViewer(dataExtra: Array<String?>) {
            if (dataExtra.size > 3 && !dataExtra[3].isNullOrEmpty()) {
                val name = dataExtra[2]
                val text = if (name == null || name.isEmpty()) ResourceUtils.getString(R.string.unknown) else name
                val activity = AppContextHolder.currentActivity
                if (activity != null) {
                    val file = dataExtra[3]
                    val dir = "file://" + File(dataExtra[0]).parent
                    activity.runOnUiThread(androidx.car.app.utils.c_2(3, activity, dir, text!!, file!!))
                }
            }
        }

        @JvmStatic
        fun convertBounds(rawRect: GeoRect, fromEPSG: Int): GeoRect? {
            // The transform from EPSG 4326 to fromEPSG is built, and its inverse is applied to the
            // left-top and right-bottom corners, turning a rectangle given in fromEPSG into EPSG
            // 4326 values. Any exception while building the transform gives null, and so does a
            // corner that GeometryUtils.isValidPosition rejects; the latter case is logged with
            // both converted corners.
            val transfer = runCatching { CrsTransforms.getTransform(4326, fromEPSG) }.getOrNull()
            if (transfer != null) {
                val point1 = transfer.inverse2d(rawRect.left, rawRect.top)
                val point2 = transfer.inverse2d(rawRect.right, rawRect.bottom)
                if (GeometryUtils.isValidPosition(point1[0], point1[1], true) && GeometryUtils.isValidPosition(point2[0], point2[1], true)) return GeoRect(point1[0], point1[1], point2[0], point2[1])
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "getInLatLon($rawRect, $fromEPSG), result: ${point1.joinToString()}, ${point2.joinToString()}", null)
            }
            return null
        }

        @JvmStatic
        fun getString(value: String, keyBytes: ByteArray?): String? {
            // This reverses encryptStr2: Base64 text (flag 0, the default alphabet) is decoded,
            // decrypted with trailing zeros trimmed, and read as UTF-8. Empty input comes back
            // unchanged, and a failed or empty decryption gives null. Malformed Base64 makes
            // Base64.decode throw, and that exception is not caught here.
            if (value.isEmpty()) return value
            val encrypted = Base64.decode(value, 0)
            val decrypted = decryptToByteArray(encrypted, keyBytes, true)
            if (decrypted == null || decrypted.size == 0) return null
            else return String(decrypted, Charsets.UTF_8)
        }

        @JvmStatic
        fun decryptToByteArray(bytes: ByteArray?, keyBytes: ByteArray?, isTrim: Boolean): ByteArray? {
            try {
                // AES in CBC mode without padding is used, matching encrypt2. Failures while
                // obtaining the cipher are logged and give null, as do failures inside decrypt.
                val cipher: Cipher = getCipherInstance2(CipherPadding.NoPadding)
                return decrypt(cipher, bytes, keyBytes, isTrim)
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "decrypt()", e)
                return null
            }
        }

        @JvmStatic
        fun decryptWithKey(source: StorageFile, keyBytes: ByteArray?): ByteArray? = decryptToByteArray(StorageFiles.loadBytes2(source), keyBytes, true)

        /**
         * The first 16 bytes of the input hold the IV; trailing zero padding is removed when trimming.
         */
        @JvmStatic
        fun decrypt(cipher: Cipher, host: ByteArray?, keyBytes: ByteArray?, isTrim: Boolean): ByteArray? {
            // Fewer than 16 bytes cannot hold the IV, and a null or empty key cannot form an AES
            // key, so both cases return null before the cipher is touched.
            if (host == null || host.size < 16 || keyBytes == null || keyBytes.isEmpty()) {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "decrypt(), invalid data to decrypt", null)
                return null
            }
            val iv = host.copyOfRange(0, 16)
            val encrypted: ByteArray = host.copyOfRange(16, host.size)
            try {
                // The key must be 16, 24 or 32 bytes long, or init throws. That exception, like
                // one from a wrong key or from data whose length is not a block multiple under
                // NoPadding, is caught below and gives null.
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
                val decrypted = cipher.doFinal(encrypted)
                var length = decrypted.size
                if (isTrim) {
                    // Trimming cannot tell zero padding apart from zero bytes that ended the
                    // original data, so both are removed: decrypted bytes 65, 66, 0, 0 come back
                    // as 65, 66.
                    while (length > 0 && decrypted[length - 1].toInt() == 0) {
                        length--
                    }
                    return decrypted.copyOfRange(0, length)
                }
                return decrypted
            } catch (ex: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "decrypt()", ex)
                return null
            }
        }

        @JvmStatic
        fun encrypt2(bytes: ByteArray?, keyBytes: ByteArray?): ByteArray? {
            // This is the counterpart of decryptToByteArray with the same cipher setup. It returns
            // the IV followed by the ciphertext, or null on any failure.
            try {
                val cipher: Cipher = getCipherInstance2(CipherPadding.NoPadding)
                return encrypt(cipher, bytes, keyBytes)
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "encrypt()", e)
                return null
            }
        }

        /**
         * Zero-pads the data to the AES block size and prepends the random IV to the result.
         */
        @JvmStatic
        fun encrypt(cipher: Cipher, text: ByteArray?, keyBytes: ByteArray?): ByteArray? {
            // Null or empty input is refused and logged with a fresh exception, which supplies a
            // stack trace.
            if (text == null || text.isEmpty()) {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "encrypt(), invalid data to encrypt", Exception())
                return null
            }
            // A new SecureRandom IV on each call means equal inputs encrypt differently. decrypt
            // reads the IV back from the first 16 bytes.
            val iv = ByteArray(16)
            SecureRandom().nextBytes(iv)
            // The length is rounded up to the next multiple of 16 because NoPadding accepts only
            // whole blocks. For 20 bytes, dataLength is 32, the last 12 bytes of the new array
            // stay 0, and the result is 16 + 32 = 48 bytes.
            val dataLength = if (text.size % 16 == 0) text.size else (text.size / 16 + 1) * 16
            val encrypted = ByteArray(dataLength)
            System.arraycopy(text, 0, encrypted, 0, text.size)
            try {
                // A null or unsuitable key makes SecretKeySpec or init throw; that lands in the
                // catch and gives null.
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
                val decrypted = cipher.doFinal(encrypted)
                return iv + decrypted
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "encrypt()", e)
                return null
            }
        }

        @JvmStatic
        fun encryptStr2(value: String?, keyBytes: ByteArray?): String? {
            // Null and empty strings are returned unchanged rather than encrypted, and getString
            // mirrors this for empty input. Otherwise the UTF-8 bytes are encrypted and the
            // IV-plus-ciphertext is Base64-encoded with flag 0. A failed encryption gives null.
            if (value == null || value.isEmpty()) return value
            val encrypted = encrypt2(value.toByteArray(StandardCharsets.UTF_8), keyBytes)
            return if (encrypted != null && encrypted.isNotEmpty()) Base64.encodeToString(encrypted, 0) else null
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
        fun getCipherInstance2(padding: CipherPadding): Cipher {
            // The transformation string is "AES/", the mode, "/" and the padding. When
            // Platform.useDefaultCryptoProvider is false, the provider named BC is requested. If
            // that provider is not installed, the NoSuchProviderException is logged and the
            // default provider is used instead; a missing algorithm or padding still throws to the
            // caller.
            val mode = CipherMode.CBC
            return try {
                if (Platform.useDefaultCryptoProvider) Cipher.getInstance("AES/" + mode + "/" + padding) else Cipher.getInstance("AES/" + mode + "/" + padding, "BC")
            } catch (e: NoSuchProviderException) {
                val category = LogCategory.f
                if (category.b.a <= 6)
                    (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "getCipherInstance($mode, $padding)", e)
                Cipher.getInstance("AES/" + mode + "/" + padding)
            }
        }

        @JvmStatic
        fun intToBytes(value: Int): ByteArray {
            // Bytes are big-endian: byte i takes bits from position 24 - 8i downward, so
            // 0x01020304 gives 1, 2, 3, 4. The infix calls run left to right after the
            // subtraction, meaning (value shr (24 - i * 8)) and 0xff.
            val b = ByteArray(4)
            for (i in 0..3) {
                b[i] = (value shr 24 - i * 8 and 0xff).toByte()
            }
            return b
        }

        @JvmStatic
        fun shortToBytes(value: Short): ByteArray {
            // The same big-endian layout is used for two bytes, so 0x1234 gives 0x12, 0x34. The
            // short is widened first and the mask drops the sign extension, so -1 gives two bytes
            // with all bits set.
            val b = ByteArray(2)
            for (i in 0..1) {
                b[i] = (value.toInt() shr 8 - i * 8 and 0xff).toByte()
            }
            return b
        }

        @JvmStatic
        fun createTrackRecordProfile(profileId: Int, activityType: Int): TrackRecordProfile {
            // The profile name is the localized name of the activity type. requireNonNull throws
            // if the string lookup returns null.
            return TrackRecordProfile(profileId, activityType, Objects.requireNonNull(ResourceUtils.getStringRes(ActivityType.fromId(activityType).nameRes)))
        }

        /**
         * Builds the cache file of an image; the random query suffix and trailing query strings are
         * cut off the URL before it is turned into a file name.
         */
        @JvmStatic
        fun getCacheImageFile(dir: File?, url: String?): File? {
            // Null is returned, with a log entry, when the directory fails
            // FileUtils.ensureDirectory or the URL is null or empty.
            if (FileUtils.ensureDirectory(dir) && url != null && url.length != 0) {
                var name: String = url
                if (name.length == 0) {
                    name = ""
                } else {
                    val index = name.indexOf("?rnd=")
                    if (index > 0) {
                        name = name.substring(0, index)
                    }
                }
                // Each pass cuts at the last '?' while a '.' comes before it. So
                // "a/img.jpg?x=1?y=2" becomes "a/img.jpg?x=1" and then "a/img.jpg". A dot after
                // the last '?', as in "a/p?v=1.2", ends the loop, and the query stays part of the
                // name.
                while (true) {
                    val dotIndex = name.lastIndexOf(".")
                    val queryIndex = name.lastIndexOf("?")
                    if (dotIndex <= 0 || queryIndex <= 0 || dotIndex >= queryIndex) {
                        break
                    }
                    name = name.take(queryIndex)
                }
                // Only the base name is encoded and passed through toSafeFileName; the extension
                // is appended as found, so the cached file keeps its type suffix. Without an
                // extension, the file name is the processed base name alone.
                val baseName = FileUtils.toSafeFileName(FileUtils.encodeName(FileUtils.getBaseName(name)))
                val extension = FileUtils.getExtension(name)
                val fileName = if (extension.length > 0) "$baseName.$extension" else baseName
                return File(dir, fileName)
            }
            val category = LogCategory.f
            if (category.b.a <= 5)
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "getCacheImageFilepath($dir, $url), invalid parameters", null)
            return null
        }

        @JvmStatic
        fun centerMapAboveBottomOffset(mapContent: MapContent, offset: Int) {
            // Nothing changes unless isCenterShiftable allows it, and an offset of 0 or less
            // returns the camera to ShiftMode.BASIC. Otherwise the center moves to the middle of
            // the area above the offset, with the offset capped at half the height. On 1080 by
            // 1920 with offset 600, the point is (540, (1920 - 600) / 2) = (540, 660); an offset
            // of 1200 is capped at 960, giving y = 480. A missing or zero-size map view falls back
            // to the screen size.
            val camera = mapContent.cameraState
            if (!isCenterShiftable(mapContent)) {
                return
            }
            if (offset <= 0) {
                camera.setShiftMode(ShiftMode.BASIC)
                mapContent.refreshMap()
                return
            }
            val width = mapContent.mapScreenView?.width?.takeIf { it > 0 } ?: DisplayUtils.screenWidth
            val height = mapContent.mapScreenView?.height?.takeIf { it > 0 } ?: DisplayUtils.screenHeight
            camera.setShiftFromPoint(width / 2.0f, (height - Math.min(height / 2, offset)) / 2.0f)
            mapContent.refreshMap()
        }

        @JvmStatic
        fun getCacheRootDir(gcCode: String): File? {
            // Codes rejected by GeocachingUtils.isValidCode are logged and give null, so callers
            // must handle null.
            if (!GeocachingUtils.isValidCode(gcCode)) {
                val category = LogCategory.f
                if (category.b.a <= 5)
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "getCacheRootDir($gcCode), gcCode cannot be '$gcCode'", null)
                return null
            }
            val root = SettingsManager.getInstance().getDirectories().getGeocachingCacheDir()
            // sub-directories by the last two characters of the code
            val path = "${gcCode[gcCode.length - 1]}/${gcCode[gcCode.length - 2]}/$gcCode"
            // The last character comes first: a code such as "GC12AB" gives "B/A/GC12AB" under the
            // geocaching cache directory.
            return File(root, path)
        }

        @JvmStatic
        fun getWikipediaUrl(language: String, title: String): String {
            var encoded = title.replace(' ', '_')
            try {
                encoded = URI(null, null, encoded, null).toASCIIString()
            } catch (e: URISyntaxException) {
            }
            return "https://$language.wikipedia.org/wiki/$encoded"
        }

        @JvmStatic
        fun getImageLinks(html: String): ArrayList<String> {
            // Every word that HtmlUtils.extractWords finds is checked. A word is kept when its
            // cleaned form, cut before "?rnd=", passes FileTypes.isImageUrl, or when one of the
            // extracted image tags has the uncleaned word as its second value. The cleaned forms
            // are returned in text order, duplicates included.
            val list = ArrayList<String>()
            val tags = HtmlUtils.extractImages(html)
            for (link in HtmlUtils.extractWords(html)) {
                val cleaned: String
                if (link != null && link.length != 0) {
                    val index = link.indexOf("?rnd=")
                    cleaned = if (index > 0) link.substring(0, index) else link
                } else {
                    cleaned = ""
                }
                if (!FileTypes.isImageUrl(cleaned)) {
                    if (tags.firstOrNull { it.second == link } == null) {
                        continue
                    }
                }
                val category = LogCategory.f
                if (category.b.a <= 3)
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "  found link: $cleaned", null)
                list.add(cleaned)
            }
            return list
        }

        @JvmStatic
        fun getOfflineImagesFile(gcCode: String): File? {
            // images.html is accepted only when it exists, is non-empty, and contains "<img src"
            // exactly as written, since the search is case-sensitive. Otherwise, or when the cache
            // directory is missing, the result is null. The whole file is read into memory for
            // this check.
            val dir = getCacheRootDir(gcCode)
            if (FileUtils.exists5(dir)) {
                val file = File(dir, "images.html")
                if (FileUtils.exists5(file) && file.length() != 0L) {
                    val bytes = FileUtils.loadBytes3(-1, file)!!
                    if (String(bytes, Charsets.UTF_8).contains("<img src", false)) {
                        return file
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun checkOfflinizedImages(gcCode: String, html: String?): String? {
            // Every occurrence of each image link is replaced with a file URL when a file named
            // after the link's last path segment exists in the geocache's directory. A directory
            // that FileUtils.exists5 rejects returns the HTML unchanged. A null html throws at
            // result!!, which the catch turns into a null result; any other failure returns the
            // text with the replacements made so far.
            var result = html
            try {
                val links = getImageLinks(result!!)
                val dir = getCacheRootDir(gcCode)
                if (!FileUtils.exists5(dir)) {
                    return result
                }
                for (link in links) {
                    val fileName = link.substring(link.lastIndexOf("/") + 1)
                    val file = File(dir, fileName)
                    if (file.exists()) {
                        result = result!!.replace(link, "file:///" + file.absolutePath, false)
                    }
                }
                return result
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6)
                    (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "checkOfflinizedImages($gcCode)", e)
                return result
            }
        }

        @JvmStatic
        fun appendImageHtml(builder: StringBuilder, title: String?, description: String?, src: String?): Boolean {
            // Without a source, nothing is written and false is returned. Otherwise the block is
            // an optional h4 title, the img tag, an optional description between br tags, and a
            // closing hr, each on its own tab-indented line. For example, title "A" and src
            // "x.jpg" append <h4>A</h4>, <img src="x.jpg"> and <hr>. Values are inserted as given.
            if (src != null && src.length != 0) {
                if (title != null && title.length != 0) {
                    builder.append(String.format("\t\t<h4>%s</h4>\n", title))
                }
                builder.append(String.format("\t\t<img src=\"%s\">\n", src))
                if (description != null && description.length != 0) {
                    builder.append(String.format("\t\t<br />%s<br />\n", description))
                }
                builder.append("\t\t<hr>\n")
                return true
            }
            return false
        }

        @JvmStatic
        fun addAttachmentPhoto(data: GeoData, uri: String, label: String?): Boolean {
            // An extra is created only if the object has none. When the call on the extra returns
            // false and the extra was created here, it is removed again, so a failed add leaves no
            // empty extra behind. An extra that was already present is kept either way.
            var extra = data.e
            var createdNow = false
            if (extra == null) {
                extra = GeoDataExtra()
                data.e = extra
                createdNow = true
            }
            if (extra.a(AttachType.PHOTO, label, uri)) {
                return true
            } else if (createdNow) {
                data.e = null
            }
            return false
        }

        /**
         * [addAttachmentUrl] under the name the point editor calls (a web link of the point).
         */
        @JvmStatic
        fun addUrlExtra(data: GeoData, url: String, label: String?): Boolean =
            addAttachmentUrl(data, url, label)

        @JvmStatic
        fun addAttachmentUrl(data: GeoData, url: String, label: String?): Boolean {
            // This uses the same create-then-roll-back handling as addAttachmentPhoto, with
            // AttachType.URL.
            var extra = data.e
            var createdNow = false
            if (extra == null) {
                extra = GeoDataExtra()
                data.e = extra
                createdNow = true
            }
            if (extra.a(AttachType.URL, label, url)) {
                return true
            } else if (createdNow) {
                data.e = null
            }
            return false
        }

        @JvmStatic
        fun ellipsize(maxLength: Int, text: String): String {
            // Texts that fit come back unchanged, including an empty text with maxLength 0. Longer
            // texts keep maxLength - 1 characters plus the one-character ellipsis, so the result
            // is exactly maxLength long: ("abcdefgh", 5) gives "abcd…". A limit of 0 or 1 on a
            // longer text gives the empty string, and a negative limit throws.
            if (maxLength >= 0) {
                if (text.length <= maxLength) {
                    return text
                }
                if (maxLength <= 1) {
                    return ""
                }
                return text.take(maxLength - 1) + "\u2026"
            }
            throw IllegalArgumentException("maxLength must be non-negative")
        }

        /**
         * Maps a zero-based index to its type value (1..3), falling back to 1.
         */
        @JvmStatic
        fun indexToType(index: Int): Int {
            // Index 0 gives 1 and index 2 gives 3, while 3 or -1 fall back to 1.
            val values = intArrayOf(1, 2, 3)
            for (value in values) {
                if (value == 0) {
                    throw NullPointerException()
                }
                if (value - 1 == index) {
                    return value
                }
            }
            return 1
        }

        @JvmStatic
        fun createTransferItem(track: Track, uuid: UUID, parentUuid: UUID, bitmap: Bitmap?): TransferItem {
            // The track's bytes are gzip-compressed. The use block closes the GZIPOutputStream
            // before toByteArray, which is required because closing writes the gzip trailer. The
            // optional preview is the bitmap as JPEG at quality 80, and the item is tagged as a
            // TRACK entity in STORABLE format under the given uuid and parent uuid.
            val type = EntityType.TRACK
            val asBytes = track.getAsBytes()
            val stream = ByteArrayOutputStream()
            GZIPOutputStream(stream).use { it.write(asBytes) }
            val data = stream.toByteArray()
            val format = DataFormat.STORABLE
            val preview = if (bitmap != null) BitmapUtils.getBitmapAsBytes(bitmap, Bitmap.CompressFormat.JPEG, 80) else null
            return TransferItem(uuid, parentUuid, type, data, format, preview)
        }

        /**
         * Moves the map center into the middle of the area left free by the given padding.
         */
        @Composable
        @JvmStatic
        fun CenterMapInPadding(mapContent: MapContent, padding: PaddingValues) {
            if (!isCenterShiftable(mapContent)) {
                return
            }
            // Paddings are converted from dp to pixels with the current density, with left and
            // right resolved for the layout direction. Width 1000 with left 100 and right 300
            // gives x = (1000 - 400) / 2 + 100 = 400, and height 2000 with bottom 800 gives y =
            // 600. The map size falls back to the screen when the view is missing or has zero
            // size.
            val density = LocalDensity.current
            val width = mapContent.mapScreenView?.width?.takeIf { it > 0 } ?: DisplayUtils.screenWidth
            val height = mapContent.mapScreenView?.height?.takeIf { it > 0 } ?: DisplayUtils.screenHeight
            val left = with(density) { padding.calculateLeftPadding(LocalLayoutDirection.current).toPx() }
            val top = with(density) { padding.calculateTopPadding().toPx() }
            val right = with(density) { padding.calculateRightPadding(LocalLayoutDirection.current).toPx() }
            val bottom = with(density) { padding.calculateBottomPadding().toPx() }
            mapContent.cameraState.setShiftFromPoint((width - left - right) / 2.0f + left, (height - top - bottom) / 2.0f + top)
            mapContent.refreshMap()
        }

        @Composable
        @JvmStatic
        fun LayoutColumn(modifier: NodeModifier, verticalAlignment: Int, content: @Composable ColumnScopeInstance.() -> Unit) {
            // An EmittableColumn node is emitted directly through ComposeNode with the Glance
            // applier. Each set in update runs when the node is created and again only when its
            // value changes; the horizontal alignment is always HorizontalAlignment(0). The
            // content composes with ColumnScopeInstance as its receiver.
            ComposeNode<ColumnNode, NodeApplier>(
                factory = ::ColumnNode,
                update = {
                    set(modifier) { this.modifier = it }
                    set(VerticalAlignment(verticalAlignment)) { this.verticalAlignment = it }
                    set(HorizontalAlignment(0)) { this.horizontalAlignment = it }
                },
                content = { ColumnScopeInstance.content() }
            )
        }

        /** A Glance row (the track-record widget's buttons lay out left/middle/right in it). */
        @Composable
        @JvmStatic
        fun LayoutRow(modifier: NodeModifier, verticalAlignment: Int, content: @Composable androidx.glance.layout.RowScope.() -> Unit) {
            // This delegates to Glance's Row, wrapping the int in VerticalAlignment; the
            // horizontal alignment stays at Row's default.
            androidx.glance.layout.Row(modifier = modifier, verticalAlignment = VerticalAlignment(verticalAlignment), content = content)
        }

        @JvmStatic
        fun isCenterShiftable(mapContent: MapContent): Boolean {
            // Only the BASIC and MOVED_BY_CONTENT shift modes may be overridden. In any other
            // mode, both centering helpers return without touching the camera.
            val mode = mapContent.cameraState.shiftMode
            return mode == ShiftMode.BASIC || mode == ShiftMode.MOVED_BY_CONTENT
        }

        @JvmStatic
        fun openMapDownload(activity: BaseActivity, source: Int) {
            // Order matters: a download that is already running shows the
            // MapDownloadCreatingFragment dialog; otherwise an unfinished download is offered for
            // continuing; only when neither applies does a new MapDownloadAction run once the
            // activity is ready, with source passed on.
            if (showRunningDownloadDialog(activity) || offerUnfinishedDownload(activity)) {
                return
            }
            ActivityTasks.runWhenReady(activity, MapDownloadAction(activity, source, 0))
        }

        @JvmStatic
        fun getUnfinishedDownloadConfigs(): ArrayList<MapDownloadConfig>? {
            // The stored configs are returned only when the config file exists, loads to a
            // non-empty list, and the first entry has type 1. Other types are logged as errors and
            // give null; the types of later entries are not checked.
            if (FileUtils.exists5(MapDownloadConfig.getConfigFile())) {
                val list = MapDownloadConfig.loadConfig2(MapDownloadConfig.getConfigFile())
                if (list != null && list.size != 0) {
                    if (list[0].type != 1) {
                        AndroidLogger.logError("isUnfinishedDownload(), attempt to download incorrect config type")
                        return null
                    }
                    return list
                }
            }
            return null
        }

        @JvmStatic
        fun showRunningDownloadDialog(activity: BaseActivity?): Boolean {
            // A null or finishing activity gives false even while a download runs, so
            // openMapDownload moves on to the next check.
            if (activity != null && !activity.isFinishing && MapDownloadService.isDownloadRunning()) {
                DialogHelper.show(activity, MapDownloadCreatingDialog(), "DIALOG_TAG_MAP_DOWNLOAD_CREATING")
                return true
            }
            return false
        }

        @JvmStatic
        fun offerUnfinishedDownload(activity: BaseActivity): Boolean {
            // The dialog is shown only when the first config's storage volume is available;
            // otherwise false is returned with no dialog. One UnfinishedDownloadListener, built
            // from the configs, handles continue, later and delete, and the delete button uses the
            // theme's warning color. The message names the first config's map.
            val list = getUnfinishedDownloadConfigs()
            if (list != null) {
                val storageId = list[0].storageId
                if (StorageVolumes.isAvailable(AppContextHolder.context, storageId)) {
                    val listener = UnfinishedDownloadListener(list, 11)
                    val builder = DialogBuilder(activity, DialogType.QUESTION)
                    builder.setMessage(ResourceUtils.getStringFormat(arrayOf<Any?>(list[0].mapName), R.string.unfinished_offline_map_exist_continue), null)
                    builder.setPositiveButton(R.string.continu, listener)
                    builder.setNegativeButton(R.string.later, listener)
                    builder.neutralText = ResourceUtils.getString(R.string.delete)
                    builder.neutralClick = listener
                    builder.neutralColor = ThemeColors.getWarningColor()
                    DialogBuilder.show(builder)
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun cancelConsumed(channel: ReceiveChannel<*>, cause: Throwable?) {
            // The cause is reused when it already is a CancellationException. Otherwise it is
            // wrapped in a new coroutine CancellationException carrying the fixed message and the
            // cause, which may be null. Either way the channel is cancelled.
            val cancellation = cause as? CancellationException
            channel.cancel(cancellation ?: cancellationOf("Channel was consumed, consumer had failed", cause))
        }

        @JvmStatic
        fun checkElementsNotNull(array: Array<Any?>, length: Int) {
            // Only the first length entries are checked, and the message names the first null
            // index, such as "at index 2". A length beyond the array size throws
            // ArrayIndexOutOfBoundsException once the loop passes the end.
            for (i in 0 until length) {
                if (array[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String): String {
            // Only the message is built here; callers throw. A negative index is reported first;
            // otherwise the index is taken to exceed size, so (7, 5, "end index") gives "end index
            // (7) must not be greater than size (5)". A negative size with a non-negative index
            // throws IllegalArgumentException right here.
            if (index < 0) {
                return Strings.lenientFormat("%s (%s) must not be negative", desc, index)
            }
            if (size >= 0) {
                return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
            throw IllegalArgumentException("negative size: $size")
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (expression) {
                return
            }
            throw IllegalArgumentException()
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String, arg: Any?) {
            // The template is formatted only on failure, with lenientFormat filling %s with arg.
            if (expression) {
                return
            }
            throw IllegalArgumentException(Strings.lenientFormat(template, arg))
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Valid indexes run from 0 to size - 1. Index 5 with size 5 gives "index (5) must be
            // less than size (5)", and index -1 gives the negative-index message. A negative size
            // is reported as IllegalArgumentException, but only when the index is non-negative.
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, arg: Any?, template: String) {
            // Note the parameter order: reference, then the format argument, then the template.
            // The message is built only when reference is null.
            if (reference != null) {
                return
            }
            throw NullPointerException(Strings.lenientFormat(template, arg))
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, message: String) {
            if (reference != null) {
                return
            }
            throw NullPointerException(message)
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkElementIndex, an index equal to size is accepted. Messages come from
            // badPositionIndex.
            if (index >= 0 && index <= size) {
                return
            }
            throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // The rule is 0 <= start <= end <= size. The message reports the first problem found:
            // a start outside 0..size, then an end outside 0..size, and otherwise an end before
            // the start; (3, 1, 5) gives "end index (1) must not be less than start index (3)".
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(if (start >= 0 && start <= size)
                    if (end >= 0 && end <= size)
                        Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                    else badPositionIndex(end, size, "end index")
                else badPositionIndex(start, size, "start index"))
            }
        }

        @JvmStatic
        fun checkState(message: String, expression: Boolean) {
            // The message comes first and the condition second, the reverse of checkArgument's
            // order.
            if (expression) {
                return
            }
            throw IllegalStateException(message)
        }
    }
}
