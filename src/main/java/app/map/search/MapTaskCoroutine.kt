package app.map.search

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import ui.overlay.OverlayBitmapDrawable
import weltatra.android.utils.UrlImageCache

/**
 * One coroutine body that dispatches on [kind]; [target] and [value] are what its building site
 * captured:
 * - 0: launched on IO by [SearchViewModel.onItemClicked] for a chosen suggestion: hands the hit's
 *   type name to the view model's search store (PlaceSearchRepository.loadSuggestions, which sends
 *   it to the suggestion service).
 * - 12: launched on the main thread by [app.imagecache.HtmlImageGetter.getDrawable] for an image
 *   address in Html text: downloads the image and shows it in the placeholder drawable it returned
 *   ([target]), then sets the text of the view that shows it again so that the text is laid out
 *   with the image's size.
 * The other kinds' sites (CallbackDispatcher 4 and 5) are not written here.
 */
class MapTaskCoroutine(
    private val target: Any?,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    constructor(target: Any?, continuation: Continuation<*>?, kind: Int) :
        this(target, null, continuation, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> (target as SearchViewModel).searchStore.loadSuggestions(value as String)
            12 -> loadHtmlImage(target as OverlayBitmapDrawable, value as String)
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /** Kind 12: an image that fails to load leaves the placeholder empty. */
    private suspend fun loadHtmlImage(drawable: OverlayBitmapDrawable, url: String) {
        val bitmap = withContext(Dispatchers.IO) { UrlImageCache.download(url) } ?: return
        val label = drawable.label
        val image = BitmapDrawable(label?.resources ?: Resources.getSystem(), bitmap)
        image.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
        drawable.overlay = image
        drawable.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
        label?.let { it.text = it.text }
    }
}
