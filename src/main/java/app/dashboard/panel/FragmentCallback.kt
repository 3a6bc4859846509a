/*
 * Zero-argument callback bound to a TrackMergeDialogFragment, whose arity picks the action: 0
 * fetches the fragment's ArrowIconSet view model from its store, factory and creation extras, and
 * any other arity dismisses the dialog and returns Unit.
 */
package app.dashboard.panel

import androidx.lifecycle.viewmodel.CreationExtras
import app.values.Unit2
import androidx.lifecycle.ViewModelProvider as ViewModelCreator

class FragmentCallback (
    val fragment: TrackMergeDialogFragment,
    val arity: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (arity) {
            0 -> {
                val viewModelStore = fragment.viewModelStore
                val factory = fragment.defaultViewModelProviderFactory
                val extras = fragment.defaultViewModelCreationExtras
                val provider = ViewModelCreator(viewModelStore, factory, extras)
                val modelClass = ArrowIconSet::class
                val qualifiedName = modelClass.qualifiedName
                if (qualifiedName != null) {
                    // The key is built from the class's qualified name, so every call against this
                    // fragment's store returns the same ArrowIconSet instance.
                    provider.get(
                            "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", modelClass) as ArrowIconSet
                } else {
                    util.ThrowHelpers.illegalArgument("Local and anonymous classes can not be ViewModels")
                    null
                }
            }
            else -> {
                fragment.dismiss()
                Unit
            }
        }
    }
}
