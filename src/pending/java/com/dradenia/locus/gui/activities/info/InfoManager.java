/*
 * Hosts the application info screen: a swipeable pager of four fixed pages (about, news, thanks,
 * libraries), built by an inner adapter and shown under an action bar. Page ids 0 to 3 are the one
 * key shared by getPageIds, getPageTitle and createFragment, so the three must stay in step. A buy
 * option is added only on tablets running a build without full features. The page visible when the
 * activity is destroyed is stored in settings under KEY_I_LAST_TAB.
 */
package com.dradenia.locus.gui.activities.info;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;
import com.dradenia.locus.gui.fragments.DialogBuyLocusPro;
import com.dradenia.locus.settings.AppSettings2;

import androidx.collection.MutableLongList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import app.context.AppContextHolder;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.Native;

/**
 * Application information manager with various informations about application.
 */
public class InfoManager extends CustomActivity {

    // CLASS INSTANCES
    ViewPagerEx viewPager;
    /**
     * Created before the view pager, which takes it as its adapter.
     */
    InfoPagerAdapter pagerAdapter;

    // ON CREATE //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_v7_screen_view_pager);
        ActionBarHelper.setTitle(this, getString(R.string.info));

        pagerAdapter = new InfoPagerAdapter();
        viewPager = ActionBarHelper.createViewPager(this,
                pagerAdapter, null);
        // The layout listener is attached only once the pager exists, and it receives this
        // activity.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new InfoLayoutListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // add buy option menu
        if (DisplayUtils.isTablet()) {
            // Both conditions must hold: a tablet display and an app that is not full featured.
            if (!Native.isFullFeatured(AppContextHolder.getApp())) {
                MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, R.string.buy_app)
                        .setIcon(R.drawable.ic_store),
                        MenuItemCompat.SHOW_AS_ACTION_IF_ROOM + MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow closes the screen.
                finish();
                break;

            case 1:
                DialogBuyLocusPro.showProFeatureDialog(this, "screen", "info_manager");
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stored after super.onDestroy(); viewPager is set in onCreate, so this relies on onCreate
        // having completed.
        AppSettings2.putInt("KEY_I_LAST_TAB", viewPager.getCurrentItem());
    }

    /**
     * Pager adapter with pages of the info screen
     */
    final class InfoPagerAdapter extends AFragmentPagerAdapter {


        public InfoPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public final MutableLongList getPageIds() {
            // Ids are listed in display order; 16 is only the initial capacity, and the list holds
            // four entries.
            MutableLongList test = new MutableLongList(16);
            test.add(0);
            test.add(1);
            test.add(2);
            test.add(3);
            return test;
        }

        @Override
        public final CharSequence getPageTitle(long pageId) {
            // Titles are matched by id. The first page uses fixed text instead of a resource, and
            // any unknown id gives null.
            if (pageId == 0) {
                return "Locus";
            } else if (pageId == 1) {
                return getString(R.string.news);
            } else if (pageId == 2) {
                return getString(R.string.thanks_to);
            } else if (pageId == 3) {
                return getString(R.string.libraries);
            }

            return null;
        }

        @Override
        public final Fragment createFragment(long pageId) {
            if (pageId == 0) {
                return new InfoAboutFragment();
            } else if (pageId == 1) {
                InfoNewsFragment sdf = new InfoNewsFragment();
                // The news page is the only one that receives arguments, built by
                // InfoNewsFragment.createArguments().
                sdf.setArguments(InfoNewsFragment.createArguments());
                return sdf;
            } else if (pageId == 2) {
                return new InfoThanksFragment();
            } else if (pageId == 3) {
                return new InfoLibrariesFragment();
            }

            // Ids outside 0 to 3 give no fragment, so getPageIds must not list any other id.
            return null;
        }

    }

}
