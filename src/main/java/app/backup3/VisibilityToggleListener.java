package app.backup3;

import android.view.View;

import androidx.appcompat.app.ActionBar;

/**
 * Click listener which toggles the screen helper or the visibility of the view with given id.
 */
public final class VisibilityToggleListener implements View.OnClickListener {

    public final ScreenBuilder owner;
    public final int action;

    public VisibilityToggleListener(ScreenBuilder owner, int id) {
        this.owner = owner;
        this.action = id;
    }

    @Override
    public final void onClick(View v) {

        // Action 1 is reserved for the screen helper, so a view whose id is 1 cannot be toggled
        // here.
        if(action == 1) {
            // special action, toggle state of the screen helper
            final ActionBar su = owner.activity.getSupportActionBar();
            if (su.isShowing()) {
                su.hide();
            } else {
                su.show();
            }
        } else {
            // common visibility toggle
            final View vp = owner.activity.findViewById(action);
            if (vp != null) {
                // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE; hiding uses
                // GONE, which frees layout space. A missing view is ignored.
                if (vp.getVisibility() == View.VISIBLE) {
                    vp.setVisibility(View.GONE);
                } else {
                    vp.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
