/*
 * Base activity that shows a pager of tabs and can swap it for a secondary content fragment inside
 * a view flipper. onCreate reads the pick-sub-item extras, chooses the layout, wraps the subclass
 * adapter in DualPagerAdapter and wires up the tabs, the flipper and a layout listener; subclasses
 * supply the title, layout, adapter and activity key. setMode2 switches the flipper child,
 * replaces the secondary fragment and then refreshes the title through
 * supportInvalidateOptionsMenu. Both Up and the back key return from the secondary panel to base
 * mode before leaving, and the current tab id is saved under the activity key on pause.
 */
package com.dradenia.locus.gui.custom.dualScreen;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.ViewFlipperSafe;
import weltatra.android.locus.core.gui.extension.ActivityHelper;
import weltatra.android.locus.core.utils.BroadcastUtils;

/**
 * Base activity with a pager of tabs and a secondary panel for content
 */
public abstract class CustomDualActivity extends CustomActivity {

	// PICK SUB ITEM
	public static final String EXTRA_L_PICK_SUB_ITEM_FROM_TAB = "EXTRA_L_PICK_SUB_ITEM_FROM_TAB";
	/**
	 * Also put into the launched activity's extras, where onCreate reads it back as
	 * pickRequestCode.
	 */
	public static final String EXTRA_I_PICK_SUB_ITEM_REQUEST_CODE = "EXTRA_I_PICK_SUB_ITEM_REQUEST_CODE";
	public static final int REQUEST_CODE_PICK_SUB_ITEM = 12010;

	// CONSTANTS
	private static final String TAG_FRAGMENT_SECONDARY = "TAG_FRAGMENT_SECONDARY";
	// base mode, only the pager is displayed
	private static final int MODE_BASE = 1;

    /**
     * Start sub item picker for selected main tab
     */
    public static void startPickSubItemActivity(CustomActivity activity,
            Class activityClass, long mainItemId) {

        // The same request code goes into the extras and to startActivityForResult, so the picker
        // knows the code it was started with. A mainItemId of -1 would leave the picker in normal
        // mode, because hasPickSubItem compares against -1.
        Intent target = new Intent(activity, activityClass);
        target.putExtra(EXTRA_L_PICK_SUB_ITEM_FROM_TAB, mainItemId);
        target.putExtra(EXTRA_I_PICK_SUB_ITEM_REQUEST_CODE, REQUEST_CODE_PICK_SUB_ITEM);
        activity.startActivityForResult(target, REQUEST_CODE_PICK_SUB_ITEM);
    }
	
    // pick sub item extras
    long pickSubItemFromTab;
    /**
     * Zero when the activity was not started as a picker; this is the default both from the intent
     * and from saved state.
     */
    protected int pickRequestCode;

	// CUSTOM
    public int mode = 0;

	// PAGER
    ViewPagerEx viewPager;
    AFragmentPagerAdapter pagerAdapter;
    private FrameLayout frameLayout;
    private ViewFlipperSafe viewFlipper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // resolve pick sub item extras
        pickSubItemFromTab = -1;
        // Saved state takes precedence over the intent, so a recreated picker keeps its tab. For a
        // normal activity the bundle lacks the key, and the -1 default keeps it out of pick mode.
        if (savedInstanceState != null) {
            pickSubItemFromTab = savedInstanceState.getLong(EXTRA_L_PICK_SUB_ITEM_FROM_TAB, -1);
            pickRequestCode = savedInstanceState.getInt(EXTRA_I_PICK_SUB_ITEM_REQUEST_CODE);
        } else {
            pickSubItemFromTab = getIntent().getLongExtra(EXTRA_L_PICK_SUB_ITEM_FROM_TAB, -1);
            pickRequestCode = getIntent().getIntExtra(EXTRA_I_PICK_SUB_ITEM_REQUEST_CODE, 0);
        }

        // Must run after the extras are read, because the picker layout is chosen from
        // pickSubItemFromTab.
        if (hasPickSubItem()) {
            setContentView(R.layout.custom_dual_activity_picker);
        } else {
            // default layout
            int layoutId = getContentLayout();
            setContentView(layoutId);
        }

        // initialize default actionBar for current activity
        ActionBarHelper.setTitle(this, getString(getTitleResId()));

