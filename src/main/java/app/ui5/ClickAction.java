/*
 * Runs a stored no-argument function when a view is clicked; kind decides whether a null function
 * is tolerated.
 */
package app.ui5;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;

import kotlin.jvm.functions.Function0;

public final class ClickAction implements View.OnClickListener {

    public final Function0 action;
    public final int kind;

    public ClickAction(int i, Function0 function0) {
        this.kind = i;
        this.action = function0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 invokes the function without checking it, so it must not be null.
            case 0:
                Function0 function0 = this.action;
                function0.invoke();
                return;
            // Kind 1 makes the action optional: a null function turns the click into a no-op.
            case 1:
                Function0 function02 = this.action;
                if (function02 != null) {
                    function02.invoke();
                    return;
                }
                return;
            // Any other kind also invokes the function without a null check, as kind 0 does.
            default:
                Function0 function03 = this.action;
                int[] iArr = ListItemView.CHECKED_STATE_SET;
                function03.invoke();
                return;
        }
    }
}
