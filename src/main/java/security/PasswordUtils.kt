package security

import hashing.HashUtils

/**
 * Form in which a live-tracking room password leaves the device: the room editor and the password
 * change send only this encoded form, never the typed text.
 */
object PasswordUtils {

    /** SHA-1 digest of the UTF-8 bytes of [password], as 40 lower-case hex digits. */
    @JvmStatic
    fun encode(password: String): String = HashUtils.sha1Hex(password)
}
