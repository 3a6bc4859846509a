package location.source;

import app.bluetooth3.BluetoothPermissionGranted;
import app.map.action.MapEventListener;
import app.sensors.SensorAction;
import app.launcher.HomeLauncher;
import app.actions.ActionDispatcher;
import app.content.ScreenActions;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import ur.DashboardsManagerFragment;
import app.dialog.BaseDrawerActivity;
import app.coroutine.AppUtils;
import app.geocaching2.GeocachingUtils;
import app.graphics.IconBuilder;
import app.listing.ListItemParams;
import app.locus.util2.LocusUtils;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.ui6.AnnotatedText;
import app.util10.AppHelpers;
import altitude.GnssSourceManager;
import capture.Permission;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import weltatra.android.locus.R;
import kotlin.Unit;

/** Kinds of PermissionCallback that no site of the program builds (lines as the first commit wrote them). */
final class PermissionCallbackUnbuiltCases {
    public int kind;
    public BaseDrawerActivity context;

    public final Object invoke(Object object) {
        int n = this.kind;
        int n2 = R.drawable.var_empty;
        BaseDrawerActivity baseDrawerActivity = this.context;
        switch (n) {
            case 1: {
                boolean bl = (Boolean) object;
                if (bl) {
                    // The event is posted only while notifications are enabled for the app
                    // context.
                    if (AppUtils.getBluetoothAdapter().isEnabled()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BluetoothPermissionGranted());
                    }
                } else {
                    LogCategory logCategory = LogCategory.CORE;
                    if (logCategory.minPriority.getValue() <= 3) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .debug(Logger.buildTag(logCategory, null), "onBtPermissionRequestFailed(), permission not granted", null);
                    }
                    // The warning is shown when a rationale can be shown for either the connect or
                    // the scan permission.
                    if (app.helpers.AppHelpersKt.shouldShowPermissionRationale(Permission.BLUETOOTH_CONNECT, baseDrawerActivity)
                            || app.helpers.AppHelpersKt.shouldShowPermissionRationale(Permission.BLUETOOTH_SCAN, baseDrawerActivity)) {
                        ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                        String text = ResourceUtils.getStringRes(R.string.sen_bluetooth_permission_not_granted);
                        toastBuilder.text = text;
                        IconBuilder iconBuilder = new IconBuilder();
                        iconBuilder.resId = -1;
                        Integer icon = R.drawable.ic_arrow_complex_right;
                        iconBuilder.resId = icon != null ? icon.intValue() : n2;
                        toastBuilder.actionIcon = iconBuilder.build();
                        toastBuilder.actionHandler = new SensorAction(1);
                        toastBuilder.show(0L);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // The cache is cleared first. Only activities that are not a MapEventListener are
                // sent home.
                LocusUtils.getCache().clear();
                if (!(baseDrawerActivity instanceof MapEventListener)) {
                    HomeLauncher.callToHome(baseDrawerActivity);
                }
                return Boolean.TRUE;
            }
        }
    }
}
