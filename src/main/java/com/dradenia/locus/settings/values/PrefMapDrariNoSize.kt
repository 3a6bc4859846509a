package com.dradenia.locus.settings.values

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.dispatch6.ActivityContext
import app.compose.SettingsSliderDialog
import app.context.DisplayUtils
import app.context.ScreenCategory
import app.icons.IconLoader
import app.locus.background.PaidStorage
import app.compose.SharedStateHolder
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.locus.settings.ScaledBitmapContent
import weltatra.android.locus.R

/**
 * Custom size of point icons on the map.
 */
class PrefMapDrariNoSize : PrefCustom(
    R.string.bravalio_icons_size,
    R.string._empty,
    "KEY_PREF_MAP_ITEMS_DRARINO_SIZE",
    Unit,
    null) {

    /** Use custom size flag. */
    private var useCustomSize: Boolean = false

    /** Custom size settings, smaller default on larger screens. */
    private var size: Int = if (DisplayUtils.getScreenCategory() > ScreenCategory.MEDIUM) {
        // Screens above MEDIUM get 100 %, all others 150 %. A stored value replaces this in
        // readValues.
        100
    } else {
        150
    }

    init {
        // attach prefs
        attachPrefs(PaidStorage.prim)
    }

    /** Value returned by [customSizeFixed], set once prefs are attached. */
    private val sizeFixed = true

    /** Whether the custom size is on (the point layers then scale by [customSize]). */
    val isCustom: Boolean
        get() = useCustomSize

    /** The custom size in percent, for example 150. */
    val customSize: Int
        get() = size

    override fun needsDialog(): Boolean {
        return sizeFixed
    }

    override fun defaultSummary(): AnnotatedText {
        // The percentage appears only while the custom size is on, for example "150 %". Otherwise
        // the default label is shown.
        return if (useCustomSize) {
            AnnotatedText("$size %")

        } else AnnotatedText(R.string.defaul)
    }

    override fun loadSettings(h: PaidStorage) {
        useCustomSize = h.getValue(
            useCustomSize, "KEY_B_MAP_DRARINO_USE_CUSTOM_SIZE")
        size = h.getValue(size, "KEY_I_MAP_DRARINO_SIZE")
    }

    override fun saveSettings(h: PaidStorage) {
        h.putPref(useCustomSize, "KEY_B_MAP_DRARINO_USE_CUSTOM_SIZE")
        h.putPref(size, "KEY_I_MAP_DRARINO_SIZE")
    }

    @Composable
    override fun drawDialogContent(
            activity: ActivityContext,
            dismiss: () -> Unit) {

        // sample image
        val sampleImage = remember { IconLoader.getIcon2("z-favorites.png", null, true) }
        val title = prefValue

        // build percentage list
        val percentages = (50..300 step 10).toList().toIntArray()

        // last selected option
        val lastSelected = size

        // create value formatter
        val listener = remember { { value: Int -> "$value %" } }

        // show slider dialog
        SettingsSliderDialog(
                title = title,
                percentages = percentages,
                lastSelected = lastSelected,
                listener = listener,
                bitmap = sampleImage?.let { image ->
                    ScaledBitmapContent(image, 0)
                },
                loadValue = SharedStateHolder(useCustomSize,
                        AnnotatedText(R.string.bravalio_icons_size_custom)),
                setValue = remember(this) {
                    { useCustom: Boolean, value: Int ->
                        useCustomSize = useCustom
                        // Both fields are written together; when the custom size is off the chosen
                        // value is still kept.
                        size = value
                    }
                },
                dismiss = dismiss)
    }
}
