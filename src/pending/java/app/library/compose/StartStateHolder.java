package app.library.compose;

import app.dialog.EventViewModel;
import app.coroutines.AppScope;
import app.coroutine.TaskCoroutine;

import xn0.v1_2;

/**
 * storagePermissionState starts as false, and the task is launched as soon as the holder is
 * created.
 */
public final class StartStateHolder extends EventViewModel {
	public final v1_2 storagePermissionState;

	public StartStateHolder() {
		this.storagePermissionState = xn0.s_2.c(Boolean.FALSE);
		AppScope.launch(new TaskCoroutine(this, null, 3));
	}
}
