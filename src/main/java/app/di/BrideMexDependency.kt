package app.di

import android.os.Bundle
import bridemex.BrideMexViewModel

/**
 * The factory that the track-warnings sheet (bridemex.BrideMexFragment) gets injected when it is
 * attached, its `viewModelAssistedFactory`: it builds the sheet's view model from the fragment's
 * arguments (what Hilt generates as the view model's assisted factory; no annotation processing
 * runs here). FragmentViewModelFactory (kind 1) checks that it is set before the model is made.
 */
class BrideMexDependency {

    /** The view model of the sheet for the track and selection in [args]. */
    fun create(args: Bundle): BrideMexViewModel = BrideMexViewModel(args)
}
