/*
 * Suspend function of six arguments that works out the system bar colours for the map from the
 * selected dashboard, a dark-mode flag, the map padding and an optional colour. invokeSuspend
 * reads its inputs from the public fields and never suspends. A cached SystemBarsColors is
 * returned unchanged. Otherwise the status bar follows the dashboard's overlay position or the
 * colour override. The navigation bar follows the dashboard position and the bottom bar panel, or
 * takes the background colour in dark mode or with bottom padding.
 */
package app.map.dashboard;

import app.bottombar.BottomBarPanel;
import app.bottombar.PanelVisibility;

import com.dradenia.locus.basic.features.dashboard.DashboardInfo;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

import app.layout.compose.MapContentPadding;

import d4.ColorFormat;

import dashboard.DashboardInfoRepository;

import weltatra.android.locus.R;

import overlay.OverlayPosition;

import app.featuremanager.FeatureManager;

import resources.ColorUtils;
import app.context.DisplayUtils;

import kotlin.ResultKt;

import app.ui4.SystemBarsColors;

import lambda.function.r_2;

public final class DashboardBarStyleLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements r_2 {
    public String infoId;
    public SystemBarsColors cachedState;
    public MapContentPadding insets;
    public final MainActivityMap map;
    public Integer colorOverride;
    public boolean darkMode;

    public DashboardBarStyleLoader(MainActivityMap mainActivityMap, kotlin.coroutines.Continuation continuation) {
        super(6, continuation);
        map = mainActivityMap;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        DashboardInfo info;
        SystemBarsColors state = cachedState;
        String infoIdValue = infoId;
        boolean useDark = darkMode;
        MapContentPadding padding = insets;
        Integer colorHint = colorOverride;

        ResultKt.throwOnFailure($result);

        // A non-null cache skips everything, the dashboard lookup included.
        if (state != null) {
            return state;
        }

        // Without an id, info stays null, so every overlay position check below compares null and
        // none matches.
        if (infoIdValue != null) {
            info = DashboardInfoRepository.find(infoIdValue);
        } else {
            info = null;
        }

        boolean isViewTop = ((info != null ? info.overlayPosition : null) == OverlayPosition.VIEW_TOP);
        int statusColor;
        boolean statusLight;
        // VIEW_TOP wins over a colour override. The light flag is true unless the isDarkMode
        // resource is true. An override sets the light flag to true, and the fallback sets it to
        // false.
        if (isViewTop) {
            statusColor = ColorUtils.getColor(R.color.color_background);
            int screenWidth = DisplayUtils.screenWidth;
            statusLight = !ColorUtils.getBoolean(R.bool.isDarkMode, false);
        } else if (colorHint != null) {
            statusColor = colorHint.intValue();
            statusLight = true;
        } else {
            statusColor = ColorUtils.getColor(R.color.color_view_above_media);
            statusLight = false;
        }

        // padding is read only when darkMode is false. Example: bottom 0 enters this block, while
        // bottom 24 falls through to the background colours at the end.
        if (!useDark && Float.compare(padding.bottom, 0.0F) <= 0) {
            int navBarColor;
            boolean invertNavBar = ((info != null ? info.overlayPosition : null) == OverlayPosition.VIEW_BOTTOM);
            // VIEW_BOTTOM uses the background colour and OVERLAY_BOTTOM the above-media colour.
            // Any other position gives the above-media colour only when a BottomBarPanel is
            // VISIBLE_FULL, and transparent otherwise, including when there is no feature manager
            // or no panel.
            if (invertNavBar) {
                navBarColor = ColorUtils.getColor(R.color.color_background);
            } else if (((info != null ? info.overlayPosition : null) == OverlayPosition.OVERLAY_BOTTOM)) {
                navBarColor = ColorUtils.getColor(R.color.color_view_above_media);
            } else {
                FeatureManager registry = map.featureManager;
                BottomBarPanel panel = registry != null ? (BottomBarPanel) registry.getFeature(BottomBarPanel.class) : null;
                boolean fullPanel = panel != null && panel.panelMode == PanelVisibility.VISIBLE_FULL;
                if (fullPanel) {
                    navBarColor = ColorUtils.getColor(R.color.color_view_above_media);
                } else {
                    navBarColor = ColorFormat.toArgb(ColorFormat.TRANSPARENT);
                }
            }

            int gestureNavBarColor;
            boolean navBarLight;
            // The gesture colour and the light flag only tell VIEW_BOTTOM apart from every other
            // position or a missing dashboard.
            if ((info != null ? info.overlayPosition : null) == OverlayPosition.VIEW_BOTTOM) {
                gestureNavBarColor = ColorUtils.getColor(R.color.color_background);
                int screenWidth = DisplayUtils.screenWidth;
                navBarLight = !ColorUtils.getBoolean(R.bool.isDarkMode, false);
            } else {
                gestureNavBarColor = ColorUtils.getColor(R.color.color_view_above_media);
                navBarLight = false;
            }

            int displayCutoutColor = ColorUtils.getColor(R.color.color_view_above_media);
            return new SystemBarsColors(statusColor, statusLight, navBarColor, gestureNavBarColor, navBarLight, displayCutoutColor, false);
        }

        // Reached in dark mode or with a positive bottom padding. Both navigation colours use the
        // background, and the status values chosen above are kept.
        int navBarColor = ColorUtils.getColor(R.color.color_background);
        int gestureNavBarColor = ColorUtils.getColor(R.color.color_background);
        int screenWidth = DisplayUtils.screenWidth;
        boolean navBarLight = !ColorUtils.getBoolean(R.bool.isDarkMode, false);
        int displayCutoutColor = ColorUtils.getColor(R.color.color_view_above_media);
        return new SystemBarsColors(statusColor, statusLight, navBarColor, gestureNavBarColor, navBarLight, displayCutoutColor, false);
    }
}
