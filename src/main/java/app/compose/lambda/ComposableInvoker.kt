/*
 * Packs many small two-argument callbacks into one Function2 class, so that a single type can
 * serve as a label or icon composable, a painter factory, a map-selection callback, a sync-log
 * builder, a delimiter finder or an upload-progress listener. The constructor fixes a kind number
 * and one captured object, and every call to invoke dispatches on that kind, casts the captured
 * object and both arguments to the types that branch expects, and runs it. Composable kinds take a
 * Composer and an int of change flags and emit UI or skip their group. The other kinds take plain
 * values such as results, maps, byte counts or text positions, and either act on the captured
 * object or return a value.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.lambda

import runtime.ComposerUtils
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import app.action4.Action2
import app.compose4.CoordinateInputKt
import app.core3.ActionDispatcher
import app.crashreport2.ReportResult
import app.crashreport2.SuccessResult
import app.crashreport2.SyncViewModel
import app.crashreport2.UploadingState
import app.dispatch2.MapUtils
import app.filter.ui.PageData
import app.form.DoubleValidator
import app.form.FormFieldState
import app.list.ListItemParams
import logutils.LogHelper
import logconfig.LogSettings
import logging.LogWriter
import app.map.layers.OnlineMapLayer as OnlineMap
import onlinemaps.OnlineMaps
import app.filemanager2.MultiActionCallback
import app.error.ErrorInfo
import app.store.StoreMapFragment
import theme.AppColors
import app.ui6.AnnotatedText
import app.ui6.AvatarKt
import app.ui6.ComponentsKt
import app.ui6.DrawablePainter
import app.ui6.ImageTint
import app.ui6.MessageSeverity
import app.ui6.ResourceImage
import app.ui6.SpinnerGroup
import ui.units.UnitFormatter
import app.context.Texts
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.store.gui.StoreMapPreview
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncOperations
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import androidx.compose.foundation.background
import d4.ColorFormat
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Ref.ObjectRef
import weltatra.android.locus.R
import kotlin.Function2
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.materialize

/**
 * Each instance is bound to one branch of invoke for its whole life, because kind and captured are
 * set once in the constructor and never change.
 */
