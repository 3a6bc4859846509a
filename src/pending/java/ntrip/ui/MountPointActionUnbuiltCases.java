package ntrip.ui;

import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr;

/**
 * The cases of the first commit's MountPointAction that no built site constructs, lines unchanged:
 * its one built site (app/calendar/ContentLambda, the saved mount point's delete item) builds case 0.
 * Stays out of the build.
 */
final class MountPointActionUnbuiltCases {
    final MountPointSelectionFragment owner;
    final CustomMountPoint caster;

    MountPointActionUnbuiltCases(MountPointSelectionFragment owner, CustomMountPoint caster) {
        this.owner = owner;
        this.caster = caster;
    }

    Object invoke(int caseIndex) {
        switch (caseIndex) {
            default: {
                CustomMountPoint customMountPoint2 = this.caster;
                MountPointSelectionFragment mountPointSelectionFragment2 = this.owner;
                MountPointViewModel ntripMountPointParamsViewModel2 = mountPointSelectionFragment2.createViewModel();
                MountPointStr mountPointStr = customMountPoint2.mountPoint;
                mountPointStr.getClass();
                // The event is posted before close(), carrying the view model's parentUuid along
                // with the mount point.
                org.greenrobot.eventbus.EventBus.getDefault().post(new MountPointSelectedEvent(mountPointStr, ntripMountPointParamsViewModel2.parentUuid));
                ntripMountPointParamsViewModel2.close();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
