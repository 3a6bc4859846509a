package weltatra.android.locus.core.gui.extension;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import androidx.drawerlayout.widget.DrawerLayout;
import java.security.InvalidParameterException;
import android.os.Bundle;
import android.view.Gravity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradenia.locus.data.impor.ImportFiles;
import com.dradenia.locus.gui.activities.GetLocation;
import com.dradenia.locus.gui.activities.fileBrowser.FileBrowser;
import com.dradenia.locus.gui.fragments.MapOverlaysDialog;
import com.dradenia.locus.gui.fragments.QuickAddPointDialog;
import com.dradenia.locus.gui.fragments.sliding.WeatherFragment;
import com.dradenia.locus.guiding.Guidance;
import com.dradenia.locus.features.auth.GoogleAuth;
import com.dradenia.locus.features.dashboard.DashboardScreen;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.gui.fragments.sliding.ASlidingFragment;
import com.dradenia.locus.utils.Logger;
import locus.api.objects.extra.Waypoint;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.geoData.GeoDataFormatter;
import weltatra.android.locus.core.geoData.StringInputHandler;
import weltatra.android.locus.core.gui.GetStringDialog;
import weltatra.android.locus.core.geoData.database.GeocacheDatabase;
import weltatra.android.locus.core.utils.AppContext;

/**
 * The first-commit branches of CustomActivity.onActivityResult for requests 20850 (weather location),
 * 20800 (guide to a picked location), 12206 (quick-add point), 12010 (map overlays), 10109 / 10200 /
 * 10111 (picked locations) and 12040 (file-browser import): only the old screens (GetLocation,
 * QuickAddPointDialog, MapOverlaysDialog, WeatherFragment, FileBrowser) start these from a
 * CustomActivity, and no built site starts those screens (this version's import and GPS screens are
 * started from its own activities). Lines unchanged; out of the build.
 */
final class CustomActivityUnbuiltCases {
    static void onActivityResult(CustomActivity activity, int requestCode, int resultCode, Intent data) {
        if (false) {
        } else if (requestCode == 20850) {
            WeatherFragment fragment = (WeatherFragment)
                    getSupportFragmentManager().findFragmentByTag(WeatherFragment.class.getName());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 20800) {
            Waypoint wpt = GetLocation.getConfigFile(resultCode, data);
            if (wpt != null) {
                Guidance.guideTo(wpt);
            }
        } else if (requestCode == 12206) {
            QuickAddPointDialog.AddNewPointDialog fragment = (QuickAddPointDialog.AddNewPointDialog)
                    getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_ACTION_QUICK_ADD_POINT_NEW_EDIT");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 12010) {
            MapOverlaysDialog.handleActivityResult(this, resultCode, data);
        } else if (requestCode == 10109) {
            // add new location
            if (resultCode == RESULT_OK) {
                Waypoint wpt = GetLocation.getConfigFile(resultCode, data);
                if (wpt != null) {
                    wpt.setStyle(3);
                    GeoDataFormatter.addWaypoint(wpt);
                    AppContext.getInstance().moveTo(wpt.getLocation(), true);
                    hideSidePanel();
                }
            } else if (resultCode == RESULT_CANCELED) {
                ActionMan.getAction(10006L).execute(this, null);
            }
        } else if (requestCode == 10200) {
            if (resultCode == RESULT_OK) {
                Waypoint wpt = GetLocation.getConfigFile(resultCode, data);
                if (wpt != null) {
                    GeocacheDatabase.handleLocationResult(this, requestCode, wpt.getLocation());
                }
            } else if (resultCode == RESULT_CANCELED) {
                ActionMan.getAction(10006L).execute(this, null);
            }
        } else if (requestCode == 10111) {
            // add new location
            if (resultCode == RESULT_OK) {
                Waypoint wpt = GetLocation.getConfigFile(resultCode, data);
                if (wpt != null && wpt.getLocation() != null) {
                    wpt.setStyle(3);
                    GeoDataFormatter.addWaypoint(wpt);
                    AppContext.getInstance().moveTo(wpt.getLocation(), true);
                }
            } else if (resultCode == RESULT_CANCELED) {
                ActionMan.getAction(10020L).execute(this, null);
            }
        } else if (requestCode == 12040) {
            FileBrowser.FileBrowserResult result = new FileBrowser.FileBrowserResult(resultCode, data);
            if (result.isValid()) {
                ImportFiles.importFile(this, result.file);
            }
        } else if (requestCode == 12022) {
            String name = GetStringDialog.parseResult(resultCode, data);
            if (!TextUtils.isEmpty(name)) {
                StringInputHandler.onStringEntered(this, name);
            }
        } else if (requestCode == 12027) {
            // custom dashboard
            if (resultCode == Activity.RESULT_OK && data != null) {
                DashboardScreen.onDashboardSelected(this, data.getStringExtra("text"));
            }
        } else if (requestCode == 19001) {
            // If the auth object is gone, the result is dropped after logging.
            if (GoogleAuth.actualAuth == null) {
                Logger.logV(logTag, "unsuccessful authorization, AuthManager.actualAut no longer exists");
                return;
            }
            GoogleAuth.actualAuth.onAuthResult(resultCode, data);
        } else if (requestCode == 10201 || requestCode == 10202) {
            if (resultCode == RESULT_OK && data != null) {
                String gcCode = data.getStringExtra("text");
                GeocacheDatabase.handleTextResult(this, requestCode, gcCode);
            } else if (resultCode == RESULT_CANCELED) {
                ActionMan.getAction(10006L).execute(this, null);
            }
        }
    }

