@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package zc

import app.context.AppContextHolder
import app.context.FormatUtils
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import app.ui.content.CallbackMutableState
import app.persistent3.asComposable
import app.persistent3.setContent
import li.a
import li.b
import li.c
import li.d
import runtime.ComposerUtils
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
import app.data2.FolderWithStylesDto
import app.data2.IconStyleEntity
import app.data2.LabelStyleEntity
import app.data2.LineStyleEntity
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.product.TimePeriod
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import app.layout.compose.RowMeasurePolicies
import app.layout.compose.SizeModifiers
import app.layout.compose.ProvidedContent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composer
import app.context.ResourceUtils
import java.io.File
import java.io.PrintWriter
import java.util.Locale
import java.util.UUID
import kotlin.time.toDuration
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Matcher
import java.util.regex.Pattern
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.styles.IconStyle
import locus.api.objects.styles.LabelStyle
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R
import app.ui6.i2_2
import app.ui6.ComponentsKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.calculateEndPadding
import app.streams.FileKind
import mimetypes.MimeType
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dispatch3.AbstractPreference
import app.ui6.ImageIcon
import app.ui6.LocalEnabled
import app.ui6.ResourceImage
import kotlinx.coroutines.flow.StateFlow

/**
 * The helpers of [AppHelpersUnbuiltCases] (the first-commit class, which stays out of the build) that the
 * program builds: every member that compiles as written, and the members that callers use written on
 * the real API (the expandable section, the enabled-state providers, the preference state, the periodic
 * work). The track edit session members stand in AppHelpersTrackSessions.kt. The members that nothing
 * calls and that stand on names found nowhere (`createAppListItem`, `getWindowSizeBreakpoint`,
 * `loadPointExtraNames`, `toFolder` (app.folders.toFolder is the one in use), ...) and `formatTimestamp`
 * (its format switch is a name found nowhere) stay in the unbuilt class.
 */
abstract class AppHelpers {

    abstract fun handleMessage(message: String)

    companion object {

        const val ZERO = 0

        @JvmStatic
        fun deleteOldBrfFiles(dir: File): Int {
            val currentTimeMillis = System.currentTimeMillis()
            var count = 0
            for (file in dir.walkTopDown()) {
                if (file.isFile && file.name.endsWith(".brf") && currentTimeMillis - file.lastModified() > 0L) {
                    file.delete()
                    count++
                }
            }
            return count
        }

        /** [value] in [unit] as a Duration (as `delay(duration)` and the other coroutine timeouts take it). */
        @JvmStatic
        fun toDurationOfUnit(value: Int, unit: kotlin.time.DurationUnit): kotlin.time.Duration {
            return value.toDuration(unit)
        }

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

        @JvmStatic
        internal fun buildSyncProgress(progress: li.d_2): li.a_2? {
            val current = progress.c
            val total = progress.d
            val detail: li.h_2? = progress.b
            var progressPercentage = 1
            val title: String
            if (detail != null) {
                val entityType: EntityType = detail.a
                val name = when (qi.b_2.`$SwitchMap$com$dradenia$locusworld$server$api$v2$sync$enums$EntityType`[entityType.ordinal]) {
                    1 -> ResourceUtils.getStringRes(R.string.folders)
                    2 -> ResourceUtils.getStringRes(R.string.points)
                    3 -> ResourceUtils.getStringRes(R.string.tracks)
                    else -> {
                        d2.b_2.b()
                        return null
                    }
                }
                // Ordinals 1 and 3 both show the deleting text. The action is lowercased so the
                // title reads like "Points - uploading".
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
                return li.a_2(title, -1, null)
            }

            // resolve percentage progress
            if (current != 0 && total != 0) {
                val percentage = current * 100 / total
                if (percentage >= 1) {
                    progressPercentage = percentage
                }
            }
            val message = "${ResourceUtils.getStringRes(R.string.all)}: $current / $total "
            return li.a_2(title, progressPercentage, message)
        }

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

        @JvmStatic
        fun unregisterReceiverSafely(receiver: BroadcastReceiver) {
            // unregister from main context
            try {
                AppContextHolder.app.unregisterReceiver(receiver)
            } catch (e: Exception) {
                // ignore
            }
        }

        @JvmStatic
        fun findHostActivity(context: Context, showError: Boolean): androidx.fragment.app.FragmentActivity? {
            if (context is androidx.fragment.app.FragmentActivity) {
                return context
            }
            if (context is ContextWrapper) {
                return findHostActivity(context.baseContext, showError)
            }
            val exception = Exception()
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "getActivity($context, $showError), unable to obtain activity", exception
                )
            }

