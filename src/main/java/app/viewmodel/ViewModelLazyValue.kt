package app.viewmodel

import androidx.lifecycle.ViewModel

/** A fragment's view model, created on first access (what fragment-ktx's createViewModelLazy returns). */
typealias ViewModelLazyValue = Lazy<ViewModel>
