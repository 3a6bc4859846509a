package ntrip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.viewModelScope
import app.webserver.BackgroundTask
import app.about.ActionsMenuFragment
import app.about.AppInfoDashboardFragment
import app.about.DeviceInfoFragment
import app.about.MenuSection
import app.about.SectionState
import app.attachment.BaseAttachmentDetailsFragment
import app.lists.GcMyListsFragment
import com.dradenia.locus.basic.features.guidance.gui.ChooseGuidanceDialog as ChooseGuidanceFragment
import app.folder.AddEditFolderFragment
import app.folder.ChooseFolderFragment
import app.folder.MyLibraryOldiesWelcomeFragment
import app.folder.SetMyLibraryUiFragment
import app.folder.SortFoldersFragment
import app.core3.Contact
import app.core3.ContactPickerFragment
import app.map.sort.MapItemsPickerFragment
import app.gallery.model.GalleryFragment
import app.search3.SearchCacheGcCodeFragment
import app.search3.SearchCachesFullFragment
import app.crs3.CoordinateSystemChooserFragment
import app.crs3.CrsEntry
import app.crs3.CrsPickerFragment
import app.crs3.CrsPickerViewModel
import app.flow3.GeoNamesSearchFragment
import app.correction.DeleteCorrectedCoordinatesFragment
import app.ui.compose.PublicProfileFragment
import app.context.BrowserRegistry
import app.locus.background.PaidStorage
import app.holder.AppUtils
import app.geo.intent.PointUtils
import config.ConfigFactory
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Point
import java.io.File
import java.net.URI
import java.util.Objects

/**
 * Shared action selected by [kind]: either a view model factory producer for a fragment
 * or a click action on a screen.
 */
