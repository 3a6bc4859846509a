/*
 * Builds a panel that shows a title above a caller-supplied view. The constructor inflates a
 * layout, clears its value container, inserts panelView, and runs K0 on the inflated view before
 * setting the title on c. a1 then calls b1 with 0 or 8, depending on whether the container holds
 * any child.
 */
package ui.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui4.ViewUtils;
import app.util10.ArrayFactory;

import com.dradenia.android.library.logger.Logger;
import com.google.android.gms.internal.ads.nw;

import java.security.InvalidParameterException;

import weltatra.android.locus.R;

public final class TextViewPanel extends nw {
    public final LinearLayout container;

    /**
     * i is passed as the width argument to addView and -2 as the height.
     */
    public TextViewPanel(LayoutInflater layoutInflater, CharSequence title, View panelView, int i) {
        super(14, (byte) 0);

        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.view_item_panel_type_text_view, null);

        this.container = (LinearLayout) view.findViewById(R.id.linear_layout_value);

        // The container is cleared before panelView is added, so the new view is placed into a
        // freshly cleared container.
        ViewUtils.unbindViews(this.container, false);

        this.container.addView(panelView, i, -2);
        // A failure in K0 is logged and rethrown as InvalidParameterException with the same
        // message, so the title is never set.
        try {
            K0(view);
        } catch (Exception e) {
            Logger.logError(e, "initialize()");
            throw new InvalidParameterException(e.getMessage());
        }
        ((TextView) c).setText(title);
    }

    @Override
    public final void a1() {
        // In case 0, an empty container gives b1(8) and one with any child gives b1(0); case 1
        // always gives b1(8), and other values do nothing.
        switch (ArrayFactory.ordinal(1)) {
            case 0:
                if (this.container.getChildCount() == 0) {
                    b1(8);
                    return;
                } else {
                    b1(0);
                    return;
                }
            case 1:
                b1(8);
                return;
            default:
                return;
        }
    }
}
