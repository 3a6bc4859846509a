/*
 * Forwards a view click to the stored Function1, passing the clicked view, with mode choosing the
 * branch. Mode 0 ignores the click when the action is null, and every other mode invokes the
 * action directly.
 */
package app.valsatix;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon;

import kotlin.jvm.functions.Function1;

public final class CallbackClickListener implements View.OnClickListener {
    public final Function1 action;
    public final int mode;

    public CallbackClickListener(int mode, Function1 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                Function1 callback = this.action;
                // Only mode 0 checks for null. In any other mode a null action makes invoke throw
                // NullPointerException.
                if (callback != null) {
                    callback.invoke(it);
                    return;
                }
                return;
            case 1:
                this.action.invoke(it);
                return;
            case 2:
                this.action.invoke(it);
                return;
            default:
                int[] stateSet = ListItemView.CHECKED_STATE_SET;
                this.action.invoke(it);
                return;
        }
    }
}
