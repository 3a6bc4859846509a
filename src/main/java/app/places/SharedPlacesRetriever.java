package app.places;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.about.AppInfoDashboardFragment;
import app.actions5.ActionSource;
import app.actions7.ActionRegistry;
import app.actions7.ActionRegistry2;
import app.actions7.MenuActionHandler;
import app.actions7.MenuClickListener;
import app.actions7.MenuType;
import app.base2.MainActivityBase;
import app.dialog.BaseDrawerActivity;
import app.dispatch4.TrackRecordFragment;
import app.geocaching2.GeocachingUtils;
import app.mapitems.MapItemCache;
import app.notification.NotificationsFragment;
import app.popup.PopupMenuHelper;
import app.screenlock.ScreenLockFeature;
import app.search.SearchDialogKt;
import app.toast.Toaster;

import com.dradenia.locus.features.backup.BackupManagerActivity;
import com.dradenia.locus.features.fileManager.FileManagerActivity;
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity;
import com.dradenia.locus.features.store.gui.StoreActivity;
import com.dradenia.locus.gui.activities.AltitudeManagerActivity;
import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity;
import app.filebrowser.FileBrowserIntents;
import app.filebrowser.FileBrowserRequest;
import app.jobs.SourceActionFunction;
import com.dradenia.locus.settings.Prefs;

import weltatra.android.locus.R;

/**
 * Click handlers of the built-in actions ActionRegistry.f() registers (the action's
 * MenuActionHandler; kind 8 is also the GPS screen action's long-press handler). kind picks the
 * action:
 * <ul>
 * <li>4 search: the search dialog with default parameters</li>
 * <li>5 map manager V2: the new map manager screen</li>
 * <li>6 track record: the track recording panel</li>
 * <li>7 GPS screen: the GPS and compass screen on its GPS page</li>
 * <li>9 store, 10 map manager (last used tab), 11 compass page, 12 settings, 13 about</li>
 * <li>14 / 16 new point at the map centre (plain / with photo): ActionRegistry.c</li>
 * <li>15 import: the file browser in import mode</li>
 * <li>17 remove temporary map items: MapItemCache.removeAllItems</li>
 * <li>19 lock screen: the main screen's screen lock</li>
 * <li>20 backup manager, 21 map download (area selection), 23 altitude manager</li>
 * <li>24 edit functions panel: the functions-panel preference editor</li>
 * <li>27 notification centre, 28 empty action (a placeholder slot: does nothing), 29 file
 * manager</li>
 * <li>18 quick map switch: its screen (CalvoFenSwitchFragment); 25 vector map theme switcher:
 * the vector theme preference's dialog</li>
 * <li>22 guide to: the location chooser; guidance starts to the picked point</li>
 * <li>26 QR code reader: a barcode scanner app, whose result BaseActivity reads (request 12441)</li>
 * </ul>
 * The other kinds' screens are not identifiable in the sources; they show the app's
 * "not yet implemented" warning. Kind 8's long press shows the standard long-press entries of the
 * action (the GPS-specific entries are not identifiable either).
 */
public final class SharedPlacesRetriever implements MenuActionHandler, MenuClickListener {

    public final int kind;

    public SharedPlacesRetriever(int kind) {
        this.kind = kind;
    }

