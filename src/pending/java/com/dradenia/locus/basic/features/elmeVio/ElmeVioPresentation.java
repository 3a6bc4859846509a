/*
 * Builds a three-page sliding tutorial on editing a track on the map. The page graphics are scaled
 * by one factor picked from the screen size when the class loads. createPage maps a pager position
 * to a page class. Each page extends BasePageFragment, which inflates a shared base layout, fills
 * its two containers with the page's own layouts and then calls populateViews to set text and load
 * SVG images. Starting the presentation removes the fragment from its activity.
 */
package com.dradenia.locus.basic.features.elmeVio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.slidingTutorial.PageFragment;
import com.dradenia.android.library.core.gui.slidingTutorial.PresentationPagerFragment;

import weltatra.android.locus.R;

import o.ScreenSize;
import o.Logger;
import o.ThemeColors;
import o.WizardPanel;
import o.StringResolver;

/**
 * Tutorial for editing on map.
 */
public class ElmeVioPresentation extends PresentationPagerFragment {

    /**
     * Scale factor for every scaled SVG on all three pages. It is set once, in the static block,
     * when the class loads.
     */
    private static float scale = 1.0f;

    static {
        // Thresholds: a size type of 4 or more gives 2.0, exactly 3 gives 1.0, and anything lower
        // gives 0.75. For example, size type 2 gives 0.75, so the function images, drawn at 1.2f *
        // scale, come out at 0.9.
        int heightSizeType = ScreenSize.getSize();
        if (heightSizeType >= 4) {
            scale = 2.0f;
        } else if (heightSizeType >= 3) {
            scale = 1.0f;
        } else {
            scale = 0.75f;
        }
    }

    @Override
    public PageFragment createPage(int position) {
        Logger.debug("createPage(" + position + ")");

        // Positions must run from 0 to getPageCount() - 1. Any other value throws, so the cases
        // here and the count must change together.
        switch (position) {
            case 0:
                return new TutorialPage1();

            case 1:
                return new TutorialPage2();

            case 2:
                return new TutorialPage3();

            default:
                throw new IllegalArgumentException("Unknown position:" + position);
        }
    }

    @Override
    public int getPageCount() {
        // Must equal the number of cases handled in createPage.
        return 3;
    }

    @Override
    public int getPageColor(int position) {
        // Every page gets the same theme color, whatever its position.
        return ThemeColors.DEFAULT.primary();
    }

    @Override
    public void onStartPresentation() {
        // Removes this fragment through a new transaction on the activity's support fragment
        // manager. commit() schedules the removal rather than running it at once.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Template for the pages. createPageView fixes the order of inflating the base layout, then
     * the two page layouts, then populateViews. Subclasses only supply the two layout ids and fill
     * in the views.
     */
    public static abstract class BasePageFragment extends PageFragment {

        @Override
        public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle paramBundle) {
            // main view
            View page = inflater.inflate(R.layout.view_presentation_base, container, false);

            // The base layout must contain both containers, and both must be LinearLayouts, or the
            // casts fail.
            LinearLayout errorViewLayoutContainer1 = (LinearLayout) page.findViewById(R.id.linear_layout_01);
            LinearLayout errorViewLayoutContainer2 = (LinearLayout) page.findViewById(R.id.linear_layout_02);

            // With attachToRoot set to true, the page layouts become children of the containers.
            // That is why populateViews, which runs afterwards, can find their views from the page
            // root.
            inflater.inflate(getFirstLayoutRes(), errorViewLayoutContainer1, true);
            inflater.inflate(getSecondLayoutRes(), errorViewLayoutContainer2, true);

            populateViews(page);

            return page;
        }

        /**
         * Package-private hooks, so only classes in this package can implement them.
         */
        abstract int getFirstLayoutRes();

        abstract int getSecondLayoutRes();

        abstract void populateViews(View page);
    }

    public static class TutorialPage1 extends BasePageFragment {

        @Override
        int getFirstLayoutRes() {
            return R.layout.track_map_edit_tutorial_p1_view1;
        }

        @Override
        int getSecondLayoutRes() {
            return R.layout.track_map_edit_tutorial_p1_view2;
        }

