/*
 * Maps one numeric action id, fixed at construction, to an app operation reached from menus and
 * buttons. onMenuClick builds a popup menu anchored on a view: a dashboard chooser for id 9 and a
 * hide toggle for any other id. handle runs the operation itself, such as settings pages, dialogs,
 * activities, share flows and a map screenshot. The share cases 16 to 19 find their point in the
 * same order: the "point" entry of the data bundle, then an address lookup at the map camera
 * position, then a bare point at that position. The only field is the id; map state, preferences
 * and the signed-in user are read from app-wide holders at the moment of each call.
 */
package app.actions4;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import app.actions2.MainMenuFragment;
import app.actions5.ActionSource;
import app.actions7.ActionRegistry;
import app.actions7.ActionRegistry2;
import app.actions7.MenuActionHandler;
import app.actions7.MenuClickListener;
import app.actions7.MenuType;
import app.account2.RefreshPolicy;
import app.account2.UserManager2;
import app.bottomsheet.SheetStateSource;
import app.billing.google.PrefListBuilder;
import kotlin.collections.CollectionsKt;
import app.common.AppUtils;
import app.compose.theme.PremiumPromoFragment;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.dialog.MiscUtilsKt;
import app.dispatch4.ActiveItemsFragment;
import media.PhotoMetadata;
import app.files2.FileUtils;
import app.geocaching2.GeocachingUtils;
import app.geo.intent.PointUtils;
import app.graphics.BitmapHelper;
import app.helpers.AppHelpers;
import app.listing.ListItemParams;
import app.locus.util2.DateFormats;
import app.context.AppContextHolder;
import app.map.action.MapContent;
import app.map.util.AppDelegate;
import app.map.util.GeoHelper;
import app.map.util.LocusUtils;
import app.map3.MapLayer;
import app.mapoverlay.MapOverlayFragment;
import exif.ExifUtils;
import app.picker.StoragePaths;
import app.popup.PopupMenuHelper;
import app.prefs.AppPrefs;
import app.premium.DispatchingFunction;
import app.maps.MapFeatures;
import app.share2.ShareDataFragment;
import app.share2.ShareMapContentAsKmzFragment;
import app.share2.ShareTextMessageFragment;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import app.ui4.ViewHelper;
import app.util4.TypedHolder;
import app.values.Pair2;
import app.elnevia.W3wShareFragment;
import altitude.GnssSourceManager;
import altitude.LocationTracker;
import geometry.LocationUtils;
import location.source.PermissionCallback;
import parse.lexer.Analytics;
import routeplanner.RoutePlannerLauncher2;
import app.location.link.LocationUrls;
import app.geocode.AddressLookup;

import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.elbeDor.ElbeDorActivity;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.basic.features.mainActivity.MainActivityPiP;
import com.dradenia.locus.basic.features.mapItems.MapItemsActivity;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.basic.features.shareTools.ScreenshotAttachment;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import okhttp3.HttpUrl;

/**
 * One instance serves as both menu-click listener and action handler, and both interface methods
 * switch on the same actionId, so the id decides which popup is built and which operation runs.
 */
