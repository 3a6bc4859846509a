package app.theme.render

import app.dashboard.io.ReadableSource
import app.ui.common.MapsforgeThemeDefinition
import app.dashboard.io.FileThemeDefinition
import org.mapsforge.core.graphics.GraphicFactory
import org.mapsforge.map.model.DisplayModel
import org.mapsforge.map.rendertheme.XmlRenderTheme
import org.mapsforge.map.rendertheme.XmlRenderThemeMenuCallback
import org.mapsforge.map.rendertheme.XmlThemeResourceProvider
import org.mapsforge.map.rendertheme.rule.RenderTheme
import org.mapsforge.map.rendertheme.rule.RenderThemeHandler
import java.io.InputStream
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

/**
 * Parses a render theme from the project's [ReadableSource] into mapsforge's [RenderTheme]: the
 * project's form of mapsforge's RenderThemeFuture, which takes its own theme source instead of an
 * XmlRenderTheme. Callers run it (run()) and read the parsed theme with get().
 */
class ThemeRenderTask(
    graphicFactory: GraphicFactory,
    displayModel: DisplayModel,
    val source: ReadableSource
) : FutureTask<RenderTheme>(Callable {
    RenderThemeHandler.getRenderTheme(graphicFactory, displayModel, SourceRenderTheme(source))
})

/**
 * A [ReadableSource] seen as mapsforge's [XmlRenderTheme]. Relative resources of the theme
 * (symbols, patterns) resolve against the folder the theme is read from.
 */
class SourceRenderTheme(private val source: ReadableSource) : XmlRenderTheme {

    private var menuCallback: XmlRenderThemeMenuCallback? = source.source as? XmlRenderThemeMenuCallback

    private var resourceProvider: XmlThemeResourceProvider? = null

    override fun getMenuCallback(): XmlRenderThemeMenuCallback? = menuCallback

    override fun getRelativePathPrefix(): String = when (source) {
        is MapsforgeThemeDefinition -> source.pathPrefix
        is FileThemeDefinition -> source.file.parent ?: ""
        else -> ""
    }

    override fun getRenderThemeAsStream(): InputStream = source.openStream()

    override fun getResourceProvider(): XmlThemeResourceProvider? = resourceProvider

    override fun setMenuCallback(menuCallback: XmlRenderThemeMenuCallback?) {
        this.menuCallback = menuCallback
    }

    override fun setResourceProvider(resourceProvider: XmlThemeResourceProvider?) {
        this.resourceProvider = resourceProvider
    }
}
