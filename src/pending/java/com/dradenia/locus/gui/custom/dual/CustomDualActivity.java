/*
 * Base activity that flips between a tabbed pager of DualScreenFragment tabs and a container
 * showing one detail view. Subclasses supply the adapter, tab key, title and action bar actions.
 * onCreate wraps the adapter in a DualFragmentPagerAdapter and puts the pager and the container
 * into a view flipper as children 0 and 1. The mode field records which child is shown, and every
 * switch rebuilds the action bar through refreshActionBar2. A pick tab id in the intent or saved
 * state turns on dialog mode, and the last active tab id is stored on pause.
 */
package com.dradenia.locus.gui.custom.dual;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.locus.gui.custom.CheckableUtils;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.ActivityHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomViewPager;
import weltatra.android.locus.core.gui.extension.ViewFlipperSafe;

public abstract class CustomDualActivity extends CustomActivity {

    public AFragmentPagerAdapter pagerAdapter;
    public CustomViewPager viewPager;
    /**
     * required for pick mode
     */
    long pickTabId;
    /**
     * Read together with pickTabId, defaulting to 0, and saved again only in pick mode.
     */
    int requestCode;
    /**
     * 1 means the pager (flipper child 0) is shown. Any other value means detail content in
     * fragmentContainer.
     */
    private int mode;

    private ViewFlipperSafe viewFlipper;
    private FrameLayout fragmentContainer;

    private ActionBarHelper actionBarHelper;

    /***************************************************/
    /*********** BASE ACTIVITY METHODS *****************/
    /***************************************************/

    public final boolean hasLoadedFragments() {
        // pickTabId stays -1 unless a pick tab id came from the intent or saved state, so this is
        // true exactly in pick mode. It is also what makes getActivityMode return DIALOG.
        return (pickTabId != -1);
    }

    @Override
    public final ActivityMode getActivityMode() {
        if (hasLoadedFragments()) {
            return ActivityMode.DIALOG;
        }

        return ActivityMode.FULL_SCREEN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // check eventual pick mode
        pickTabId = -1;
        // Saved state wins over the intent when the activity is recreated. Both are read before
        // super.onCreate, so getActivityMode already reports the right mode from then on.
        if (savedInstanceState != null) {
            pickTabId = savedInstanceState.getLong("EXTRA_L_PICK_SUB_ITEM_FROM_TAB", -1);
            requestCode = savedInstanceState.getInt("EXTRA_I_PICK_SUB_ITEM_REQUEST_CODE");
        } else {
            pickTabId = getIntent().getLongExtra("EXTRA_L_PICK_SUB_ITEM_FROM_TAB", -1);
            requestCode = getIntent().getIntExtra("EXTRA_I_PICK_SUB_ITEM_REQUEST_CODE", 0);
        }

        super.onCreate(savedInstanceState);

        // setup layout
        setContentView(R.layout.ab__screen_view_flipper);

        // setup action bar helper
        actionBarHelper = new ActionBarHelper(this);

        // view pager
        View viewPager = View.inflate(this, R.layout.view_custom_view_pager, null);

        // create and add pager
        AFragmentPagerAdapter adapter = createAdapter();
        // Without an adapter the activity finishes and returns before any view or listener is set
        // up.
        if (adapter == null) {
            finish();
            return;
        }
        pagerAdapter = new DualFragmentPagerAdapter(this, getSupportFragmentManager(), adapter);
        this.viewPager = CheckableUtils.setupViewPager(viewPager, pagerAdapter, false);

        fragmentContainer = new FrameLayout(this);
        fragmentContainer.setId(2);
        viewFlipper = (ViewFlipperSafe) findViewById(R.id.view_flipper_safe);
        // Index 0 is the pager and index 1 the detail container; these are the indexes
        // setDisplayedChild uses below.
        viewFlipper.addView(viewPager, 0);
        viewFlipper.addView(fragmentContainer, 1);
        ActivityHelper.applyStyle(this, viewFlipper);
        mode = 1;

        // refresh actionBar layout after changing item in cards
        this.viewPager.getHeader().setOnPageChangeListener(new PageChangeListener(this));
        this.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // store current pick mode settings
        if (hasLoadedFragments()) {
            // Nothing is saved outside pick mode, so on recreation the -1 default keeps the
            // activity full screen.
            outState.putLong("EXTRA_L_PICK_SUB_ITEM_FROM_TAB", pickTabId);
            outState.putInt("EXTRA_I_PICK_SUB_ITEM_REQUEST_CODE", requestCode);
        }
    }

    /**
     * Hide tabs header for single tab and select last active tab
     */
    static void restoreLastActiveTab(CustomDualActivity activity) {
        // Shows the tab header only when there is more than one tab. The tab id saved by onPause,
        // defaulting to 0, is mapped to a position through getPositionById.
        int count = activity.pagerAdapter.getCount();
        activity.viewPager.getHeader().setVisibility(count == 1 ? View.GONE : View.VISIBLE);
        long lastTabId = AppSettings2.getLong("KEY_L_" + activity.getTabKey() + "_TAB_LAST_ACTIVE", 0L);
        int position = activity.pagerAdapter.getPositionById(lastTabId);
        activity.viewPager.setCurrentItem(position);
    }

    @Override
    public void onPause() {
        super.onPause();

        // store last active tab
        String tabName = getTabKey();
        // The tab id is stored rather than the position, so restoreLastActiveTab maps it back
        // through getPositionById.
        long tabId = pagerAdapter.getItemId(viewPager.getCurrentItem());
        AppSettings2.setLong("KEY_L_" + tabName + "_TAB_LAST_ACTIVE", tabId);
    }

    public abstract void initContent();

