/*
 * Runs the store's background loads and delivers their results to StoreViewModel on the main
 * dispatcher. storeLoadPurchases reloads the user's store data, processes at most one saved
 * purchase tile and puts the rest back, then refreshes content. storeLoadSuggestions sends two
 * requests in turn, suggestions and then the top list, and collects both results through
 * StoreResultCallback into shared refs.
 */
package app.store.ui2

import app.auth3.ProductsRequest
import app.auth3.StoreMenuType
import app.auth3.StoreServerUtils
import app.dispatch9.handleItemStateChange
import app.dispatch9.loadPurchaseTiles
import app.dispatch9.savePurchaseTiles
import app.error.ErrorInfo
import app.store.ui.StoreDetailState
import app.account2.UserManager2 as UserManager
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background load job of [StoreViewModel], picked by [case]: 0 runs when the view model starts
 * (pending purchases, then a refresh), any other value loads the default content (suggestions
 * and the top list) when there is no content to show.
 */
class StoreLoadCoroutine(
    private val viewModel: StoreViewModel,
    private val case: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (case) {
            0 -> storeLoadPurchases(viewModel)
            else -> storeLoadSuggestions(viewModel)
        }
    }
}

suspend fun storeLoadPurchases(viewModel: StoreViewModel) {
    UserManager.INSTANCE.reloadUserStoreSync2()
    try {
        // Only the first tile is handled per run, and the rest are saved back. With three tiles,
        // the first is handled and two are saved.
        val itemTiles = loadPurchaseTiles()
        if (itemTiles.size > 0) {
            val first = itemTiles.removeAt(0)
            savePurchaseTiles(itemTiles)
            handleItemStateChange(first)
        }
    } catch (ex: IOException) {
        // An IOException is only logged; the content refresh below still runs.
        logError("handleRemainingPurchaseItemTile()", ex)
    }

    withContext(Dispatchers.Main) { viewModel.refreshContent() }
}

suspend fun storeLoadSuggestions(viewModel: StoreViewModel) {
    // The callback writes into these refs, and they are read right after sendRequest, so they hold
    // results only if the callback has already run by then.
    val outStore: Ref.ObjectRef<StoreDetailState?> = Ref.ObjectRef<StoreDetailState?>()
    val outError: Ref.ObjectRef<ErrorInfo?> = Ref.ObjectRef<ErrorInfo?>()
    var request = ProductsRequest(StoreMenuType.SUGGESTIONS).also { it.limit = 10 }
    StoreServerUtils.sendRequest(
        request,
        StoreResultCallback(outStore, outError, 1)
    )

    // Without a suggestions result the top list is never requested, and the view model receives
    // only the error, which may be null.
    if (outStore.element == null) {
        withContext(Dispatchers.Main) { viewModel.onSuggestionsFailed(outError.element) }
    } else {
        // Mode 2 appends the top-list items to the suggestions state. A failure here only records
        // the error, and the suggestions are still delivered.
        request = ProductsRequest(StoreMenuType.BASE_TOP)
        StoreServerUtils.sendRequest(
            request,
            StoreResultCallback(outStore, outError, 2)
        )

        withContext(Dispatchers.Main) {
            viewModel.onSuggestionsLoaded(outStore.element, outError.element)
        }
    }
}

private fun logError(message: String, e: Throwable) {
    val category = LogCategory.DEFAULT
    // Errors are written only when the default category's minimum level has priority 6 or lower.
    if (category.minLevel.priority <= 6) {
        (Logger.instance ?: LoggerDefault).error(Logger.tag(category, null), message, e)
    }
}
