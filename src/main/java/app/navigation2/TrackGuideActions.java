/*
 * Runs numbered actions against the guide held in the shared LocusUtils cache, and builds the icon
 * for each action number. doAction needs the current guide to be a NavigationTracker, dispatches
 * on the action number, then refreshes the caller. actionIcon maps nonzero numbers to fixed
 * drawables. For 0 it draws the route computer's icon as a badge over a base icon, but only when
 * the guide is a TrackNavigator. The composable lambda constants wrap ContentLambda instances 3 to
 * 9.
 */
package app.navigation2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.actions5.ActionSource;
import app.activity2.Refreshable;
import app.attachment.ContentLambda;
import app.directions.ComputeTypeFormatter;
import app.directions.ComputeTypeRegistry;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.graphics.BadgeDrawer;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.IconFactory;
import app.graphics.ThemeColors;
import app.location.guidance.LocationTracker;
import app.location.guidance.TrackNavigator;
import app.location.guidance.NavigationTracker;
import app.location.ui.ProfileActionLambda;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.overlay.RepaintReason;
import app.overlay.TrackItem;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.platform.StateHolder;
import app.callback3.DirectionsSource;
import app.settings.AppSettings;
import v1.HashUtils;
import app.toast.Toaster;
import app.track4.TrackUtils2;
import app.util.Util;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.guidance.gui.NavigationItineraryDialog;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.PrefNavigationRecalculate;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

/** Track guide navigation actions. */
public abstract class TrackGuideActions {

    /**
     * ACTION_DEFAULT and ACTION_NONE both equal 0, which doAction treats as route recalculation
     * and actionIcon as the dynamic route icon.
     */
    public static final int ACTION_DEFAULT = 0;

    public static final int ACTION_NONE = 0;

    public static final ComposableLambda guideToggleLambda = ComposableLambdaFactory.instance(new ContentLambda(3), false, -1010875056);

    public static final ComposableLambda guideRecalcLambda = ComposableLambdaFactory.instance(new ContentLambda(4), false, -234627502);

    public static final ComposableLambda guideStopLambda = ComposableLambdaFactory.instance(new ContentLambda(5), false, 1430520291);

    public static final ComposableLambda guideSettingsLambda = ComposableLambdaFactory.instance(new ContentLambda(6), false, -830867764);

    public static final ComposableLambda guideNavigateLambda = ComposableLambdaFactory.instance(new ContentLambda(7), false, 387411853);

    public static final ComposableLambda guideTrackLambda = ComposableLambdaFactory.instance(new ContentLambda(8), false, 1605691470);

    /**
     * Used as the content of the filled start-guide button in GuideSettingsContent.
     */
    public static final ComposableLambda guideDialogLambda = ComposableLambdaFactory.instance(new ContentLambda(9), false, -2061845473);

    /** Perform a guide navigation action. */
    public static void doAction(BaseDrawerActivity context, Refreshable activity, int action) {
        // The guide is read fresh on every call, so an action taken when no NavigationTracker is
        // active falls into the warning branch.
        LocationTracker tracker = LocusUtils.getCache().currentGuide;
        NavigationTracker trackGuide;
        if (tracker instanceof NavigationTracker) {
            trackGuide = (NavigationTracker) tracker;
        } else {
            trackGuide = null;
        }
        if (trackGuide == null) {
            LogCategory category = LogCategory.CORE;
            // The warning text is built only when the CORE category's level priority is 5 or
            // lower; an unset Logger.delegate falls back to LoggerDefault.
            if (category.level.priority <= 5) {
                ILogger logger = Logger.delegate;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.buildTag(category, null), HashUtils.wrap(action, "doAction(", "), no active TrackGuide instance"), null);
            }
            // Returning here skips activity.refresh(), so the caller is not refreshed when no
            // guide is active.
            return;
        }

