/*
 * Builds the dashboard item chooser as a dialog that holds a tabbed pager with two pages, created
 * through DialogBuilder. onAttach stores the host activity. DashboardPagerAdapter reads the public
 * mode, visibilityFilter and selectedId fields when it builds each page, so they must be set
 * before the pages are created.
 */
package app.dashboard5;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;
import com.google.android.material.tabs.TabLayout;

import app.dialog.BaseDialogFragment;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;

import app.dashboard3.StartScreen2;

import weltatra.android.locus.R;

import app.ui4.AnalyticsParams;

/**
 * Dialog used for selecting dashboard item.
 *
 */
public class DashboardFragment extends BaseDialogFragment {

    public BaseDrawerActivity activity;

    public StartScreen2 mode;

    public ItemVisibility visibilityFilter;

    public int selectedId;

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Dashboard, choose item",
                "DashboardChooseItemFragment", null, null);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a BaseDrawerActivity. onAttach
        // runs before onCreateDialog, so this reference is ready when the dialog and pages are
        // built.
        this.activity = (BaseDrawerActivity) context;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // initialize view pager
        View view = View.inflate(activity, R.layout.view_viewpager_with_tabs_dialog, null);
        ViewPagerEx viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new DashboardPagerAdapter(this));

        // initialize tabs
        TabLayout tabLayout = view.findViewById(R.id.tab_layout_view_pager);
        // This runs after the adapter is set, so the tabs take their count and titles from the
        // adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // show first tab
        viewPager.setCurrentItem(0);

        DialogBuilder builder = new DialogBuilder(activity, true);
        builder.setTitle(R.string.choose_source,
                null);
        builder.contentView = view;
        builder.expandContent = true;
        return builder.create(builder.size);
    }
}
