package app.callbacks2

// Cases of ActionDispatcher from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build.

import android.content.DialogInterface
import android.text.SpannableStringBuilder
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.account.AuthUser
import app.auth.AuthProvider
import app.compass.SatellitesAction
import app.compass.SatellitesFragment
import app.connection.SensorRawRecorder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.dialogs.FlowState
import app.filebrowser.model.FileEntry
import app.install.InstallSource
import app.dialog.ButtonListener
import app.filebrowser2.StorageRemoteFragment
import app.resource.FileItem
import app.resource.ResourceLoading
import app.geo.intent.PointUtils
import app.geo.intent.WaypointActions
import config.ConfigFactory
import altitude.GnssSourceManager
import app.graphics.IconStyle
import app.icons.FileIcons
import app.keys.KeySelector
import app.lazylist.IndexedContentLambda
import app.lazylist.IndexedKeyLambda
import app.lazytypes.IndexedTypeLambda
import app.listing.ListItemParams
import app.location.ui.GetLocationTask
import app.locus.util2.LocusUtils
import app.bravalio.UserMode as GeekMode
import app.bravalio.UploadBravaLioPhotoFragment
import app.locus.background.PaidStorage as PrefStorage
import app.results.ResultController
import app.sensors.settings.SensorSettingsFragment
import app.state.ValueState
import app.storeitems.LoadingSwitcher
import app.ui2.ItemAction
import o.Scheduler
import com.dradenia.locus.basic.settings.values.PrefHardwareControl
import java.io.File
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseIndex: Int, receiver: Any?, extra: Any?, p1: Any?): Any? {
        when (caseIndex) {
            3 -> {
                val fragment = receiver as SensorSettingsFragment
                val state = extra as ValueState
                val enabled = p1 as Boolean
                // The toggle state changes for every user, but the per-sensor preference is
                // written only when the user is authorized.
                state.setValue(enabled)
                val sensorId = fragment.viewModel.sensor.id
                if (AuthUser.instance().isAuthorized()) {
                    PrefStorage.prim.putPref(enabled, "KEY_B_SEN_CAPTURE_ENABLED_$sensorId")
                    if (enabled) {
                        // Enabling capture drops any cached entry for this sensor, under the same
                        // lock the recorder uses.
                        synchronized(SensorRawRecorder.lock) {
                            SensorRawRecorder.cache.remove(sensorId)
                        }
                    }
                }
                Unit
            }
            8 -> {
                val fragment = receiver as SatellitesFragment
                val files = extra as Array<File>
                val listParamsWrapper = p1 as ListItemParams
                val listParamsId = listParamsWrapper.itemId
                when {
                    // Ids 101 and 102 run their action through runAuthorized. Id 103 checks
                    // authorization itself and only launches the result launcher when the user is
                    // authorized; otherwise it requests authorization and launches nothing.
                    listParamsId == 101L -> {
                        AuthProvider.manager.runAuthorized("", fragment.requireActivity(), SatellitesAction(fragment, 1))
                    }
                    listParamsId == 102L -> {
                        AuthProvider.manager.runAuthorized("", fragment.requireActivity(), GetLocationTask(13, fragment, files))
                    }
                    listParamsId == 103L -> {
                        val manager = AuthProvider.manager
                        val activity = fragment.requireActivity()
                        if (manager.isAuthorized()) {
                            fragment.resultLauncher?.a(Unit, null)
                        } else {
                            manager.requestAuthorization(activity, "")
                        }
                    }
                    else -> {
                        // Every other id is passed on to the GNSS source manager, and the click is
                        // always reported as handled.
                        GnssSourceManager.handleMenuItem(listParamsId)
                    }
                }
                true
            }
            9 -> {
                val node = receiver as h2.c_2
                val request = extra as h2.d_2
                // Each field is cleared right after use, so a repeated invocation finds null and
                // skips both calls.
                return Unit.also {
                    node.J0?.b()
                    node.J0 = null
                    request.c?.K(it)
                    request.c = null
                }
            }
            12 -> {
                val p = receiver as Point
                val mutableStateView = extra as MutableState<Boolean>
                // The state tracks whether the point is stored. True removes the point, false
                // stores it, and the flag flips to match.
                if (mutableStateView.value) {
                    WaypointActions.removePoint(ConfigFactory.getPointsDatabase(), p.a, 4)
                    mutableStateView.value = false
                } else {
                    PointUtils.store(p, false)
                    mutableStateView.value = true
                }
                // The refresh runs after either branch.
                LocusUtils.instance().refresh()
                Unit
            }
            18 -> {
                val items = receiver as List<*>
                val activity = extra as androidx.fragment.app.FragmentActivity
                val scope = p1 as androidx.compose.foundation.lazy.LazyListScope
                val keySelector = KeySelector(26)
                val size = items.size
                val key = IndexedKeyLambda(19, keySelector, items)
                val contentType = IndexedTypeLambda(items, 14)
                val content = IndexedContentLambda(2, items, items, activity)
                scope.items(size, key, contentType, app.persistent3.ComposableLambdaFactory.instance(content, true, 802480018) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
                Unit
            }
            20 -> {
                val displayProgress = receiver as MutableState<Boolean>
                val sliderState = extra as PrefHardwareControl
                val sliderPosition = (p1 as Boolean)
                // The displayed state and the preference's enabled flag are set together. changed
                // marks the preference as modified.
                displayProgress.value = sliderPosition
                sliderState.enabled = sliderPosition
                sliderState.changed = true
                Unit
            }
            23 -> {
                val onResult = receiver as (Any?, Any?) -> Any?
                val controller = extra as ResultController
                onResult((p1 as h2.g1_2).a, controller.current().data)
                Unit
            }
            24 -> {
                val state = receiver as State<*>
                val items = extra as ArrayList<*>
                val scope = p1 as t4.k1_2
                val action = ItemAction(5, items)
                scope.a = true
                action.invoke(scope)
                scope.a = false
                state.value
                Unit
            }
            25 -> {
                val fragment = receiver as UploadBravaLioPhotoFragment
                val state = extra as MutableState<Boolean>
                // True only sets the state. False proceeds immediately, but only in GEEK mode.
                if (p1 as Boolean) {
                    state.value = true
                } else {
                    if (fragment.getViewModel().mode == GeekMode.GEEK) {
                        fragment.proceed()
                    }
                }
                Unit
            }
            27 -> {
                val entry = receiver as FileEntry
                val isChecked = extra as (Any?) -> Any?
                val listParamsWrapper = (p1 as ListItemParams)
                listParamsWrapper.setTitle(entry.displayName())
                // Builds something like "<date> • 12 files" or "<date> • <size>". The separator is
                // added only when text already precedes it.
                listParamsWrapper.summary = SpannableStringBuilder().apply {
                    // A zero or negative timestamp leaves the date out.
                    if (entry.lastModified > 0L) {
                        append(FormatUtils.formatDateTimeSpanned(30, entry.lastModified, null, false))
                    }
                    if (entry.isDirectory) {
                        // A negative file count is left out of a directory's description.
                        if (entry.fileCount >= 0) {
                            if (length > 0) {
                                append(" \u2022 ")
                            }
                            append("${entry.fileCount} ${ResourceUtils.getStringRes(R.string.files)}")
                        }
                    } else {
                        if (length > 0) {
                            append(" \u2022 ")
                        }
                        append(FormatUtils.formatBytesDefault(6, entry.size))
                    }
                }
                listParamsWrapper.icon = if (entry.isDirectory) {
                    R.drawable.ic_folder
                } else {
                    FileIcons.forFile(entry.name, IconStyle.DEFAULT)
                }
                // Only files get a checked value, so directories keep whatever checked state they
                // already had.
                if (!entry.isDirectory) listParamsWrapper.checked = isChecked(entry) as Boolean
                listParamsWrapper.tag = entry
                Unit
            }
            28 -> {
                val item = receiver as FileItem
                val fragment = extra as StorageRemoteFragment
                val loadingSwitcher = (p1 as LoadingSwitcher)
                loadingSwitcher.setCancelable(false)
                (item as ResourceLoading).let {
                    val iconRes = it.iconRes
                    val title = it.title
                    val message = it.message
                    Scheduler.postDelayed(0L, FlowState(title, loadingSwitcher, iconRes, message, 1))
                }
                // The negative button is labelled Cancel, and its listener is built from this
                // fragment.
                loadingSwitcher.buttonsBar.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    ResourceUtils.getStringRes(R.string.cancel),
                    ButtonListener(fragment, 2)
                )
                Unit
            }
            19 -> {
                val file = receiver as File
                val source = extra as InstallSource
                val pair = p1 as Pair<*, *>
                // Matches only when both the file and the install source are equal to the pair's
                // members.
                return pair.first == file && pair.second == source
            }
        }
        return Unit
}
