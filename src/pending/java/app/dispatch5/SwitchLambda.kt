/*
 * Packs many small no-argument functions into one class: index picks a branch, and first and
 * second carry that branch's two inputs, cast to the types it expects. Most branches resolve a
 * lazy ViewModelStoreOwner and return its default ViewModel factory, falling back to the
 * fragment's own factory. Other branches build types, refine supertypes, format an annotation,
 * create built-in descriptors and scopes, copy a member scope, or react to a search or mount-point
 * choice and return Unit. Nothing is cached here, so each call runs its branch again.
 */
package app.dispatch5

import android.net.Uri
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import ant.sensors.SegmentRepository
import app.annotations.EntryFormatter
import app.colorpicker.ColorPickerFragment
import app.description.FeatureInfoFragment
import app.descriptors.ClassDescriptor
import app.descriptors.ClassFinder
import app.descriptors.ClassKind
import app.descriptors.Modality
import app.descriptors.impl.ClassDescriptorImpl
import app.descriptors.impl.ScopeOwner
import org.greenrobot.eventbus.EventBus
import app.filter.DelegateProvider
import app.filter.SetFilterFragment
import app.geocaching.SensorsManagerFragment
import app.geocache3.GeocachingLogsFragment
import app.geocaching.map.GcLiveMapSettingsFragment
import lazy.ProviderHolder
import app.loaders.ClassLoaderWrapper
import app.bravalio.UploadBravaLioPhotoFragment
import app.drarino.settings.DrariNoSettingsFragment
import app.main.MainActivity
import app.members.MemberScope
import app.profile.UserProfileFragment
import app.quickmenu.FloatingMenuFragment
import app.resolve.Components
import app.review.ReviewsFragment
import app.search.IntentSearchItem
import app.search.SearchFragment
import app.search.SearchItem
import app.search.SearchTypeSelectionFragment
import app.sensors.settings.SensorSettingsFragment
import app.settings.SettingsFragment
import app.storage.StorageManager
import app.store.StoreFragment
import app.types.TypeFactory
import app.typesystem.SupertypesHolder
import app.typesystem.TypeRefiner
import app.utils.ActionHelpers
import builtins.jvm.BuiltInClassDescriptorFactory
import builtins.jvm.ConstructorsSource
import builtins.jvm.JvmBuiltInsImpl
import builtins.jvm.JvmPackageScope
import ntrip.ui.MountPoint
import ntrip.ui.MountPointFragment
import ntrip.ui.MountPointSelectionFragment
import ntrip.ui.NtripEditParamsFragment
import ntrip.ui.NtripManagerFragment
import ntrip.ui.NtripMountPointSelected

/**
 * An instance is bound to one branch when it is built; first and second must fit that branch's
 * casts or invoke throws ClassCastException.
 */
