package permission;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * The derived-state calculations of a {@link MultiPermissionRequest}, chosen by kind:
 * 0 the requests whose status is not {@link Granted} (the revoked ones, a List),
 * 1 whether all permissions are granted (Boolean): every status is Granted, or no request is
 * left revoked,
 * 2 whether a rationale should be shown (Boolean): some status is a {@link Denied} asking for a
 * rationale and none is granted.
 */
public final class StatusLambda implements Function0 {
    public final MultiPermissionRequest request;
    public final int kind;

    public StatusLambda(MultiPermissionRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        List permissions = this.request.permissions;
        switch (this.kind) {
            case 0: {
                ArrayList revoked = new ArrayList();
                for (Object item : permissions) {
                    PermissionRequest permission = (PermissionRequest) item;
                    if (!(permission.getStatus() instanceof Granted)) {
                        revoked.add(permission);
                    }
                }
                return revoked;
            }
            case 1: {
                boolean allGranted = true;
                for (Object item : permissions) {
                    if (!(((PermissionRequest) item).getStatus() instanceof Granted)) {
                        allGranted = false;
                        break;
                    }
                }
                // The statuses are fresh after a resume; the revoked list after a launch.
                return allGranted || ((List) this.request.deniedState.getValue()).isEmpty();
            }
            default: {
                boolean anyRationale = false;
                boolean anyGranted = false;
                for (Object item : permissions) {
                    PermissionStatus status = ((PermissionRequest) item).getStatus();
                    if (status instanceof Granted) {
                        anyGranted = true;
                    } else if (status instanceof Denied && ((Denied) status).shouldShowRationale) {
                        anyRationale = true;
                    }
                }
                return anyRationale && !anyGranted;
            }
        }
    }
}
