package com.dradenia.locus.basic.widgets;

import app.flow2.MultiStateCoroutine;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import dispatch.DispatcherIo;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;

import app.camera4.SuspendTaskLambda;

import java.util.Objects;
import java.util.concurrent.CancellationException;

import actions.DeletedAction;
import actions.OptionsChangedAction;

import app.locus.intents.IntentApiHelper;

import app.tracking.WidgetUpdater;
import app.tracking.TrackRecordingController;

import coroutine.CoroutineScope;
import coroutines.CoroutineLauncher;
import coroutine.DefaultDispatcher;
import coroutine.TaskHandle;

/**
 * androidx.glance GlanceAppWidgetReceiver's own members, inlined into WidgetTrackRecordReceiver in the first
 * commit; the receiver now extends that class, which supplies them. Out of the build.
 */
abstract class WidgetTrackRecordReceiverLibraryCopies extends AppWidgetProvider {

    public final DispatcherIo dispatcher = DefaultDispatcher.INSTANCE;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        IntentApiHelper.goAsync(
                this, dispatcher,
                new DeletedAction(this, context, appWidgetIds, null)
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every failure below, including the IllegalStateExceptions thrown for bad intents, is
        // logged and never rethrown. Cancellation is dropped without logging.
        try {
            String action = intent.getAction();

            if (action != null) {
                // A debug update or a locale change redraws widgets directly. It uses the ids
                // given in the intent when present, otherwise every id registered for this
                // provider's component.
                if (action.equals("androidx.glance.appwidget.action.DEBUG_UPDATE")
                        || action.equals("android.intent.action.LOCALE_CHANGED")) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    String packageName = context.getPackageName();
                    String canonicalName = getClass().getCanonicalName();
                    // The component must name this exact class. Local and anonymous classes have
                    // no canonical name, so this fails instead of building a wrong component.
                    if (canonicalName == null) {
                        throw new IllegalStateException("no canonical name");
                    }

                    ComponentName componentName = new ComponentName(
                            packageName,
                            canonicalName
                    );
                    int[] ids;
                    if (intent.hasExtra("appWidgetIds")) {
                        ids = intent.getIntArrayExtra("appWidgetIds");
                        // An extra that is present but holds no array is treated as an error
                        // rather than falling back to all ids.
                        Objects.requireNonNull(ids);
                    } else {
                        ids = appWidgetManager.getAppWidgetIds(componentName);
                    }

                    onUpdate(context, appWidgetManager, ids);
                    return;
                }

                String triggerAction = "ACTION_TRIGGER_LAMBDA";
                // Trigger intents must carry both an action key and a widget id. -1 marks a
                // missing id, so a real widget id of -1 would be rejected.
                if (action.equals(triggerAction)) {
                    String key = intent.getStringExtra("EXTRA_ACTION_KEY");
                    if (key == null) {
                        throw new IllegalStateException("Intent is missing ActionKey extra");
                    } else {
                        int id = intent.getIntExtra(
                                "EXTRA_APPWIDGET_ID",
                                -1
                        );
                        if (id == -1) {
                            throw new IllegalStateException("Intent is missing AppWidgetId extra");
                        } else {
                            OptionsChangedAction resolved = new OptionsChangedAction(
                                    this,
                                    context,
                                    id,
                                    key,
                                    null,
                                    1
                            );

                            IntentApiHelper.goAsync(this, dispatcher, resolved);
                        }
                    }
                    return;
                }
            }

            // All other actions, and intents without an action, go through the standard provider
            // dispatch to onUpdate, onDeleted, onEnabled and the rest.
            super.onReceive(context, intent);
        } catch (CancellationException ignored) {
            // no action
        } catch (Throwable t) {
            Log.e("GlanceAppWidget", "Error in Glance App Widget", t);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(
            Context context,
            AppWidgetManager appWidgetManager,
            int appWidgetId,
            Bundle newOptions
    ) {
        IntentApiHelper.goAsync(
                this,
                dispatcher,
                new OptionsChangedAction(this, context, appWidgetId, newOptions, null, 0)
        );
    }

    public final void updateWidgets(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

        MultiStateCoroutine updateTask = new MultiStateCoroutine(
                this,
                context,
                appWidgetIds,
                null,
                27
        );

        IntentApiHelper.goAsync(this, dispatcher, updateTask);
    }

    public final void launchWidgetUpdate(
            CoroutineScope coroutineScope,
            Context context) {
        CoroutineLauncher.launch(
                coroutineScope,
                null,
                null,
                new SuspendTaskLambda(
                        context,
                        this,
                        null,
                        29
                ), 3
        );
    }

    public static final int NO_FLAGS = 0;
}
