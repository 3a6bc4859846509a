package settings

import app.locus.background.PaidStorage

/** Reads of the app's primary preference storage ([PaidStorage.prim]). */
class PrefStore private constructor() {

    /** The int stored under [key], or [defValue] when none is. */
    fun getInt(defValue: Int, key: String): Int = PaidStorage.prim.getPref(defValue, key)

    companion object {
        @JvmField
        val instance = PrefStore()
    }
}
