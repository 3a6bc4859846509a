/*
 * Draws a category's name as text inside a composition. invoke unboxes the composer and change
 * flags and forwards them to content, which passes the name with default arguments to zzajv.read.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.data.network.model.dto.Hit
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.Function2
import o.zzajg
import o.zzajv

internal class SearchViewCategoryName(
    private val category: Hit.Category,
) : Function2<Any?, Any?, Any?> {

    fun content(composer: Composer, changed: Int) {
        // (changed and 3) == 2 means bit 0 is clear and bit 1 is set. So changed 2 skips while the
        // composer is skipping, while 0 or 3 always redraws.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        zzajv.read(
            zzajg.MediaBrowserCompatCustomActionResultReceiver(category.name),
            0L, 0L, null, null, 0L, null, 0L, 0, 0, null, null, composer,
            zzajg.MediaBrowserCompatCustomActionResultReceiver.RemoteActionCompatParcelizer, 0, 4094,
        )
        isTraceInProgress()
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        content(composer as Composer, (changed as Number).toInt())
        return Unit
    }
}
