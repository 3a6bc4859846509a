package app.nortarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.activity2.BaseActivity;
import app.dialog.NavigationSource;
import app.dispatch6.ActionDispatcher;
import androidx.fragment.app.FragmentTransaction;
import app.locus.background.PaidStorage;
import app.locus.intents.IntentApiHelper;
import app.map.util.LocusUtils;
import app.ui4.ViewHelper;
import app.util15.AppHelpers;
import androidx.appcompat.app.ActionBar;
import ui.pager.ViewPagerFragmentAdapter;

import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;
import com.dradenia.android.library.androidCore.ui.views.ViewFlipperSafe;
import com.dradenia.android.library.logger.Logger;
import com.google.android.material.tabs.TabLayout;

import weltatra.android.locus.R;

/**
 * Tabbed dual-pane list screen. In MODE_DEFAULT the flipper shows child 0, the pager. In any other
 * mode it shows child 1, where one fragment tagged TAG_FRAGMENT_SECONDARY sits in contentFrame2.
 */
public abstract class NortaRexActivity extends BaseActivity {
    private static final int MODE_DEFAULT = 1;

    public ViewFlipperSafe contentFlipper;
    public FrameLayout contentFrame2;
    public ViewPagerEx viewPager;
    public TabPagerAdapter pagerAdapter;

    /**
     * Type IDs the user may pick from. Null or empty means normal browsing, not pick mode.
     */
    public long[] pickFromTypes;
    public int displayMode;

    /**
     * Save last active tab for this type.
     *
     * @param pos        ID of the current tab
     * @param activityId ID of the activity used in the key
     */
    public static void saveLastActiveTab(long pos, String activityId) {
        // The key includes the activity ID, so each subclass keeps its own value. onStop passes a
        // tab item ID here, not a pager index.
        PaidStorage.prim.putPref(pos, "KEY_L_" + activityId + "_TAB_LAST_ACTIVE");
    }

    /**
     * Fragment of the currently selected tab.
     *
     * @return fragment of the current tab or null
     */
    public final DualScreenFragment getCurrentFragment() {
        // The tab ID falls back to -1 when the pager or adapter is not built yet. Returns null
        // before onCreate has created the adapter.
        long tabId = viewPager != null && pagerAdapter != null
                ? pagerAdapter.getItemId(viewPager.getCurrentItem()) : -1;
        return pagerAdapter == null ? null : (DualScreenFragment) pagerAdapter.findFragmentByItemId(tabId);
    }

    /**
     * Reloads the screen after its data changed elsewhere (e.g. temporary map items removed): the
     * tabs' lists are refreshed and the options menu, whose badges show counts, is built again.
     */
    public final void reload() {
        refreshFragments();
        invalidateOptionsMenu();
    }

    /**
     * Refresh left fragments of all tabs.
     */
    public final void refreshFragments() {
        DualScreenFragment fragment;
        BaseActionFragment actionFragment;
        BaseExpandableListFragment leftFragment;
        // pagerAdapter must already be set by onCreate. Tabs whose fragment does not exist yet are
        // skipped.
        for (int i = 0; i < pagerAdapter.getCount(); i = i + 1) {
            long tabId = pagerAdapter.getItemId(i);
            ViewPagerFragmentAdapter adapter = pagerAdapter;
            fragment = adapter == null ? null : (DualScreenFragment) adapter.findFragmentByItemId(tabId);
            if (fragment == null) {
                continue;
            }

            // update left side fragment
            leftFragment = fragment.getLeftFragment();
            if (leftFragment == null) {
                Logger.logWarning("refreshFragmentLeft(), left fragment do not exists");
            } else {
                // Only the left side is refreshed; the right side is only checked for presence.
                leftFragment.refresh(true, null);
            }

            // check right side fragment
            actionFragment = fragment.getRightFragment();
            if (actionFragment == null) {
                Logger.logWarning("refreshFragmentRight(), right fragment do not exists");
            }

        }
        if (displayMode != MODE_DEFAULT) {
            getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SECONDARY");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onHomeClicked();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the intent extra. onSaveInstanceState writes the same
        // key, but only in pick mode.
        pickFromTypes = null;
        if (savedInstanceState != null) {
            pickFromTypes = savedInstanceState.getLongArray("EXTRA_L_PICK_SUB_ITEM_FROM_TYPES");
        } else {
            pickFromTypes = getIntent().getLongArrayExtra("EXTRA_L_PICK_SUB_ITEM_FROM_TYPES");
        }

        // init action bar
        int layout = hasPickTypes() ? R.layout.custom_dual_activity_picker : R.layout.custom_dual_activity_basic;
        // The layout depends on pickFromTypes, so the types must be read before this.
        ViewHelper.setupToolbar(this, layout, getTitleText());

        ViewPagerFragmentAdapter tabAdapter = createPagerAdapter();
        // Must be built after pickFromTypes is set, because TabPagerAdapter.getItemIds reads it.
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabAdapter);

        contentFlipper = findViewById(R.id.view_flipper_safe);
        viewPager = findViewById(R.id.view_pager);
        contentFrame2 = findViewById(R.id.frame_layout_content);

        // set adapter
        displayMode = MODE_DEFAULT;
        bindPager();

        // set animation for change
        LocusUtils.setFadeAnimation(contentFlipper);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored outside pick mode, so a restore yields null there.
        if (hasPickTypes()) {
            outState.putLongArray("EXTRA_L_PICK_SUB_ITEM_FROM_TYPES", pickFromTypes);
        }
    }