        // prepare pager adapter and check validation
        AFragmentPagerAdapter pagerAdapterTmp = createPagerAdapter();
        // If the subclass returns null, the activity finishes here and the views, the pager fields
        // and mode are never set.
        if (pagerAdapterTmp == null) {
            Logger.logD("CustomDualActivity", "onCreate(), cannot initialize adapter");
            finish();
        } else {
            // The subclass adapter is not used directly; tabs and lookups go through this wrapper.
            pagerAdapter = new DualPagerAdapter(this, getSupportFragmentManager(), pagerAdapterTmp);

            // update actual data
            viewFlipper = (ViewFlipperSafe) findViewById(R.id.view_flipper_safe);
            viewPager = (ViewPagerEx) findViewById(R.id.view_pager);
            frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
            ActionBarHelper.initTabs(this, viewPager, pagerAdapter,
                    new PagerChangeListener(this));

            // init view flipper with correct default pages
            ActivityHelper.initViewFlipper(this, viewFlipper);
            // Matches the flipper's default page; from here on, setMode2 keeps mode and the
            // displayed child in step.
            mode = MODE_BASE;

            ViewTreeObserver observer = viewPager.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new LayoutChangeListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // pick sub item extras
        if (hasPickSubItem()) {
            // Only picker state is written; on restore, onCreate falls back to -1 and 0 when these
            // keys are absent.
            outState.putLong(EXTRA_L_PICK_SUB_ITEM_FROM_TAB, pickSubItemFromTab);
            outState.putInt(EXTRA_I_PICK_SUB_ITEM_REQUEST_CODE, pickRequestCode);
        }

    }

    @Override
    public void onPause() {
        // After super, the current tab is stored as an item id rather than a position, and
        // restoreLastActiveTab maps that id back to a position through the adapter.
        super.onPause();

        // save current selected tab
        CustomDualActivity.saveLastActiveTab(getActivityKey(),
                pagerAdapter.getItemId(viewPager.getCurrentItem()));
    }

    /**
     * @return title resource ID for this activity
     */
    public abstract int getTitleResId();

	/**
     * @return layout resource ID for layout of content of this activity
     */
    protected int getContentLayout() {
        // Used only when not picking; the picker always gets custom_dual_activity_picker, whatever
        // this returns.
        return R.layout.custom_dual_activity_basic;
    }
	
	public abstract AFragmentPagerAdapter createPagerAdapter();

    public void onNewIntentReceived(Intent extras) {
        // do nothing by default
    }

    public abstract String getActivityKey();

    public final boolean hasPickSubItem() {
		// -1 is the marker for "not picking", used as the default for both the intent extra and
		// the saved-state value.
		return pickSubItemFromTab != -1;
	}

	public final void refresh() {
        // Refreshing here only ends a running action mode.
        finishActionMode();
    }
	
	/**
	 * The settings key wraps the activity key, e.g. "points" gives "KEY_L_points_TAB_LAST_ACTIVE".
	 */
	public static void saveLastActiveTab(String activityKey, long mainItemId) {
		// save current tab to settings
        AppSettings2.setLong("KEY_L_" + activityKey + "_TAB_LAST_ACTIVE", mainItemId);
	}

	/**
	 * Select the tab that was active last time
	 */
	void restoreLastActiveTab() {
		// With nothing saved, the id defaults to 0, and the pager moves to whatever position the
		// adapter maps that id to.
		long lastItemId = AppSettings2.getLong("KEY_L_" + getActivityKey() + "_TAB_LAST_ACTIVE", 0L);
		int position = pagerAdapter.getPositionById(lastItemId);
		viewPager.setCurrentItem(position);
	}

    public final DualScreenFragment getFragment(long itemId) {
		// Null before onCreate builds the adapter, or when onCreate finished early.
		if (pagerAdapter == null) {
			return null;
		}
        return (DualScreenFragment) pagerAdapter.getFragment(itemId);
	}
	
	public final long getCurrentItemId() {
		// -1 before the pager and adapter exist; getCurrentFragment then passes -1 to getFragment.
		if (viewPager == null || pagerAdapter == null) {
			return -1;
		}
		return pagerAdapter.getItemId(viewPager.getCurrentItem());
	}
	
	public final DualScreenFragment getCurrentFragment() {
		return getFragment(getCurrentItemId());
	}
	
	protected void onSubItemSelected(DualAdapterItemSub item) {
	}
	
	/* CUSTOM */
	
	public final int getMode() {
		return mode;
	}
	
	public final void showBaseMode() {
		setMode2(MODE_BASE, null);
	}
	
