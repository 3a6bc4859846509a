package app.callbacks3

import android.view.MotionEvent
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity
import com.dradenia.locus.basic.features.elnevia.entities.LanguageEntity
import com.dradenia.locus.maps.items.utils.GeometryItem
import app.coroutine2.SuspendBlock
import d4.f0_2
import events.Event2
import app.handlers.MultiTypeHandler
import java.io.IOException
import okhttp3.internal.UTC
import okhttp3.internal.cache.DiskLruCache
import app.overlay.GeometryOverlayItem
import pointer.c0_2
import pointer.d0_2
import app.location2.RouteResult
import app.lorlevik.segments.DisplayConfig
import segments.Segment
import app.dialog.concat
import app.graphics.ThemeColors
import app.form.CoroutineLaunchers
import app.context.DisplayUtils
import app.tasks.ValueHolder2
import app.elnevia.LocationViewModel
import app.elnevia.W3wShareFragment
import app.elnevia.ElneViaParser

/**
 * Selectors of [DispatchingFunction] from other versions of the code: no site in the program builds
 * them (its sites use 0, 4, 8, 12, 14, 15, 17, 19, 21, 25 and 28), and they need types or members
 * that exist nowhere in this code (okhttp's internal cache fields, ElbeDorActivity.DEFAULT_VALUE,
 * W3wShareFragment, Event2, ValueHolder2, DisplayConfig, MultiTypeHandler and shrunk library
 * classes); kept out of the build with their lines unchanged.
 */
internal class DispatchingFunctionUnresolved(
    val captured: Any?,
    val selector: Int,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        var index = 0
        when (selector) {
            2 -> {
                val cache = captured as DiskLruCache
                val e = arg as IOException
                val keyPattern = DiskLruCache.O0
                val utcZone = UTC
                cache.F0 = true
                return Unit
            }
            3 -> {
                val activity = captured as ElbeDorActivity
                val integer = arg as Int?
                val defaultValue = ElbeDorActivity.DEFAULT_VALUE
                // The argument is ignored; any call resets to defaults and reports true.
                activity.resetToDefault()
                return true
            }
            9 -> {
                val fragment = captured as W3wShareFragment
                val entity = arg as LanguageEntity
                val value = fragment.viewModel.value as LocationViewModel
                val languagePref = ElneViaParser.addressRegex
                // Picking the already stored language only logs a warning, and only when the core
                // category allows level 5; it neither writes the preference nor reloads the
                // location.
                if ((languagePref.value as PrefString).getValue() == entity.code) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 5) {
                        val logger: ILogger = Logger.instance ?: LoggerDefault
                        logger.warn(Logger.buildTag(category, null), "onLanguageSelected(" + entity + "), already selected language choose", null)
                    }
                } else {
                    // The new code is stored before the reload, so the reload sees it.
                    AbstractPreference.setValueWithDefaults(languagePref.value as PrefString, entity.code, false, false, 14)
                    LocationViewModel.loadLocation(value)
                }
                return Unit
            }
            10 -> {
                // The array needs at least three entries or indexing throws. Example:
                // ["a","b","c"] gives "///a\n.b\n.c", with the "///" prefix styled apart.
                val lines = captured as Array<String>
                val builder = arg as TextBuilder
                TextBuilder.appendStyled(builder, "///", null, f0_2.e(225, 31, 38), 0L, null, null, 506)
                TextBuilder.appendStyled(builder, lines[0], null, 0L, 0L, null, null, 510)
                TextBuilder.appendStyled(builder, concat("\n.", lines[1]), null, 0L, 0L, null, null, 510)
                TextBuilder.appendStyled(builder, concat("\n.", lines[2]), null, 0L, 0L, null, null, 510)
                return Unit
            }
            16 -> {
                val holder = captured as ValueHolder2
                val event = arg as Event2
                // The same holder is returned for every event.
                return holder
            }
            22 -> {
                val segment = captured as Segment
                (arg as GeometryItem).setSegmentId(segment.segmentId)
                return Unit
            }
            23 -> {
                val displayConfig = captured as DisplayConfig
                val overlayItem = arg as GeometryOverlayItem
                overlayItem.paintEnabled = true
                overlayItem.paletteIndex = (ThemeColors.defaultPaletteIndex.value as Number).toInt()
                overlayItem.baseColor = displayConfig.color
                // One dp is converted to pixels, so the stroke keeps the same physical width on
                // every screen density.
                overlayItem.strokeWidth = DisplayUtils.getDpPixels(1.0f)
                return Unit
            }
            27 -> {
                val source = captured as c0_2
                val event = arg as MotionEvent
                (source.d() as d0_2).invoke(event)
                return Unit
            }
            else -> {
                val handler = captured as MultiTypeHandler
                val result = arg as RouteResult
                val code = result.code
                // Results with code 12500 or 12502 launch nothing; every other code starts the
                // suspend block with the handler and result.
                if (code != 12500 && code != 12502) {
                    val block = SuspendBlock(handler, result, null, 0)
                    CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, kotlinx.coroutines.Dispatchers.Default, block)
                }
                return Unit
            }
        }
        return Unit
    }
}
