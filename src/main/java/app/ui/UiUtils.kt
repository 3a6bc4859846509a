package app.ui

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.activity.ActivityUtils
import java.io.Reader

/**
 * Small UI helpers: text sizes, reading text content and showing dialog fragments.
 */
object UiUtils {

    /** A text size of [value] sp. */
    @JvmStatic
    fun textSizeSp(value: Int): TextUnit = value.sp

    /** The whole remaining content of [reader] (the reader isn't closed). */
    @JvmStatic
    fun readAllText(reader: Reader): String = reader.readText()

    /**
     * Shows [dialog] on [activity] under [tag] (an open dialog with the same tag is replaced;
     * nothing is shown on a finishing activity).
     */
    @JvmStatic
    fun showFragmentDialog(activity: FragmentActivity, dialog: DialogFragment, tag: String) {
        ActivityUtils.showDialog(activity, dialog, tag)
    }
}
