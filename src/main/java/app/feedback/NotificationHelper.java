/*
 * Posts and cancels Android notifications. It also offers overridable hooks (shouldSkip,
 * getNotificationId, isTtsSupported, getTtsTestText) that AlertSettingsView and its click listener
 * query. The two builder methods take a bit mask marking which parameters to replace with
 * defaults. createNotification only returns a configured builder for a foreground service, while
 * displayNotification builds and posts in one step. cancelNotification and displayNotification log
 * any exception under the CORE category instead of throwing.
 */
package app.feedback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioPreview;

import weltatra.android.locus.R;

import app.sound.TtsSettings;
import app.sound.TtsPlayer;

import app.service.BaseForegroundService;

import app.graphics.IconBuilder;
import app.graphics.ThemeColors;

import app.context.AppContextHolder;

import app.runtime.AppBase;

import app.platform.AndroidVersion;

import app.listeners2.Utils;

import static strings.StringUtils.appendIntAndStrings;

import app.random.RandomSource;

import app.connectivity.StringUtils;

import app.context.ResourceUtils;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.functions.Function1;

/**
 * Base notification helper. Its defaults are no skipping, notification id 0, and TTS only for
 * ZenvaRioPreview instances.
 */
public class NotificationHelper {

    /**
     * Shared instance carrying the base-class defaults.
     */
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    public NotificationHelper() {
    }

    /**
     * Any failure here, including a missing or wrong system service, is logged rather than thrown.
     */
    public static void cancelNotification(Context context, int id) {
        try {
            Object systemService = context.getSystemService("notification");
            ((NotificationManager) systemService).cancel(id);
        } catch (Exception e) {
            LogCategory logCategory = LogCategory.CORE;
            // Logging happens only when the CORE category's level priority is at most 6.
            if (logCategory.level.priority <= 6) {
                ILogger iLogger = Logger.instance;
                (iLogger == null ? LoggerDefault.INSTANCE : iLogger)
                        .error(Logger.buildTag(logCategory, null), "cancelNotification(" + context + ", " + id + ")", e);
            }
        }
    }