            // show warning toast
            if (showError) {
                val duration = mg.e_2.SHORT
                val message = ResourceUtils.getStringRes(R.string.unknown_problem)
                val toast = mg.d_2(mg.g_2.WARNING, duration, null, 4)
                toast.e = message
                toast.f(0L)
            }
            return null
        }

        @JvmStatic
        fun getTimePeriodLabel(period: TimePeriod?): String {
            if (period == null) return ""
            return when (period.ordinal) {
                9, 10, 11, 12 -> ResourceUtils.getStringRes(R.string.year)
                else -> ResourceUtils.getStringRes(R.string.month_1)
            }
        }

        @JvmStatic
        fun getTrackLapsInterval(): Float {
            val primPrefs = ae.h_2.d
            // The default interval is the third scale: 5000 m in metric, 3218 m with miles, 3704 m
            // with nautical miles.
            return (primPrefs.b(getDistanceScales()[2], "KEY_F_TRACK_SCREEN_LAPS_INTERVAL") as Number).toFloat()
        }

        // Scales are in metres, sized to round values of the active unit. The mile and nautical
        // lists have five entries and the metric list four, so only indexes 0..3 exist for every
        // unit.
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

        @JvmStatic
        fun getMainActivityMap(): MainActivityMap? {
            return AppContextHolder.fallbackActivity as? MainActivityMap
        }

        @JvmStatic
        fun mimeTypesFor(category: FileKind): ArrayList<MimeType>? {
            return when (category.ordinal) {
                0 -> arrayListOf(
                    MimeType("audio/3gpp", "3g2", "3gp", "3gpp"),
                    MimeType("audio/amr", "amr"),
                    MimeType("audio/basic", "snd"),
                    MimeType("audio/m4a", "m4a"),
                    MimeType("audio/midi", "kar", "mid", "midi", "xmf"),
                    MimeType("audio/mobile-xmf", "mxmf"),
                    MimeType("audio/mpeg", "mp2", "mp3", "mpega", "mpga"),
                    MimeType("audio/mpegurl", "m3u"),
                    MimeType("audio/prs.sid", "sid"),
                    MimeType("audio/x-aiff", "aif", "aifc", "aiff"),
                    MimeType("audio/x-gsm", "gsm"),
                    MimeType("audio/x-ms-wax", "wax"),
                    MimeType("audio/x-ms-wma", "wma"),
                    MimeType("audio/x-pn-realaudio", "ra", "ram", "rm"),
                    MimeType("audio/x-scpls", "pls"),
                    MimeType("audio/x-sd2", "sd2"),
                    MimeType("audio/x-wav", "wav")
                )
                1 -> arrayListOf(
                    MimeType("application/hta", "hta"),
                    MimeType("application/msword", "doc", "dot"),
                    MimeType("application/oda", "oda"),
                    MimeType("application/pdf", "pdf"),
                    MimeType("application/vnd.ms-excel", "xls", "xlt"),
                    MimeType("application/vnd.ms-powerpoint", "pot", "pps", "ppt"),
                    MimeType("application/vnd.oasis.opendocument.database", "odb"),
                    MimeType("application/vnd.oasis.opendocument.formula", "odf"),
                    MimeType("application/vnd.oasis.opendocument.graphics", "odg"),
                    MimeType("application/vnd.oasis.opendocument.graphics-template", "otg"),
                    MimeType("application/vnd.oasis.opendocument.image", "odi"),
                    MimeType("application/vnd.oasis.opendocument.spreadsheet", "ods"),
                    MimeType("application/vnd.oasis.opendocument.spreadsheet-template", "ots"),
                    MimeType("application/vnd.oasis.opendocument.text", "odt"),
                    MimeType("application/vnd.oasis.opendocument.text-master", "odm"),
                    MimeType("application/vnd.oasis.opendocument.text-template", "ott"),
                    MimeType("application/vnd.oasis.opendocument.text-web", "oth"),
                    MimeType("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx"),
                    MimeType("application/vnd.openxmlformats-officedocument.presentationml.slideshow", "ppsx"),
                    MimeType("application/vnd.openxmlformats-officedocument.presentationml.template", "potx"),
                    MimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"),
                    MimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.template", "xltx"),
                    MimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
                    MimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.template", "dotx"),
                    MimeType("application/xhtml+xml", "xhtml"),
                    MimeType("text/html", "htm", "html"),
                    MimeType("text/plain", "txt"),
                    MimeType("text/rtf", "rtf")
                )
                2 -> arrayListOf(
                    MimeType("image/bmp", "bmp"),
                    MimeType("image/gif", "gif"),
                    MimeType("image/ico", "cur", "ico"),
                    MimeType("image/ief", "ief"),
                    MimeType("image/jpeg", "jpe", "jpeg", "jpg"),
                    MimeType("image/pcx", "pcx"),
                    MimeType("image/png", "png"),
                    MimeType("image/svg+xml", "svg", "svgz"),
                    MimeType("image/tiff", "tif", "tiff"),
                    MimeType("image/vnd.djvu", "djvu", "djv"),
                    MimeType("image/vnd.wap.wbmp", "wbmp"),
                    MimeType("image/webp", "webp"),
                    MimeType("image/x-cmu-raster", "ras"),
                    MimeType("image/x-coreldrawpattern", "pat"),
                    MimeType("image/x-jg", "art"),
                    MimeType("image/x-jng", "jng"),
                    MimeType("image/x-photoshop", "psd"),
                    MimeType("image/x-portable-anymap", "pnm"),
                    MimeType("image/x-portable-bitmap", "pbm"),
                    MimeType("image/x-portable-graymap", "pgm"),
                    MimeType("image/x-portable-pixmap", "ppm"),
                    MimeType("image/x-rgb", "rgb"),
                    MimeType("image/x-xbitmap", "xbm"),
                    MimeType("image/x-xpixmap", "xpm"),
                    MimeType("image/x-xwindowdump", "xwd")
                )
                3 -> arrayListOf(
                    MimeType("video/3gpp", "3g2", "3gp", "3gpp"),
                    MimeType("video/dl", "dl"),
                    MimeType("video/dv", "dif", "dv"),
                    MimeType("video/fli", "fli"),
                    MimeType("video/m4v", "m4v"),
                    MimeType("video/mp4", "mp4"),
                    MimeType("video/mpeg", "mpe", "mpg", "mpeg", "vob"),
                    MimeType("video/quicktime", "mov", "qt"),
                    MimeType("video/vnd.mpegurl", "mxu"),
                    MimeType("video/x-la-asf", "lsf", "lsx"),
                    MimeType("video/x-mng", "mng"),
                    MimeType("video/x-ms-asf", "asf", "asx"),
                    MimeType("video/x-ms-wm", "wm"),
                    MimeType("video/x-ms-wmv", "wmv"),
                    MimeType("video/x-ms-wmx", "wmx"),
                    MimeType("video/x-ms-wvx", "wvx"),
                    MimeType("video/x-msvideo", "avi"),
                    MimeType("video/x-sgi-movie", "movie")
                )
                4 -> arrayListOf(
                    MimeType("application/dxf", "dxf"),
                    MimeType("application/geo+json", "geojson"),
                    MimeType("application/gpx+xml", "gpx"),
                    MimeType("application/mac-compactpro", "cpt"),
                    MimeType("application/ogg", "ogg"),
                    MimeType("application/rar", "rar"),
                    MimeType("application/rss+xml", "rss"),
                    MimeType("application/sql", "sql"),
                    MimeType("application/vnd.android.package-archive", "apk"),
                    MimeType("application/vnd.ant.fit", "fit"),
                    MimeType("application/vnd.garmin.tcx+xml", "tcx"),
                    MimeType("application/vnd.google-earth.kml+xml", "kml"),
                    MimeType("application/vnd.google-earth.kmz", "kmz"),
                    MimeType("application/vnd.mapbox-vector-tile", "mbtiles"),
                    MimeType("application/vnd.sqlite3", "sqlite"),
                    MimeType("application/x-sqlite3", "sqlitedb"),
                    MimeType("application/x-tar", "tar"),
                    MimeType("application/x-x509-ca-cert", "crt"),
                    MimeType("application/x-xcf", "xcf"),
                    MimeType("application/x-xfig", "fig"),
                    MimeType("application/zip", "zip"),
                    MimeType("text/calendar", "ics", "icz"),
                    MimeType("text/comma-separated-values", "csv"),
                    MimeType("text/css", "css"),
                    MimeType("text/richtext", "rtx"),
                    MimeType("text/tab-separated-values", "tsv"),
                    MimeType("text/x-c++hdr", "hpp", "hh", "hxx"),
                    MimeType("text/x-c++src", "cpp", "cxx"),
                    MimeType("text/x-chdr", "h"),
                    MimeType("text/x-csrc", "c"),
                    MimeType("text/x-java", "java"),
                    MimeType("text/x-pascal", "p", "pas"),
                    MimeType("text/x-tcl", "tcl"),
                    MimeType("text/x-tex", "ltx", "sty", "tex"),
                    MimeType("text/x-vcalendar", "vcs"),
                    MimeType("text/x-vcard", "vcf"),
                    MimeType("text/xml", "xml"),
                    MimeType("application/gemf", "gemf"),
                    MimeType("application/gpz", "gpz"),
                    MimeType("application/img", "img"),
                    MimeType("application/loc", "loc"),
                    MimeType("application/map", "map"),
                    MimeType("application/ov2", "ov2"),
                    MimeType("application/rmap", "rmap"),
                    MimeType("application/upi", "upi")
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
                return mimeType.type
            }
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault).debug(
                    Logger.buildTag(category, null),
                    "getMimeTypeByPath($path), unable to detect mime-type", null
                )
            }
            return "*/*"
        }

        @JvmStatic
        fun findMimeTypeByPath(path: String): MimeType? {
            // extract + clear file extension
            val ext = x70.c_2.x(path)
            val extFix = if (ext.isNotEmpty()) ext else path
            val extClean = extFix.lowercase()
            for (category in FileKind.entries) {
                // search for mime type
                val mts = mimeTypesFor(category)!!
                var mt: MimeType? = null
                for (searchIn in mts) {
                    if (searchIn.extensions.contains(extClean)) {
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
            // Horizontal anchor: a fraction of the width, plain pixels, or pixels inset from the
            // right. For example, width 32 with fraction 0.5 gives 16.
            when (hotSpot.b.ordinal) {
                0 -> anchor[0] = width * hotSpotX
                1 -> anchor[0] = hotSpotX
                2 -> anchor[0] = width - hotSpotX
                else -> {
                    d2.b_2.b()
                    return null
                }
            }
            // Vertical anchor is measured from the bottom for fraction and pixels, and taken as
            // given for inset pixels. For example, height 32 with fraction 0.25 gives 24.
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

        @JvmStatic
        fun pxFloatToDp(value: Float, composer: Composer): Float {
            return with(composer.consume(LocalDensity)) { value.toDp().value }
        }

        @JvmStatic
        fun intToPx(composer: androidx.compose.runtime.Composer, value: Int): Float {
            return with(composer.consume(LocalDensity)) { value.toDp().value }
        }

        @JvmStatic
        fun dpFloatToPx(value: Float, composer: androidx.compose.runtime.Composer): Float {
            return with(composer.consume(LocalDensity)) { androidx.compose.ui.unit.Dp(value).toPx() }
        }

        @JvmStatic
        fun getNonBlankGroup(matcher: Matcher, group: Int): String? {
            return matcher.group(group).takeIf { xc.e_2.i0(it) }
        }

        @JvmStatic
        fun ProvideContentColor(changed: Int, color: Long, composer: androidx.compose.runtime.Composer, content: androidx.compose.runtime.internal.ComposableLambda?, enabled: Boolean) {
            val c = composer as Composer
            c.startRestartGroup(1206761568)
            var dirty = (if ((changed and 6) == 0) (if (c.changed(color)) 4 else 2) or changed else changed) or 0x30
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (c.changedInstance(content)) 256 else 128)
            }
            var isEnabled = enabled
            if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x93) != 146)) {
                c.startDefaults()
                // The enabled parameter is not used here. When defaults are applied, isEnabled
                // becomes true, and a disabled color would be drawn at 0.38 alpha.
                if ((changed and 1) != 0 && !c.defaultsInvalid) {
                    c.skipToGroupEnd()
                } else {
                    isEnabled = true
                }
                c.endDefaults()
                ComposerUtils.provide(
                    x7.ProvidedValues.providesColor(if (isEnabled) color else d4.ColorFormat.withAlpha(0.38f, color), androidx.compose.material3.LocalContentColor),
                    q3.ComposableLambdas.rememberComposableLambda(-510292704, ProvidedContent(content, 2), c), c, 56
                )
            } else {
                c.skipToGroupEnd()
            }
            val restartScope: androidx.compose.runtime.ScopeUpdateScope? = c.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateScope(ie.c_2(color, isEnabled, content, changed))
            }
        }

        /** The name ActionDialogContent and FlaggedLongContent (this function's restart lambda, mode 0) call [ProvideContentColor] by. */
        @JvmStatic
        fun tintedIconWithContent(changed: Int, color: Long, composer: androidx.compose.runtime.Composer, content: androidx.compose.runtime.internal.ComposableLambda?, enabled: Boolean) =
            ProvideContentColor(changed, color, composer, content, enabled)

        @JvmStatic
        fun matchRegexAndInvoke(
            input: String,
            regex: String,
            delayed: Boolean,
            action: kotlin.jvm.functions.Function1<Matcher, *>
        ): Boolean {
            val matcher = Pattern.compile(regex).matcher(input)
            if (!matcher.find()) {
                return false
            }
            // delayed posts the action with zero delay. Otherwise, when ef.m0_2.u() is true the
            // action goes through the handler, and in every other case it runs inline before
            // returning.
            if (delayed) {
                ef.m0_2.y(0L, gf.MatcherRunnable(action, matcher, 0))
            } else if (ef.m0_2.u()) {
                val handler: de.g_2 = checkNotNull(AppContextHolder.currentScreen) { "no screen open" }
                ef.m0_2.x(handler, gf.MatcherRunnable(action, matcher, 1))
            } else {
                action.invoke(matcher)
            }
            return true
        }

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
                // The percentage is applied after the target sizes, so it also shrinks an explicit
                // target size.
                width *= resizePercent / 100.0f
                height *= resizePercent / 100.0f
            }
            return floatArrayOf(width, height)
        }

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
        fun matchesMimeCategory(path: String, category: FileKind): Boolean {
            val ext = x70.c_2.x(path)
            val extFix = if (ext.isNotEmpty()) ext else path
            val extClean = extFix.lowercase()

            val mts = mimeTypesFor(category)!!
            return mts.any { it.extensions.contains(extClean) }
        }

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

            // For left and right the in-beam candidate always wins at this point. For up and down
            // it wins only if its gap is smaller than the distance to the current best's far edge,
            // counted as at least 1.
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

        @JvmStatic
        fun rememberPrefBooleanState(pb: PrefBoolean, composer: androidx.compose.runtime.Composer, changed: Int): CallbackMutableState {
            val prefState = rememberPrefState(pb, composer)
            val c = composer as Composer
            val stateChanged = c.changed(prefState)
            val invalid = (((changed and 0xe) xor 6) > 4 && c.changed(pb) || (changed and 6) == 4) or stateChanged
            var value = c.rememberedValue()
            if (invalid || value == androidx.compose.runtime.Composer.Empty) {
                value = CallbackMutableState(prefState, ce.o_2(pb, 3))
                c.updateRememberedValue(value)
            }
            return value as CallbackMutableState
        }

        @JvmStatic
        fun rememberPrefEnumState(pe: PrefEnum<*>, composer: androidx.compose.runtime.Composer, changed: Int): CallbackMutableState {
            val prefState = rememberPrefState(pe, composer)
            val c = composer as Composer
            val stateChanged = c.changed(prefState)
            val invalid = (((changed and 0xe) xor 6) > 4 && c.changed(pe) || (changed and 6) == 4) or stateChanged
            var value = c.rememberedValue()
            if (invalid || value == androidx.compose.runtime.Composer.Empty) {
                value = CallbackMutableState(prefState, gj.PrefStateWriter(pe, 27))
                c.updateRememberedValue(value)
            }
            return value as CallbackMutableState
        }

        @JvmStatic
        fun applyVerticalPadding(modifier: androidx.compose.ui.Modifier, top: Float, bottom: Float, defaults: Int): androidx.compose.ui.Modifier {
            val topPadding = if ((defaults and 4) != 0) 0.0f else top
            val bottomPadding = if ((defaults and 8) != 0) 0.0f else bottom
            // d2.d_2.E pads [modifier] itself (modifier.padding(...)), so it is not chained onto
            // [modifier] a second time.
            return d2.d_2.E(modifier, 16.0f, topPadding, 16.0f, bottomPadding)
        }

        /** The name ListItemRenderer calls [applyVerticalPadding] by (the settings list's header rows). */
        @JvmStatic
        fun headerPadding(modifier: androidx.compose.ui.Modifier, top: Float, bottom: Float, defaults: Int): androidx.compose.ui.Modifier =
            applyVerticalPadding(modifier, top, bottom, defaults)

        @JvmStatic
        fun rememberPrefFloatState(pf: PrefFloat, composer: androidx.compose.runtime.Composer): CallbackMutableState {
            val prefState = rememberPrefState(pf, composer)
            val c = composer as Composer
            val invalid = c.changed(prefState) or c.changed(pf)
            var value = c.rememberedValue()
            if (invalid || value == androidx.compose.runtime.Composer.Empty) {
                value = CallbackMutableState(prefState, gj.PrefStateWriter(pf, 28))
                c.updateRememberedValue(value)
            }
            return value as CallbackMutableState
        }

        @JvmStatic
        fun rememberPrefIntState(integer: PrefInteger, composer: androidx.compose.runtime.Composer): CallbackMutableState {
            val prefState = rememberPrefState(integer, composer)
            val c = composer as Composer
            val invalid = c.changed(prefState) or c.changed(integer)
            var value = c.rememberedValue()
            if (invalid || value == androidx.compose.runtime.Composer.Empty) {
                value = CallbackMutableState(prefState, gj.PrefStateWriter(integer, 29))
                c.updateRememberedValue(value)
            }
            return value as CallbackMutableState
        }

        @JvmStatic
        fun registerReceiverSafely(receiver: BroadcastReceiver, action: String) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "register($action, false)", null)
            }
            if (sh.a_2.i) {
                ContextCompat.registerReceiver(AppContextHolder.app, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
                return
            }
            AppContextHolder.app.registerReceiver(receiver, IntentFilter(action))
        }

        @JvmStatic
        fun rememberPaddingValues(
            values: androidx.compose.foundation.layout.PaddingValues,
            end: Float,
            bottom: Float,
            composer: androidx.compose.runtime.Composer,
            defaults: Int
        ): androidx.compose.foundation.layout.PaddingValues {
            // Each defaults bit takes one side from values: 1 for start, 2 for top, 4 for end and
            // 8 for bottom. Without their bits, start and top are 0, while end and bottom take the
            // parameters.
            var top = 0.0f
            val start = if ((defaults and 1) != 0) {
                values.calculateStartPadding(composer.consume(LocalLayoutDirection)).value
            } else {
                0.0f
            }
            if ((defaults and 2) != 0) {
                top = values.calculateTopPadding().value
            }
            var endValue = end
            if ((defaults and 4) != 0) {
                endValue = values.calculateEndPadding(composer.consume(LocalLayoutDirection)).value
            }
            val bottomValue = if ((defaults and 8) != 0) values.calculateBottomPadding().value else bottom
            return androidx.compose.foundation.layout.PaddingValues(start.dp, top.dp, endValue.dp, bottomValue.dp)
        }

        @JvmStatic
        fun writeBrfFile(dir: File, uuid: UUID, lines: List<String>) {
            val name = "$uuid.brf"
            val brfFile = File(dir, name)
            PrintWriter(brfFile.bufferedWriter(kotlin.text.Charsets.UTF_8)).use { writer ->
                for (line in lines) {
                    writer.println(line)
                }
            }
        }

        @JvmStatic
        fun indexOfIgnoreCase(s: String, ss: Array<out String>): Int {
            if (s.isBlank()) return -1
            return ss.indexOfFirst { it.equals(s, ignoreCase = true) }
        }

        @JvmStatic
        fun createThreadPool(highPriority: Boolean): ExecutorService {
            val threadFactory = fb.d_2(highPriority)
            return Executors.newFixedThreadPool(
                Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
                threadFactory
            )
        }

        @JvmStatic
        fun setComposeContent(activity: ComponentActivity, value: Int, onResult: Function1<*, *>) {
            val composeView = ComposeView(activity)
            val content = ie.i_2(activity, value, onResult, 0)
            composeView.setContent(app.persistent3.ComposableLambdaFactory.instance(content, true, -328567771))
            activity.setContentView(composeView)
        }

        @JvmStatic
        fun runIfActivityAlive(activity: Activity, handler: q10.h_2?, content: androidx.compose.runtime.internal.ComposableLambda?) {
            // Content is posted to the UI thread only while the activity is neither finishing nor
            // destroyed.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.runOnUiThread(PostedTask(16, activity, content, handler))
            }
        }

        /** Same as [ExpandableSection], under the name SensorComposables calls. */
        @JvmStatic
        @Composable
        fun expandableSection(
            title: app.ui6.AnnotatedText,
            expanded: Boolean,
            onToggle: kotlin.jvm.functions.Function1<*, *>,
            modifier: Modifier? = Modifier,
            collapsedContent: kotlin.jvm.functions.Function3<*, *, *, *>? = null,
            content: ComposableLambda?
        ) {
            ExpandableSection(title, expanded, onToggle, modifier, collapsedContent, content)
        }

        /** Same as [ExpandableSection], under the name FilterSections calls. */
        @JvmStatic
        @Composable
        fun expandableListItem(
            title: app.ui6.AnnotatedText,
            expanded: Boolean,
            onToggle: kotlin.jvm.functions.Function1<*, *>,
            modifier: Modifier? = Modifier,
            collapsedContent: kotlin.jvm.functions.Function3<*, *, *, *>? = null,
            content: ComposableLambda?
        ) {
            ExpandableSection(title, expanded, onToggle, modifier, collapsedContent, content)
        }

        /**
         * A section whose 48 dp header row (the [title], then an up or down arrow) toggles it: a tap
         * calls [onToggle] with the opposite of [expanded]. [content] shows, animated, while expanded,
         * [collapsedContent] (when given) while collapsed. Both are column-scoped content.
         */
        @JvmStatic
        @Composable
        fun ExpandableSection(
            title: app.ui6.AnnotatedText,
            expanded: Boolean,
            onToggle: kotlin.jvm.functions.Function1<*, *>,
            modifier: Modifier? = Modifier,
            collapsedContent: kotlin.jvm.functions.Function3<*, *, *, *>? = null,
            content: ComposableLambda?
        ) {
            @Suppress("UNCHECKED_CAST")
            val toggle = onToggle as (Boolean) -> Any?
            Column(Modifier.fillMaxWidth().then(modifier ?: Modifier)) {
                val column = this
                Row(
                    applyVerticalPadding(Modifier.fillMaxWidth().height(48.dp).clickable { toggle(!expanded) }, 0.0f, 0.0f, 15),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ComponentsKt.showTopSection(title, i2_2.SLIM, null, currentComposer, 0x188, 10)
                    androidx.compose.foundation.layout.Spacer(Modifier.weight(1.0f))
                    ImageIcon(ResourceImage(if (expanded) R.drawable.ic_arrow_simple_up else R.drawable.ic_arrow_simple_down, 6, null))
                }
                AnimatedVisibility(visible = expanded) {
                    @Suppress("UNCHECKED_CAST")
                    (content.asComposable<kotlin.jvm.functions.Function3<Any?, Composer, Int, Any?>?>())?.invoke(column, currentComposer, 0)
                }
                if (collapsedContent != null) {
                    AnimatedVisibility(visible = !expanded) {
                        @Suppress("UNCHECKED_CAST")
                        (collapsedContent.asComposable<kotlin.jvm.functions.Function3<Any?, Composer, Int, Any?>>()).invoke(column, currentComposer, 0)
                    }
                }
            }
        }

        /** [content] with [LocalEnabled] set to [enabled] (the compiled form: explicit composer and changed flags). */
        @JvmStatic
        fun ProvideEnabled(enabled: Boolean, content: ComposableLambda?, composer: Composer, changed: Int) {
            val c = composer
            c.startRestartGroup(1893103066)
            val dirty = if ((changed and 6) == 0) (if (c.changed(enabled)) 4 else 2) or changed else changed
            if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x13) != 18)) {
                ComposerUtils.provide(LocalEnabled provides enabled, q3.ComposableLambdas.rememberComposableLambda(-104589030, ProvidedContent(content, 3), c), c, 56)
            } else {
                c.skipToGroupEnd()
            }
            c.endRestartGroup()?.updateScope { restartComposer, _ ->
                ProvideEnabled(enabled, content, restartComposer, changed or 1)
            }
        }

        /** The name FolderItemContent2, FolderItemRow and FolderChooserContent call [ProvideEnabled] by. */
        @JvmStatic
        fun toggleableContent(enabled: Boolean, content: ComposableLambda?, composer: Composer, changed: Int) =
            ProvideEnabled(enabled, content, composer, changed)

        /**
         * [content] with [LocalEnabled] set to [enabled] and the content color [color] (dimmed to
         * 0.38 alpha when disabled, see [ProvideContentColor]); the compiled form.
         */
        @JvmStatic
        fun ProvideEnabledContent(changed: Int, color: Long, composer: Composer, content: ComposableLambda?, enabled: Boolean) {
            val c = composer
            c.startRestartGroup(-1632403747)
            var dirty = if ((changed and 6) == 0) (if (c.changed(enabled)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (c.changed(color)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (c.changedInstance(content)) 256 else 128)
            }
            if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x93) != 146)) {
                c.startDefaults()
                if ((changed and 1) != 0 && !c.defaultsInvalid) {
                    c.skipToGroupEnd()
                }
                c.endDefaults()
                val colored: (Composer, Int) -> Unit = { inner, innerChanged ->
                    if ((innerChanged and 3) != 2 || !inner.skipping) {
                        ProvideContentColor(0, color, inner, content, enabled)
                    } else {
                        inner.skipToGroupEnd()
                    }
                }
                ComposerUtils.provide(LocalEnabled provides enabled, q3.ComposableLambdas.rememberComposableLambda(-1335725539, colored, c), c, 56)
            } else {
                c.skipToGroupEnd()
            }
            c.endRestartGroup()?.updateScope(ie.c_2(enabled, color, content, changed))
        }

        /** The name FlaggedLongContent (this function's restart lambda, its (enabled, color) form) calls [ProvideEnabledContent] by. */
        @JvmStatic
        fun emphasizedIconContent(changed: Int, color: Long, composer: Composer, content: ComposableLambda?, enabled: Boolean) =
            ProvideEnabledContent(changed, color, composer, content, enabled)

        /**
         * The value of [pref] as a state that follows the preference (the compiled form). The state
         * is collectAsState's own: the remembered mutable state that its effect writes the flow's
         * values into.
         */
        @JvmStatic
        fun rememberPrefState(pref: AbstractPreference, composer: Composer): MutableState<Any?> {
            composer.startReplaceGroup(-1663048933)
            @Suppress("UNCHECKED_CAST")
            val state = ComposerUtils.collectAsState(pref.dataFlow as StateFlow<*>, composer, 0, 0) as MutableState<Any?>
            composer.endReplaceGroup()
            return state
        }

        /**
         * Enqueues the periodic work built by [requestBuilder] as unique work [name] on the app's
         * WorkManager, [policy] deciding what happens to work already enqueued under that name
         * (the library's own form of AppHelpersLibraryCopies.enqueueUniqueWork).
         */
        @JvmStatic
        fun enqueuePeriodicWork(
            name: String,
            requestBuilder: androidx.work.PeriodicWorkRequest.Builder,
            policy: androidx.work.ExistingPeriodicWorkPolicy
        ) {
            androidx.work.WorkManager.getInstance(app.context.AppContextHolder.app)
                .enqueueUniquePeriodicWork(name, policy, requestBuilder.build())
        }

        /** The name SensorComposables calls [applyVerticalPadding] by (its button row). */
        @JvmStatic
        fun padding(modifier: androidx.compose.ui.Modifier, top: Float, bottom: Float, defaults: Int): androidx.compose.ui.Modifier =
            applyVerticalPadding(modifier, top, bottom, defaults)

        /** The name FolderStateLambda calls [applyVerticalPadding] by (its message row). */
        @JvmStatic
        fun defaultModifier(modifier: androidx.compose.ui.Modifier, top: Float, bottom: Float, defaults: Int): androidx.compose.ui.Modifier =
            applyVerticalPadding(modifier, top, bottom, defaults)

        /** The name LogMapContent calls [pxFloatToDp] by. */
        @JvmStatic
        fun pxToDp(value: Float, composer: Composer): Float = pxFloatToDp(value, composer)

        /** The name LogMapContent calls [intToPx] (pixels as dp) by. */
        @JvmStatic
        fun intPxToDp(composer: Composer, value: Int): Float = intToPx(composer, value)

        /** The name LogMapContent calls [rememberPaddingValues] by (the insets plus its bottom padding). */
        @JvmStatic
        fun plusPadding(
            values: androidx.compose.foundation.layout.PaddingValues,
            end: Float,
            bottom: Float,
            composer: Composer,
            defaults: Int
        ): androidx.compose.foundation.layout.PaddingValues = rememberPaddingValues(values, end, bottom, composer, defaults)

        /**
         * The value of [flow] as a remembered state whose writes go back into the flow
         * (rememberStateFromFlow, under the name MountPointSelectionContent calls it by).
         * The read side is collectAsState's own remembered mutable state.
         */
        @JvmStatic
        fun collectState(flow: kotlinx.coroutines.flow.MutableStateFlow<*>, composer: Composer, changed: Int): CallbackMutableState {
            @Suppress("UNCHECKED_CAST")
            val flowState = ComposerUtils.collectAsState(flow as StateFlow<*>, composer, changed and 0x7e, 0) as MutableState<Any?>
            val invalid = composer.changed(flowState) or composer.changed(flow)
            var value = composer.rememberedValue()
            if (invalid || value == Composer.Empty) {
                @Suppress("UNCHECKED_CAST")
                val target = flow as kotlinx.coroutines.flow.MutableStateFlow<Any?>
                value = CallbackMutableState(flowState) { newValue: Any? -> target.value = newValue }
                composer.updateRememberedValue(value)
            }
            return value as CallbackMutableState
        }
    }
}
