/*
 * Supplies thirty two-argument callbacks from one class, chosen by variant. Variants 0 and 1 are
 * Compose content lambdas that draw the line-style label and its icon. Variant 2 computes system
 * bar colors from the window size and theme, and variant 3 maps a GeocacheLogsScreen to its enum
 * name. Variants 4 and up fill a DashboardItemBasicView from a TrackInfo. Most read its source
 * TrackViewState and leave the view untouched when that is null, some read the track or its
 * trackStats, and variant 13 shows the current clock time.
 */
package app.dashboard.items;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;
import com.dradenia.locus.hardware.location.gnss.GnssQualityIndicator;

import java.util.Iterator;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import app.ui6.AvatarKt;
import app.ui6.ResourceImage;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import d4.ColorFormat;
import app.context.ResourceUtils;
import app.context.FormatUtils;
import app.container.TrackViewState;
import app.dashboard5.DashboardBinder;
import app.dashboard5.RefreshRegistry;
import app.dashboard5.TrackInfo;
import theme.ThemeSelector;
import theme.ColorScheme;
import app.ui4.SystemBarsColors;
import ui.units.UnitFormatter;
import geometry.LocationUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DashboardItemUpdater implements Function2 {
    /**
     * Fixed at construction. It picks the case in invoke, and any value above 28 takes the default
     * case.
     */
    public final int variant;

    public DashboardItemUpdater(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Shared by the binding cases. Each case reassigns it from its own TrackInfo before
        // reading it.
        TrackViewState trackViewState;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Compose change flags: when the two low bits of changed equal 2, the inputs are
                // unchanged. That test and bit 0 go to shouldExecute, and when it declines, the
                // group is skipped instead of drawn.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText((int) R.string.line_style, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = (Integer) obj2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                // Same skip test as variant 0, here drawing the line icon from a drawable
                // resource.
                if (ComposerUtils.shouldExecute(composerImpl2, changed2 & 1, (changed2 & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage((int) R.drawable.ic_gc_draw_line, 6, null), null, null, null, null, composerImpl2, 0, 30);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                // The outer group and the two inner groups must stay balanced start/end pairs. The
                // inner groups have distinct keys so Compose can tell the two branches apart
                // between recompositions.
                composerImpl3.startReplaceGroup(-627661013);
                // Example: a 2400 by 1080 window compares 2400 > 1080 and takes the wide branch,
                // while 1080 by 2400 takes the else branch.
                long size = WindowSizes.containerSize(composerImpl3);
                SystemBarsColors systemBars;
                // width (upper 32 bits) greater than height (lower 32 bits)
                if ((int) (size >> 32) > ((int) (size & 4294967295L))) {
                    composerImpl3.startReplaceGroup(1638517892);
                    composerImpl3.endReplaceGroup();
                    // In the wide layout, every color slot uses the immersive navigation bar color
                    // except one that takes ColorFormat.DEFAULT, and all three flags are false.
                    systemBars = new SystemBarsColors(ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, d4.ColorFormat.toArgb(ColorFormat.DEFAULT), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
                } else {
                    composerImpl3.startReplaceGroup(1639114363);
                    // Otherwise, two slots take the theme's background color read from
                    // primaryStyle. One flag is true only in a light theme, and the remaining
                    // slots match the wide case.
                    systemBars = new SystemBarsColors(ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false, d4.ColorFormat.toArgb(((ColorScheme) composerImpl3.consume(ThemeSelector.primaryStyle)).background), d4.ColorFormat.toArgb(((ColorScheme) composerImpl3.consume(ThemeSelector.primaryStyle)).background), !ThemeSelector.isDarkTheme(composerImpl3), ResourceUtils.getColorRes(R.color.color_navigation_bar_immersive), false);
                    composerImpl3.endReplaceGroup();
                }
                composerImpl3.endReplaceGroup();
                // This variant returns the SystemBarsColors rather than Unit.
                return systemBars;
            case 3:
                ((Integer) obj).intValue();
                // The first argument is only unboxed and ignored. The result is the screen's enum
                // name, and a null screen throws NullPointerException.
                GeocacheLogsScreen geocacheLogsScreen = (GeocacheLogsScreen) obj2;
                geocacheLogsScreen.getClass();
                return geocacheLogsScreen.name();
            case 4:
                DashboardItemBasicView dashboardItemBasicView = (DashboardItemBasicView) obj;
                TrackInfo trackInfo = (TrackInfo) obj2;
                dashboardItemBasicView.getClass();
                trackInfo.getClass();
                // Cases 4 to 22 and 26 share one shape: null-check the view and the info, read
                // source, and do nothing further when source is null.
                trackViewState = trackInfo.source;
                if (trackViewState != null) {
                    // A hidden source binds 0 instead of the location's Z value.
                    DashboardBinder.bindCoordinate(dashboardItemBasicView, trackViewState.visible ? trackViewState.location.Z : 0.0d);
                }
                return Unit.INSTANCE;
            case 5:
                DashboardItemBasicView dashboardItemBasicView2 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo2 = (TrackInfo) obj2;
                dashboardItemBasicView2.getClass();
                trackInfo2.getClass();
                trackViewState = trackInfo2.source;
                if (trackViewState != null) {
                    // Unlike the neighbouring cases, visibility goes to the binder as a flag
                    // rather than zeroing the value.
                    DashboardBinder.bindFloatPrecision(dashboardItemBasicView2, trackViewState.location.e((byte) 53), trackViewState.visible);
                }
                return Unit.INSTANCE;
            case 6:
                DashboardItemBasicView dashboardItemBasicView3 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo3 = (TrackInfo) obj2;
                dashboardItemBasicView3.getClass();
                trackInfo3.getClass();
                trackViewState = trackInfo3.source;
                if (trackViewState != null) {
                    // Same as variant 4, but with the location's E0 value.
                    DashboardBinder.bindCoordinateAlt(dashboardItemBasicView3, trackViewState.visible ? trackViewState.location.E0 : 0.0d);
                }
                return Unit.INSTANCE;
            case 7:
                DashboardItemBasicView dashboardItemBasicView4 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo4 = (TrackInfo) obj2;
                dashboardItemBasicView4.getClass();
                trackInfo4.getClass();
                trackViewState = trackInfo4.source;
                if (trackViewState != null) {
                    Short f = trackViewState.location.f((byte) 51);
                    // Quality is shown only when the source is visible and the location holds a
                    // short value under key 51. Otherwise the view gets placeholder dashes.
                    if (trackViewState.visible && f != null) {
                        GnssQualityIndicator found = null;
                        // A linear search of the indicator entries for one whose id equals the
                        // stored value; the first match wins.
                        Iterator iterator = GnssQualityIndicator.getEntries().iterator();
                        while (iterator.hasNext()) {
                            GnssQualityIndicator candidate = (GnssQualityIndicator) iterator.next();
                            if (candidate.getId() == f.shortValue()) {
                                found = candidate;
                                break;
                            }
                        }
                        // An id with no matching entry falls back to NO_FIX, so an unknown value
                        // still shows text.
                        GnssQualityIndicator indicator = found == null ? GnssQualityIndicator.NO_FIX : found;
                        // The numeric value is 0, and the text comes from the indicator's string
                        // resource.
                        DashboardBinder.bindText(dashboardItemBasicView4, 0.0d, indicator.getTextId());
                        return Unit.INSTANCE;
                    }
                    // Reached when the source is hidden or the value is missing. The view gets
                    // numeric value 0, a dash in both text slots and an empty unit.
                    dashboardItemBasicView4.setValues(0.0d, "-", "-", "");
                }
                return Unit.INSTANCE;
            case 8:
                DashboardItemBasicView dashboardItemBasicView5 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo5 = (TrackInfo) obj2;
                dashboardItemBasicView5.getClass();
                trackInfo5.getClass();
                trackViewState = trackInfo5.source;
                if (trackViewState != null) {
                    // bindConverted gets false for latitude here, while variants 9 and 10 pass
                    // true for longitude and maxLat.
                    DashboardBinder.bindConverted(dashboardItemBasicView5, trackViewState.latitude, false);
                }
                return Unit.INSTANCE;
            case 9:
                DashboardItemBasicView dashboardItemBasicView6 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo6 = (TrackInfo) obj2;
                dashboardItemBasicView6.getClass();
                trackInfo6.getClass();
                trackViewState = trackInfo6.source;
                if (trackViewState != null) {
                    DashboardBinder.bindConverted(dashboardItemBasicView6, trackViewState.longitude, true);
                }
                return Unit.INSTANCE;
            case 10:
                DashboardItemBasicView dashboardItemBasicView7 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo7 = (TrackInfo) obj2;
                dashboardItemBasicView7.getClass();
                trackInfo7.getClass();
                trackViewState = trackInfo7.source;
                if (trackViewState != null) {
                    DashboardBinder.bindConverted(dashboardItemBasicView7, trackViewState.maxLat, true);
                }
                return Unit.INSTANCE;
            case 11:
                DashboardItemBasicView dashboardItemBasicView8 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo8 = (TrackInfo) obj2;
                dashboardItemBasicView8.getClass();
                trackInfo8.getClass();
                trackViewState = trackInfo8.source;
                if (trackViewState != null) {
                    double minLon = trackViewState.minLon;
                    // The value is formatted with the angle units. The same string fills both text
                    // slots, and the raw value is kept as the number. Variant 12 does the same
                    // with maxLon.
                    String minLonText = FormatUtils.getAngleUnits().formatValue(minLon, true);
                    dashboardItemBasicView8.setValues(minLon, minLonText, minLonText, "");
                }
                return Unit.INSTANCE;
            case 12:
                DashboardItemBasicView dashboardItemBasicView9 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo9 = (TrackInfo) obj2;
                dashboardItemBasicView9.getClass();
                trackInfo9.getClass();
                trackViewState = trackInfo9.source;
                if (trackViewState != null) {
                    double maxLon = trackViewState.maxLon;
                    String maxLonText = FormatUtils.getAngleUnits().formatValue(maxLon, true);
                    dashboardItemBasicView9.setValues(maxLon, maxLonText, maxLonText, "");
                }
                return Unit.INSTANCE;
            case 13:
                // Needs no track state, and only a null TrackInfo throws. The view shows the
                // current wall-clock time as formatted by FormatUtils.
                DashboardItemBasicView dashboardItemBasicView10 = (DashboardItemBasicView) obj;
                ((TrackInfo) obj2).getClass();
                DashboardBinder.bindText(dashboardItemBasicView10, 0.0d, FormatUtils.formatTime(System.currentTimeMillis()));
                return Unit.INSTANCE;
            case 14:
                DashboardItemBasicView dashboardItemBasicView11 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo10 = (TrackInfo) obj2;
                dashboardItemBasicView11.getClass();
                trackInfo10.getClass();
                trackViewState = trackInfo10.source;
                if (trackViewState != null) {
                    DashboardBinder.bindValue(dashboardItemBasicView11, FormatUtils.getPercentUnits(), (double) trackViewState.sampleCount, true);
                }
                return Unit.INSTANCE;
            case 15:
                DashboardItemBasicView dashboardItemBasicView12 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo11 = (TrackInfo) obj2;
                dashboardItemBasicView12.getClass();
                trackInfo11.getClass();
                trackViewState = trackInfo11.source;
                if (trackViewState != null) {
                    int pointIndex = trackViewState.pointIndex;
                    // Shows the selected index and the point index joined by " | ". For example, 3
                    // and 120 give "3 | 120", with 120 as the numeric value.
                    String indexText = trackViewState.selectedIndex + " | " + pointIndex;
                    dashboardItemBasicView12.setValues(pointIndex, indexText, indexText, "");
                }
                return Unit.INSTANCE;
            case 16:
                DashboardItemBasicView dashboardItemBasicView13 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo12 = (TrackInfo) obj2;
                dashboardItemBasicView13.getClass();
                trackInfo12.getClass();
                trackViewState = trackInfo12.source;
                if (trackViewState != null) {
                    DashboardBinder.bindValue(dashboardItemBasicView13, FormatUtils.getTemperatureUnits(), (double) trackViewState.progress, true);
                }
                return Unit.INSTANCE;
            case 17:
                DashboardItemBasicView dashboardItemBasicView14 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo13 = (TrackInfo) obj2;
                dashboardItemBasicView14.getClass();
                trackInfo13.getClass();
                trackViewState = trackInfo13.source;
                if (trackViewState != null) {
                    Location location = trackViewState.cursorLocation;
                    // Nothing is bound while the source has no cursor location, so the view is
                    // left as it was.
                    if (location != null) {
                        DashboardBinder.bindCoordinate(dashboardItemBasicView14, location.Z);
                    }
                }
                return Unit.INSTANCE;
            case 18:
                DashboardItemBasicView dashboardItemBasicView15 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo14 = (TrackInfo) obj2;
                dashboardItemBasicView15.getClass();
                trackInfo14.getClass();
                trackViewState = trackInfo14.source;
                if (trackViewState != null) {
                    // Passes the location's E0 and Z values, in that order.
                    DashboardBinder.bindDistance(dashboardItemBasicView15, trackViewState.location.E0, trackViewState.location.Z);
                }
                return Unit.INSTANCE;
            case 19:
                DashboardItemBasicView dashboardItemBasicView16 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo15 = (TrackInfo) obj2;
                dashboardItemBasicView16.getClass();
                trackInfo15.getClass();
                trackViewState = trackInfo15.source;
                if (trackViewState != null) {
                    Location location2 = trackViewState.cursorLocation;
                    // Mirrors variant 17, using the cursor's E0 value.
                    if (location2 != null) {
                        DashboardBinder.bindCoordinateAlt(dashboardItemBasicView16, location2.E0);
                    }
                }
                return Unit.INSTANCE;
            case 20:
                DashboardItemBasicView dashboardItemBasicView17 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo16 = (TrackInfo) obj2;
                dashboardItemBasicView17.getClass();
                trackInfo16.getClass();
                trackViewState = trackInfo16.source;
                if (trackViewState != null) {
                    // The radius is negated before binding, so 12.5 becomes -12.5.
                    DashboardBinder.bindConverted(dashboardItemBasicView17, trackViewState.radius * -1.0f, false);
                }
                return Unit.INSTANCE;
            case 21:
                DashboardItemBasicView dashboardItemBasicView18 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo17 = (TrackInfo) obj2;
                dashboardItemBasicView18.getClass();
                trackInfo17.getClass();
                trackViewState = trackInfo17.source;
                if (trackViewState != null) {
                    int colorIndex = trackViewState.colorIndex;
                    // The color index is shown both as the numeric value and as its decimal text.
                    DashboardBinder.bindText(dashboardItemBasicView18, colorIndex, String.valueOf(colorIndex));
                }
                return Unit.INSTANCE;
            case 22:
                DashboardItemBasicView dashboardItemBasicView19 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo18 = (TrackInfo) obj2;
                dashboardItemBasicView19.getClass();
                trackInfo18.getClass();
                trackViewState = trackInfo18.source;
                if (trackViewState != null) {
                    Location location3 = trackViewState.cursorLocation;
                    // Shows 0 when the source is hidden or has no cursor. Otherwise it shows the
                    // distance from the source location to the cursor, computed by LocationUtils.
                    if (!trackViewState.visible || location3 == null) {
                        DashboardBinder.bindAverage(dashboardItemBasicView19, 0.0d);
                    } else {
                        DashboardBinder.bindAverage(dashboardItemBasicView19, LocationUtils.distance(trackViewState.location, location3));
                    }
                }
                return Unit.INSTANCE;
            case 23:
                DashboardItemBasicView dashboardItemBasicView20 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo19 = (TrackInfo) obj2;
                dashboardItemBasicView20.getClass();
                trackInfo19.getClass();
                Track track = trackInfo19.track;
                // Reads the track rather than the source, and a null track leaves the view
                // unchanged. The refresh id comes from RefreshRegistry for that track.
                if (track != null) {
                    DashboardBinder.bindLongText(dashboardItemBasicView20, track.c, RefreshRegistry.timeZoneChangeId(track));
                }
                return Unit.INSTANCE;
            case 24:
                DashboardItemBasicView dashboardItemBasicView21 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo20 = (TrackInfo) obj2;
                dashboardItemBasicView21.getClass();
                trackInfo20.getClass();
                Track track2 = trackInfo20.track;
                if (track2 != null) {
                    // Same as variant 23, but shows the sum of the track's c value and its L0's f
                    // value.
                    DashboardBinder.bindLongText(dashboardItemBasicView21, track2.c + track2.L0.f, RefreshRegistry.timeZoneChangeId(track2));
                }
                return Unit.INSTANCE;
            case 25:
                DashboardItemBasicView dashboardItemBasicView22 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo21 = (TrackInfo) obj2;
                dashboardItemBasicView22.getClass();
                trackInfo21.getClass();
                // trackStats is read without a null check, and its d value goes to bindCachedUnit.
                // Variants 27 and 28 do the same with J0 and H0.
                DashboardBinder.bindCachedUnit(dashboardItemBasicView22, trackInfo21.trackStats.d);
                return Unit.INSTANCE;
            case 26:
                DashboardItemBasicView dashboardItemBasicView23 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo22 = (TrackInfo) obj2;
                dashboardItemBasicView23.getClass();
                trackInfo22.getClass();
                trackViewState = trackInfo22.source;
                if (trackViewState != null) {
                    // Both values drop to 0 together when the source is hidden. The last argument
                    // is always false here.
                    DashboardBinder.bindDistanceHtml(dashboardItemBasicView23, trackViewState.visible ? trackViewState.location.Z : 0.0d, trackViewState.visible ? trackViewState.location.E0 : 0.0d, false);
                }
                return Unit.INSTANCE;
            case 27:
                DashboardItemBasicView dashboardItemBasicView24 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo23 = (TrackInfo) obj2;
                dashboardItemBasicView24.getClass();
                trackInfo23.getClass();
                DashboardBinder.bindCachedUnit(dashboardItemBasicView24, trackInfo23.trackStats.J0);
                return Unit.INSTANCE;
            case 28:
                DashboardItemBasicView dashboardItemBasicView25 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo24 = (TrackInfo) obj2;
                dashboardItemBasicView25.getClass();
                trackInfo24.getClass();
                DashboardBinder.bindCachedUnit(dashboardItemBasicView25, trackInfo24.trackStats.H0);
                return Unit.INSTANCE;
            default:
                DashboardItemBasicView dashboardItemBasicView26 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo25 = (TrackInfo) obj2;
                dashboardItemBasicView26.getClass();
                trackInfo25.getClass();
                Double valueOf = Double.valueOf((double) trackInfo25.trackStats.E0);
                // The E0 stat, widened to double, is passed only when trackStats.k() is true.
                // Otherwise null is passed instead of a number.
                if (!trackInfo25.trackStats.k()) {
                    valueOf = null;
                }
                DashboardBinder.bindDoubleValue(dashboardItemBasicView26, valueOf);
                return Unit.INSTANCE;
        }
    }
}
