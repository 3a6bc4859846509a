package app.hash

/** SHA-1 of this text (UTF-8) as 40 lower-case hex digits; see [HashUtils.sha1Hex]. */
fun String.sha1Hex(): String = HashUtils.sha1Hex(this)