	/**
	 * fragment is the secondary content: it is rejected for base mode and needed to switch the
	 * flipper for any other mode.
	 */
	public final void setMode2(int mode, Fragment fragment) {
        Logger.logD("CustomDualActivity", "setMode(" + mode + ", " + fragment + "), " +
                "current:" + this.mode);
		
		// Base mode with content is only logged and returns without changing mode or views.
		if (mode == MODE_BASE && fragment != null) {
            Logger.logW("CustomDualActivity", "setMode(" + mode + ", " + fragment + "), trying " +
                    "to set base mode with content");
			return;
		}

		// first check for base
		if (mode == MODE_BASE) {
			// Base mode shows flipper child 0, the one holding the pager.
			viewFlipper.setDisplayedChild(0);
			
			// Navigation mode 2 is set only when there is more than one tab; with a single tab the
			// current navigation mode is left as it is.
			if (pagerAdapter.getCount() > 1) {
                actionBarManager.getActionBar().setNavigationMode(2);
			}
			
			// An empty Fragment replaces the secondary one, which drops it together with its
			// title. commitAllowingStateLoss lets this run even after state has been saved.
			getSupportFragmentManager().beginTransaction().
					replace(frameLayout.getId(), new Fragment()).
                    commitAllowingStateLoss();
		} else if (fragment != null) {
			// The tag is how supportInvalidateOptionsMenu and onKeyUp find this fragment later.
			getSupportFragmentManager().beginTransaction().
					replace(frameLayout.getId(), fragment, TAG_FRAGMENT_SECONDARY).
                    commitAllowingStateLoss();
			
			viewFlipper.setDisplayedChild(1);
            // Navigation mode 0 is set whenever content is shown, whatever the tab count.
            actionBarManager.getActionBar().setNavigationMode(0);
		}
		
		// save actual fragment mode
		this.mode = mode;
		
		// Runs after this.mode is stored, because the override below reads mode to pick the title.
		supportInvalidateOptionsMenu();
	}

    @Override
    public void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();

        // redraw required only for dual screen fragment
        DualScreenFragment fragment = getCurrentFragment();
        // Until the pager has a current fragment, the title is left untouched.
        if (fragment == null) {
            return;
        }
		
		boolean setTitle = false;
		
		// check secondary fragment
		if (mode != MODE_BASE) {
            // In a non-base mode, a non-null title from the secondary fragment takes precedence
            // over the activity title.
            DualScreenRight right = (DualScreenRight) getSupportFragmentManager().
					findFragmentByTag(TAG_FRAGMENT_SECONDARY);
			if (right != null && right.getScreenTitle() != null) {
                actionBarManager.getActionBar().setTitle(right.getScreenTitle());
				setTitle = true;
			}
		}
		
		// check main title
		if (!setTitle) {
            // Falls back to the activity title whenever no secondary title was applied.
            actionBarManager.getActionBar().setTitleRes(getTitleResId());
		}
		
		// check if we're in "Pick sub item" mode. If yes, show name of the picked tab
		if (pickSubItemFromTab != -1) {
            // Applied last, so in pick mode the picked tab's page title replaces both titles
            // above; e.g. pickSubItemFromTab 42 mapped to position 3 shows page 3's title.
            actionBarManager.getActionBar().setTitle(
                    pagerAdapter.getPageTitle(pagerAdapter.getPositionById(pickSubItemFromTab)));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up first leaves the secondary panel; it navigates up only in base mode.
			if (mode != MODE_BASE) {
				setMode2(MODE_BASE, null);
			} else {
                BroadcastUtils.navigateUp(this);
            }
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public final void updateAllFragments() {
		// Walks the tabs by position and refreshes each by its item id; updateFragment skips tabs
		// whose fragment is not present.
		int tabCount = pagerAdapter.getCount();
		for (int a = 0; a < tabCount; a++) {
			long id = pagerAdapter.getItemId(a);
			updateFragment(id);
		}
	}

	public final void updateFragment(long itemId) {
        DualScreenFragment fragment = getFragment(itemId);
		if (fragment != null) {
            fragment.refreshContent(null);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key up; other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            DualScreenFragment page = getCurrentFragment();
            if (page == null) {
                return super.onKeyUp(keyCode, event);
            }
			// In base mode, the page consumes back only if it both can and does handle it;
			// otherwise the event falls through to super.
			if (mode == MODE_BASE) {
				// check if page can handle back nav
                if (page.canHandleBack() && page.handleBack()) {
					return true;
				}

			} else {
				// view mode is set. Switch back to list mode / 2 view mode
                DualScreenRight rightPage = (DualScreenRight) getSupportFragmentManager().
						findFragmentByTag(TAG_FRAGMENT_SECONDARY);
				// The secondary fragment gets the first chance. If it is missing or returns false,
				// the pager is shown again. The event is consumed either way.
				if (rightPage == null || !rightPage.onBackPressed()) {
					setMode2(MODE_BASE, null);
				}
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

}
