/*
 * Maps integer manual ids to help pages and adds "user guide" entries to several UI containers.
 * getManualLink is the single lookup: for group 0 it builds a new ManualPage from the remotely
 * configured base address plus a fixed path, may set an anchor, and registers locale overrides; it
 * returns null for any unknown id or any other group. hasManual turns that lookup into a yes/no
 * test, and each add or create method calls it first, so a container gains an entry only when a
 * page exists. openManual is the shared endpoint: it opens a page address in a browser, or logs a
 * warning and shows an error toast when there is none.
 */
package app.manual;

import android.content.Context;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity2.BaseActivity;
import app.compose.ActionRunnable;
import app.remoteconfig.RemoteConfigKeys;
import app.connectivity.StringUtils;
import app.context.BrowserRegistry;
import app.dialog.DialogBuilder;
import app.popup.PopupMenuHelper;
import app.searchpager.SearchPagerAction;
import app.toast.Toaster;
import app.ui2.ActionFunction;
import app.ui4.ViewHelper;
import app.ui6.AnnotatedText;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.web.ManualPage;

import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import weltatra.android.locus.R;

/**
 * Actions responsible for adding manual actions inside a UI element.
 */
public final class ManualLinks {

    /**
     * Chooses which id table getManualLink uses. Only 0 has entries, so with any other value every
     * lookup returns null, hasManual is false, and none of the add or create methods add anything.
     */
    public final int group;

    /**
     * Stores the group unchanged with no range check; an unsupported group simply yields no pages
     * later.
     */
    public ManualLinks(int group) {
        this.group = group;
    }

    /**
     * Method opening given manual page, or reporting that it does not exist.
     */
    public static void openManual(Context context, @Nullable ManualPage manualPage) {
        // Calling getClass on the argument throws NullPointerException for a null context before
        // any work, so both branches below can rely on it.
        context.getClass();
        // A null page and a page whose address is empty both become an empty string, so the check
        // below sends both to the same failure path.
        String url = manualPage != null ? manualPage.getUrl() : "";
        if (StringUtils.isNotEmpty(url)) {
            // Reached only with a non-empty address; only the address string is passed on, not the
            // page object.
            BrowserRegistry.helper.viewUri(context, url);
        } else {
            // log a warning, falling back to the default logger if none is set
            LogCategory category = LogCategory.GENERAL;
            // The warning text is built only when the category's minimum level allows this
            // priority, so disabled logging skips the string concatenation.
            if (category.minLevel.priority <= 5) {
                // The global logger may be unset, in which case the default logger instance
                // receives the warning, so this path does not depend on logger setup having run.
                ILogger logger = Logger.logger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .w(Logger.createTag(category, null),
                                "sendView(" + context + ", " + manualPage + "), manual does not exists", null);
            }
            // The toast is shown whatever the log level, so the user learns about a missing page
            // even when the warning is filtered out.
            Toaster.showException(11218, null, "Unable to find manual page " + manualPage);
        }
    }

    /**
     * Method to check if this manual ID exists.
     *
     * @param manualId id of manual page.
     * @return return <code>true</code> if page exists.
     */
    public boolean hasManual(int manualId) {
        // Performs a full lookup, building and configuring a ManualPage only to discard it;
        // callers that later open the page build it a second time.
        return getManualLink(manualId) != null;
    }

    /**
     * Method to open manual page with specified ID.
     *
     * @param context context used for opening the page.
     * @param manualId id of manual page.
     */
    public void openManualFor(Context context, int manualId) {
        // Fails fast with NullPointerException on a null context. An unknown id is not an error
        // here: it reaches openManual as null and ends in the warning and the toast.
        context.getClass();
        // Passes the lookup result straight through, so the null case is handled entirely inside
        // openManual.
        openManual(context, getManualLink(manualId));
    }

