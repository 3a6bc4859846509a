/*
 * Adapter for the icon picker grid: it renders a flat list of ListItemParams as either section
 * headers or grid buttons, and sends taps and long presses on a button to the listeners the icon
 * sets install. Each button carries its item as its view tag, set during binding, and the click
 * handlers use that tag to find the item that was touched.
 */
package app.icons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.dradenia.android.library.androidCore.ui.views.GridButtonView;
import com.dradenia.android.library.androidCore.ui.views.SubHeader;

import app.context.ResourceUtils;
import app.locus.intents.IntentApiHelper;
import app.listing.BaseListAdapter;
import app.listing.GridButtonHolder;
import app.listing.ItemActionListener;
import app.listing.ItemViewListener;
import app.listing.ListItemParams;
import app.listing.SubHeaderHolder;
import androidx.recyclerview.widget.RecyclerView;
import app.notify2.SqliteHelper;
import app.ui4.ViewUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Objects;

import weltatra.android.locus.R;

public final class IconPickerAdapter extends BaseListAdapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Assigned by the caller after construction; when both listeners are null and an item is not
     * selectable, that item's button is made non-clickable during binding.
     */
    public ItemActionListener clickListener;
    public ItemViewListener longClickListener;
    public final int viewTypeItem;
    public final int viewTypeHeader;

    public IconPickerAdapter(Context context, ArrayList list) {
        super(context, list);
        viewTypeItem = 10;
        viewTypeHeader = 11;
    }

    @Override
    public int getItemViewType(final int n) {
        // Only rows the base adapter reports as type 1 are split here, and any other type is
        // returned unchanged; the local types apply only to those rows, 11 for sub-header items
        // and 10 for everything else.
        final int e = super.getItemViewType(n);
        if (e != 1) {
            return e;
        }
        // A null item falls through to the icon-button type.
        final ListItemParams item = (ListItemParams) this.itemAt(n, true);
        int n2;
        if (item != null && item.isSubHeader()) {
            n2 = this.viewTypeHeader;
        }
        else {
            n2 = this.viewTypeItem;
        }
        return n2;
    }

    @Override
    public void onClick(final View view) {
        Object t = view.getTag();
        if (!(t instanceof ListItemParams)) {
            t = null;
        }
        final ListItemParams listItemParams = (ListItemParams) t;
        if (listItemParams == null) {
            return;
        }
        // For a selectable, checkable button the view is toggled first and its new state copied
        // into the item, so the listener already sees the updated checked flag.
        if (listItemParams.selectable && view instanceof Checkable) {
            final Checkable checkable = (Checkable) view;
            checkable.toggle();
            listItemParams.checked = checkable.isChecked();
            final ItemActionListener clickListener = this.clickListener;
            if (clickListener != null) {
                this.positionOf(listItemParams);
                clickListener.onAction(this, listItemParams);
            }
        }
        else {
            final ItemActionListener clickListener2 = this.clickListener;
            if (clickListener2 != null) {
                this.positionOf(listItemParams);
                clickListener2.onAction(this, listItemParams);
            }
        }
    }

    @Override
    public boolean onLongClick(final View view) {
        Object t = view.getTag();
        if (!(t instanceof ListItemParams)) {
            t = null;
        }
        final ListItemParams listItemParams = (ListItemParams) t;
        if (listItemParams == null) {
            return false;
        }
        // Returning true only when a long-click listener ran tells Android the press was consumed;
        // with no listener, or no tagged item, false leaves the press to default handling.
        final ItemViewListener longClickListener = this.longClickListener;
        if (longClickListener == null) {
            return false;
        }
        this.positionOf(listItemParams);
        longClickListener.onViewAction(this, listItemParams, view);
        return true;
    }

    @Override
    public void onBindItem(final RecyclerView.ViewHolder baseViewHolder, final Object item, final int n) {
        final ListItemParams listItem = (ListItemParams) item;
        if (baseViewHolder instanceof SubHeaderHolder) {
            final SubHeader header = ((SubHeaderHolder) baseViewHolder).header;
            int n2;
            // The first sub-header after the base adapter's own headers is drawn without a divider
            // line; every later one gets a line separating it from the icons above.
            if (n - this.headers.size() != 0) {
                n2 = 1;
            }
            else {
                n2 = 0;
            }
            header.setDrawLine(n2 != 0);
            header.setText(ViewUtils.toDisplayTextDefault(listItem.title));
        }
        else if (baseViewHolder instanceof GridButtonHolder) {
            final GridButtonView button = ((GridButtonHolder) baseViewHolder).button;
            // Tagging the button with its item is how onClick and onLongClick find it; binding a
            // recycled button replaces the old tag.
            button.setTag(listItem);
            button.setClickable(listItem.enabled && (this.clickListener != null || this.longClickListener != null || listItem.selectable));
            button.setupFromItem(listItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final int n) {
        if (n == this.viewTypeHeader) {
            final View inflate = layoutInflater.inflate(R.layout.styled_subheader_primary, viewGroup, false);
            final SubHeader header = (SubHeader) inflate;
            header.setTextLeftIndent(ResourceUtils.getDimenPixels(R.dimen.component_padding_half));
            final SubHeaderHolder subHeaderHolder = new SubHeaderHolder(header);
            subHeaderHolder.header = header;
            return subHeaderHolder;
        }
        // Only the two local view types are created here; any other type fails at once with
        // InvalidParameterException.
        if (n != this.viewTypeItem) {
            throw new InvalidParameterException(SqliteHelper.concatWithInt("Unsupported type: ", n));
        }
        final GridButtonHolder gridButtonHolder = new GridButtonHolder(Objects.requireNonNull(layoutInflater.inflate(R.layout.styled_grid_button_view, viewGroup, false)));
        final GridButtonView button = gridButtonHolder.button;
        // The adapter itself listens on every button, and its handlers read the listener fields on
        // each event, so listeners assigned after this point still take effect.
        button.setOnClickListener(this);
        button.setOnLongClickListener(this);
        IntentApiHelper.setHeight(ResourceUtils.getDimenPixels(R.dimen.layout_touch_target), button);
        return gridButtonHolder;
    }
}
