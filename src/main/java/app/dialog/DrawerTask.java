package app.dialog;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.base2.MainActivityBase;
import app.locus.util2.LocusUtils;
import app.toast.Toaster;

import weltatra.android.locus.R;


/**
 * Kind 0 acts on the drawer at getDrawerGravity(). Any other kind shows a success toast, refreshes
 * map state and finishes the activity.
 */
public final class DrawerTask implements Runnable {
    public final BaseDrawerActivity owner;
    public final int kind;

    public DrawerTask(BaseDrawerActivity drawerActivity, int kind) {
        this.kind = kind;
        this.owner = drawerActivity;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DrawerLayout drawerLayout = this.owner.drawerLayout;
                int gravity = this.owner.getDrawerGravity();
                // closeDrawer(gravity, animate) finds the drawer at that gravity and closes it
                // animated. With no drawer at that gravity, the failure is reported along with the
                // gravity's text ("No drawer view found with gravity ...").
                drawerLayout.closeDrawer(gravity, true);
                return;
            }
            default:
                Toaster.showShort(Toaster.INSTANCE, R.string.process_successful);
                LocusUtils.getMapContent().refreshMap();
                // A MainActivityBase is not finished, so the main screen stays open.
                if (!(this.owner instanceof MainActivityBase))
                    this.owner.finish();
                return;
        }

    }
}
