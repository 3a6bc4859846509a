/*
 * A BaseSheetController whose onHide tears its sheet out of the activity. It first removes the
 * fragments under sheetId, then removes the content view and the sheet view from the coordinator
 * found by coordinatorId.
 */
package app.bottomsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui4.ViewHelper;

import app.dialog.BaseDrawerActivity;

public final class SheetViewRemover extends BaseSheetController {
    public final int sheetId;
    public final int coordinatorId;
    public final int contentLayoutId;

    public SheetViewRemover(ViewGroup viewGroup, int sheetId, int coordinatorId, int contentLayoutId, BaseDrawerActivity activity) {
        // The activity is passed as context because the base constructor casts it to
        // BaseDrawerActivity.
        super(activity, viewGroup);
        this.sheetId = sheetId;
        this.coordinatorId = coordinatorId;
        this.contentLayoutId = contentLayoutId;
    }

    @Override
    public void onHide() {
        Context ctx = context;

        BaseDrawerActivity activityContext = (BaseDrawerActivity) ctx;

        // Fragment removal is skipped while the activity is finishing, but the view removal below
        // still runs.
        if (!activityContext.isFinishing()) {
            ViewHelper.removeFragments(activityContext, sheetId);
        }

        // The coordinator and each view lookup may be null, so a view is removed only when found.
        // The content view goes before the sheet view.
        CoordinatorLayout clContent = activityContext.findViewById(coordinatorId);
        View currentView;

        if (clContent != null) {
            currentView = clContent.findViewById(contentLayoutId);
            if (currentView != null) {
                clContent.removeView(currentView);
            }
        }

        if (clContent != null) {
            currentView = clContent.findViewById(sheetId);
            if (currentView != null) {
                clContent.removeView(currentView);
            }
        }
    }
}
