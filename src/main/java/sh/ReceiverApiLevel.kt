package sh

import app.system.AndroidVersion

/**
 * The API level check under the name that receiver registration reads (`sh.a_2.i`): Android 13
 * (API 33) or newer, where a receiver is registered with an explicit export flag.
 */
object a_2 {

    @JvmStatic
    val i: Boolean
        get() = AndroidVersion.isTiramisuOrNewer
}
