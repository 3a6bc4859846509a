package app.ui.helpers

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import app.context.AppContextHolder
import app.imagecache.ImageCache
import app.ui4.ViewUtils
import o.ListItem
import search2.Tag

/**
 * Turns both scroll bars of [view] on or off (the tag chips hide them:
 * [updateChips]).
 */
fun ViewUtils.setScrollBarEnabled(view: View, enabled: Boolean) {
    view.isVerticalScrollBarEnabled = enabled
    view.isHorizontalScrollBarEnabled = enabled
}

/** Shows the row as already chosen: checked ([showTagsDialog] marks the tags already selected). */
fun ListItem.markSelected() {
    checkable = true
    checked = true
}

/**
 * The icon of [tag], loaded from its [Tag.iconUrl] through the app's image cache (memory, disk or
 * network); null when the tag has no icon or it can't be loaded.
 */
suspend fun loadTagIcon(tag: Tag): Drawable? {
    if (tag.iconUrl.isEmpty()) {
        return null
    }
    val bitmap = ImageCache.instance.prefetchSuspend(tag.iconUrl) ?: return null
    return BitmapDrawable(AppContextHolder.app.resources, bitmap)
}
