/*
 * Drives the main screen of the basic edition. It supplies the base activity with its map,
 * content, drawer, menu, toolbar and bottom bar components, checks that required libraries are
 * present, and builds the left bar actions from preference flags. When onStartupReady is called
 * with firstStart true, it starts tracking, GPS, services and a background runnable. It then runs
 * a chain of independent checks that may show promotional dialogs or a notification. Those checks
 * read counters, timestamps and boolean flags from SharedPrefs and ActivityHolder, and some flags
 * are written back so a prompt is not repeated; isDiscountPeriod exposes one of the fixed calendar
 * windows to other code.
 */
package com.dradenia.locus.basic;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenia.locus.core.MainApplication;
import com.dradenia.locus.core.R;
import com.dradenia.locus.core.StartScreen;
import weltatra.android.locus.core.utils.Native;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import shared.ActionBarState;
import shared.ActiveItemsAction;
import shared.ActivityHolder;
import shared.AppContext;
import shared.AppInitializer;
import shared.AppLogger;
import shared.AppResources;
import shared.BaseActivity2;
import shared.BottomBarController;
import shared.CancelListener;
import shared.ContentPanel;
import shared.DialogFactory;
import shared.DrawerController;
import shared.Dialogs;
import shared.ExitHelper;
import shared.GpsStarter;
import shared.HtmlFormatter;
import shared.ImageAssets;
import shared.LaterDiscountListener;
import shared.LaterListener;
import shared.LibraryCheck;
import shared.LicenseManager;
import shared.MapContentAction;
import shared.MapLayersAction;
import shared.MapPanel;
import shared.MapThemesAction;
import shared.NavigationMenu;
import shared.NearestPointsAction;
import shared.NoThanksListener;
import shared.NotificationHelper;
import shared.OsmNotesController;
import shared.PromoTargeting;
import shared.PurchaseClickListener;
import shared.PurchaseListener;
import shared.QuickMapSwitchAction;
import shared.ResourceText;
import shared.ServiceStarter;
import shared.SessionCounter;
import shared.SharedPrefs;
import shared.ShopListener;
import shared.ShopWelcomeListener;
import shared.SpannableHelper;
import shared.StartupRunnable;
import shared.StringUtils;
import shared.SubscriptionInfo;
import shared.TaskConstants;
import shared.ToolbarController;
import shared.TrackRecordAction;
import shared.TrackingEntry;
import shared.TrackingRegistry;
import shared.TrackingStarter;

/**
 * Main activity for basic application.
 * 
 */
public class MainActivityBasic extends BaseActivity2 {

	/* ABSTRACT IMPLEMENTATIONS */
	
	@Override
	protected final MapPanel createMapPanel() {
		// Each factory method in this group returns a new component constructed with this
		// activity; they are final, so subclasses keep exactly these component types.
		return new MapPanel(this);
	}

	@Override
	protected final ContentPanel createContentPanel() {
		return new ContentPanel(this);
	}

	@Override
	protected final DrawerController createDrawerController() {
		return new DrawerController(this);
	}

	@Override
	protected final NavigationMenu createNavigationMenu() throws Throwable {
		return new NavigationMenu(this);
	}

	@Override
	protected final ToolbarController createToolbarController() throws Throwable {
		return new ToolbarController(this);
	}

	@Override
	protected final BottomBarController createBottomBarController() throws Throwable {
		return new BottomBarController(this);
	}

	/**
     * Check availability of all required libraries.
     *
     * @return <code>true</code> if all required libraries are available
     */
    @Override
    public final boolean checkRequiredLibs() {
        // When the check fails, the user sees a long warning message and an exit is requested
        // before false is returned, so the caller should not continue startup; true comes back
        // only when the check passes.
        if (!LibraryCheck.isAvailable()) {
            // library is missing, show message and close
            Dialogs.showMessage(this, getString(R.string.cannot_start_locus_libs_missing),
                    AppResources.ICON_WARNING.get(), TaskConstants.Duration.LONG);
            ExitHelper.exit(this);
            return false;
        }
        return true;
    }

