package app.ui.startup

import app.runtime.AppBase

import version.AppVersion as AppInfo

import application.MainApp

import app.dialog.EventViewModel

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.androidCore.settings.values.PrefListString
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.getLocation.GetLocationCustom
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefNavigationChooseVoice

import app.context.AppContextHolder
import app.ui.startup.StartPrefs
import app.context.FormatUtils
import app.context.ResourceUtils

import app.getlocation.GetLocationParams
import app.getlocation.LocationContractItem
import app.getlocation.LocationPreferences
import app.getlocation.LocationSourceOptions

import app.playservices.GmsUtils

import java.util.Calendar

import kotlinx.coroutines.flow.MutableStateFlow

import app.actions4.LocationIntentContract

import locus.api.objects.extra.Location

import app.locus.util2.LocusUtils

import weltatra.android.locus.R

import app.actions4.NavigationItems

import app.library.compose.LoadingContent

import locus.api.utils.DataReaderBigEndian

import app.sound.SoundPlayer
import app.sound.TtsPlayer

import sources.LocationSourceIds

import app.locus.background.PaidStorage

import tasks.TaskWrapper

import app.connectivity.StringUtils as TextChecks

import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration

import app.analytics2.TrackingState

import voice.VoiceCheck

import app.elnevia.ElneViaParser

import androidx.lifecycle.viewModelScope
import androidx.activity.result.contract.ActivityResultContract
import app.error.ErrorInfo
import app.initialize.InitializeTask
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import initialize.InitResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel of the startup pages. On creation it also migrates stored settings from older versions.
 */
