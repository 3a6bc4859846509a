package app.actions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dradenia.android.library.androidCore.ui.views.SubHeader;

import weltatra.android.locus.R;

/**
 * A scrolling detail screen built from sections (layout R.layout.view_detail_screen), top to
 * bottom: the overview (a header and a {@link SummaryBinder}), attachments, description, three
 * info tables of label/value rows (basic, additional, file info) and an extra section at the end.
 * A subclass fills the sections it needs by overriding the hooks; a section whose hook adds
 * nothing stays hidden.
 */
public abstract class DetailScreen {

    /** The overview of the screen built last by {@link #createView(Context)}, null before. */
    public SummaryBinder summary;

    /**
     * Builds the screen. Every section starts visible; a hook may hide its header or content,
     * and a section whose view hook returns null is hidden.
     */
    public ViewGroup createView(Context context) {
        ViewGroup root = (ViewGroup) View.inflate(context, R.layout.view_detail_screen, null);

        // overview
        SubHeader overviewHeader = root.findViewById(R.id.sub_header_detail_overview);
        SummaryBinder binder = new SummaryBinder(context, root.findViewById(R.id.relative_layout_detail_overview));
        this.summary = binder;
        overviewHeader.setVisibility(View.VISIBLE);
        binder.container.setVisibility(View.VISIBLE);
        bindSummary(overviewHeader, binder);

        // attachments and description
        showView(root.findViewById(R.id.frame_layout_detail_attachments), createAttachmentsView());
        showView(root.findViewById(R.id.frame_layout_detail_description), createDescriptionView());

        // info tables
        SubHeader basicHeader = root.findViewById(R.id.sub_header_detail_basic_info);
        TableLayout basicTable = root.findViewById(R.id.table_layout_detail_basic_info);
        showTable(basicHeader, basicTable);
        fillBasicInfo(basicHeader, basicTable);
        SubHeader additionalHeader = root.findViewById(R.id.sub_header_detail_additional_info);
        TableLayout additionalTable = root.findViewById(R.id.table_layout_detail_additional_info);
        showTable(additionalHeader, additionalTable);
        fillAdditionalInfo(additionalHeader, additionalTable);
        SubHeader fileHeader = root.findViewById(R.id.sub_header_detail_file_info);
        TableLayout fileTable = root.findViewById(R.id.table_layout_detail_file_info);
        showTable(fileHeader, fileTable);
        fillFileInfo(fileHeader, fileTable);

        // extra section at the end
        SubHeader extraHeader = root.findViewById(R.id.sub_header_detail_extra);
        extraHeader.setVisibility(View.VISIBLE);
        View extra = createExtraSection(extraHeader);
        if (extra == null) {
            extraHeader.setVisibility(View.GONE);
        }
        showView(root.findViewById(R.id.frame_layout_detail_extra), extra);
        return root;
    }

