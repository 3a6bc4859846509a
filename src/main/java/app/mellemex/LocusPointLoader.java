/*
 * Asks an outside activity to load a point's full data when the string read from the point by
 * b(21) starts with TAG_EXTRA_ON_DISPLAY, and hands the loaded point back through the EventBus.
 * loadPointFull2 stores the caller's request code, the point and the onDisplay flag in static
 * fields, then starts the activity with request code 15002. onEvent is registered once when the
 * class is first initialized. It takes the OnTaskResult for 15002, rebuilds the point from the
 * returned intent, and posts a new OnTaskResult under the stored code. The static fields are the
 * only link between these two steps, so a second call made before a result arrives replaces the
 * first call's state. updatePoint2 is separate: it merges one point into another and saves the
 * result.
 */
package app.mellemex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dialog.BaseDrawerActivity;

import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;

import app.data.ConfigFactory;

import java.util.ArrayList;

import locus.api.objects.geoData.Point;

import app.event.OnTaskResult;

import org.greenrobot.eventbus.ThreadMode;

import splitting.SplitUtils;
import app.text2.StringUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.geo.intent.PointIntentResult;
import app.geo.intent.PointUtils;
import app.geo.intent.WaypointActions;
import app.geo.intent.WaypointUpdater;

public final class LocusPointLoader {

    /**
     * Holds the caller's request code while a load is pending, and -1 when none is.
     */
    public static int requestCode;
    public static Point pendingPoint;
    public static boolean pendingOnDisplay;

    static {
        // The registered instance is the one that receives onEvent; it works only on the static
        // fields.
        EventBus.getDefault().register(new LocusPointLoader());
    }

    /**
     * Returns null when the outside activity was launched, or when launching it failed, because
     * the point then arrives later through onEvent. In every other case it returns the same
     * pointIn object.
     */
    public static Point loadPointFull2(
            BaseDrawerActivity activity,
            int requestCodeIn,
            Point pointIn,
            boolean onDisplay
    ) {
        Point point = pointIn;
        int requestCode = requestCodeIn;
        boolean onDisplay2 = onDisplay;

        // store all info needed for update
        LocusPointLoader.requestCode = requestCode;
        LocusPointLoader.pendingPoint = point;
        LocusPointLoader.pendingOnDisplay = onDisplay2;

        // import extra action
        var extra = point.b(21);
        if ((extra != null) && (extra.length() > 0)) {
            // A call such as TAG_EXTRA_ON_DISPLAY;pkg;pkg.Act;key;value splits into the tag, the
            // package, the class name, and an extra key and value, taken in that order by the code
            // below.
            ArrayList<String> list = SplitUtils.splitTrimmed(extra, ';');
            // The message is only built when this level guard on LogCategory.f passes, so the
            // string work is skipped otherwise.
            if (LogCategory.f.b.a <= 3) {
                ILogger log = Logger.a;
                if (log == null) log = LoggerDefault.a;
                String tag = Logger.a(LogCategory.f, null);
                int size = list.size();
                log.b(tag, "loadPointFull(" + activity + ", " + requestCode + ", " + point + ", " + onDisplay2 + "), extra: " + extra + ", size: " + size, null);
            }

            // check if we have call for on display
            if (StringUtils2.equals(list.get(0), "TAG_EXTRA_ON_DISPLAY", true) && (list.size() >= 5)) {
                // check if target activity exists
                if (IntentHelper.isPackageInstalled(list.get(1))) {
                    // prepare and send intent for details loading
                    var intent = new Intent();
                    intent.setComponent(new ComponentName(list.get(1), list.get(2)));
                    intent.putExtra(list.get(3), list.get(4));
                    try {
                        // onEvent filters on 15002, while the caller's own code stays in the
                        // static requestCode for the reply.
                        activity.startActivityForResult(intent, 15002, null);
                        // point is returned later through onEvent
                        return null;
                    } catch (Exception e) {
                        // The launch error goes to BrowserRegistry.helper together with the
                        // current activity; the state stored above is not reset on this path.
                        BaseDrawerActivity currentActivity = AppContextHolder.getCurrentActivity();
                        BrowserRegistry.helper.handleActivityError(currentActivity, intent, 15002, e);
                        return null;
                    }
                } else {
                    if (LogCategory.f.b.a <= 5) {
                        ILogger log = Logger.a;
                        if (log == null) log = LoggerDefault.a;
                        String tag = Logger.a(LogCategory.f, null);
                        log.c(tag, "loadPointFull(" + list.size() + ", " + activity + "), activity not exist", null);
                    }
                }
            }
            // check if we have call for clear
            else if (StringUtils2.equals(list.get(0), "clear", true)) {
                // After point.o(21), control falls through to the reset, and the same point object
                // is returned.
                point.o(21);
            } else {
                if (LogCategory.f.b.a <= 5) {
                    ILogger log = Logger.a;
                    if (log == null) log = LoggerDefault.a;
                    String tag = Logger.a(LogCategory.f, null);
                    log.c(tag, "loadPointFull(), wrong extra call: " + extra, null);
                }
            }
        }

        // no external loading started, reset stored state
        LocusPointLoader.requestCode = -1;
        LocusPointLoader.pendingOnDisplay = false;
        LocusPointLoader.pendingPoint = null;
        return pointIn;
    }


