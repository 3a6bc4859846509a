package app.firebase

import java.security.SecureRandom

/**
 * Random names (for example of room-type live-tracking profiles, which are stored under a random
 * unique name): each [randomString] is [length] letters and digits.
 */
class DispatchHolder(private val length: Int) {

    private val random = SecureRandom()

    fun randomString(): String {
        val sb = StringBuilder(length)
        repeat(length) {
            sb.append(ALPHABET[random.nextInt(ALPHABET.length)])
        }
        return sb.toString()
    }

    private companion object {
        const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
