/*
 * Shows a full-screen paged presentation. Subclasses supply the pages, the page count, a
 * background color and the start action, and this class wires them into a ViewPager with a circle
 * indicator and a bottom button panel. showPresentation adds the fragment over the activity
 * content with fade animators and a back-stack entry. onCreateView must run before any paging
 * callback, since onPageSelected and onPageScrolled use the panel and content view it assigns.
 * Each page selection swaps the single bottom button between Next and Start, and scrolling on the
 * last page fades the view.
 */
package app.presentation;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import addmaps.MapManagerPagerAdapter;

import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.dialog.LifecycleFragment;
import app.graphics.ColorUtils;
import app.insets.WindowInsetsHandler;
import app.map.util.AppDelegate;
import app.map.util.LocusUtils;
import androidx.viewpager.widget.ViewPager;

import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.android.library.androidCore.ui.views.pageIndicators.CirclePageIndicator;


import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import java.util.WeakHashMap;

import weltatra.android.locus.R;

public abstract class PresentationPagerFragment extends LifecycleFragment implements ViewPager.OnPageChangeListener {

    /**
     * Argb evaluator to transition colors in pager.
     */
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Models
     */
    public MapManagerPagerAdapter pagerAdapter;

    /**
     * Widgets
     */
    public View contentView;
    /**
     * Both stay null until onCreateView runs, yet goToNextPage and onPageSelected dereference
     * them.
     */
    public ViewPagerEx viewPager;
    public PanelButtons panelButtons;

    /**
     * Get presentation page.
     *
     * @param position page position
     *
     * @return presentation page object
     */
    public abstract @NonNull PresentationFragment getPage(int position);

    /**
     * Request page count.
     */
    public abstract int getPageCount();

    /**
     * Request background color of the pages.
     */
    public abstract int getBackgroundColor();

    /**
     * Called by widget when "Start" button is pressed.
     */
    public abstract void onStartPressed();

    /**
     * The fragment is added over android.R.id.content under the tag PresentationPagerFragment and
     * put on the back stack, so Back pops it.
     */
    public final void showPresentation(@NonNull BaseDrawerActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        LocusUtils.setFadeAnimators(transaction);
        transaction.add(android.R.id.content, this, "PresentationPagerFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Moves forward one page with smooth scrolling. On the last page nothing happens: with 4 pages
     * at index 3, pageIndex is 4, which is not below 4.
     */
    public final void goToNextPage() {
        int pageIndex = viewPager.getCurrentItem() + 1;
        if (pageIndex < getPageCount()) {
            viewPager.setCurrentItem(pageIndex, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps its fields across configuration changes, but onCreateView
        // still rebuilds the views each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // load main view
        contentView = inflater.inflate(R.layout.layout_presentation_pager, container, false);
        viewPager = contentView.findViewById(R.id.view_pager);
        panelButtons = contentView.findViewById(R.id.panel_button_material_bottom);

        // prepare pager
        pagerAdapter = new MapManagerPagerAdapter(this, getChildFragmentManager(), 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new AppDelegate());
        final CirclePageIndicator circlePageIndicator = contentView.findViewById(R.id.circle_page_indicator);
        circlePageIndicator.setViewPager(viewPager, getPageCount());
        viewPager.setCurrentItem(0);
        // ViewPager does not report a selection when page 0 is already current, so onPageSelected
        // is called directly to set up the first button and text color.
        onPageSelected(0);

        // register window insets handler on the content
        WindowInsetsHandler insetsHandler = new WindowInsetsHandler(10);
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(contentView, insetsHandler);

        return contentView;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Wraps past the last page: at position 3 of 4 pages, nextIndex is 4 % 4 = 0.
        int nextIndex = position + 1;
        if (nextIndex >= getPageCount()) {
            nextIndex = nextIndex % getPageCount();
        }

        // update background
        if (position < getPageCount() - 1) {
            // Both ends of the blend come from getBackgroundColor(), so the evaluated color equals
            // that background whenever both calls return the same value.
            Integer colorFrom = getBackgroundColor();
            Integer colorTo = getBackgroundColor();
            int newColor = (Integer) argbEvaluator.evaluate(positionOffset, colorFrom, colorTo);
            contentView.setBackgroundColor(newColor);
        } else if (position == getPageCount() - 1) {
            // At the last position the plain background is kept and the fragment's view fades by 1
            // - positionOffset; an offset of 0.25 gives alpha 0.75.
            contentView.setBackgroundColor(getBackgroundColor());
            if (getView() != null) {
                getView().setAlpha(1f - positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // configure buttons
        panelButtons.hideAllButtons();

        // select button and it's position
        if (position == getPageCount() - 1 ) {
            // hideAllButtons clears the previous button first. The last page then gets a Start
            // button wired to onStartPressed, and every other page gets Next, wired to
            // goToNextPage.
            panelButtons.setButton(-1, ResourceUtils.getStringRes(R.string.start), new PagerButtonAction(this, 0));
        } else {
            panelButtons.setButton(-1, ResourceUtils.getStringRes(R.string.next), new PagerButtonAction(this, 1));
        }

        // update text color
        ColorUtils colorUtils = ColorUtils.INSTANCE;
        // The text color is picked from the current background color, so it follows whatever
        // getBackgroundColor returns at selection time.
        panelButtons.setButtonsTextColor(colorUtils.pickTextColor(getBackgroundColor()));
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}
}
