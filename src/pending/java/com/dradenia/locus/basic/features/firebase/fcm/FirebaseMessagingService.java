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

import app.service.connection.b_2;

import app.maps.b0_2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.firebase.messaging.RemoteMessage;

import function.adapters.IterableJoiner;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Service for receiving firebase messaging.
 */
public final class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Every debug block below runs only when the CORE category priority is 3 or lower, so joining
     * the data map and building the notification cost nothing when that logging is off.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategory.Companion.getCORE();
        if (category.getMinPriority().getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? defaultLogger : logger).debug(Logger.buildTag(category, null),
                    "onMessageReceived(" + remoteMessage + ")", null);
        }
        if (category.getMinPriority().getValue() <= 3) {
            ILogger logger = Logger.instance;
            Map<String, String> data = remoteMessage.getData();
            String dataJoin = IterableJoiner.join(CollectionsKt.toList((Iterable) data.entrySet()), ", ",
                    new ValueConverter(15), 30);

            (logger == null ? defaultLogger : logger).debug(Logger.buildTag(category, null),
                    "  data > ".concat(dataJoin), null);
        }
        if (category.getMinPriority().getValue() <= 3) {
            ILogger logger = Logger.instance;
            if (logger != null) {
                defaultLogger = logger;
            }
            String tag = Logger.buildTag(category, null);
            Bundle bundle = remoteMessage.bundle;
            // The notification is built lazily from the bundle only when none is cached and b_2.k
            // accepts the bundle; it is stored back on the message, so later reads reuse the same
            // object.
            if (remoteMessage.notification == null && b_2.k(bundle)) {
                remoteMessage.notification = new b0_2(new b_2(bundle, 1));
            }
            b0_2 notification = remoteMessage.notification;
            CameraUtils.logWithMessage("  notification > ", (notification != null ? notification.a : null),
                    defaultLogger, tag, null);
        }

        // Initialization is checked before either event is posted below.
        AppHelpers.checkInitialization2(this);

        // send as RemoteMessage data
        Map<String, String> data = remoteMessage.getData();
        // An empty data map posts no DataMessageEvent, so one message may post a data event, a
        // notification event, both or neither.
        if (!data.isEmpty()) {
            EventBus.getDefault().post(new DataMessageEvent(data));
        }

        // send as RemoteMessage notification
        Bundle bundle = remoteMessage.bundle;
        // This is the same lazy build as in the logging block; with logging off, this is where the
        // notification is first created.
        if (remoteMessage.notification == null && b_2.k(bundle)) {
            remoteMessage.notification = new b0_2(new b_2(bundle, 1));
        }
        b0_2 notification = remoteMessage.notification;
        if (notification != null) {
            EventBus.getDefault().post(new NotificationMessageEvent(notification));
        }
    }

    @Override
    public final void onNewToken(String s) {
        LogCategory category = LogCategory.Companion.getCORE();
        if (category.getMinPriority().getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null),
                    PathUtils.concat("onNewToken(", s, ")"), null);
        }
        // Every token the platform hands over is registered, including repeats.
        CoreHelpers.registerFcmToken(s);
    }
}
