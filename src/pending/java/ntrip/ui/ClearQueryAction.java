package ntrip.ui;

/**
 * caseIndex 0 sets selectedMountPoint to null. Any other value calls n(null, "") on it, leaving an
 * empty string rather than null.
 */
public final class ClearQueryAction implements uk0.a_2 {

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
                this.owner.createViewModel().selectedMountPoint.setValue(null);
                return ek0.z_2.a;

            default:
                MountPointSelectionFragment mountPointSelectionFragment = this.owner;
                xn0.v1_2 selectedMountPoint = mountPointSelectionFragment.createViewModel().selectedMountPoint;
                selectedMountPoint.getClass();
                selectedMountPoint.n(null, "");
                return ek0.z_2.a;

        }
    }
}
