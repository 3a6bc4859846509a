package app.util5

import android.util.SparseArray
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView

/**
 * The dashboard item views of a screen, keyed by their item id (VariableDef.id). It is the
 * SparseArray that DashboardUtils.applyItemStats walks: each view gets the value of the refresher
 * registered for its id (the satellites screen does so on every location, GetLocationTask kind 14).
 */
class ItemViewMap : SparseArray<DashboardItemBasicView>() {

    /** Shows the value of item [id] in [view] on the next refresh; a later view replaces it. */
    fun register(id: Int, view: DashboardItemBasicView) {
        put(id, view)
    }
}
