/*
 * Draws a category icon in Compose: invoke unpacks the Composer and the change flags and passes
 * them to content, which either emits the icon or skips its group.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.Function2
import o.zzadp
import o.zzagk
import o.zzagq

internal class SearchViewWrite(
    private val category: Hit.Category) : Function2<Any?, Any?, Any?> {

    fun content(worker: Composer, changed: Int) {
        val defaultIcon = com.dradenia.android.library.loSearch.R.drawable.ic_markers
        // skip when nothing changed and skipping is allowed
        if (changed and 3 != 2 || !worker.skipping) {
            isTraceInProgress()
            // Passes the category's own icon together with a value built from BOTTOM and the
            // ic_markers drawable.
            zzagq.read(
                zzagk.MediaBrowserCompatMediaItem(category.icon),
                zzadp.MediaBrowserCompatCustomActionResultReceiver(
                    zzadp.read.BOTTOM,
                    zzagk.MediaBrowserCompatSearchResultReceiver(defaultIcon)
                ),
                null,
                null,
                worker,
                zzagk.MediaBrowserCompatMediaItem.write or (zzadp.MediaBrowserCompatCustomActionResultReceiver.RemoteActionCompatParcelizer shl 3),
                12)
            isTraceInProgress()
        } else {
            worker.skipToGroupEnd()
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        content(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }
}