        @Override
        void populateViews(View page) {
            ((TextView) page.findViewById(R.id.text_view_sub_title)).setText(
                    StringResolver.getString(
                            com.dradenia.locus.core.R.string.track_editor_tutorial_split_desc_X,
                            StringResolver.getString(com.dradenia.locus.core.R.string.split_track)));

            // add image views
            new PresentationPagerFragment.ImageLoader(page, com.dradenia.locus.core.R.id.image_view_main)
                    .loadSvgScaled("track_editor/screen02-track-complete.svg", scale, 0);
            // The function image is drawn 20% larger than the base scale. At scale 2.0 that is
            // 2.4.
            new PresentationPagerFragment.ImageLoader(page, R.id.image_view_function)
                    .loadSvgScaled("track_editor/screen02-function.svg", 1.2f * scale, 0);
            // The tool key image blinks continuously through an infinite animation.
            new PresentationPagerFragment.ImageLoader(page, R.id.image_view_tool_key)
                    .loadSvgScaled("track_editor/screen02-button-144.svg", scale, 0)
                    .setAnimation(com.dradenia.locus.core.R.anim.view_blink_infinite);
        }

        @Override
        public WizardPanel[] getLayers() {
            // This page has no overlay panels.
            return new WizardPanel[0];
        }
    }

    public static class TutorialPage2 extends BasePageFragment {

        @Override
        int getFirstLayoutRes() {
            return R.layout.track_map_edit_tutorial_p2_view1;
        }

        @Override
        int getSecondLayoutRes() {
            return R.layout.track_map_edit_tutorial_p2_view2;
        }

        @Override
        void populateViews(View page) {
            ((TextView) page.findViewById(R.id.text_view_sub_title)).setText(
                    StringResolver.getString(
                            com.dradenia.locus.core.R.string.track_editor_fix_track_record_desc_X,
                            StringResolver.getString(com.dradenia.locus.core.R.string.track_editor_delete_all_after)));

            // add image views
            new PresentationPagerFragment.ImageLoader(page, com.dradenia.locus.core.R.id.image_view_main)
                    .loadSvgScaled("track_editor/screen03-track-complete.svg", scale, 0);
            new PresentationPagerFragment.ImageLoader(page, R.id.image_view_function)
                    .loadSvgScaled("track_editor/screen03-function.svg", 1.2f * scale, 0);
            // This page reuses the button graphic from the screen02 set.
            new PresentationPagerFragment.ImageLoader(page, R.id.image_view_tool_key)
                    .loadSvgScaled("track_editor/screen02-button-144.svg", scale, 0)
                    .setAnimation(com.dradenia.locus.core.R.anim.view_blink_infinite);
        }



        @Override
        public WizardPanel[] getLayers() {
            return new WizardPanel[0];
        }
    }

    public static class TutorialPage3 extends BasePageFragment {

        @Override
        int getFirstLayoutRes() {
            return R.layout.track_map_edit_tutorial_p3_view1;
        }

        @Override
        int getSecondLayoutRes() {
            return R.layout.track_map_edit_tutorial_p3_view2;
        }

        /**
         * Page three sets no subtitle and only loads images. Its arrows are drawn at 1.5 times the
         * scale.
         */
        @Override
        void populateViews(View page) {
            // add image views
            new PresentationPagerFragment.ImageLoader(page, R.id.image_view_white_arrows)
                    .loadSvgScaled("track_editor/screen01-arrows.svg", 1.5f * scale, 0);
            new PresentationPagerFragment.ImageLoader(page, com.dradenia.locus.core.R.id.image_view_main)
                    .loadSvgScaled("track_editor/screen01-track-complete.svg", scale, 0);
            new PresentationPagerFragment.ImageLoader(page, R.id.image_view_white_circle)
                    .loadSvgScaled("track_editor/screen01-white-circle-110.svg", scale, 0)
                    .setAnimation(com.dradenia.locus.core.R.anim.view_blink_infinite);
            // The hand image uses loadSvg with no scale factor and moves up and down continuously.
            new PresentationPagerFragment.ImageLoader(page, R.id.image_view_hand)
                    .loadSvg("track_editor/screen01-hand.svg")
                    .setAnimation(com.dradenia.locus.core.R.anim.view_move_up_down_infinite);
        }

        @Override
        public WizardPanel[] getLayers() {
            // Page three is the only page that returns a layer, a single WizardPanel tied to the
            // hand image view.
            WizardPanel text = new WizardPanel(R.id.image_view_hand, false, 2.0f);
            return new WizardPanel[]{text};
        }
    }
}
