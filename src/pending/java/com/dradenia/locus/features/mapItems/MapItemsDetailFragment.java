/*
 * Shows the detail panel for one saved map file, which is found again on every resume from the
 * full file path kept in the fragment arguments. loadItem asks the host's items manager for the
 * item and either shows a data warning or passes it to showItem. showItem builds a panel once per
 * fragment view and then refreshes its state and the stats table on each call. The built panel
 * comes from the feature registry or, failing that, from a local anonymous panel whose bindViews
 * hands the title and table to the fragment. The bottom-right button hides the file when it is
 * visible, or loads it when it is not, while a tap on the item loads it if needed, zooms the map
 * and shows help.
 */
package com.dradenia.locus.features.mapItems;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.dradenia.android.library.core.gui.FragmentEx;
import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.activities.track.TrackFragmentStatsBasic;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.AppContext;
import app.activity2.ListItem;
import common.DetailPanel;
import common.DetailPanelState;
import com.dradenia.locus.utils.FormatUtils;
import common.GeoPoint;
import common.HelpDialog;
import o.IconFactory;
import common.InfoViews;
import common.ItemStats;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import common.MapItem;
import common.MapItemPoint;
import common.MapItemPreview;
import common.MapItemVisibility;
import common.MapItemsData.MapItemGroup;
import common.MapItemsFilter;
import common.MapItemsHost;
import o.ShTitleView;
import common.StatisticsData;
import common.StatsCalculator;
import strings.StringUtils;
import o.StringResolver;
import common.StyleDefaults;
import o.ThemeColors;
import locus.api.objects.geoData.Track;
import common.ViewAnimator2;
import androidx.core.view.ViewCompat;
import common.ViewUtils3;

/**
 * Detail panel for a single saved file
 */
public class MapItemsDetailFragment extends FragmentEx {

    /**
     * Only the file path goes into the arguments, so a recreated fragment can resolve the item
     * again through the host in loadItem.
     */
    public static MapItemsDetailFragment newInstance(MapItem item) {
        MapItemsDetailFragment fragment = new MapItemsDetailFragment();

        Bundle args = new Bundle();
        args.putString("item", item.getDataFile().getFullFilePath());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Null until the first showItem after onCreateView; it is cleared there so a new view gets a
     * new panel instead of one bound to the old container.
     */
    private DetailPanel detailPanel;

    /**
     * True only when the local anonymous panel is in use, because only its bindViews assigns
     * statsTable and titleText, which populateStats writes to.
     */
    private boolean panelCreated;
    private MapItemsHost host;
    private FrameLayout container;
    private LoadingSwitcher loadingSwitcher;
    private TableLayout statsTable;
    private ShTitleView titleText;
    private FloatingActionButton fab;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement MapItemsHost, or the cast throws
        // ClassCastException; host is later passed wherever a Context is needed.
        this.host = (MapItemsHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_loading_switcher_frame_layout, container, false);
        // Resetting both fields with each new view makes the next showItem rebuild the panel
        // inside the fresh container.
        panelCreated = false;
        detailPanel = null;
        loadingSwitcher = new LoadingSwitcher(R.id.frame_layout_container, view);
        this.container = view.findViewById(R.id.frame_layout_container);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up the item's current state, and shows the warning if
        // the manager no longer returns it.
        loadItem();
    }

    public void loadItem() {
        // Without arguments the id is an empty string, and a null result from getItem leads to the
        // data warning.
        String id = getArguments() != null ? getArguments().getString("item") : "";
        MapItem mapItem = (MapItem) host.getItemsManager().getItem(id);
        if (mapItem == null) {
            showDataError();
        } else {
            showItem(mapItem, mapItem.getStats());
        }
    }

    protected void showDataError() {
        loadingSwitcher.showWarning(new AnnotatedText(StringResolver.getString(R.string.problem_with_data_files)));
    }

    protected void showItem(final MapItem item, ItemStats stats) {
        MapItemGroup group = item.getGroup();
        // The panel, its view and the buttons are built once per fragment view, and later
        // calls only refresh the panel state.
        if (detailPanel == null) {
            // A panel from the feature registry is preferred; null means none applies, so the
            // local panel is built and panelCreated marks it.
            detailPanel = AppContext.getFeatures().getDetailPanels().createPanel(host, new File(item.getDataFile().getFullFilePath()));
            if (detailPanel == null) {
                detailPanel = createDetailPanel(item);
                panelCreated = true;
            }

            // The panel view is added to the FrameLayout first and the floating buttons are
            // inflated after it, so the buttons draw on top.
            ViewUtils3.INSTANCE.resetContainer(container, false);
            container.addView(detailPanel.createView((Context) host));
            setupFab(item);
        }
        loadingSwitcher.postLoadingVisibility(false);

        DetailPanelState state = detailPanel.getState();
        state.setViewSettings(host.getItemsManager().getViewSettings());
        // The listener is set again on every call so it captures the item from this load.
        state.setOnItemClickListener(v -> onItemAction(item, v));

        // With no stats or an empty extent, the panel is positioned from the group instead;
        // populateStats still runs and handles null stats itself.
        if (stats == null || StatsCalculator.getExtent(stats).isEmpty()) {
            applyMapItems(group);
        } else {
            state.setStats(stats);
        }
        populateStats(stats);
    }

