/*
 * Groups unrelated callbacks and static helpers in one class. As a Task continuation, it either
 * discards the result or unwraps a Bundle and turns failure into an IOException. As a Callback2,
 * it starts a map download from a loaded store item, or logs a warning. Its static helpers convert
 * UUIDs to and from bytes, coarsely round numbers for display, and cache speech formatters in
 * static fields of NavigationTextFormatter. Those fields are rebuilt whenever the default TTS
 * locale's language changes.
 */
package app.core5;

import android.os.Bundle;
import android.util.Log;

import app.account2.UserManager2;
import app.camera4.CameraUtils;
import app.camera8.LocusUtilKt;
import app.context.AppContextHolder;
import kotlin.collections.ArraysKt;
import app.locus.intents.IntentApiHelper;
import app.navigation.voice.Condition;
import app.navigation.voice.LocalizedSpeechFormatter;
import app.navigation.voice.NavigationTextFormatter;
import app.navigation.voice.NavigationTextFormatter2;
import com.garmin.fit.Mesg;
import com.garmin.fit.MesgDefinition;
import app.resource.Callback2;
import app.sound.TtsPlayer;
import app.sound.TtsSettings;
import app.store.ui.StoreDetailState;
import app.elmevio.TaskDispatcher;
import kotlin.math.MathKt;
import app.util3.AppUtilsKt;


import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.features.mapDownload.MapDownloadConfig;
import com.dradenia.locus.features.mapDownload.MapDownloadService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.error.ErrorInfo;


import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

import logging.LogHelper;



public final class ResultHandler implements Continuation, Callback2 {

    /**
     * Type 7 makes then() return null without looking at the task.
     */
    public static final ResultHandler nullHandler = new ResultHandler(7);

    /**
     * Type 12 falls into then()'s default branch, so it yields the task's Bundle or throws.
     */
    public static final ResultHandler bundleHandler = new ResultHandler(12);

    /**
     * Selects behaviour in then(): only 7 is special-cased, and every other value, including 12
     * and 15, takes the Bundle path.
     */
    public final int type;

    public ResultHandler(int type) {
        this.type = type;
    }

    /**
     * Fixes type at 15, which then() treats the same as 12.
     */
    public ResultHandler(TaskDispatcher taskDispatcher) {
        this.type = 15;
    }

    /**
     * Null maps to null; otherwise the conversion is delegated to Room's UUIDUtil, and bytesToUuid
     * performs the reverse.
     */
    public static byte[] uuidToBytes(UUID uuid) {
        return uuid != null ? androidx.room.util.UUIDUtil.convertUUIDToByte(uuid) : null;
    }

    /**
     * Rounds v more coarsely as it grows, then replaces the decimal point with digitChar.
     * Examples: 3.47 -> 3.4 (truncated, not rounded), 7.8 -> 7, 47 -> 40, 149 -> 100, 249 -> 200,
     * 1234 -> a multiple of 100 from MathKt.roundToInt(12.34).
     */
    public static String formatRounded(double v, char digitChar) {
        String rounded;
        if (v < 5.0) {
            // Multiplies by ten, truncates toward zero and divides back, so negative inputs also
            // land here: -2.37 gives -23 and then -2.3.
            rounded = String.valueOf((int) ((v * 10.0) / 1.0) / 10.0);
        } else if (v < 10.0) {
            rounded = String.valueOf((int) (v / 1.0));
        } else if (v < 100.0) {
            rounded = String.valueOf(((int) (v / 10.0)) * 10);
        } else if (v < 150.0) {
            rounded = "100";
        } else if (v < 250.0) {
            rounded = "200";
        } else if (v < 350.0) {
            rounded = "300";
        } else if (v < 450.0) {
            rounded = "400";
        } else if (v < 550.0) {
            rounded = "500";
        } else if (v < 650.0) {
            rounded = "600";
        } else if (v < 750.0) {
            rounded = "700";
        } else if (v < 850.0) {
            rounded = "800";
        } else if (v < 950.0) {
            rounded = "900";
        } else if (v < 1050.0) {
            rounded = "1000";
        } else {
            // Rounds to the nearest hundred, so 1260 becomes 12.6, then 13, then 1300.
            rounded = String.valueOf(MathKt.roundToInt(v / 100.0) * 100);
        }
        // Only the first branch can produce a '.', because every other branch builds the string
        // from an int.
        return LocusUtilKt.removeRedundantZeros2(rounded).replace('.', digitChar);
    }

