package app.maps.wmts

import app.map.util.LocusUtils

/**
 * The stored (Base64, AES-encrypted) credential decrypted with [key]: itself when empty, null when
 * it can not be decrypted.
 */
internal fun String.decryptString(key: ByteArray?): String? = LocusUtils.getString(this, key)

/** The credential encrypted with [key] for storing (Base64); itself when empty. */
internal fun String.encryptString(key: ByteArray?): String? = LocusUtils.encryptStr2(this, key)
