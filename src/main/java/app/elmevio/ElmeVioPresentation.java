/*
 * Three-page tutorial pager for the track editor. getPage maps positions 0 to 2 to page fragments.
 * Each page inflates a shared base layout, fills its two containers with its own layouts, and then
 * sets its subtitle, SVG images and looping animations. Images are sized by a scale computed once
 * from the screen category. Pressing start removes the pager fragment from its activity.
 */
package app.elmevio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.context.ScreenCategory;
import app.graphics.ThemeColors;
import app.holder4.TaggedHolder;
import app.notify2.SqliteHelper;
import app.platform.StateHolder;
import app.presentation.PresentationFragment;
import app.presentation.PresentationPagerFragment;
import app.ui4.AnalyticsParams;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import weltatra.android.locus.R;

import util.ThrowHelpers;

public class ElmeVioPresentation extends PresentationPagerFragment {

    /**
     * Shared by all pages and set once in the static initializer; it is the size multiplier passed
     * to setImageFromAsset.
     */
    public static float densityScale = 1.0f;

    static {
        ScreenCategory category = DisplayUtils.getScreenCategory();
        // Categories are compared by order: XXLARGE or above gives 2.0, XLARGE gives 1.0, and
        // anything below XLARGE gives 0.75.
        if (category.compareTo(ScreenCategory.XXLARGE) >= 0) {
            densityScale = 2.0f;
        } else if (category.compareTo(ScreenCategory.XLARGE) >= 0) {
            densityScale = 1.0f;
        } else {
            densityScale = 0.75f;
        }
    }

