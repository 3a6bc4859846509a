package ntrip.ui

import app.filter.ui.DataFilterFragment

/**
 * Kind 21 of ActionRunner (the view model factory producer of another version's filter screen,
 * app.filter.ui.DataFilterFragment), moved here with its lines unchanged: no site builds
 * ActionRunner with kind 21 and no site of this version opens that screen. Out of the build;
 * ActionRunner throws for this kind.
 */
internal class ActionRunnerUnbuiltCases(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            21 -> {
                val NE = argument as kotlin.Lazy<androidx.lifecycle.ViewModelStoreOwner>
                val viewModelWithFactory = NE.value
                val it = if (viewModelWithFactory is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
                    val responsesFactory = viewModelWithFactory.defaultViewModelProviderFactory
                    if (responsesFactory != null) responsesFactory else (target as DataFilterFragment).defaultViewModelProviderFactory
                } else (target as DataFilterFragment).defaultViewModelProviderFactory
                it
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
