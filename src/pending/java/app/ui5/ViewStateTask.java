/*
 * Overrides two methods of its base class, b and d, whose work depends on kind and on a target
 * whose type also depends on kind. In b, kinds 1 and 2 make the holder's P0 visible, and kind 2
 * also reapplies insets on its parent. In d, kind 0 hides and re-hints an input layout, and kinds
 * 1 and 2 restore P0's alpha and clear S0. Other kinds in d hide P0, dismiss the popup window or
 * reapply parent insets, and then clear the holder's state.
 */
package app.ui5;

import android.view.View;
import android.widget.PopupWindow;

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;

import app.adapters.z0_2;

import app.dispatch6.z_2;

import java.util.WeakHashMap;

public final class ViewStateTask extends on0.f_2 {

    public final Object target;
    public final int kind;

    /**
     * The target must match the kind: an InputTextLayout for kind 0, an l.k_2 for kind 1, an l.p_2
     * for kind 2, and a z_2 otherwise; a mismatch fails with ClassCastException when cast.
     */
    public ViewStateTask(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    @Override // on0.f_2
    public void b() {
        // Kind 0 and any kind above 2 do nothing here.
        switch (this.kind) {
            case 1:
                ((l.k_2) this.target).b.P0.setVisibility(0);
                return;
            case 2:
                l.p_2 popupHolder = (l.p_2) this.target;
                popupHolder.P0.setVisibility(0);
                // Insets are requested on the parent only when it is a View; any other ViewParent
                // is left alone.
                if (popupHolder.P0.getParent() instanceof View) {
                    View parent = (View) popupHolder.P0.getParent();
                    WeakHashMap weakHashMap = z0_2.a;
                    parent.requestApplyInsets();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // on0.f_2
    public final void d(View view) {
        switch (this.kind) {
            case 0:
                view.getClass();
                InputTextLayout inputTextLayout = (InputTextLayout) this.target;
                // INVISIBLE keeps the hint view's space while the layout's current hint is applied
                // again.
                inputTextLayout.hintView.setVisibility(4);
                InputTextLayout.applyHint(inputTextLayout, inputTextLayout.getHint());
                return;
            case 1:
                l.p_2 popupHolder = ((l.k_2) this.target).b;
                popupHolder.P0.setAlpha(1.0f);
                // S0 must be non-null on entry; it is called with null and then left null.
                popupHolder.S0.d(null);
                popupHolder.S0 = null;
                return;
            case 2:
                l.p_2 popupHolder2 = (l.p_2) this.target;
                popupHolder2.P0.setAlpha(1.0f);
                popupHolder2.S0.d(null);
                popupHolder2.S0 = null;
                return;
            default:
                l.p_2 popupHolder3 = (l.p_2) ((z_2) this.target).c;
                // 8 is View.GONE, so P0 gives up its layout space.
                popupHolder3.P0.setVisibility(8);
                PopupWindow popupWindow = popupHolder3.Q0;
                // When a popup window exists it is dismissed, and only without one are the
                // parent's insets reapplied.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                } else if (popupHolder3.P0.getParent() instanceof View) {
                    View parent = (View) popupHolder3.P0.getParent();
                    WeakHashMap weakHashMap = z0_2.a;
                    parent.requestApplyInsets();
                }
                popupHolder3.P0.e();
                popupHolder3.S0.d(null);
                popupHolder3.S0 = null;
                // V0 has insets reapplied whichever path was taken above, after S0 has been
                // cleared.
                View view2 = popupHolder3.V0;
                WeakHashMap weakHashMap = z0_2.a;
                view2.requestApplyInsets();
                return;
        }
    }
}
