/*
 * Turns a numeric kind plus two untyped values into a single no-argument callable, so that many
 * screens can share one class for their view model factory producers and their click handlers.
 * Each call to invoke branches on kind and casts target and argument to the types that branch
 * expects. It then either returns a ViewModelProvider factory, or performs a screen action and
 * returns Unit. A kind paired with values of the wrong types fails with ClassCastException when
 * invoked, not when constructed. No state is kept between calls beyond the three constructor
 * values, so each invocation reads lazy owners, view models and storage afresh.
 */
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
     * Returns Any? so that one override can serve both uses. Factory kinds hand back a
     * ViewModelProvider.Factory and action kinds return Unit, so a caller has to cast the result
     * to what its own kind yields.
     */
    override fun invoke(): Any? {
        // The when covers kinds 0 to 28 explicitly. Any other value, negative ones included, falls
        // into the else branch and is handled as the DeleteCorrectedCoordinatesFragment factory
        // instead of failing.
        return when (kind) {
            0 -> {
                // A non-Lazy argument fails right here with ClassCastException. Every factory kind
                // below expects the same Lazy owner in argument.
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                // Reading value creates the lazy owner on first use and returns that same instance
                // later. The owner is therefore resolved only when a factory is actually
                // requested.
                val owner = ownerLazy.value
                // The owner's own default factory wins when the owner offers one. Otherwise the
                // fragment in target supplies its default factory. For example, a parent fragment
                // passed as owner yields the parent's factory, while an owner that does not
                // implement HasDefaultViewModelProviderFactory yields the target fragment's
                // factory.
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    // A null factory from the owner also falls back to the target fragment. Target
                    // is cast only on these fallback paths, so a target of the wrong type goes
                    // unnoticed for as long as the owner supplies its own factory.
                    if (ownerFactory != null) ownerFactory else (target as ntrip.ui.NtripSingleClientFragment).defaultViewModelProviderFactory
                } else (target as ntrip.ui.NtripSingleClientFragment).defaultViewModelProviderFactory
                // Becomes the result of invoke. Every factory kind below repeats these same steps
                // and differs only in the fragment class that target is cast to.
                factory
            }
            // Click on a point item in the library, which hands the chosen point back as the
            // activity's result.
            1 -> {
                val activity = target as com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
                activity.viewModel
                // Loads the point by the item's id. The nullable cast covers an id with no stored
                // item, but a stored item of another type throws ClassCastException.
                val point = ConfigFactory.getPointsDatabase().getItem((argument as FolderItem.Point).itemId) as Point?
                if (point != null) {
                    // The point is written as an extra into a fresh Intent by PointUtils. The
                    // Intent carries only the result, so it needs no action or component.
                    val intent = Intent().apply { PointUtils.putPointExtra(this, point) }
                    activity.setResult(Activity.RESULT_OK, intent)
                    // The result is set before finish, so it is in place as RESULT_OK when the
                    // activity closes.
                    activity.finish()
                }
                // Returns Unit whether or not a point was found, so the caller cannot tell the two
                // cases apart from the return value.
                Unit
            }
            // Factory for the public profile fragment, using the same owner-first rule as kind 0.
            2 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as app.ui.compose.PublicProfileFragment).defaultViewModelProviderFactory
                } else (target as app.ui.compose.PublicProfileFragment).defaultViewModelProviderFactory
                factory
            }
            // Factory for the attachment details fragment.
            3 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as BaseAttachmentDetailsFragment).defaultViewModelProviderFactory
                } else (target as BaseAttachmentDetailsFragment).defaultViewModelProviderFactory
                factory
            }
            // Factory for the lists fragment.
            4 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as GcMyListsFragment).defaultViewModelProviderFactory
                } else (target as GcMyListsFragment).defaultViewModelProviderFactory
                factory
            }
            // Factory for the guidance chooser.
            5 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as ChooseGuidanceFragment).defaultViewModelProviderFactory
                } else (target as ChooseGuidanceFragment).defaultViewModelProviderFactory
                factory
            }
            // Kinds 6 to 10 serve the folder screens, each falling back to its own fragment's
            // factory.
            6 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as AddEditFolderFragment).defaultViewModelProviderFactory
                } else (target as AddEditFolderFragment).defaultViewModelProviderFactory
                factory
            }
            7 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as ChooseFolderFragment).defaultViewModelProviderFactory
                } else (target as ChooseFolderFragment).defaultViewModelProviderFactory
                factory
            }
            8 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as MyLibraryOldiesWelcomeFragment).defaultViewModelProviderFactory
                } else (target as MyLibraryOldiesWelcomeFragment).defaultViewModelProviderFactory
                factory
            }
            9 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as SetMyLibraryUiFragment).defaultViewModelProviderFactory
                } else (target as SetMyLibraryUiFragment).defaultViewModelProviderFactory
                factory
            }
            // Factory for the folder sorting fragment, the last of the folder group.
            10 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as SortFoldersFragment).defaultViewModelProviderFactory
                } else (target as SortFoldersFragment).defaultViewModelProviderFactory
                factory
            }
            // Contact pick. It starts background work on the contact picker's view model and
            // returns Unit at once, without waiting for that work to finish.
            11 -> {
                // createViewModel is called on the fragment for each click. The view model it
                // returns supplies the scope that the work runs in.
                val viewModel = (target as ContactPickerFragment).createViewModel()
                val contact = argument as Contact
                // The address and name text are read here, on the calling thread, and passed into
                // the task as plain values.
                val address = contact.address.value.text
                val name = contact.name.value.text
                // The task runs in viewModelScope on Dispatchers.IO, so it stays off the main
                // thread and is cancelled when the view model is cleared. BackgroundTask is cast
                // so that it can serve as the suspend block.
                viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = BackgroundTask(viewModel, address, name, null, 22) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            // Factory for the contact picker. Kind 11 reaches the same fragment's view model
            // through createViewModel instead.
            12 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as ContactPickerFragment).defaultViewModelProviderFactory
                } else (target as ContactPickerFragment).defaultViewModelProviderFactory
                factory
            }
            // Factory for the map items picker.
            13 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as MapItemsPickerFragment).defaultViewModelProviderFactory
                } else (target as MapItemsPickerFragment).defaultViewModelProviderFactory
                factory
            }
            14 -> {
                // Gallery item click, forwarded to the attachment's own onClick handler. When the
                // attachment has no handler, the click does nothing.
                val gallery = argument as GalleryFragment
                val onClick = (target as Attachment).onClick
                // requireContext throws if the gallery is no longer attached. The selected item
                // takes precedence, and the attachment in target is passed only when nothing is
                // selected. The selected position is passed in either case.
                if (onClick != null) onClick.invoke(gallery.requireContext(), gallery.getSelectedItem() ?: target, gallery.getSelectedPosition())
                Unit
            }
            // Factory for the gallery. Unlike kind 14, here the gallery fragment is the target
            // rather than the argument.
            15 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                      val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as GalleryFragment).defaultViewModelProviderFactory
                } else (target as GalleryFragment).defaultViewModelProviderFactory
                factory
            }
            // Kinds 16 and 17 supply factories for the two search fragments.
            16 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as SearchCacheGcCodeFragment).defaultViewModelProviderFactory
                } else (target as SearchCacheGcCodeFragment).defaultViewModelProviderFactory
                factory
            }
            17 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as SearchCachesFullFragment).defaultViewModelProviderFactory
                } else (target as SearchCachesFullFragment).defaultViewModelProviderFactory
                factory
            }
            // Factory for the coordinate system chooser.
            18 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as CoordinateSystemChooserFragment).defaultViewModelProviderFactory
                } else (target as CoordinateSystemChooserFragment).defaultViewModelProviderFactory
                factory
            }
            19 -> {
                // Coordinate system pick. It records the pick as most recently used and then
                // closes the picker with the system's srid.
                val fragment = target as CrsPickerFragment
                val entry = argument as CrsEntry
                val srid = entry.srid
                // The view model is reached through fragment.viewModel.value and is cast and read
                // again on every click.
                val recentIds = (fragment.viewModel.value as CrsPickerViewModel).loadRecentlyUsedCrsIds()
                // move the picked system to the front of the recently used list
                val updatedIds = ArrayList(recentIds)
                // remove deletes the first element equal to srid, not the element at an index, so
                // a system already in the list is moved rather than duplicated. For example, a
                // recent list of [101, 202, 303] and a pick of 202 becomes [202, 101, 303].
                updatedIds.remove(srid)
                updatedIds.add(0, srid)
                // At most five ids are kept, newest first, and they are stored as strings under
                // one key. For example, [5, 4, 3, 2, 1] followed by a pick of 6 stores [6, 5, 4,
                // 3, 2].
                PaidStorage.prim.putStringList(
                    "KEY_A_CRS_RECENTLY_USED",
                    updatedIds.take(5).map { it.toString() }
                )
                // The srid travels in the bundle under the key result. finishWithResult comes
                // last, after storage has already been updated.
                val bundle = Bundle()
                bundle.putInt("result", srid)
                fragment.finishWithResult(bundle)
                Unit
            }
            // Factory for the coordinate system picker whose clicks kind 19 handles.
            20 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as CrsPickerFragment).defaultViewModelProviderFactory
                } else (target as CrsPickerFragment).defaultViewModelProviderFactory
                factory
            }
            // Kind 21 never yields a value. Invoking it always throws IllegalStateException.
            21 -> throw IllegalStateException("ActionRunner: kind 21 is built by no site; its lines stand in ActionRunnerUnbuiltCases.kt")
            // Factory for the place name search fragment.
            22 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as GeoNamesSearchFragment).defaultViewModelProviderFactory
                } else (target as GeoNamesSearchFragment).defaultViewModelProviderFactory
                factory
            }
            23 -> {
                // Menu section click, which switches the actions menu's state to the chosen
                // section.
                val menuViewModel = (target as ActionsMenuFragment).createViewModel()
                val section = argument as MenuSection
                val state = menuViewModel.stateFlow
                // remember the current state before switching to the section
                menuViewModel.currentState = state.value as app.about.UiState
                // The save above has to come first. Setting the new state before it would store
                // SectionState itself as the current state and lose the prior value. The cast
                // above throws if the current value is not a UiState.
                state.value = SectionState(section)
                Unit
            }
            // Factory for the actions menu whose section clicks kind 23 handles.
            24 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as ActionsMenuFragment).defaultViewModelProviderFactory
                } else (target as ActionsMenuFragment).defaultViewModelProviderFactory
                factory
            }
            // Kinds 25 and 26 supply factories for the app info dashboard and the device info
            // screen.
            25 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as AppInfoDashboardFragment).defaultViewModelProviderFactory
                } else (target as AppInfoDashboardFragment).defaultViewModelProviderFactory
                factory
            }
            26 -> {
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as DeviceInfoFragment).defaultViewModelProviderFactory
                } else (target as DeviceInfoFragment).defaultViewModelProviderFactory
                factory
            }
            27 -> {
                // Generic attachment action. Target can be any one-argument function over
                // Attachment, and it is called with the attachment held in argument.
                val action = target as kotlin.jvm.functions.Function1<Attachment, Unit>
                action.invoke(argument as Attachment)
                Unit
            }
            28 -> {
                val browserHelper = BrowserRegistry.helper
                val context = target as Context
                val attachment = argument as Attachment
                val attachmentUrl = attachment.url
                // Any url containing :// anywhere, such as a content or http url, is treated as
                // already having a scheme and is opened unchanged.
                var uri: String? = if (attachmentUrl.contains("://", false)) attachmentUrl else null
                // without a scheme the url is a local path, resolve it to a document uri
                if (uri == null) {
                    val url = attachment.url
                    // A url without :// is first passed to AppUtils.createDocument. If that
                    // returns null, the url is wrapped as a plain file document, so an unresolved
                    // path ends up as a file uri of that same path.
                    val document = if (url.startsWith("file://", false)) DocumentFile.fromFile(File(Objects.requireNonNull(URI(url).path))) else AppUtils.createDocument(Uri.parse(url)) ?: DocumentFile.fromFile(File(url))
                    // Both branches use the string form of the document's uri, so the uri opened
                    // is the same whatever its scheme.
                    uri = when (document.uri.scheme) {
                        "file" -> document.uri.toString()
                        else -> document.uri.toString()
                    }
                }
                // The resolved uri is handed to the browser helper from BrowserRegistry, together
                // with the context held in target.
                browserHelper.viewUri(context, uri)
                Unit
            }
            else -> {
                // Catch-all factory for every kind not matched above. An unexpected kind paired
                // with some other fragment throws ClassCastException only when the owner supplies
                // no default factory of its own.
                val ownerLazy = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val owner = ownerLazy.value
                val factory = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val ownerFactory = owner.defaultViewModelProviderFactory
                    if (ownerFactory != null) ownerFactory else (target as DeleteCorrectedCoordinatesFragment).defaultViewModelProviderFactory
                } else (target as DeleteCorrectedCoordinatesFragment).defaultViewModelProviderFactory
                factory
            }
        }
    }
}