class ComposableInvoker(captured: Any?, kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Chooses the branch of invoke; a value with no branch makes every call throw
     * IllegalArgumentException.
     */
    @JvmField
    val kind: Int = kind

    /**
     * The one object a branch works on. Its runtime type must match the cast in the branch chosen
     * by kind, or invoke throws ClassCastException on the first call.
     */
    @JvmField
    val captured: Any? = captured

    // The middle int argument is ignored.
    constructor(captured: Any?, ignored: Int, kind: Int) : this(captured, kind)

    /**
     * p1 and p2 change meaning with kind. In composable kinds they are the Composer and the change
     * flags. Most branches return Unit, but 15 and 16 return a painter and 23 returns a Pair or
     * null, so callers must read the result only for those kinds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Kinds 1 to 5, 7, 8, 13 to 19, 22, 23, 25, 27 and 28 are handled here; any other kind throws.
        return when (kind) {
            1 -> {
                // element is read inside invoke, not when the instance is built, so the label
                // shows whatever text the ref holds at the time of each composition.
                val textRef = captured as ObjectRef<*>
                val composer = p1 as Composer
                val flags = p2 as Int
                // Only the low two bits of flags are passed on. For example, flags 3 gives
                // shouldExecute(1, true) and flags 2 gives shouldExecute(0, false). When
                // shouldExecute returns false, skipToGroupEnd() is called and nothing is emitted in
                // this call.
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    ComponentsKt.StyledLabel(
                        textRef.element as AnnotatedText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            2 -> {
                // The captured fragment is both the target of finish() and the source of the map
                // view, so one instance stays tied to a single screen.
                val storeFragment = captured as StoreMapPreview
                val mapResult = p1 as ErrorInfo
                var onlineMap = p2 as OnlineMap?
                val defaultLogger = LoggerDefault.instance
                val category = LogCategories.billing
                // The debug line is built and written only when the category's minimum priority is
                // 3 or lower; the warning below uses a threshold of 5.
                if (category.minLevel.priority <= 3) {
                    (Logger.delegate ?: defaultLogger).logD(
                        Logger.createTag(category, null),
                        "performAutoMapSelection(), result: $mapResult, map: $onlineMap",
                        null
                    )
                }
                // A failed result or a missing map both fall back to the default online map. For
                // example, a successful result with a null map still triggers the lookup by
                // default id.
                if (!mapResult.isSuccess || onlineMap == null) {
                    onlineMap = OnlineMaps.find(OnlineMaps.getDefaultId())
                }
                // Reached only when even the default id gives no map; the screen is then closed
                // instead of showing an empty map view.
                if (onlineMap == null) {
                    if (category.minLevel.priority <= 5) {
                        (Logger.delegate ?: defaultLogger).logW(
                            Logger.createTag(category, null),
                            "performAutoMapSelection(), unable to get valid online map, result: $mapResult",
                            null
                        )
                    }
                    storeFragment.finish()
                } else {
                    val mapFragment = storeFragment.mapFragment
                    // The dispatcher wraps the same fragment, so whatever applyMap reports back
                    // goes to the screen that asked for the map.
                    MapUtils.applyMap(onlineMap, mapFragment.mapView, true, ActionDispatcher(storeFragment, 3))
                }
                Unit
            }

            3 -> {
                val attachment = captured as Attachment
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    ComponentsKt.StyledLabel(
                        attachment.headlineText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            4 -> {
                val section = captured as PageData
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    ComponentsKt.StyledLabel(
                        section.title, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            5 -> {
                // The filter's plain name is wrapped in an AnnotatedText with default styling,
                // because StyledLabel takes annotated text rather than a String.
                val dataFilter = captured as DataFilter
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    val name = dataFilter.name
                    ComponentsKt.StyledLabel(
                        AnnotatedText(name, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            7 -> {
                val item = captured as ListItemParams
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    ComponentsKt.StyledLabel(
                        item.title ?: AnnotatedText(""), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            8 -> {
                val storeMapFragment = captured as StoreMapFragment
                val mapResult = p1 as ErrorInfo
                val onlineMap = p2 as OnlineMap?
                val mapView = storeMapFragment.mapView
                // With no map view the whole branch does nothing, not even logging, so a result
                // that arrives after the view is gone is dropped.
                if (mapView != null) {
                    if (mapResult.isSuccess) {
                        // onMapSelected runs before the map is applied, so the fragment's state is
                        // updated before applyMap starts.
                        storeMapFragment.onMapSelected()
                        MapUtils.applyMap(onlineMap!!, mapView, true, MultiActionCallback(9))
                    } else {
                        // A failed result is only logged here; unlike kind 2 there is no fallback
                        // to a default map and the fragment stays open.
                        val category = LogCategories.billing
                        if (category.minLevel.priority <= 5) {
                            (Logger.delegate ?: LoggerDefault.instance).logW(
                                Logger.createTag(category, null),
                                "performAutoMapSelection(), result: $mapResult",
                                null
                            )
                        }
                    }
                }
                Unit
            }

            13 -> {
                val validator = captured as DoubleValidator
                val composer = p1 as Composer
                // p2 is not read in this branch; fixed flags from updateChangedFlags are passed on
                // instead of the caller's flags, and the group is never skipped here.
                CoordinateInputKt.CoordinateCard(validator, composer, ComposerUtils.updateChangedFlags(71))
                Unit
            }

            14 -> {
                val severity = captured as MessageSeverity
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    // Choosing the icon by ordinal depends on the enum's declaration order:
                    // ordinal 0 gets the light bulb, 1 the info outline, and 2 and 3 share the
                    // warning outline. Reordering MessageSeverity changes the icons, and a fifth
                    // constant would throw.
                    val imageRes = when (severity.ordinal) {
                        0 -> R.drawable.ic_lightbulb
                        1 -> R.drawable.ic_info_outline
                        2, 3 -> R.drawable.ic_warning_outline
                        else -> throw NoWhenBranchMatchedException()
                    }
                    AvatarKt.AvatarImage(ResourceImage(imageRes, 6, null), null, null, null, null, composer, 0, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            15 -> {
                val bitmap = captured as Bitmap
                val composer = p1 as Composer
                // The replace group keeps the remembered painter in its own slot.
                // startReplaceGroup and endReplaceGroup must stay paired around the remember
                // steps, or the composer's slot table gets out of step.
                composer.startReplaceGroup(693986174)
                val bitmapChanged = composer.changed(bitmap)
                var painter = composer.rememberedValue()
                // rememberedValue gives Composer.Empty on first composition, so a painter is made
                // on the first pass and again only when changed reports a new bitmap; otherwise
                // the same painter is reused.
                if (bitmapChanged || painter === androidx.compose.runtime.Composer.Empty) {
                    val imageBitmap = bitmap.asImageBitmap()
                    painter = androidx.compose.ui.graphics.painter.BitmapPainter(imageBitmap)
                    composer.updateRememberedValue(painter)
                }
                val result = painter as androidx.compose.ui.graphics.painter.BitmapPainter
                composer.endReplaceGroup()
                // The painter itself is returned, not Unit, so callers of this kind read the
                // invoke result.
                result
            }

            16 -> {
                val drawable = captured as Drawable
                val composer = p1 as Composer
                composer.startReplaceGroup(827133485)
                val drawableChanged = composer.changed(drawable)
                var painter = composer.rememberedValue()
                // Same remember pattern as kind 15: a new DrawablePainter is built only on first
                // composition or when the drawable differs from the one seen last time.
                if (drawableChanged || painter === androidx.compose.runtime.Composer.Empty) {
                    painter = DrawablePainter(drawable)
                    composer.updateRememberedValue(painter)
                }
                val result = painter as DrawablePainter
                composer.endReplaceGroup()
                result
            }

            17 -> {
                val group = captured as SpinnerGroup<*>
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    ComponentsKt.StyledLabel(
                        group.title ?: AnnotatedText(""), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            18 -> {
                val unitFormatter = captured as UnitFormatter
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    // The icon follows the formatter's current selected unit, so a changed unit
                    // shows a different icon on the next composition; kind 19 shows the same icon
                    // with the secondary tint.
                    val resId = unitFormatter.getUnitIcon(unitFormatter.selectedUnit)
                    val tint = ImageTint.PRIMARY
                    AvatarKt.AvatarImage(ResourceImage(resId, 4, tint), null, null, null, null, composer, 0, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            19 -> {
                val formFields = captured as FormFieldState<*>
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    // Any FormFieldState that is not a DoubleValidator fails this cast with a
                    // ClassCastException.
                    val unitFormatter = (formFields as DoubleValidator).unitFormatter
                    val resId = unitFormatter.getUnitIcon(unitFormatter.selectedUnit)
                    val tint = ImageTint.SECONDARY
                    AvatarKt.AvatarImage(ResourceImage(resId, 4, tint), null, null, null, null, composer, 0, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            22 -> {
                val stringBuilder = captured as StringBuilder
                val entityType = p1 as EntityType
                val syncOperations = p2 as SyncOperations
                // %11s pads the entity type's text on the left to at least 11 characters, so short
                // names line up in the log, while longer names are kept whole.
                val header = String.format("operation %11s, ", entityType)
                val statsMsg = StringBuilder(header)
                    .append("\n - download: ")
                    .append(syncOperations.pull.size)
                    .append(", \n - delete (local): ")
                    .append(syncOperations.pullDelete.size)
                    .append(", \n - upload: ")
                    .append(syncOperations.push.size)
                    .append(", \n - delete (server): ")
                    .append(syncOperations.pushDelete.size)
                    .toString()
                // When exactly one operation exists across all four lists, the one item is
                // appended after the counts. For example, pull of size 1 and the other lists empty
                // gives the counts followed by " | download: " and that item.
                val title = if (syncOperations.pull.size + syncOperations.pullDelete.size + syncOperations.push.size + syncOperations.pushDelete.size == 1) {
                    if (syncOperations.pull.size == 1) {
                        StringBuilder(statsMsg)
                            .append(" | download: ")
                            .append(syncOperations.pull[0])
                            .toString()
                    } else if (syncOperations.pullDelete.size == 1) {
                        StringBuilder(statsMsg)
                            .append(" | delete (local): ")
                            .append(syncOperations.pullDelete[0])
                            .toString()
                    } else if (syncOperations.push.size == 1) {
                        StringBuilder(statsMsg)
                            .append(" | upload: ")
                            .append(syncOperations.push[0])
                            .toString()
                    } else if (syncOperations.pushDelete.size == 1) {
                        StringBuilder(statsMsg)
                            .append(" | delete (server): ")
                            .append(syncOperations.pushDelete[0])
                            .toString()
                    } else {
                        statsMsg
                    }
                } else {
                    statsMsg
                }
                // The blank-line separator is added only when earlier text exists, so the first
                // entry starts without leading newlines and later entries are split by one empty
                // line.
                if (!stringBuilder.isBlank()) {
                    stringBuilder.append("\n\n")
                }
                stringBuilder.append(title)
                Unit
            }

            23 -> {
                val chars = captured as CharArray
                val charSequence = p1 as CharSequence
                val startIndex = p2 as Int
                // The search starts at startIndex and is case sensitive. For example, chars ','
                // and ';' in "a,b;c" from index 2 find ';' at 3.
                val index = charSequence.indexOfAny(chars, startIndex, false)
                if (index >= 0) {
                    // The match length is always 1 because each delimiter is a single character;
                    // the example above gives Pair(3, 1), and no match gives null.
                    Pair(index, 1)
                } else {
                    null
                }
            }

            25 -> {
                val action2 = captured as Action2
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    val formatter = action2.formatter
                    // The name is turned into a String and run through the action's own formatter,
                    // and the formatter's output is passed straight to StyledLabel as the label
                    // text.
                    val composableName = formatter.format(action2.name.toString())
                    ComponentsKt.StyledLabel(
                        composableName, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            27 -> {
                val reportResult = captured as ReportResult
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    val text = Texts.formatString(
                        arrayOf<Any?>((reportResult as SuccessResult).reportId),
                        R.string.crash_report_reference_id_X
                    )
                    ComponentsKt.StyledLabel(
                        AnnotatedText(text, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            28 -> {
                val syncViewModel = captured as SyncViewModel
                val sentBytes = p1 as Long
                val totalBytes = p2 as Long
                // The sent and total counts are logged at debug level before the check below, so
                // calls with a zero total still show up in the log.
                if (LogHelper.priorityOf(LogSettings.current.level) <= 3) {
                    LogWriter.debug(null,
                        LogSettings.current.tag + LogWriter.tagSuffix(0),
                        StringBuilder("send(), sent=").append(sentBytes).append(" total=").append(totalBytes).toString()
                    )
                }
                // A total of zero or less leaves the state unchanged, which also avoids dividing
                // by zero.
                if (totalBytes > 0L) {
                    val uploadState = syncViewModel.uploadState
                    // For example, 512 of 2048 bytes gives 0.25; a sent count above the total is
                    // held at 1.0 and a negative one at 0.0.
                    val progress = (sentBytes.toFloat() / totalBytes).coerceIn(0.0f, 1.0f)
                    val uploadingState = UploadingState(progress)
                    // A new UploadingState is assigned on every call with a positive total, even
                    // when the progress value equals the previous one.
                    uploadState.value = uploadingState
                }
                Unit
            }

            // Kinds 9 to 12 and the fallback are Compose internals that no site builds; they stand in
            // ComposableInvokerLibraryCopies.kt, out of the build. Kinds 0, 6, 20, 21, 24 and 26 come
            // from other versions and stand in ComposableInvokerUnresolved.kt, also out of the build.
            else -> throw IllegalArgumentException("ComposableInvoker: no kind $kind")
        }
    }
}
