package globalservice.worker;

import android.content.Intent;
import android.os.Build;


import app.base.BaseApplication;
import app.context.AppContextHolder;
import events.ServiceEvent;
import routeplanner.RoutePlannerLauncher;
import app.ui4.ViewUtils;

import com.dradenia.locus.features.globalService.GlobalService;

import kotlin.Pair;



import org.greenrobot.eventbus.EventBus;

public abstract class ServiceHelper {

    /**
     * While GlobalService.running is true, only a ServiceEvent is posted and the method
     * returns, so repeated calls never build a second start intent.
     */
    public static void startService() {
        if (GlobalService.running) {
            EventBus.getDefault().post(new ServiceEvent());
            return;
        }

        BaseApplication app = AppContextHolder.getApp();
        Intent intent = new Intent(app, GlobalService.class);
        Pair extra = new Pair("GlobalService", "start");

        // start the service after a 250 ms delay
        ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(app, intent, true, false, extra, 1));
    }
}