public final class ActionRunner implements
        MenuActionHandler,
        MenuClickListener {

    // identifier of the action handled by this runner
    public final int actionId;

    /**
     * Accepts any int without checking: an id with no case in handle runs handle's default branch,
     * and any id other than 9 builds the hide popup in onMenuClick.
     */
    public ActionRunner(int actionId) {
        this.actionId = actionId;
    }

    /**
     * Needs a non-null anchor, since both branches pass it through Objects.requireNonNull, which
     * throws NullPointerException before any popup exists; the menu type is forwarded unchanged to
     * ActionRegistry.b together with a registry action.
     */
    @Override
    public void onMenuClick(final BaseDrawerActivity activity,
                            final View anchor, final MenuType type) {
        switch (actionId) {
            case 9:
                // show select dashboard menu
                final PopupMenuHelper pmh2 = new PopupMenuHelper(
                        activity, Objects.requireNonNull(anchor), 0, 0);
                // Uses item id 101, the same as the hide item in the other branch; they never meet
                // in one popup because each click runs only one branch.
                pmh2.addItem(101L, R.string.choose_dashboard, R.drawable.ic_dashboard,
                        new PermissionCallback(activity, 3));

                // Called after addItem and before show, so whatever it contributes is in place
                // when the popup opens; registry action 10804 is looked up here.
                ActionRegistry.b(activity, pmh2, ActionRegistry2.getAction(10804L), type);
                pmh2.show(false);
                break;
            default:
                // create popup menu and add items
                final PopupMenuHelper pmh = new PopupMenuHelper(
                        activity, Objects.requireNonNull(anchor), 0, 0);
                // addItem returns the item's params, which lets the checked state be set on the
                // next lines before the popup is shown.
                ListItemParams lip = pmh.addItem(101L, R.string.hide, R.drawable.ic_hide,
                        new PrefListBuilder(10));
                // The fallback activity may be null; when it is present, the cast assumes it is a
                // MainActivityMap.
                MainActivityMap mapActivity = (MainActivityMap) AppContextHolder.getFallbackActivity();
                // The hide item is checked only while a map activity exists and its dashboard is
                // visible, so with no fallback activity it shows unchecked.
                lip.checked = mapActivity != null && mapActivity.getDashboardController().isVisible();

                ActionRegistry.b(activity, pmh, ActionRegistry2.getAction(10047L), type);
                pmh.show(false);
        }
    }

    /**
     * data may be null and is read only by cases 4, 7, 16 to 19, 22, 23 and 27; source is passed
     * on only by cases 0 and 1.
     */
    @Override
    public void handle(final BaseDrawerActivity activity,
                       final ActionSource source, final Bundle data) {
        // Ids 9 and 11 have no case in this switch, so, like any id outside 0 to 28, they reach
        // the default branch.
        switch (actionId) {
            case 0:
                // This version's settings screen has the same page ids as the first commit's
                // settings side panel (23 auxiliary graphics, 12 map screen: SettingsCategories and
                // its sub-pages); it shows the page alone, and back returns to the map.
                MapFeatures.openWithType(activity, 23L, true, source);
                break;
            case 1:
                MapFeatures.openWithType(activity, 12L, true, source);
                break;
            case 2:
                /*
                 * HTTP server settings
                 */
                ((PrefHttpMapServer) AppPrefs.httpMapServer.getValue()).showDialog(activity);
                break;
            case 3:
                /*
                 * Map Layers
                 */
                if (activity instanceof SheetStateSource) {
                    // Requires the activity to implement SheetStateSource and also to be an
                    // app.activity2.BaseActivity, because the cast throws ClassCastException
                    // otherwise; the overlay fragment is added against the state the source
                    // reports.
                    ViewHelper.addFragment((app.activity2.BaseActivity) activity, ((SheetStateSource) activity).getState2(), new MapOverlayFragment());
                } else {
                    // Any other activity only gets a short warning toast, and no layers screen
                    // opens.
                    Toaster.showWarning(ResourceUtils.getStringRes(R.string.not_yet_implemented),
                            ToastDuration.SHORT);
                }
                break;
            case 4:
                // Loads the user with RefreshPolicy.FRESH; the action's data bundle, possibly
                // null, is handed to the DispatchingFunction built here.
                UserManager2.load(null, RefreshPolicy.FRESH, new DispatchingFunction(data, 0), 1);
                break;
            case 5:
                // this version's dashboard chooser: the dashboard selection preference's dialog
                AppPrefs.getDashboardSelection().showDialog(activity);
                break;
            case 6:
                /*
                 * Premium features dialog
                 */
                GeocachingUtils.showFragment(activity, new PremiumPromoFragment(), "PREMIUM_FEATURES_DIALOG");
                break;
            case 7:
                /*
                 * Authorise user
                 */
                // From the menu no user is named: the signed-in user's own profile, and with nobody
                // signed in the app says that a login is required.
                String userUuid = data != null ? data.getString("user_uuid") : null;
                // A null bundle counts the same as a bundle without "user_uuid"; the break leaves
                // the switch, so no auth dialog opens when there is neither a named user nor a
                // signed-in one.
                if (userUuid == null && UserManager2.findCurrentUser(false) == null) {
                    // Only an alert is shown here; nothing else in this case runs after it.
                    Toaster.showAlert(R.string.login_required);
                    break;
                }
                // A named uuid takes precedence over the signed-in user, and findCurrentUser is
                // queried a second time for the fallback; UUID.fromString throws
                // IllegalArgumentException if the chosen string is not in UUID form.
                AppDelegate.showAuthDialog(activity, UUID.fromString(
                        userUuid != null ? userUuid : UserManager2.findCurrentUser(false).uidAs));
                break;
            case 8:
                // Same cast as in onMenuClick; a null fallback activity takes the else branch.
                MainActivityMap map = (MainActivityMap) AppContextHolder.getFallbackActivity();
                // Works as a toggle: while the dashboard is visible, the dashboard selection is
                // disabled; otherwise AppHelpers.selectDefaultTheme runs with the activity.
                if (map != null && map.getDashboardController().isVisible()) {
                    AppPrefs.getDashboardSelection().disable();
                } else {
                    AppHelpers.selectDefaultTheme(activity);
                }
                break;
            case 10:
                /*
                 * Start PiP mode
                 */
                Intent pipIntent = new Intent(activity, MainActivityPiP.class);
                pipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentHelper.startActivityOptions(activity, pipIntent);
                break;
            case 12:
                GeocachingUtils.showFragment(activity, new MainMenuFragment(),
                        "TAG_DIALOG_MAIN_MENU");
                break;
            case 13:
                /*
                 * Go home to home location
                 */
                BrowserRegistry.helper.goToHome(activity);
                break;
            case 14:
                GeocachingUtils.showDialogForClass(new ShareDataFragment(), activity);
                break;
            case 15:
                /*
                 * Share current location
                 */
                // log event
                Bundle bundle = new Bundle();
                // All share cases log the event name "map_share_item" and differ only in the
                // item_name value, which here is generic|myLocation.
                bundle.putString("item_name", "generic|myLocation");
                GeocachingUtils.logAnalyticsEvent("map_share_item", bundle);

                // get correct location
                kotlin.Pair loc = LocationTracker.checkGpsAvailability();
                // The first element of the pair is the location; the second is the text shown in
                // the warning toast when that location is null or fails LocationUtils.isValid.
                Location myLoc = (Location) loc.getFirst();
                CharSequence message = (CharSequence) loc.getSecond();
                // Only a non-null, valid location reaches the share intent; otherwise nothing is
                // sent and the toast explains why.
                if (myLoc != null && LocationUtils.isValid(myLoc)) {
                    // we've got correct location - generate working string
                    String textShort = null;
                    // The long text always contains a location URL for the device position, built
                    // without a name, while the short text is filled only when an address is
                    // found.
                    String textLong = ResourceUtils.getStringFormat(
                            new Object[]{LocationUrls.buildUrl(null, myLoc)},
                            R.string.share_my_current_location_text_long_X);

                    // try to get correct address
                    Point address = AddressLookup.getFirstPoint(myLoc.E0, myLoc.Z, 1);
                    if (address != null) {
                        // Each newline in the formatted address becomes ", ", so the two lines
                        // "Main St 1" and "Springfield" turn into "Main St 1, Springfield" inside
                        // the short template.
                        textShort = ResourceUtils.getStringFormat(
                                new Object[]{MiscUtilsKt.replaceAllMatches("\n",
                                        AddressLookup.formatAddress(address, 3, 12), ", ")},
                                R.string.share_my_current_location_text_short_X);
                    }

                    // if we don't have short text, build title
                    if (textShort == null || textShort.length() == 0) {
                        // Reached when no address was found, or when the formatted short text came
                        // out empty.
                        String appName;
                        try {
                            // If reading the app name fails, the error is logged and the literal
                            // "App" is used, giving a title such as "App - " followed by the
                            // location string.
                            appName = ResourceUtils.getStringRes(R.string._app_name);
                        } catch (Exception e) {
                            LogCategory errorCategory = LogCategory.f;
                            // Logged only when the category's level field allows this call; with
                            // no global logger installed, LoggerDefault.a receives the message.
                            if (errorCategory.b.a <= 6) {
                                ILogger current = Logger.a;
                                (current == null ? LoggerDefault.a : current)
                                        .d(Logger.a(errorCategory, null), "appName", e);
                            }
                            appName = "App";
                        }
                        // Example: with the app name resource available, the title is that name, a
                        // space-dash-space separator and the localized word for location.
                        textShort = appName + " - " + ResourceUtils.getStringRes(R.string.location);
                    }

                    // Both texts and the chooser title string go to IntentHelper.shareText, which
                    // runs only on the valid-location path.
                    IntentHelper.shareText(activity, textShort, textLong,
                            ResourceUtils.getStringRes(R.string.share_screen_center_location));
                } else {
                    // The toast's text is set after construction from the pair's second element
                    // before it is shown.
                    ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                    toast.text = message;
                    toast.show(0L);
                }
                break;
            case 16:
                /*
                 * Share screen center
                 */
                // get point for coordinates
                Point share = null;
                // The bundle's "point" entry comes first; cases 17, 18 and 19 repeat this same
                // three-step resolution with their own variable names.
                if (data != null) {
                    share = PointUtils.getPointFromBundle("point", data);
                }
                if (share == null) {
                    // Requires the map state to have a camera location, which is dereferenced here
                    // without a check.
                    Location curGps = app.locus.util2.LocusUtils.getMapState().cameraState.getLocation();
                    share = AddressLookup.getFirstPoint(curGps.E0, curGps.Z, 1);

                    // if we have nothing found, just get location
                    if (share == null) {
                        // The bare point has an empty name and gets the camera location through
                        // applyLocation, so a non-null point leaves this block on every path.
                        share = new Point("", curGps);
                        PointUtils.applyLocation(share, curGps, true, true);
                    }
                }

                Bundle bundle1 = new Bundle();
                bundle1.putString("item_name", "point|webPortal");
                GeocachingUtils.logAnalyticsEvent("map_share_item", bundle1);

                String location;
                // Points with a navigation timestamp get a web portal link, and all others get a
                // plain location URL built from share.b and share.G0.
                if (LocusUtils.hasTimestamp(share)) {
                    String baseWeb;
                    // When the boolean resource is true, the development base URL is chosen, and
                    // when false, the production one.
                    if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
                        baseWeb = ResourceUtils.getStringRes(R.string.dds_uri_web_dev);
                    } else {
                        baseWeb = ResourceUtils.getStringRes(R.string.dds_uri_web_prod);
                    }

                    // generate link to the web portal
                    HttpUrl.Builder builder = HttpUrl.Companion.get(baseWeb).newBuilder();
                    // HttpUrl.get throws IllegalArgumentException unless the base string is a
                    // well-formed http or https URL; a timestamp of 42 then yields the base
                    // followed by /poi/42.
                    builder.addPathSegment("poi");
                    builder.addPathSegment(String.valueOf(LocusUtils.getNavTimestamp(share)));
                    location = builder.build().toString();
                } else {
                    // The same URL builder as case 15 is used, here given the point's fields
                    // instead of a null name.
                    location = LocationUrls.buildUrl(share.b, share.G0);
                }
                // Only the link is shared; the empty string is passed in place of a short text.
                IntentHelper.shareText(activity, "", location);
                break;
            case 17:
                /*
                 * Share screen center via text message
                 */
                // get point for coordinates
                Point textPoint = null;
                if (data != null) {
                    textPoint = PointUtils.getPointFromBundle("point", data);
                }
                if (textPoint == null) {
                    Location curGps = app.locus.util2.LocusUtils.getMapState().cameraState.getLocation();
                    textPoint = AddressLookup.getFirstPoint(curGps.E0, curGps.Z, 1);

                    // if we have nothing found, just get location
                    if (textPoint == null) {
                        textPoint = new Point("", curGps);
                        PointUtils.applyLocation(textPoint, curGps, true, true);
                    }
                }

                // log event
                Bundle bundle2 = new Bundle();
                bundle2.putString("item_name", "point|textMessage");
                GeocachingUtils.logAnalyticsEvent("map_share_item", bundle2);

                // create dialog
                ShareTextMessageFragment dialog = new ShareTextMessageFragment();
                // The point reaches the dialog only through its arguments bundle, under the same
                // "point" key used to read it from data.
                Bundle arguments2 = new Bundle();
                PointUtils.putPointInBundle(arguments2, "point", textPoint);
                dialog.setArguments(arguments2);
                GeocachingUtils.showDialogForClass(dialog, activity);
                break;
            case 18:
                /*
                 * Share screen center via Intent
                 */
                // get point for coordinates
                Point shareIntent = null;
                if (data != null) {
                    shareIntent = PointUtils.getPointFromBundle("point", data);
                }
                if (shareIntent == null) {
                    Location curGps = app.locus.util2.LocusUtils.getMapState().cameraState.getLocation();
                    shareIntent = AddressLookup.getFirstPoint(curGps.E0, curGps.Z, 1);

                    // if we have nothing found, just get location
                    if (shareIntent == null) {
                        shareIntent = new Point("", curGps);
                        PointUtils.applyLocation(shareIntent, curGps, true, true);
                    }
                }

                // Unlike the other share cases, this one logs through Analytics.logEvent, passing
                // key, value and event name directly instead of building a Bundle here.
                Analytics.logEvent("item_name", "point|geoIntent", "map_share_item");

                // The point's name and its location's E0 and Z are passed as separate values, not
                // as the point itself.
                IntentHelper.openMapLocation(activity, shareIntent.b,
                        shareIntent.G0.E0, shareIntent.G0.Z);
                break;
            case 19:
                /*
                 * Share screen center via w3w.com algorithm
                 */
                // get point for coordinates
                Point pointW3w = null;
                if (data != null) {
                    pointW3w = PointUtils.getPointFromBundle("point", data);
                }
                if (pointW3w == null) {
                    Location curGps = app.locus.util2.LocusUtils.getMapState().cameraState.getLocation();
                    pointW3w = AddressLookup.getFirstPoint(curGps.E0, curGps.Z, 1);

                    // if we have nothing found, just get location
                    if (pointW3w == null) {
                        pointW3w = new Point("", curGps);
                        PointUtils.applyLocation(pointW3w, curGps, true, true);
                    }
                }

                // log event
                Bundle bundle3 = new Bundle();
                bundle3.putString("item_name", "point|w3w");
                GeocachingUtils.logAnalyticsEvent("map_share_item", bundle3);

                // create dialog
                W3wShareFragment dialogW3w = new W3wShareFragment();
                // Same hand-off as case 17, with W3wShareFragment receiving the point under
                // "point".
                Bundle arguments3 = new Bundle();
                PointUtils.putPointInBundle(arguments3, "point", pointW3w);
                dialogW3w.setArguments(arguments3);
                GeocachingUtils.showDialogForClass(dialogW3w, activity);
                break;
            case 20:
                /*
                 * Generate screenshot
                 */
                // log event
                Bundle bundle4 = new Bundle();
                bundle4.putString("item_name", "generic|screenshot");
                GeocachingUtils.logAnalyticsEvent("map_share_item", bundle4);

                // Used whenever the global Logger.instance is null, so logging still works before a
                // logger is installed.
                final ILogger logger = LoggerDefault.a;
                // The map state is read once here and reused for the loop, the scale and the logs;
                // the file metadata step below reads it again.
                final MapContent mc = app.locus.util2.LocusUtils.getMapState();
                // Declared outside the branches because both assign it, and the file-creation
                // failure log further down gates on it.
                LogCategory category;
                Bitmap screenshot;
                // An uninitialised map yields no screenshot, which leads straight to the
                // unsuccessful toast.
                if (mc.isInitialized()) {
                    // screenshot should be without any transparent tiles, so retry up to 5 times
                    // until everything is updated
                    int i = 1;
                    // i counts draws. Trace: with pending tiles 3, 2, then 0, screenshots are
                    // taken at i = 1, 2 and 3 with two one-second sleeps, and the loop ends with i
                    // = 3. If tiles stay pending, the fifth draw breaks at i = 5 after four
                    // sleeps.
                    while (true) {
                        // take screenshot
                        screenshot = mc.takeScreenshot(1.0f);

                        // check if everything is downloaded
                        MapLayer layer = mc.getActiveLayer();
                        // Each pass replaces the previous bitmap, so only the last draw is kept
                        // and decorated; the i >= 5 test caps the loop even if tiles are still
                        // pending.
                        if (layer.countPendingTiles() <= 0 || i >= 5) {
                            break;
                        }

                        // log missing tiles
                        LogCategory debugCategory = LogCategory.f;
                        // Debug logging of the pending count is gated by the category's level
                        // field, like every log call in this method.
                        if (debugCategory.b.a <= 3) {
                            ILogger current = Logger.a;
                            if (current == null) {
                                current = logger;
                            }
                            String tag = Logger.a(debugCategory, null);
                            current.b(tag, "generateScreenshot(), missing `"
                                    + mc.getActiveLayer().countPendingTiles()
                                    + "` tiles, reloading. Num of draw: " + i, null);
                        }

                        // wait for tiles to be loaded since last screenshot, some tiles looks like
                        // that missing tiles has created whole screen actualisation.
                        try {
                            // Blocks the calling thread for one second between draws, up to four
                            // seconds over the whole loop.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            // The interrupt is rethrown unchecked through sneakyThrow, ending the
                            // action; this case has no handler for it.
                            throw sneakyThrow(e);
                        }
                        i++;
                    }
                    // log
                    category = LogCategory.f;
                    // Here i holds the number of the last draw, so the log can report, for
                    // example, draw 3 with 0 missing tiles.
                    if (category.b.a <= 3) {
                        ILogger current = Logger.a;
                        ILogger target = current == null ? logger : current;
                        String tag = Logger.a(category, null);
                        target.b(tag, "generateScreenshot(), done in draw `" + i
                                + "`. Missing `" + mc.getActiveLayer().countPendingTiles() + "` tiles", null);
                    }

                    // draw scale
                    // The scale is drawn at the map's resolution (pixels per metre), as the map
                    // overview's screenshots draw it (OverviewRenderer).
                    new TypedHolder(20).drawOnBitmap(screenshot,
                            mc.resolutionCache.getResolution());

                    // draw app label
                    BitmapHelper.drawBadge(screenshot, R.drawable.ic_launcher_base, true);

                } else {
                    // log issue
                    category = LogCategory.f;
                    if (category.b.a <= 5) {
                        ILogger current = Logger.a;
                        (current == null ? logger : current)
                                .c(Logger.a(category, null), "generateScreenshot(), invalid map content", null);
                    }
                    // A null screenshot makes the save block below skip entirely.
                    screenshot = null;
                }

                // save screenshot to file
                File shareFile = null;
                // Only a decorated screenshot from the initialised branch gets this far.
                if (screenshot != null) {
                    try {
                        // generate new file
                        String timeStr = (DateFormats.FILE_NAME_FORMAT.format(new Date()))
                                + "_screenshot.png";
                        // The file goes in the cache share directory, named from the current time
                        // plus "_screenshot.png"; two captures that format to the same time string
                        // target the same file.
                        File appDir = AppUtils.getDirCache2(StoragePaths.DIR_SHARE);
                        File file = new File(appDir, timeStr);

                        // try to create a file
                        if (!(FileUtils.createFile3(file))) {
                            // A failed createFile3 is only logged and leaves shareFile null, so
                            // the user sees the unsuccessful toast; category here is the one set
                            // in the initialised branch.
                            if (category.b.a <= 5) {
                                ILogger current = Logger.a;
                                (current == null ? logger : current)
                                        .c(Logger.a(category, null),
                                                "saveScreenshot(), unable to create a file: " + file, null);
                            }
                        } else {
                            // write a screenshot to file
                            final byte[] array = BitmapHelper.getBitmapAsPngBytes(screenshot);
                            // A null PNG conversion is written as zero bytes, and the code
                            // continues to the metadata and sharing steps.
                            FileUtils.INSTANCE.saveBytes3(array != null ? array : new byte[0], file, false);

                            // update file metadata
                            PhotoMetadata ei = new PhotoMetadata();

                            // add date
                            ei.setTime(System.currentTimeMillis());

                            // add location
                            Location gps = app.locus.util2.LocusUtils.getMapState().cameraState.getLocation();
                            // The camera location is read again at save time; E0 is stored as EXIF
                            // latitude and Z as longitude.
                            ei.setLatitude(gps.E0);
                            ei.setLongitude(gps.Z);

                            // write metadata
                            ExifUtils.write(file, ei);

                            // file as OK output
                            shareFile = file;
                        }
                    } catch (Exception e) {
                        // Any exception, from the directory lookup through the EXIF write, lands
                        // here; shareFile is assigned only as the last step, so after a failure it
                        // stays null.
                        LogCategory warnCategory = LogCategory.f;
                        if (warnCategory.b.a <= 5) {
                            ILogger current = Logger.a;
                            (current != null ? current : logger)
                                    .c(Logger.a(warnCategory, null), "saveScreenshot()", e);
                        }
                    }
                }

                // show dialog with menu
                if (shareFile == null) {
                    // Reached when the map was not initialised, the file could not be created, or
                    // saving threw.
                    Toaster.INSTANCE.showUnsuccessful();
                } else {
                    // The attachment list holds exactly one item: the absolute path of the saved
                    // PNG.
                    ScreenshotAttachment item = new ScreenshotAttachment(Objects.requireNonNull(shareFile.getAbsolutePath()));
                    GeoHelper.showAttachments(activity,
                            CollectionsKt.listOf(item));
                }
                break;
            case 21:
                /*
                 * Share current map content (screen, states and so on...)
                 */
                // log event
                Bundle bundle5 = new Bundle();
                bundle5.putString("item_name", "generic|mapContent");
                GeocachingUtils.logAnalyticsEvent("map_share_item", bundle5);

                // show dialog with controls
                GeocachingUtils.showDialogForClass(new ShareMapContentAsKmzFragment(), activity);
                break;
            case 22:
                /*
                 * Route planner
                 */
                Long folderId = null;
                if (data != null) {
                    // Bundle.getLong returns 0 when the key is absent, so folderId is null only
                    // for a null bundle and is 0 for a bundle without "folderId".
                    folderId = data.getLong("folderId");
                }
                // A null folderId, from a null bundle, reaches the route planner launcher
                // unchanged.
                RoutePlannerLauncher2.showRoutePlannerWithDefaults(activity, null, folderId, 30);
                break;
            case 23:
                /*
                 * Route navigation
                 */
                // check GPS availability
                GnssSourceManager.checkGpsNeeded();

                // show activity
                Intent intent = new Intent(activity, RoutePlannerActivity.class);
                // The caller's extras are copied first and navigation_mode is set afterwards, so
                // it is true even if data carried that key.
                if (data != null) {
                    intent.putExtras(data);
                }
                intent.putExtra("navigation_mode", true);
                IntentHelper.startActivityOptions(activity, intent);
                break;
            case 24:
                /*
                 * Active items fragment
                 */
                activity.showSidePanel(ActiveItemsFragment.class, null, activity.isDrawerOpen());
                break;
            case 25:
                /*
                 * Open map items
                 */
                activity.startActivity(new Intent(activity, MapItemsActivity.class));
                break;
            case 26:
                /*
                 * Open official geocache4Locus
                 */
                ActionRegistry.i(activity, "com.example.geocaching4locus", "com.example.geocaching4locus.DashboardActivity");
                break;
            case 27:
                /*
                 * Open MyLibrary
                 */
                intent = new Intent(activity, MyLibraryActivity.class);
                // The intent variable declared in case 23 is in scope across the whole switch
                // block, so it is reassigned here rather than redeclared; extras are copied only
                // when data is present.
                if (data != null) {
                    intent.putExtras(data);
                }
                activity.startActivity(intent);
                break;
            case 28:
                /*
                 * Open FieldNotes add-on
                 */
                ActionRegistry.i(activity, "cz.sample.android.locus.addon.fieldnotes", null);
                break;
            // Also reached for 9, 11 and any id outside 0 to 28.
            default:
                /*
                 * Audio coach
                 */
                activity.startActivity(new Intent(activity, ElbeDorActivity.class));
                break;
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At a call site with no throws clause, T is inferred as RuntimeException, so the compiler
        // accepts the call; the cast is erased at runtime, so the original checked exception
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(e), which marks the branch as ending.
        throw (T) thrown;
    }
}
