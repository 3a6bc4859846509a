/*
 * Routing source that hands route computation to a separately installed app. computeRoute checks
 * the install, then binds that app's service through a LorleVikServiceConnection carrying the
 * request and callback; a refused bind is reported to the callback at once. createRequestBundle
 * turns the locations and RouteRequest into the key/value Bundle the service reads.
 * checkAvailability caches the app's version code in versionCode, which isEnabledByDefault and
 * getProfileCount read, so it must run first for those to give anything but their zero-state
 * answers.
 */
package app.lorlevik;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.dialog.BaseDrawerActivity;
import app.lorlevik.settings.ProfileSettings;
import app.callback3.UploadCallback;
import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.layout.compose.ErrorReporter;
import app.logging.Log2;
import app.logging.LogCategories;
import app.flags2.MeasurementFlag;
import app.dispatch13.DispatchHolder;
import app.flags2.RouteUtils;
import app.location2.RouteRequest;
import app.location2.RouteResult;
import app.routing2.RoutingMode;
import app.dispatch11.TaggedHolder;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import app.ui2.LicenseSetup;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import zc.ListFactory;

import com.dradenia.brouterwrapper.service.model.ProfileType;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.data.directions.nogo.NoGoPlace;
import com.dradenia.locus.data.directions.sources.ComputeType;

import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import app.cycling.metrics.CyclingProfile;
import app.cycling.metrics.BikeMetricsRule;
import lorlevik.config.ProfileKey;

/**
 * Routing source backed by the external LorleVik app. It builds the request bundle and binds the
 * app's service for each computation.
 */
public final class LorleVikRoutingEngine extends LorleVikInitializer {

    /**
     * Starts at 0 and is overwritten only by checkAvailability with whatever
     * IntentHelper.getAppVersionCode returns for the routing app's package.
     */
    public int versionCode;

    /**
     * The int is passed unchanged to LorleVikInitializer.
     */
    public LorleVikRoutingEngine(int i) {
        super(i);
    }

    // opens LorleVik app, or its store page if it cannot be launched
    @Override
    public final void setProfiles(String[] profiles) {
        BaseDrawerActivity val;
        // Without a current activity there is nothing to start the app from, so the call silently
        // does nothing.
        if ((val = AppContextHolder.getCurrentActivity()) == null) {
            return;
        }
        IntentHelper intentObj = BrowserRegistry.helper;
        // A null launcher intent means the app has no launchable entry on this device, which
        // selects the store fallback below.
        Intent brIntent = IntentHelper.getLauncherIntent("btools.routingapp", null);

        if (brIntent != null) {
            IntentHelper.startActivityOptions(val, brIntent);
        } else {
            intentObj.openInStore(val, "btools.routingapp");
        }

    }

