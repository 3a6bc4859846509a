/*
 * Adapter for ListItemParams rows with two item view types: 10 for normal rows built as
 * ListItemHolder, and 11 for sub-header items shown in a SubHeader. The adapter is itself the
 * click and long-click listener of each row view it creates; it reads the item from the clicked
 * view's tag and passes it, with the adapter position from positionOf, to the listeners that
 * ListBuilder.configure copies in. Subclasses hook configureView once per created row and
 * configureItem on every bind. When the base class has a drag helper, onDragBind adds a cached
 * drag symbol and routes touches on the row's left views to it.
 */
package app.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable;
import com.dradenia.android.library.androidCore.ui.views.SubHeader;

import app.sound.ActionClickListener;
import app.icons.IconCache;
import dragdrop.DragHandleTouchListener;
import graphics.BitmapUtils;
import holders.ListItemHolders;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import listitems.ListItemHolder;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import strings.StringConcat;
import app.ui4.ViewUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.locus.intents.IntentApiHelper;

import java.security.InvalidParameterException;
import java.util.List;

import weltatra.android.locus.R;

public class ListItemAdapter extends BaseListAdapter implements View.OnClickListener, View.OnLongClickListener {
	public ItemClickListener clickListener;
	public ItemLongClickListener longClickListener;
	public ItemCheckListener checkListener;
	public ItemMenuProvider menuProvider;
	public ListStyle style = ListStyle.STANDARD;

