/*
 * Fills a BaseExpandableListFragment in two stages. The build stage gets the groups from
 * buildItems and sorts them when canShowDetail is true; it then posts the show stage to the
 * fragment's handler, and the show stage calls setupList with the callback.
 */
package app.nortarex;

import com.dradenia.android.library.logger.Logger;

import java.util.Collections;

public final class ViewBuildTask implements Runnable {
    /**
     * Build items for DualList.
     */
    private static final int BUILD_VIEWS = 0;
    /**
     * Show built items in DualList.
     */
    private static final int SHOW_VIEWS = 1;
    public final BaseExpandableListFragment fragment;
    public final Runnable callback;
    /**
     * A value of BUILD_VIEWS runs the build stage; any other value runs the show stage.
     */
    public final int mode;

    public ViewBuildTask(BaseExpandableListFragment fragment, Runnable callback, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case BUILD_VIEWS:
                try {
                    this.fragment.groups = this.fragment.buildItems();
                    if (this.fragment.canShowDetail()) {
                        // sort children of every group and then groups itself
                        for (int i = this.fragment.groups.size() - 1; i >= 0; i--) {
                            // Children are sorted first and then the groups, both by lower
                            // sortValue and then by name ignoring case; for example (2, b) comes
                            // before (2, C), which comes before (5, a).
                            Collections.sort(((DualAdapterGroup) this.fragment.groups.get(i)).children);
                        }
                        Collections.sort(this.fragment.groups);
                    }
                } catch (Exception e) {
                    // If building or sorting fails, the error is logged and the show stage is not
                    // posted.
                    Logger.logError(e, "createView(" + this.callback + "), fillViews()");
                    return;
                }
                // The show stage is posted only for lifecycle events declared before ON_DESTROY,
                // because enum compareTo orders by declaration.
                if (this.fragment.lifecycleEvent.compareTo(app.ui4.ViewLifecycleEvent.ON_DESTROY) < 0) {
                    this.fragment.handler.post(new ViewBuildTask(this.fragment, this.callback, SHOW_VIEWS));
                    return;
                }
                return;
            default:
                try {
                    this.fragment.setupList(this.callback);
                    return;
                } catch (Exception e) {
                    Logger.logError(e, "createView(" + this.callback + "), showViews()");
                    return;
                }
        }
    }
}
