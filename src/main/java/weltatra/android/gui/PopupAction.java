package weltatra.android.gui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small popup with a vertical list of actions ({@link ActionItem}s), shown below (or above) the
 * view it belongs to. Actions run their own click listeners; callers close the popup with
 * {@link #dismiss()}.
 */
public class PopupAction {

    private final View anchor;
    private final Context ctx;
    private final List<ActionItem> items = new ArrayList<>();
    private PopupWindow window;
    private PopupWindow.OnDismissListener dismissListener;

    /**
     * Create popup for the view.
     *
     * @param anchor view the popup belongs to
     */
    public PopupAction(View anchor) {
        this.anchor = anchor;
        this.ctx = anchor.getContext();
    }

    /**
     * Add action at the end of the list.
     *
     * @param item action to add
     */
    public void addActionItem(ActionItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * Set listener called when the popup is closed.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        if (window != null) {
            window.setOnDismissListener(listener);
        }
    }

    /**
     * Show the popup next to its view.
     */
    public void show() {
        dismiss();
        LinearLayout list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(4);
        list.setPadding(0, pad, 0, pad);
        for (ActionItem item : items) {
            list.addView(createItemView(item));
        }
        ScrollView scroll = new ScrollView(ctx);
        scroll.addView(list);

        TypedValue bg = new TypedValue();
        if (ctx.getTheme().resolveAttribute(android.R.attr.colorBackground, bg, true)
                && bg.type >= TypedValue.TYPE_FIRST_COLOR_INT && bg.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            scroll.setBackgroundColor(bg.data);
        }

        window = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setElevation(dp(8));
        window.setOnDismissListener(dismissListener);
        window.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    /**
     * Close the popup if it is shown.
     */
    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    private View createItemView(final ActionItem item) {
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(48));
        row.setPadding(dp(16), 0, dp(24), 0);

        if (item.getIcon() != null) {
            ImageView iv = new ImageView(ctx);
            iv.setImageDrawable(item.getIcon());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(24), dp(24));
            lp.rightMargin = dp(16);
            row.addView(iv, lp);
        }
        TextView tv = new TextView(ctx);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(item.getText());
        row.addView(tv);

        row.setEnabled(item.isSelectable());
        tv.setEnabled(item.isSelectable());
        if (item.isSelectable()) {
            TypedValue sel = new TypedValue();
            if (ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, sel, true)) {
                row.setBackgroundResource(sel.resourceId);
            }
            row.setOnClickListener(v -> {
                if (item.getOnClickListener() != null) {
                    item.getOnClickListener().onClick(v);
                }
            });
        }
        return row;
    }

    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ctx.getResources().getDisplayMetrics()));
    }
}