    /**
     * Get state of presentation page.
     */
    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Track editor presentation", "ElmeVioPresentation", null, null);
    }

    /**
     * Get total page count.
     */
    @Override
    public final int getPageCount() {
        // Must match the positions getPage handles, 0 to 2; any other position goes to the error
        // branch.
        return 3;
    }

    /**
     * Get background color of view pager.
     */
    @Override
    public final int getBackgroundColor() {
        return ThemeColors.background;
    }

    /**
     * Get fragment for page related to given position.
     */
    @Override
    public final PresentationFragment getPage(int position) {
        switch (position) {
            case 0:
                return new TutorialPageOne();

            case 1:
                return new TutorialPageTwo();

            case 2:
                return new TutorialPageThree();

            default:
                // Positions outside 0 to 2 are reported through ThrowHelpers with a message built
                // from the position.
                ThrowHelpers.illegalArgument(SqliteHelper.concatWithInt("Unknown position:", position));
                return null;
        }
    }

    /**
     * Removes this presentation from the activity.
     */
    @Override
    public final void onStartPressed() {
        // requireActivity throws if the fragment is not attached. The commit only schedules the
        // removal, so the fragment is gone after the transaction runs.
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    /**
     * Base tutorial page from which other editor tutorial pages are inherit.
     */
    public static abstract class TutorialPageBase extends PresentationFragment {

        /**
         * Get layout ID for top view.
         */
        public abstract int topLayoutId();

        /**
         * Get layout ID for bottom view.
         */
        public abstract int bottomLayoutId();

        /**
         * Setup views after they are created.
         */
        public abstract void setupViews(View v);

        @Override
        public final AnalyticsParams getState() {
            // Individual pages supply no AnalyticsParams; only the pager reports one.
            return null;
        }

        /**
         * Order matters here. The base view is inflated without attaching it, because the caller
         * attaches it. Each child layout is then inflated directly into its container, and
         * setupViews runs last so its lookups can reach views from both child layouts.
         */
        @Override
        public final View createView(LayoutInflater inflater, ViewGroup parent) {
            // create basic view
            View v = inflater.inflate(R.layout.view_presentation_base, parent, false);

            // add custom child views
            LinearLayout llTop = v.findViewById(R.id.linear_layout_01);
            // Both containers must exist in view_presentation_base, or the inflates below get a
            // null parent.
            LinearLayout llBottom = v.findViewById(R.id.linear_layout_02);
            inflater.inflate(topLayoutId(), llTop, true);
            inflater.inflate(bottomLayoutId(), llBottom, true);

            // update view content
            setupViews(v);

            return v;
        }
    }

    /**
     * First tutorial page.
     */
    public static class TutorialPageOne extends TutorialPageBase {

        @Override
        public final StateHolder[] createPageItems() {
            // This page adds no page items; only the third page supplies one.
            return new StateHolder[0];
        }

        @Override
        public final int topLayoutId() {
            return R.layout.track_map_edit_tutorial_p1_view1;
        }

        @Override
        public final int bottomLayoutId() {
            return R.layout.track_map_edit_tutorial_p1_view2;
        }

        @Override
        public final void setupViews(View v) {
            // set subtitle text
            TextView tv = v.findViewById(R.id.text_view_sub_title);
            // The localized split_track name is passed as the format argument of the description
            // string.
            tv.setText(ResourceUtils.getStringFormat(
                    new Object[]{ResourceUtils.getString(R.string.split_track)},
                    R.string.track_editor_tutorial_split_desc_X));

            // setup images
            new TaggedHolder(R.id.image_view_main, v).setImageFromAsset(
                    "track_editor/screen02-track-complete.svg", densityScale);
            // The function image is drawn at 1.2 times the base scale, so a 0.75 screen gets 0.9.
            new TaggedHolder(R.id.image_view_function, v).setImageFromAsset(
                    "track_editor/screen02-function.svg", 1.2f * densityScale);

            TaggedHolder holder = new TaggedHolder(R.id.image_view_tool_key, v);
            holder.setImageFromAsset(
                    "track_editor/screen02-button-144.svg", densityScale);
            // The view with this id must be an ImageView for the cast. Its blink animation repeats
            // endlessly while the page is shown.
            ImageView iv = (ImageView) holder.getValue();
            Animation animation = AnimationUtils.loadAnimation(iv.getContext(), R.anim.view_blink_infinite);
            iv.startAnimation(animation);
        }
    }

    /**
     * Second tutorial page.
     */
    public static class TutorialPageTwo extends TutorialPageBase {

        @Override
        public final StateHolder[] createPageItems() {
            return new StateHolder[0];
        }

        @Override
        public final int topLayoutId() {
            return R.layout.track_map_edit_tutorial_p2_view1;
        }

        @Override
        public final int bottomLayoutId() {
            return R.layout.track_map_edit_tutorial_p2_view2;
        }

        @Override
        public final void setupViews(View v) {
            // set subtitle text
            TextView tv = v.findViewById(R.id.text_view_sub_title);
            // Same pattern as page one, with the delete-all-after label inserted into the
            // fix-track description.
            tv.setText(ResourceUtils.getStringFormat(
                    new Object[]{ResourceUtils.getString(R.string.track_editor_delete_all_after)},
                    R.string.track_editor_fix_track_record_desc_X));

            // setup images
            new TaggedHolder(R.id.image_view_main, v).setImageFromAsset(
                    "track_editor/screen03-track-complete.svg", densityScale);
            // Again 1.2 times the base scale, so an XXLARGE screen gets 2.4.
            new TaggedHolder(R.id.image_view_function, v).setImageFromAsset(
                    "track_editor/screen03-function.svg", 1.2f * densityScale);

            TaggedHolder holder = new TaggedHolder(R.id.image_view_tool_key, v);
            holder.setImageFromAsset(
                    "track_editor/screen02-button-144.svg", densityScale);
            // The key image blinks endlessly, as on page one.
            ImageView iv = (ImageView) holder.getValue();
            Animation animation = AnimationUtils.loadAnimation(iv.getContext(), R.anim.view_blink_infinite);
            iv.startAnimation(animation);
        }
    }

    /**
     * Third tutorial page.
     */
    public static class TutorialPageThree extends TutorialPageBase {

        @Override
        public final StateHolder[] createPageItems() {
            // The only page that returns a page item.
            return new StateHolder[] {
                    new StateHolder('\0', 14)
            };
        }

        @Override
        public final int topLayoutId() {
            return R.layout.track_map_edit_tutorial_p3_view1;
        }

        @Override
        public final int bottomLayoutId() {
            return R.layout.track_map_edit_tutorial_p3_view2;
        }

        @Override
        public final void setupViews(View v) {
            // setup images
            new TaggedHolder(R.id.image_view_white_arrows, v).setImageFromAsset(
                    "track_editor/screen01-arrows.svg", 1.5f * densityScale);
            // The arrows above use 1.5 times the base scale, so 1.125 on small screens; the main
            // track image uses the plain scale.
            new TaggedHolder(R.id.image_view_main, v).setImageFromAsset(
                    "track_editor/screen01-track-complete.svg", densityScale);

            // white circle has to blink
            TaggedHolder holder = new TaggedHolder(R.id.image_view_white_circle, v);
            holder.setImageFromAsset(
                    "track_editor/screen01-white-circle-110.svg", densityScale);
            // The circle image must be an ImageView; it blinks endlessly.
            ImageView iv = (ImageView) holder.getValue();
            Animation animation = AnimationUtils.loadAnimation(iv.getContext(), R.anim.view_blink_infinite);
            iv.startAnimation(animation);

            // setup animation for hand
            holder = new TaggedHolder(R.id.image_view_hand, v);
            holder.setImageFromAsset(
                    "track_editor/screen01-hand.svg", 1.0f);
            iv = (ImageView) holder.getValue();
            // The hand moves up and down in an endless loop alongside the blinking circle.
            animation = AnimationUtils.loadAnimation(iv.getContext(), R.anim.view_move_up_down_infinite);
            iv.startAnimation(animation);
        }
    }
}
