package app.ui6

import app.ui6.ComponentsKt as ImageZoom
import coil3.fetch.Fetcher.Factory as ImageFetcher
import app.dashboard.edit.ComposeContentLambda

/**
 * Content holder for image loaded from local URI
 */
class LocalUriImage(
    val uri: String,
    val zoom: ImageZoom = EmptyContent.INSTANCE,
    val customFetcher: ImageFetcher<Any>? = null,
    val fallback: Int? = null
) : ContentHolder(
    ComposeContentLambda(uri, zoom, customFetcher, fallback, 10),
    DefaultStyle.INSTANCE,
    ThemeValueProvider.PrimaryColor
) {

    /**
     * The constructor as Java callers call it, with Kotlin's default-argument mask: bit 2 set means
     * [zoom] was left out (a null zoom counts as left out too), bit 4 no [customFetcher], bit 8 no
     * [fallback].
     */
    constructor(uri: String, zoom: ImageZoom?, customFetcher: ImageFetcher<Any>?, fallback: Int?, mask: Int) : this(
        uri,
        if (mask and 2 != 0 || zoom == null) EmptyContent.INSTANCE else zoom,
        if (mask and 4 != 0) null else customFetcher,
        if (mask and 8 != 0) null else fallback
    )

    /** The zoom behaviour is what ContentHolder calls the parent. */
    override fun getParent(): ImageZoom = zoom

    /**
     * Equality covers uri, zoom, customFetcher and fallback. Tint is fixed to PrimaryColor, so it
     * is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is LocalUriImage) {
                if (uri == other.uri && zoom == other.zoom && customFetcher == other.customFetcher &&
                    fallback == other.fallback
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * A null customFetcher or fallback adds 0, keeping hashCode consistent with equals for absent
     * values.
     */
    override fun hashCode(): Int {
        val result = uri.hashCode() * 31
        val result1 = (zoom.hashCode() + result) * 31
        val result2 = (result1 + (customFetcher?.hashCode() ?: 0)) * 31
        return result2 + (fallback?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "LocalUri(uri=" + uri + ", zoom=" + zoom + ", customFetcher=" + customFetcher +
            ", fallback=" + fallback + ")"
    }
}
