package app.quickadd

import app.prefs.MapPrefHolder
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefString

/**
 * The quick-add-point preferences under the names QuickAddPointFragment reads them by. Both are
 * MapPrefHolder's lazy SupplierSwitch values: case 13 is KEY_B_QUICK_ADD_POINT_CLOSE_AFTER and
 * case 14 KEY_S_QUICK_ADD_POINT_TIME_DEFINITION (the pattern of {t} in a new point's name).
 */
object QuickAddPrefs {

    /** Close the quick-add dialog once a point is added (default true). */
    @JvmStatic
    val dismissAfterAdd: PrefBoolean
        get() = MapPrefHolder.quickAddPointCloseAfter.value as PrefBoolean

    /** Date/time pattern that replaces {t} in the point name (default "yyyy-MM-dd 'at' HH:mm"). */
    @JvmStatic
    val timeFormat: PrefString
        get() = MapPrefHolder.quickAddPointTimeDefinition.value as PrefString
}