    /**
     * Builds the screen and puts it first into parent; in a LinearLayout it takes the space left
     * by the other children (e.g. a button panel below it).
     */
    public ViewGroup createContent(Context context, ViewGroup parent) {
        ViewGroup content = createView(context);
        if (parent instanceof LinearLayout) {
            parent.addView(content, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        } else {
            parent.addView(content, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return content;
    }

    // HOOKS

    /** Fills the overview; by default both header and overview are hidden. */
    public void bindSummary(SubHeader header, SummaryBinder summary) {
        header.setVisibility(View.GONE);
        summary.container.setVisibility(View.GONE);
    }

    /** Attachments view shown below the overview, or null for none. */
    public View createAttachmentsView() {
        return null;
    }

    /** Description view shown below the attachments, or null for none. */
    public View createDescriptionView() {
        return null;
    }

    /** Fills the first info table; by default header and table are hidden. */
    public void fillBasicInfo(SubHeader header, TableLayout table) {
        hideTable(header, table);
    }

    /** Fills the second info table; by default header and table are hidden. */
    public void fillAdditionalInfo(SubHeader header, TableLayout table) {
        hideTable(header, table);
    }

    /** Fills the third info table; by default header and table are hidden. */
    public void fillFileInfo(SubHeader header, TableLayout table) {
        hideTable(header, table);
    }

    /**
     * View of the last section under header, or null for none (the header is hidden then).
     */
    public View createExtraSection(SubHeader header) {
        return null;
    }

    // ROWS

    /** A label/value row of an info table. */
    public static final class InfoRow {
        /** The row: label at index 0, value at index 1. */
        public final TableRow row;
        public final TextView valueView;

        InfoRow(TableRow row, TextView valueView) {
            this.row = row;
            this.valueView = valueView;
        }
    }

    /**
     * Adds a row "label: value" to table. With hideIfEmpty, a row with an empty value is added
     * hidden (its views stay usable, e.g. to set the value later).
     */
    public static InfoRow addInfoRow(Context context, TableLayout table, CharSequence label,
            CharSequence value, boolean hideIfEmpty) {
        TableRow row = createRow(context, table, label);
        TextView valueView = createText(context);
        valueView.setText(value);
        row.addView(valueView, new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (hideIfEmpty && TextUtils.isEmpty(value)) {
            row.setVisibility(View.GONE);
        }
        table.addView(row);
        return new InfoRow(row, valueView);
    }

    /** Adds a row with label and any view (button, spinner, list) as its value, width wide. */
    public static void addViewRow(Context context, TableLayout table, CharSequence label, View view,
            int width) {
        TableRow row = createRow(context, table, label);
        row.addView(view, new TableRow.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        table.addView(row);
    }

    /** Adds a row with label and view as its value, across the rest of the row. */
    public static void addViewRow(Context context, TableLayout table, CharSequence label, View view) {
        addViewRow(context, table, label, view, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Adds a row "label: value" to table, shown also when the value is empty. */
    public static InfoRow addTextRow(Context context, TableLayout table, CharSequence label,
            CharSequence value) {
        return addInfoRow(context, table, label, value, false);
    }

    /** Adds view across all columns of table, width wide (MATCH_PARENT or WRAP_CONTENT). */
    public static void addFullWidthView(Context context, TableLayout table, View view, int width) {
        FrameLayout holder = new FrameLayout(context);
        holder.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        table.addView(holder);
    }

    /** Adds a full-width line of text in color (e.g. a green "ready" or a red error state). */
    public static void addStatusRow(Context context, TableLayout table, CharSequence text, int color) {
        TextView textView = createText(context);
        textView.setText(text);
        textView.setTextColor(color);
        table.addView(textView);
    }

    /** Adds an empty gap between groups of rows. */
    public static void addSpacer(Context context, TableLayout table) {
        View spacer = new View(context);
        table.addView(spacer, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.component_padding_half)));
    }

    // PRIVATE TOOLS

    private static TableRow createRow(Context context, TableLayout table, CharSequence label) {
        // the value column takes the rest of the width and wraps long texts
        table.setColumnStretchable(1, true);
        table.setColumnShrinkable(1, true);

        TableRow row = new TableRow(context);
        TextView labelView = createText(context);
        labelView.setText(label);
        TypedValue secondary = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, secondary, true)
                && secondary.resourceId != 0) {
            ColorStateList colors = ContextCompat.getColorStateList(context, secondary.resourceId);
            if (colors != null) {
                labelView.setTextColor(colors);
            }
        }
        labelView.setPadding(0, 0,
                context.getResources().getDimensionPixelSize(R.dimen.component_padding), 0);
        row.addView(labelView, new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static TextView createText(Context context) {
        return new TextView(context);
    }

    private static void showTable(SubHeader header, TableLayout table) {
        header.setVisibility(View.VISIBLE);
        table.setVisibility(View.VISIBLE);
    }

    private static void hideTable(SubHeader header, TableLayout table) {
        header.setVisibility(View.GONE);
        table.setVisibility(View.GONE);
    }

    private static void showView(FrameLayout holder, View view) {
        if (view == null) {
            holder.setVisibility(View.GONE);
            return;
        }
        holder.addView(view);
        holder.setVisibility(View.VISIBLE);
    }
}
