/*
 * Binds a second group of dashboard item kinds from a TrackInfo, with the constructor's kind
 * choosing the item. Some kinds write an integer from the view state, or a location reading
 * together with the visible flag. Others switch the view's enabled state by combining the info's
 * enabled flag with the view state's highlighted and editing flags. As in DashboardItemBinder,
 * getClass() forces NullPointerException on null arguments, a null source leaves the view
 * untouched, and Unit2.INSTANCE is returned.
 */
package app.dashboard5;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import app.values.Unit2;

import app.container.TrackViewState;

import kotlin.jvm.functions.Function2;

public final class DashboardItemEnabledBinder implements Function2 {
    /**
     * Set once in the constructor. Values 0 to 6 select a numbered case and any other value
     * reaches the default branch.
     */
    public final int kind;

    public DashboardItemEnabledBinder(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit2 = Unit2.INSTANCE;
        // Starts as enabled. The enabled-state cases only ever clear it, so an enabled info always
        // leaves the view enabled.
        boolean z = true;
        switch (this.kind) {
            case 0:
                DashboardItemBasicView dashboardItemBasicView = (DashboardItemBasicView) obj;
                TrackInfo trackInfo = (TrackInfo) obj2;
                dashboardItemBasicView.getClass();
                trackInfo.getClass();
                TrackViewState attraction = trackInfo.source;
                if (attraction == null) {
                    return unit2;
                }
                int attraction2 = attraction.selectedIndex;
                // selectedIndex is bound as both the number and its text, so 2 is shown as "2".
                DashboardBinder.bindText(dashboardItemBasicView, attraction2, String.valueOf(attraction2));
                return unit2;
            case 1:
                DashboardItemBasicView dashboardItemBasicView2 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo2 = (TrackInfo) obj2;
                dashboardItemBasicView2.getClass();
                trackInfo2.getClass();
                TrackViewState refPoint1 = trackInfo2.source;
                if (refPoint1 == null) {
                    return unit2;
                }
                // With info disabled, the view is disabled only while highlighted and not editing.
                // For example, highlighted true with editing false gives false, but editing true
                // keeps it enabled.
                if (!trackInfo2.enabled && refPoint1.highlighted && !refPoint1.editing) {
                    z = false;
                }
                dashboardItemBasicView2.setEnabled(z);
                dashboardItemBasicView2.invalidate();
                return unit2;
            case 2:
                DashboardItemBasicView dashboardItemBasicView3 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo3 = (TrackInfo) obj2;
                dashboardItemBasicView3.getClass();
                trackInfo3.getClass();
                TrackViewState waveHeight = trackInfo3.source;
                if (waveHeight == null) {
                    return unit2;
                }
                // Location reading under key 52 goes to bindFloatPrecision. The visible flag is
                // passed as its own argument instead of replacing the value with null.
                DashboardBinder.bindFloatPrecision(dashboardItemBasicView3, waveHeight.location.e((byte) 52), waveHeight.visible);
                return unit2;
            case 3:
                DashboardItemBasicView dashboardItemBasicView4 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo4 = (TrackInfo) obj2;
                dashboardItemBasicView4.getClass();
                trackInfo4.getClass();
                TrackViewState refPoint2 = trackInfo4.source;
                if (refPoint2 == null) {
                    return unit2;
                }
                // Cases 3 and 5 share this rule: with info disabled, the view stays enabled only
                // while highlighted, and editing plays no part.
                if (!trackInfo4.enabled && !refPoint2.highlighted) {
                    z = false;
                }
                dashboardItemBasicView4.setEnabled(z);
                dashboardItemBasicView4.invalidate();
                return unit2;
            case 4:
                DashboardItemBasicView dashboardItemBasicView5 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo5 = (TrackInfo) obj2;
                dashboardItemBasicView5.getClass();
                trackInfo5.getClass();
                TrackViewState current = trackInfo5.source;
                if (current == null) {
                    return unit2;
                }
                // This is the complement of case 1's condition. When info is disabled, exactly one
                // of the case 1 and case 4 items is enabled for any mix of highlighted and
                // editing.
                if (!trackInfo5.enabled && (!current.highlighted || current.editing)) {
                    z = false;
                }
                dashboardItemBasicView5.setEnabled(z);
                dashboardItemBasicView5.invalidate();
                return unit2;
            case 5:
                DashboardItemBasicView dashboardItemBasicView6 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo6 = (TrackInfo) obj2;
                dashboardItemBasicView6.getClass();
                trackInfo6.getClass();
                TrackViewState refPoint = trackInfo6.source;
                if (refPoint == null) {
                    return unit2;
                }
                if (!trackInfo6.enabled && !refPoint.highlighted) {
                    z = false;
                }
                dashboardItemBasicView6.setEnabled(z);
                dashboardItemBasicView6.invalidate();
                return unit2;
            case 6:
                DashboardItemBasicView dashboardItemBasicView7 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo7 = (TrackInfo) obj2;
                dashboardItemBasicView7.getClass();
                trackInfo7.getClass();
                TrackViewState gear = trackInfo7.source;
                if (gear == null) {
                    return unit2;
                }
                // pointIndex is bound as a number and its decimal text, like selectedIndex in case
                // 0.
                int gear2 = gear.pointIndex;
                DashboardBinder.bindText(dashboardItemBasicView7, gear2, String.valueOf(gear2));
                return unit2;
            default:
                DashboardItemBasicView dashboardItemBasicView8 = (DashboardItemBasicView) obj;
                TrackInfo trackInfo8 = (TrackInfo) obj2;
                dashboardItemBasicView8.getClass();
                trackInfo8.getClass();
                TrackViewState trackCount = trackInfo8.source;
                if (trackCount == null) {
                    return unit2;
                }
                // Same precision binding as case 2, but reading the location under key 54.
                DashboardBinder.bindFloatPrecision(dashboardItemBasicView8, trackCount.location.e((byte) 54), trackCount.visible);
                return unit2;
        }
    }
}
