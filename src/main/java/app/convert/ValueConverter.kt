/*
 * Turns one argument into a result chosen by `caseIndex`, so a single `Function1` class covers
 * many small conversions. Each instance fixes its case at construction, and `invoke` casts the
 * argument to the type that case expects. It then either returns a derived value (a string, flag,
 * id, state or wrapper) or returns `Unit` after changing the argument in place or running a side
 * effect.
 */
package app.convert

import animation.AnimationDuration
import animation.MoveToLocationAction
import app.compose.HorizontalOffsetProvider
import app.content.CrashTrigger
import app.context.BrowserRegistry
import app.context.ResourceUtils
import app.context.IntentHelper.viewUri
import app.dialog.BaseDrawerActivity
import app.error.ErrorInfo
import app.file.StorageFile
import geo.FloatPair
import app.geometry.IntValue
import androidx.compose.foundation.lazy.grid.LazyGridState
import app.list.ListItemParams
import app.location.ui.BaseMenuItem
import app.map.camera.CenteringMode
import app.rating.RatingEntry
import app.rating.RatingEntryEmpty
import androidx.compose.ui.text.font.FontWeight
import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.storeitems.PanelButtonsStyle
import app.track5.TrackRecordProfile
import app.ui6.AnnotatedText
import com.dradenia.android.sensors.SensorInfo
import androidx.compose.ui.layout.Placeable.PlacementScope
import weltatra.android.locus.R

class ValueConverter(
    @JvmField val caseIndex: Int,
) : Function1<Any?, Any?> {
    /**
     * Every branch casts `value` unchecked, so null or an argument of another type than the case
     * expects throws instead of returning a result.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            // For a negative byte the hex conversion adds 256 first, so -1 gives "ff" and 10 gives
            // "0a".
            0 -> String.format("%02x", value as Byte)
            1 -> {
                // Array values print their contents instead of an identity string, e.g. key "k"
                // with arrayOf(1, 2) gives "k : [1, 2]".
                val entry = value as Map.Entry<String, Any?>
                val entryValue = entry.value
                "${entry.key} : ${if (entryValue is Array<*>) entryValue.contentToString() else entryValue}"
            }
            2 -> {
                value as ListItemParams
                val callback = value.payload
                // A payload that is not a `Function0`, including null, is ignored, and the case
                // still returns `Unit`.
                if (callback is Function0<*>) callback()
                Unit
            }
            3 -> {
                value as ListItemParams
                // The params object is changed in place; the case returns `Unit`, not the object.
                value.apply {
                    subtitle = AnnotatedText("Simulate crash")
                    description = AnnotatedText("Simulate crash of the app (testing purpose)")
                    payload = CrashTrigger.CRASH
                }
                Unit
            }
            4 -> {
                value as ListItemParams
                value.apply {
                    subtitle = AnnotatedText("Simulate OOM crash")
                    description = AnnotatedText("Simulate OutOfMemoryError crash")
                    payload = CrashTrigger.OOM
                }
                Unit
            }
            5 -> {
                value as BaseDrawerActivity
                // The activity serves as the context for opening the store search URI.
                BrowserRegistry.helper.viewUri(
                    context = value,
                    uri = "market://search?q=ANT%2B",
                )
                Unit
            }
            6 -> (value as TrackRecordProfile).name
            7 -> {
                // The cast only checks the argument's type; the result is true for any sensor.
                value as SensorInfo
                true
            }
            8 -> {
                value as ErrorInfo
                value.message = ResourceUtils.getStringRes(R.string.problem_with_data_files)
                Unit
            }
            9 -> {
                value as MoveToLocationAction
                value.duration = AnimationDuration.MEDIUM
                Unit
            }
            10 -> {
                value as ContainerBuilder
                value.loadingEnabled = true
                value.buttonsStyle = PanelButtonsStyle.FLAT
                Unit
            }
            11 -> {
                value as MoveToLocationAction
                value.duration = AnimationDuration.MEDIUM
                value.finishAction = CenteringMode.DISABLE_CENTERING
                Unit
            }
            12 -> {
                value as ContainerBuilder
                value.loadingEnabled = true
                value.innerType = InnerViewType.SCROLL_VIEW
                value.buttonsStyle = PanelButtonsStyle.FLAT
                Unit
            }
            13 -> (value as StorageFile).uri.toString()
            14 -> {
                value as Unit
                true
            }
            15 -> ((value as ListItemParams).payload as BaseMenuItem).id
            16 -> {
                value as PlacementScope
                Unit
            }
            17 -> {
                val list = value as List<*>
                // Numbers are cut toward zero, so [3.7, 12] gives first visible index 3 and scroll
                // offset 12; a list shorter than two entries throws.
                LazyGridState((list[0] as Number).toInt(), (list[1] as Number).toInt())
            }
            18 -> {
                value as Int
                emptyList<Any>()
            }
            19 -> {
                value as Int
                -1
            }
            21 -> {
                (value as HorizontalOffsetProvider).callback?.invoke()
                Unit
            }
            // True for every rating entry except the `RatingEntryEmpty` one.
            22 -> (value as RatingEntry) !is RatingEntryEmpty
            26 -> IntValue(value as Int)
            27 -> {
                val list = value as List<*>
                // [1, 2.5] gives the pair (1.0f, 2.5f).
                FloatPair((list[0] as Number).toFloat(), (list[1] as Number).toFloat())
            }
            else -> FontWeight(value as Int)
        }
    }
}
