/*
 * Collects a snapshot of app, device, account, memory, power, network, map and database state into
 * one JSON document for a crash or manual report and returns it as indented text. buildReport is
 * the only entry point. It reads the application from AppContextHolder and several global
 * singletons and system services directly. Risky probes sit in catch-all blocks that turn the
 * Throwable into a Result.Failure, which then maps to a neutral fallback such as null, -1, false
 * or an empty string, so a failure inside those blocks does not abort the report.
 */
package app.crashreport2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.os.SystemClock;

import app.account2.UserManager2;
import app.auth4.LocusWorldUser;
import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.crypto.DeviceIds;
import app.device.AndroidVersion;
import app.exitlog.ExitLogPrefs;
import app.maps.MapFeatures;
import app.network.NetworkSnapshots;
import app.playservices.GmsUtils;
import app.points.PointsDatabase;
import app.tracks.TracksDatabase;
import app.maputil.MapUtils;
import app.coroutine.AppUtils;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import com.dradenia.locus.settings.Prefs;

import java.util.Locale;
import java.util.TimeZone;

import kotlin.Result;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import weltatra.android.locus.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.locus.background.AppLanguage;

public abstract class CrashReportBuilder {

    /**
     * Matches a leading run of dot-separated digit groups: in "12.4.1-beta" it matches "12.4.1",
     * and a string that starts with a letter has no match at the start.
     */
    public static final Regex versionPattern = new Regex("^\\d+(\\.\\d+)*");

