package app.coroutines2

import android.net.Uri
import app.core.AppServices
import app.geocaching.actions.GeocachingViewModel
import app.geocaching.usecase.GeocachingUseCase
import app.resource.BackupError as OutcomeFailure
import app.resource.BackupSuccess as OutcomeSuccess
import app.snapshot.StateSnapshot
import app.sources.SourceHolder
import app.status.StatusLoader
import app.status.StatusViewModel
import app.store.StoreSearchViewModel
import app.tracks.ChannelForwarder
import app.tracks.ListenerRemoval
import app.tracks.TrackFlowSource
import app.tracks.TrackListener
import app.voucher.PremiumVoucherState
import app.voucher.ProductVoucherState
import app.voucher.VoucherViewModel
import com.dradenia.android.library.geocaching.domain.model.GeocacheRequest
import com.dradenia.android.library.store.domain.model.product.VoucherDetail
import java.util.Objects
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Tasks 0, 8, 9, 14, 15 and 28 and the fall-through of [CoroutineTaskRunner]: tasks of another
 * version of the program (state snapshots, vouchers, the store search, geocache and status loading,
 * URI sources and the track-recorder flow) whose classes are declared nowhere. No site of the program
 * builds the runner with these task ids. The lines stand here unchanged and stay out of the build;
 * they use the runner's log helpers (debug, warn, error) and the imports they share with it.
 */
internal class CoroutineTaskRunnerUnresolved(
    private val taskId: Int,
    private val resumePoint: Int,
    private val firstArg: Any?,
    private val secondArg: Any?
) {

    suspend fun run(arg: Any?): Any? {
        return when (taskId) {
            0 -> saveSnapshot(arg)
            8 -> redeemVoucher()
            9 -> searchProducts()
            14 -> loadGeocache()
            15 -> loadStatus()
            28 -> queryUriData()
            else -> launchFlowCollector(arg)
        }
    }

    private suspend fun saveSnapshot(arg: Any?) {
        val snapshot = arg as StateSnapshot
        val store = (secondArg as SnapshotHolder).store
        // The save is queued on store.queue rather than run inline, so saves keep the queue's
        // order.
        store.queue.enqueue { store.save(snapshot) }
    }

    private suspend fun redeemVoucher() {
        val viewModel = firstArg as VoucherViewModel
        when (val result = viewModel.repository.api.redeem(secondArg as String)) {
            is OutcomeSuccess -> {
                val detail = result.value as VoucherDetail
                // An exact, case-sensitive "PREMIUM" gives a premium voucher; any other type is
                // treated as a product voucher.
                if (detail.type == "PREMIUM") {
                    viewModel.state.postValue(PremiumVoucherState(detail.voucherCode))
                } else {
                    viewModel.state.postValue(ProductVoucherState(detail.voucherCode))
                }
            }
            is OutcomeFailure -> StateLiveData.setError(viewModel.state, result.error)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun searchProducts() {
        var loadedItems: Any? = null
        var loadError: Any? = null
        // The results are read right after loadProducts returns, so only a callback run before
        // that return is seen; otherwise both stay null.
        StoreServerUtils.loadProducts(firstArg as ProductsRequest) { items, error ->
            loadedItems = items
            loadError = error
        }
        val viewModel = secondArg as StoreSearchViewModel
        withContext(Dispatchers.Main) {
            viewModel.onSearchFinished(loadError, loadedItems)
        }
    }

    private suspend fun loadGeocache() {
        val liveData = (firstArg as GeocachingViewModel).loadingState
        // The login step runs first; on failure the error is shown and the geocache is never
        // requested.
        when (val loginResult = GeocachingUseCase(10).execute(Unit)) {
            is OutcomeSuccess -> Unit
            is OutcomeFailure -> {
                StateLiveData.setError(liveData, loginResult.error)
                return
            }
            else -> throw NoWhenBranchMatchedException()
        }
        when (val result = GeocachingUseCase(5).execute(GeocacheRequest(secondArg as String))) {
            is OutcomeSuccess -> liveData.setSuccess(result.value)
            is OutcomeFailure -> StateLiveData.setError(liveData, result.error)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun loadStatus() {
        val state: MutableStateFlow<Any?> = (secondArg as StatusViewModel).state
        // Loading runs on the IO dispatcher; the assignment happens back in the caller's context.
        state.value = withContext(Dispatchers.IO) { StatusLoader.load(10) }
    }

    private suspend fun queryUriData() {
        (firstArg as SourceHolder)
            .source.openInput(secondArg as Uri)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun launchFlowCollector(arg: Any?) {
        val source = secondArg as TrackFlowSource
        val scope = arg as ProducerScope<Any?>
        val listener = TrackListener(
            Objects.requireNonNull(AppServices.trackManager),
            ChannelForwarder(scope, source)
        )
        // The listener is handed out before the first state is sent. requireNonNull throws when
        // trackManager is null.
        source.onListenerCreated?.invoke(listener)
        scope.trySend(AppServices.trackManager!!.recorder.currentState())
        // Keeps the producer open until the channel closes, then runs ListenerRemoval.
        awaitClose(ListenerRemoval(listener, 0))
    }

}
