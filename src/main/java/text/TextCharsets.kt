package text

import java.nio.charset.Charset

/** The character sets that MultiTypeHolder reads its text files with. */
object TextCharsets {

    /** UTF-8 (Kotlin's [Charsets.UTF_8]). */
    @JvmField
    val UTF_8: Charset = Charsets.UTF_8
}
