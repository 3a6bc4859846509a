package crypto

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Symmetric encryption with a raw key, in the same plain "AES" transformation the app's user
 * crypto uses.
 */
object CryptoUtils {

    /**
     * Encrypts [data] with AES under the raw [key] (16, 24 or 32 bytes); throws the cipher's
     * exception for a key of another length.
     */
    @JvmStatic
    fun encryptAes(data: ByteArray, key: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        return cipher.doFinal(data)
    }
}