    /**
     * A tap on the item asks for both zoom and the help dialog once the file is loaded.
     */
    private void onItemAction(MapItem item, View v) {
        loadThenAct(item, true, true);
    }

    private DetailPanel createDetailPanel(MapItem mapItem) {
        MapItemGroup group = mapItem.getGroup();
        return new DetailPanel() {

            @Override
            public void configureTitle(ShTitleView titleView, DetailPanelState state) {
                titleView.setVisibility(View.GONE);
                state.setHeaderHeight((int) convertDimension(160.0F));
            }

            @Override
            public View createPreview() {
                List mapItems = new ArrayList<>();

                List<MapItemPoint> points = group.getPoints();
                // With more than one point the first is left out of the preview, and a single
                // point is kept; for example 3 points and 2 tracks give a preview of 2 points and
                // 2 tracks.
                if (points.size() > 1) {
                    points.remove(0);
                }
                mapItems.addAll(points);
                mapItems.addAll(group.getTracks());

                // With no points and no tracks there is nothing to draw, so no preview view is
                // returned.
                if (mapItems.size() == 0) {
                    return null;
                }

                MapItemPreview mapItemPreview = new MapItemPreview(host);
                mapItemPreview.setPreviewWidth((int) convertDimension(128.0F));
                mapItemPreview.setPreviewHeight((int) convertDimension(128.0F));
                mapItemPreview.setArguments(host, null, mapItems, MapItemsFilter.Mode.DEFAULT.getId(), group.getStyle().getId());
                return mapItemPreview;
            }

            @Override
            public void bindViews(ShTitleView title, TableLayout statsTable) {
                // These references are what populateStats later clears and fills, so the stats
                // only appear for this panel.
                titleText = title;
                MapItemsDetailFragment.this.statsTable = statsTable;
            }

            @Override
            public View createHeader() {
                String title = group.getDescription();
                if (StringUtils.hasText(title))
                    return ViewUtils3.INSTANCE.createTextView(host, title);
                return null;
            }

            @Override
            public void hideStats(ShTitleView titleView, TableLayout statsTable) {
                titleView.setVisibility(View.GONE);
                statsTable.setVisibility(View.GONE);
            }

            @Override
            public void fillStats(ShTitleView titleView, TableLayout statsTable) {
                titleView.setText(StringResolver.getString(R.string.file));
                DetailPanel.addRow(host, statsTable, StringResolver.getString(R.string.name), mapItem.getDataFile().getName());
                DetailPanel.addRow(host, statsTable, StringResolver.getString(R.string.size), FormatUtils.formatBytes(mapItem.getDataFile().getSize(), 0));
                DetailPanel.addRow(host, statsTable, StringResolver.getString(R.string.last_updated), FormatUtils.formatDate(mapItem.getDataFile().getLastModified()));
            }

            @Override
            public View createInfoPanel(ShTitleView titleView) {
                titleView.setVisibility(View.GONE);
                LinearLayout ll = new LinearLayout(host);
                ll.addView(InfoViews.INSTANCE.create(host));
                return ll;
            }

            // converts the size value through a reflective lookup
            private float convertDimension(float value) {
                try {
                    return (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class)
                            .invoke(null, value);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    throw rethrow(cause != null ? cause : e);
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
    }

    private void setupFab(final MapItem item) {
        // Both buttons are inflated straight into the container; this runs only when a panel is
        // built, so the buttons are not duplicated on later refreshes.
        View.inflate(host, R.layout.view_floating_button_bl_home, container);
        View fabHome = container.findViewById(R.id.fab_home);
        fabHome.setOnClickListener(v -> onHelpClick(v));

        View.inflate(host, R.layout.view_floating_button_br, container);
        fab = container.findViewById(R.id.fab);
        updateVisibilityButton(item);
    }

    private static void onHelpClick(View v) {
        HelpDialog.INSTANCE.show();
    }

    private void updateVisibilityButton(final MapItem item) {
        // When the file is visible the button uses accent colours and a hide icon and hides it on
        // click; otherwise it uses surface colours and a visibility icon, and its click loads the
        // file without zoom or help and then refreshes this button.
        ViewCompat.setTooltipText(fab, null);
        if (MapItemVisibility.isVisible(item.getDataFile())) {
            ViewUtils3.INSTANCE.setBackgroundTint((View)fab, ThemeColors.INSTANCE.getAccent());
            ViewUtils3.INSTANCE.setIconTint(fab, ThemeColors.INSTANCE.getOnAccent());
            IconFactory.INSTANCE.create(R.drawable.ic_hide).applyTo(fab);
            fab.setOnClickListener(v -> onHideClick(item, v));
        } else {
            ViewUtils3.INSTANCE.setBackgroundTint((View)fab, ThemeColors.INSTANCE.getSurface());
            ViewUtils3.INSTANCE.setIconTint(fab, ThemeColors.INSTANCE.getOnSurface());
            IconFactory.INSTANCE.create(R.drawable.ic_visibility).applyTo(fab);
            fab.setOnClickListener(v -> onDetailClick(item, v));
        }
    }

    private void onHideClick(MapItem item, View v) {
        MapItemVisibility.hide(item.getDataFile());
        // Refreshing right after hiding keeps the icon, colours and click handler in step with the
        // new visibility.
        updateVisibilityButton(item);
    }

    private void onDetailClick(MapItem item, View v) {
        loadThenAct(item, false, false);
    }

    private void applyMapItems(MapItemGroup group) {
        DetailPanelState state = detailPanel.getState();

        // The first point gives the location, and a group with no points falls back to the default
        // map centre.
        if (group.getPoints().size() > 0) {
            MapItemPoint point = group.getPoints().get(0);
            state.setLocation(point.getLocation());
        } else {
            state.setLocation(StyleDefaults.INSTANCE.getMapState().getCenter());
        }
    }

    private void populateStats(ItemStats stats) {
        // Without the local panel statsTable and titleText were never bound, so nothing is
        // written.
        if (!panelCreated)
            return;
        // The table is cleared before each refill so repeated resumes do not stack duplicate rows.
        statsTable.removeAllViews();
        if (stats == null) {
            titleText.setVisibility(View.GONE);
            return;
        }

        StatsCalculator.StatsSummary summary = StatsCalculator.getSummary(stats);
        // a single track shows its own statistics
        if (summary.getTrackCount() == 1 && summary.getTotalCount() == 1) {
            List<?> tracks = StatsCalculator.getTracks(stats);
            Track track = (Track) tracks.get(0);
            addTrackStats(track);
            return;
        }

        titleText.setVisibility(View.VISIBLE);
        titleText.setText(StringResolver.getString(R.string.item));

        // Each count row is added only when non-zero, so a summary with all counts zero leaves
        // just the title.
        if (summary.getPointCount() > 0) {
            DetailPanel.addRow(host, statsTable, StringResolver.getString(R.string.points),
                    Integer.toString(summary.getPointCount()));
        }

        if (summary.getTrackCount() > 0) {
            DetailPanel.addRow(host, statsTable, StringResolver.getString(R.string.tracks),
                    Integer.toString(summary.getTrackCount()));
        }

        if (summary.getOverlayCount() > 0) {
            DetailPanel.addRow(host, statsTable, StringResolver.getString(R.string.kml_ground_overlay),
                    Integer.toString(summary.getOverlayCount()));
        }
    }

    private void addTrackStats(Track track) {
        StatisticsData stats = track.getStatistics();
        List<ListItem> buts = new ArrayList<>();
        // The second entry is added only for a positive duration, and the first entry is selected
        // only when that entry is absent; elevation adds two more, and the last entry is always
        // added. The long ids are passed to addStatsViews as they are.
        boolean graph = stats.getDuration() > 0L;
        ListItem first = new ListItem(1202L, "");
        first.selected = !graph;
        buts.add(first);
        if (graph)
            buts.add(new ListItem(1210L, ""));
        if (stats.hasElevation()) {
            buts.add(new ListItem(1205L, ""));
            buts.add(new ListItem(1206L, ""));
        }

        buts.add(new ListItem(1199L, ""));

        LinearLayout buttonsContainer = new LinearLayout(host);
        // The row container starts hidden so that, while the fragment is resumed, it can be
        // expanded with an animation; otherwise it is simply made visible.
        buttonsContainer.setVisibility(View.GONE);
        TrackFragmentStatsBasic.addStatsViews(host, buttonsContainer, track, buts, 0);
        statsTable.addView(buttonsContainer);
        if (isResumed())
            ViewAnimator2.expand(buttonsContainer);
        else
            buttonsContainer.setVisibility(View.VISIBLE);
    }

    private void loadThenAct(MapItem item, boolean zoom, boolean help) {
        final Runnable act = () -> applyAfterLoad(zoom, item, help);
        // A file already visible acts at once; otherwise act is handed to load as its callback.
        if (MapItemVisibility.isVisible(item.getDataFile()))
            act.run();
        else
            MapItemVisibility.load(new File(item.getDataFile().getFullFilePath()), false, act);
    }

    private void applyAfterLoad(boolean centre, MapItem mapItem, boolean first) {
        if (centre) {
            // The map zooms to the extent of the items loaded for this file, at a fixed zoom of
            // 10.
            GeoPoint centrePt = StatsCalculator.getExtent(MapItemVisibility.getLoadedItems(mapItem.getDataFile()));
            AppContext.getMapScreen().getMapView().zoomTo(centrePt, 10.0F);
        }

        // The help path skips the button refresh, while the load path refreshes the button so it
        // switches to its hide state.
        if (first) {
            HelpDialog.INSTANCE.showFor(host);
        } else {
            updateVisibilityButton(mapItem);
        }
    }
}
