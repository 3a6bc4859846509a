package app.store.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import lambda.function.Action

/**
 * Builds the views of a store screen's content: the list of the screen with the sections, rows
 * and empty panel above or instead of it (the view part of [StoreFragmentBase], made by its view
 * constructor).
 *
 * It is no GPS connection: the connection callbacks below come only from the GPS providers'
 * own actions (GpsActionRunnable), which never run on a content factory.
 */
class ContentFactory(
    fragment: StoreScreenFragment,
    layoutInflater: LayoutInflater,
    container: ViewGroup?
) : StoreFragmentBase(fragment, layoutInflater, container) {

    override fun onDataLoadStarted() {
        throw IllegalStateException("onDataLoadStarted(), store content is no GPS connection")
    }

    override fun onGpsStateChanged() {
        throw IllegalStateException("onGpsStateChanged(), store content is no GPS connection")
    }

    override fun onMenuItemSelected(itemId: Int): Boolean {
        throw IllegalStateException("onMenuItemSelected($itemId), store content is no GPS connection")
    }

    override fun onSearchDismissed() {
        throw IllegalStateException("onSearchDismissed(), store content is no GPS connection")
    }

    override fun onSearchResult(input: Action) {
        throw IllegalStateException("onSearchResult(), store content is no GPS connection")
    }
}
