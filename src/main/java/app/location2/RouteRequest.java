/*
 * Collects the parameters of one route computation: mode, source, ordered places, no-go data,
 * preferences and flags. The constructor fills in defaults. It reads the compute source from the
 * navigation preference and builds preferences around the no-go places left after expired ones are
 * removed. It then runs the optional init callback, so callers can override any mutable field.
 * addPlace adds places and rejects invalid locations, getPlace reads them back by index, and
 * toString writes every field out for logging.
 */
package app.location2;

import app.camera4.CameraUtils;
import app.context.ResourceUtils;
import app.getlocation.LocationSourceOptions;
import app.map2.ViewDelegate;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import com.dradenia.locus.settings.Prefs;

import datastore.MessageFormatter;

import geometry.LocationUtils;

import navigation.NavigationType;

import java.util.ArrayList;
import java.util.Map;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import app.nogo.NoGoPlaceManager;

import app.routing2.RoutingMode;

import strings.StringUtils;

import kotlin.jvm.functions.Function1;

public final class RouteRequest {
    public int type;

    public RoutingMode computeMode;

    /**
     * Taken from the saved navigation source when the request is built; init may replace it.
     */
    public int computeSource;

    public final String trackName;

    /**
     * The constructor leaves this list empty; the no-go places it loads go into preferences.target
     * instead.
     */
    public final ArrayList noGoPlaces;

    public final ArrayList places;

    /**
     * A ViewDelegate whose target is the list returned by NoGoPlaceManager.removeExpiredPlaces;
     * the field is mutable, so init can swap it.
     */
    public ViewDelegate preferences;

    public Float course;

    /**
     * -1 after construction unless init sets another value; roundTripDistance keeps the int
     * default 0.
     */
    public int avoidManeuverDuration;

    public int roundTripDistance;

    public boolean isComputeInstructions;

    public final boolean allowedViaPlaces;

    public boolean allowedAlternatives;

    public boolean allowAddressFill;

    public final long storeFolderId;

    public final NavigationType guideType;

    public Map extraParams;

    // Set (to false) by app.lorlevik.RouteComputeBlock when the LorleVik route computation starts; nothing in
    // this version reads it yet.
    public boolean cancelled;

    // Set by app.routing.RouteRecalculator.recalculateRoute (follow the original route while the
    // guidance is on it); nothing in this version reads it yet.
    public boolean followOriginal;

    public RouteRequest(int type, Function1 init) {
        this.type = type;
        // Read again for each new request, so a change to the navigation source preference affects
        // only requests built afterwards.
        this.computeSource = Prefs.getNavigationSource().getComputeSource();
        this.computeMode = RoutingMode.BASIC;
        String name = ResourceUtils.getStringRes(R.string.track);
        // Throws if the resource lookup yields null, which keeps trackName non-null.
        name.getClass();
        this.trackName = name;
        this.noGoPlaces = new ArrayList<>();
        this.places = new ArrayList<>();
        NoGoPlaceManager manager = NoGoPlaceManager.instance;

        // Creates the shared NoGoPlaceManager lazily, with a second null check under the lock, so
        // two threads racing through this block create only one instance.
        if (manager == null) {
            String str = "NoGoTools";
            // The lock is a string literal, and Java interns literals, so every block
            // synchronizing on "NoGoTools" shares this monitor.
            synchronized (str) {
                manager = NoGoPlaceManager.instance;
                if (manager == null) {
                    manager = new NoGoPlaceManager();
                    NoGoPlaceManager.instance = manager;
                }
            }
        }

        ArrayList list = manager.removeExpiredPlaces();
        ViewDelegate viewDelegate = new ViewDelegate(21, false);
        viewDelegate.target = list;
        this.preferences = viewDelegate;
        this.avoidManeuverDuration = -1;
        this.isComputeInstructions = true;
        this.allowedViaPlaces = true;
        this.allowAddressFill = true;
        this.storeFolderId = -1L;
        this.guideType = NavigationType.TYPE_NAVIGATION;
        // init runs after every default is set, so values it assigns win; a null init keeps the
        // defaults.
        if (init != null) {
            init.invoke(this);
        }
    }

