/*
 * Acts as a no-argument provider that, depending on its kind code, returns its owner as is or
 * treats the owner as another ProviderLambda, invokes it and casts the result to
 * ViewModelStoreOwner. Chaining two, e.g. ProviderLambda(ProviderLambda(fragment, 0), 1), yields
 * the fragment as a ViewModelStoreOwner.
 */
package app.datepicker

import androidx.lifecycle.ViewModelStoreOwner

class ProviderLambda(
    private val owner: Any,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner
        1 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        2 -> owner
        3 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        4 -> owner
        5 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        6 -> owner
        7 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        8 -> owner
        9 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        10 -> owner
        11 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        12 -> owner
        13 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        17 -> owner
        18 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        19 -> owner
        20 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        21 -> owner
        22 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        23 -> owner
        24 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        26 -> owner
        27 -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
        28 -> owner
        else -> (owner as ProviderLambda).invoke() as ViewModelStoreOwner
    }
}