	public ListItemAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public final int getItemViewType(int position) {
		// Header and footer types pass through unchanged; item positions become 10 or 11, the only
		// types onCreateItemHolder accepts.
		int type = super.getItemViewType(position);
		if (type != 1) {
			return type;
		}
		ListItemParams listItemParams = (ListItemParams) itemAt(position, true);
		return (listItemParams == null || !listItemParams.isSubHeader()) ? 10 : 11;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		ListItemParams listItemParams = tag instanceof ListItemParams ? (ListItemParams) tag : null;
		if (listItemParams != null) {
			// A selectable row on a Checkable view toggles first and stores the new state in
			// checked; the check listener then takes priority, and the click listener runs only
			// when no check listener is set.
			if (listItemParams.selectable && (v instanceof Checkable)) {
				Checkable checkable = (Checkable) v;
				checkable.toggle();
				listItemParams.checked = checkable.isChecked();
                ItemCheckListener itemCheckListener = this.checkListener;
                if (itemCheckListener != null) {
                    itemCheckListener.onItemCheck(this, listItemParams, positionOf(listItemParams));
                    return;
                } else {
                    ItemClickListener itemClickListener = this.clickListener;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(this, listItemParams, this.positionOf(listItemParams));
                        return;
                    }
                }
                return;
			}
            // Rows that are not selectable, or whose view is not Checkable, go straight to the
            // click listener.
            ItemClickListener itemClickListener = this.clickListener;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(this, listItemParams, this.positionOf(listItemParams));
            }
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		ItemLongClickListener itemLongClickListener;
		Object tag = v.getTag();
		ListItemParams listItemParams = tag instanceof ListItemParams ? (ListItemParams) tag : null;
		// Returns false, leaving the event unhandled, when the view carries no item or no
		// long-click listener is set.
		if (listItemParams == null || (itemLongClickListener = this.longClickListener) == null) {
			return false;
		}
		itemLongClickListener.onItemLongClick(this, listItemParams, positionOf(listItemParams));
		return true;
	}

	@Override
	public final void onBindItem(RecyclerView.ViewHolder holder, Object obj, int position) {
		ListItemParams listItemParams = (ListItemParams) obj;
		if (holder instanceof HeaderHolder) {
			SubHeader subHeader = ((HeaderHolder) holder).header;
			boolean z = false;
			// The sub-header at items index 0 draws no line and later ones do: with 2 headers,
			// position 2 gives false and position 5 gives true.
			if (position - this.headers.size() != 0) {
				z = true;
			}
			subHeader.setDrawLine(z);
			int dimenPixels = ResourceUtils.getDimenPixels(R.dimen.component_padding_half);
			IntentApiHelper.setPaddingBottom(dimenPixels, subHeader);
			subHeader.setText(ViewUtils.toDisplayTextDefault(listItemParams.title));
			return;
		}
		if (holder instanceof ListItemHolder) {
			ListItemView listItemView = ((ListItemHolder) holder).view;
			// A row is clickable only when enabled and something reacts to it: a click or
			// long-click listener, or a selectable item to toggle.
			listItemView.setClickable(listItemParams.enabled && (this.clickListener != null || this.longClickListener != null || listItemParams.selectable));
			ItemMenuProvider itemMenuProvider = this.menuProvider;
			// Without a menu the button's listeners are cleared and the keyline recomputed, so a
			// recycled view keeps no earlier row's menu action.
			if (itemMenuProvider == null || !itemMenuProvider.hasMenu(listItemParams)) {
				ImageButtonCheckable menuButton = listItemView.getMenuItem();
				menuButton.setOnCheckedChangeListener(null);
				IntentApiHelper.setOnClick(menuButton, null);
				listItemView.validateKeyline();
			} else {
				listItemView.setMenuItem(R.drawable.ic_more_ver, new ActionClickListener(16, this, listItemParams));
			}
			// setupFromItem runs before configureItem, so a subclass's per-bind changes come after
			// the item's own settings.
			listItemView.setupFromItem(listItemParams);
			configureItem(listItemView, listItemParams, position);
		}
	}

	public void configureItem(ListItemView view, ListItemParams obj, int position) {
    }

	@Override
	public final RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		if (viewType == 11) {
			View view = inflater.inflate(R.layout.styled_subheader_primary, parent, false);
			SubHeader subHeader = (SubHeader) view;
			HeaderHolder headerHolder = new HeaderHolder(subHeader);
			headerHolder.header = subHeader;
			return headerHolder;
		}
		// BaseListAdapter handles 1001 and 1002 itself, so any type other than 10 or 11 reaching
		// here is rejected.
		if (viewType != 10) {
			throw new InvalidParameterException(StringConcat.concat("Unsupported type: ", viewType));
		}
		ListItemHolder holder = ListItemHolders.createListItemHolder(inflater, parent, this.style);
		ListItemView itemView = holder.view;
        // One listener serves every row, which is why onClick and onLongClick find the item
        // through the view tag rather than the holder.
        itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
		// configureView runs once per created view, while configureItem runs on every bind.
		configureView(itemView);
		return holder;
	}

	@Override
	public final void onDragBind(ItemTouchHelper dragHelper, RecyclerView.ViewHolder holder) {
		Drawable drawableBitmapDrawable;
		if (holder instanceof ListItemHolder) {
			ListItemHolder item = (ListItemHolder) holder;
			ListItemView listItemView = item.view;
			// drag symbol is built once and shared through the icon cache
			synchronized (IconCache.INSTANCE) {
				// Holding the IconCache lock over both the lookup and the put means only the first
				// caller builds and tints the bitmap; each bind wraps it in a drawable.
				Bitmap cachedBitmap = IconCache.get("DRAG_SYMBOL");
				if (cachedBitmap != null) {
					drawableBitmapDrawable = BitmapUtils.createBitmapDrawable(cachedBitmap, null);
				} else {
					IconBuilder iconBuilder = new IconBuilder();
					iconBuilder.iconRes = -1;
                    Integer valueOf = Integer.valueOf(R.drawable.ic_drag_vertical);
					iconBuilder.iconRes = valueOf != null ? valueOf.intValue() : R.drawable.var_empty;
					iconBuilder.tintColor = ThemeColors.getIconColor();
					Bitmap bitmap = BitmapUtils.toBitmap(iconBuilder.buildDrawable());
					IconCache.put("DRAG_SYMBOL", bitmap);
					drawableBitmapDrawable = BitmapUtils.createBitmapDrawable(bitmap, null);
				}
            }
            listItemView.setEdgeSymbol(drawableBitmapDrawable);
			View view = listItemView.edgeImage;
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
			marginLayoutParams.height = (int) DisplayUtils.getDpPixels2(24.0f);
			// The symbol is 24 dp tall; multiline rows push it down by the component padding,
			// single-line rows keep it at the top.
			marginLayoutParams.topMargin = listItemView.multiline ? ResourceUtils.getDimenPixels(R.dimen.component_padding) : 0;
            view.setLayoutParams(marginLayoutParams);
            if (listItemView.getDisplayMode() == 0) {
                listItemView.setInnerPaddingStart(ResourceUtils.getDimenPixels(R.dimen.component_padding_double));
                listItemView.validateKeyline();
            }
            View[] leftViewsForDragDrop = listItemView.getLeftViewsForDragDrop();
            // A single listener is shared by every left-side view of the row, each reporting to
            // the same helper and holder.
            DragHandleTouchListener listener = new DragHandleTouchListener(dragHelper, item);
            for (View touchDelegateView : leftViewsForDragDrop) {
                touchDelegateView.setOnTouchListener(listener);
            }
        }
	}

    public void configureView(ListItemView holder) {
    }
}
