/*
 * Dialog that shows statistics for the tracks whose ids arrive in the tracks argument. onAttach
 * stores the host activity and the ids. createDialog2 builds the loading switcher, the stats list
 * and the drag panel into a scrolling layout. onResume either starts background task 3 behind a
 * loading indicator or shows an empty message. createDialog2 uses host and onResume uses
 * loadingView, so the attach, create, resume order matters.
 */
package app.trackstats;

import app.activity2.BaseActivity;
import app.activity2.BaseDragPanel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.context.DisplayUtils;

import app.dialog.AppDialog;
import app.dialog.BaseDialogFragment2;
import app.dialog.DialogBuilder;

import java.util.ArrayList;

import app.jobs.BackgroundTask;

import app.storeitems.LoadingSwitcher;

import weltatra.android.locus.R;

import app.progress.TaskContext;

import app.bookmark.quick.QuickMenuAdapter;

import app.ui6.AnnotatedText;

import stats.StatsItemList;

import app.collections.LongList;

import app.ui4.AnalyticsParams;

public class TrackStatsDialogFragment extends BaseDialogFragment2 {
    public BaseActivity host;
    public LoadingSwitcher loadingView;
    public StatsItemList statsItems;
    public LongList selectedTracks;
    public ArrayList pendingItems;

    @Override
    public final Dialog createDialog2(Bundle bundle) {
        // Inflation uses host, so onAttach must have run first.
        View view = View.inflate(this.host, R.layout.view_loading_switcher_linear_layout_in_sv, null);
        this.loadingView = new LoadingSwitcher(R.id.linear_layout_container, view);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_layout_container);
        // A fresh list is created each time the dialog is built.
        this.statsItems = new StatsItemList();
        // The panel gets a 64 dp size and a 2 dp item margin, both converted to pixels, and is
        // bound to the inflated container.
        BaseDragPanel panel = new QuickMenuAdapter(this, this.host, (int) DisplayUtils.getDpPixels2(64.0F));
        panel.itemMargin = (int) DisplayUtils.getDpPixels2(2.0F);
        panel.bindViews(view, layout);
        DialogBuilder builder = new DialogBuilder(this.host, true);
        builder.setTitle(R.string.statistics, R.drawable.ic_tracks);
        builder.contentView = view;
        builder.fullHeight = true;
        builder.setNegativeButton(R.string.cancel, AppDialog.CLOSE);
        return builder.create(builder.size);
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Track stats", "TrackStatsFragment", null, null);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.host = (BaseActivity) context;
        // requireArguments throws if the fragment was created without arguments.
        this.selectedTracks = new LongList(requireArguments().getLongArray("tracks"));
    }

    @Override
    public final void onResume() {
        super.onResume();
        LongList tracks = this.selectedTracks;
        // A missing or empty id list skips the task and shows the select-at-least-one message.
        if (tracks != null && tracks.size != 0) {
            this.loadingView.showLoadingDefault(false);
            BackgroundTask task = new BackgroundTask(this, 3);
            new TaskContext(task, null).start();
            return;
        }
        this.loadingView.showEmpty(new AnnotatedText(R.string.select_at_least_one_object, new AnnotatedText[0], 0L, 252));
    }
}
