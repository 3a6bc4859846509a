/*
 * ViewHolderCallback whose bindView calls setWillNotCacheDrawing(true) on DashboardItemBasicView
 * instances and leaves every other view unchanged; bindGroup does nothing.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;

import app.ui4.ViewHolderCallback;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

/**
 * Disables the drawing cache of dashboard item views.
 */
public final class DashboardItemCacheDisabler implements ViewHolderCallback {

    @Override
    public final void bindView(View itemView) {
        // A null itemView throws NullPointerException here, before the type test.
        itemView.getClass();
        DashboardItemBasicView basicView = itemView instanceof DashboardItemBasicView
                ? (DashboardItemBasicView) itemView : null;
        if (basicView != null) {
            basicView.setWillNotCacheDrawing(true);
        }
    }

    @Override
    public final void bindGroup(ViewGroup viewGroup) {
    }
}