    /**
     * Forms the middle of the last-active-tab preference key. For example, "MAIN" gives
     * KEY_L_MAIN_TAB_LAST_ACTIVE.
     */
    public abstract String getTabKey();

    /**
     * @return pager adapter
     */
    public abstract AFragmentPagerAdapter createAdapter();

    /**
     * @return resource of default screen title
     */
    public abstract int getTitleRes();

    public final DualScreenFragment getFragment(long tabId) {
        return (DualScreenFragment) pagerAdapter.getFragment(tabId);
    }

    private long currentTabId() {
        // Returns -1 while the pager is not yet created.
        return viewPager == null ? -1 : pagerAdapter.getItemId(viewPager.getCurrentItem());
    }

    /***************************************************/
    /************** GUI ACTIONS METHODS ****************/
    /***************************************************/

    public final void showBaseScreen() {
        // Shows the pager without emptying fragmentContainer, unlike setMode3(1, null).
        viewFlipper.setDisplayedChild(0);
        mode = 1;
        refreshActionBar2();
    }

    public final void closeFragment(DualScreenFragment fragment) {
        // Does nothing on the base screen. In detail mode, the fragment's detail content is closed
        // first and then the pager is shown.
        if (mode != 1) {
            if (fragment.hasDetailContent()) {
                fragment.closeDetailContent();
            }
            showBaseScreen();
        }
    }

    /**
     * Switches to base mode 1 or to a detail mode that shows v. For example, setMode3(2, editor)
     * empties the container, adds editor and flips to child 1.
     */
    public final void setMode3(int m, View v) {
        // view should not be defined on base mode
        if (m == 1 && v != null) {
            Logger.w("CustomDualActivity", "setMode(" + m + ", " + v + "), trying to set base mode " +
                    "with content");
            return;
        }

        // if container holds a sub-item, refresh the current tab
        if (fragmentContainer.getChildCount() == 1) {
            // fragment tag is tag of sub-item
            if (fragmentContainer.getChildAt(0).getTag() instanceof SubItemTag) {
                // hack for showing correct sub-title after remove edit fragment
                DualScreenFragment screen = (DualScreenFragment) pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
                // The current tab refreshes its title before the sub-item view is removed below.
                if (screen != null) {
                    screen.refreshTitle();
                }
            }
        }

        // remove current children
        CustomActivity.unbindViewGroupReferences2(fragmentContainer);

        // add needed to layout
        if (m == 1) {
            viewFlipper.setDisplayedChild(0);
        } else {
            // A detail mode with a null view empties the container but leaves the flipper on the
            // child it was showing.
            if (v != null) {
                fragmentContainer.addView(v);
                viewFlipper.setDisplayedChild(1);
            }
        }

        // refresh screen
        if (mode != m) {
            mode = m;
            refreshActionBar2();
        }
    }

    private void refreshActionBar2() {
        // define current tabId
        long tabId = currentTabId();

        // check current tab
        DualScreenFragment currentTab = getFragment(tabId);
        // If the current tab has no fragment, the action bar is left unchanged.
        if (currentTab == null) {
            Logger.e("CustomDualActivity", "refreshActionBar(), currentTab cannot be null, " +
                    "tabId:" + tabId);
            return;
        }

        // set home button
        if (getActivityMode() == ActivityMode.DIALOG) {
            actionBarHelper.setHomeButton(R.drawable.ic_home, false, null);
        } else {
            // In full screen, the home button gets HomeClickListener on the base screen or when
            // the tab has detail content, and BackClickListener otherwise.
            if (currentTab.hasDetailContent() || mode == 1) {
                // show only back in case, when default element is shown
                actionBarHelper.setHomeButton(R.drawable.ic_home, true, new HomeClickListener(this));
            } else {
                // this will go back to previous screen
                actionBarHelper.setHomeButton(R.drawable.ic_home, true, new BackClickListener(this));
            }
        }

        // set title
        DualScreenFragment currentFragment = getFragment(currentTabId());
        if (currentFragment == null) {
            Logger.e("CustomDualActivity", "updateScreenTitle(), currentTab cannot be null");
        } else {
            // The base screen uses getTitleRes, and detail mode uses the detail item's title if
            // there is one. In pick mode, the pick tab's page title then replaces either.
            if (mode == 1) {
                actionBarHelper.setTitle(getString(getTitleRes()));
            } else if (currentFragment.getDetailItem() != null) {
                actionBarHelper.setTitle(currentFragment.getDetailItem().getTitle());
            }
            // maybe add more information to navigation title for selecting content
            if ((getActivityMode() == ActivityMode.DIALOG) && (pickTabId != -1)) {
                actionBarHelper.setTitle(pagerAdapter.getPageTitle(
                        pagerAdapter.getPositionById(pickTabId)));
            }
        }

        // clear previous actions
        actionBarHelper.clearActions();

        // check for dialog mode
        if (getActivityMode() == ActivityMode.DIALOG) {
            // show cancel button
            actionBarHelper.addAction(R.drawable.ic_cancel, "", new CancelClickListener(this));

            // finish action mode
            actionBarHelper.applyActions();

            // Dialog mode returns here, so it offers only the cancel action and setupActionBar is
            // never called.
            return;
        }

        // setup action bar again
        setupActionBar(actionBarHelper, mode);

        // finish action
        actionBarHelper.applyActions();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back in detail mode returns to the pager and consumes the key. On the base screen the
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // check that current mode is 'detail'
            if (mode != 1) {
                setMode3(1, null);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called by refreshActionBar2 after the actions are cleared and before applyActions, only
     * outside dialog mode, with the current mode value.
     */
    public abstract void setupActionBar(ActionBarHelper actionHelper, int currentMode);
}
