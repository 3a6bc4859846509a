package ntrip.ui

import androidx.lifecycle.ViewModelStoreOwner
import app.search3.SearchCacheGcCodeFragment

/**
 * The view-model owner producer under the first commit's name, with the cases that the program
 * builds: [caseIndex] selects what [source] is read as. The first commit's class stands in
 * ViewModelSupplier.java (ViewModelSupplierUnbuiltCases), out of the build, with every case.
 *
 * Built cases:
 * - 28 SearchCacheGcCodeFragment (its `by viewModels()` owner): the fragment itself;
 * - the delegating cases (0 on any producer; 2, 4, 6, 8, the odd cases 11 to 27 and the default
 *   on a ViewModelSupplier): the store owner that the inner producer gives, called on each read
 *   (SearchCacheGcCodeFragment builds 29, which falls to the default).
 * The other cases throw: they return fragments whose `by viewModels()` sites are not built
 * through this class (1, 3, 5, 7, 10, 12 to 26 even), or a value of types that stand nowhere (9).
 */
class ViewModelSupplier(
    @JvmField val source: Any?,
    @JvmField val caseIndex: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (caseIndex) {
        28 -> source as SearchCacheGcCodeFragment
        0 -> (source as () -> Any?).invoke() as ViewModelStoreOwner
        2, 4, 6, 8, 11, 13, 15, 17, 19, 21, 23, 25, 27 ->
            (source as ViewModelSupplier).invoke() as ViewModelStoreOwner
        1, 3, 5, 7, 9, 10, 12, 14, 16, 18, 20, 22, 24, 26 ->
            throw IllegalStateException("case $caseIndex not written")
        else -> (source as ViewModelSupplier).invoke() as ViewModelStoreOwner
    }
}