class StartupViewModel(
) : EventViewModel() {

    /**
     * List of all pages for current startup.
     */
    val pages: ArrayList<StartupPage> = AddMapsBackAction.createPages()

    /**
     * Currently displayed page.
     */
    val currentPage = MutableStateFlow<StartupPage?>(pages.firstOrNull())

    /**
     * Master screen visibility. Set to false to show no screen, and only home page.
     */
    val visibleFlow = MutableStateFlow(true)

    /**
     * Information if we're in busy mode.
     */
    val busyFlow = MutableStateFlow(false)

    init {
        // update startup preferences
        val app: AppBase = AppContextHolder.app.application() as MainApp
        val fullStart = StartPrefs.prefStartFull().value
        val lightStart = StartPrefs.prefStartLight().value
        // The migrations below run only when a full or light start is enabled. Otherwise the init
        // block changes nothing.
        if (fullStart || lightStart) {

            if (AppInfo.lastVersionCode() == 666) {
                // get and update number of app starts
                val numOfStarts = (PaidStorage.prim.get(0, "KEY_I_START_NUM_OF_STARTS") as Number).toInt()
                StartPrefs.prefNumOfStarts().setValue(numOfStarts)
            }

            // check TTS if turned on
            if (fullStart && ResourceUtils.getBooleanRes(R.bool.param_allow_navigation, true)) {
                // check if user selected voice is valid
                if (!TextChecks.hasText((Prefs.settingsHolder11.value as PrefNavigationChooseVoice).voiceName)) {
                    // user didn't select any voice
                    SoundPlayer.player = TtsPlayer(TaskWrapper(VoiceCheck(4), 10))
                }
            }

            // show license expired info
            // (the licence state itself is read through ItemRegistry.premiumItem)
            val instance = Calendar.getInstance()
            instance.timeInMillis = Long.MAX_VALUE
            if (instance.get(Calendar.YEAR) < 120) {
                val message = ResourceUtils.getStringFormat(
                    arrayOf<Any?>(FormatUtils.formatDate(instance.timeInMillis)),
                    R.string.version_expired2
                ) + "\n\n" +
                        ResourceUtils.getStringFormat(
                            arrayOf<Any?>(AppInfo.appName()),
                            R.string.version_expired3_X
                        )

                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                toast.text = message
                toast.show(0L)
            }

            // The Play Services availability is only recorded on a full start.
            if (fullStart) {
                // check if Google Play Services exists
                val available = (if (GmsUtils.isPlayServicesAvailable(AppContextHolder.app)) 1 else 0).toLong()
                if ("Google Play Services".isBlank()) {
                    val error = Exception()
                    val category = LogCategory.CORE
                    if (category.minLevel.priority <= 5) {
                        (Logger.customLogger ?: LoggerDefault).w(
                            Logger.createTag(category, null),
                            "setParameter(Google Play Services, $available), invalid label",
                            error
                        )
                    }
                } else {
                    TrackingState.eventParams.put("Google Play Services", available)
                }
            }

            // update elnevia preferences if required
            if (AppInfo.lastVersionCode() < 1165) {
                // prepare preference to save list data
                val preference = PrefString(
                    key = "KEY_S_SEARCH_ELNEVIA_ATV",
                    value = ""
                )
                // parse data and grab only valid format
                val validList = preference.splitTrimmed(";").filter { text ->
                    ElneViaParser.splitWords(text) != null
                }

                // save valid values separately
                PrefString.saveList(preference, validList)
            }

            // update location sources
            if ((PaidStorage.prim.get(0, "KEY_S_APPLICATION_VERSION_LAST") as Number).toInt() < 1199) {
                // An empty byte array is treated the same as a missing key, so the migration is
                // skipped and the key is left in place.
                val sourcesOld = PaidStorage.prim.getBytes("KEY_BA_LOC_SOURCES")
                    .takeIf { it.isNotEmpty() }
                if (sourcesOld != null) {
                    // remove old key
                    PaidStorage.prim.remove("KEY_BA_LOC_SOURCES")

                    // create map of all older location providers
                    val mapSystem = mapOf(
                        10103L to LocationSourceOptions.coordinatesOption.id,
                        10104L to LocationSourceOptions.myLocationOption.id,
                        10105L to LocationSourceOptions.screenCenterOption.id,
                        10106L to LocationSourceIds.secondarySource.id,
                        10107L to LocationSourceIds.primarySource.id,
                        10111L to LocationSourceOptions.projectionOption.id
                    )

                    // get all available contracts and their ID
                    LocusUtils.getDataStore().getCategory()
                    // Contracts whose ID already appears in mapSystem are skipped. Every other
                    // contract gets the hash of "target,packageName" as its key, so it matches the
                    // provider ID stored in the old data.
                    val mapContracts = NavigationItems.buildNavigationItems()
                        .filterIsInstance<LocationContractItem>()
                        .filter { it.id !in mapSystem.values }
                        .map {
                            // The key uses the package of the activity that resolves the
                            // contract's intent.
                            it to (it.contract as ActivityResultContract<GetLocationParams, *>).createIntent(app.context, GetLocationParams())
                                .resolveActivity(app.context.packageManager)?.packageName
                        }
                        .map { (item, packageName) ->
                            val key = (item.contract as LocationIntentContract).intent.component?.className + "," + packageName
                            (if (TextChecks.hasText(key)) key.hashCode() else 0).toLong() to item.id
                        }

                    // join mapped data
                    val mapping2 = mapSystem + mapContracts

                    // read all old providers
                    val reader = DataReaderBigEndian(sourcesOld)
                    // skip structure version
                    reader.readInt()
                    // read order of all old providers
                    val listBaseProviders = List(reader.readInt()) { reader.readLong() }
                    // read custom providers
                    val listCustomProviders = List(reader.readInt()) {
                        // The reads must follow the stored layout exactly: an int that is
                        // discarded, the ID, the name, the data, then a flag telling whether a
                        // location follows.
                        reader.readInt()
                        val id = reader.readLong()
                        val name = reader.readString()
                        val data = reader.readString()
                        // When the flag is false, an empty Location is used in its place.
                        val location = if (reader.readBoolean()) {
                            Location()
                                .also { l -> l.read(reader) }
                        } else Location()

                        // Custom providers are keyed by their old ID, so entries in the old order
                        // list can point at them.
                        id to GetLocationCustom(name = name, icon = data, location = location)
                    }.toMap()

                    // now check and update visibility of other items
                    val enabledItems = mapping2.filter { (isOldId, _) ->
                        // check if id should be visible
                        val visible = PrefBoolean(
                            cKey = "KEY_B_LOC_SOURCE_VIS_" + isOldId,
                            defVal = true
                        ).value

                        // remove old information about visibility
                        PaidStorage.prim.remove("KEY_B_LOC_SOURCE_VIS_" + isOldId)

                        // set enabled value
                        visible
                    }
                    // Each old visibility flag defaults to true, so a source with no stored flag
                    // stays enabled. The flag keys are removed while they are read.
                    LocationPreferences.saveStringSet(enabledItems.values.toSet())

                    // load current visible items in navigation drawer
                    val itemsVisible = listBaseProviders
                        .mapNotNull {
                            // This keeps the old drawer order. Mapped IDs take precedence over a
                            // custom provider with the same ID, and IDs found in neither map are
                            // dropped.
                            if (mapping2.containsKey(it)) {
                                mapping2.getValue(it)
                            } else if (listCustomProviders.containsKey(it)) {
                                listCustomProviders.getValue(it).id
                            } else {
                                null
                            }
                        }

                    // set visible items to drawer
                    (LocationPreferences.locationsPref.value as PrefListString).setValue(itemsVisible)
                    // Every custom provider is saved, including ones that did not appear in the
                    // old order list.
                    LocationPreferences.saveCustomLocations(listCustomProviders.values.toList())
                }
            }

            // This check is separate from the one above, so stores at version 1215 or below also
            // get the added source enabled. Adding it to a set avoids a duplicate.
            if ((PaidStorage.prim.get(0, "KEY_S_APPLICATION_VERSION_LAST") as Number).toInt() <= 1215) {
                LocationPreferences.saveStringSet(
                    (LocationPreferences.stringListPref.value as PrefListString).value.toSet() + LocationSourceIds.addedSource.id
                )
            }
        }
    }

    /**
     * Search pages before [state] for the nearest one shown as [StartupPageMode.DEFAULT] or
     * [StartupPageMode.FULLSCREEN] and return its kind.
     */
    fun findPreviousKind(state: LoadingContent): StartupPageMode {
        val items = pages
        val index = items.indexOf(state)
        // Starts at 1, so the page at state's own index is never considered.
        var i = 1
        while (true) {
            // If state is not in pages, indexOf gives -1, the first lookup at -2 yields null, and
            // FULLSCREEN is returned.
            val item = items.getOrNull(index - i) ?: break
            if (item.pageKind() in listOf(StartupPageMode.DEFAULT, StartupPageMode.FULLSCREEN)) {
                return item.pageKind()
            }
            i++
        }
        // This is also the result when no earlier page is DEFAULT or FULLSCREEN.
        return StartupPageMode.FULLSCREEN
    }

    /**
     * Move to next page. If there is no next page, propagate event.
     */
    fun showNextPage2() {
        val category = LogCategory.CORE
        // The index lookups for the log message only run when debug-level logging is enabled for
        // the category.
        if (category.minLevel.priority <= 3) {
            val logger = Logger.customLogger ?: LoggerDefault
            val tag = Logger.createTag(category, null)
            val size = pages.size
            val current = pages.indexOf(currentPage.value)
            val next = pages.getOrNull(pages.indexOf(currentPage.value) + 1)
            logger.debug(tag, "showNextPage(), pages: " + size + ", current: " + current + ", next: " + next, null)
        }
        // If the current page is null or not in the list, indexOf gives -1 and the first page is
        // shown.
        val nextPage = pages.getOrNull(pages.indexOf(currentPage.value) + 1)
        if (nextPage != null) {
            currentPage.value = nextPage
            return
        }
        // On the last page the event is dispatched and currentPage keeps its value.
        dispatchEvent(StartupEvent)
    }

    /**
     * Progress of the application's initialization process (the secondary initialization, started
     * here or by BaseActivity.onResume), shown by the loading page: ResourceLoading with the share of
     * finished steps while it runs, ResourceSuccess once it finished well (the page then moves on),
     * ResourceError with the failed step's error.
     */
    val progress = MutableStateFlow<FileItem>(ResourceLoading())

    /**
     * True while the start pages are shown and the screen is not busy: the logo page shows the app
     * icon only then (StartScreen hides the pages and marks itself busy when it starts without the
     * splash).
     */
    val readyState: StateFlow<Boolean> = combine(visibleFlow, busyFlow) { visible, busy -> visible && !busy }
        .stateIn(viewModelScope, SharingStarted.Eagerly, visibleFlow.value && !busyFlow.value)

    init {
        viewModelScope.launch {
            val process = AppContextHolder.app.getSettings().getInitProcessInstance()
            // the start screen is no BaseActivity, whose onResume starts it elsewhere: the loading
            // page's progress starts it here (once; a started process is left as it is)
            process.start()
            process.state.collectLatest { state ->
                when (state) {
                    InitResult.FINISHED_OK -> progress.value = ResourceSuccess(null, state)
                    InitResult.FINISHED_FAIL -> progress.value = ResourceError(
                        process.errorInfo ?: ErrorInfo(InitializeTask.CODE_FAILED, "StartupViewModel")
                    )
                    else -> while (true) {
                        // the process reports no change of its step count, so it is read again
                        // until the state changes (collectLatest cancels this loop then)
                        val (total, done) = process.progress
                        progress.value = ResourceLoading(if (total > 0) done * 100 / total else 0)
                        delay(PROGRESS_REFRESH_MS)
                    }
                }
            }
        }
    }

    /**
     * Move to next page (the pages' name for [showNextPage2]).
     */
    fun nextPage() {
        showNextPage2()
    }

    /**
     * Leave the start screen for the main activity, which already exists, after a short pause that
     * lets the start screen finish its own start: sends [StartupEvent], on which the start screen
     * starts the main activity.
     */
    suspend fun proceedToMainWithDelay() {
        delay(PROCEED_DELAY_MS)
        dispatchEvent(StartupEvent)
    }

    private companion object {
        const val PROGRESS_REFRESH_MS = 250L
        const val PROCEED_DELAY_MS = 500L
    }
}
