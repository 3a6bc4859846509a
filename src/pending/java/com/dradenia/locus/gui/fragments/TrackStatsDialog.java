/*
 * Shows a dialog with the combined statistics of a set of tracks whose ids are passed in the
 * fragment arguments. show() stores the ids under "tracks", and onAttach reads them back and keeps
 * the host activity as ActivityCallbacks. onCreateDialog builds a button panel in which each stat
 * view is created and registered in statViews by its type id. onResume loads the tracks in a
 * background task. onFinished then stores them in loadedTracks and calls showStatistics, which
 * merges their statistics into those registered views.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import java.util.ArrayList;
import java.util.List;

import o.ActivityCallbacks;
import o.AppVersion;
import o.BaseTask;
import o.ButtonPanel;
import app.activity2.ListItem;
import o.LoadTask;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import app.activity2.BaseActivity;
import o.MaterialDialog;
import o.StatView;
import o.StatViewFactory;
import o.StatisticsData;
import o.StatsViewBinder;
import o.StringResolver;
import locus.api.objects.geoData.Track;
import o.TrackIdList;
import o.TracksFolderHost;
import o.ViewMap;
import o.ActivityHolder;

public class TrackStatsDialog extends DialogFragmentEx {

    public static void show(ActivityCallbacks callbacks, TrackIdList trackIds) {
        final TrackStatsDialog dialog = new TrackStatsDialog();
        Bundle bundle = new Bundle();
        // The key "tracks" must match the one onAttach reads, or onAttach gets a null array.
        bundle.putLongArray("tracks", trackIds.getIds());
        dialog.setArguments(bundle);
        callbacks.showDialog(dialog, "DIALOG_TAG_TRACK_STATS");
    }

    private ActivityCallbacks host;
    private LoadingSwitcher loadingSwitcher;

    private TrackIdList trackIds;
    /**
     * Maps each stat type id to its view so that StatsViewBinder can find every view when it fills
     * in values.
     */
    private ViewMap<StatView<?>> statViews;
    private List<Track> loadedTracks;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hosting context must implement ActivityCallbacks, or this cast throws
        // ClassCastException; arguments are expected to come from show().
        host = (ActivityCallbacks) context;
        trackIds = new TrackIdList(getArguments().getLongArray("tracks"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // get rootview
        final View view = View.inflate(host, R.layout.view_loading_switcher_linear_layout_in_sv, null);
        // The switcher is kept so that onResume and showStatistics can toggle between the warning,
        // loading and content states.
        loadingSwitcher = new LoadingSwitcher(R.id.linear_layout_container, view);

        // get linear layout
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_layout_container);

        // create views holder
        statViews = new ViewMap<>();

        // size of a single item, converted by reflection
        float itemSize;
        try {
            // The reflected static method takes the float 64 and returns a Float, which is cast to
            // int as the panel item size.
            itemSize = (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class).invoke(null, 64.0F);
        } catch (Throwable e) {
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is rethrown when present; otherwise the reflective failure itself is
            // rethrown.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }

        // create button panel
        ButtonPanel buttonPanel = new ButtonPanel(host, (int) itemSize, 2, false) {

            @Override
            public List<ListItem> getItems() {
                List<ListItem> ret = new ArrayList<>();

                // summary
                ListItem first = new ListItem(1202L, "");
                // Only this first entry starts out selected.
                first.selected = true;
                ret.add(first);
                ret.add(new ListItem(1210L, ""));
                ret.add(new ListItem(1211L, ""));

                // speed
                ret.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.speed)));
                ret.add(new ListItem(1212L, ""));
                ret.add(new ListItem(1213L, ""));

                // elevation
                ret.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.elevation)));
                ret.add(new ListItem(1207L, ""));
                ret.add(new ListItem(1208L, ""));
                ret.add(new ListItem(1203L, ""));
                ret.add(new ListItem(1204L, ""));

                // heart rate
                ret.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.heart_rate)));
                ret.add(new ListItem(1217L, ""));
                ret.add(new ListItem(1218L, ""));

                // cadence
                ret.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.cadence)));
                ret.add(new ListItem(1220L, ""));
                ret.add(new ListItem(1221L, ""));

                // others
                ret.add(new ListItem(-9223372036854775807L, StringResolver.getString(R.string.interesting_stats)));
                ret.add(new ListItem(1205L, ""));
                ret.add(new ListItem(1206L, ""));
                ret.add(new ListItem(1214L, ""));
                ret.add(new ListItem(1219L, ""));
                ret.add(new ListItem(1216L, ""));
                ret.add(new ListItem(1222L, ""));
                // The final entry is added only when AppVersion.isFree() is false.
                if (!AppVersion.isFree()) {
                    ret.add(new ListItem(1215L, ""));
                }

                return ret;
            }

            @Override
            public void onItemsSelected(List<ListItem> listSelected) {
                // nothing to do
            }

            @Override
            public void onItemClicked(View v, ListItem item) {
                // nothing to do
            }

            @Override
            public View createItemView(ListItem buttonDef, LinearLayout layoutAll) {
                // The type id is kept in the item's time field; for example, item 1212 yields
                // createStatView(1212).
                final int typeId = (int) buttonDef.time;
                return createStatView(typeId);
            }
        };

        // spacing between items, converted by reflection
        float spacing;
        try {
            spacing = (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class).invoke(null, 2.0F);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        buttonPanel.setSpacing((int) spacing);
        buttonPanel.attachTo(view, layout);

        // create dialog
        MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(host, true);
        builder.setTitle(R.string.statistics, R.drawable.ic_tracks);
        builder.setView(view, true);
        return builder.create();
    }

    /**
     * Create stat view
     */
    private StatView createStatView(int typeId) {
        // Each view is created with a size of 18f and made non-clickable, since the panel's click
        // callbacks do nothing.
        final StatView statView = StatViewFactory.INSTANCE.createView(host, typeId, 18f);
        statView.setClickable(false);
        // If the same id appears twice, put overwrites the earlier entry in statViews.
        statViews.put(typeId, statView);
        return statView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no ids, a warning replaces the content and no load task starts.
        if (trackIds == null || trackIds.size() == 0) {
            loadingSwitcher.showWarning(new AnnotatedText(StringResolver.getString(R.string.select_at_least_one_object)));
            return;
        }
        loadingSwitcher.showLoadingDefault(false);

        // load tracks in background
        BaseTask task = new BaseTask() {

            private List<Track> pending;

            @Override
            public void doInBackground(LoadTask task) {
                // remember current activity
                BaseActivity activityBefore = ActivityHolder.getCurrentActivity();

                List<Track> list = new ArrayList<>();

                // load tracks
                final int trackCount = trackIds.size();
                for (int i = 0; i < trackCount; i++) {
                    // Ids that the database cannot resolve return null and are skipped, so the
                    // list can be shorter than trackIds.
                    final Track track = TracksFolderHost.INSTANCE.getDatabase().getTrack(trackIds.getId(i));
                    if (track != null) {
                        list.add(track);
                    }
                }

                // check if we still care about answer
                if (ActivityHolder.getCurrentActivity() == activityBefore) {
                    pending = list;
                }
            }

            @Override
            public void onFinished() {
                if (pending != null) {
                    // loadedTracks is assigned here only, just before showStatistics reads it.
                    loadedTracks = pending;
                    showStatistics();
                }
            }
        };
        new LoadTask(task, null).execute();
    }

    private void showStatistics() {
        // merge statistics of all tracks
        StatisticsData stats = new StatisticsData();
        final int statsCount = loadedTracks.size();
        for (int i = 0; i < statsCount; i++) {
            // Each track's statistics are added into one accumulator; with zero loaded tracks the
            // views get an empty StatisticsData.
            stats.add(loadedTracks.get(i).getStatistics());
        }

        // fill views with statistics
        StatsViewBinder.INSTANCE.fillViews(stats, statViews);

        // hide loading switcher
        loadingSwitcher.postLoadingVisibility(false);
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check is made and the throwable is thrown as
        // is. The RuntimeException return type lets callers write throw sneakyThrow(...) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }

}
