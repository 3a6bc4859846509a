package app.dispatch

import app.activity5.Activity2 as ActivityType
import app.filter.ui.DataFilterFragment
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack
import o.ListItem

/**
 * Kinds 9 and 10 of DispatchAction (drop one image from a point filter; set a track filter's
 * activities from the picked list items), moved here with their lines unchanged: no site builds
 * DispatchAction with these kinds, and both work on another version's filter screen,
 * app.filter.ui.DataFilterFragment, which no site of this version opens. Out of the build;
 * DispatchAction throws for these kinds.
 */
internal class DispatchActionUnbuiltCases(
    val first: Any?,
    val second: Any?,
    val fourth: Any?,
    val third: Any?,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any?  {
        when(kind){
            9 -> {
                val filterPoint = this.first as FilterPoint
                val fragment = this.second as DataFilterFragment
                val dataFilter = this.fourth as DataFilter
                val image = this.third as String
                val list = filterPoint.filterImg.toMutableList()
                // MutableList.remove drops only the first match: ["a","b","a"] minus "a" gives
                // ["b","a"]. The original filter is left unchanged, because copy gets the new
                // list.
                list.remove(image)
                fragment.updatePointFilter(dataFilter, filterPoint.copy(filterImg = list))
                return Unit
            }
            10 -> {
                val fragment = this.first as DataFilterFragment
                val dataFilter = this.second as DataFilter
                val filterTrack = this.fourth as FilterTrack
                val items = this.third as ArrayList<ListItem>
                // Header rows are skipped. Every other payload must be an ActivityType.
                val ids = items.filter { !it.isHeader() }.map { (it.payload as ActivityType).id }
                fragment.updateTrackFilter(dataFilter, filterTrack.copy(filterActivities = ArrayList(ids)))
                return Unit
            }
        }
        throw IllegalStateException("case $kind not written")
    }
}
