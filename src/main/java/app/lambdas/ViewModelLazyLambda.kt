package app.lambdas

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The store and extras producers of a screen's view-model lazy, both read from the lazily found
 * view-model [owner] (as androidx's `viewModels()` does). Cases:
 * - 2: the owner's ViewModelStore;
 * - 3: the owner's default creation extras ([CreationExtras.Empty] when it has none).
 * [T] is what the lazy asks for: ViewModelStore (2) or CreationExtras (3).
 */
class ViewModelLazyLambda<T>(private val owner: Lazy<*>, private val case: Int) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (case) {
        2 -> (owner.value as ViewModelStoreOwner).viewModelStore as T
        3 -> ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty) as T
        else -> throw IllegalStateException("case $case not written")
    }
}