    /**
     * Method that returns Manual address for specified ID.
     * @param manualId ID of page
     * @return ManualPage if exists, otherwise null.
     */
    public ManualPage getManualLink(int manualId) {
        // Outer switch on the instance group: group 0 enters the id table, and every other value
        // goes to the default branch and returns null.
        switch (this.group) {
            case 0:
                // Stays null for any id without a case, including gaps such as 4, 9 or 10; the
                // check after the switch turns that into a null result.
                ManualPage manualPage = null;
                switch (manualId) {
                    case 1:
                        // Each case joins the current remote config base string to a fixed path at
                        // call time, so a changed base value affects the next lookup without
                        // recreating this object.
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "main");
                        break;
                    case 2:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:maps_mmanager");
                        break;
                    case 3:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:points:management");
                        break;
                    case 5:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:items:management");
                        break;
                    case 6:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:maps_download");
                        break;
                    // Ids 7 and 8 produce identical pages, as do 70 and 72, and 29 and 1117, so
                    // several ids can lead to one address.
                    case 7:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tools:gps");
                        break;
                    case 8:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tools:gps");
                        break;
                    case 11:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:search");
                        break;
                    case 13:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tracks:recording");
                        break;
                    case 14:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tracks:planning");
                        break;
                    case 15:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:navigation:point-to-point");
                        break;
                    case 18:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tools:altitude");
                        break;
                    case 19:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:points:export");
                        break;
                    case 20:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tracks:export");
                        break;
                    case 23:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tools:backup");
                        break;
                    case 29:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tools:bluetooth");
                        break;
                    case 30:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tools:ant");
                        break;
                    case 34:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:data_import");
                        break;
                    case 35:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:weather");
                        break;
                    case 60:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings");
                        break;
                    case 61:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:control");
                        // Ids 61, 62 and 63 share one path and differ only in the anchor set on
                        // the page; for example, 61 yields that path with the anchor "display".
                        ManualPage.setAnchor(manualPage, "display");
                        break;
                    case 62:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:control");
                        ManualPage.setAnchor(manualPage, "map_screen");
                        break;
                    case 63:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:control");
                        ManualPage.setAnchor(manualPage, "panels_buttons");
                        break;
                    case 64:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:maps_settings");
                        ManualPage.setAnchor(manualPage, "auxiliary_graphics");
                        break;
                    case 65:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:maps_settings");
                        ManualPage.setAnchor(manualPage, "advanced_features");
                        break;
                    case 66:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tracks:recording:settings");
                        break;
                    case 67:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tracks:recording:profiles_settings");
                        break;
                    case 68:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:navigation:settings");
                        break;
                    case 69:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:guidance");
                        ManualPage.setAnchor(manualPage, "guidance_settings");
                        break;
                    case 70:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:gps");
                        break;
                    case 71:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:gps");
                        ManualPage.setAnchor(manualPage, "gps_auto-off");
                        break;
                    case 72:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:gps");
                        break;
                    case 74:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:lang_units");
                        break;
                    case 75:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:misc");
                        break;
                    case 90:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:android_11_filesystem");
                        break;
                    case 91:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:single_update");
                        break;
                    case 92:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:single_update_both_apps");
                        break;
                    case 93:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:new_install_old_dir");
                        break;
                    case 94:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:new_install_second_app");
                        break;
                    case 95:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:cusom_subdirs");
                        break;
                    case 96:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:pro_to_lm4");
                        break;
                    case 102:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:how_to_add_map_shading");
                        break;
                    case 103:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:advanced:customization:icons");
                        break;
                    case 104:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tracks:management");
                        ManualPage.setAnchor(manualPage, "track_route_style");
                        break;
                    case 105:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:maps_external");
                        break;
                    case 106:
                        // Here the fragment is written into the path string itself rather than set
                        // with setAnchor; id 3000 does the same.
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:locus_store:locoins#how_to_get_locoins");
                        break;
                    case 200:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:problems_points_tracks_database");
                        break;
                    case 203:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:gps_lost_fix_android6");
                        break;
                    case 204:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:about:permissions");
                        break;
                    case 205:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:disappearing_data");
                        break;
                    case 206:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:faq:locus_performance");
                        break;
                    case 1000:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:add-ons");
                        break;
                    case 1100:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tracks:recording:trainingmanager");
                        break;
                    case 1104:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:live_tracking");
                        break;
                    case 1105:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:maps_tools:offsets");
                        break;
                    case 1107:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:maps_tools:osm_notes");
                        break;
                    case 1108:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:parking");
                        break;
                    case 1109:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:poi_alert");
                        break;
                    case 1110:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:share");
                        break;
                    case 1112:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:maps_tools:calibrator");
                        break;
                    case 1113:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:maps_tools:overlays");
                        break;
                    case 1115:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:quick_settings");
                        break;
                    case 1116:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:settings:presets");
                        break;
                    case 1117:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:tools:bluetooth");
                        break;
                    case 1200:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:geocaching:settings");
                        break;
                    case 1201:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:functions:navigation:settings");
                        ManualPage.setAnchor(manualPage, "custom_routing_profiles");
                        break;
                    case 1300:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:sync");
                        break;
                    case 3000:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:mainscr_lpanel#gc_live_map");
                        break;
                    case 3001:
                        manualPage = new ManualPage(RemoteConfigKeys.manualUri.getString() + "manual:user_guide:geocaching:tools");
                        break;
                }
                // Unknown ids return before any locale override is added, so callers only ever get
                // a fully configured page or null.
                if (manualPage == null) {
                    return null;
                }
                // Each returned page gets the same eight language-code overrides. Because the page
                // is newly built on each call, these registrations never pile up on a shared
                // object.
                manualPage.addLocaleOverride("cs", "cz:");
                manualPage.addLocaleOverride("de", "de:");
                manualPage.addLocaleOverride("es", "es:");
                manualPage.addLocaleOverride("fr", "fr:");
                manualPage.addLocaleOverride("it", "it:");
                manualPage.addLocaleOverride("pl", "pl:");
                manualPage.addLocaleOverride("ru", "ru:");
                // Slovak gets the same value as Czech, so both language codes resolve to one
                // override.
                manualPage.addLocaleOverride("sk", "cz:");
                // Returns a new object on each call; nothing is cached on this instance.
                return manualPage;
            // Any group other than 0 lands here, so an instance with such a group never produces a
            // page.
            default:
                return null;
        }
    }

    /**
     * Method used to add manual link into dialog
     * @param dialogBuilder   dialog builder object to which manual link will be added
     * @param manualId ID of manual to add
     */
    public void addManualToPanel(@NonNull DialogBuilder dialogBuilder, int manualId) {
        // The title action is attached only when a page exists; otherwise the dialog is left
        // unchanged.
        if (hasManual(manualId)) {
            // The action is built from this instance, the builder and the id rather than from a
            // resolved ManualPage.
            dialogBuilder.setTitleAction(R.drawable.ic_manual, new ActionFunction(this, dialogBuilder, manualId, 5));
        }
    }

    /**
     * Method that add manual action to app bar.
     * @param topAppBarView the top app bar view where an icon should be added.
     * @param manualId the manual id.
     */
    public void addManualToAppBar(@NonNull TopAppBarView topAppBarView, int manualId) {
        // Null check on the app bar that throws NullPointerException before the lookup;
        // addManualToPanel and addManualAction have no such check and rely on their non-null
        // annotations.
        topAppBarView.getClass();
        if (hasManual(manualId)) {
            // Uses item id 1366, the same id given to the popup and options menu entries, with the
            // shared user guide string and manual icon.
            topAppBarView.addItem(1366, R.string.user_guide, R.drawable.ic_manual, 0, true, new ActionRunnable(this, topAppBarView, manualId, 8));
        }
    }

    /**
     * Method that add manual action to popup menu.
     * @param manualId the manual id.
     */
    public void addManualAction(@NonNull PopupMenuHelper popupMenuHelper, int manualId) {
        if (hasManual(manualId)) {
            // Skipped entirely for unknown ids, so the popup never offers a user guide entry for
            // an id that has no page.
            popupMenuHelper.addItem(
                    1366L,
                    R.string.user_guide,
                    R.drawable.ic_manual,
                    new ActionFunction(this, popupMenuHelper, manualId, 6)
            );
        }
    }

    /**
     * Method that add manual action to menu.
     * @param menu the menu where an item should be added.
     * @param manualId the manual id.
     */
    public static void addManualToMenu(ManualLinks actionAddManualLink, BaseActivity baseActivity, Menu menu, int manualId) {
        // Both null checks run before the lookup, so a null helper or menu fails at once even for
        // ids without a page; baseActivity is not checked.
        actionAddManualLink.getClass();
        menu.getClass();
        if (actionAddManualLink.hasManual(manualId)) {
            // Adds the item with id 1366, the user guide title and the manual icon; the manual id
            // is used only for the existence check above.
            ViewHelper.addMenuItemWithIcon(menu, baseActivity, 1366, R.string.user_guide, R.drawable.ic_manual, 0);
        }
    }

    /**
     * Method that create manual item for SearchPager
     * @param manualId the manual id.
     */
    @Nullable
    public OptionalItem createManualItem(int manualId) {
        // Returns null for unknown ids, so the caller must handle a missing item, as the Nullable
        // annotation states.
        if (hasManual(manualId)) {
            // The search pager action is given the manual id rather than a resolved page, so no
            // page address is fixed when the item is created.
            return new OptionalItem(new ResourceImage(R.drawable.ic_manual, 6, null), null, new AnnotatedText(R.string.user_guide, new AnnotatedText[0], 0L, 252), false, false, new SearchPagerAction(manualId, 4), 26);
        }
        return null;
    }
}