    // CustomActivity's side-panel methods (showSidePanel2, showSidePanelFragment, replaceSidePanelFragment): only the
    // old sliding menus (gui.fragments.sliding.MenuMain, WeatherFragment), which no built site opens, call them.
    public final void showSidePanel2(Class fragmentClass, boolean addToBackStack) {
        showSidePanelFragment(fragmentClass, null, addToBackStack);
    }

    /**
     * Show a fragment item inside a cutomized sliding menu.
     *
     * @param fragmentClass fragment class reference
     * @param args fragment arguments
     * @param addToBackStack true if item is to be added into backstack
     */
    public final void showSidePanelFragment(Class fragmentClass, Bundle args, boolean addToBackStack) {
        if (drawerLayout == null) {
            Logger.logE(logTag, "showSidePanel(" + fragmentClass + "), menu not ready, call 'initializeSidePanel()' in onCreate()");
            return;
        }
        boolean inserted = false;

        try {
            // try to load item from backstack
            inserted = getSupportFragmentManager().popBackStackImmediate(
                    fragmentClass.getName(), 0);

            // if not succeeded, we can try to use existing fragment
            if (!inserted && sidePanelLayout.getChildCount() == 1) {
                // if the child is already inserted, use that child (testing if another fragment than same can be
                // inserted
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag(fragmentClass.getName());
                if (fragment != null && fragment.getClass() == fragmentClass) {
                    Logger.logV(logTag, "showSlidingPanel(), already inserted, so using previous fragment");
                    inserted = true;
                    replaceSidePanelFragment(fragmentClass, fragment, args, addToBackStack);
                }
            }

            // if we have no inserted item, create new instance
            if (!inserted) {
                // The class needs a public no-argument constructor; failures are logged and the
                // panel stays as it was.
                Fragment fragment = (Fragment) fragmentClass.newInstance();
                replaceSidePanelFragment(fragmentClass, fragment, args, addToBackStack);
            }
        } catch (Exception ex) {
            Logger.logError(logTag, "showSlidingPanel()", ex);
        }
    }

    private void replaceSidePanelFragment(Class fragmentClass, Fragment fragment, Bundle args, boolean addToBackStack) {
        // insert new item
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Slide animations are used only when the panel is already open and one fragment replaces
        // another. On first opening, only the drawer animates.
        if (isSidePanelOpen()) {
            transaction.setCustomAnimations(
                    R.anim.slide_in_left,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_left);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        if (addToBackStack) {
            transaction.addToBackStack(fragmentClass.getName());
        }
        // The class name is used as tag and as back stack name; showSidePanelFragment and
        // hasLoadedFragments look fragments up by it.
        transaction.replace(R.id.frame_layout_side_panel, fragment, fragmentClass.getName());
        transaction.commitAllowingStateLoss();

        // show new mapItem
        if (fragment instanceof ASlidingFragment) {
            ((ASlidingFragment) fragment).show3();
        }

        // show side panel
        getSupportFragmentManager().executePendingTransactions();
        if (!isSidePanelOpen()) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }

        // store fragment if necessary
        if (!sidePanelTags.contains(fragmentClass.getName())) {
            sidePanelTags.add(fragmentClass.getName());
        }
    }