        if (action == 0) {
            // re-calculate route
            StateHolder recalculator = trackGuide.routeRecalculator;
            PrefNavigationRecalculate recalculatePref = Prefs.navigationRecalculate;
            // When the recalculation preference is enabled its manualMode is passed, otherwise 0;
            // the second argument is always true here.
            recalculator.recalculate(recalculatePref.getPrefState().isEnabled() ? recalculatePref.manualMode : 0, true);
        } else if (action == 1) {
            // check track has waypoints
            Track track = trackGuide.track;
            // A track without waypoints gets a short toast and no dialog is shown.
            if (track.getWaypoints().isEmpty()) {
                Toaster.showShort(Toaster.INSTANCE, R.string.track_has_no_waypoints);
            } else {
                // create dialog
                DialogFragment dialog = new NavigationItineraryDialog();

                // prepare fragment arguments
                Bundle bundle = new Bundle();
                // The track is written into the fragment arguments, so the itinerary dialog reads
                // it from its Bundle and not from this guide.
                TrackUtils2.saveTrackToBundle(bundle, track);
                dialog.setArguments(bundle);

                // show dialog
                GeocachingUtils.showFragment(context, dialog,
                        "DIALOG_TAG_TRACK_CONTENT");
            }
        } else if (action == 3) {
            LocusUtils.getCache().stopNavigation();
        } else if (action == 4) {
            // display track details
            TrackItem ti = LocusUtils.getSettings().getTrackItemById(trackGuide.track.a);
            // When settings hold no item for this track, selection is skipped but the details are
            // still shown; selection passes the guide's currentIndex.
            if (ti != null) {
                ti.setSelected(true, trackGuide.currentIndex, RepaintReason.USER_TAP);
            }
            LocusUtils.getDataStore().showTrack(context, trackGuide.track);
        } else if (action == 5) {
            trackGuide.restartProgress();
            // Repaints the current MapContent instance, or LocusUtils.getMapContent() when none is
            // set, so the restarted progress is drawn.
            MapContent current = MapContent.currentInstance;
            (current == null ? LocusUtils.getMapContent() : current).repaintView();
        } else if (action == 6) {
            // The no-go action runs only through AppSettings.runWithFeature under the
            // "navigate_to_add_nogo" key.
            AppSettings.INSTANCE.runWithFeature("navigate_to_add_nogo",
                    context,
                    new ProfileActionLambda(context, 2));
        } else if (action == 7) {
            Util.openWithType(context, 50L,
                    ActionSource.MENU_NAVIGATION, 4);
        }
        // Reached for every action once a guide exists, including numbers with no branch such as
        // 2, which then only refresh.
        activity.refresh();
    }

    /**
     * Return suitable icon for action.
     */
    public static Drawable actionIcon(int action) {
        // Nonzero actions get a static icon; numbers without a case, such as 2 or 8, fall to
        // var_empty.
        if (action != 0) {
            int fallbackRes = R.drawable.var_empty;
            Integer iconRes;
            switch (action) {
                case 1:
                    iconRes = R.drawable.ic_list;
                    break;
                case 3:
                    iconRes = R.drawable.ic_guide_off;
                    break;
                case 4:
                    iconRes = R.drawable.ic_track_info;
                    break;
                case 5:
                    iconRes = R.drawable.ic_gc_waypoints;
                    break;
                case 6:
                    iconRes = R.drawable.ic_add_nogo_place;
                    break;
                case 7:
                    iconRes = R.drawable.ic_settings_navigation;
                    break;
                default:
                    iconRes = R.drawable.var_empty;
                    break;
            }
            IconBuilder builder = new IconBuilder();
            builder.resId = -1;
            builder.resId = iconRes != null ? iconRes.intValue() : fallbackRes;
            return builder.toDrawable();
        }

        LocusUtils.getDataStore().getFormatter();
        // Action 0 follows the navigation source preference: its compute source selects the
        // DirectionsSource from ComputeTypeRegistry.
        int sourceType = Prefs.getNavigationSource().getComputeSource();
        DirectionsSource computer = ComputeTypeRegistry.getComputer(sourceType);

        // create basic icon
        IconBuilder baseBuilder = IconFactory.create(R.drawable.ic_invert);
        baseBuilder.options = DefaultOptions.DEFAULT_ICON;
        Bitmap bmpBase = baseBuilder.build();

        // check if computer is enabled by default
        if (!computer.isEnabledByDefault()) {
            // A computer not enabled by default gets only the base icon, without checking for a
            // guide.
            return AppHelpers.createBitmapDrawable(bmpBase, null);
        }

        // check if a navigation guide is available
        LocationTracker locationTracker = LocusUtils.getCache().currentGuide;
        TrackNavigator navigationGuide;
        // Unlike doAction, this check needs a TrackNavigator, so a guide of any other type yields
        // the base icon.
        if (locationTracker instanceof TrackNavigator) {
            navigationGuide = (TrackNavigator) locationTracker;
        } else {
            navigationGuide = null;
        }
        if (navigationGuide == null) {
            return AppHelpers.createBitmapDrawable(bmpBase, null);
        }

        // create dynamic icon
        LocusUtils.getDataStore().getFormatter();
        // The route icon comes from the compute type rebuilt from the guide's last recompute index
        // and resolved by the current computer.
        IconBuilder routeBuilder = IconFactory.create(computer.resolveType(ComputeTypeRegistry.createComputeType(ComputeTypeFormatter.readLastRecomputeIndex(navigationGuide)), false).getImageRes());
        routeBuilder.options = DefaultOptions.ROUTE_ICON;
        routeBuilder.tint = ThemeColors.ICON_TINT;
        Bitmap bmp = routeBuilder.build();
        // The route bitmap, tinted with ThemeColors.ICON_TINT, becomes a badge with the theme
        // accent color and is composed over the base bitmap using the OVERLAY options.
        BadgeDrawer badge = new BadgeDrawer(bmp, null);
        badge.accentColor = ThemeColors.accent();
        return AppHelpers.createBitmapDrawable(badge.compose(bmpBase, DefaultOptions.OVERLAY), null);
    }
}
