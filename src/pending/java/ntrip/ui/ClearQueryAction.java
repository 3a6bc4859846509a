/*
 * Two actions on the selectedMountPoint state of a MountPointSelectionFragment's view model: case
 * 0 sets it to null, and any other index sets it to the empty string.
 */
package ntrip.ui;

public final class ClearQueryAction implements kotlin.jvm.functions.Function0 {

    public final int caseIndex;
    public final MountPointSelectionFragment owner;

    public ClearQueryAction(MountPointSelectionFragment mountPointSelectionFragment, int i) {
        this.caseIndex = i;
        this.owner = mountPointSelectionFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // MountPointComposable treats null as no selection and then shows its full-screen
                // list.
                this.owner.createViewModel().selectedMountPoint.setValue(null);
                return kotlin.Unit.INSTANCE;

            default:
                MountPointSelectionFragment mountPointSelectionFragment = this.owner;
                kotlinx.coroutines.flow.MutableStateFlow selectedMountPoint = mountPointSelectionFragment.createViewModel().selectedMountPoint;
                selectedMountPoint.getClass();
                // An empty string is non-null, so MountPointComposable takes its header path
                // instead of the full-screen list; MountPointComposable's search button uses this
                // case.
                selectedMountPoint.setValue("");
                return kotlin.Unit.INSTANCE;

        }
    }
}
