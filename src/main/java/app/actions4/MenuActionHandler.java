/*
 * Performs one of many menu actions chosen by the integer mode fixed at construction. handle()
 * switches on mode to open dialogs, side panels or activities, or to run geocaching, live-tracking
 * and app-close logic against the given BaseDrawerActivity. Modes without a case there, such as 2
 * and 21, fall through to the QR code generator. onMenuClick() instead builds a popup anchored to
 * the view: mode 2 gets a show/hide and clear menu for library map items, and every other mode
 * gets a preset menu. Both popups are passed to ActionRegistry with a registered action and the
 * menu type before show().
 */
package app.actions4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.about.ActionsMenuFragment;
import app.actions2.MapContentFragment;
import app.actions5.ActionSource;
import app.actions7.ActionRegistry;
import app.actions7.ActionRegistry2;
import app.actions7.MenuClickListener;
import app.actions7.MenuType;
import app.ads.ScrollState;
import app.base2.MainActivityBase;
import app.billing.google.PrefListBuilder;
import app.bookmark.quick.QuickBookmarkDialog;
import app.connectivity.StringUtils;
import app.context.ResourceUtils;
import app.core5.GeocachingHelper;
import app.dialog.BaseDrawerActivity;
import app.dialog2.MainCloseDialog;
import app.dispatch4.NearestPointsFragment;
import app.events.ItemSwitchAction;
import app.geocache.CalendarEventTask;
import app.geocaching.actions.GcTrackableLoadFragment;
import app.geocaching.actions.GeocachingViewModel;
import app.geocaching.actions.ListsActionHandler;
import app.geocaching2.GeocachingUtils;
import app.icons.IconLoader;
import zc.ListFactory;
import app.listeners.PersonalTrackDialog;
import app.locus.core.CollectionUtils;
import app.map.util.GeoHelper;
import app.mapitems.MapItemCache;
import app.mapoverlay.MapOffsetFragment;
import app.osm.OsmNotesDialog;
import app.parking.ParkingMenuHelper;
import app.popup.PopupMenuHelper;
import app.preset.Preset;
import app.preset.PresetManager;
import app.qrcode.QrCodeGeneratorFragment;
import app.quickadd.QuickAddPointFragment;
import app.quickmenu.FloatingMenuFragment;
import app.quicksettings.QuickSettingsFragment;
import app.settings.AppSettings;
import app.maps.MapFeatures;
import app.store.items.AbstractPurchaseItem;
import device.ScreenLockManager;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.views.ViewSwitchAction;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity;
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity;
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioActivity;
import com.dradenia.locus.basic.features.presets.PresetsActivity;
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;

import java.util.List;
import java.util.Objects;

import weltatra.android.locus.R;

public final class MenuActionHandler implements app.actions7.MenuActionHandler, MenuClickListener {
    /**
     * Fixed per instance; the switch statements below decide which values each method recognizes.
     */
    public final int mode;

    public MenuActionHandler(int key) {
        this.mode = key;
    }

    @Override
    public void onMenuClick(BaseDrawerActivity activity, View anchorView, MenuType menuType) {
        int key = mode;
        boolean z = true;
        switch (key) {
            default:
                // requireNonNull makes a null anchorView fail here with a NullPointerException,
                // while the mode 2 branch passes anchorView on unchecked.
                PopupMenuHelper menu = new PopupMenuHelper(activity, Objects.requireNonNull(anchorView), 0, 0);

                // first three presets as quick items
                List<Preset> presets = (List<Preset>) CollectionUtils.take(PresetManager.loadAllPresets(), 3);
                for (Preset preset : presets) {
                    Object iconRes = IconLoader.getIcon2(preset.profileName, null, true);
                    // When no icon resolves for the profile, the profile name itself is passed as
                    // the icon argument.
                    if (iconRes == null) {
                        iconRes = preset.profileName;
                    }
                    // Each preset's timestamp serves as its menu item id, and the ItemSwitchAction
                    // carries the preset itself.
                    menu.addItem(preset.getTimestamp(), preset.getPresetName(), iconRes, new ItemSwitchAction(preset, 27));
                }
                ActionRegistry.b(activity, menu, ActionRegistry2.getAction(10313L), menuType);
                menu.show(false);
                return;
            case 2:
                Integer hideIcon = R.drawable.ic_hide;
                PopupMenuHelper menu2 = new PopupMenuHelper(activity, anchorView, 0, 0);
                // The library-visibility preference picks a single toggle item with id 101: hide
                // all while items are visible, show all while they are hidden.
                if ((Boolean) Prefs.mapItemsMyLibraryVisible.get()) {
                    menu2.addItem(101L, R.string.hide_all, hideIcon, new PrefListBuilder(11));
                } else {
                    menu2.addItem(101L, R.string.show_all, R.drawable.ic_visibility, new PrefListBuilder(12));
                }
                // Clearing temporary items is enabled only while MapItemCache counts at least one
                // item; with a count of 0 the item is shown disabled.
                menu2.addItem(102L, R.string.remove_temp_map_items, hideIcon,
                        new ViewSwitchAction(11, activity, anchorView)).enabled = MapItemCache.countAllItems() <= 0 ? false : z;

                ActionRegistry.b(activity, menu2, ActionRegistry2.getAction(10025L), menuType);
                menu2.show(false);
                return;
        }
    }

