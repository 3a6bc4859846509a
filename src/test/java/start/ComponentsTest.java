package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every component that the app starts by class, action or provider URI resolves from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    private static final String B = "com.dradenia.locus.basic.features.", F = "com.dradenia.locus.features.",
            L = "com.dradenia.android.library.";

    private static final String[] ACTIVITIES = {"app.TextInputScreen", L + "androidCore.features.startScreen.StartScreen",
            L + "dbData.sync.ui.DbSyncActivity", L + "drariNoV1.view.DbPoiActivity", B + "customScreen.CustomUserActivity",
            B + "dashboard.DashboardOverlayActivity", B + "dataExport.DataExportActivity", B + "elbeDor.ElbeDorActivity",
            B + "elmeVio.ElmeVioActivity", B + "intentHandler.LinkUrlHandlerActivity",
            B + "liveTracking.common.gui2.LiveTrackingChooserV2Activity",
            B + "liveTracking.dradenia.chat.gui.LiveTrackingChatActivity", B + "mainActivity.MainActivityMap",
            B + "mainActivity.MainActivityPiP", B + "mapItems.MapItemsActivity", B + "myLibrary.MyLibraryActivity",
            B + "onBoardCalib.ImageLocationPickerActivity", B + "onBoardCalib.OnBoardMapCalibrator",
            B + "parking.ParkingActivity", B + "pointScreenEdit.PointScreenEditActivity",
            B + "premium.uiPurchase.PremiumScreen", B + "presets.PresetsActivity", B + "recommendApp.RecommendAppActivity",
            B + "routePlanner.RoutePlannerActivity", B + "trackScreen.edit.TrackScreenEditActivity",
            B + "zenvaRio.ZenvaRioActivity", "com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity",
            "com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity",
            "com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity", F + "backup.BackupManagerActivity",
            F + "fileBrowser.FileBrowserActivity", F + "fileManager.FileManagerActivity",
            F + "firebase.auth.FirebaseAuthActivity", F + "getLocation.GetLocationFromMap",
            F + "iaBilling.gui.PurchaseActivity", F + "mapDownload.areaSelection.MapDownloadSelectionActivity",
            F + "mapDownload.downloadConfig.MapDownloadConfigActivity", F + "mapManager.MapManagerActivity",
            F + "mapManager.old.MapManagerActivity", F + "skyplotScreen.GpsCompassActivity", F + "store.gui.StoreActivity",
            F + "store.gui.StoreMapPreview", "com.dradenia.locus.gui.activities.AltitudeManagerActivity",
            "com.dradenia.locus.gui.activities.GetProjectionActivity", "com.dradenia.locus.openGl.OpenGlTestActivity",
            "com.dradenia.locus.settings.ui.SettingsActivity", "com.dradenia.locus.utils.audio.TtsSettingsActivity"};

    private static final String[] SERVICES = {L + "androidCore.utils.lifecycle.IsAliveCheckerService",
            L + "geotaggedMedia.view.services.GeotaggedMediaService", B + "liveTracking.custom.LiveTrackingCustomService",
            B + "liveTracking.dradenia.LiveTrackingDradeniaService", B + "parking.ParkingService",
            B + "zenvaRio.ZenvaRioService", "com.dradenia.locus.basic.geocaching.offlinizer.GcOfflinizerService",
            F + "globalService.GlobalService", F + "mapDownload.MapDownloadService", F + "tasksQueue.TasksService",
            F + "tasksQueue.TasksServiceJob", F + "trackRecord.TrackRecordingService",
            "com.dradenia.locus.utils.system.AccessibilityServiceLockScreen"};

    private static final String[] RECEIVERS = {L + "activityRecognition.ActivityRecognitionReceiver",
            L + "drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoBroadcastReceiver",
            L + "notifications.view.NotificationsBroadcastReceiver", F + "globalService.ServiceWorkerActionReceiver",
            "com.dradenia.locus.utils.DeviceAdminHandler", "com.dradenia.locus.basic.widgets.WidgetTrackRecordReceiver"};

    @Test
    public void componentsThatTheAppNamesResolve() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        for (String name : ACTIVITIES) {
            pm.getActivityInfo(component(context, name), 0);
        }
        for (String name : SERVICES) {
            pm.getServiceInfo(component(context, name), 0);
        }
        for (String name : RECEIVERS) {
            pm.getReceiverInfo(component(context, name), 0);
        }
        Intent api = new Intent("com.dradenia.locus.api.GET_TRACK_AS_FILE").setPackage(context.getPackageName());
        assertEquals("com.dradenia.locus.api.android.ApiHandlerActivity",
                pm.resolveActivity(api, 0).activityInfo.name);
        Intent display = new Intent("locus.api.android.ACTION_DISPLAY_DATA").setPackage(context.getPackageName());
        assertEquals(B + "mainActivity.MainActivityMap", pm.resolveActivity(display, 0).activityInfo.name);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("locus-actions://track-record/start"))
                .setPackage(context.getPackageName());
        assertEquals(B + "mainActivity.MainActivityMap", pm.resolveActivity(link, 0).activityInfo.name);
        Intent task = new Intent("locus.api.android.ACTION_TRACK_RECORD_STOP").setPackage(context.getPackageName());
        assertEquals("com.dradenia.locus.api.android.events.ApiEventsReceiver",
                pm.queryBroadcastReceivers(task, 0).get(0).activityInfo.name);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName());
        assertEquals("com.dradenia.locus.utils.AfterBootAction", pm.queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        assertNotNull(pm.resolveContentProvider("weltatra.android.locus.free.MapTools", 0));
        assertNotNull(pm.resolveContentProvider(context.getPackageName() + ".fileprovider", 0));
    }

    private static ComponentName component(Context context, String name) throws ClassNotFoundException {
        return new ComponentName(context, Class.forName(name));
    }
}
