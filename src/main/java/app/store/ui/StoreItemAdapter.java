/*
 * Adapts a list of store data to RecyclerView rows. onCreateItemHolder inflates a row layout
 * chosen by the view mode, and onBindItem fills the row according to the runtime type of the data.
 * Every bound row's container carries its data as a tag. The adapter is itself each row's click
 * listener, so onClick reads that tag back and hands it to the StoreItemListener given at
 * construction. A positive itemWidth, set before rows are created, fixes the width of each new
 * row.
 */
package app.store.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.graphics.ThemeColors;
import app.layout.compose.ErrorReporter;
import app.listing.BaseListAdapter;
import app.maps.internal.BaseViewHolder;

import com.dradenia.locus.api.v2.server.data.AStoreData;
import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.api.v2.server.data.StoreDataLabel;
import com.dradenia.locus.api.v2.server.data.StoreDataMenuFolder;
import com.dradenia.locus.api.v2.server.data.StoreDataRegion;

import java.util.List;

import weltatra.android.locus.R;

public final class StoreItemAdapter extends BaseListAdapter implements View.OnClickListener {

    public final StoreViewMode viewMode;

    public final StoreItemListener listener;

    /**
     * The constructor sets -1, and any value of zero or less keeps the width from the inflated
     * layout. A positive value overwrites that width in onCreateItemHolder, so a change reaches
     * only rows created afterwards.
     */
    public int itemWidth;

    /**
     * Class constructor. 
     */
    public StoreItemAdapter(Context context, List<AStoreData> list, StoreViewMode viewMode, StoreItemListener listener) {
        super(context, list);
        this.viewMode = viewMode;
        this.listener = listener;
        this.itemWidth = -1;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the AStoreData set in onBindItem. For a view that was never bound, getClass()
        // throws a NullPointerException before the listener is reached.
        Object data = v.getTag();
        data.getClass();
        listener.onStoreItemClick((AStoreData) data);
    }

    @Override
    public final BaseViewHolder onCreateItemHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        layoutInflater.getClass();
        View view;
        // BOX_SMALL and BOX_BIG share the box layout and differ only in binding. Any other mode,
        // PROVIDER included, is reported and yields a null holder.
        switch (viewMode) {
            case LIST:
                view = layoutInflater.inflate((int) R.layout.store_screen_item_list_small, viewGroup, false);
                view.getClass();
                break;
            case BOX_SMALL:
                view = layoutInflater.inflate((int) R.layout.store_screen_item_box, viewGroup, false);
                view.getClass();
                break;
            case BOX_BIG:
                view = layoutInflater.inflate((int) R.layout.store_screen_item_box, viewGroup, false);
                view.getClass();
                break;
            default:
                ErrorReporter.reportUnexpected();
                return null;
        }
        if (this.itemWidth > 0) {
            // This relies on the view having layout params, which inflating with a parent and
            // attach set to false supplies.
            view.getLayoutParams().width = this.itemWidth;
        }
        return new StoreGridItemViewHolder(view);
    }

    @Override
    public final void onBindItem(androidx.recyclerview.widget.RecyclerView.ViewHolder baseViewHolder, Object obj, int i) {
        StoreGridItemViewHolder holder = (StoreGridItemViewHolder) baseViewHolder;
        AStoreData data = (AStoreData) obj;
        // Items are bound by the holder with the view mode. Folders, labels and regions are reset
        // first so nothing from a previously bound item remains, then given a title and an icon.
        // Data of any other type is not bound but still gets the tag and the listener.
        if (data instanceof StoreDataItem) {
            StoreDataItem aStoreData = (StoreDataItem) data;
            holder.bind(aStoreData, this.viewMode, true);
        } else if (data instanceof StoreDataMenuFolder) {
            AStoreData aStoreData2 = (StoreDataMenuFolder) data;
            this.viewMode.getClass();
            holder.reset();
            holder.setTitle(19, aStoreData2.getName());
            // Folders pass the theme tint for the icon, while labels below pass 0.
            holder.loadIcon(aStoreData2, ThemeColors.iconTint);
        } else if (data instanceof StoreDataLabel) {
            AStoreData aStoreData3 = (StoreDataLabel) data;
            this.viewMode.getClass();
            holder.reset();
            holder.setTitle(19, aStoreData3.getName());
            holder.loadIcon(aStoreData3, 0);
        } else if (data instanceof StoreDataRegion) {
            StoreDataRegion aStoreData4 = (StoreDataRegion) data;
            this.viewMode.getClass();
            holder.reset();
            // Regions pass 17 as the title argument in BOX_BIG and 19 otherwise, the same 19 that
            // folders and labels use.
            switch (this.viewMode) {
                case BOX_BIG:
                    holder.setTitle(17, aStoreData4.getName());
                    break;
                default:
                    holder.setTitle(19, aStoreData4.getName());
                    break;
            }
            // Regions of level 2 or 3 pass 0 as the tint; any other level, for example 1 or 4,
            // gets ThemeColors.iconTint.
            holder.loadIcon(aStoreData4, (aStoreData4.getRegionLevel() == 2 || aStoreData4.getRegionLevel() == 3) ? 0 : ThemeColors.iconTint);
        }
        // The tag must be set on every bind because holders are recycled for other data; onClick
        // reads it to know which data was tapped.
        holder.container.setTag(data);
        holder.setClickListener(this);
    }
}
