package app.backup3;

import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;

/**
 * Runnable which enables or disables elements bound to enable tokens 3 and 4.
 */
public final class PanelStateTask implements Runnable {

    public final boolean panelVisible;
    public final boolean rightPanelVisible;
    public final CustomUserActivity activity;

    public PanelStateTask(CustomUserActivity activity, boolean panelVisible, boolean rightPanelVisible) {
        this.activity = activity;
        this.panelVisible = panelVisible;
        this.rightPanelVisible = rightPanelVisible;
    }

    @Override
    public final void run() {
        // elements are disabled when the matching flag is set
        final ValueUpdater vu = activity.skinHolder.actionHandler;
        // These are enable tokens, separate from value tokens 3 and 4. skinHolder must be non-null
        // when this runs.
        vu.setEnabledFor(3, !panelVisible);
        vu.setEnabledFor(4, !rightPanelVisible);
    }
}
