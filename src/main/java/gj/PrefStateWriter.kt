package gj

import com.dradenia.android.library.androidCore.settings.values.PrefEnum
import com.dradenia.android.library.androidCore.settings.values.PrefFloat
import com.dradenia.android.library.androidCore.settings.values.PrefInteger

/**
 * The write side of a remembered preference state (zc.AppHelpers' rememberPrefEnumState,
 * rememberPrefFloatState and rememberPrefIntState hand it to app.ui.content.CallbackMutableState):
 * a value written to the state goes to the preference, which stores it and publishes it to the
 * state. Merged lambda class, chosen by [case]:
 *
 * - 27: a PrefEnum;
 * - 28: a PrefFloat;
 * - 29: a PrefInteger.
 *
 * Case 26 (zc.AppHelpers.LocalViewEffect's disposable effect on a view) is built only by a
 * function that nothing calls.
 */
class PrefStateWriter(private val target: Any, private val case: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (case) {
            27 -> (target as PrefEnum<*>).setValue(value)
            28 -> (target as PrefFloat).setValue(value)
            29 -> (target as PrefInteger).setValue(value)
            else -> throw IllegalStateException("PrefStateWriter: case $case not written")
        }
        return Unit
    }
}