    // bits of defaultsMask mark the parameters left at their default values
    public static NotificationCompat.Builder createNotification(NotificationHelper helper, BaseForegroundService service, int id, String channelId,
            CharSequence ticker, CharSequence title, CharSequence text, int icon, int defaultsMask) {
        // Bits 0x08, 0x10, 0x20 and 0x40 replace the ticker, title, text and icon. For example,
        // mask 0x30 blanks the title and text and keeps the ticker and icon.
        if ((defaultsMask & 8) != 0) {
            ticker = "";
        }
        if ((defaultsMask & 0x10) != 0) {
            title = "";
        }
        if ((defaultsMask & 0x20) != 0) {
            text = "";
        }
        if ((defaultsMask & 0x40) != 0) {
            icon = R.drawable.ic_launcher_simple;
        }
        Bitmap largeIcon = null;
        // When the platform flag hides large icons, the builder gets no large icon.
        if (!AndroidVersion.hideLargeIcon) {
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.resourceId = -1;
            Integer launcherIcon = R.drawable.ic_launcher_base;
            iconBuilder.resourceId = launcherIcon != null ? launcherIcon.intValue() : R.drawable.var_empty;
            largeIcon = iconBuilder.toBitmap();
        }
        PendingIntent contentIntent;
        // Any id except 1 gets a tap intent that reopens MainActivityMap with EXTRA_RESUME_TO set
        // to the id. The id is also the request code, so different ids keep separate pending
        // intents. Id 1 gets an empty intent instead.
        if (id != 1) {
            app.context.AppConfigKt.getAppConfig((AppBase) AppContextHolder.getApp());
            Intent intent = new Intent(service, MainActivityMap.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_RESUME_TO", id);
            contentIntent = Utils.getActivityPendingIntent(service, id, intent, 4);
        } else {
            contentIntent = Utils.createPendingIntent(new Intent(), service, id, 0, 4);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, channelId);
        builder.setTicker(ticker);
        builder.setSmallIcon(icon);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setColor(ThemeColors.notificationColor);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(contentIntent);
        // The notification alerts only on first post, not on later updates with the same id, and
        // it is not ongoing, so the user can dismiss it.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);
        return builder;
    }

    // bits of defaultsMask mark the parameters left at their default values
    public static void displayNotification(Context context, int id, String channelId, String title, String text, int icon,
            Function1 onBuild, int defaultsMask) {
        // Here bit 0x01 uses the app context and 0x02 a random id, 0x20 picks the info icon
        // (unlike createNotification, where 0x20 means text), and 0x400 drops the callback. For
        // example, mask 0x403 applies all but the icon default.
        if ((defaultsMask & 1) != 0) {
            context = AppContextHolder.getApp();
        }
        if ((defaultsMask & 2) != 0) {
            // With a random id, each call posts a separate notification instead of replacing an
            // earlier one.
            id = RandomSource.DEFAULT_SOURCE.getRandom().nextInt();
        }
        if ((defaultsMask & 0x20) != 0) {
            icon = R.drawable.ic_info_outline;
        }
        if ((defaultsMask & 0x400) != 0) {
            onBuild = null;
        }
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(icon);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setPriority(0);
            builder.setColor(ThemeColors.notificationColor);
            long currentTimeMillis = System.currentTimeMillis();
            builder.setWhen(currentTimeMillis);
            // Removed when tapped, and unlike createNotification it alerts on every post.
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(false);
            if (StringUtils.isNotEmpty("")) {
                builder.setCategory("");
            }
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // A package without a launcher activity gets no content intent, and tapping the
            // notification only dismisses it.
            if (launchIntent != null) {
                launchIntent.putExtra("EXTRA_I_NOTIFICATION_ID", id);
                // SINGLE_TOP reuses the activity when it is already on top instead of stacking a
                // new copy.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                builder.setContentIntent(Utils.getActivityPendingIntent(context, id, launchIntent, 4));
            }
            // The callback runs after all defaults are set, so it can override any of them before
            // build().
            if (onBuild != null) {
                onBuild.invoke(builder);
            }
            Object systemService = context.getSystemService("notification");
            ((NotificationManager) systemService).notify(id, builder.build());
        } catch (Exception e) {
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.level.priority <= 6) {
                ILogger iLogger = Logger.instance;
                ILogger logger = iLogger == null ? LoggerDefault.INSTANCE : iLogger;
                String tag = Logger.buildTag(logCategory, null);
                StringBuilder message = new StringBuilder("displayNotification(");
                message.append(context);
                message.append(", ");
                message.append(id);
                message.append(", ");
                message.append(title);
                message.append(", ");
                message.append(text);
                message.append(", ");
                appendIntAndStrings(icon, ", ", 0, ", ", message);
                logger.error(tag,
                        message.append("").append(", ").append((Object) null).append(", ").append(onBuild).append(")")
                        .toString(), e);
            }
        }
    }

    /**
     * True only when this instance is a ZenvaRioPreview.
     */
    public boolean isTtsSupported() {
        return this instanceof ZenvaRioPreview;
    }

    /**
     * Base answer is never skip; when a subclass returns true, AlertSettingsView disables all of
     * its controls.
     */
    public boolean shouldSkip() {
        return false;
    }

    /**
     * Used as the request code when the settings panel launches the ringtone picker.
     */
    public int getNotificationId() {
        return 0;
    }

    /**
     * Sentence spoken by the TTS sound test, localized for the TTS default locale.
     */
    public String getTtsTestText() {
        PrefString prefString = TtsPlayer.engineSetting;
        return ResourceUtils.getLocalizedString(R.string.do_you_like_Locus, TtsSettings.getDefaultLocale());
    }
}
