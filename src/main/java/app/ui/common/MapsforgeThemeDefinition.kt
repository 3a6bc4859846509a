package app.ui.common

import app.context.AppContextHolder
import app.dashboard.io.ReadableSource
import app.locus.lambda.ThemeHolder
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * A MapsForge render theme that ships in the app's assets, read from [pathPrefix] + [fileName]
 * + ".xml". [styleName] is the style of the theme this definition stands for (for the internal V4
 * themes the layer that is always shown, such as "hike_bike"); it is the definition's name.
 * [adapter] receives the theme's style menu while the theme is parsed.
 */
class MapsforgeThemeDefinition(
    val pathPrefix: String,
    val fileName: String,
    private val styleName: String
) : ReadableSource {

    var adapter: ThemeHolder? = null

    override fun getSource(): ThemeHolder? = adapter

    @Throws(FileNotFoundException::class)
    override fun openStream(): InputStream {
        val path = "$pathPrefix$fileName.xml"
        try {
            return AppContextHolder.app.assets.open(path)
        } catch (e: FileNotFoundException) {
            throw e
        } catch (e: IOException) {
            throw FileNotFoundException("theme '$path' not readable: ${e.message}")
        }
    }

    override fun getName(): String = styleName
}
