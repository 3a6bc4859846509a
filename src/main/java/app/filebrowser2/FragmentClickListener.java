/*
 * Click listener whose kind picks the action. Kind 0 shows page arg in the file browser activity.
 * Any other kind runs track-guide action arg with the drawer activity that hosts a navigation menu
 * fragment.
 */
package app.filebrowser2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.navigation2.NavigationMenuFragment;
import app.navigation2.TrackGuideActions;
import app.dialog.BaseDrawerActivity;

import app.geocaching.mapitems.ContainerToggle;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final int arg;
    public final Fragment fragment;

    /**
     * Takes arg first and kind second, unlike the field order; the fragment must be of the type
     * that kind casts it to.
     */
    public FragmentClickListener(int i, int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
        this.arg = i;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int arg = this.arg;
        Fragment fragment = this.fragment;
        switch (kind) {
            case 0:
                ((BaseFileBrowserFragment) fragment).getFileBrowserActivity().showPage(arg);
                return;
            default:
                NavigationMenuFragment nv = (NavigationMenuFragment) fragment;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // and the context must be a BaseDrawerActivity for the cast below.
                Context context = nv.requireContext();
                ContainerToggle toggle = new ContainerToggle(nv, 16);
                TrackGuideActions.doAction((BaseDrawerActivity) context, toggle, arg);
                return;
        }
    }
}
