package app.picker;

import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.dialog.DialogType;
import app.launch.LauncherProvider;
import app.launch.Launchers;

import weltatra.android.locus.R;

/**
 * Coroutine body with two modes. Mode 0 shows the external-storage problem dialog; any other value
 * starts the launcher on host.
 */
public final class ExternalStorageDialogSuspend extends kk0.j_2 implements uk0.n_2 {
    public final int dialogMode;
    public final BaseDrawerActivity host;

    public ExternalStorageDialogSuspend(BaseDrawerActivity baseDrawerActivity, ik0.c_2 continuation, int i) {
        super(2, continuation);
        this.dialogMode = i;
        this.host = baseDrawerActivity;
    }

    @Override
    public final ik0.c_2 create(Object obj, ik0.c_2 continuation) {
        // Any mode other than 0 becomes 1. Both take the same default branch, so a copy behaves
        // like the original.
        switch (this.dialogMode) {
            case 0:
                return new ExternalStorageDialogSuspend(this.host, continuation, 0);
            default:
                return new ExternalStorageDialogSuspend(this.host, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Each call builds a fresh copy bound to the given continuation and runs it at once. The
        // result is discarded and Unit is always returned.
        ek0.z_2 unit = ek0.z_2.a;
        int i = this.dialogMode;
        un0.c0_2 coroutineScope = (un0.c0_2) first;
        ik0.c_2 continuation = (ik0.c_2) second;
        switch (i) {
            case 0:
                ((ExternalStorageDialogSuspend) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((ExternalStorageDialogSuspend) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.dialogMode) {
            case 0:
                sg0.a2_2.P(obj);
                DialogBuilder dialogBuilder = new DialogBuilder(this.host, DialogType.INFO);
                dialogBuilder.setMessage(R.string.problem_external_storage_app);
                // Button id 0 makes DialogButtonAction open the all-files-access settings page.
                dialogBuilder.setPositiveButton(R.string.open, new DialogButtonAction(this.host, 0));
                dialogBuilder.setNegativeButton(R.string.cancel, AppDialog.DEFAULT_CONFIG);
                DialogBuilder.showDefault(dialogBuilder);
                return ek0.z_2.a;
            default:
                sg0.a2_2.P(obj);
                LauncherProvider.INSTANCE.getClass();
                Launchers.get().start(this.host);
                return ek0.z_2.a;
        }
    }
}
