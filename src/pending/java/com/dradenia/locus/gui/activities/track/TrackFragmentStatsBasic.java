/*
 * Builds the compact statistics tab of the track screen. createStatItems turns a track's
 * statistics into an ordered list of ListItem entries, grouped under title items, and showStats
 * lays them out in a ButtonPanel whose views are StatView instances. The fragment's buildStats
 * runs when content is created and again on each refresh, and it reads the track from the hosting
 * TrackScreen every time. Each view is registered in a ViewMap under its stat id, so StatsFiller
 * can fill all of them from the track once the panel has created them.
 */
package com.dradenia.locus.gui.activities.track;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenia.locus.core.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import o.ButtonPanel;
import app.activity2.ListItem;
import o.CheckBoxBinder;
import o.Config;
import o.StatView;
import o.StatViewProvider;
import o.StatisticsData;
import o.StatsFiller;
import o.StringResolver;
import locus.api.objects.geoData.Track;
import o.TrackUtils;
import o.ViewMap;
import o.ViewUtils;
/**
 * Relies on BasicFragment having set screen in onAttach and rootView in onCreateView before
 * buildStats can run.
 */
public class TrackFragmentStatsBasic extends TrackScreen.BasicFragment {

    @Override
    int getLayoutId() {
        return R.layout.track_screen_stats_basic;
    }

    @Override
    void onCreateContent(Bundle savedInstanceState) {
        buildStats();
    }

    @Override
    void refreshContent() {
        // notifyBasicFragments may call this before the view is inflated; the null check skips
        // that call, and onCreateContent builds the stats later.
        if (rootView != null) {
            buildStats();
        }
    }

    /**
     * The stat list is rebuilt from the current track on every call, so a refresh picks up changed
     * statistics and a different track.
     */
    private void buildStats() {
        // get some common variables
        Track track = screen.getTrack();

        // build item list
        List<ListItem> items = createStatItems(track);
        LinearLayout llContainer = (LinearLayout) rootView.findViewById(R.id.linear_layout_container);
        ViewUtils.setupFab(((FloatingActionButton) rootView.findViewById(R.id.fab)));
        TrackFragmentStatsBasic.showStats(
                screen,
                llContainer,
                screen.getTrack(),
                items,
                StringResolver.getDimension(R.dimen.component_padding));
    }

