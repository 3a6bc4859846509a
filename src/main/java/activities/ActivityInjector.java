/*
 * Checks, once per screen, that the screen's generated component has the injector type expected
 * for that screen. It does this as an androidx OnContextAvailableListener, so the check runs when
 * the screen's context first becomes available. Each listener pairs a target screen with an
 * integer kind. onContextAvailable switches on the kind, casts the target to the matching activity
 * class and, if that activity's flag is still false, sets the flag and fetches the component cast
 * to the per-screen type. InjectedActivity registers these listeners from its constructor with
 * kinds 0, 4, 13 and 21. Because the flag lives on the activity, repeat callbacks do nothing, and
 * a kind that does not match the target's class throws ClassCastException.
 */
package activities;

import android.content.Context;
import android.view.LayoutInflater;

import app.altitude.AltitudeInjector;
import app.calibration.ui.CalibrationInjector;
import app.di.SensorModule;
import app.di.SensorOwnerHolderG;
import app.library.LibraryCallbacks;
import app.map.dashboard.MapMarker;
import app.settings2.SettingsItem;
import app.store.ui2.StoreInjector;
import app.tools.listeners.ToolsActivityInjector;
import app.tools.listeners.ToolsFragmentInjector;
import app.tools.listeners.ToolsDialogInjector;

import app.mapdownload2.MapDownloadInjector;

import com.dradenia.android.library.drariNoV1.view.DbPoiActivity;
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;
import com.dradenia.locus.basic.features.dashboard.DashboardOverlayActivity;
import com.dradenia.locus.basic.features.intentHandler.LinkUrlHandlerActivity;
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.basic.features.mapItems.MapItemsActivity;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;
import com.dradenia.locus.basic.features.parking.ParkingActivity;
import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity;
import com.dradenia.locus.basic.gui.activities.DrawCircleActivity;
import com.dradenia.locus.basic.gui.activities.LineToolsActivity;
import com.dradenia.locus.basic.gui.activities.MiddlePointActivity;
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity;
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity;
import com.dradenia.locus.features.mapManager.old.MapManagerActivity;
import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity;
import com.dradenia.locus.features.store.gui.StoreActivity;
import com.dradenia.locus.gui.activities.GetProjectionActivity;
import com.dradenia.locus.settings.ui.SettingsActivity;

import app.backup3.BackupInjector;

import app.poi.folder.PoiFolderInjector;

import app.dialog.BaseDrawerActivity;

import app.mapdownload3.MapDownloadScreenInjector;

import app.geocaching.actions.GeocachingActionsInjector;

import androidx.activity.contextaware.OnContextAvailableListener;

import androidx.appcompat.app.AppCompatDelegate;
import android.os.Bundle;

import addmaps.AddMapsInjector;

import app.links.LinksInjector;

import app.livetracking.chat.LiveTrackingChatInjector;

import app.geocaching.mapitems.GeocachingMapItemsInjector;

import app.mapmanager.MapManagerInjector;

import app.dashboard4.DashboardInjector;

import app.parking.ParkingInjector;

import app.pointedit.PointEditInjector;

import routeplanner.RoutePlannerMarker;

import app.compass.CompassInjector;

import app.elmevio.ElmeVioInjector;

public final class ActivityInjector implements OnContextAvailableListener {
    /**
     * Chooses the branch in onContextAvailable, so it must match the runtime class of target,
     * since every branch casts target without checking it first.
     */
    public final int kind;
    /**
     * Typed as BaseDrawerActivity and downcast per kind; InjectedActivity passes itself already
     * cast to its concrete screen class.
     */
    public final BaseDrawerActivity target;

