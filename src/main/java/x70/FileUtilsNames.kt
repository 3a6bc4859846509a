package x70

import app.files2.FileUtils

/**
 * File helpers under the name that their callers use (`x70.c_2.x(path)`): forwards to [FileUtils].
 */
object c_2 {

    /** The extension of [path], lowercased and without its dot, or "" when it has none. */
    @JvmStatic
    fun x(path: String): String = FileUtils.getExtension(path)
}
