/*
 * Hosts a pager of tutorial pages supplied by subclasses through createPage2, getPageColor,
 * getPageCount and onStartPresentation. While the user swipes, the root background blends between
 * neighbouring page colors and the parallax transformer shifts each page's layers. The bottom
 * panel shows a Next button or, on the last page, a Start button that calls onStartPresentation.
 * The static helpers show, find and pop the fragment by its tag on the activity's content area,
 * and SvgImageSetter loads asset SVGs into image views.
 */
package com.dradenia.android.library.core.gui.slidingTutorial;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dradenia.android.library.core.R;
import com.dradenia.android.library.core.gui.FragmentEx;
import com.dradenia.android.library.core.gui.views.pageIndicators.CirclePageIndicator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import common.AnimationUtils2;
import common.AssetsUtils;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import o.Logger;
import app.dialog.BaseDrawerActivity;
import common.NumberFormatter;
import weltatra.android.locus.core.utils.StreamUtils;
import o.StringResolver;
import common.SvgUtils;
import common.TabPagerAdapter;
import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;

public abstract class PresentationPagerFragment extends FragmentEx implements ViewPager.OnPageChangeListener {

    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    private PresentationPagerAdapter pagerAdapter;

    private View rootView;
    private PanelButtons bottomPanel;

    private ViewPagerEx viewPager;
    private CirclePageIndicator pageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so its fields survive while
        // onCreateView rebuilds the views and the adapter.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.layout_presentation_pager, container, false);

        viewPager = rootView.findViewById(R.id.view_pager);
        bottomPanel = rootView.findViewById(R.id.panel_button_material_bottom);

