package app.quickmenu;

import app.activity2.Refreshable;

/**
 * All three variants call dismiss(), so a refresh always closes the menu, whatever variant
 * NavigationAction passed in.
 */
public final class ScreenCallback implements Refreshable {
    // selects which of the merged callback bodies runs
    public final int variant;
    public final FloatingMenuFragment fragment;

    public ScreenCallback(FloatingMenuFragment floatingMenuFragment, int i) {
        this.variant = i;
        this.fragment = floatingMenuFragment;
    }

    @Override // app.activity2.Refreshable
    public final void refresh() {
        switch (this.variant) {

            case 0:
                this.fragment.dismiss();
                break;
            case 1:

                this.fragment.dismiss();
                break;
            default:

                this.fragment.dismiss();
                break;
        }
    }
}