    /**
     * Returns the shared NavigationTextFormatter.defaultFormatter. It is reused while its cached
     * language equals the default locale's language and it either shouldSpeak(condition) or is a
     * LocalizedSpeechFormatter; otherwise a new one is built and cached.
     */
    public static NavigationTextFormatter getGenerator(Condition condition) {
        PrefString prefString = TtsPlayer.engineSetting;
        Locale defaultLocale = TtsSettings.getDefaultLocale();
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategory.CORE;
        int minPriority = category.minPriority.getValue();
        NavigationTextFormatter formatter = null;
        // Debug logging only: it repeats the validity test that follows so the log shows the
        // decision.
        if (minPriority <= 3) {
            ILogger instance = Logger.instance;
            ILogger iLogger = instance == null ? defaultLogger : instance;
            String tag = Logger.buildTag(category, null);
            NavigationTextFormatter current = NavigationTextFormatter.defaultFormatter;
            String language = NavigationTextFormatter.languageTag;
            boolean instanceValid = current != null && language != null && language.equals(defaultLocale.getLanguage())
                    && (current.shouldSpeak(condition) || current instanceof LocalizedSpeechFormatter);
            LogHelper.debugWithValue(new StringBuilder("getInstance(").append(condition).append(", ").append(defaultLocale)
                    .append("), isInstanceValid: "), instanceValid, iLogger, tag, null);
        }
        NavigationTextFormatter current = NavigationTextFormatter.defaultFormatter;
        String language = NavigationTextFormatter.languageTag;
        // The exact negation of instanceValid above, so logging and rebuilding agree.
        if (current == null || language == null || !language.equals(defaultLocale.getLanguage())
                || !current.shouldSpeak(condition) && !(current instanceof LocalizedSpeechFormatter)) {
            if (category.minPriority.getValue() <= 3) {
                ILogger iLogger2 = Logger.instance;
                if (iLogger2 == null) {
                    iLogger2 = defaultLogger;
                }
                iLogger2.debug(Logger.buildTag(category, null), "  createGenerator(" + condition + ", " + defaultLocale + ")", null);
            }
            // May return null, which is handled by the checks that follow.
            NavigationTextFormatter2 ttsGenerator = IntentApiHelper.createTtsGenerator(defaultLocale);
            // use the installed generator only when it is new enough for the requested condition
            if (ttsGenerator != null && condition.minVersion <= ttsGenerator.version) {
                formatter = ttsGenerator;
            }
            // Reached when no generator was produced or it was too old; for example,
            // condition.minVersion 3 against version 2 picks the LocalizedSpeechFormatter.
            if (formatter == null) {
                formatter = new LocalizedSpeechFormatter(defaultLocale);
            }
            // Both fields must be written together, because the next call compares languageTag
            // before reusing the formatter.
            NavigationTextFormatter.defaultFormatter = formatter;
            NavigationTextFormatter.languageTag = defaultLocale.getLanguage();
        }
        return NavigationTextFormatter.defaultFormatter;
    }

    /**
     * Keeps a second, independent cache in voiceEngine and unitName that always holds a
     * LocalizedSpeechFormatter. It is rebuilt only when the language changes and ignores any
     * speech condition.
     */
    public static LocalizedSpeechFormatter getFallbackGenerator() {
        PrefString prefString = TtsPlayer.engineSetting;
        Locale defaultLocale = TtsSettings.getDefaultLocale();
        LocalizedSpeechFormatter localizedSpeechFormatter = NavigationTextFormatter.voiceEngine;
        String str = NavigationTextFormatter.unitName;
        if (localizedSpeechFormatter == null || str == null || !str.equals(defaultLocale.getLanguage())) {
            NavigationTextFormatter.voiceEngine = new LocalizedSpeechFormatter(defaultLocale);
            NavigationTextFormatter.unitName = defaultLocale.getLanguage();
        }
        return NavigationTextFormatter.voiceEngine;
    }

    public static UUID bytesToUuid(byte[] bytes) {
        return bytes != null ? androidx.room.util.UUIDUtil.convertByteToUUID(bytes) : null;
    }

    public void onFailure(int code, String message) {
    }

    @Override
    public void onFailed(ErrorInfo errorInfo) {
        com.dradenia.android.library.logger.Logger.logWarning("downloadContinue(), unable to obtain item detail: " + errorInfo);
    }

    /**
     * Kotlin joinToString with limit -1 applies no limit, so "..." never appears; the prefix is
     * built from this instance's hashCode.
     */
    public String joinArgs(Object... objArr) {
        return ArraysKt.joinToString(objArr, ", ", CameraUtils.prependInt(hashCode(), ", "), "", -1, "...", null);
    }

    /**
     * Accepts every message unconditionally.
     */
    public boolean acceptsConfig(Mesg protocolConfig) {
        return true;
    }

    /**
     * Accepts every message definition unconditionally.
     */
    public boolean acceptsEvent(MesgDefinition protocolEvent) {
        return true;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a StoreDetailState; any other type throws ClassCastException here.
        StoreDataItemDetail itemDetail = ((StoreDetailState) result).itemDetail;
        UserProfileStore profile = UserManager2.getProfileStore();
        // The profile is only checked for presence and is not passed to the download.
        if (itemDetail == null || profile == null) {
            com.dradenia.android.library.logger.Logger.logWarning("downloadContinue(), unable to continue in download. Detail: '" + itemDetail + "' or user: '" + profile + "' are empty");
        } else {
            // Starts the download on the current screen using the configured file and the loaded
            // item detail.
            MapDownloadService.startDownload(AppContextHolder.getCurrentScreen(), MapDownloadConfig.getConfigFile(), null, itemDetail, -1, true, false);
        }
    }

    @Override
    public Object then(Task task) throws IOException {
        // type 7 ignores the result, every other type expects a Bundle
        switch (type) {
            case 7:
                return null;
            default:
                // A successful task whose result is not a Bundle throws ClassCastException on this
                // cast, while a null result is returned as null.
                if (task.isSuccessful()) {
                    return (Bundle) task.getResult();
                }
                if (Log.isLoggable("Rpc", 3)) {
                    "Error making request: ".concat(String.valueOf(task.getException()));
                }
                // Any unsuccessful task, including a cancelled one, becomes an IOException
                // carrying the task's exception as its cause.
                throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
        }
    }
}
