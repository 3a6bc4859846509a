package app.coroutine

import app.account.AccountApi
import account.AccountFetchAction
import account.AccountDependencies
import com.dradenia.locus.basic.utils.ads.AdsCore as BannerAdController
import alerts.NoticeFactory
import android.app.Application
import android.app.NotificationManager
import asyncwork.EntryTask
import app.billing.PurchaseRepository
import app.billing.InitState as RepositoryState
import app.loading.ActionCallback as TaskCallback
import collectors.StateCollector
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme
import app.locus.background.AppLanguage as Languages
import app.network.NetworkSnapshots as ConnectivityMonitor
import app.network.registerConnectivityMonitor
import app.context.AppContextHolder as AppContext
import app.context.ResourceUtils
import app.file.FileUtils as DbAccess
import di.AppComponent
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
import notifications.NotificationAction as NoticeAction
import notifications.NotificationPriority as NoticePriority
import notifications.NotificationType as NoticeType
import app.feedback.NotificationHelper as Notifications
import app.library.compose.StartStateHolder as PermissionState
import app.dispatch3.AbstractPreference
import app.auth4.LocusWorldUser as UserProfile
import app.account2.RefreshPolicy as ScheduleMode
import app.account2.UserManager2 as TaskScheduler
import services.AccountServices
import app.filemanager2.AnalyzeViewModel as StorageViewModel
import app.filemanager2.StorageInfo as ThemesViewModel
import storage.StorageAnalyzer
import storage.scan
import storage.size
import storage.value
import survey.SurveyPrefs
import app.profile.ItemCountViewModel as TaskViewModel
import timed.TimedTask
import app.map.codec.MapCodecController as TimeoutHandler
import app.resource.ResourceSuccess as UiStateEmpty
import app.resource.ResourceLoading as UiStateLoading
import app.tokens.getToken
import usecases.LoadIconNamesUseCase
import usecases.SurveyNoticeUseCase
import app.ntrip.NtripClient as ConnectionWatcher
import app.bravalio.UploadBravaLioPhotos as WorkTags

