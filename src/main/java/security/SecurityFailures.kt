package security

import java.security.GeneralSecurityException

/**
 * Reports a failed cryptographic check (a too short ciphertext, a mismatching prefix).
 */
object SecurityFailures {
    @JvmStatic
    fun fail(message: String) {
        throw GeneralSecurityException(message)
    }
}