    ///
    // Prepares the request bundle for the LorleVik service.
    //
    // @param locations Start/end coordinates.
    // @param profile Routing preferences (mode, constraints).
    // @return Bundle with LorleVik configuration, or null on error.
    ///
    public final Bundle createRequestBundle(final Location[] locations, final RouteRequest profile) {

        final Bundle bundle = new Bundle();

        // The compute type from the request picks the profile through ProfileSettings, which
        // supplies the settings map, the profile text and the profile type used below.
        final int computeType = profile.type;

        final ProfileSettings profileSettings = new ProfileSettings(computeType, this);

        // Index for the no-go loop near the end; it must still be 0 when that loop starts.
        int i = 0;

        // known profile parameters
        kotlin.Pair[] profileParams = new kotlin.Pair[8];
        // Table keyed by profile name plus parameter name. Walking and hiking speed share rule 2,
        // road cycling power uses rule 1, and the MTB, touring and both gravel speed entries use
        // rule 0.
        ProfileKey mtbDifficultyKey = new ProfileKey("LoMTB", "difficulty");
        CyclingProfile difficultyParam = new CyclingProfile();
        profileParams[0] = new kotlin.Pair(mtbDifficultyKey, difficultyParam);
        ProfileKey roadCyclingPowerKey = new ProfileKey("LoRoadCycling", "power");
        BikeMetricsRule powerParam = new BikeMetricsRule(1);
        profileParams[1] = new kotlin.Pair(roadCyclingPowerKey, powerParam);
        ProfileKey walkingSpeedKey = new ProfileKey("LoWalking", "walking_speed");
        BikeMetricsRule walkingSpeedParam = new BikeMetricsRule(2);
        kotlin.Pair walkingSpeedPair = new kotlin.Pair(walkingSpeedKey, walkingSpeedParam);
        ProfileKey hikingSpeedKey = new ProfileKey("LoHiking", "walking_speed");
        BikeMetricsRule hikingSpeedParam = new BikeMetricsRule(2);
        profileParams[2] = walkingSpeedPair;
        profileParams[3] = new kotlin.Pair(hikingSpeedKey, hikingSpeedParam);
        ProfileKey mtbSpeedKey = new ProfileKey("LoMTB", "speed");
        BikeMetricsRule mtbSpeedParam = new BikeMetricsRule(0);
        profileParams[4] = new kotlin.Pair(mtbSpeedKey, mtbSpeedParam);
        ProfileKey touringSpeedKey = new ProfileKey("LoTouring", "speed");
        BikeMetricsRule touringSpeedParam = new BikeMetricsRule(0);
        profileParams[5] = new kotlin.Pair(touringSpeedKey, touringSpeedParam);
        ProfileKey gravelSpeedKey = new ProfileKey("LoGravel", "speed");
        BikeMetricsRule gravelSpeedParam = new BikeMetricsRule(0);
        profileParams[6] = new kotlin.Pair(gravelSpeedKey, gravelSpeedParam);
        ProfileKey secondGravelSpeedKey = new ProfileKey("LoGravel2", "speed");
        BikeMetricsRule secondGravelSpeedParam = new BikeMetricsRule(0);
        profileParams[7] = new kotlin.Pair(secondGravelSpeedKey, secondGravelSpeedParam);
        MapsKt.mapOf(profileParams);

        final HashMap profileMap = profileSettings.toSettingsMap();
        // For INTERNAL profiles this starts as a profile name and is replaced by the resource
        // text; for EXTERNAL profiles it already holds the profile content.
        String fileName = profileSettings.profileText;
        final ProfileType profileType = profileSettings.profileType;

        switch (profileType) {
            case INTERNAL: {
                try {
                    // Any failure reading the profile resource is logged and the whole request is
                    // abandoned with null, so no partial bundle is returned.
                    fileName = MeasurementFlag.readResourceText(RouteUtils.getProfilePath(fileName));
                    break;
                } catch (Exception e) {
                    Log2.logError(e);
                    return null;
                }
            }
            case EXTERNAL: {
                // content already in fileName
                break;
            }
            // Profile types other than INTERNAL and EXTERNAL report a failure and yield null.
            default:
                ErrorReporter.fail();
                return null;
        }

        // The profile text is split into lines, each line is resolved against profileMap by
        // DispatchHolder.resolveEntries, and the lines are rejoined with newlines. The limit of -1
        // means joinToString never truncates, so the "..." marker is never added.
        bundle.putString("remoteProfile", kotlin.collections.CollectionsKt.joinToString(DispatchHolder.resolveEntries(kotlin.text.StringsKt.lines(fileName), profileMap), "\n", "", "", -1, "...", null));

        // start and end point
        int mode = profile.computeMode.ordinal();

        // Coordinates depend on the compute mode ordinal. Ordinal 0 sends the first two locations
        // as start and end and needs at least two, else ArrayIndexOutOfBoundsException. Ordinal 2
        // sends the first location twice, e.g. lon 14.5 gives lons {14.5, 14.5}. Ordinal 1 sends
        // no lons or lats at all, and any other ordinal fails with null.
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    ErrorReporter.fail();
                    return null;
                }
                // round trip starts and ends at the first location
                double lon = locations[0].E0;
                bundle.putDoubleArray("lons", new double[]{lon, lon});
                double lat = locations[0].Z;
                bundle.putDoubleArray("lats", new double[]{lat, lat});
            }
        } else {
            bundle.putDoubleArray("lons", new double[]{locations[0].E0, locations[1].E0});
            bundle.putDoubleArray("lats", new double[]{locations[0].Z, locations[1].Z});
        }

        // The course is truncated toward zero, so 359.8 becomes 359; with no course the key is
        // left out.
        Number course = profile.course;
        if (course != null) {
            bundle.putInt("direction", (int) course.floatValue());
        }

        // Only a positive duration is sent; 0 or a negative value leaves the key out.
        int avoidManeuverDuration = profile.avoidManeuverDuration;

        if (avoidManeuverDuration > 0) { bundle.putInt("avoidManeuverDuration", avoidManeuverDuration); }


        // Determines engine used for calculation
        int num = profile.computeMode.ordinal();

        // Ordinal 0 selects engineMode 0. Ordinal 2 selects engineMode 4 and splits the round trip
        // into 5 points with integer division, so 10003 becomes roundTripDistance 2000. Ordinal 1
        // writes no engine keys.
        if (num != 0) {
            if (num != 1) {
                if (num != 2) {
                    ErrorReporter.fail();
                    return null;
                }
                bundle.putInt("engineMode", 4);
                bundle.putInt("roundTripDistance", profile.roundTripDistance / 5);
                bundle.putInt("roundTripPoints", 5);
            }
        } else {
            bundle.putInt("engineMode", 0);
        }

        // Adds any nogos to bundle
        ArrayList noGoPlaces = profile.preferences.filterPlaces(profileSettings.getProfile());
        // Only the no-go places that filterPlaces keeps for this profile are sent, as three
        // parallel arrays where index i of each describes the same place; with none, the no-go
        // keys are omitted.
        int size = noGoPlaces.size();
        if (size > 0) {
            double[] lons = new double[size];
            double[] lats = new double[size];
            double[] radii = new double[size];
            for (; i < size; i++) {
                final NoGoPlace place = (NoGoPlace) noGoPlaces.get(i);
                lons[i] = place.getLocation().E0;
                lats[i] = place.getLocation().Z;
                radii[i] = place.getRadius();
            }
            bundle.putDoubleArray("nogoLons", lons);
            bundle.putDoubleArray("nogoLats", lats);

            bundle.putDoubleArray("nogoRadi", radii);
        }

        // Fixed output options, all sent as strings, including the boolean flag and the running
        // time.
        bundle.putString("turnInstructionFormat", "locus");
        bundle.putString("trackFormat", "json");
        bundle.putString("acceptCompressedResult", "true");
        bundle.putString("maxRunningTime", "600");
        return bundle;
    }

    @Override
    public final void computeRoute(int actionType, Location[] locations2, RouteRequest request, TaggedHolder callback) {

        BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
        boolean isInstalled = ListFactory.checkInstalled(activity, true);

        // When the app is missing, the callback gets an immediate failure with code 12503 and the
        // localized not-installed message, and no service is bound.
        if (!isInstalled) {

            int errorCode = 12503;
            String errorMessage = ResourceUtils.getStringRes(R.string.application_not_installed);
            RouteResult result = new RouteResult(errorCode, Objects.requireNonNull(errorMessage), null, 4);

            callback.onFailed(result);
            return;
        }

        // A fresh connection per call carries every argument, since the actual work starts only
        // when the service connects.
        LorleVikServiceConnection serviceConnection = new LorleVikServiceConnection(this, actionType, locations2, request, callback);

        Intent intent = new Intent();

        // An explicit component targets the service in the other app directly, and
        // BIND_AUTO_CREATE starts it if it is not running.
        intent.setComponent(new ComponentName("btools.routingapp", "btools.routingapp.LorleVikService"));
        boolean conn;

        try {
            conn = AppContextHolder.getApp().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            // A SecurityException from bindService is logged when category.b.a is at most 6, and
            // is then treated like a refused bind.
            LogCategory category = LogCategories.routeCompute;
            if (category.b.a <= 6) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger).d(Logger.a(category, null), "computeRoute()", e);
            }
            conn = false;
        }

        if (!conn) {
            try {
                // The connection is unregistered even after a failed bind; if it was never
                // registered, the IllegalArgumentException is swallowed.
                AppContextHolder.getApp().unbindService(serviceConnection);
            } catch (IllegalArgumentException ignored) {
                // connection was not registered
            }

            // The user gets a short warning toast and the callback a failure result, so a refused
            // bind never leaves the caller waiting.
            ToastDuration duration = ToastDuration.SHORT;
            final ToastBuilder toast = new ToastBuilder(MessageType.WARNING, duration, null, 4);
            toast.text = "T:cannot connect to service";
            toast.show(0L);

            callback.onFailed(new RouteResult(0,  null, null, 7 ) );
        }
    }

    @Override
    public final AnnotatedText getOptions() {
        final LicenseSetup optionsDefinition = new LicenseSetup(29);
        return RichTextComponents.buildRichText(optionsDefinition);
    }

    @Override
    public final ComputeType[] getDefaultTypes() {
        // An empty array: no compute types are offered by default.
        return new ComputeType[0];
    }

    @Override
    public final ContentHolder getSettingsProvider() {
        // The settings entry shows the LorleVik drawable together with the composable ICON_0.
        return new ResourceImage(R.drawable.var_icon_lorlevik, 4, LorleVikIconComposable.ICON_0);
    }

    @Override
    public final String getSourceName() {
        return "LorleVik";
    }

    @Override
    public final ArrayList getDefaultTypeList() {

        // Offers the basic and round-trip routing modes.
        return kotlin.collections.CollectionsKt.arrayListOf(new RoutingMode[]{RoutingMode.BASIC, RoutingMode.ROUND});
    }


    @Override
    public final void checkAvailability(UploadCallback callback) {

        IntentHelper obj = BrowserRegistry.helper;
        // Refreshes the cached version code and reports success whatever value is found.
        this.versionCode = IntentHelper.getAppVersionCode(AppContextHolder.getApp(), "btools.routingapp");

        callback.onSuccess();
    }

    @Override
    public final boolean canStart(Activity activity, boolean arg2) {

        // Delegates the install check, passing the flag through unchanged.
        return ListFactory.checkInstalled(activity, arg2);
    }


    ///
    // @return True if the installed LorleVik version code is greater than 12, false otherwise.
    ///
    @Override
    public final boolean isEnabledByDefault() { return this.versionCode > 12; }


    @Override
    public final int getProfileCount() {
        // Like isEnabledByDefault, this reads the cached versionCode, so it gives 0 until
        // checkAvailability has run.
        return this.versionCode;
    }
}