    public ActivityInjector(final BaseDrawerActivity target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * The context argument is never read; all work goes through target. Each branch returns right
     * after its first pass, and when the flag is already set it does nothing, so later calls
     * change nothing.
     */
    public final void onContextAvailable(final Context context) {
        switch (this.kind) {
            // No activity of this version builds kinds 3, 5, 8, 9, 10, 16, 20 and 25 (SettingsActivity,
            // StoreActivity, GcToolsActivity and DrawCircleActivity add their own listeners); their
            // branches stand in ActivityInjectorUnbuiltCases, out of the build.
            case 3: case 5: case 8: case 9: case 10: case 16: case 20: case 25:
                // Throws instead of letting a cast reach an unrelated class; kind 9, for example,
                // gives the message "ActivityInjector kind 9 is built by no activity".
                throw new IllegalArgumentException("ActivityInjector kind " + this.kind + " is built by no activity");
            // Cases 0 to 25 are all listed, so only a negative kind or one above 25 reaches this
            // branch, which treats target as the MapManagerActivity from the mapManager package.
            default: {
                // Named in full because the MapManagerActivity imported at the top is the one from
                // mapManager.old, which kind 1 handles.
                final com.dradenia.locus.features.mapManager.MapManagerActivity mapManagerActivity = (com.dradenia.locus.features.mapManager.MapManagerActivity)this.target;
                if (!mapManagerActivity.injected) {
                    // The flag is set before the component is fetched, so a repeated or nested
                    // callback on the same activity skips straight to break.
                    mapManagerActivity.injected = true;
                    ((MapManagerInjector)mapManagerActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 24: {
                // Kind 24 pairs MapDownloadConfigActivity with MapDownloadScreenInjector.
                final MapDownloadConfigActivity mapDownloadConfigActivity = (MapDownloadConfigActivity)this.target;
                if (!mapDownloadConfigActivity.injected) {
                    // The cast throws ClassCastException if the component does not implement
                    // MapDownloadScreenInjector, and getClass() throws NullPointerException if it
                    // is null, so a component of the wrong type or a null one fails at this point.
                    mapDownloadConfigActivity.injected = true;
                    ((MapDownloadScreenInjector)mapDownloadConfigActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 23: {
                // Kind 23 pairs MapDownloadSelectionActivity with MapDownloadInjector; the same
                // cast and getClass() check applies in every branch below.
                final MapDownloadSelectionActivity mapDownloadSelectionActivity = (MapDownloadSelectionActivity)this.target;
                if (!mapDownloadSelectionActivity.injected) {
                    mapDownloadSelectionActivity.injected = true;
                    ((MapDownloadInjector)mapDownloadSelectionActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 22: {
                // Kind 22 checks MiddlePointActivity against ToolsDialogInjector.
                final MiddlePointActivity middlePointActivity = (MiddlePointActivity)this.target;
                if (!middlePointActivity.injected) {
                    middlePointActivity.injected = true;
                    ((ToolsDialogInjector)middlePointActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 21: {
                // Kind 21, registered by InjectedActivity kind 3, checks LineToolsActivity against
                // ToolsFragmentInjector.
                final LineToolsActivity lineToolsActivity = (LineToolsActivity)this.target;
                if (!lineToolsActivity.injected) {
                    lineToolsActivity.injected = true;
                    ((ToolsFragmentInjector)lineToolsActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 19: {
                // Kind 19 pairs ElmeVioActivity with ElmeVioInjector.
                final ElmeVioActivity elmeVioActivity = (ElmeVioActivity)this.target;
                if (!elmeVioActivity.injected) {
                    elmeVioActivity.injected = true;
                    ((ElmeVioInjector)elmeVioActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 18: {
                // Kind 18 pairs PointScreenEditActivity with PointEditInjector.
                final PointScreenEditActivity pointScreenEditActivity = (PointScreenEditActivity)this.target;
                if (!pointScreenEditActivity.injected) {
                    pointScreenEditActivity.injected = true;
                    ((PointEditInjector)pointScreenEditActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 17: {
                // Kind 17 pairs DashboardOverlayActivity with DashboardInjector.
                final DashboardOverlayActivity dashboardOverlayActivity = (DashboardOverlayActivity)this.target;
                if (!dashboardOverlayActivity.injected) {
                    dashboardOverlayActivity.injected = true;
                    ((DashboardInjector)dashboardOverlayActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 15: {
                // Kind 15 checks CustomUserActivity against BackupInjector.
                final CustomUserActivity customUserActivity = (CustomUserActivity)this.target;
                if (!customUserActivity.injected) {
                    customUserActivity.injected = true;
                    ((BackupInjector)customUserActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 14: {
                // Kind 14 pairs ParkingActivity with ParkingInjector.
                final ParkingActivity parkingActivity = (ParkingActivity)this.target;
                if (!parkingActivity.injected) {
                    parkingActivity.injected = true;
                    ((ParkingInjector)parkingActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 13: {
                // Kind 13, registered by InjectedActivity kind 2, checks LiveTrackingChatActivity
                // against LiveTrackingChatInjector.
                final LiveTrackingChatActivity liveTrackingChatActivity = (LiveTrackingChatActivity)this.target;
                if (!liveTrackingChatActivity.injected) {
                    liveTrackingChatActivity.injected = true;
                    ((LiveTrackingChatInjector)liveTrackingChatActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 12: {
                // Kind 12 checks DbPoiActivity against PoiFolderInjector.
                final DbPoiActivity dbPoiActivity = (DbPoiActivity)this.target;
                if (!dbPoiActivity.injected) {
                    dbPoiActivity.injected = true;
                    ((PoiFolderInjector)dbPoiActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 11: {
                // Kind 11 checks OnBoardMapCalibrator against CalibrationInjector.
                final OnBoardMapCalibrator onBoardMapCalibrator = (OnBoardMapCalibrator)this.target;
                if (!onBoardMapCalibrator.injected) {
                    onBoardMapCalibrator.injected = true;
                    ((CalibrationInjector)onBoardMapCalibrator.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 7: {
                // Kind 7 checks MyLibraryActivity against LibraryCallbacks.
                final MyLibraryActivity myLibraryActivity = (MyLibraryActivity)this.target;
                if (!myLibraryActivity.injected) {
                    myLibraryActivity.injected = true;
                    ((LibraryCallbacks)myLibraryActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 6: {
                // Kind 6 checks GpsCompassActivity against CompassInjector.
                final GpsCompassActivity gpsCompassActivity = (GpsCompassActivity)this.target;
                if (!gpsCompassActivity.injected) {
                    gpsCompassActivity.injected = true;
                    ((CompassInjector)gpsCompassActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 4: {
                // Kind 4, registered by InjectedActivity kind 1, checks RoutePlannerActivity
                // against RoutePlannerMarker.
                final RoutePlannerActivity routePlannerActivity = (RoutePlannerActivity)this.target;
                if (!routePlannerActivity.injected) {
                    routePlannerActivity.injected = true;
                    ((RoutePlannerMarker)routePlannerActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 2: {
                // Kind 2 checks GetProjectionActivity against AltitudeInjector.
                final GetProjectionActivity getProjectionActivity = (GetProjectionActivity)this.target;
                if (!getProjectionActivity.injected) {
                    getProjectionActivity.injected = true;
                    ((AltitudeInjector)getProjectionActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 1: {
                // Kind 1 uses the imported mapManager.old MapManagerActivity, not the one in the
                // fallback branch, and checks it against AddMapsInjector.
                final MapManagerActivity mapManagerActivity2 = (MapManagerActivity)this.target;
                // This class keeps its once-only flag in a field named initialized rather than
                // injected; the guard works the same way.
                if (!mapManagerActivity2.initialized) {
                    mapManagerActivity2.initialized = true;
                    ((AddMapsInjector)mapManagerActivity2.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 0: {
                // Kind 0 is what InjectedActivity registers for its kind 0 and for any unlisted
                // kind; it pairs TrackScreenEditActivity with ActivitiesInjector from this
                // package.
                final TrackScreenEditActivity trackScreenEditActivity = (TrackScreenEditActivity)this.target;
                if (!trackScreenEditActivity.injected) {
                    // As the last case it needs no return: after the flag is set and the check
                    // runs, the switch simply ends.
                    trackScreenEditActivity.injected = true;
                    ((ActivitiesInjector)trackScreenEditActivity.generatedComponent()).getClass();
                }
            }
        }
    }
}