class ActionRunner(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : () -> Any? {
    /**
     * Each kind expects its own types for target and argument; a mismatched pair fails with
     * ClassCastException at the cast, not when the runner is built.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Factory producer. The argument is the lazy owner that the view models are scoped
                // to, and the target is the fragment that asks for them.
                val __requestLayout = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                // Reading value here creates the owner if it does not exist yet, so the owner is
                // resolved when the factory is first asked for, not when the runner is built.
                val __KeyboardInputHandlerClass = __requestLayout.value
                // The owner's own default factory wins when it has one. Otherwise, or when it
                // returns null, the target fragment's default factory is used, so this never
                // returns null while the fragment can supply one.
                val it = if (__KeyboardInputHandlerClass is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val __interrupt = __KeyboardInputHandlerClass.defaultViewModelProviderFactory
                    if (__interrupt != null) __interrupt else (target as ntrip.ui.NtripSingleClientFragment).defaultViewModelProviderFactory
                } else (target as ntrip.ui.NtripSingleClientFragment).defaultViewModelProviderFactory
                it
            }
            1 -> {
                // Target is the library activity and argument is the picked point item. Only the
                // item's id is used, and the point is loaded fresh from the database.
                val cookieString = target as com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
                cookieString.viewModel
                // If no point has that id, nothing below runs. No result is set and the activity
                // stays open.
                val point = ConfigFactory.getPointsDatabase().getItem((argument as FolderItem.Point).itemId) as Point?
                if (point != null) {
                    // The point travels back to the caller inside the result intent's extras.
                    val intent = Intent().apply { PointUtils.putPointExtra(this, point) }
                    // The result has to be set before finish, or the caller receives the default
                    // result instead of this one.
                    cookieString.setResult(Activity.RESULT_OK, intent)
                    cookieString.finish()
                }
                Unit
            }
            2 -> {
                val storageSlot = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val dismissedTips = storageSlot.value
                val it = if (dismissedTips is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val tipRailState = dismissedTips.defaultViewModelProviderFactory
                    if (tipRailState != null) tipRailState else (target as app.ui.compose.PublicProfileFragment).defaultViewModelProviderFactory
                } else (target as app.ui.compose.PublicProfileFragment).defaultViewModelProviderFactory
                it
            }
            3 -> {
                val idle = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val followTicker = idle.value
                val it = if (followTicker is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ignored = followTicker.defaultViewModelProviderFactory
                    if (ignored != null) ignored else (target as BaseAttachmentDetailsFragment).defaultViewModelProviderFactory
                } else (target as BaseAttachmentDetailsFragment).defaultViewModelProviderFactory
                it
            }
            4 -> {
                val chatDetail = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val photoPanel = chatDetail.value
                val it = if (photoPanel is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val mailBox = photoPanel.defaultViewModelProviderFactory
                    if (mailBox != null) mailBox else (target as GcMyListsFragment).defaultViewModelProviderFactory
                } else (target as GcMyListsFragment).defaultViewModelProviderFactory
                it
            }
            5 -> {
                val interactionDetail = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val version = interactionDetail.value
                val it = if (version is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val emailState = version.defaultViewModelProviderFactory
                    if (emailState != null) emailState else (target as ChooseGuidanceFragment).defaultViewModelProviderFactory
                } else (target as ChooseGuidanceFragment).defaultViewModelProviderFactory
                it
            }
            6 -> {
                val isProgram = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val isEnabled = isProgram.value
                val it = if (isEnabled is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val appType = isEnabled.defaultViewModelProviderFactory
                    if (appType != null) appType else (target as AddEditFolderFragment).defaultViewModelProviderFactory
                } else (target as AddEditFolderFragment).defaultViewModelProviderFactory
                it
            }
            7 -> {
                val device = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val deviceCoordinateEnabled = device.value
                val it = if (deviceCoordinateEnabled is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val menu = deviceCoordinateEnabled.defaultViewModelProviderFactory
                    if (menu != null) menu else (target as ChooseFolderFragment).defaultViewModelProviderFactory
                } else (target as ChooseFolderFragment).defaultViewModelProviderFactory
                it
            }
            8 -> {
                val optimizedCoordinateCycles = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val coordinateCycleUsages = optimizedCoordinateCycles.value
                val it = if (coordinateCycleUsages is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val coordinateHeapUsage = coordinateCycleUsages.defaultViewModelProviderFactory
                    if (coordinateHeapUsage != null) coordinateHeapUsage else (target as MyLibraryOldiesWelcomeFragment).defaultViewModelProviderFactory
                } else (target as MyLibraryOldiesWelcomeFragment).defaultViewModelProviderFactory
                it
            }
            9 -> {
                val signalStrengths = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val accuracies = signalStrengths.value
                val it = if (accuracies is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val accuracyThreshold = accuracies.defaultViewModelProviderFactory
                    if (accuracyThreshold != null) accuracyThreshold else (target as SetMyLibraryUiFragment).defaultViewModelProviderFactory
                } else (target as SetMyLibraryUiFragment).defaultViewModelProviderFactory
                it
            }
            10 -> {
                val bluetoothDeviceInfos = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val bluetoothDevices = bluetoothDeviceInfos.value
                val it = if (bluetoothDevices is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val bluetoothClient = bluetoothDevices.defaultViewModelProviderFactory
                    if (bluetoothClient != null) bluetoothClient else (target as SortFoldersFragment).defaultViewModelProviderFactory
                } else (target as SortFoldersFragment).defaultViewModelProviderFactory
                it
            }
            11 -> {
                // Kind 11 sends a contact to a background task. The view model comes from the
                // picker fragment, and the contact is the argument.
                val drawer = (target as ContactPickerFragment).createViewModel()
                val drawerLayout = argument as Contact
                // Address text and name text go to the task in this order, address first.
                val drawerUsages = drawerLayout.address.value.text
                val drawerCoordinateUsages = drawerLayout.name.value.text
                // The task runs on the IO dispatcher inside the view model's scope, so it is
                // cancelled when that view model is cleared.
                drawer.viewModelScope.launch(
                    Dispatchers.IO,
                    block = BackgroundTask(drawer, drawerUsages, drawerCoordinateUsages, null, 22) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            12 -> {
                val activity = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val viewModelFactory = activity.value
                val it = if (viewModelFactory is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val apiViewModelProviderFactory = viewModelFactory.defaultViewModelProviderFactory
                    if (apiViewModelProviderFactory != null) apiViewModelProviderFactory else (target as ContactPickerFragment).defaultViewModelProviderFactory
                } else (target as ContactPickerFragment).defaultViewModelProviderFactory
                it
            }
            13 -> {
                val apiRequestsViewModel = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val splashViewModel = apiRequestsViewModel.value
                val it = if (splashViewModel is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val loadRecentlyUsedCrsIds = splashViewModel.defaultViewModelProviderFactory
                    if (loadRecentlyUsedCrsIds != null) loadRecentlyUsedCrsIds else (target as MapItemsPickerFragment).defaultViewModelProviderFactory
                } else (target as MapItemsPickerFragment).defaultViewModelProviderFactory
                it
            }
            14 -> {
                val GLU_SMOOTH = argument as GalleryFragment
                // Target is the attachment and argument is the gallery. The attachment's click
                // handler may be null.
                val entitiesByPrefix = (target as Attachment).onClick
                // With no handler the click does nothing. Otherwise the handler gets the gallery's
                // selected position and item, read at click time.
                if (entitiesByPrefix != null) entitiesByPrefix.invoke(GLU_SMOOTH.requireContext(), GLU_SMOOTH.getSelectedItem() ?: target, GLU_SMOOTH.getSelectedPosition())
                Unit
            }
            15 -> {
                val GL_TEXTURE = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val factoryFromSuperclass = GL_TEXTURE.value
                val it = if (factoryFromSuperclass is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                      val it2 = factoryFromSuperclass.defaultViewModelProviderFactory
                    if (it2 != null) it2 else (target as GalleryFragment).defaultViewModelProviderFactory
                } else (target as GalleryFragment).defaultViewModelProviderFactory
                it
            }
            16 -> {
                val GL_MAX_ANISOTROPY = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val parts = GL_MAX_ANISOTROPY.value
                val it = if (parts is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val edit = parts.defaultViewModelProviderFactory
                    if (edit != null) edit else (target as SearchCacheGcCodeFragment).defaultViewModelProviderFactory
                } else (target as SearchCacheGcCodeFragment).defaultViewModelProviderFactory
                it
            }
            17 -> {
                val GLU_ERROR_INVALID_VALUE_ = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val coordinateLinesAtTime = GLU_ERROR_INVALID_VALUE_.value
                val it = if (coordinateLinesAtTime is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val devicesRange = coordinateLinesAtTime.defaultViewModelProviderFactory
                    if (devicesRange != null) devicesRange else (target as SearchCachesFullFragment).defaultViewModelProviderFactory
                } else (target as SearchCachesFullFragment).defaultViewModelProviderFactory
                it
            }
            18 -> {
                val AGL_AMBIENT_LIGHT = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val command = AGL_AMBIENT_LIGHT.value
                val it = if (command is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val update = command.defaultViewModelProviderFactory
                    if (update != null) update else (target as CoordinateSystemChooserFragment).defaultViewModelProviderFactory
                } else (target as CoordinateSystemChooserFragment).defaultViewModelProviderFactory
                it
            }
            19 -> {
                val AGL_PIXEL_FORMAT = target as CrsPickerFragment
                val pickerFragment = argument as CrsEntry
                val pickerFragmentUsage = pickerFragment.srid
                // Recently used ids as stored before this pick. The copy below is edited, not this
                // list.
                val pickerUsageTracker = (AGL_PIXEL_FORMAT.viewModel.value as CrsPickerViewModel).loadRecentlyUsedCrsIds()
                // move the picked system to the front of the recently used list
                val pickerTrackerUsage = ArrayList(pickerUsageTracker)
                // Removing first keeps each id in the list once. An id that is not there yet is a
                // no-op here.
                pickerTrackerUsage.remove(pickerFragmentUsage)
                // For example, stored [4326, 3857, 5514] and picked 3857 becomes [3857, 4326,
                // 5514].
                pickerTrackerUsage.add(0, pickerFragmentUsage)
                // Only the first five ids are kept. Picking a sixth new id puts it first and drops
                // the one that was last. The ids are stored as strings.
                PaidStorage.prim.putStringList(
                    "KEY_A_CRS_RECENTLY_USED",
                    pickerTrackerUsage.take(5).map { it.toString() }
                )
                // The picked id is returned under "result". The list is saved before the fragment
                // finishes, so it already holds this pick when the caller reads the result.
                val bundle = Bundle()
                bundle.putInt("result", pickerFragmentUsage)
                AGL_PIXEL_FORMAT.finishWithResult(bundle)
                Unit
            }
            20 -> {
                val Ljava89byteArrayChecks = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val camelCase = Ljava89byteArrayChecks.value
                val it = if (camelCase is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val conjunction = camelCase.defaultViewModelProviderFactory
                    if (conjunction != null) conjunction else (target as CrsPickerFragment).defaultViewModelProviderFactory
                } else (target as CrsPickerFragment).defaultViewModelProviderFactory
                it
            }
            21 -> throw IllegalStateException("ActionRunner: kind 21 is built by no site; its lines stand in ActionRunnerUnbuiltCases.kt")
            22 -> {
                val SW = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val latest = SW.value
                val it = if (latest is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val cached = latest.defaultViewModelProviderFactory
                    if (cached != null) cached else (target as GeoNamesSearchFragment).defaultViewModelProviderFactory
                } else (target as GeoNamesSearchFragment).defaultViewModelProviderFactory
                it
            }
            23 -> {
                // Kind 23 opens a menu section. The view model comes from the actions menu
                // fragment, and the section is the argument.
                val menuViewModel = (target as ActionsMenuFragment).createViewModel()
                val section = argument as MenuSection
                val state = menuViewModel.stateFlow
                // remember the current state before switching to the section
                menuViewModel.currentState = state.value as app.about.UiState
                // The new state is set only after the previous one is saved above. In the other
                // order both would hold the new section.
                state.value = SectionState(section)
                Unit
            }
            24 -> {
                val this_ = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val resolvedTarget = this_.value
                val it = if (resolvedTarget is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val resolvedType = resolvedTarget.defaultViewModelProviderFactory
                    if (resolvedType != null) resolvedType else (target as ActionsMenuFragment).defaultViewModelProviderFactory
                } else (target as ActionsMenuFragment).defaultViewModelProviderFactory
                it
            }
            25 -> {
                val FROM = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val sortedByBone = FROM.value
                val it = if (sortedByBone is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val channelConfiguration = sortedByBone.defaultViewModelProviderFactory
                    if (channelConfiguration != null) channelConfiguration else (target as AppInfoDashboardFragment).defaultViewModelProviderFactory
                } else (target as AppInfoDashboardFragment).defaultViewModelProviderFactory
                it
            }
            26 -> {
                val TO = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val container = TO.value
                val it = if (container is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val restoreState3 = container.defaultViewModelProviderFactory
                    if (restoreState3 != null) restoreState3 else (target as DeviceInfoFragment).defaultViewModelProviderFactory
                } else (target as DeviceInfoFragment).defaultViewModelProviderFactory
                it
            }
            27 -> {
                // Target is a callback taking an attachment. It is called directly with the
                // argument, and its result is dropped.
                val action = target as kotlin.jvm.functions.Function1<Attachment, Unit>
                action.invoke(argument as Attachment)
                Unit
            }
            28 -> {
                val browserHelper = BrowserRegistry.helper
                // Target is the context used to open the attachment. The attachment's url may be a
                // full uri or a local path.
                val AbstractBrowserEntityC = target as Context
                val relations = argument as Attachment
                val attachmentUrl = relations.url
                // Any url containing "://" is treated as a uri and passed on unchanged.
                var declaredEntities: String? = if (attachmentUrl.contains("://", false)) attachmentUrl else null
                // without a scheme the url is a local path, resolve it to a document uri
                if (declaredEntities == null) {
                    val mapTo = relations.url
                    val valuesCorrespondingToKey = if (mapTo.startsWith("file://", false)) DocumentFile.fromFile(File(Objects.requireNonNull(URI(mapTo).path))) else AppUtils.createDocument(Uri.parse(mapTo)) ?: DocumentFile.fromFile(File(mapTo))
                    val groupByProperty = valuesCorrespondingToKey
                    // Whatever scheme the document uri has, its string form is what gets opened.
                    declaredEntities = when (groupByProperty.uri.scheme) {
                        "file" -> groupByProperty.uri.toString()
                        else -> groupByProperty.uri.toString()
                    }
                }
                // At this point the value is never null. It is either the original uri or the
                // document's uri string.
                browserHelper.viewUri(AbstractBrowserEntityC, declaredEntities)
                Unit
            }
            else -> {
                // Every kind not listed above, including negative ones, lands here and falls back
                // to the corrected coordinates fragment's factory.
                val callerInternalMethods = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val json = callerInternalMethods.value
                val it = if (json is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val storageMetadata = json.defaultViewModelProviderFactory
                    if (storageMetadata != null) storageMetadata else (target as DeleteCorrectedCoordinatesFragment).defaultViewModelProviderFactory
                } else (target as DeleteCorrectedCoordinatesFragment).defaultViewModelProviderFactory
                it
            }
        }
    }
}
