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

/**
 * The branches of ActivityInjector whose kinds no activity of this version builds (3, 5, 8, 9, 10,
 * 16, 20 and 25), moved here with their lines unchanged; out of the build. Kind 8 is AppCompatActivity's
 * own delegate install (a library copy). Kind 10 would keep LinkUrlHandlerActivity's injected
 * view-model holder, a field that this version's activity does not have: its view model is built
 * from app.dratatra's viewModelFactory instead.
 */
final class ActivityInjectorUnbuiltCases {
    public int kind;
    public BaseDrawerActivity target;

    public final void onContextAvailable(final Context context) {
        switch (this.kind) {
            case 25: {
                final MainActivityMap mainActivityMap = (MainActivityMap)this.target;
                if (!mainActivityMap.injected) {
                    mainActivityMap.injected = true;
                    ((MapMarker)mainActivityMap.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 20: {
                final DrawCircleActivity drawCircleActivity = (DrawCircleActivity)this.target;
                if (!drawCircleActivity.injected) {
                    drawCircleActivity.injected = true;
                    ((ToolsActivityInjector)drawCircleActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 16: {
                final GcToolsActivity gcToolsActivity = (GcToolsActivity)this.target;
                if (!gcToolsActivity.injected) {
                    gcToolsActivity.injected = true;
                    ((GeocachingActionsInjector)gcToolsActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 10: {
                final LinkUrlHandlerActivity linkUrlHandlerActivity = (LinkUrlHandlerActivity)this.target;
                if (!linkUrlHandlerActivity.injected) {
                    linkUrlHandlerActivity.injected = true;
                    // Unlike the other branches, this one keeps a value. The SensorOwnerHolderG
                    // from the component's provider becomes the activity's dataHolder.
                    linkUrlHandlerActivity.dataHolder = (SensorOwnerHolderG)((SensorModule)(LinksInjector)linkUrlHandlerActivity.generatedComponent()).sensorOwnerHolderProvider.get();
                    return;
                }
                break;
            }
            case 9: {
                final StoreActivity storeActivity = (StoreActivity)this.target;
                if (!storeActivity.injected) {
                    storeActivity.injected = true;
                    ((StoreInjector)storeActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 8: {
                // Kind 8 has no once-only flag, so it runs in full every time it is called.
                final AppCompatDelegate delegate = this.target.getDelegate();
                final LayoutInflater.Factory2 layoutInflater = (LayoutInflater.Factory2)delegate;
                final LayoutInflater from = LayoutInflater.from((Context)this.target);
                // The delegate becomes the inflater's Factory2 only if no factory is set yet.
                // LayoutInflater throws IllegalStateException when a factory is set twice.
                if (from.getFactory() == null) {
                    from.setFactory2(layoutInflater);
                }
                else {
                    // The existing Factory2 is read but not replaced, and the result is discarded.
                    from.getFactory2();
                }
                final Bundle appCompatState = this.target.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate.onCreate(appCompatState);
                return;
            }
            case 5: {
                final MapItemsActivity mapItemsActivity = (MapItemsActivity)this.target;
                if (!mapItemsActivity.injected) {
                    mapItemsActivity.injected = true;
                    ((GeocachingMapItemsInjector)mapItemsActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
            case 3: {
                final SettingsActivity settingsActivity = (SettingsActivity)this.target;
                // SettingsActivity keeps its once-only flag in initialized rather than injected.
                // The same goes for the MapManagerActivity in case 1.
                if (!settingsActivity.initialized) {
                    settingsActivity.initialized = true;
                    ((SettingsItem)settingsActivity.generatedComponent()).getClass();
                    return;
                }
                break;
            }
        }
    }
}
