/*
 * Zero-argument actions for the geotagged-media overlay. Kind 0 opens
 * GeotaggedMediaOverlayFoldersFragment as a dialog on the owner's activity. Any other kind starts
 * SyncSuspendLambda on the default dispatcher in the shared CoroutineLaunchers scope.
 */
package app.ui2;

import app.dialog.BaseDrawerActivity;
import app.form.CoroutineLaunchers;
import app.geocaching2.GeocachingUtils;
import app.sync.coroutine.SyncSuspendLambda;
import app.values.Unit2;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function0;

public final class ScreenAction implements Function0 {
    public final GeotaggedMediaOverlayFragment owner;
    public final int kind;

    public ScreenAction(final GeotaggedMediaOverlayFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 0:
        		// I0() supplies the BaseDrawerActivity that the folders dialog is shown on.
        		BaseDrawerActivity activity = this.owner.I0();
                GeocachingUtils.showDialogForClass(new GeotaggedMediaOverlayFoldersFragment(), activity);
                return Unit2.INSTANCE;
            default:
        		SyncSuspendLambda lam = new SyncSuspendLambda(owner,null,5);
                CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, Dispatchers.getDefault(), lam);
                return Unit2.INSTANCE;
        }
    }
}
