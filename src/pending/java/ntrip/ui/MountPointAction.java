/*
 * Action for one CustomMountPoint row in a MountPointSelectionFragment. Case 0 builds a
 * MountPointUriHandler from the mount point's name and the view model's caster name and runs it on
 * the view model's MountPointStore database through Room's DBUtil.performBlocking. Any other
 * caseIndex throws IllegalStateException with the index in its message.
 */
package ntrip.ui;

import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr;

import app.callbacks2.MountPointStore;
import app.callbacks2.MountPointUriHandler;

public final class MountPointAction implements kotlin.jvm.functions.Function0 {

    public final int caseIndex;

	public final MountPointSelectionFragment owner;

	public final CustomMountPoint caster;

	public MountPointAction(MountPointSelectionFragment mountPointSelectionFragment, CustomMountPoint customMountPoint, int i) {
        this.caseIndex = i;
		this.owner = mountPointSelectionFragment;
		this.caster = customMountPoint;
	}

	@Override
	public final Object invoke() {
        switch (caseIndex) {
            case 0: {
                CustomMountPoint customMountPoint = this.caster;
                MountPointSelectionFragment mountPointSelectionFragment = this.owner;
                MountPointViewModel ntripMountPointParamsViewModel = mountPointSelectionFragment.createViewModel();
                MountPointStr mountPointStr = customMountPoint.mountPoint;
                // This and the getClass() calls below are null checks: a null mount point, store
                // or name throws NullPointerException before any database work.
                mountPointStr.getClass();
                MountPointStore mountPointStore = ntripMountPointParamsViewModel.repository;
                String name = mountPointStr.getName();
                // The second name comes from the view model's caster parameters, not from the row.
                String name2 = ntripMountPointParamsViewModel.casterParams.getName();
                mountPointStore.getClass();
                name.getClass();
                name2.getClass();
                // Runs synchronously on the calling thread, as a write inside a transaction
                // (isReadOnly false, inTransaction true).
                androidx.room.util.DBUtil.performBlocking(mountPointStore.database, false, true, new MountPointUriHandler(name, name2, 0));
                return kotlin.Unit.INSTANCE;
            }

            default:
                // Every other case (post the picked mount point, then close) stands, lines unchanged, in
                // MountPointActionUnbuiltCases: the one built site (app/calendar/ContentLambda) builds case 0.
                throw new IllegalStateException("MountPointAction case " + caseIndex + " stands in MountPointActionUnbuiltCases");
        }
	}
}
