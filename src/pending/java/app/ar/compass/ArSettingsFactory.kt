/*
 * ArSettingsFactory is a no-argument callback whose caseId picks one of five jobs over six untyped
 * inputs. Case 0 builds the AR settings list, case 1 saves a new ComputeType after validation,
 * case 2 updates a controller's fields, case 3 forwards text-layout inputs to g0_2.a, and any
 * other case builds an e3_2. In case 0 the five fixed items always come first, and the debug items
 * are appended only when debug settings are enabled. Every switch stores the Boolean read during
 * this call, so a list shows state as of its creation.
 */
package app.ar.compass

import android.util.Size
import app.mapoverlay.SettingToggle
import com.dradenia.locus.data.directions.sources.ComputeType
import app.jobs.ValueCheck
import app.routeplanner.ui.ComputeOption
import app.routeplanner.ui.ComputeTypeScreen
import app.routeplanner.ui.ScreenState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.content.BooleanSetting
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import weltatra.android.locus.R
import app.ui6.ActionItem
import app.ui6.HeaderItem
import app.ui6.SettingsItem
import app.ui6.SwitchItem
import app.ui6.AnnotatedText as UiText
import app.callback3.ComputeTypes
import app.dispatch20.f0_2
import app.dispatch20.g0_2
import app.ar.ArViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.about2.SettingsActions
import app.coroutines7.b3_2
import app.ui8.e3_2
import app.ui8.s1_2
import app.camera.debug.ArDebugSettings
import app.camera.debug.PreviewSizes

