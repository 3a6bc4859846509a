package app.assets

import androidx.annotation.DrawableRes
import app.context.AppContextHolder
import weltatra.android.locus.R

/**
 * Images shown in a detail's overview when its item has none of its own (no map preview, no
 * attachment). Each is one of the app's drawables, handed to the image loader as an
 * android.resource address.
 */
enum class DefaultImages(@DrawableRes val drawableRes: Int) {

    /** Map items (a data file) without bounds and without attachments. */
    MAP_ITEMS(R.drawable.ic_map_items);

    /** The image's address, "android.resource://<package>/<resource id>". */
    fun getUrl(): String =
        "android.resource://" + AppContextHolder.context.packageName + "/" + drawableRes
}
