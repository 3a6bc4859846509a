/*
 * Refresh callback for PointGuidePanel that redraws the panel from the cached current guide, with
 * a deferred mode and an immediate mode.
 */
package app.bottombar;

import app.locus.util2.LocusUtils;

public final class RefreshTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final PointGuidePanel panel;

    public RefreshTask(PointGuidePanel pointGuidePanel, int i) {
        this.kind = i;
        this.panel = pointGuidePanel;
    }

    @Override
    public final Object invoke() {
        PointGuidePanel pointGuidePanel = this.panel;
        switch (this.kind) {
            case 0:
                // Kind 0 redraws only if a refresh was requested, then clears the flag either way.
                if (pointGuidePanel.refreshPending) {
                    pointGuidePanel.updatePanel(LocusUtils.getCache().currentGuide, false);
                }
                pointGuidePanel.refreshPending = false;
                break;
            default:
                // Other kinds always redraw and stamp lastRefreshMillis with the wall-clock time.
                pointGuidePanel.updatePanel(LocusUtils.getCache().currentGuide, false);
                pointGuidePanel.lastRefreshMillis = System.currentTimeMillis();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
