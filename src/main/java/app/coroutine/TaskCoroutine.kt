/*
 * Runs one of several unrelated suspendable tasks, picked by an integer kind and applied to one
 * untyped state object that each branch casts to the type it needs. A caller builds a
 * TaskCoroutine with the state and the kind, then invokes it with a receiver that no branch reads.
 * Most kinds return Unit, but kind 0 returns an awaited value, kind 4 a request result and kind 24
 * a summed file size. Several branches first wait a fixed delay, and any kind not listed falls to
 * hiding a bottom sheet, so a mismatched kind and state fails at the cast.
 */
package app.coroutine

import app.account.AccountApi
import account.AccountFetchAction
import account.AccountDependencies
import com.dradenia.locus.basic.utils.ads.AdsCore as BannerAdController
import android.app.Application
import android.app.NotificationManager
import app.billing.PurchaseRepository
import app.billing.InitState as RepositoryState
import app.loading.ActionCallback
import collectors.StateCollector
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme
import app.network.NetworkSnapshots as ConnectivityMonitor
import app.network.registerConnectivityMonitor
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.file.FileUtils
import di.AppComponent
import app.di.iconRepository
import app.graphics.IconBuilder
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import entrypoints.IconEntryPoint
import iconcache.IconSyncState
import iconloader.IconLoaderImpl
import iconloader.IconLoaders
import iconstore.IconRepository
import iconsync.SaveIconsUseCase
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.drop
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.logging.LogCategories as BillingLog
import weltatra.android.locus.R
import app.http.auth.RequestExecutor
import app.feedback.NotificationHelper
import app.library.compose.StartStateHolder
import app.dispatch3.AbstractPreference
import app.auth4.LocusWorldUser as UserProfile
import app.account2.RefreshPolicy
import app.account2.UserManager2
import services.AccountServices
import app.filemanager2.AnalyzeViewModel
import app.filemanager2.StorageInfo
import storage.StorageAnalyzer
import storage.scan
import storage.size
import storage.value
import app.profile.ItemCountViewModel
import timed.TimedTask
import app.map.codec.MapCodecController
import app.resource.ResourceSuccess as UiStateEmpty
import app.resource.ResourceLoading as UiStateLoading
import app.tokens.getToken
import usecases.LoadIconNamesUseCase
import app.ntrip.NtripClient
import app.bravalio.UploadBravaLioPhotos

/**
 * Both fields are fixed at construction and read only inside invoke, so a given instance runs the
 * same task on the same object every time it is invoked.
 */
