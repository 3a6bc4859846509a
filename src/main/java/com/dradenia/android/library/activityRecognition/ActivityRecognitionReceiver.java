/*
 * Receives activity recognition broadcasts, pulls an ActivityRecognitionResult out of the intent
 * extras, converts each probable DetectedActivity into an app ActivityItem subclass by its type,
 * and posts them together as an ActivityDetectedEvent on the default EventBus. The single-result
 * extra is tried first, as raw bytes or as a parcelable object. The result-list extra is read only
 * when that yields nothing. A missing result, an empty list or absent probable activities ends the
 * call without posting anything.
 */
package com.dradenia.android.library.activityRecognition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Collection;

import logging.LogHelper;

import app.activity.ActivityDetectedEvent;
import app.activity.ActivityItem;
import app.activity4.DetectedActivities;
import app.activity.InVehicleActivity;
import app.activity.MotionActivity;
import app.activity.OnBicycleActivity;
import app.activity.OnFootActivity;
import app.activity.StillActivity;
import app.activity.UnknownActivity;


import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

public final class ActivityRecognitionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        // Dereferencing both arguments makes a null context or intent fail here with
        // NullPointerException before any other work.
        context.getClass();
        intent.getClass();
        LogCategory category = LogCategory.CORE;
        // Logging runs only when the category's minimum level priority is 3 or lower, and the
        // logger falls back to LoggerDefault.INSTANCE when Logger.logger is unset.
        if (category.minLevel.priority <= 3) {
            ILogger currentLogger = Logger.logger;
            ILogger logger = currentLogger == null ? defaultLogger : currentLogger;
            String tag = Logger.getTag(category, null);
            boolean hasData = ActivityRecognitionResult.hasResult(intent);
            LogHelper.appendAndLog(new StringBuilder("onReceive(").append(context).append(", ").append(intent).append("), hasData: "), hasData,
                    logger, tag, null);
        }
        if (!ActivityRecognitionResult.hasResult(intent)) {
            return;
        }
        ActivityRecognitionResult activityRecognitionResult = null;
        if (ActivityRecognitionResult.hasResult(intent)) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                Object obj = extras.get("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT");
                // The single-result extra may arrive either serialized as a byte array or as the
                // parcelable object itself; any other type leaves the result null and falls
                // through to the list extra.
                if (obj instanceof byte[]) {
                    activityRecognitionResult = SafeParcelableSerializer.deserializeFromBytes((byte[]) obj, ActivityRecognitionResult.CREATOR);
                } else if (obj instanceof ActivityRecognitionResult) {
                    activityRecognitionResult = (ActivityRecognitionResult) obj;
                }
            }
        }
        if (activityRecognitionResult == null) {
            ArrayList results = intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT_LIST")
                    ? SafeParcelableSerializer.deserializeIterableFromIntentExtra(intent, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT_LIST", ActivityRecognitionResult.CREATOR)
                    : null;
            if (results != null && (!results.isEmpty())) {
                // Only the last element of a non-empty list is used; an empty or absent list
                // leaves the result null, and the method returns below.
                activityRecognitionResult = (ActivityRecognitionResult) results.get(results.size() - 1);
            }
        }
        if (activityRecognitionResult == null) {
            return;
        }
        DetectedActivity[] detectedActivityArr;
        Collection collection = activityRecognitionResult.getProbableActivities();
        if (collection == null) {
            detectedActivityArr = null;
        } else {
            detectedActivityArr = (DetectedActivity[]) collection.toArray(new DetectedActivity[0]);
        }
        if (detectedActivityArr == null) {
            return;
        }
        Collection arrayList = new ArrayList(detectedActivityArr.length);
        for (DetectedActivity detectedActivity : detectedActivityArr) {
            Object item;
            detectedActivity.getClass();
            int type = detectedActivity.getType();
            // out of range types are handled as unknown
            if (type > 23 || type < 0) {
                // Mapping such a type to 4, which has no case below, routes it to the default
                // branch and so to UnknownActivity.
                type = 4;
            }
            int confidence = detectedActivity.getConfidence();
            // Types 5, 7 and 8 all become MotionActivity, while 4, 6 and 9 through 23 fall to
            // UnknownActivity; for example, probable activities of type 3 at confidence 80 and
            // type 6 at 20 yield StillActivity(80) then UnknownActivity(20), in input order.
            switch (type) {
                case 0:
                    item = new InVehicleActivity(confidence);
                    break;
                case 1:
                    item = new OnBicycleActivity(confidence);
                    break;
                case 2:
                    item = new OnFootActivity(confidence);
                    break;
                case 3:
                    item = new StillActivity(confidence);
                    break;
                case 5:
                    item = new MotionActivity(confidence);
                    break;
                case 7:
                    item = new MotionActivity(confidence);
                    break;
                case 8:
                    item = new MotionActivity(confidence);
                    break;
                default:
                    item = new UnknownActivity(confidence);
                    break;
            }
            arrayList.add(item);
        }
        // The converted items keep the order of getProbableActivities and are wrapped in one
        // DetectedActivities that is both logged and posted.
        ActivityItem[] activityItemArr = (ActivityItem[]) arrayList.toArray(new ActivityItem[0]);
        DetectedActivities detectedActivities = new DetectedActivities(activityItemArr);
        LogCategory detectedCategory = LogCategory.CORE;
        if (detectedCategory.minLevel.priority <= 3) {
            ILogger currentLogger = Logger.logger;
            (currentLogger != null ? currentLogger : defaultLogger).debug(Logger.getTag(detectedCategory, null),
                    "onActivityDetected(" + detectedActivities + ")", null);
        }
        // Subscribers on the default EventBus receive the event only when every earlier step found
        // data.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityDetectedEvent(detectedActivities));
    }
}
