/*
 * Runs one of three actions for the device info screen, chosen by kind. Kind 0 gathers the App,
 * User, System and Various info entries into one text and copies it with a toast. Kind 1 opens the
 * system battery saver settings. Any other value asks Utils for a battery optimization exemption.
 * Every branch reaches the activity through requireActivity, so it must run while the fragment is
 * attached.
 */
package app.about;

import android.content.Intent;

import app.locus.util2.ClipboardHelper;

import app.listeners2.Utils;

import app.notify2.SqliteHelper;

public final class InfoAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final DeviceInfoFragment screen;

    public InfoAction(DeviceInfoFragment deviceInfoFragment, int i) {
        this.kind = i;
        this.screen = deviceInfoFragment;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        DeviceInfoFragment deviceInfoFragment = this.screen;
        switch (this.kind) {
            case 0:
                StringBuilder newBuilder = SqliteHelper.newBuilder("App\n");
                // The App and User entries come from static builders; System and Various come from
                // this fragment instance. The App heading is passed to newBuilder, and the other
                // three headings are appended below.
                SingleInfo[] buildAppInfo = DeviceInfoFragment.buildAppInfo();
                int i = 0;
                for (SingleInfo singleInfo : buildAppInfo) {
                    // Each entry becomes one line "key : values", with values joined by ", " and
                    // no limit (-1). For example, key Version with values 1.0 and 12 gives
                    // "Version : 1.0, 12".
                    newBuilder.append(singleInfo.getKey() + " : " + kotlin.collections.ArraysKt.joinToString(singleInfo.getValues(), ", ", "", "", -1, "...", null));
                    newBuilder.append('\n');
                }
                newBuilder.append("\nUser\n");
                for (SingleInfo singleInfo2 : DeviceInfoFragment.buildUserInfo()) {
                    newBuilder.append(singleInfo2.getKey() + " : " + kotlin.collections.ArraysKt.joinToString(singleInfo2.getValues(), ", ", "", "", -1, "...", null));
                    newBuilder.append('\n');
                }
                newBuilder.append("\nSystem\n");
                for (SingleInfo singleInfo3 : deviceInfoFragment.buildSystemInfo()) {
                    newBuilder.append(singleInfo3.getKey() + " : " + kotlin.collections.ArraysKt.joinToString(singleInfo3.getValues(), ", ", "", "", -1, "...", null));
                    newBuilder.append('\n');
                }
                newBuilder.append("\nVarious\n");
                SingleInfo[] buildStorageInfo = deviceInfoFragment.buildStorageInfo();
                // Only the first five storage entries are written, and i is still zero from its
                // declaration above. buildStorageInfo must return at least five entries, or this
                // throws ArrayIndexOutOfBoundsException.
                for (; i < 5; i++) {
                    SingleInfo singleInfo4 = buildStorageInfo[i];
                    newBuilder.append(singleInfo4.getKey() + " : " + kotlin.collections.ArraysKt.joinToString(singleInfo4.getValues(), ", ", "", "", -1, "...", null));
                    newBuilder.append('\n');
                }
                kotlinx.coroutines.flow.Flow clipLogger = ClipboardHelper.clipLogger;
                // copyWithToast gets the whole builder, so the copied text ends with the newline
                // after the last Various line.
                ClipboardHelper.copyWithToast(deviceInfoFragment.requireActivity(), newBuilder);
                break;
            case 1:
                deviceInfoFragment.requireActivity().startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS"));
                break;
            default:
                Utils.requestBatteryOptimizationExemption(deviceInfoFragment.requireActivity(), true);
                break;
        }
        return unit;
    }
}
