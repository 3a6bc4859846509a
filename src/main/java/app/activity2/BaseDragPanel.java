/*
 * Builds a scrollable panel of item buttons in rows, split by optional section headers, from a
 * list that subclasses load and save. getPanelView inflates the views once, or bindViews attaches
 * existing ones, and both call reload, which refetches items and rebuilds through buildLayout.
 * buildLayout hands each run of non-header items to insertViewToLayout, which packs them into
 * weighted rows using the shared currentRow field.
 */
package app.activity2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.actions2.ActionLongClickListener;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.geocaching.mapitems.ContainerToggle;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.ui4.DragDropHandler;
import app.ui4.ViewUtils;
import app.views.SubHeaderFactory;
import app.ui5.ConstraintLayoutStateListener;

import com.dradenia.android.library.androidCore.ui.views.GridButtonView;
import com.dradenia.android.library.androidCore.ui.views.SubHeader;
import com.dradenia.android.library.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.R;

public abstract class BaseDragPanel {

    public final Context context;
    public final LayoutInflater inflater;
    public View rootView;
    public LinearLayout container;
    public ScrollView scrollView;
    /**
     * Raw list of ListItem objects, replaced on every reload; section headers sit in it alongside
     * ordinary items, marked by their time value.
     */
    public List items;
    /**
     * Height given to each new row and to item views that arrive without layout params; a row can
     * grow past it through an item's id.
     */
    public final int itemHeight;
    public final int maxPerRow;
    public final boolean shouldShowCheckBox;
    public int itemMargin;
    /**
     * Row being filled; null means the next item opens a new row, and it is reset after each batch
     * so headers never share a row.
     */
    public LinearLayout currentRow;

    public boolean showDividers;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public BaseDragPanel(Context context, int itemHeight) {
        this(context, itemHeight, 3, true);
    }

    public BaseDragPanel(Context context, int itemHeight, int maxPerRow, boolean shouldShowCheckBox) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemHeight = itemHeight;
        this.maxPerRow = maxPerRow;
        this.shouldShowCheckBox = shouldShowCheckBox;