    @Override
    public void handle(BaseDrawerActivity activity, ActionSource source, Bundle params) {
        switch (mode) {
            // Mode 0 logs an analytics event naming the personal live-tracking item before opening
            // its dialog.
            case 0:
                Bundle params2 = new Bundle();
                params2.putString("item_name", "generic|liveTrackingPersonal");
                GeocachingUtils.logAnalyticsEvent("map_share_item", params2);
                GeocachingUtils.showFragment(activity, new PersonalTrackDialog(), "DIALOG_TAG_LIVE_TRACKING_PERSONAL");
                return;

            case 1:
                int startTab = GcToolsActivity.DEFAULT_TAB;
                Intent intent3 = new Intent(activity, GcToolsActivity.class);
                // startMode selects the tools screen's opening section; mode 1 passes 0 and mode 4
                // passes 4.
                intent3.putExtra("startMode", 0);
                activity.startActivity(intent3);
                return;

            case 3:
                // Modes 3, 4 and 5 act directly on the tools screen's model when already inside
                // GcToolsActivity, and otherwise start or route into that screen.
                if (activity instanceof GcToolsActivity model4) {
                    model4.getModel().startSearchForCache(null);
                } else {
                    int startTab2 = GcToolsActivity.DEFAULT_TAB;
                    GeocachingHelper.startToolsForGcCode(activity, null);
                }
                return;

            case 4:
                if (activity instanceof GcToolsActivity model2) {
                    GeocachingViewModel model = model2.getModel();
                    // Showing the user's lists goes through actionWithPermission under the key
                    // display_my_lists, with a ListsActionHandler bound to the same model.
                    model.actionWithPermission("display_my_lists",
                            new ListsActionHandler(model, 0));
                } else {
                    int startTab3 = GcToolsActivity.DEFAULT_TAB;
                    Intent intent = new Intent(activity, GcToolsActivity.class);
                    intent.putExtra("startMode", 4);
                    activity.startActivity(intent);
                }
                return;

            case 5:
                if (activity instanceof GcToolsActivity model3) {
                    int startTab4 = GcToolsActivity.DEFAULT_TAB;
                    model3.showFragment(new GcTrackableLoadFragment(), true);
                } else {
                    int startTab5 = GcToolsActivity.DEFAULT_TAB;
                    // Outside the tools screen, logging a trackable runs a CalendarEventTask only
                    // through runIfAvailable for the geocaching_log_trackable item.
                    AbstractPurchaseItem.runIfAvailable(AppSettings.instance,
                            "geocaching_log_trackable", new CalendarEventTask(activity, null));
                }
                return;

            case 6:
                // The settings page 13 (panels and buttons, under controlling): this version's
                // settings screen has the same page ids as the first commit's side panel.
                MapFeatures.openWithType(activity, 13L, true, source);
                return;

            case 7:
                GeocachingUtils.showFragment(activity, new ActionsMenuFragment(), "TAG_DIALOG_ALL_FUNCTIONS");
                return;

            case 8:
                activity.startActivity(new Intent(activity, CustomUserActivity.class));
                return;

            case 9:
                // Closing only applies to a MainActivityBase; for any other activity mode 9 does
                // nothing.
                MainActivityBase mainActivity = activity instanceof MainActivityBase ? (MainActivityBase) activity : null;
                if (mainActivity != null) {
                    // Order matters: active items force finish type 4 first, then the expert
                    // display preference chooses type 1, and only when neither applies is the app
                    // closed directly with type 2.
                    if (MainCloseDialog.countActiveItems() > 0) {
                        MainCloseDialog.handleFinishRequest(mainActivity, 4);
                    } else if ((Boolean) ((PrefBoolean) PrefsExpert.INSTANCE.getDisplayPref24().getValue()).get()) {
                        MainCloseDialog.handleFinishRequest(mainActivity, 1);
                    } else {
                        MainCloseDialog.closeWithType(mainActivity, 2);
                    }
                }
                return;

            case 10:
                GeocachingUtils.showFragment(activity, new FloatingMenuFragment(), "TAG_FLOATING_MENU");
                return;

            case 11:
                ScrollState state = LiveTrackingChooserV2Activity.scrollSnapshot;
                Intent intent4 = new Intent(activity, LiveTrackingChooserV2Activity.class);
                if (StringUtils.hasText(null)) {
                    intent4.putExtra("EXTRA_S_ACCESS_KEY", (String) null);
                }
                activity.startActivity(intent4);
                return;

            case 12:
                activity.startActivity(new Intent(activity, LiveTrackingChatActivity.class));
                return;

            case 13:
                // Before initialization the map content panel is not opened; a short warning toast
                // is shown instead and params are dropped.
                if (GeoHelper.isInitializingTertiary()) {
                    // The incoming params bundle is forwarded to the panel, whereas mode 15 opens
                    // its panel with null arguments.
                    activity.showSidePanel(MapContentFragment.class, params, activity.isDrawerOpen());
                } else {
                    ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                    toast.text = ResourceUtils.getString(R.string.app_not_yet_initialized);
                    toast.show(0L);
                }
                return;

            case 14:
                GeocachingUtils.showFragment(activity, new MapOffsetFragment(), "TAG_MAP_OFFSET_DIALOG");
                return;

            case 15:
                activity.showSidePanel(NearestPointsFragment.class, null, activity.isDrawerOpen());
                return;

            case 16:
                activity.startActivity(new Intent(activity, OnBoardMapCalibrator.class));
                return;

            case 17:
                androidx.fragment.app.Fragment dialog = new OsmNotesDialog();
                Bundle params3 = new Bundle();
                // The dialog is opened with mode 0 as its argument.
                params3.putInt("mode", 0);
                dialog.setArguments(params3);
                GeocachingUtils.showFragment(activity, (androidx.fragment.app.DialogFragment) dialog, "DIALOG_TAG_OSM_NOTES");
                return;

            case 18:
                ParkingMenuHelper.openParkingMenu(activity);
                return;

            case 19:
                int alertMode = ZenvaRioActivity.$stable;
                activity.startActivity(new Intent(activity, ZenvaRioActivity.class));
                return;

            case 20:
                activity.startActivity(new Intent(activity, PresetsActivity.class));
                return;

            case 22:
                GeocachingUtils.showFragment(activity, new QuickAddPointFragment(), "DIALOG_TAG_QUICK_ADD_POINT");
                return;

            case 23:
                GeocachingUtils.showFragment(activity, new QuickSettingsFragment(), "DIALOG_TAG_QUICK_SETTINGS");
                return;

            case 24:
                GeocachingUtils.showFragment(activity, new QuickBookmarkDialog(), "DIALOG_TAG_QUICK_WWW_BOOKMARK");
                return;

            case 25:
                Object lock = ScreenLockManager.lock;
                // Mode 25 asks the screen manager to request device admin rights from this
                // activity.
                ListFactory.getScreenManager().requestDeviceAdmin(activity);
                return;

            default:
                // Reached for modes 2 and 21, and for any mode below 0 or above 25.
                GeocachingUtils.showFragment(activity, new QrCodeGeneratorFragment(), "DIALOG_TAG_QR_CODE_GENERATOR");
                return;
        }
    }
}
