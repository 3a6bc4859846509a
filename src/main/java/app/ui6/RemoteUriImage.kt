package app.ui6

import app.ui6.ComponentsKt as ImageZoom
import app.library.compose.ContentFactory as ComposeLambda

/**
 * Content holder for remote image
 */
class RemoteUriImage(
    val uri: String,
    val loadingStyle: LoadingOverlayType = LoadingOverlayType.NONE,
    val zoom: ImageZoom = EmptyContent.INSTANCE
) : ContentHolder(
    ComposeLambda(27, uri, zoom),
    RemoteLoadingStyle(loadingStyle),
    ThemeValueProvider.SurfaceColor
) {

    /**
     * The form the compiled Java callers use (`new RemoteUriImage(uri, null, 6)`): [zoom] and the
     * default mask, where bit 4 leaves zoom at its default. loadingStyle always takes its default.
     */
    constructor(uri: String, zoom: ImageZoom?, defaults: Int) :
            this(uri, LoadingOverlayType.NONE, if (defaults and 4 != 0 || zoom == null) EmptyContent.INSTANCE else zoom)

    /** The zoom behaviour is what ContentHolder calls the parent. */
    override fun getParent(): ImageZoom = zoom

    /**
     * Equality covers uri, loadingStyle and zoom. loadingStyle also builds the RemoteLoadingStyle
     * passed to the base class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RemoteUriImage) {
            return false
        }
        if (uri != other.uri) {
            return false
        }
        if (loadingStyle != other.loadingStyle) {
            return false
        }
        if (zoom != other.zoom) {
            return false
        }
        return true
    }

    /**
     * Combines the same three fields with factor 31, so equal instances hash equally.
     */
    override fun hashCode(): Int {
        val result = uri.hashCode() * 31
        val result1 = (loadingStyle.hashCode() + result) * 31
        return zoom.hashCode() + result1
    }

    override fun toString(): String {
        return "RemoteUri(uri=" + uri + ", loadingStyle=" + loadingStyle + ", zoom=" + zoom + ")"
    }
}