    /**
     * Get list of item - designed for compact statistics
     * @param track input track used for creation
     * @return list of <code>ButtonDef</code>
     */
    public static List<ListItem> createStatItems(Track track) {
        // Special tracks show every group whatever their values; other tracks show a group only
        // when its statistic is non-zero. For example, total time 0 with max speed 12 gives the
        // speed group but no time items.
        StatisticsData stats = track.getStatistics();
        List<ListItem> items = new ArrayList<>();

        // properties for showing stats items
        boolean showTimeStats = TrackUtils.isSpecialTrack(track) ||
                (stats.getTotalTime() > 0);
        boolean showSpeedStats = TrackUtils.isSpecialTrack(track) ||
                (stats.getMaxSpeed() > 0);
        // Elevation uses != 0 rather than > 0, so any non-zero climb or descent, whatever its
        // sign, is enough to show the group.
        boolean showElevationStats = TrackUtils.isSpecialTrack(track) ||
                (stats.getElevationUp() != 0) || (stats.getElevationDown() != 0);
        boolean showHrStats = TrackUtils.isSpecialTrack(track) ||
                (stats.getHeartRateMax() > 0);
        boolean showCadStats = TrackUtils.isSpecialTrack(track) ||
                (stats.getCadenceMax() > 0);
        boolean showPwrStats = TrackUtils.isSpecialTrack(track) ||
                (stats.getPowerMax() > 0);
        // Unlike the other flags, this one is false for special tracks and needs Config.TEST_STATS
        // to be on.
        boolean showStatsForTestCase = !TrackUtils.isSpecialTrack(track) &&
                Config.TEST_STATS;
        // Temperature ignores the special-track rule; a maximum of 0 or below hides it.
        boolean showTemperatureStats = stats.getTemperatureMax() > 0;

        // show basic data for track
        ListItem first = new ListItem(
                1202L,
                "");
        // The first item is added unconditionally and marked selected, so the list is never empty.
        first.selected = true;
        items.add(first);

        // time stats - show or hide
        if (showTimeStats) {
            items.add(new ListItem(1210L, ""));
            items.add(new ListItem(1211L, ""));
        }

        // speed stats (items with id -9223372036854775807L are section titles)
        if (showSpeedStats) {
            items.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.speed)));
            items.add(new ListItem(1212L, ""));
            items.add(new ListItem(1213L, ""));
        }

        // elevation
        if (showElevationStats) {
            items.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.elevation)));
            items.add(new ListItem(1207L, ""));
            items.add(new ListItem(1208L, ""));
            items.add(new ListItem(1203L, ""));
            items.add(new ListItem(1204L, ""));
        }

        // add HR stats
        if (showHrStats) {
            items.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.heart_rate)));
            items.add(new ListItem(1217L, ""));
            items.add(new ListItem(1218L, ""));
        }

        // add Cadence stats
        if (showCadStats) {
            items.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.cadence)));
            items.add(new ListItem(1220L, ""));
            items.add(new ListItem(1221L, ""));
        }

        // add interesting data for track
        if (showSpeedStats || showElevationStats || showPwrStats
                || showTimeStats || showStatsForTestCase || showTemperatureStats) {
            // The header is added only when at least one item below it will follow; the condition
            // lists exactly the six flags used inside this block.
            items.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.interesting_stats)));

            // elevation
            if (showElevationStats) {
                items.add(new ListItem(1205L, ""));
                items.add(new ListItem(1206L, ""));
            }

            // speed stats
            if (showSpeedStats) {
                items.add(new ListItem(1214L, ""));
            }

            // power
            if (showPwrStats) {
                items.add(new ListItem(1219L, ""));
            }

            // time dependent stats
            if (showTimeStats) {
                items.add(new ListItem(1216L, ""));
            }

            // temperature
            if (showTemperatureStats) {
                items.add(new ListItem(1222L, ""));
            }

            // show test case
            if (showStatsForTestCase) {
                items.add(new ListItem(1223L, ""));
            }
        }

        return items;
    }

    /**
     * Compact version of statistics.
     *
     * @param ctx calling context
     * @param linear panel address
     * @param t Location track
     */
    public static void showStats(Context ctx,
                                 LinearLayout linear,
                                 final Track t,
                                 final List<ListItem> items,
                                 int padding) {
        // The anonymous panel serves the fixed items list, and its change and click callbacks do
        // nothing, so the panel only displays values.
        ButtonPanel bp = new ButtonPanel(ctx, (int) dpToPx(64.0F), 2, false) {
            @Override
            public List<ListItem> getItems() {
                return items;
            }

            @Override
            public void onItemsChanged(List<ListItem> items) {

            }

            @Override
            public void onItemClick(View v, ListItem buttonDef) {

            }

            // Runs after createView has been called for the items, so viewMap holds the views that
            // StatsFiller fills from the track.
            @Override
            public void onViewsCreated() {
                // fill views
                StatsFiller.INSTANCE.fillViews(t, viewMap);
            }

            // The item's time value, cast to int, is the stat id; it picks the StatView type and
            // is the key under which the view is stored for filling.
            @Override
            public View createView(ListItem buttonDef, LinearLayout frame) {
                // create statView
                int statId = (int) buttonDef.time;
                StatView sv = createStatView(statId);
                viewMap.put(statId, sv);

                // return view
                return sv;
            }
            // Initialised when the panel object is constructed, even though it is declared after
            // the methods; createView writes to it and onViewsCreated reads it.
            private final ViewMap<StatView<?>> viewMap = new ViewMap<>();

            private StatView createStatView(int statId) {
                // create item view
                StatView sv = StatViewProvider.INSTANCE.createView(ctx, statId, 18.0F);
                // Stat views are made non-clickable and bound with a null listener, so tapping
                // them has no effect.
                sv.setClickable(false);

                // bind view without a listener
                CheckBoxBinder.bind(sv, null);
                return sv;
            }
        };
        // Padding and item spacing are set before build, which is called last.
        bp.setPaddingLeft(padding);
        bp.setPaddingTop(padding);
        bp.setPaddingRight(padding);
        bp.setPaddingBottom(padding);
        bp.setItemSpacing((int) dpToPx(2.0F));
        bp.build(linear, linear);
    }

    // converts the value by a helper that is looked up at runtime
    private static float dpToPx(float value) {
        // Method.invoke wraps a failure of the target in an exception whose cause is the real
        // error, so the cause is rethrown when present; otherwise, for example when the lookup
        // itself fails, the caught throwable is rethrown unchecked.
        try {
            return (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class).invoke(null, value);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so any throwable, checked or not,
     * passes the compiler. The RuntimeException return type lets callers write throw
     * sneakyThrow(...) so the compiler knows that path ends; the method never actually returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
