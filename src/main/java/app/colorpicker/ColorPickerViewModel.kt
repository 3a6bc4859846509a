package app.colorpicker

import android.graphics.Color
import androidx.lifecycle.SavedStateHandle
import app.dialog.EventViewModel
import com.dradenia.android.library.androidCore.settings.values.PrefEnum
import kotlinx.coroutines.flow.MutableStateFlow
import app.locus.background.PaidStorage
import app.graphics.ColorUtils

/**
 * Needs a "request_key" entry in saved state; construction throws if it is absent. "color" is
 * optional.
 */
internal class ColorPickerViewModel(savedStateHandle: SavedStateHandle) : EventViewModel() {

    /**
     * The key under which the chosen color is returned as fragment result.
     */
    val requestKey: String = savedStateHandle.get<String>("request_key")!!

    /**
     * Page to be currently shown to the user.
     */
    val pagePref: PrefEnum<ColorPickerPage> = PrefEnum(
        ColorPickerPage::class.java,
        ColorPickerPage.BASIC,
        "KEY_S_COLOR_PICKER_PAGE"
    )

    /**
     * The way how color should be shown and eventually, changed.
     */
    val notationPref: PrefEnum<ColorEntry> = PrefEnum(
        ColorEntry::class.java,
        ColorEntry.HEX,
        "KEY_S_COLOR_PICKER_NOTATION"
    )

    /**
     * The currently chosen color, black if no color was passed in.
     */
    val colorState: MutableStateFlow<Int> = MutableStateFlow(savedStateHandle.get<Int>("color") ?: Color.BLACK)

    /**
     * The list of recently chosen colors.
     */
    val recentColors: MutableStateFlow<List<Int>>
    init {
        // get recent colors, skipping entries that are not valid hex values
        val prim = PaidStorage.prim
        // Only the length is checked here. When nothing is stored, the split gives one empty
        // entry, which this filter drops, so the list starts empty.
        val recentList = prim.getValue("", "KEY_S_COLOR_PICKER_RECENT")
            .split(",")
            .filter { it.length == 6 || it.length == 8 }

        // prepare recent list
        recentColors = recentList.map {
            ColorUtils.parseColor2(Color.BLACK, it)
        }.let { MutableStateFlow(it) }
    }

    /**
     * Set new value for alpha channel of [colorState].
     */
    fun setAlpha(alpha: Int) {
        val color = colorState.value
        colorState.value = ColorUtils.withAlpha(color, alpha)
    }

    /**
     * Set new RGB color of [colorState].
     */
    fun setRgb(rgb: Int) {
        // Keep the current alpha so that picking a new RGB value does not reset transparency.
        val alpha = Color.alpha(colorState.value)
        colorState.value = ColorUtils.withAlpha(rgb, alpha)
    }

    /**
     * Save recently used colors.
     */
    fun saveRecentColors() {
        // prepare for saving
        val list = recentColors.value
        // Stored as comma-separated hex without separators inside entries, in list order. The init
        // block reads this format back and accepts 6- or 8-character entries.
        val newRecent = list.joinToString(",") { ColorUtils.toHexString(it, false) }

        // store new list
        val prim = PaidStorage.prim
        prim.putPref(newRecent, "KEY_S_COLOR_PICKER_RECENT")
    }
}