class ArSettingsFactory(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val caseId: Int
) : Function0<Any?> {
    /**
     * Returns a list for case 0, Unit for cases 1 and 2, whatever textCell.a returns for case 3,
     * and the new e3_2 otherwise.
     */
    override fun invoke(): Any? = when (caseId) {
        0 -> {
            val pointsVisible = this.first as MutableState<Any?>
            val drariNoVisible = this.second as MutableState<Any?>
            val showRadar = this.third as BooleanSetting
            val showCompass = this.fourth as BooleanSetting
            val debugSettings = this.fifth as ArDebugSettings
            val viewModel = this.sixth as ArViewModel
            // Each switch casts its state value to Boolean, so a null or non-Boolean value throws
            // here.
            val items = listOf<SettingsItem>(
                SwitchItem(
                    null,
                    UiText(R.string.points, emptyArray<UiText>(), 0L, 252),
                    pointsVisible.value as Boolean,
                    false,
                    ArLayerToggle(pointsVisible, viewModel, 0),
                    19
                ),
                SwitchItem(
                    null,
                    UiText(R.string.drarino, emptyArray<UiText>(), 0L, 252),
                    drariNoVisible.value as Boolean,
                    false,
                    ArLayerToggle(drariNoVisible, viewModel, 1),
                    19
                ),
                HeaderItem(null, null, UiText(R.string.various, emptyArray<UiText>(), 0L, 252), false, 19),
                SwitchItem(
                    null,
                    UiText(R.string.arv_show_radar, emptyArray<UiText>(), 0L, 252),
                    showRadar.state.value as Boolean,
                    false,
                    SettingToggle(showRadar, 2),
                    19
                ),
                SwitchItem(
                    null,
                    UiText(R.string.arv_show_compass, emptyArray<UiText>(), 0L, 252),
                    showCompass.state.value as Boolean,
                    false,
                    SettingToggle(showCompass, 3),
                    19
                )
            )
            // Read once; when it is false, no preview lookup happens and no debug items are built.
            val enabled = debugSettings.enabled
            val debugItems: List<SettingsItem> = if (!enabled) {
                emptyList()
            } else {
                var previewSize: Size? = null
                if (enabled) {
                    // The configured preview resolution index is passed with PreviewSizes.SIZES;
                    // the result is cast to Size?.
                    previewSize = fk0.q_2.N0(
                        (debugSettings.previewResolution.value as Number).toInt(),
                        PreviewSizes.SIZES
                    ) as Size?
                }
                // Example: a 1920 by 1080 size gives "preview res 1920x1080", and a null size
                // gives "preview res auto".
                val previewText = "preview res " +
                        (if (previewSize != null) "${previewSize.width}x${previewSize.height}" else "auto")
                // Two switches use b3_2 bound to a view model method (reloadPoints,
                // setFrameTraceEnabled), while the others use ArDebugToggle with indices 1 to 3.
                listOf(
                    HeaderItem(null, null, UiText("Debug", null, 0L, 0L, null, 254), false, 19),
                    SwitchItem(
                        null,
                        UiText("N/E/S/W", null, 0L, 0L, null, 254),
                        debugSettings.cardinalDirections.value as Boolean,
                        false,
                        b3_2(11, debugSettings, viewModel::reloadPoints),
                        19
                    ),
                    SwitchItem(
                        null,
                        UiText("FOV HUD", null, 0L, 0L, null, 254),
                        debugSettings.fovHud.value as Boolean,
                        false,
                        ArDebugToggle(debugSettings, 1),
                        19
                    ),
                    ActionItem(
                        null,
                        null,
                        UiText(previewText, null, 0L, 0L, null, 254),
                        false,
                        false,
                        SettingsActions(debugSettings, 18),
                        27
                    ),
                    SwitchItem(
                        null,
                        UiText("preview Fit", null, 0L, 0L, null, 254),
                        debugSettings.previewFit.value as Boolean,
                        false,
                        ArDebugToggle(debugSettings, 2),
                        19
                    ),
                    SwitchItem(
                        null,
                        UiText("gyro only (no compass)", null, 0L, 0L, null, 254),
                        debugSettings.gyroOnly.value as Boolean,
                        false,
                        ArDebugToggle(debugSettings, 3),
                        19
                    ),
                    SwitchItem(
                        null,
                        UiText("frame trace (dumps on off)", null, 0L, 0L, null, 254),
                        debugSettings.frameTrace.value as Boolean,
                        false,
                        b3_2(12, debugSettings, viewModel::setFrameTraceEnabled),
                        19
                    )
                )
            }
            // Yields five items when debug is disabled and twelve when it is enabled.
            items + debugItems
        }

        1 -> {
            val screen = this.first as ComputeTypeScreen
            val computeTypes = this.second as ComputeTypes
            val navArgs = this.third as State<Any?>
            val packageValue = this.fourth as State<Any?>
            val latitudeValue = this.fifth as State<Any?>
            val longitudeValue = this.sixth as State<Any?>

            // validate receives the error text paired with ValueCheck(16); when it returns false,
            // nothing is saved and the case returns Unit.
            if (screen.getViewModel().validator.validate(
                    Pair(UiText(R.string.invalid_value, emptyArray<UiText>(), 0L, 252), ValueCheck(16))
                )
            ) {
                // selectedType must hold a Number and navArgs a ComputeOption; latitude is cast to
                // a non-null String, while the package name and longitude may be null.
                val type = (screen.getViewModel().selectedType.value as Number).toInt()
                val optionId = (navArgs.value as ComputeOption).id
                val packageName = packageValue.value as String?
                val latitude = latitudeValue.value as String
                val longitude = longitudeValue.value as String?
                val id = computeTypes.add(ComputeType(type, optionId, packageName, latitude, longitude))
                // The stored entry is fetched back by the id that add returned, and select runs
                // before the state changes to SELECTING.
                screen.getViewModel().select(computeTypes.get(id))
                val stateFlow: MutableStateFlow<Any?> = screen.getViewModel().state
                stateFlow.value = ScreenState.SELECTING
            }
            Unit
        }

        2 -> {
            val controller = this.first as t3.a_2
            val viewport = this.second as t3.j_2
            val density = this.third as t3.e_2
            val layoutDirection = this.fourth as String?
            @Suppress("UNCHECKED_CAST") val state = this.sixth as Array<Any?>?
            var invalidate = false
            // Density is compared by identity, so an equal but new object still invalidates;
            // layoutDirection is compared with equals.
            if (controller.b !== density) {
                controller.b = density
                invalidate = true
            }
            if (controller.c != layoutDirection) {
                controller.c = layoutDirection
                invalidate = true
            }
            // Viewport, fifth and state are always overwritten and never trigger invalidation on
            // their own.
            controller.a = viewport
            controller.d = fifth
            controller.e = state
            val entry = controller.f
            // re-register only when the registry or the key changed
            if (entry != null && invalidate) {
                (entry as qf0.f_2).S()
                // With no entry in f, changes to b or c are stored, but S and d are not called.
                controller.f = null
                controller.d()
            }
            Unit
        }

        3 -> {
            val textCell = this.first as g0_2
            val textLayoutInput = this.second as f0_2
            // All four collections are passed by reference in this order, and textCell.a's return
            // value becomes this invoke's result.
            @Suppress("UNCHECKED_CAST") val lineHeights = this.third as ArrayList<Any?>
            @Suppress("UNCHECKED_CAST") val lineWidths = this.fourth as LinkedHashMap<Any?, Any?>
            @Suppress("UNCHECKED_CAST") val lineBreaks = this.fifth as List<Any?>
            @Suppress("UNCHECKED_CAST") val lineAlignments = this.sixth as ArrayList<Any?>
            textCell.a(
                textLayoutInput,
                lineHeights,
                lineWidths,
                lineBreaks,
                lineAlignments
            )
        }

        else -> {
            // Reached for every caseId other than 0 to 3; the first three inputs may be null, and
            // e3_2 always receives 0 as its fifth argument.
            val viewportWidth = this.first as Long?
            val texts = this.second as Long?
            val pointers = this.third as Long?
            val indices = this.fourth as al0.i_2
            val constraints = this.fifth as s1_2
            val locale = this.sixth as Locale

            e3_2(
                viewportWidth,
                texts,
                pointers,
                indices,
                0,
                constraints,
                locale
            )
        }
    }
}