    /**
     * Returns null if either point is null; otherwise data from currPoint is merged into newPoint,
     * newPoint is saved through WaypointUpdater and then returned.
     */
    public static Point updatePoint2(
            Point currPoint,
            Point newPoint,
            boolean isNewPosition,
            int updateOption
    ) {
        BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
        // Bit value 8 forces a position update; for example, updateOption 9 gives 9 & 8 = 8, so
        // isNewPosition becomes true.
        if ((updateOption & 8) != 0) {
            isNewPosition = true;
        }
        if ((currPoint == null) || (newPoint == null)) {
            if (LogCategory.f.b.a <= 5) {
                ILogger log = Logger.a;
                if (log == null) log = LoggerDefault.a;
                String tag = Logger.a(LogCategory.f, null);
                log.c(tag, "updatePoint(" + activity + ", " + currPoint + ", " + newPoint + "), invalid input parameters", null);
            }
            return null;
        }
        WaypointActions.mergePointData(newPoint, currPoint, true, true, isNewPosition, false);
        var mgrKmp = ConfigFactory.getInstance();
        // from its callers: WaypointUpdater takes the folder id of the stored point
        var ptIcon = mgrKmp.getFolderId(newPoint.a);
        new WaypointUpdater(activity, ptIcon, 1, null).updateAndNotify("", newPoint);
        return newPoint;
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEvent(OnTaskResult event) {
        int reqCode = event.getRequestCode();
        int resCode = event.getResultCode();

        // check if we received right request code
        if (reqCode != 15002) {
            return;
        }
        if (LogCategory.f.b.a <= 3) {
            ILogger log = Logger.a;
            if (log == null) log = LoggerDefault.a;
            String tag = Logger.a(LogCategory.f, null);
            StringBuilder sbLog = new StringBuilder();
            sbLog.append("onEvent(").append(event).append("), ");
            sbLog.append("received 'REQUEST_POINT_LOAD_FULL' result");
            log.b(tag, sbLog.toString(), null);
        }
        // try to load point from intent
        PointIntentResult pir = WaypointActions.getPointFromIntent(
                resCode,
                event.getData(),
                pendingPoint
        );
        // exit if result is not ok
        if (pir == null) {
            // A failed or cancelled load still clears the pending state, so a later result cannot
            // pair with this point.
            requestCode = -1;
            pendingOnDisplay = false;
            pendingPoint = null;
            return;
        }

        // update point if needed
        if (pir.flagOverwrite && pendingOnDisplay) {
            BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
            WaypointUpdater.updatePoint(activity, pir.point);
        }
        // and send point back
        if (LogCategory.f.b.a <= 3) {
            ILogger log = Logger.a;
            if (log == null) log = LoggerDefault.a;
            String tag = Logger.a(LogCategory.f, null);
            String sbLog = "returnPointFull(" + pir + "), requestCode: " + requestCode;
            log.b(tag, sbLog, null);
        }
        Intent data = new Intent();
        PointUtils.putPointExtra(data, pir.point);
        // The reply carries the caller's stored request code, not 15002, so the caller can match
        // it to its own request.
        OnTaskResult rEvent = new OnTaskResult(
                requestCode,
                Activity.RESULT_OK,
                data
        );
        EventBus.getDefault().post(rEvent);
        // release everything
        requestCode = -1;
        pendingOnDisplay = false;
        pendingPoint = null;
    }
}
