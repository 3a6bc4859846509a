package app.lambdas

import androidx.lifecycle.ViewModelProvider
import app.dratatra.FragmentViewModelFactory

/**
 * Producers of the view-model factory that a screen's view-model lazy asks for. Cases:
 * - 13: the track-warnings sheet (bridemex.BrideMexFragment, the [owner]): the project's
 *   FragmentViewModelFactory, kind 1, which builds BrideMexViewModel from the sheet's arguments.
 */
class FactoryProducerLambda(private val owner: Any, private val case: Int) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = when (case) {
        13 -> FragmentViewModelFactory(owner, 1)
        else -> throw IllegalStateException("case $case not written")
    }
}
