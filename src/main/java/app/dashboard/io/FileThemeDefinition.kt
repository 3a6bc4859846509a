package app.dashboard.io

import app.locus.lambda.ThemeHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * A render theme read from a theme file on the device (a custom or downloaded theme). [adapter]
 * receives the theme's style menu while the theme is parsed; the name is the file's name.
 */
class FileThemeDefinition(
    val file: File,
    var adapter: ThemeHolder?
) : ReadableSource {

    override fun getSource(): ThemeHolder? = adapter

    @Throws(FileNotFoundException::class)
    override fun openStream(): InputStream = FileInputStream(file)

    override fun getName(): String = file.name
}
