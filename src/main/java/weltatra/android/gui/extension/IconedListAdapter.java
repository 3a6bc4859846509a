package weltatra.android.gui.extension;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows {@link DataInfo} items in rows with an icon, name and description, for lists
 * and spinners. Texts given as plain strings may contain simple HTML markup.
 */
public class IconedListAdapter extends BaseAdapter {

    private final Context ctx;
    private final List<DataInfo> items;
    private final View parent;

    /**
     * Visibility of the description (second text), {@code -1} for "visible when not empty".
     */
    private int textView02Visibility = -1;

    /**
     * Flag if {@link #textView02Visibility} applies also to rows of the drop-down list.
     */
    private boolean textView02VisibilityInDropDown;

    /**
     * Maximal number of lines of the description, {@code 0} for no limit.
     */
    private int textView02Lines;

    /**
     * Create adapter.
     *
     * @param ctx current context
     * @param items items to show
     * @param parent view that shows the adapter (list or spinner), may be {@code null}
     */
    public IconedListAdapter(Context ctx, List<? extends DataInfo> items, View parent) {
        this.ctx = ctx;
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        this.parent = parent;
    }

    /**
     * Set visibility of the description (second text) of rows.
     *
     * @param visibility {@link View#VISIBLE}, {@link View#INVISIBLE} or {@link View#GONE}
     * @param inDropDown {@code true} to apply it also to rows of the drop-down list of a spinner
     */
    public void setTextView02Visible(int visibility, boolean inDropDown) {
        this.textView02Visibility = visibility;
        this.textView02VisibilityInDropDown = inDropDown;
        notifyDataSetChanged();
    }

    /**
     * Set maximal number of lines of the description.
     *
     * @param lines number of lines, {@code 0} for no limit
     */
    public void setTextView02NumberOfLines(int lines) {
        this.textView02Lines = Math.max(0, lines);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DataInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, true);
    }

    private View bind(int position, View convertView, boolean dropDown) {
        Row row;
        if (convertView != null && convertView.getTag() instanceof Row) {
            row = (Row) convertView.getTag();
        } else {
            row = new Row(ctx);
        }
        DataInfo item = items.get(position);

        // image
        if (item.getImageB() != null) {
            row.icon.setImageBitmap(item.getImageB());
            row.icon.setVisibility(View.VISIBLE);
        } else if (item.getImageD() != null) {
            row.icon.setImageDrawable(item.getImageD());
            row.icon.setVisibility(View.VISIBLE);
        } else if (item.getImageRes() != 0) {
            row.icon.setImageResource(item.getImageRes());
            row.icon.setVisibility(View.VISIBLE);
        } else {
            row.icon.setImageDrawable(null);
            row.icon.setVisibility(View.GONE);
        }

        // texts
        row.text01.setText(toDisplayText(item.getName()));
        CharSequence desc = item.getDescription();
        row.text02.setText(toDisplayText(desc));
        if (textView02Visibility >= 0 && (!dropDown || textView02VisibilityInDropDown)) {
            row.text02.setVisibility(textView02Visibility);
        } else {
            row.text02.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        }
        if (textView02Lines > 0) {
            row.text02.setMaxLines(textView02Lines);
            row.text02.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            row.text02.setMaxLines(Integer.MAX_VALUE);
            row.text02.setEllipsize(null);
        }
        return row.root;
    }

    private static CharSequence toDisplayText(CharSequence text) {
        if (text instanceof String && ((String) text).indexOf('<') >= 0) {
            return Html.fromHtml((String) text, Html.FROM_HTML_MODE_LEGACY);
        }
        return text;
    }

    private static int dp(Context ctx, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ctx.getResources().getDisplayMetrics()));
    }

    /**
     * Views of one row.
     */
    private static final class Row {

        final LinearLayout root;
        final ImageView icon;
        final TextView text01;
        final TextView text02;

        Row(Context ctx) {
            root = new LinearLayout(ctx);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setMinimumHeight(dp(ctx, 48));
            int pad = dp(ctx, 8);
            root.setPadding(dp(ctx, 12), pad, dp(ctx, 12), pad);

            icon = new ImageView(ctx);
            LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(dp(ctx, 32), dp(ctx, 32));
            lpIcon.rightMargin = dp(ctx, 12);
            root.addView(icon, lpIcon);

            LinearLayout texts = new LinearLayout(ctx);
            texts.setOrientation(LinearLayout.VERTICAL);
            root.addView(texts, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            text01 = new TextView(ctx);
            text01.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            texts.addView(text01);
            text02 = new TextView(ctx);
            text02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            texts.addView(text02);

            root.setTag(this);
        }
    }
}