    // CustomActivity's sliding-menu methods (initializeSidePanel2 ... hasLoadedFragments): no built site calls
    // initializeSidePanel2 (StoreActivity's is BaseDrawerActivity's own), so the drawer is never set up; the only
    // other callers of hideSidePanel are the old sliding menus and actions.Action, out of the build.
    /**
     * Initialize sliding menu. <b>Must be called in onCreate() method!</b>
     */
    public final void initializeSidePanel2() {
        // A second call only logs. The layout must contain drawer_layout (else
        // InvalidParameterException) and frame_layout_side_panel.
        if (this.drawerLayout != null) {
            Logger.logW(logTag, "initializeSidePanel(), side menu already initialized!");
            return;
        }

        // find and initialize menu layout object
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout == null) {
            throw new InvalidParameterException("DrawerLayout not found in layout");
        }
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT);
        // Locked closed unless the user allowed opening the panel by dragging.
        lockSidePanel(false);
        drawerLayout.setDrawerListener(new SidePanelDrawerListener(this));

        // prepare some basic values
        sidePanelTags = new ArrayList<String>();
        sidePanelLayout = (FrameLayout) findViewById(R.id.frame_layout_side_panel);
        sidePanelLayout.setBackgroundResource(R.color.screen_background);

        // set side menu size
        sidePanelLayout.getLayoutParams().width = getResources().getDimensionPixelSize(
                R.dimen.side_menu_size);
        sidePanelLayout.requestLayout();
    }

    /**
     * ifClosed = true locks regardless of the setting. Otherwise, with dragging allowed, the
     * current lock mode is left unchanged. Without a drawer nothing happens.
     */
    protected final void lockSidePanel(boolean ifClosed) {
        if (drawerLayout != null && (ifClosed ||
                !AppSettings2.getBoolean("KEY_B_SIDE_PANEL_OPEN_BY_DRAGGING", false))) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    protected final void unlockSidePanel() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Hide sliding menu panel.
     */
    public final void hideSidePanel() {
        // Does nothing when the panel is closed; the work goes through runOnUiThread, so callers
        // on other threads may use it.
        if (isSidePanelOpen()) {
            runOnUiThread(new ItemCounter(this));
        }
    }

    /**
     * Identify if side panel is open or not.
     *
     * @return <code>true</code> if is open
     */
    public final boolean isSidePanelOpen() {
        // False without a drawer. isDrawerVisible is also true while the drawer is only partly
        // open.
        return (drawerLayout == null) ? false :
                drawerLayout.isDrawerVisible(Gravity.LEFT);
    }

    /**
     * This method should be called when onKeyDown on current Activity occurs
     * for handling back key action with sliding menu enabled. We pass key back
     * event to sliding menu via this method. You can push to fragments stachs
     * here if you want.
     *
     * @return <code>true</code> if back key was handled
     */
    public final boolean handleSlidingMenuKeyBack2() {
        boolean result = false;
        try {
            // if sliding menu opened then close... otherwise let
            // onBackPressed() handle situation
            if (isSidePanelOpen()) {
                // The back stack is the activity-wide one. When empty, back closes the panel.
                // Otherwise one entry is popped, and the panel closes if none of the recorded side
                // panel fragments remain.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    Logger.logV(logTag, "handleSlidingMenuKeyBack(), no backstack, hiding");
                    hideSidePanel();
                    result = true;
                } else {
                    result = getSupportFragmentManager().popBackStackImmediate();
                    Logger.logV(logTag, "handleSlidingMenuKeyBack(), poped:" +
                            result + ", anyLoaded:" + hasLoadedFragments());
                    if (!hasLoadedFragments()) {
                        hideSidePanel();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logError(logTag, "handleSlidingMenuKeyBack()", ex);
        }
        return result;
    }

    /**
     * Check if any of fragments inside Sliding menu is already loaded.
     * @return <code>true</code> if any fragment can be found.
     */
    private boolean hasLoadedFragments() {
        // The list is null until initializeSidePanel2 runs.
        if (sidePanelTags == null || sidePanelTags.size() == 0) {
            return false;
        }
        for (Object tag : sidePanelTags) {
            if (getSupportFragmentManager().findFragmentByTag((String) tag) != null) {
                return true;
            }
        }
        return false;
    }

}