        // All paddings start at half the component padding; top and bottom go on the container,
        // left and right on each row.
        int scaled = ResourceUtils.getDimenPixels(R.dimen.component_padding_half);
        showDividers = true;
        paddingLeft = scaled;
        paddingTop = scaled;
        paddingRight = scaled;
        paddingBottom = scaled;
    }

    public static GridButtonView createGridButton(LinearLayout layout, CharSequence title, Drawable icon) {
        GridButtonView view = (GridButtonView) LayoutInflater.from(layout.getContext())
                .inflate(R.layout.styled_grid_button_view, layout, false);
        view.setId(R.id.grid_button_view);
        view.setTitle(title);
        if (icon != null) {
            view.setIconDrawable(icon, true);
        }
        return view;
    }

    /**
     * The icon is built only for a non-zero resource, tinted with the selected on-background
     * color; with iconRes 0 the button gets a title and no icon.
     */
    public static GridButtonView createCheckableGridButton(LinearLayout layout, SpannableStringBuilder title,
            int iconRes, boolean checked, ConstraintLayoutStateListener listener) {
        Drawable icon = null;
        if (iconRes != 0) {
            IconBuilder iconBuilder = new IconBuilder();
            Integer iconId = iconRes != 0 ? Integer.valueOf(iconRes) : null;
            iconBuilder.iconRes = iconId != null ? iconId.intValue() : R.drawable.var_empty;
            iconBuilder.options = DefaultOptions.DEFAULT;
            iconBuilder.color = ResourceUtils.getColorRes(R.color.color_on_background_sel);
            icon = iconBuilder.buildDrawable();
        }
        GridButtonView view = createGridButton(layout, title, icon);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(listener);
        return view;
    }

    /**
     * Called after all items were placed into the container.
     */
    public void onContentLoaded() {}

    public abstract View createItemView(ListItem item, LinearLayout layout);

    /**
     * Matches on the time field, not id, and removes only the first match; the list is saved and
     * the panel rebuilt even if nothing matched.
     */
    public final void removeItem(long id) {
        for (int i = 0; i < this.items.size(); i++) {
            if (((ListItem) this.items.get(i)).time == id) {
                this.items.remove(i);
                break;
            }
        }
        saveItems(this.items);
        reload();
    }

    /**
     * Inflates and fills the panel only on the first call; later calls return the same view but
     * still reapply padding.
     */
    public final View getPanelView() {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_panel_drag_and_drop, null);
            container = rootView.findViewById(R.id.linear_layout_container);
            scrollView = rootView.findViewById(R.id.scroll_view);
            reload();
        }
        updatePadding();
        return rootView;
    }

    public final void buildLayout() {
        if (rootView == null) {
            return;
        }
        ViewUtils.clearViews(container, false);
        container.setOrientation(LinearLayout.VERTICAL);
        Context context = this.context;
        if (items.isEmpty()) {
            View emptyView = ViewUtils.createEmptyView(context, ResourceUtils.getString(R.string.nothing_here_yet));
            // Empty list: a placeholder text fills the width (-1) with wrapped height (-2), and
            // onContentLoaded is not called.
            container.addView(emptyView, -1, -2);
            return;
        }
        ArrayList rowItems = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ListItem item = (ListItem) items.get(i);
            // items with this id are section headers
            if (item.time == -9223372036854775807L) {
                // A header first flushes the items gathered so far into rows, so each section
                // starts on a fresh row; addSubHeader gets true for every header not at index 0.
                insertViewToLayout(rowItems);
                SubHeaderFactory.addSubHeader(context, item.text, container, i != 0);
            } else {
                rowItems.add(item);
            }
        }
        insertViewToLayout(rowItems);
        onContentLoaded();
    }

    /**
     * Lays out one batch of consecutive non-header items; the caller's list is emptied at the end,
     * so buildLayout can reuse it for the next batch.
     */
    public final void insertViewToLayout(ArrayList list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ListItem item = (ListItem) list.get(i);
            // full-width items end the current row
            boolean closeRow = item.selected || i < size - 1 && ((ListItem) list.get(i + 1)).selected;
            // Finds this item's position in the full items list by time, or -1 if absent; that
            // position as a string tags both the view and its wrapper.
            long id = item.time;
            int itemCount = items.size();
            int index = 0;
            while (true) {
                if (index >= itemCount) {
                    index = -1;
                    break;
                }
                if (((ListItem) items.get(index)).time == id) {
                    break;
                }
                index++;
            }
            int itemHeight = this.itemHeight;
            Context context = this.context;
            if (currentRow == null) {
                currentRow = new LinearLayout(context);
                // A horizontal divider separates rows, except right after a sub-header or when
                // dividers are off.
                if (container.getChildCount() > 0) {
                    if (!(container.getChildAt(container.getChildCount() - 1) instanceof SubHeader) && showDividers) {
                        ViewUtils.addDivider(container, -1);
                    }
                }
                currentRow.setPadding(paddingLeft, 0, paddingRight, 0);
                container.addView(currentRow, -1, itemHeight);
            }
            // Between cells of one row a 1dp vertical divider is inserted, which is why dividers
            // count as row children below.
            if (currentRow.getChildCount() > 0 && showDividers) {
                ImageView divider = new ImageView(currentRow.getContext());
                divider.setBackgroundResource(R.drawable.var_divider_ver);
                currentRow.addView(divider, new ViewGroup.LayoutParams((int) DisplayUtils.getDpPixels(1.0F), -1));
            }
            LinearLayout layout = new LinearLayout(context);
            View view = createItemView(item, layout);
            // A null view is logged and skipped, so it takes no slot in the row.
            if (view == null) {
                Logger.logError("insertViewToLayout(), unable to generate valid button");
            } else {
                view.setTag(Integer.toString(index));
                layout.setTag(view.getTag());
                // With shouldShowCheckBox the wrapper accepts drops and the view gets the action
                // long-click listener; otherwise long-clicks go to an ItemLongClickListener for
                // this item.
                if (shouldShowCheckBox) {
                    ContainerToggle toggle = new ContainerToggle(this, 7);
                    layout.setOnDragListener(new DragDropHandler(toggle, layout));
                    view.setOnLongClickListener(new ActionLongClickListener(1));
                } else {
                    view.setOnLongClickListener(new ItemLongClickListener(0, this, item));
                }
                if (view.getLayoutParams() == null) {
                    layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                } else {
                    layout.addView(view);
                }
                // Zero width with weight 1 gives every cell in a row the same width.
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
                int margin = this.itemMargin;
                params.setMargins(margin, margin, margin, margin);
                currentRow.addView(layout, params);
                // A positive id acts as a minimum row height: the row is only ever raised to it,
                // never lowered.
                if (item.id > 0) {
                    LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) currentRow.getLayoutParams();
                    int minHeight = item.id;
                    if (rowParams.height < minHeight) {
                        rowParams.height = minHeight;
                        currentRow.requestLayout();
                    }
                }
                // dividers are children too, so count only the items
                int count;
                if (showDividers) {
                    // With n items a row holds n-1 dividers, 2n-1 children; e.g. 3 items give 5
                    // children and (5-1)/2+1 = 3.
                    count = (currentRow.getChildCount() - 1) / 2 + 1;
                } else {
                    count = currentRow.getChildCount();
                }
                int maxPerRow = this.maxPerRow;
                // The row closes when full or when this or the next item is full-width.
                if (count < maxPerRow && !closeRow) {
                    // On the third-to-last item the row closes early if the two items left cannot
                    // fit its free slots: with maxPerRow 3 and 4 items, item 1 gives count 2, 2
                    // left > 1 free, so rows are 2+2, not 3+1.
                    if (maxPerRow > 2 && i == size - 3) {
                        if (size - (i + 1) > maxPerRow - count) {
                            currentRow = null;
                        }
                    }
                } else {
                    currentRow = null;
                }
            }
        }
        list.clear();
        currentRow = null;
    }

    public abstract List<ListItem> loadItems();

    /**
     * Each rebuild rereads items from loadItems; buildLayout does nothing until the views exist.
     */
    public final void reload() {
        items = loadItems();
        buildLayout();
    }

    public abstract void saveItems(List<ListItem> items);

    /**
     * Needs container to be set, which getPanelView and bindViews ensure before calling it.
     */
    public final void updatePadding() {
        int paddingTop = this.paddingTop;
        List items = this.items;
        // no top padding when the panel starts with a section header
        int top = items != null && !items.isEmpty()
                && ((ListItem) this.items.get(0)).time == -9223372036854775807L ? 0 : paddingTop;
        container.setPadding(0, top, 0, paddingBottom);
    }

    public abstract void bindItem(View view, ListItem item);

    /**
     * Attaches externally owned views instead of inflating; scrollView is left unchanged here.
     */
    public final void bindViews(View rootView, LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
        reload();
        updatePadding();
    }
}
