package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import okhttp3.Call
import prefs.PreferencesEditor
import settings.SettingsEditor
import storage.PointsDatabases

/**
 * Dispatches single-argument lambda calls.
 * Each case handles a specific lambda body.
 */
class LambdaDispatcher : kotlin.jvm.functions.Function1<Any?, Any?> {
    @JvmField
    val kind: Int

    @JvmField
    var captured: Any?

    constructor() {
        // With no captured object this builds kind 24, whose case ignores a null captured, so
        // invoking it does nothing and returns ek0.z_2.a.
        kind = 24
        captured = null
    }

    constructor(captured: Any?, kind: Int) {
        this.kind = kind
        this.captured = captured
    }

    override fun invoke(p: Any?): Any? {
        val captured = this.captured
        // The kind picks the case, and each case casts captured and p to the types it expects, so
        // a mismatched pair throws ClassCastException. Kinds 0 to 28 have their own cases; any
        // other value falls through to the else branch.
        return when (kind) {
            15 -> {
                // Masking keeps only the low 32 bits of a. Example: 0x0000000A00000005 gives 5.
                val value = (p as androidx.compose.ui.unit.IntSize).height.toLong()
                captured as MutableState<Any?>
                // Keeps a running maximum in captured.value. The comparison uses Int, so a low
                // half of 0xFFFFFFFF counts as -1 and never replaces a non-negative value.
                if ((captured.value as Number).toInt() < value.toInt()) captured.value = value.toInt()
                Unit
            }
            17 -> {
                val i = (p as kotlin.Number).toInt()
                (captured as kotlin.Array<*>)[i]
                null
            }
            22 -> {
                p as Throwable
                (captured as Call).cancel(); Unit
            }
            23 -> {
                // Shifting keeps the high 32 bits, the half that case 15 drops. Example:
                // 0x0000000A00000005 gives 10.
                val pair = (p as androidx.compose.ui.unit.IntSize).width.toLong()
                (captured as MutableIntState).intValue = pair.toInt()
                Unit
            }
            28 -> {
                val x = p as SettingsEditor; val a = (captured as PointsDatabases).paths.joinToString()
                // The joined paths are stored under "drarino_db_paths", and any earlier value
                // under that key is replaced.
                val argument = x as PreferencesEditor; argument.putString("drarino_db_paths", a); Unit
            }
            else -> {
                // The other kinds were lambdas of library code merged into this class (see
                // LambdaDispatcherLibraryCopies.kt); nothing in the program builds them.
                // Kinds 0 and 14, which no site builds either, stand in LambdaDispatcherUnresolved.kt.
                throw IllegalStateException("LambdaDispatcher: no case for kind $kind")
            }
        }
    }
}
