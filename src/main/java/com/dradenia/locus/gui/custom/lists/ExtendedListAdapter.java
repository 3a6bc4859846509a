package com.dradenia.locus.gui.custom.lists;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.core.gui.extension.CheckableLinearLayout;
import weltatra.android.locus.core.gui.extension.ListItem;

/**
 * Adapter that shows {@link ListItem}s in simple rows (icon, title, description, text on the
 * right side and a status icon) in lists and spinners. Items with {@link ListItem#ID_HEADER} id
 * are shown as section captions. Texts given as plain strings may contain simple HTML markup.
 */
public class ExtendedListAdapter extends BaseAdapter {

    private final Context ctx;
    private final List<ListItem> items;
    private final View parent;

    /**
     * Size (px) of item icons, {@code 0} for default size.
     */
    private int imageSize;

    /**
     * Create adapter.
     *
     * @param ctx current context
     * @param items items to show
     * @param parent view that shows the adapter (list or spinner), may be {@code null}
     */
    public ExtendedListAdapter(Context ctx, List<? extends ListItem> items, View parent) {
        this.ctx = ctx;
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        this.parent = parent;
    }

    /**
     * Item at certain position.
     *
     * @param position position in the list
     * @return item
     */
    public ListItem getListItem(int position) {
        return items.get(position);
    }

    /**
     * Set size of item icons.
     *
     * @param imageSize size in px
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
        notifyDataSetChanged();
    }

    /**
     * Check or uncheck item in the list that shows this adapter (list with a choice mode).
     *
     * @param position position of the item
     * @param checked new state
     */
    public void setItemChecked(int position, boolean checked) {
        if (parent instanceof AbsListView) {
            ((AbsListView) parent).setItemChecked(position, checked);
        }
    }

    // ADAPTER

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = items.get(position);
        if (item.isHeader()) {
            TextView tv = convertView instanceof TextView
                    ? (TextView) convertView : createHeaderView();
            tv.setText(toDisplayText(item.getTitle()));
            return tv;
        }

        RowViews row;
        if (convertView != null && convertView.getTag() instanceof RowViews) {
            row = (RowViews) convertView.getTag();
        } else {
            row = new RowViews(ctx);
        }
        row.bind(item, imageSize > 0 ? imageSize : dp(ctx, 32));
        return row.root;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    // VIEWS

    private TextView createHeaderView() {
        TextView tv = new TextView(ctx);
        int pad = dp(ctx, 8);
        tv.setPadding(dp(ctx, 16), pad, dp(ctx, 16), pad / 2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setAllCaps(true);
        return tv;
    }

    /**
     * Texts of items may hold simple HTML markup (bold, colors); plain strings are parsed,
     * already styled texts are used as they are.
     */
    static CharSequence toDisplayText(CharSequence text) {
        if (text instanceof String && ((String) text).indexOf('<') >= 0) {
            return Html.fromHtml((String) text, Html.FROM_HTML_MODE_LEGACY);
        }
        return text;
    }

    static int dp(Context ctx, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ctx.getResources().getDisplayMetrics()));
    }

    /**
     * Views of one item row.
     */
    private static final class RowViews {

        final LinearLayout root;
        final ImageView icon;
        final ImageView statusIcon;
        final TextView title;
        final TextView description;
        final TextView rightText;

        RowViews(Context ctx) {
            root = new CheckableLinearLayout(ctx, null);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setMinimumHeight(dp(ctx, 48));
            int pad = dp(ctx, 8);
            root.setPadding(dp(ctx, 16), pad, dp(ctx, 16), pad);

            icon = new ImageView(ctx);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(icon);

            LinearLayout texts = new LinearLayout(ctx);
            texts.setOrientation(LinearLayout.VERTICAL);
            root.addView(texts, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            title = new TextView(ctx);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            texts.addView(title);
            description = new TextView(ctx);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            texts.addView(description);

            rightText = new TextView(ctx);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            rightText.setPadding(dp(ctx, 8), 0, 0, 0);
            root.addView(rightText);

            statusIcon = new ImageView(ctx);
            root.addView(statusIcon, new LinearLayout.LayoutParams(dp(ctx, 24), dp(ctx, 24)));

            root.setTag(this);
        }

        void bind(ListItem item, int iconSize) {
            // icon
            LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(iconSize, iconSize);
            lpIcon.rightMargin = dp(root.getContext(), 16);
            icon.setLayoutParams(lpIcon);
            if (item.getIconBitmap() != null) {
                icon.setImageBitmap(item.getIconBitmap());
                icon.setVisibility(View.VISIBLE);
            } else if (item.getIcon() != null) {
                icon.setImageDrawable(item.getIcon());
                icon.setVisibility(View.VISIBLE);
            } else if (item.getIconRes() != 0) {
                icon.setImageResource(item.getIconRes());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            }

            // texts
            title.setText(toDisplayText(item.getTitle()));
            setOptionalText(description, item.getDescription());
            setOptionalText(rightText, item.getRightText());

            // status
            statusIcon.setImageDrawable(item.getStatusIcon());
            statusIcon.setVisibility(item.getStatusIcon() != null ? View.VISIBLE : View.GONE);

            // state
            boolean enabled = item.isEnabled();
            root.setEnabled(enabled);
            title.setEnabled(enabled);
            description.setEnabled(enabled);
        }

        private static void setOptionalText(TextView tv, CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                tv.setText(null);
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(toDisplayText(text));
                tv.setVisibility(View.VISIBLE);
            }
        }
    }
}
