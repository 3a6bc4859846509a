package app.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [coroutine] in the view model's scope (main thread) once [delay] ms have passed. The job
 * ends with the view model, so nothing runs after it is cleared.
 */
fun ViewModel.schedule(delay: Long, coroutine: suspend () -> Unit): Job =
    viewModelScope.launch {
        kotlinx.coroutines.delay(delay)
        coroutine()
    }
