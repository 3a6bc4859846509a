package app.coroutine

// Cases of TaskCoroutine from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build.

import access.AppPermission
import collectors.StateCollector
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import common.IoTask
import dataview.DataViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listing.ListViewModel
import listloader.ListLoadUseCase
import loaders.DataLoadUseCase
import localnet.LocalNetworkFragment
import localnet.LocalNetworkViewModel
import localnet.PermissionCallback
import points.PointsLayer
import requests.PermissionRequester
import screens.ScreenFragment
import text.TextValue
import app.resource.FileItem as UiState
import app.resource.ResourceError as UiStateError
import app.resource.ResourceSuccess as UiStateSuccess

@Suppress("UNCHECKED_CAST")
private suspend fun unresolvedCases(caseIndex: Int, state: Any?): Any? {
        when (caseIndex) {
            5 -> {
                val uiState = (state as DataViewModel).uiState
                val result = DataLoadUseCase(10).execute(Unit) as UiState
                // Only success and error results are handled. Any other UiState, including
                // loading, throws NoWhenBranchMatchedException.
                when (result) {
                    is UiStateSuccess -> uiState.setData(result.data)
                    is UiStateError -> uiState.setError(result.error)
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            9 -> {
                val screen = state as ScreenFragment
                // collect keeps this branch suspended while the flow emits.
                screen.viewModel.uiState.collect(StateCollector(screen, 11))
            }
            11 -> {
                val fragment = state as LocalNetworkFragment
                // The permission requirement is read before the activity check. Without an
                // attached activity neither start nor the request happens.
                val permissionRequired = fragment.getViewModel().requiresPermission()
                val activity = fragment.activity
                if (activity != null) {
                    if (!permissionRequired) {
                        fragment.getViewModel().start()
                    } else {
                        PermissionRequester.request(
                            activity,
                            arrayOf(AppPermission.LOCAL_NETWORK),
                            PermissionCallback(fragment, 1)
                        )
                    }
                }
                return Unit
            }
            12 -> {
                // Runs on the IO dispatcher and returns that block's result unchanged.
                return withContext(Dispatchers.IO, IoTask(state as LocalNetworkViewModel, null, 27))
            }
            15 -> {
                val viewModel = state as ListViewModel
                // A success shows the data with empty text, and an error shows an empty list with
                // the error. Any other result leaves the list as it was.
                val result = ListLoadUseCase(6).execute(viewModel.getState().items) as UiState
                if (result is UiStateSuccess) {
                    viewModel.showItems(result.data as List<*>, TextValue.EMPTY.resolve())
                } else if (result is UiStateError) {
                    viewModel.showItems(emptyList<Any>(), result.error)
                }
                return Unit
            }
            19 -> {
                // A null from loadPoints becomes an empty list, so this branch never returns null.
                val points = (state as PointsLayer).loadPoints() as List<*>? ?: emptyList<Any>()
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.buildTag(category, null),
                        "getContent, loaded points: " + points.size, null
                    )
                }
                return points
            }
        }
        return Unit
}