class TaskCoroutine(
    val state: Any?,
    val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * The form the Java callers use (state, continuation, kind): the continuation slot of the
     * compiled suspend-lambda form is always passed null and not kept.
     */
    constructor(state: Any?, @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?, kind: Int) : this(state, kind)

    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    override suspend fun invoke(receiver: Any?): Any? {
        // The kind decides both how state is cast and what comes back; the receiver argument is
        // ignored by every branch.
        when (kind) {
            0 -> {
                // Suspends until the deferred completes and hands back its value; if the deferred
                // failed, await rethrows its exception here.
                return (state as Deferred<*>).await()
            }
            1 -> {
                // Waits one second, then releases the controller only if it is not yet released
                // and its stage is still 0; the check and both writes sit under handler.lock so no
                // other holder of the lock sees them half done.
                delay(1000L)
                val handler = state as MapCodecController
                synchronized(handler.lock) {
                    if (handler.released || handler.stage != 0) return Unit
                    handler.target = null
                    handler.released = true
                }
                (handler.secondary as () -> Unit).invoke()
                return Unit
            }
            2 -> {
                val category = BillingLog.billing
                val repository = state as PurchaseRepository
                // The debug message is built and written only when the category level's priority
                // is 3 or lower.
                if (category.level.priority <= 3) {
                    (Logger.current ?: LoggerDefault).debug(
                        Logger.getTag(category, null),
                        "prepareRepository(), current: " + repository.initState, null
                    )
                }
                // each step moves the repository to the state that follows the current one
                when (repository.initState.ordinal) {
                    // From ordinal 0 the repository moves to INITIALIZE_GATES, posts a loading
                    // state titled with the initializing string, then starts gate setup; the !!
                    // throws if that string lookup returns null, as in every step below.
                    0 -> {
                        repository.updateState(RepositoryState.INITIALIZE_GATES)
                        repository.postState(UiStateLoading(progressTitle = ResourceUtils.getStringRes(R.string.initializing)!!))
                        repository.initializeGates()
                    }
                    1 -> {
                        repository.updateState(RepositoryState.LOADING_ITEMS)
                        repository.postState(UiStateLoading(progressTitle = ResourceUtils.getStringRes(R.string.initializing)!!))
                        repository.loadItems()
                    }
                    // Clears earlier details and queues pendingDetails as product definitions
                    // before loading, so the detail load starts with no entries left from a
                    // previous run.
                    2 -> {
                        repository.updateState(RepositoryState.LOADING_ITEM_DETAILS)
                        repository.postState(UiStateLoading(progressTitle = ResourceUtils.getStringRes(R.string.initializing)!!))
                        repository.itemDetails.clear()
                        repository.pendingDefinitions.addAll(repository.pendingDetails as List<com.dradenia.android.library.store.domain.model.product.ProductDefinition>)
                        repository.loadItemDetails()
                    }
                    // Drops the active purchase and refills purchases from storedPurchases before
                    // loadPurchases runs, e.g. two stored entries give a list of exactly two at
                    // that point.
                    3 -> {
                        repository.updateState(RepositoryState.LOADING_PURCHASES)
                        repository.postState(UiStateLoading(progressTitle = ResourceUtils.getStringRes(R.string.initializing)!!))
                        repository.activePurchase = null
                        repository.purchases.clear()
                        repository.purchases.addAll(repository.storedPurchases)
                        repository.loadPurchases()
                    }
                    // Last step of the chain: marks the repository INITIALIZED and swaps the
                    // loading state for an empty success state.
                    4 -> {
                        repository.updateState(RepositoryState.INITIALIZED)
                        repository.updateUiState(UiStateEmpty(null, ""))
                    }
                    // Ordinals 5 and 6 only log; a repository that is already initialized or has
                    // failed is left unchanged, so invoking this kind again does nothing more to
                    // it.
                    5 -> {
                        if (category.level.priority <= 3) {
                            (Logger.current ?: LoggerDefault).debug(
                                Logger.getTag(category, null),
                                "prepareRepository(), repository already initialized", null
                            )
                        }
                    }
                    6 -> {
                        if (category.level.priority <= 3) {
                            (Logger.current ?: LoggerDefault).debug(
                                Logger.getTag(category, null),
                                "prepareRepository(), initialization failed", null
                            )
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            3 -> {
                // Waits for the TimedTask for at most five seconds; whether it finishes or times
                // out, the permission flag is then set to true.
                withTimeoutOrNull(5.toDuration(DurationUnit.SECONDS), TimedTask(2, 8, null))
                val permissionState = state as StartStateHolder
                permissionState.storagePermissionState.value = true
                return Unit
            }
            4 -> {
                // Reads the account API and the user token without forcing a refresh; a null token
                // is sent as an empty string in a Login fetch, and the request result is returned
                // to the caller.
                val api = AccountServices.accountApi.value as AccountApi
                val userId = (state as UserProfile).getToken(false)
                AppContextHolder.app
                return RequestExecutor.executeSeDradenia(AccountFetchAction(AccountFetchAction.Kind.Login, AccountDependencies(api), userId ?: ""))
            }
            6 -> {
                // Waits one second, then compares each active notification's photo_path extra with
                // the photo_path tag of this worker.
                val worker = state as UploadBravaLioPhotoWorker
                val context = worker.applicationContext
                delay(1000.toDuration(DurationUnit.MILLISECONDS))
                val manager = context.getSystemService(NotificationManager::class.java)
                if (manager != null) {
                    val activeNotifications = manager.activeNotifications
                    if (activeNotifications != null) {
                        // only a single notification for this photo may be cancelled
                        val match = activeNotifications.singleOrNull {
                            it.notification.extras.getString("photo_path") ==
                                UploadBravaLioPhotos.getValue("photo_path", worker.tags)
                        }
                        // singleOrNull yields null for zero or for several matches, so
                        // notification 251 is cancelled only when exactly one notification
                        // matches.
                        if (match != null) {
                            NotificationHelper.cancelNotification(context, 251)
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val viewModel = state as ItemCountViewModel
                // The loading state is set before the user request starts, so the view shows
                // progress for its whole run.
                viewModel.uiState.flow.value = UiStateLoading()
                UserManager2.getUser2(16001, ActionCallback(viewModel, 2), RefreshPolicy.FRESH, 4)
                return Unit
            }
            10 -> {
                // The icons are saved in every case; validation runs only when the list size
                // differs from the last count and the device is online, e.g. 12 icons after a
                // previous 12 stop at the check.
                val icons = state as ArrayList<*>
                val component = dagger.hilt.EntryPoints.get(AppContextHolder.app, IconEntryPoint::class.java) as AppComponent
                SaveIconsUseCase(component.iconRepository.get() as IconRepository).execute(icons)
                if (icons.size == IconSyncState.lastCount || !ConnectivityMonitor.isOnline()) {
                    return Unit
                }
                // The count is stored before validation, so a later call with the same size skips
                // validation even if this run's requests throw.
                IconSyncState.lastCount = icons.size
                // A second entry-point lookup gives the repository used to read the full list of
                // icon names to validate.
                val refreshedComponent = dagger.hilt.EntryPoints.get(AppContextHolder.app, IconEntryPoint::class.java) as AppComponent
                val names = LoadIconNamesUseCase(refreshedComponent.iconRepository.get() as IconRepository)
                    .execute(Unit) as Array<String>
                val category = LogCategory.GENERAL
                if (category.level.priority <= 3) {
                    (Logger.current ?: LoggerDefault).debug(
                        Logger.getTag(category, null),
                        "refreshOfflineDbs(), validation of " + names.size + " icons started", null
                    )
                }
                // Requests each named icon one by one through the shared loader; an empty name
                // list logs only the start and finish lines.
                for (name in names) {
                    if (category.level.priority <= 3) {
                        (Logger.current ?: LoggerDefault).debug(
                            Logger.getTag(category, null),
                            "refreshOfflineDbs(), requesting icon: " + name, null
                        )
                    }
                    (IconLoaders.get() as IconLoaderImpl).requestIcon(name)
                }
                if (category.level.priority <= 3) {
                    (Logger.current ?: LoggerDefault).debug(
                        Logger.getTag(category, null),
                        "refreshOfflineDbs(), validation of icons finished", null
                    )
                }
                return Unit
            }
            13 -> {
                // Loads banner ads only after a one-minute wait, so cancelling the caller's scope
                // within that minute skips the load.
                delay(60000L.toDuration(DurationUnit.MILLISECONDS))
                (state as BannerAdController).loadAds()
                return Unit
            }
            20 -> {
                // Drops the first emitted value and passes each later connectivity change to the
                // NtripClient collector; collect suspends for as long as the flow keeps emitting.
                ConnectivityMonitor.updates.drop(1)
                    .collect(StateCollector(state as NtripClient, 13))
                return Unit
            }
            22 -> {
                val themePref = state as PrefMapVectorV4Theme
                // After a short wait reapplies the stored theme id; if that leaves no theme
                // definition, the THEME_V4_HIKE_BIKE key is applied as a fallback.
                delay(100.toDuration(DurationUnit.MILLISECONDS))
                themePref.setThemeFromKey(themePref.themeId, true, false)
                if (themePref.themeDefinition == null) {
                    themePref.setThemeFromKey("THEME_V4_HIKE_BIKE", true, false)
                }
                return Unit
            }
            23 -> {
                // Retries connectivity registration once after one second; a failed retry is only
                // logged as an error, at priority 6 or lower.
                delay(1000L.toDuration(DurationUnit.MILLISECONDS))
                if (!registerConnectivityMonitor(state as Application)) {
                    val category = LogCategory.GENERAL
                    if (category.level.priority <= 6) {
                        (Logger.current ?: LoggerDefault).error(
                            Logger.getTag(category, null),
                            "registerConnectivityMonitor: retry failed, network status will remain at defaults",
                            null
                        )
                    }
                }
                return Unit
            }
            24 -> {
                // Returns the summed size of entries named _themes under the storage root's
                // directory2.
                return FileUtils.sumFileSizesByName((state as StorageInfo).rootPref.directory2, arrayOf("_themes"))
            }
            25 -> {
                // Waits one second, then sizes and scans each found directory in turn before
                // publishing the whole collection at once.
                delay(1000.toDuration(DurationUnit.MILLISECONDS))
                val category = LogCategory.GENERAL
                if (category.level.priority <= 3) {
                    (Logger.current ?: LoggerDefault).debug(Logger.getTag(category, null), "test1", null)
                }
                val directories = StorageAnalyzer.findDirectories()
                for (directory in directories) {
                    if (category.level.priority <= 3) {
                        (Logger.current ?: LoggerDefault).debug(
                            Logger.getTag(category, null),
                            "test: " + directory.dir.absolutePath, null
                        )
                    }
                    directory.size()
                    directory.scan()
                    // size() is called again only for the log line, which is built just when debug
                    // output passes the level check.
                    if (category.level.priority <= 3) {
                        val absolutePath = directory.dir.absolutePath
                        val size = directory.size()
                        val biggestFile = directory.biggestFile.value
                        (Logger.current ?: LoggerDefault).debug(
                            Logger.getTag(category, null),
                            " res: " + absolutePath + ", size: " + size + ", biggestFile: " + biggestFile, null
                        )
                    }
                }
                if (category.level.priority <= 3) {
                    (Logger.current ?: LoggerDefault).debug(Logger.getTag(category, null), "test2", null)
                }
                (state as AnalyzeViewModel).contentState.setSuccess(directories)
                // The view model receives the directories after every scan finishes, so finding
                // none still ends in a success state with an empty collection.
                return Unit
            }
            else -> {
                (state as androidx.compose.material3.BottomSheetScaffoldState).bottomSheetState.hide()
                // Reached after the bottom sheet held in state is hidden, which is what every kind
                // not matched above does, e.g. kind 5.
                return Unit
            }
        }
        // Cases 9 and 28 end with their collect call and reach this point once it returns.
        return Unit
    }
}