        // Pages are managed through the child fragment manager, which ties them to this fragment's
        // lifecycle.
        pagerAdapter = new PresentationPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new ParallaxPageTransformer());

        pageIndicator = rootView.findViewById(R.id.circle_page_indicator);
        pageIndicator.setViewPager(viewPager, getPageCount());

        viewPager.setCurrentItem(0);
        // Called directly so the footer button and its text color are set for the first page
        // without waiting for the pager to report a selection.
        onPageSelected(0);

        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nextPosition wraps past the end: with 4 pages, position 3 gives 4 % 4 = 0.
        int nextPosition = (position + 1);
        if (nextPosition >= getPageCount()) {
            nextPosition = nextPosition % getPageCount();
        }

        if (position < getPageCount() - 1) {
            // positionOffset runs from 0 to 1 toward the next page, so an offset of 0.25 gives a
            // color a quarter of the way from this page's color to the next one's.
            int backgroundColor = (int) colorEvaluator.evaluate(positionOffset, getPageColor(position), getPageColor(nextPosition));
            rootView.setBackgroundColor(backgroundColor);
        } else if (position == getPageCount() - 1) {
            // Scrolling beyond the last page keeps its color and fades the whole fragment view out
            // as the offset grows.
            rootView.setBackgroundColor(getPageColor(position));
            if (getView() != null) {
                getView().setAlpha(1f - positionOffset);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        PanelButtons footerPanel = getBottomPanel();
        // Buttons are cleared first so that only one button, with id -1, exists at a time.
        footerPanel.clearButtons();

        if (position == getPageCount() - 1) {
            footerPanel.setButton(-1, StringResolver.getString(R.string.start), this::onStartPressed);
        } else {
            footerPanel.setButton(-1, StringResolver.getString(R.string.next), this::onNextPressed);
        }
        // The text color is derived from the page color by getContrastTextColor so it stays
        // readable on that background.
        footerPanel.setButtonsTextColor(NumberFormatter.INSTANCE.getContrastTextColor(getPageColor(position)));
    }

    /**
     * The button id is ignored, and both handlers always return true.
     */
    private Boolean onStartPressed(Integer which) {
        onStartPresentation();
        return true;
    }

    private Boolean onNextPressed(Integer which) {
        nextPage();
        return true;
    }

    // show presentation page view
    public void show(BaseDrawerActivity a) {
        FragmentManager fragm = a.getSupportFragmentManager();
        FragmentTransaction ft = fragm.beginTransaction();
        AnimationUtils2.setAnimations(ft);
        // The fragment is laid over the activity's content view under the tag that isShown and
        // hide look up, and adding it to the back stack lets the back button remove it.
        ft.add(android.R.id.content, this, "PresentationPagerFragment");
        ft.addToBackStack(null);
        ft.commit();
    }

    public static boolean isShown(BaseDrawerActivity a) {
        FragmentManager fragm = a.getSupportFragmentManager();
        Fragment f = fragm.findFragmentByTag("PresentationPagerFragment");
        return f != null;
    }

    // hide presentation page view
    public static void hide(BaseDrawerActivity a) {
        FragmentManager fragm = a.getSupportFragmentManager();
        Fragment f = fragm.findFragmentByTag("PresentationPagerFragment");
        if (f != null) {
            // popBackStack reverses the most recent back-stack entry, so this removes the
            // presentation only while its transaction is the latest one.
            fragm.popBackStack();
        }
    }

    public PageFragment getPage(int position) {
        // Before onCreateView has built the adapter there are no pages, so null is returned.
        if (pagerAdapter != null) {
            return (PageFragment) pagerAdapter.getFragment(position);
        }
        return null;
    }

    public PanelButtons getBottomPanel() {
        return bottomPanel;
    }

    protected ViewPagerEx getViewPager() {
        return viewPager;
    }

    public boolean nextPage() {
        int currentItem = viewPager.getCurrentItem();
        // Advances only while a later page exists: with 3 pages and the current item 2, 3 is not
        // below 3, so nothing moves and false is returned.
        if (currentItem + 1 < getPageCount()) {
            viewPager.setCurrentItem(++currentItem, true);
            return true;
        }
        return false;
    }

    public boolean previousPage() {
        int currentItem = viewPager.getCurrentItem();
        // Stays put and returns false on the first page.
        if (currentItem > 0) {
            viewPager.setCurrentItem(--currentItem, true);
            return true;
        }
        return false;
    }

    public int getCurrentPage() {
        return getViewPager().getCurrentItem();
    }

    // to be overridden

    protected abstract PageFragment createPage2(int position);

    protected abstract int getPageColor(int position);

    protected abstract void onStartPresentation();

    protected abstract int getPageCount();

    public static class SvgImageSetter {

        private final ImageView imageView;

        public SvgImageSetter(View view, int imageRes) {
            imageView = (ImageView) view.findViewById(imageRes);
        }

        public SvgImageSetter setSvg(String svg) {
            return loadSvg(svg, 1f, 0);
        }

        /**
         * The SVG name is resolved under the svg_presentation/ assets folder. A null bitmap leaves
         * the image unchanged, any exception is logged and swallowed, and the stream is closed
         * whenever it was opened.
         */
        public SvgImageSetter loadSvg(String svg, float quality, int bitmapConfig) {
            InputStream is = null;
            try {
                is = AssetsUtils.INSTANCE.openStream("svg_presentation/" + svg);
                Bitmap bitmap = SvgUtils.renderBitmap(is, quality, -1f, -1f, bitmapConfig);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            } catch (Exception ex) {
                Logger.e("PresentationPagerFragment", "setImage(" + svg + ")");

            } finally {
                if (is != null) {
                    StreamUtils.closeQuietly(is);
                }
            }
            return this;
        }

        public SvgImageSetter setAnimation(int anim) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(imageView.getContext(), anim);
            imageView.startAnimation(rotateAnimation);
            return this;
        }
    }

    class ParallaxPageTransformer implements ViewPager.PageTransformer {

        private ParallaxPageTransformer() {}

        @Override
        public void transformPage(@NonNull View page, float position) {
            Object tag = page.getTag(R.id.st_page_fragment);
            // Pages without the PageFragment tag, which PageFragment.onCreateView sets, are left
            // untransformed.
            if (tag instanceof PageFragment) {
                ((PageFragment) tag).applyParallax(page, position);
            }
        }
    }

    class PresentationPagerAdapter extends TabPagerAdapter {

        PresentationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public List<Long> getTabIds() {
            // Tab ids are simply the positions 0 to getPageCount() - 1, and createTab casts an id
            // back to int to build that page.
            List<Long> items = new ArrayList<>();
            for (int i = 0; i < getPageCount(); i++) {
                items.add((long) i);
            }
            return items;
        }

        @NonNull
        @Override
        public Fragment createTab(long pos) {
            Logger.debug("createTab(" + pos + ")");
            return createPage2((int) pos);
        }

        @NonNull
        @Override
        public CharSequence getTabTitle(long pos) {
            // Pages have no titles, so an empty string is returned for every position.
            return "";
        }
    }


}