    /**
     * Appends a place unless its location fails LocationUtils.isValid. A place whose id equals the
     * clipboard option's id skips that check and is appended in any case. On rejection it shows a
     * short warning toast when showAlert is true, logs at debug level, and returns false, leaving
     * places unchanged. A null id or name throws.
     */
    public final boolean addPlace(String id, CharSequence name, Location location, boolean showAlert) {
        id.getClass();
        name.getClass();
        if (!id.equals(LocationSourceOptions.clipboardOption.id) && !LocationUtils.isValid(location)) {
            if (showAlert) {
                MessageType messageType = MessageType.WARNING;
                ToastDuration duration = ToastDuration.SHORT;
                String tmp = ResourceUtils.getStringRes(R.string.invalid_value);
                tmp.getClass();
                ToastBuilder builder = new ToastBuilder(messageType, duration, null, 4);
                builder.text = tmp;
                builder.show(0L);
            }

            LogCategory category = LogCategory.CORE;

            // The debug message is built only when the CORE category's minimum priority is 3 or
            // lower.
            if (category.minPriority.getValue() <= 3) {
                ILogger defaultLogger = Logger.instance;

                // Falls back to LoggerDefault when no logger instance has been set.
                if (defaultLogger == null) {
                    defaultLogger = LoggerDefault.INSTANCE;
                }

                String tmp = "addPlace(";
                defaultLogger.debug(Logger.buildTag(category, null), tmp + location + "), invalid location", null);
            }

            return false;
        }

        // Places keep insertion order, and getPlace indexes into that order.
        this.places.add(new RoutePlace(id, name, location));
        return true;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to places.size() - 1.
     */
    public final RoutePlace getPlace(int index) {
        return (RoutePlace) this.places.get(index);
    }

    /**
     * Reads every field into locals first, then appends them in order between fixed labels. The
     * labels passed to the helpers continue the sequence, so the size of noGoPlaces follows ",
     * ids: " and preferences follows ", noGoPlaces: ". The place count appears twice: once after
     * ", places: " and again as numOfPlaces before the closing "]".
     */
    @Override
    public final String toString() {
        int typeValue = this.type;
        RoutingMode mode = this.computeMode;
        int source = this.computeSource;
        int idsCount = this.noGoPlaces.size();
        ArrayList list = this.places;
        int placesCount = list.size();
        ViewDelegate preferences = this.preferences;
        Float course = this.course;
        int maneuverDuration = this.avoidManeuverDuration;
        int roundTrip = this.roundTripDistance;
        boolean b = this.isComputeInstructions;
        boolean b2 = this.allowedAlternatives;
        boolean b3 = this.allowAddressFill;
        int numOfPlaces = list.size();

        StringBuilder builder = new StringBuilder("ComputeRouteRequest [type: ");
        builder.append(typeValue);
        builder.append(", computeMode: ");
        builder.append(mode);
        builder.append(", computeSource: ");
        StringUtils.appendIntAndStrings(source, ", trackName: ", this.trackName, ", ids: ", builder);
        CameraUtils.appendIntPair(idsCount, placesCount, ", places: ", ", noGoPlaces: ", builder);
        builder.append(preferences);
        builder.append(", course: ");
        builder.append(course);
        builder.append(", avoidManeuverDuration: ");
        CameraUtils.appendIntPair(maneuverDuration, roundTrip, ", roundTripDistance: ", ", isComputeInstructions: ", builder);
        CameraUtils.appendBooleanPair(builder, b, ", allowedViaPlaces: ", this.allowedViaPlaces, ", isAllowPlaceModification: false, allowedAlternatives: ");
        CameraUtils.appendBooleanPair(builder, b2, ", allowAddressFill: ", b3, ", isStorePermanently: false, storeFolderId: ");
        builder.append(this.storeFolderId);
        builder.append(", guideType: ");
        builder.append(this.guideType);
        String str = ", numOfPlaces: ";
        return pointer.PointerUtils.appendLongAndBuild(builder, str, numOfPlaces, "]");
    }
}
