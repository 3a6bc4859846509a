package app.platform

import android.os.Build

/**
 * Facts about the platform the app runs on.
 */
object Platform {

    /**
     * Whether ciphers come from the platform's default provider instead of "BC": Android 9 (API 28)
     * removed the Bouncy Castle implementations of AES from the "BC" provider, so there the request
     * for "BC" would fail.
     */
    @JvmField
    val useDefaultCryptoProvider: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
