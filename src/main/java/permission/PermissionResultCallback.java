package permission;

import kotlin.jvm.functions.Function1;

/**
 * Result callback of a single permission's request launcher: the answer (a Boolean, granted or
 * not) first refreshes the request's status, so the screen shows the new state, then goes to the
 * screen's own result handler.
 */
public final class PermissionResultCallback implements Function1 {
    public final SinglePermissionRequest request;
    public final Function1 onResult;

    public PermissionResultCallback(SinglePermissionRequest request, Function1 onResult) {
        this.request = request;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object granted) {
        request.refreshStatus();
        onResult.invoke(granted);
        return kotlin.Unit.INSTANCE;
    }
}