    @Override
    public final boolean handleBackPress2(NavigationSource source) {
        // Returns true when back was consumed. The order is: superclass handling, then an open
        // loader, then finishing action mode (this does not consume), then display-mode handling.
        if (!super.handleBackPress2(source)) {
            // The open loader is the activity base's panel (CoreActivity: a fragment opened over
            // the content on the back stack), under its name there.
            if (hasOpenPanel()) {
                closePanel();
                return true;
            }
            finishActionMode();

            if (displayMode == MODE_DEFAULT) {
                DualScreenFragment fragment = getCurrentFragment();
                // In two panes, a visible action on the right side consumes back. Otherwise false
                // reports it as not consumed.
                if (fragment != null && DualScreenFragment.hasTwoPanes(fragment.mainActivity)) {
                    BaseActionFragment fragment2 = fragment.getRightFragment();
                    if (fragment2 != null) {
                        if (fragment2.isActionVisible()) {
                            // action activity is visible
                            return true;
                        }
                    }

                }

                // normal operation
                return false;
            } else {
                // right side is visible
                BaseActionFragment actionFragment;
                if (displayMode != MODE_DEFAULT) {
                    Fragment f = getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SECONDARY");
                    if (f instanceof BaseActionFragment) {
                        actionFragment = (BaseActionFragment) f;
                    } else {
                        actionFragment = null;
                    }
                } else {
                    DualScreenFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        actionFragment = fragment.getRightFragment();
                    } else {
                        actionFragment = null;
                    }
                }
                // In secondary mode back is always consumed. A visible action keeps the screen as
                // it is; otherwise the view returns to default mode.
                if (actionFragment != null) {
                    if (actionFragment.isActionVisible()) {
                        return true;
                    } else {
                        // flip back to left side
                        setDisplayMode(MODE_DEFAULT, null);
                        return true;
                    }
                } else {
                    // close current fragment
                    setDisplayMode(MODE_DEFAULT, null);
                    return true;
                }
            }
        }