/**
 * One suspend function that dispatches on kind. state must be the type that kind casts it to, or
 * the cast throws ClassCastException.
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

    /**
     * receiver is ignored. Most branches return Unit, and a few return a loaded or computed
     * result.
     */
    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                return (state as Deferred<*>).await()
            }
            1 -> {
                delay(1000L)
                val handler = state as TimeoutHandler
                // The check and the release happen together under the handler's lock, so only one
                // caller can release a handler. A second caller sees released set and returns.
                synchronized(handler.tertiary!!) {
                    // Skips the callback when the handler was already released or has left stage
                    // 0, so extra is invoked at most once.
                    if (handler.flag || handler.state != 0) return Unit
                    handler.extra = null
                    handler.flag = true
                }
                (handler.secondary as () -> Unit).invoke()
                return Unit
            }
            2 -> {
                val category = BillingLog.billing
                val repository = state as PurchaseRepository
                // Debug lines are built only when the category's level priority is 3 or lower, so
                // the string concatenation is skipped otherwise.
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.buildTag(category, null),
                        "prepareRepository(), current: " + repository.initState, null
                    )
                }
                // each step moves the repository to the state that follows the current one
                when (repository.initState.ordinal) {
                    // The repository state is set before each load starts. The next call therefore
                    // continues from the following step instead of repeating this one. Ordinals
                    // above 6 throw NoWhenBranchMatchedException.
                    0 -> {
                        repository.setInitState(RepositoryState.INITIALIZE_GATES)
                        repository.postState(UiStateLoading(progressTitle = ResourceUtils.getStringRes(R.string.initializing)!!))
                        repository.startNextGate()
                    }
                    1 -> {
                        repository.setInitState(RepositoryState.LOADING_ITEMS)
                        repository.postState(UiStateLoading(progressTitle = ResourceUtils.getStringRes(R.string.initializing)!!))
                        repository.loadItems()
                    }
                    2 -> {
                        repository.setInitState(RepositoryState.LOADING_ITEM_DETAILS)
                        repository.postState(UiStateLoading(progressTitle = ResourceUtils.getStringRes(R.string.initializing)!!))
                        // Details are seeded from the current items, so loadItemDetails starts
                        // from exactly that list.
                        repository.pendingDefinitions.clear()
                        repository.pendingDefinitions.addAll(repository.pendingDetails as List<com.dradenia.android.library.store.domain.model.product.ProductDefinition>)
                        repository.loadItemDetailsStep()
                    }
                    3 -> {
                        repository.setInitState(RepositoryState.LOADING_PURCHASES)
                        repository.postState(UiStateLoading(progressTitle = ResourceUtils.getStringRes(R.string.initializing)!!))
                        // The active purchase is cleared and the list is reset to the stored
                        // purchases before loading, so no purchase from an earlier pass survives.
                        repository.purchaseInfo = null
                        repository.pendingPurchases.clear()
                        repository.pendingPurchases.addAll(repository.payGates)
                        repository.queryAndProcessPurchases()
                    }
                    4 -> {
                        // Ordinal 4 is the last step. Ordinals 5 and 6 only log and do not change
                        // the state.
                        repository.setInitState(RepositoryState.INITIALIZED)
                        repository.postState(UiStateEmpty(null, ""))
                    }
                    5 -> {
                        if (category.minPriority.value <= 3) {
                            (Logger.instance ?: LoggerDefault).debug(
                                Logger.buildTag(category, null),
                                "prepareRepository(), repository already initialized", null
                            )
                        }
                    }
                    6 -> {
                        if (category.minPriority.value <= 3) {
                            (Logger.instance ?: LoggerDefault).debug(
                                Logger.buildTag(category, null),
                                "prepareRepository(), initialization failed", null
                            )
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            3 -> {
                // Waits at most 5 seconds for the timed task. On a timeout withTimeoutOrNull
                // returns null, and the flag below is set to true either way.
                withTimeoutOrNull(5.toDuration(DurationUnit.SECONDS), TimedTask(2, 8, null))
                val permissionState = state as PermissionState
                permissionState.storagePermissionState.value = true
                return Unit
            }
            4 -> {
                val api = AccountServices.accountApi.value as AccountApi
                val userId = (state as UserProfile).getToken(false)
                AppContext.app
                return RequestExecutor.executeSeDradenia(AccountFetchAction(AccountFetchAction.Kind.Login, AccountDependencies(api), userId ?: ""))
            }
            6 -> {
                val worker = state as UploadBravaLioPhotoWorker
                val context = worker.applicationContext
                // Waits one second before inspecting the active notifications.
                delay(1000.toDuration(DurationUnit.MILLISECONDS))
                val manager = context.getSystemService(NotificationManager::class.java)
                if (manager != null) {
                    val activeNotifications = manager.activeNotifications
                    if (activeNotifications != null) {
                        // only a single notification for this photo may be cancelled
                        val match = activeNotifications.singleOrNull {
                            // A notification matches when its "photo_path" extra equals the
                            // worker's "photo_path" tag value.
                            it.notification.extras.getString("photo_path") ==
                                WorkTags.getValue("photo_path", worker.tags)
                        }
                        // Notification 251 is cancelled only when exactly one active notification
                        // carries this worker's photo path. With zero or several matches it stays.
                        if (match != null) {
                            Notifications.cancelNotification(context, 251)
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val viewModel = state as TaskViewModel
                viewModel.uiState.flow.value = UiStateLoading()
                TaskScheduler.getUser2(16001, TaskCallback(viewModel, 2), ScheduleMode.FRESH, 4)
                return Unit
            }
            10 -> {
                val icons = state as ArrayList<*>
                val component = dagger.hilt.EntryPoints.get(AppContext.app, IconEntryPoint::class.java) as AppComponent
                SaveIconsUseCase(component.iconRepository.get() as IconRepository).execute(icons)
                // The icons are always saved first. Validation is skipped when the count equals
                // the last validated count or the device is offline. For example, after one online
                // run with 40 icons, a later run with 40 icons only saves.
                if (icons.size == IconSyncState.lastCount || !ConnectivityMonitor.isOnline()) {
                    return Unit
                }
                // The count is recorded only on the path that goes on to validate, so an offline
                // run leaves it unchanged and a later online run still validates.
                IconSyncState.lastCount = icons.size
                val refreshedComponent = dagger.hilt.EntryPoints.get(AppContext.app, IconEntryPoint::class.java) as AppComponent
                val names = LoadIconNamesUseCase(refreshedComponent.iconRepository.get() as IconRepository)
                    .execute(Unit) as Array<String>
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.buildTag(category, null),
                        "refreshOfflineDbs(), validation of " + names.size + " icons started", null
                    )
                }
                // Icons are requested one at a time, in the order the names were loaded.
                for (name in names) {
                    if (category.minPriority.value <= 3) {
                        (Logger.instance ?: LoggerDefault).debug(
                            Logger.buildTag(category, null),
                            "refreshOfflineDbs(), requesting icon: " + name, null
                        )
                    }
                    (IconLoaders.get() as IconLoaderImpl).requestIcon(name)
                }
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.buildTag(category, null),
                        "refreshOfflineDbs(), validation of icons finished", null
                    )
                }
                return Unit
            }
            13 -> {
                // Waits one minute (60000 ms) before loading ads.
                delay(60000L.toDuration(DurationUnit.MILLISECONDS))
                (state as BannerAdController).loadAds()
                return Unit
            }
            14 -> {
                val holder = state as k0.a_2
                val entries = holder.c
                val jobs = ArrayList<Deferred<*>>(entries.size)
                for (entry in entries.entries) {
                    val value = entry.value as g0.w_2
                    // Each entry's previous job is cancelled before its replacement is started
                    // with async.
                    value.b.e.cancel(null)
                    jobs.add(value.a.a.async(block = EntryTask(value, null, 17)))
                }
                // Waits for every replacement job. awaitAll fails as soon as any one of them
                // fails.
                jobs.awaitAll()
                return Unit
            }
            20 -> {
                ConnectivityMonitor.updates.drop(1)
                    .collect(StateCollector(state as ConnectionWatcher, 13))
                return Unit
            }
            21 -> {
                val useCase = state as SurveyNoticeUseCase
                // Title, message and form are chosen by language ordinal. Ordinals 2 and 24 share
                // the same text, and every other ordinal uses English.
                val title = when (Languages.currentLanguage().ordinal) {
                    2 -> "Pomozte n\u00e1m vylep\u0161it aplikaci!"
                    4 -> "Helfen Sie uns, die App zu verbessern!"
                    24 -> "Pomozte n\u00e1m vylep\u0161it aplikaci!"
                    else -> "Help us make the app better!"
                }
                val message = when (Languages.currentLanguage().ordinal) {
                    2 -> "V\u0161imli jsme si, \u017ee jste ji\u017e vid\u011bli na\u0161i Premium nab\u00eddku.\nM\u016f\u017eeme v\u00e1m polo\u017eit jednu rychlou ot\u00e1zku?"
                    4 -> "Wir haben gemerkt, dass Sie sich unser Premium-Angebot angesehen haben.\nBeantworten Sie bitte eine kurze Frage dazu?"
                    24 -> "V\u0161imli jsme si, \u017ee jste ji\u017e vid\u011bli na\u0161i Premium nab\u00eddku.\nM\u016f\u017eeme v\u00e1m polo\u017eit jednu rychlou ot\u00e1zku?"
                    else -> "We've noticed that you checked our Premium offer.\nWill you please answer 1 quick question about it?"
                }
                val iconBuilder = IconBuilder()
                val iconRes: Int? = R.drawable.ic_question_circle_outline
                iconBuilder.iconRes = iconRes ?: R.drawable.var_empty
                iconBuilder.style = DefaultOptions.DEFAULT
                val iconData = BitmapHelper.getBitmapAsPngBytes(iconBuilder.build())
                val formUrl = when (Languages.currentLanguage().ordinal) {
                    2 -> "https://docs.google.com/forms/d/e/1FAIpQLSdJ7lhh-bCDAjrmwJ-hYaVAiMadg_FX08TLrT04A2QMEqXkTw/viewform"
                    4 -> "https://docs.google.com/forms/d/e/1FAIpQLSd73sW2DiVQo7HZVCV946C2DunxkFp0FcoLW-bGiAXGI7VsIA/viewform"
                    24 -> "https://docs.google.com/forms/d/e/1FAIpQLSdJ7lhh-bCDAjrmwJ-hYaVAiMadg_FX08TLrT04A2QMEqXkTw/viewform"
                    else -> "https://docs.google.com/forms/d/e/1FAIpQLSfXx0EtTsl44YZVJmNIQQNlbxRqVSMIT34ZAoD3r2XLEr1Fsg/viewform"
                }
                val notice = NoticeFactory.create(
                    title, message, iconData, "",
                    NoticePriority.NORMAL, NoticeAction.NONE, NoticeType.INFO,
                    formUrl, null, null, 65032
                )
                useCase.execute(notice)
                // The shown flag is stored only after the notice is executed. If execute throws,
                // the flag stays unset and the survey can be offered again.
                AbstractPreference.setValueWithDefaults(SurveyPrefs.premiumSurveyShown, true, false, false, 14)
                return Unit
            }
            22 -> {
                val themePref = state as PrefMapVectorV4Theme
                // Waits 100 ms before reapplying the stored theme.
                delay(100.toDuration(DurationUnit.MILLISECONDS))
                themePref.setThemeFromKey(themePref.themeId, true, false)
                // Falls back to "THEME_V4_HIKE_BIKE" when reapplying the stored theme id left no
                // selected theme.
                if (themePref.themeDefinition == null) {
                    themePref.setThemeFromKey("THEME_V4_HIKE_BIKE", true, false)
                }
                return Unit
            }
            23 -> {
                delay(1000L.toDuration(DurationUnit.MILLISECONDS))
                // This is a single retry after one second. If it fails, only an error is logged
                // and nothing else is attempted.
                if (!registerConnectivityMonitor(state as Application)) {
                    val category = LogCategory.CORE
                    // Errors are logged up to priority 6, while the debug messages elsewhere stop
                    // at 3.
                    if (category.minPriority.value <= 6) {
                        (Logger.instance ?: LoggerDefault).error(
                            Logger.buildTag(category, null),
                            "registerConnectivityMonitor: retry failed, network status will remain at defaults",
                            null
                        )
                    }
                }
                return Unit
            }
            24 -> {
                return DbAccess.sumFileSizesByName((state as ThemesViewModel).rootPref.directory2, arrayOf("_themes"))
            }
            25 -> {
                delay(1000.toDuration(DurationUnit.MILLISECONDS))
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "test1", null)
                }
                val directories = StorageAnalyzer.findDirectories()
                for (directory in directories) {
                    if (category.minPriority.value <= 3) {
                        (Logger.instance ?: LoggerDefault).debug(
                            Logger.buildTag(category, null),
                            "test: " + directory.dir.absolutePath, null
                        )
                    }
                    directory.size()
                    // The size that gets logged is read again after scan.
                    directory.scan()
                    if (category.minPriority.value <= 3) {
                        val absolutePath = directory.dir.absolutePath
                        val size = directory.size()
                        val biggestFile = directory.biggestFile.value
                        (Logger.instance ?: LoggerDefault).debug(
                            Logger.buildTag(category, null),
                            " res: " + absolutePath + ", size: " + size + ", biggestFile: " + biggestFile, null
                        )
                    }
                }
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "test2", null)
                }
                (state as StorageViewModel).contentState.setSuccess(directories)
                return Unit
            }
            else -> {
                (state as androidx.compose.material3.BottomSheetScaffoldState).bottomSheetState.hide()
                return Unit
            }
        }
        // Cases 9 and 28 end with their collect call and reach this point once it returns.
        return Unit
    }
}
