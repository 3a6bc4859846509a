package app.flow

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The state holders of the view models: kotlinx's MutableStateFlow holding any value (the
 * decompiled callers name it without its type argument).
 */
typealias ValueFlow = MutableStateFlow<Any?>
