package app.lambdas

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The store and extras producers of a fragment's view-model delegate, reading the lazily resolved
 * [owner]: kind 28 gives the owner's view-model store, kind 29 its default creation extras (empty
 * when the owner has no default factory).
 */
class LazyStoreProducer(private val owner: Lazy<*>, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        val storeOwner = owner.value as ViewModelStoreOwner
        return when (kind) {
            28 -> storeOwner.viewModelStore
            29 -> (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