class SwitchLambda(
    val index: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any {
    /**
     * The result type is Any, so callers cast it; branches with nothing to return give Unit so the
     * result is never null.
     */
    override fun invoke(): Any {
        when (index) {
            // Builds a type from the parameter's type data, using the class loader of the
            // parameter's callable's container wrapped by ClassLoaderWrapper; the nested
            // CallableLambda gets the same parameter.
            0 -> {
                val parameter = first as ParameterHolder
                val arguments = second as TypeArgumentSource
                return TypeFactory.createType(
                    parameter.typeData.type,
                    ClassLoaderWrapper.wrap(parameter.callable.container.getClassLoader()),
                    arguments,
                    CallableLambda(parameter, 10),
                    4
                )
            }
            // Refines each supertype with the refiner; if the holder's supertypes value is null
            // the result is an empty list instead of a failure.
            1 -> {
                val holder = first as SupertypesHolder
                val refiner = second as TypeRefiner
                return (holder.supertypes.value ?: emptyList()).map { it.refine(refiner) }
            }
            // Reading the lazy here forces it; an owner that offers a default factory wins,
            // otherwise the fragment in first supplies its own. For example, an owner that
            // implements only ViewModelStoreOwner yields the fragment's factory.
            2 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as FeatureInfoFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the UserProfileFragment's factory.
            3 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as UserProfileFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the SensorsManagerFragment's factory.
            4 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as SensorsManagerFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the SearchTypeSelectionFragment's factory.
            5 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as SearchTypeSelectionFragment).defaultViewModelProviderFactory
            }
            // Handles a chosen search item in one of three ways, checked in order: intent items
            // open their target, items whose provider cannot search inline are handed to that
            // provider, and the rest put their query into the fragment.
            6 -> {
                val fragment = second as SearchFragment
                val item = first as SearchItem
                if (item is IntentSearchItem) {
                    ActionHelpers.openTarget(fragment.requireActivity() as MainActivity, item.target, false)
                    // The query is set to null once the target has been opened.
                    fragment.setSearchQuery(null)
                } else if (!item.provider.supportsInlineSearch()) {
                    val provider = item.provider
                    // For example, a query of cafe gives the label search 'cafe'.
                    val label = "search '${item.query()}'"
                    provider.launch(fragment.requireActivity() as MainActivity, label)
                } else {
                    fragment.setSearchQuery(item.query())
                }
                return Unit
            }
            // Same fallback, ending at the SearchFragment's factory.
            7 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as SearchFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the ReviewsFragment's factory.
            8 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as ReviewsFragment).defaultViewModelProviderFactory
            }
            // Renders an annotation as '@', the canonical class name, then the map entries shaped
            // by EntryFormatter, joined by ', ' inside parentheses. An empty map still yields the
            // parentheses, as in @Name().
            9 -> {
                val annotationClass = first as Class<*>
                val values = second as Map<*, *>
                val builder = StringBuilder()
                builder.append('@')
                builder.append(annotationClass.canonicalName)
                values.entries.joinTo(builder, ", ", "(", ")", transform = EntryFormatter.INSTANCE)
                return builder.toString()
            }
            // Same fallback, ending at the SetFilterFragment's factory.
            10 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as SetFilterFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the DrariNoSettingsFragment's factory.
            11 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as DrariNoSettingsFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the SensorSettingsFragment's factory.
            12 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as SensorSettingsFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the ColorPickerFragment's factory.
            13 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as ColorPickerFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the SettingsFragment's factory.
            14 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as SettingsFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the FloatingMenuFragment's factory.
            15 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as FloatingMenuFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the GcLiveMapSettingsFragment's factory.
            16 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as GcLiveMapSettingsFragment).defaultViewModelProviderFactory
            }
            // Gets the fragment's view model through createViewModel and passes the Uri in second
            // to its uploadPhoto.
            17 -> {
                (first as UploadBravaLioPhotoFragment).createViewModel().uploadPhoto(second as Uri)
                return Unit
            }
            // Same fallback, ending at the UploadBravaLioPhotoFragment's factory.
            18 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as UploadBravaLioPhotoFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the GeocachingLogsFragment's factory.
            19 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as GeocachingLogsFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the StoreFragment's factory.
            20 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as StoreFragment).defaultViewModelProviderFactory
            }
            // Builds an abstract interface descriptor named cloneableName inside the container
            // that platformDependents returns for the factory's module; its supertypes are a
            // one-element list holding the result of the module declaration's supertypes().
            21 -> {
                val factory = first as BuiltInClassDescriptorFactory
                val storageManager = second as StorageManager
                val module = factory.moduleDescriptor
                val container = factory.platformDependents.invoke(module) as ClassDescriptor
                val name = BuiltInClassDescriptorFactory.cloneableName
                val supertypes = listOf(module.declaration.supertypes())
                val descriptor = ClassDescriptorImpl(
                    container,
                    name,
                    Modality.ABSTRACT,
                    ClassKind.INTERFACE,
                    supertypes,
                    storageManager
                )
                // The descriptor is initialized before it is returned, with a constructors source
                // bound to the same storage manager, an empty set and null.
                descriptor.initialize(ConstructorsSource(storageManager, descriptor), emptySet(), null)
                return descriptor
            }
            // Creates a package scope over the built-ins' module, with a DelegateProvider that
            // wraps the same built-ins object.
            22 -> {
                val builtIns = first as JvmBuiltInsImpl
                val storageManager = second as StorageManager
                val module = builtIns.module()
                return JvmPackageScope(module, storageManager, DelegateProvider(builtIns, 22))
            }
            // Looks up the class with cloneableClassId in the scope's resolved module and builds
            // the result; resolved() is called once for the lookup and again for the
            // SegmentRepository.
            23 -> {
                val scope = first as JvmPackageScope
                val storageManager = second as StorageManager
                return ClassFinder.find(
                    scope.resolved().module,
                    BuiltInClassDescriptorFactory.cloneableClassId,
                    SegmentRepository(storageManager, scope.resolved().module)
                ).build()
            }
            // Returns a new MemberScope for the given owner that keeps the old scope's class
            // descriptor and source but gets its own components object.
            24 -> {
                val scope = first as MemberScope
                val owner = second as ScopeOwner
                val components = scope.components
                val providers = components.providers
                // copy of the current providers with the same values
                val copiedProviders = ProviderHolder(
                    providers.storageManager,
                    providers.finder,
                    providers.classResolver,
                    providers.signatures,
                    providers.reporter,
                    providers.cache,
                    providers.primaryHandler,
                    providers.module,
                    providers.builtInsHandler,
                    providers.annotationResolver,
                    providers.settings,
                    providers.typeChecker,
                    providers.flags,
                    providers.secondaryHandler
                )
                // Resolver and lazy are passed through as they are, so the old and new components
                // share them.
                val copiedComponents = Components(copiedProviders, components.resolver, components.lazy)
                return MemberScope(copiedComponents, scope.classDescriptor(), scope.source, owner)
            }
            // Same fallback, ending at the MountPointFragment's factory.
            25 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as MountPointFragment).defaultViewModelProviderFactory
            }
            // Posts the chosen mount point with the view model's parent id on the default
            // EventBus, and only after posting calls finish on the view model.
            26 -> {
                val viewModel = (first as MountPointSelectionFragment).createViewModel()
                val mountPoint = (second as MountPoint).mountPoint
                val bus = EventBus.getDefault()
                val parentId = viewModel.parentId
                bus.post(NtripMountPointSelected(mountPoint, parentId))
                viewModel.finish()
                return Unit
            }
            // Same fallback, ending at the MountPointSelectionFragment's factory.
            27 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as MountPointSelectionFragment).defaultViewModelProviderFactory
            }
            // Same fallback, ending at the NtripEditParamsFragment's factory.
            28 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as NtripEditParamsFragment).defaultViewModelProviderFactory
            }
            else -> {
                // Any index not matched above, negative ones included, lands here and falls back
                // to the NtripManagerFragment's factory.
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as NtripManagerFragment).defaultViewModelProviderFactory
            }
        }
    }
}
