/*
 * Exposes a storage-permission flag as a MutableStateFlow starting at false. On construction it
 * launches a TaskCoroutine bound to this holder through ScopeFactory.
 */
package app.library.compose;

import app.dialog.EventViewModel;
import scheduling.ScopeFactory;
import app.coroutine.TaskCoroutine;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class StartStateHolder extends EventViewModel {
	public final MutableStateFlow storagePermissionState;

	public StartStateHolder() {
		this.storagePermissionState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
		ScopeFactory.launch(new TaskCoroutine(this, null, 3));
	}
}