    @Override
    public void handle(BaseDrawerActivity activity, ActionSource source, Bundle bundle) {
        switch (kind) {
            case 4:
                // mask 6: no request key, default search parameters
                SearchDialogKt.showSearchDialog(activity, null, null, 6);
                return;
            case 5:
                activity.startActivity(new Intent(activity, com.dradenia.locus.features.mapManager.MapManagerActivity.class));
                return;
            case 6:
                GeocachingUtils.showDialogForClass(new TrackRecordFragment(), activity);
                return;
            case 7:
            case 8:
                // this version's GPS/compass screen; it reads the page as the long "tab" extra
                activity.startActivity(new Intent(activity, GpsCompassActivity.class)
                        .putExtra("tab", (long) GpsCompassActivity.TAB_SKYPLOT));
                return;
            case 9:
                activity.startActivity(new Intent(activity, StoreActivity.class));
                return;
            case 10:
                // a negative tab id keeps the tab the manager was last left on
                com.dradenia.locus.features.mapManager.old.MapManagerActivity.startWithTracking(activity, -1L);
                return;
            case 11:
                activity.startActivity(new Intent(activity, GpsCompassActivity.class)
                        .putExtra("tab", (long) GpsCompassActivity.TAB_COMPASS));
                return;
            case 12:
                activity.startActivity(new Intent(activity, com.dradenia.locus.settings.ui.SettingsActivity.class));
                return;
            case 13:
                GeocachingUtils.showDialogForClass(new AppInfoDashboardFragment(), activity);
                return;
            case 14:
                ActionRegistry.c(activity, false);
                return;
            case 15:
                // this version's general import: request 12040 (all sources), set up by
                // SourceActionFunction case 21; BaseEventReceiver's OnTaskResult runs the import
                FileBrowserIntents.startFileBrowser(activity,
                        new FileBrowserRequest(12040, FileBrowserIntents.sourcesFull, new SourceActionFunction(21)));
                return;
            case 16:
                ActionRegistry.c(activity, true);
                return;
            case 17:
                MapItemCache.removeAllItems();
                return;
            case 18:
                GeocachingUtils.showDialogForClass(new app.calvofen.CalvoFenSwitchFragment(), activity);
                return;
            case 19:
                if (activity instanceof MainActivityBase) {
                    ScreenLockFeature lock = ((MainActivityBase) activity).getFeatureManager().getFeature(ScreenLockFeature.class);
                    if (lock != null) {
                        lock.setEnabled(true);
                    }
                }
                return;
            case 20:
                activity.startActivity(new Intent(activity, BackupManagerActivity.class));
                return;
            case 21:
                // this version's area selection screen (MdAreaSelectionActivity is the older version's one)
                activity.startActivity(new Intent(activity, MapDownloadSelectionActivity.class));
                return;
            case 22: {
                // guide to a picked location (a point of the library, a search result, the map...):
                // the location chooser hands its value back as a fragment result, and guidance
                // starts to its point as the API's guide_to task starts it
                String requestKey = "GuideTo_" + java.util.UUID.randomUUID();
                activity.getSupportFragmentManager().setFragmentResultListener(requestKey, activity,
                        new app.search.BundleResultHandler(0, value -> {
                            if (value != null) {
                                navigation.NavigationUtils.navigateToPoint(
                                        ((com.dradenia.locus.features.getLocation.GetLocationValue) value).point, null, false);
                            }
                            return kotlin.Unit.INSTANCE;
                        }));
                app.getlocation.GetLocationFragment fragment = new app.getlocation.GetLocationFragment();
                Bundle arguments = new app.getlocation.GetLocationParams(null, null, false, false, null, -1,
                        kotlin.collections.CollectionsKt.emptyList()).toBundle();
                arguments.putString("request_key", requestKey);
                fragment.setArguments(arguments);
                GeocachingUtils.showFragment(activity, fragment, "GetLocationFragment_" + requestKey);
                return;
            }
            case 23:
                AltitudeManagerActivity.start(activity);
                return;
            case 24:
                Prefs.getFunctionsPanel().showDialog(activity);
                return;
            case 25:
                Prefs.getVectorTheme().showDialog(activity);
                return;
            case 26:
                // a barcode scanner app (ZXing's scan intent); its SCAN_RESULT comes back to
                // BaseActivity.onActivityResult under request 12441
                try {
                    activity.startActivityForResult(new Intent("com.google.zxing.client.android.SCAN")
                            .putExtra("SCAN_MODE", "QR_CODE_MODE"), 12441);
                } catch (android.content.ActivityNotFoundException e) {
                    Toaster.showWarning(R.string.missing_application);
                }
                return;
            case 27:
                GeocachingUtils.showDialogForClass(new NotificationsFragment(), activity);
                return;
            case 28:
                // the empty action: a placeholder slot of a panel, nothing to run
                return;
            case 29:
                activity.startActivity(new Intent(activity, FileManagerActivity.class));
                return;
            default:
                // target screens not identifiable (see the class comment)
                Toaster.showWarning(R.string.not_yet_implemented);
                return;
        }
    }

    /**
     * Long press of the GPS screen action (kind 8): the standard long-press entries of that action
     * (info, modify panel), as MenuLongClickListener shows them for actions without a handler.
     */
    @Override
    public void onMenuClick(BaseDrawerActivity activity, View view, MenuType menuType) {
        PopupMenuHelper popup = new PopupMenuHelper(activity, view, 0, 0);
        ActionRegistry.b(activity, popup, ActionRegistry2.getAction(10023L), menuType);
        popup.show(false);
    }
}
