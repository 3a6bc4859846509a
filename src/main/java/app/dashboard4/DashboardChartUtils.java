package app.dashboard4;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.dashboard.items.DashboardItemChartView;
import com.dradenia.locus.features.dashboard.items.ADashboardItemView;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;

import app.container.TrackViewState;
import app.dashboard3.DashboardItems;
import app.dashboard5.DashboardUtils;
import app.dashboard5.RefreshRegistry;
import app.dashboard5.TrackInfo;
import app.layout.compose.ErrorReporter;
import app.location.guidance.LocationTracker;
import app.location.guidance.TrackNavigator;
import app.locus.util2.LocusUtils;
import app.ui.actions.DashboardContentLambda;
import android.util.SparseArray;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import kotlin.jvm.functions.Function2;

import locus.api.objects.geoData.Track;

/**
 * Helpers that refresh dashboard items and charts.
 */
public abstract class DashboardChartUtils {

    /**
     * Shared composable lambda.
     */
    public static final ComposableLambda composableContent;

    static {
        // Built once when the class is loaded and shared by every caller of composableContent.
        DashboardContentLambda content = new DashboardContentLambda(16);
        composableContent = ComposableLambdaFactory.instance(content, false, 1953628247);
    }

    /**
     * Lookup a [DashboardItemChartView] with the specified id in an [ItemContainer].
     * If the item exists but is not a chart, an error is logged and null returned.
     */
    public static DashboardItemChartView getChartView(
            SparseArray itemList,
            int idxChart
    ) {
        // get and validate item
        ADashboardItemView item = (ADashboardItemView) itemList.get(idxChart);
        // A missing item is a normal case here and returns null without logging anything.
        if (item == null)
            return null;

        // verify Cast
        if (item instanceof DashboardItemChartView)
            return (DashboardItemChartView) item;

        // report error if class doesn't match
        LogCategory category = LogCategory.CORE;
        // The message string is built only when the CORE category priority is at most 6, so the
        // concatenation costs nothing otherwise.
        if (category.level.priority <= 6) {
            // Falls back to LoggerDefault when no logger has been installed.
            ILogger logger = Logger.logger;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .e(Logger.getTag(category, null), "getItemChart(" +
                            itemList + ", " + idxChart + "), item is not DashboardItemChartView, " +
                            "item: " + item, null);
        }
        // Callers get null both for a missing item and for an item of the wrong type, so they
        // cannot tell the two apart.
        return null;
    }

    /**
     * Refresh item stats and set the currently recorded track to the charts.
     */
    public static void refreshChartViews(
            SparseArray itemList,
            TrackViewState track,
            boolean apply) {
        // Item stats are applied before the charts are touched.
        DashboardUtils.applyItemStats(itemList, track, apply);

        // update chart items
        DashboardItemChartView chart1 = getChartView(itemList, DashboardItems.chartOne.id);
        if (chart1 != null) {
            // Both charts show TrackRecordingService.recordedTrack, not the track argument, which
            // is only used for the stats.
            chart1.updateTrack(TrackRecordingService.currentTrack);
        }

        DashboardItemChartView chart2 = getChartView(itemList, DashboardItems.chartTwo.id);
        if (chart2 != null) {
            chart2.updateTrack(TrackRecordingService.currentTrack);
        }

        // update axis
        updateChartAxis(itemList, DashboardItems.chartOneAlt.id);
        updateChartAxis(itemList, DashboardItems.chartTwoAlt.id);
    }

    /**
     * Apply input track to all holder items.
     * @param track source track.
     */
    public static void applyTrackToItems(
            Track track,
            SparseArray itemList) {
        // prepare DashboardItemInfo
        TrackInfo itemInfo = new TrackInfo(null, track, null, false, 13);

        // update every item (except charts)
        for (int i = 0, end = itemList.size(); i < end; i++) {
            // validate instance type
            Object it = itemList.valueAt(i);
            // Only DashboardItemBasicView items are refreshed in this loop; charts and other views
            // are skipped and handled after it.
            DashboardItemBasicView item = null;
            if (it instanceof DashboardItemBasicView) item = (DashboardItemBasicView) it;
            if (item == null) {
                continue;
            }

            // apply track to view
            Function2 refresher = RefreshRegistry.getRefresher(itemList.keyAt(i));
            // Items whose id has no registered refresher are left unchanged.
            if (refresher != null) {
                refresher.invoke(item, itemInfo);
            }
        }

        // apply track to charts
        DashboardItemChartView chart1 = getChartView(itemList, DashboardItems.chartOne.id);
        // The charts are not refreshed through the registry; they get the track argument directly.
        if (chart1 != null)
            chart1.updateTrack(track);
        DashboardItemChartView chart2 = getChartView(itemList, DashboardItems.chartTwo.id);
        if (chart2 != null)
            chart2.updateTrack(track);
    }

    /**
     * Update chart item axis from data produced in [TrackNavigator] class.
     * @param chartIdx reference to chart index.
     */
    public static void updateChartAxis(
            SparseArray itemList,
            int chartIdx) {
        // validate chart view
        DashboardItemChartView itemView = getChartView(itemList, chartIdx);
        if (itemView == null) {
            return;
        }

        // validate current location tracker
        LocationTracker tracker = LocusUtils.getCache().currentGuide;
        // Any tracker that is not a TrackNavigator, including null, clears the chart track.
        if (tracker instanceof TrackNavigator) {
            TrackNavigator trackNavigator = (TrackNavigator) tracker;
            // Any axis ordinal other than 0 or 1 is reported, and the chart track is left as it
            // was.
            switch (itemView.getAxisX().ordinal()) {
                case 0: {
                    // total - current
                    double zeroX = trackNavigator.track.L0.d -
                            trackNavigator.getRemainingDistance();
                    // The x offset is track.L0.d minus the remaining distance. For example, 10000
                    // minus 2500 gives a zero point at 7500.
                    itemView.updateSelectedPosition(trackNavigator.track,
                            (float) zeroX);
                    break;
                }

                case 1: {
                    // total - current
                    double zeroX = trackNavigator.track.L0.f -
                            trackNavigator.getTimeFromStart();
                    // The double is narrowed to float, so very large values lose precision in the
                    // offset.
                    itemView.updateSelectedPosition(trackNavigator.track,
                            (float) zeroX);
                    break;
                }

                default:
                    ErrorReporter.reportUnexpected();
                    break;
            }
        } else {
            itemView.updateTrack(null);
        }
    }
}