	@Override
	protected final ArrayList createLeftActions(LinearLayout bar) {
		// Builds the left bar actions in a fixed order, each gated by its own preference, and only
		// track record and map content default to on. With no saved preferences the result is
		// [TrackRecordAction, MapContentAction]; with every flag on it holds all seven actions,
		// and with every flag off it is empty.
		ArrayList actions = new ArrayList();
		// add primary action - track record
		if (SharedPrefs.getBoolean("KEY_B_LEFT_ACTION_TRACK_REC", true)) {
			actions.add(new TrackRecordAction(this, bar));
		}

		// add QUICK_SWITCH action
		if (SharedPrefs.getBoolean("KEY_B_LEFT_ACTION_QUICK_MAP_SWITCH", false)) {
			actions.add(new QuickMapSwitchAction(this, bar));
		}
		// add MAP THEMES action
		if (SharedPrefs.getBoolean("KEY_B_LEFT_ACTION_MAP_THEMES", false)) {
			actions.add(new MapThemesAction(this, bar));
		}
		// add MAP LAYERS LIST action
		if (SharedPrefs.getBoolean("KEY_B_LEFT_ACTION_MAP_LAYERS", false)) {
			actions.add(new MapLayersAction(this, bar));
		}
		// add ACTIVE ITEMS action
		if (SharedPrefs.getBoolean("KEY_B_LEFT_ACTION_ACTIVE_ITEMS", false)) {
			actions.add(new ActiveItemsAction(this, bar));
		}
		// add NEAREST POINTS action
		if (SharedPrefs.getBoolean("KEY_B_LEFT_ACTION_NEAREST_POINTS", false)) {
			actions.add(new NearestPointsAction(this, bar));
		}

		// add MAP CONTENT action
		if (SharedPrefs.getBoolean("KEY_B_LEFT_ACTION_MAP_CONTENT", true)) {
			actions.add(new MapContentAction(this, bar));
		}
		return actions;
	}

    @Override
    protected final void onAppStart(ActionBarState actionBarState) {
        // The base start logic runs first, so AppInitializer.init() sees whatever state the
        // superclass prepared.
        super.onAppStart(actionBarState);
        AppInitializer.init();
    }
	
