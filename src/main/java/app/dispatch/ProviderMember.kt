package app.dispatch

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The producers that a fragment's view-model lazy hands to createViewModelLazy, over the lazily
 * found store owner [owner] (built as `ProviderMember(ownerLazy, case)`):
 * case 12 is the store producer (the owner's ViewModelStore), case 13 the creation-extras
 * producer (the owner's default extras, or none when it has no default factory), as fragment-ktx's
 * viewModels() does.
 */
class ProviderMember(private val owner: Lazy<*>, private val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        12 -> (owner.value as ViewModelStoreOwner).viewModelStore
        13 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
        else -> throw IllegalStateException("case $kind not written")
    }
}
