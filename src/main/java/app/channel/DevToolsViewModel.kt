/*
 * Holds the dev tools navigation state, which starts at Overview. The fragment writes mutableState
 * and reads state.
 */
package app.channel

import app.dialog.EventViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class DevToolsViewModel : EventViewModel() {

    @JvmField
    val mutableState = MutableStateFlow<DevToolsState>(Overview)
    val state = mutableState.asStateFlow()
}
