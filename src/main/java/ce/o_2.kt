package ce

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * The write side of a remembered preference state (zc.AppHelpers.rememberPrefBooleanState hands
 * it to app.ui.content.CallbackMutableState): a value written to the state goes to the
 * preference, which stores it and publishes it to the state. Merged lambda class, chosen by
 * [case]:
 *
 * - 3: a PrefBoolean.
 */
class o_2(private val target: Any, private val case: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (case) {
            3 -> (target as PrefBoolean).setValue(value)
            else -> throw IllegalStateException("ce.o_2: case $case not written")
        }
    }
}
