/*
 * Serves as one Kotlin callback class whose `kind` selects the action on a `BaseDrawerActivity`.
 * Kind 0 handles the fine-location permission result. Kind 2 fills in a list item for sending logs
 * by email. Kinds 3, 4 and 5 open preference dialogs and return true. Every other kind throws. The
 * return value differs by kind: `Unit` for 0 and 2, `Boolean.TRUE` for 3 to 5.
 */
package location.source;

import app.actions.ActionDispatcher;
import app.content.ScreenActions;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.prefs.AppPrefs;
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

import kotlin.Unit;

import weltatra.android.locus.R;

public final class PermissionCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final BaseDrawerActivity context;

    public PermissionCallback(BaseDrawerActivity baseDrawerActivity, int n) {
        this.kind = n;
        this.context = baseDrawerActivity;
    }

    @Override
    public final Object invoke(Object object) {
        int n = this.kind;
        // Fallback icon used if the settings icon resolves to null.
        int n2 = R.drawable.var_empty;
        BaseDrawerActivity baseDrawerActivity = this.context;
        switch (n) {
            case 0: {
                boolean bl = (Boolean) object;
                // When permission is granted, GPS need is rechecked. When it is denied and
                // `shouldShowPermissionRationale` returns true, a toast is shown. Denial without
                // that condition does nothing.
                if (bl) {
                    GnssSourceManager.checkGpsNeeded();
                } else if (app.helpers.AppHelpersKt.shouldShowPermissionRationale(Permission.ACCESS_FINE_LOCATION, baseDrawerActivity)) {
                    MessageType messageType;
                    ToastBuilder toastBuilder = new ToastBuilder(messageType = MessageType.SPECIAL, ToastDuration.MEDIUM, null, 4);
                    String appName;
                    // If the app name cannot be read, the error is logged at priority 6 and the
                    // text uses "App", so the toast still shows.
                    try {
                        appName = ResourceUtils.getStringRes(R.string._app_name);
                    } catch (Exception exception) {
                        LogCategory logCategory = LogCategory.CORE;
                        if (logCategory.minPriority.level <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(logCategory, null), "appName", exception);
                        }
                        appName = "App";
                    }
                    String text = ResourceUtils.getStringFormat(new Object[]{appName}, R.string.permission_location_denied_permanently_X);
                    toastBuilder.text = text;
                    IconBuilder iconBuilder = new IconBuilder();
                    // Starts at -1 and is overwritten on the next line.
                    iconBuilder.resId = -1;
                    Integer icon = R.drawable.ic_settings;
                    iconBuilder.resId = icon != null ? icon.intValue() : n2;
                    // The icon tint uses the same SPECIAL message type colour as the toast.
                    iconBuilder.tint = messageType.color;
                    toastBuilder.actionIcon = iconBuilder.buildDrawable();
                    // The toast's settings icon triggers `ActionDispatcher(22)` when tapped.
                    toastBuilder.actionHandler = new ActionDispatcher(22);
                    toastBuilder.show(0L);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ListItemParams listItemParams = (ListItemParams) object;
                listItemParams.subtitle = new AnnotatedText("Send by email", null, 0L, 0L, null, 254);
                listItemParams.summary = new AnnotatedText("Opens your email client with logs attached. Best for starting a support thread.",
                        null, 0L, 0L, null, 254).getValue();
                // Tapping the item runs `ScreenActions` with selector 0 on this activity.
                listItemParams.payload = new ScreenActions(baseDrawerActivity, 0);
                return Unit.INSTANCE;
            }
            case 3: {
                // this version's dashboard chooser: the dashboard selection preference's dialog
                AppPrefs.getDashboardSelection().showDialog(baseDrawerActivity);
                return Boolean.TRUE;
            }
            case 4: {
                Prefs.gpsAutoOff.showDialog(baseDrawerActivity);
                return Boolean.TRUE;
            }
            case 5: {
                Prefs.getFunctionsPanel().showDialog(baseDrawerActivity);
                return Boolean.TRUE;
            }
            default:
                // Kind 1 and the default stand in PermissionCallbackUnbuiltCases: no site builds them.
                throw new IllegalStateException("PermissionCallback kind " + n + " is not built");
        }
    }
}
