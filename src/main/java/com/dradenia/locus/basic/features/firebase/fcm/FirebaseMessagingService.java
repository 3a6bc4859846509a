/*
 * Receives Firebase Cloud Messaging callbacks and forwards them into the app. For each message it
 * writes debug logs of the message, its data entries and its notification title when the CORE
 * category allows debug output. It then makes sure the app is initialized and posts events on the
 * default EventBus: a DataMessageEvent for a non-empty data map and a NotificationMessageEvent for
 * a present notification, so one message can yield both events or neither. New registration tokens
 * are logged and handed to CoreHelpers.registerFcmToken.
 */
package com.dradenia.locus.basic.features.firebase.fcm;

import android.os.Bundle;

import app.ads.AppHelpers;
import app.camera4.CameraUtils;
import app.dispatch20.PathUtils;
import app.events.ValueConverter;
import kotlin.collections.CollectionsKt;
import app.locus.core.CoreHelpers;
import app.messaging.DataMessageEvent;
import app.messaging.NotificationMessageEvent;

import com.google.firebase.messaging.RemoteMessage.Notification;



import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.firebase.messaging.RemoteMessage;



import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Service for receiving firebase messaging.
 */
public final class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategory.CORE;
        // Each log block runs only when the category's level priority is 3 or lower, and writes
        // through Logger.customLogger when one is set, otherwise through LoggerDefault.
        if (category.level.priority <= 3) {
            ILogger logger = Logger.customLogger;
            (logger == null ? defaultLogger : logger).debug(Logger.createTag(category, null),
                    "onMessageReceived(" + remoteMessage + ")", null);
        }
        if (category.level.priority <= 3) {
            ILogger logger = Logger.customLogger;
            Map<String, String> data = remoteMessage.getData();
            // Entries are joined with ", " and no prefix or postfix; a limit of -1 means no entry
            // is cut off, so the "..." truncation marker never appears.
            String dataJoin = CollectionsKt.joinToString(CollectionsKt.toList((Iterable) data.entrySet()), ", ",
                    "", "", -1, "...", new ValueConverter(15));

            (logger == null ? defaultLogger : logger).debug(Logger.createTag(category, null),
                    "  data > ".concat(dataJoin), null);
        }
        if (category.level.priority <= 3) {
            ILogger logger = Logger.customLogger;
            if (logger != null) {
                defaultLogger = logger;
            }
            String tag = Logger.createTag(category, null);
            Notification notification = remoteMessage.getNotification();
            // getNotification() builds the notification from the message's bundle when the bundle
            // holds one and none is cached yet; it is stored back on the message, so later reads
            // reuse the same object.
            defaultLogger.debug(tag, "  notification > " + (notification != null ? notification.getTitle() : null),
                    null);
        }

        // Called on every message before either event is posted, whether or not the message
        // carries data or a notification.
        AppHelpers.checkInitialization2(this);

        // send as RemoteMessage data
        Map<String, String> data = remoteMessage.getData();
        // An empty data map posts no DataMessageEvent; the notification check below is
        // independent, so a message with both parts posts two events.
        if (!data.isEmpty()) {
            EventBus.getDefault().post(new DataMessageEvent(data));
        }

        // send as RemoteMessage notification
        Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            EventBus.getDefault().post(new NotificationMessageEvent(notification));
        }
    }

    @Override
    public final void onNewToken(String s) {
        LogCategory category = LogCategory.CORE;
        if (category.level.priority <= 3) {
            ILogger logger = Logger.customLogger;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.createTag(category, null),
                    PathUtils.concat("onNewToken(", s, ")"), null);
        }
        // The token is registered whatever the log level, since only the logging above is gated.
        CoreHelpers.registerFcmToken(s);
    }
}
