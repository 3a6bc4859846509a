/*
 * Implements one-argument callbacks whose behaviour is chosen by the integer given at
 * construction. They build a ButtonsBar or an inflated item view from a Context, start a VIEW
 * intent from a drawer activity, filter property names, append a speed-and-sensor label to a
 * TextBuilder, or update a worker service. Each invoke casts its argument to the type its case
 * needs, so the kind and the argument type must match or a ClassCastException follows.
 */
package app.dashboard.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.listeners2.Utils;
import app.dialog.BaseDrawerActivity;
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import weltatra.android.locus.R;
import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;
import globalservice.worker.WorkerRegistry;

import java.util.HashMap;

public final class MiscActionHandler implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke: 0 to 6 each have their own case, and every other value,
     * negative ones included, takes the default branch.
     */
    public final int i;

    public MiscActionHandler(int i) {
        this.i = i;
    }

    @Override
    public final Object invoke(Object obj) {
        View viewInflate;
        int i = this.i;
        boolean z10 = true;
        switch (i) {
            case 0:
                return new ButtonsBar((Context) obj);
            case 1:
                Context it3 = (Context) obj;
                // Inflated with no parent, so layout params from the XML root are not applied; the
                // view is returned after the switch.
                viewInflate = LayoutInflater.from(it3).inflate(R.layout.view_adapter_item_track_interval, (ViewGroup) null);
                break;
            case 2:
                Activity activity = (BaseDrawerActivity) obj;
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse("wunderlinq://datagrid");
                intent.setData(uri);
                // The activity also supplies the multi-window check.
                if (activity.isInMultiWindowMode()) {
                    // In multi-window mode the target is opened in the adjacent window.
                    intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                }
                // The intent is started only when something resolves it. Otherwise a warning is
                // logged if CORE's minimum priority level is 5 or lower, and Unit is returned
                // either way.
                if (Utils.hasResolver2(intent)) {
                    IntentHelper.startActivityOptions(activity, intent);
                } else {
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.level <= 5) {
                        ILogger instance = Logger.instance;
                        // Falls back to the default logger when none has been installed.
                        instance = instance == null ? LoggerDefault.INSTANCE : instance;
                        instance.warn(Logger.buildTag(category, null), "setActionsWunderlinq(), Wunderlinq app not detected so unable to handle ESCAPE event", null);
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                HashMap jsonMapMap = new org.json.simple.JSONObject();
                HashMap jsonMapMap2 = new org.json.simple.JSONObject();
                jsonMapMap2.put("action", "toggle");
                jsonMapMap2.put("allow_start", Boolean.TRUE);
                jsonMapMap.put("track_record", jsonMapMap2);
                return kotlin.Unit.INSTANCE;
            case 4:
                String property = (String) obj;
                // Returns false for Icon, Link and Url in any letter case and true for every other
                // name; e.g. "LINK" gives false and "Name" gives true, while a null name throws
                // NullPointerException.
                if (property.equalsIgnoreCase("Icon") || property.equalsIgnoreCase("Link") || property.equalsIgnoreCase("Url")) {
                    z10 = false;
                }
                return Boolean.valueOf(z10);
            case 5:
                String property2 = (String) obj;
                // Same pattern: true unless the name is TimeStamp or gx:TimeStamp, ignoring case.
                return Boolean.valueOf(!property2.equalsIgnoreCase("TimeStamp") && !property2.equalsIgnoreCase("gx:TimeStamp"));
            case 6:
                TextBuilder textBuilder = (TextBuilder) obj;
                // Produces the speed string, then " (", the sensor string and ")", in that order.
                textBuilder.append(new AnnotatedText(R.string.speed, new AnnotatedText[0], 0L, 252), "");
                TextBuilder.appendStyled(textBuilder, " (", null, 0L, 0L, null, null, 510);
                textBuilder.append(new AnnotatedText(R.string.sensor, new AnnotatedText[0], 0L, 252), "");
                TextBuilder.appendStyled(textBuilder, ")", null, 0L, 0L, null, null, 510);
                return kotlin.Unit.INSTANCE;
            default:
                // Any kind outside 0 to 6 ignores its argument and only triggers the service
                // update.
                WorkerRegistry.updateService();
                return kotlin.Unit.INSTANCE;
        }
        // Only kind 1 gets here; every other case returns inside the switch.
        return viewInflate;
    }
}