    /**
     * Module continuation on startup finishing. This method is called after initial
     * startup tasks.
     *
     * @param firstStart <code>true</code> if this is first start of an application,
     * <code>false</code> otherwise.
     */
    @Override
    protected final void onStartupReady(boolean firstStart) {
        super.onStartupReady(firstStart);
        // The superclass handling above runs in both cases; everything below runs only when
        // firstStart is true.
        if (!firstStart) {
            return;
        }
		
        // live tracking auto start
        String autoStartId = ActivityHolder.getString("KEY_S_LIVE_TRACKING_AUTO_START", "");
        // An empty stored id skips the registry lookup. Otherwise the first entry whose id equals
        // the stored id is chosen; if none matches, autoStartEntry stays null.
        TrackingEntry autoStartEntry = null;
        if (!TextUtils.isEmpty(autoStartId)) {
            List entries = TrackingRegistry.getInstance().entries;
            for (int i = 0, n = entries.size(); i < n; i++) {
                TrackingEntry entry = (TrackingEntry) entries.get(i);
                if (entry.id.equals(autoStartId)) {
                    autoStartEntry = entry;
                    break;
                }
            }
        }
        // Called in every first-start case, with either the matched entry or null.
        TrackingStarter.start(this, autoStartEntry, true);
		
        GpsStarter.start(this);
        // The notes controller is only switched on here; a false flag leaves its current state
        // untouched.
        if (ActivityHolder.getBoolean("KEY_B_OSM_NOTES_ENABLED2", false)) {
			OsmNotesController.setEnabled(true);
        }
		
        // services
        ServiceStarter.start(this);
		
        // StartupRunnable runs on a new plain thread, so its work proceeds alongside the dialogs
        // built below rather than before them.
        new Thread(new StartupRunnable(this)).start();

        // show welcome dialog for users coming from an e-mail recommendation
        if (StringUtils.hasText((CharSequence) PromoTargeting.source)
                && PromoTargeting.source.equalsIgnoreCase("email")
                && StringUtils.hasText((CharSequence) PromoTargeting.medium)
                && PromoTargeting.medium.equalsIgnoreCase("recommendation")
                && StringUtils.hasText((CharSequence) PromoTargeting.campaign)) {
            // Reached only when source equals "email", medium equals "recommendation" (case
            // ignored) and campaign has text. Each field is tested with hasText before its
            // equalsIgnoreCase call, in short-circuit order. The dialog offers the shop or cancel,
            // and its title icon dismisses it.
            DialogFactory.DialogBuilder db = new DialogFactory.DialogBuilder(this, true);
            db.setTitleRes(weltatra.android.locus.R.string.welcome, AppResources.ICON_INFO);
            db.titleIcon = ImageAssets.CLOSE;
            db.titleIconListener = DialogFactory.DISMISS;
            db.setMessageRes(weltatra.android.locus.R.string.recommend_locus_almost_done);
            db.positiveText = db.context.getString(weltatra.android.locus.R.string.locus_shop);
            db.positiveListener = new ShopListener(this);
            db.negativeText = db.context.getString(weltatra.android.locus.R.string.cancel);
            db.negativeListener = new CancelListener(this);
            db.show(DialogFactory.DialogPosition.DEFAULT);
        }

        StartScreen.init();
        // The welcome gift notification is considered only on the first start or after a version
        // update.
        if (StartScreen.isFirstStart() || StartScreen.isVersionUpdated()) {
            // notify about welcome gifts
            SubscriptionInfo si = LicenseManager.getSubscription();
            // Requires either no subscription object or a subscription state other than 0, plus a
            // session count of at most 3.
            if ((si == null || si.state != 0) 
                    && SessionCounter.getCount() <= 3) {
                long lastTime = SharedPrefs.getLong("KEY_L_LAST_NOTIFY_LOMAPS", 0L);
                // 86400000L * 60 is 5,184,000,000 ms, or 60 days; the long literal keeps the
                // product out of int overflow. With no stored time, the default 0 makes the gap
                // equal the whole current epoch time, so the first eligible start always notifies.
                // The timestamp is then refreshed, so the next notification waits another 60 days.
                if (System.currentTimeMillis() - lastTime >= (86400000L * 60)) {
                    // generate notification
                    NotificationHelper.show(this, 1, 
                            ResourceText.getString(weltatra.android.locus.R.string.notify_store_welcome_gifts_title),
                            ResourceText.getString(weltatra.android.locus.R.string.notify_store_welcome_gifts_desc),
                            weltatra.android.locus.R.drawable.ic_notify_locus);

                    // and move flag for next notification
                    SharedPrefs.putLong("KEY_L_LAST_NOTIFY_LOMAPS", System.currentTimeMillis());
                }
            }
        }

        // Suggest Christmas discount
        int versionType = Native.getVersionType((MainApplication) AppContext.application);
        // The discount is considered only for the version types listed here, and only when the
        // boolean resource below allows it.
        boolean mapInstalled = versionType == 0
                || versionType == 1004
                || versionType == 1003
                || versionType == 1005
                || versionType == 1006;
        // check if allowed
        if (mapInstalled 
                && ResourceText.getBool(com.dradenia.android.library.core.R.bool.param_access_to_google_play)) {
            StartScreen.init();
            // At least five recorded starts are needed; a missing count defaults to 0 and never
            // qualifies.
            int numRuns = ActivityHolder.getInt("KEY_I_START_NUM_OF_STARTS", 0);
            if (numRuns >= 5) {

                // define Christmas date range
                Calendar calMin = Calendar.getInstance();
                // The offer window runs from calMin to calMax2, and calMax1 splits it into a first
                // and a second period.
                calMin.set(2016, Calendar.DECEMBER, 16, 12, 0, 0);
                Calendar calMax1 = Calendar.getInstance();
                calMax1.set(2016, Calendar.DECEMBER, 24, 0, 0, 0);
                Calendar calMax2 = Calendar.getInstance();
                calMax2.set(2016, Calendar.DECEMBER, 31, 23, 59, 59);

                // check period
                Calendar cal = Calendar.getInstance();
                // Using !before together with !after makes both ends inclusive, so a time exactly
                // equal to calMin or calMax2 counts as inside.
                if (!cal.before(calMin) && !cal.after(calMax2)) {
                    // no active dialog, not shown
                    String key;
                    // Times before calMax1 use the first period's flag and all later times in the
                    // window use the second's. The two flags are separate, so the state of one
                    // period does not affect the other.
                    if (cal.before(calMax1)) {
                        key = "KEY_B_CHR2016_LOCUS_PRO_DISCOUNT_01";
                    } else {
                        key = "KEY_B_CHR2016_LOCUS_PRO_DISCOUNT_02";
                    }

                    // The dialog appears only while the current period's flag is false; this
                    // method never sets that flag itself.
                    if (!ActivityHolder.getBoolean(key, false)) {
                        String discBoost = "50%";
                        // The message starts with a title showing the discount value, drawn at
                        // 1.25 size in bold with the accent color. Next come a blank line, three
                        // dash-prefixed info lines and a line formatted with a fixed year string,
                        // then a tinted date icon followed by the date range text in the secondary
                        // color.
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append(SpannableHelper.createStyled(
                                ResourceText.format(weltatra.android.locus.R.string.discount_title, discBoost),
                                1.25f, Typeface.BOLD, SpannableHelper.getColorAccent()));
                        ssb.append("\n");
                        ssb.append("\n").append(" - ").append(ResourceText.getString(weltatra.android.locus.R.string.discount_info_01));
                        ssb.append("\n").append(" - ").append(ResourceText.getString(weltatra.android.locus.R.string.discount_info_02));
                        ssb.append("\n").append(" - ").append(ResourceText.getString(weltatra.android.locus.R.string.discount_info_03));
                        ssb.append("\n").append("\n").append(ResourceText.format(weltatra.android.locus.R.string.discount_info_04, "2016"));
                        ssb.append("\n").append("\n");
                        SpannableHelper.appendImage(ssb, AppResources.ICON_DATE.getTinted(ImageAssets.ImageSize.IMAGE24, 
                                AppResources.COLOR_ICON));
                        SpannableHelper.appendStyled(ssb, "  18.12. - 31.12.", 0, SpannableHelper.getColorSecondary());

                        DialogFactory.DialogBuilder db = new DialogFactory.DialogBuilder(this, false);
                        db.setMessage(ssb);
                        db.positiveText = ResourceText.getString(weltatra.android.locus.R.string.purchase);
                        db.positiveListener = new PurchaseClickListener(this);
                        db.positiveColor = SpannableHelper.getColorAccent();
                        db.negativeText = db.context.getString(weltatra.android.locus.R.string.no_thanks);
                        db.negativeListener = new NoThanksListener(this);
                        // "later" option only in the first period
                        if (key.equalsIgnoreCase("KEY_B_CHR2016_LOCUS_PRO_DISCOUNT_01")) {
                            db.neutralText = db.context.getString(weltatra.android.locus.R.string.later);
                            db.neutralListener = new LaterDiscountListener(this, key);
                        }
                        // This dialog uses the middle position, unlike the other dialogs in this
                        // method, which use the default.
                        db.show(DialogFactory.DialogPosition.MIDDLE);
                    }
                }
            }
        }

        // inform user about special edition of product
        if (Native.getVersionType((MainApplication) AppContext.application) == 5) {
            // check if welcome notification was allowed
                if (!SharedPrefs.getBoolean("KEY_B_CB2016_WELCOME_NOTIFY", false)) {
                    // move flag that message is know to user
                    SharedPrefs.putBoolean("KEY_B_CB2016_WELCOME_NOTIFY", true);
                    // Reached only for version type 5. The flag is stored as true before the
                    // dialog is shown, so later starts skip this welcome even if the dialog is
                    // closed without a choice.
                    DialogFactory.DialogBuilder db = new DialogFactory.DialogBuilder(this,
                            DialogFactory.DialogBuilder.Mode.SIMPLE);
                    // The title joins the app name from getAppName(true) and the brand string with
                    // " - ".
                    db.title = MainApplication.getAppName(true) + " - "
                            + getString(weltatra.android.locus.R.string._app_name_brand);
                    String msg = "Willkommen zur Trail Atlas Premium TechWeekly Edition!<br /><br />" +
                            "Diese APP ist die Vollversion und kostenlos - exklusiv für TechWeekly Leser. " +
                            "Weiters haben wir drei kostenlose AtlasTiles Vektorkarten Ihrer Wahl für Sie vorbereitet " +
                            "die vom Trail Atlas Shop heruntergeladen können.<br /><br />Viel Spaß!";
                    // The message is a fixed German HTML-style string; the negative "later" button
                    // only dismisses the dialog.
                    db.setMessage(msg);
                    db.positiveText = db.context.getString(weltatra.android.locus.R.string.locus_shop);
                    db.positiveListener = new ShopWelcomeListener(this);
                    db.negativeText = db.context.getString(weltatra.android.locus.R.string.later);
                    db.negativeListener = DialogFactory.DISMISS;
                    db.show(DialogFactory.DialogPosition.DEFAULT);
                }

                // monthly dialog
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
                // The stored month defaults to -1, which never equals a real month, so the first
                // eligible start passes the month test.
                int prevMonth = ActivityHolder.getInt("KEY_I_CB2016_PREV_MONTH_NOTIFY", -1);
                StartScreen.init();
                int numStarts = ActivityHolder.getInt("KEY_I_START_NUM_OF_STARTS", 0);

                // This log line records the current month, the stored month and the start count on
                // every pass, before any of the checks below run.
                AppLogger.log("ApplicationEx", "displayNotificationTechWeekly2016(), months:" 
                        + currentMonth + ", " + prevMonth + ", starts:" + numStarts, null);
                // Calendar.MONTH is zero-based, so 0 is January and the monthly dialog is never
                // shown then. For example, in month 3 with a stored 2 and 25 starts, 3 is stored
                // and the dialog shows. A later start in month 3 finds 3 == 3 and skips it. Fewer
                // than 20 starts leaves the stored month unchanged, so a later start in the same
                // month can still qualify.
                if (currentMonth != 0) {
                    if (currentMonth != prevMonth) {
                        // check for number of starts
                        if (numStarts >= 20) {
                            // store new month flag
                            ActivityHolder.putInt("KEY_I_CB2016_PREV_MONTH_NOTIFY", currentMonth);

                            // display a dialog
                            DialogFactory.DialogBuilder db = new DialogFactory.DialogBuilder(
                                    (BaseActivity2) AppContext.activity, false);
                            // The builder is tied to the activity held in AppContext rather than
                            // to this instance, and the title close icon dismisses it.
                            db.setTitle("Trail Atlas Premium", R.drawable.ic_title_logo_pro);
                            db.titleIcon = ImageAssets.CLOSE;
                            db.titleIconListener = DialogFactory.DISMISS;
                            // The text language is chosen from the ISO3 code of the application's
                            // locale: "deu" gives the German text and any other code gives the
                            // English one.
                            db.message = HtmlFormatter.fromHtml(this,
                                            SharedPrefs.getIso3Language(AppContext.application.getBaseContext().getResources().getConfiguration().locale)
                                                    .equalsIgnoreCase("deu") ? "Gefällt Dir die Tech-Weekly-Edition von Trail Atlas Premium?" +
                                                    "<br />Möchtest Du Deine App in eine voll  " +
                                                    "funktionsfähige Version aufwerten und eine starke Unterstützung durch die " +
                                                    "Community genießen?<br />" +
                                                    "Möchtest Du die Möglichkeit haben, Karten von renommierten Anbietern herunterladen zu können oder " +
                                                    "vielleicht die Trail Atlas Crew bei der App-Entwicklung unterstützen?" +
                                                    "<br /><br />Dann kaufe Trail Atlas Premium!" : "Do you like your Tech Weekly edition of Trail Atlas Premium?" +
                                                    "<br />Would you like to upgrade your app to a full-scale version with strong " +
                                                    "community support?<br />" +
                                                    "Would you like to have the option of downloading maps of renowned providers or, perhaps, " +
                                                    "support Trail Atlas crew in app development?<br /><br />Then buy Trail Atlas Premium!"
                                    );
                            db.scrollable = true;
                            db.positiveText = db.context.getString(weltatra.android.locus.R.string.purchase);
                            db.positiveListener = new PurchaseListener(this);
                            db.negativeText = db.context.getString(weltatra.android.locus.R.string.later);
                            db.negativeListener = new LaterListener(this);
                            db.show(DialogFactory.DialogPosition.DEFAULT);
                        }
                    }
                }

        }
    }

    /**
     * Check if we are currently in christmas discount period.
     *
     * @return <code>true</code> if we are currently in discount period
     */
    public static boolean isDiscountPeriod() {
        // Uses the same inclusive window as the discount check in onStartupReady, without its
        // split into two periods. It returns true only when the current time lies inside that
        // window.
        Calendar calMin = Calendar.getInstance();
        calMin.set(2016, Calendar.DECEMBER, 16, 12, 0, 0);
        Calendar calMax = Calendar.getInstance();
        calMax.set(2016, Calendar.DECEMBER, 31, 23, 59, 59);
        Calendar cal = Calendar.getInstance();
        return !cal.before(calMin) && !cal.after(calMax);
    }

    /**
     * Method that allow centralized change of status bar colour.
     *
     * @param view created layout view
     */
    @Override
    public void eventAfterLayoutCreated(View view) {
        // support for status bar colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, and the version check keeps older devices
            // from calling it; on those devices the status bar color is left unchanged.
            getWindow().setStatusBarColor(Color.BLACK);
        }
    }
}
