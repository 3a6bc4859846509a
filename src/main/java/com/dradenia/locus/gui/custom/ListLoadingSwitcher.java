package com.dradenia.locus.gui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Switches a part of a screen between its content (for example a list), a loading indicator
 * and a message shown instead of the content (no data, connection problem).
 * <p>
 * The loading and message views are created in code and placed next to the content view, into
 * its parent, with the same layout parameters.
 */
public class ListLoadingSwitcher {

    private static final long FADE_DURATION = 200L;

    private View content;
    private final LinearLayout stateView;
    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView message;

    /**
     * Create switcher.
     *
     * @param root view that contains the content
     * @param contentId id of the content view
     */
    public ListLoadingSwitcher(View root, int contentId) {
        content = root.findViewById(contentId);
        if (content == null) {
            throw new IllegalArgumentException("content view " + contentId + " not found");
        }
        Context ctx = root.getContext();

        stateView = new LinearLayout(ctx);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        int pad = dp(ctx, 24);
        stateView.setPadding(pad, pad, pad, pad);

        progress = new ProgressBar(ctx);
        progress.setIndeterminate(true);
        stateView.addView(progress);

        icon = new ImageView(ctx);
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(dp(ctx, 48), dp(ctx, 48));
        lpIcon.bottomMargin = dp(ctx, 12);
        stateView.addView(icon, lpIcon);

        message = new TextView(ctx);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        stateView.addView(message);

        stateView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            parent.addView(stateView, parent.indexOfChild(content) + 1, lp);
        }
    }

    /**
     * Show loading indicator instead of the content.
     */
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        icon.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        switchTo(stateView, content, false);
    }

    /**
     * Show message instead of the content.
     *
     * @param iconImage optional icon shown above the message
     * @param animate {@code true} to fade the message in
     * @param text message to show
     */
    public void showMessage(Drawable iconImage, boolean animate, CharSequence text) {
        progress.setVisibility(View.GONE);
        icon.setImageDrawable(iconImage);
        icon.setVisibility(iconImage != null ? View.VISIBLE : View.GONE);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        switchTo(stateView, content, animate);
    }

    /**
     * Show the content and hide loading indicator or message.
     *
     * @param newContent view to use as the content from now on, {@code null} to keep the current
     *                   one
     * @param animate {@code true} to fade the content in
     */
    public void showContent(View newContent, boolean animate) {
        if (newContent != null && newContent != content) {
            content.setVisibility(View.GONE);
            content = newContent;
        }
        switchTo(content, stateView, animate);
    }

    /**
     * Check if the loading indicator is shown.
     */
    public boolean isLoading() {
        return stateView.getVisibility() == View.VISIBLE && progress.getVisibility() == View.VISIBLE;
    }

    private static void switchTo(View show, View hide, boolean animate) {
        hide.animate().cancel();
        hide.setVisibility(View.GONE);
        show.animate().cancel();
        if (animate && show.getVisibility() != View.VISIBLE) {
            show.setAlpha(0.0f);
            show.setVisibility(View.VISIBLE);
            show.animate().alpha(1.0f).setDuration(FADE_DURATION).start();
        } else {
            show.setAlpha(1.0f);
            show.setVisibility(View.VISIBLE);
        }
    }

    private static int dp(Context ctx, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ctx.getResources().getDisplayMetrics()));
    }
}