        return true;
    }

    public final void updateTitle() {
        // Titles are touched only once a current tab fragment exists.
        if (getCurrentFragment() != null) {
            Fragment secondary;
            BaseActionFragment actionFragment;
            // The secondary fragment's item name is used only outside default mode and only when
            // it is non-null.
            if (displayMode != MODE_DEFAULT
                    && (secondary = getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SECONDARY"))
                    instanceof BaseActionFragment
                    && (actionFragment = (BaseActionFragment) secondary).getItemName() != null) {
                ViewHelper.setActivityTitle(this, actionFragment.getItemName());
            } else {
                ViewHelper.setActivityTitle(this, getTitleText());
            }

            // set title only when in pick mode
            if (hasPickTypes()) {
                // In pick mode the tab title of the first picked type overrides both titles set
                // above.
                int tabPosition = pagerAdapter.indexOfItemId(pickFromTypes[0]);
                ViewHelper.setActivityTitle(this, pagerAdapter.getPageTitle(tabPosition));
            }
        }
    }

    public void onIntentChanged(Intent intent) {
        // nothing to do by default
    }

    @Override
    public final void onStop() {
        super.onStop();

        final String activityId = getActivityId();
        // Stores the visible tab's item ID, not its position.
        saveLastActiveTab(pagerAdapter.getItemId(viewPager.getCurrentItem()), activityId);
    }

    public abstract CharSequence getTitleText();

    public abstract ViewPagerFragmentAdapter createPagerAdapter();

    /**
     * The fragment manager that the pages of the tab pager live in: the activity's own, as for
     * the TabPagerAdapter built in onCreate. Subclasses hand it to their page adapters.
     */
    public final androidx.fragment.app.FragmentManager getPagerFragmentManager() {
        return getSupportFragmentManager();
    }

    public void onPickSubItem(DualAdapterSubItem item) {
        // to be overriden
    }

    public long getInitialTabId() {
        return 0L;
    }

    /**
     * Select tab with defined tabId.
     *
     * @param tabId tab which should be selected
     */
    public final void selectTab(final long tabId) {
        // No-op until onCreate has created both pager and adapter.
        if (viewPager != null && pagerAdapter != null) {
            viewPager.setCurrentItem(pagerAdapter.indexOfItemId(tabId));
        }
    }

    /**
     * Change display mode for selected object.
     *
     * @param mode     display mode to set
     * @param fragment fragment shown in the secondary mode
     */
    public final void setDisplayMode(int mode, Fragment fragment) {
        // Default mode combined with a fragment changes nothing, not even displayMode.
        if (mode == MODE_DEFAULT && fragment != null) {
            fragment.toString();
            return;
        }

        // check if we are changing to default mode
        if (mode == MODE_DEFAULT) {
            // change to default mode and remove the secondary content
            contentFlipper.setDisplayedChild(0);

            // set tab items
            ViewPagerEx viewPager = this.viewPager;
            ViewPagerFragmentAdapter pagerAdapter = this.pagerAdapter;
            TabLayout tabLayout = findViewById(R.id.tab_layout_view_pager);
            if (tabLayout != null) {
                // With fewer than two tabs the tab strip is hidden.
                if (viewPager == null || pagerAdapter == null || pagerAdapter.getCount() < 2) {
                    // there is no point to have TabLayout in that case
                    IntentApiHelper.hideViewWithCallback(tabLayout, null);
                } else {
                    // init TabLayout
                    ActionBar appUtils = getSupportActionBar();
                    if (appUtils != null) {
                        appUtils.setElevation(0f);
                    }
                    IntentApiHelper.showViewWithCallback(tabLayout, null);
                    // Tabs are bound to the pager only when the strip is shown.
                    tabLayout.setupWithViewPager(viewPager);

                    // set scrolling mode
                    if (pagerAdapter.getCount() > 3) {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                }
            }
            // An empty, untagged fragment replaces the secondary content in contentFrame2.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(contentFrame2.getId(), new Fragment(), null);
            transaction.commitAllowingStateLoss();
        } else if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag lets back handling and updateTitle find this fragment.
            transaction.replace(contentFrame2.getId(), fragment, "TAG_FRAGMENT_SECONDARY");
            transaction.commitAllowingStateLoss();

            // set necessary visibility
            contentFlipper.setDisplayedChild(1);

            // hide TabLayout
            TabLayout tabLayout = findViewById(R.id.tab_layout_view_pager);
            if (tabLayout != null) {
                IntentApiHelper.hideViewWithCallback(tabLayout, null);
            }
        }

        // save information
        displayMode = mode;
        // displayMode must be assigned first, because updateTitle reads it.
        updateTitle();
    }

    /**
     * Binds the tab pager: sets the adapter, keeps the title, options menu and action mode in step
     * with the selected tab, binds the tab strip (default mode), selects the tab that was active
     * last time (stored by onStop through saveLastActiveTab, getInitialTabId when none is stored)
     * and only then hands the intent to onIntentChanged.
     */
    private void bindPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                finishActionMode();
                updateTitle();
                invalidateOptionsMenu();
            }
        });
        Long lastTab = PaidStorage.prim.getValue(getInitialTabId(), "KEY_L_" + getActivityId() + "_TAB_LAST_ACTIVE");
        viewPager.setCurrentItem(Math.max(0, pagerAdapter.indexOfItemId(lastTab)));
        setDisplayMode(MODE_DEFAULT, null);
        onIntentChanged(getIntent());
    }

    /**
     * ID of this screen in the keys of its stored values: the class name, as BaseDrawerActivity
     * tags the intents it starts with ("activityId"), so each subclass keeps its own values.
     */
    public String getActivityId() {
        return getClass().getSimpleName();
    }

    /**
     * The toolbar's up button: goes one level up, so an open secondary screen closes first (see
     * handleBackPress2) and the screen itself is left only from default mode.
     */
    public void onHomeClicked() {
        navigateUp();
    }

    public final boolean hasPickTypes() {
        // An empty array counts as not in pick mode.
        return (pickFromTypes != null && pickFromTypes.length > 0);
    }
}