    /**
     * Fills the sections in turn and serialises them at the end. The ids and timestamps are stored
     * as given, and reportType is written as its lowercase wire value. JSONException can come from
     * put or toString, and probes that are not wrapped, such as preference reads or version
     * lookups, pass their exceptions to the caller.
     */
    public static String buildReport(long createdAtMs, String reportId, ReportType reportType, String installationId, String extraMsg, long zipSize) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("reportId", reportId);
        root.put("reportType", reportType.reportType);
        root.put("createdAtMs", createdAtMs);
        JSONObject report = new JSONObject();
        report.put("lastCrashOom", ((Boolean)((PrefBoolean)ExitLogPrefs.lastCrashOomLazy.getValue()).getValue()).booleanValue());
        // errorCode is written as 0 in every report built here.
        report.put("errorCode", 0);
        report.put("zipSize", zipSize);
        // A null, empty or whitespace-only message leaves the extraMsg key out; the null test runs
        // first so isBlank never sees null.
        if (extraMsg != null && !StringsKt.isBlank(extraMsg)) {
            report.put("extraMsg", extraMsg);
        }
        root.put("report", report);
        JSONObject app = new JSONObject();
        app.put("name", AppUtils.getAppName());
        app.put("package", AppContextHolder.getApp().getPackageName());
        app.put("version", AppUtils.getVersionName());
        app.put("versionCode", MapUtils.getVersionCode());
        app.put("versionType", MapFeatures.getTrackingState().variant);
        // Resource flags are tested in the order dev, beta, public, and the first true one names
        // the channel, so a build flagged both dev and beta reports "dev"; when all three are
        // false the result is "debug".
        app.put("channel",
                ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true) ? "dev"
                : ResourceUtils.getBooleanRes(R.bool.param_state_beta_version, true) ? "beta"
                : ResourceUtils.getBooleanRes(R.bool.param_state_public_version, true) ? "public"
                : !ResourceUtils.getBooleanRes(R.bool.param_state_public_version, true) ? "debug" : "unknown");
        app.put("lang", AppLanguage.currentLanguageCode());
        app.put("locale", Locale.getDefault().toLanguageTag());
        app.put("timezone", TimeZone.getDefault().getID());
        // Milliseconds since this process started, with both values on the elapsed-realtime clock
        // so deep sleep is counted; e.g. 125000 now minus a start of 5000 gives 120000.
        app.put("uptimeMs", SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime());
        app.put("installTimeMs", AppUtils.getInstallTime());
        root.put("app", app);
        JSONObject device = new JSONObject();
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("brand", Build.BRAND);
        device.put("device", Build.DEVICE);
        device.put("model", Build.MODEL);
        int sdkInt = Build.VERSION.SDK_INT;
        device.put("androidSdk", sdkInt);
        device.put("androidRelease", Build.VERSION.RELEASE);
        boolean versionInfoReady = AndroidVersion.initialized;
        device.put("androidBuild", AndroidVersion.buildName(sdkInt));
        JSONObject screen = new JSONObject();
        screen.put("widthPx", DisplayUtils.screenWidth);
        screen.put("heightPx", DisplayUtils.screenHeight);
        screen.put("dpi", DisplayUtils.densityDpi);
        screen.put("density", DisplayUtils.density);
        device.put("screen", screen);
        root.put("device", device);
        JSONObject user = new JSONObject();
        user.put("installationId", installationId);
        user.put("deviceIdShort", DeviceIds.deviceIdShort());
        user.put("deviceIdUuid", DeviceIds.deviceIdUuid());
        // A failed lookup is treated like having no signed-in user: the Failure maps to null and
        // no uid keys are written.
        Object currentUser;
        try {
            currentUser = UserManager2.findCurrentUser(false);
        } catch (Throwable e) {
            currentUser = new Result.Failure(e);
        }
        LocusWorldUser worldUser = (LocusWorldUser)(currentUser instanceof Result.Failure ? null : currentUser);
        if (worldUser != null) {
            // Each uid is written only when it is non-blank, so an account with a local id but a
            // blank uidAs yields only uidFb.
            if (!StringsKt.isBlank(worldUser.localId)) {
                user.put("uidFb", worldUser.localId);
            }
            if (!StringsKt.isBlank(worldUser.uidAs)) {
                user.put("uidAs", worldUser.uidAs);
            }
        }
        root.put("user", user);
        JSONObject memory = new JSONObject();
        // Heap values are the runtime's own view in bytes: max is the growth limit, total is what
        // is reserved now, and free is the unused part of total.
        Runtime runtime = Runtime.getRuntime();
        JSONObject heap = new JSONObject();
        heap.put("max", runtime.maxMemory());
        heap.put("total", runtime.totalMemory());
        heap.put("free", runtime.freeMemory());
        memory.put("heap", heap);
        JSONObject nativeHeap = new JSONObject();
        nativeHeap.put("allocated", Debug.getNativeHeapAllocatedSize());
        nativeHeap.put("size", Debug.getNativeHeapSize());
        memory.put("native", nativeHeap);
        JSONObject systemMemory = new JSONObject();
        Object memoryResult;
        try {
            // The MemoryInfo is recorded before getMemoryInfo fills it; if that call throws, the
            // Failure replaces it, so a half-filled object is never reported.
            ActivityManager activityManager = (ActivityManager)AppContextHolder.getApp().getSystemService("activity");
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            memoryResult = info;
            activityManager.getMemoryInfo(info);
        } catch (Throwable e) {
            memoryResult = new Result.Failure(e);
        }
        ActivityManager.MemoryInfo memoryInfo = (ActivityManager.MemoryInfo)(memoryResult instanceof Result.Failure ? null : memoryResult);
        // Without system memory info, total and available are written as -1 and lowMemory as
        // false, so a reader can tell them apart from real byte counts.
        systemMemory.put("total", memoryInfo != null ? memoryInfo.totalMem : -1L);
        systemMemory.put("available", memoryInfo != null ? memoryInfo.availMem : -1L);
        systemMemory.put("lowMemory", memoryInfo != null ? memoryInfo.lowMemory : false);
        memory.put("system", systemMemory);
        root.put("memory", memory);
        JSONObject system = new JSONObject();
        Object powerSaveMode;
        try {
            powerSaveMode = ((PowerManager)AppContextHolder.getApp().getSystemService("power")).isPowerSaveMode();
        } catch (Throwable e) {
            powerSaveMode = new Result.Failure(e);
        }
        system.put("powerSaveMode", ((Boolean)(powerSaveMode instanceof Result.Failure ? Boolean.FALSE : powerSaveMode)).booleanValue());
        Object batteryOptimized;
        try {
            Context context = AppContextHolder.getApp();
            // Negated so that true means the app is subject to battery optimisation, i.e. not on
            // the system's ignore list; a failed check is reported as false.
            batteryOptimized = !((PowerManager)context.getSystemService("power")).isIgnoringBatteryOptimizations(context.getPackageName());
        } catch (Throwable e) {
            batteryOptimized = new Result.Failure(e);
        }
        system.put("batteryOptimized", ((Boolean)(batteryOptimized instanceof Result.Failure ? Boolean.FALSE : batteryOptimized)).booleanValue());
        Object playServices;
        try {
            playServices = GmsUtils.getPlayServicesVersion();
        } catch (Throwable e) {
            playServices = new Result.Failure(e);
        }
        // A failed Play services lookup is written as an empty string rather than left out, so the
        // key is still present.
        system.put("playServices", playServices instanceof Result.Failure ? "" : playServices);
        system.put("online", NetworkSnapshots.isOnline());
        system.put("wifi", NetworkSnapshots.isWifi());
        system.put("wifiOnlyTransfer", ((Boolean)Prefs.getWifiOnlyUpload().getValue()).booleanValue());
        root.put("system", system);
        JSONObject map = new JSONObject();
        Object shadingEnabled;
        try {
            shadingEnabled = Prefs.mapShading.isShadingEnabled();
        } catch (Throwable e) {
            shadingEnabled = new Result.Failure(e);
        }
        map.put("shadingEnabled", ((Boolean)(shadingEnabled instanceof Result.Failure ? Boolean.FALSE : shadingEnabled)).booleanValue());
        Object themeId;
        try {
            themeId = Prefs.getVectorTheme().getThemeId();
        } catch (Throwable e) {
            themeId = new Result.Failure(e);
        }
        // A failed theme read is likewise written as an empty string.
        map.put("themeId", !(themeId instanceof Result.Failure) ? themeId : "");
        root.put("map", map);
        // All four counts are read before the db object exists, so if any query throws, the whole
        // db section is left out rather than partly filled.
        try {
            int pointsTotal = PointsDatabase.get().getItemCount();
            int pointsVisible = PointsDatabase.get().getItemsVisibility().itemIds.size;
            int tracksTotal = TracksDatabase.get().getItemCount();
            int tracksVisible = TracksDatabase.get().getItemsVisibility().itemIds.size;
            JSONObject db = new JSONObject();
            db.put("pointsTotal", pointsTotal);
            db.put("pointsVisible", pointsVisible);
            db.put("tracksTotal", tracksTotal);
            db.put("tracksVisible", tracksVisible);
            root.put("db", db);
        } catch (Throwable e) {
            // database statistics are optional in the report
        }
        // Uses an indent of two spaces per nesting level, and the caller gets the whole document
        // as one string.
        return root.toString(2);
    }
}
