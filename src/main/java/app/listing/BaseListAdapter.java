/*
 * Base RecyclerView adapter that puts header views, then list items, then footer views into one
 * run of adapter positions. Header and footer views are hosted in frames made by
 * onCreateViewHolder. Item rows are created and bound by the subclass through onCreateItemHolder
 * and onBindItem. Each item holder carries a bind counter in a view tag, which onCreateViewHolder
 * seeds and onBindViewHolder reads and raises. The items list passed in is stored as is, so
 * swapItems and removeItem change the caller's list in place and notify the matching rows.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weltatra.android.locus.R;

import app.map.util.LocusUtils;
import v1.HashUtils;
import kotlin.ranges.RangesKt;
import strings.StringConcat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
	
	public final Context context;
	public final LayoutInflater inflater;
	public final List items;
	public final ArrayList headers;
	public final ArrayList footers;
	public final int animResId;

	/**
	 * Optional drag helper.
	 */
	public ItemTouchHelper dragHelper;

	public BaseListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		LayoutInflater inflater = LayoutInflater.from(context);
		this.inflater = inflater;
		this.headers = new ArrayList();
		this.footers = new ArrayList();
		this.animResId = R.anim.list_anim_02;
	}

	@Override
	public final int getItemCount() {
		// With 1 header, 5 items and 2 footers the count is 8.
		return headers.size() + items.size() + footers.size();
	}

	@Override
	public int getItemViewType(int position) {
		// With 1 header and 5 items, position 0 gives 1001, positions 1 to 5 give 1, and 6 or
		// later give 1002.
		if (position < headers.size()) {
			return 1001;
		}
		if (position >= (headers.size() + items.size())) {
			return 1002;
		}
		return 1;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		View view;
		View itemView = holder.itemView;
		if (position < headers.size()) {
			Object obj = headers.get(position);
			view = (View) obj;
			FrameLayout frame = ((FrameHolder) holder).frame;
			frame.removeAllViews();
			// A view can have only one parent, so it is detached from the frame that showed it
			// before; that parent must be a FrameLayout, as these frames are.
			if (view.getParent() != null) {
				ViewParent parent = view.getParent();
				((FrameLayout) parent).removeView(view);
			}
			frame.addView(view);
		} else if (position >= (headers.size() + items.size())) {
			view = (View) footers.get(position - items.size() - headers.size());
			FrameLayout frame2 = ((FrameHolder) holder).frame;
			frame2.removeAllViews();
			if (view.getParent() != null) {
				ViewParent parent2 = view.getParent();
				((FrameLayout) parent2).removeView(view);
			}
			frame2.addView(view);
		} else {
			Object item = itemAt(position, true);
			if (item == null) {
				// itemAt returns null for a position outside the items or for a null element, and
				// the bind then ends with an InvalidObjectException that sneakyThrow lets through
				// undeclared.
				throw sneakyThrow(new InvalidObjectException(StringConcat.concat("Item not available for index ", position)));
			}
			onBindItem(holder, item, position);
			Object tag = itemView.getTag(R.id.list_view_holder_binds);
			// The counter is seeded to 0 in onCreateViewHolder(), so the animation runs only when a holder is bound
			// again, not on its first bind.
			int bindCount = (Integer) tag;
			if (bindCount > 0 && this.animResId != 0) {
				LocusUtils.startViewAnimation(this.animResId, itemView);
			}
			itemView.setTag(R.id.list_view_holder_binds, Integer.valueOf(bindCount + 1));
			ItemTouchHelper helper = this.dragHelper;
			if (helper != null) {
				onDragBind(helper, holder);
			}
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 1001 || viewType == 1002) {
			FrameLayout frameLayout = new FrameLayout(parent.getContext());
			frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			FrameHolder frameHolder = new FrameHolder(frameLayout);
			// The FrameHolder constructor leaves frame unset, and onBindViewHolder relies on it
			// being assigned here.
			frameHolder.frame = frameLayout;
			return frameHolder;
		}
		RecyclerView.ViewHolder itemHolder = onCreateItemHolder(this.inflater, parent, viewType);
		// onBindViewHolder() unboxes this tag on every item bind, so it must be set here.
		itemHolder.itemView.setTag(R.id.list_view_holder_binds, 0);
		return itemHolder;
	}

	public void onDragBind(ItemTouchHelper dragHelper, RecyclerView.ViewHolder holder) {
	}

	public abstract void onBindItem(RecyclerView.ViewHolder holder, Object obj, int position);

	public abstract RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType);

	/**
	 * With fromAdapter true the position is an adapter position and the header count is
	 * subtracted; otherwise it indexes items directly. With 2 headers, adapter position 3 gives
	 * items[1] and position 1 gives null.
	 */
	public final Object itemAt(int position, boolean fromAdapter) {
		if (fromAdapter) {
			position -= this.headers.size();
		}
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	/**
	 * Compares by identity, not equals, so only the same instance matches, and header or footer
	 * positions never match a non-null item. With 2 headers, the object at items[0] yields 2; an
	 * absent one yields -1.
	 */
	public final int positionOf(ListItemParams params) {
		Integer num;
		Iterator iterator = RangesKt.until(0, getItemCount()).iterator();
		Object found = null;
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			Object next = iterator.next();
			if (itemAt(((Number) next).intValue(), true) == params) {
				found = next;
				break;
			}
		}
		if (found != null) {
			num = (Integer) found;
		} else {
			num = null;
		}
		return num != null ? num.intValue() : -1;
	}

	public final void addHeader(View view) {
		// A view already present is ignored; a new header lands at the end of the header section.
		if (!this.headers.contains(view)) {
			this.headers.add(view);
			notifyItemRangeInserted(this.headers.size() - 1, 1);
		}
	}

	public final void addFooter(View view) {
		if (!this.footers.contains(view)) {
			this.footers.add(view);
			notifyItemRangeInserted(this.headers.size() + this.items.size() + this.footers.size() - 1, 1);
		}
	}

	public void swapItems(int from, int to) {
		// from and to are adapter positions; a target in the footer section only logs at debug
		// level and moves nothing.
		if (to >= (this.headers.size() + this.items.size())) {
			LogCategory logCategory = LogCategory.CORE;
			if (logCategory.minPriority.level <= 3) {
				ILogger instance = Logger.instance;
				if (instance == null) {
					instance = LoggerDefault.INSTANCE;
				}
				instance.debug(Logger.buildTag(logCategory, null), HashUtils.formatIntPair(from, to, "swapItems(", ", ", "), invalid end index"), null);
			}
			return;
		}
		// Moves rather than swaps: with 1 header, from 2 and to 4 turn [a,b,c,d,e] into
		// [a,c,d,b,e], so b ends at adapter position 4 as notifyItemMoved reports.
		this.items.add(to - this.headers.size(), this.items.remove(from - this.headers.size()));
		notifyItemMoved(from, to);
	}

	public final void removeItem(Object obj) {
		// The index is read before removal so the notified position is the removed row. An object
		// not in the list takes the notifyDataSetChanged() path instead.
		int index = this.items.indexOf(obj);
		// indexOf and remove(Object) both use equals and act on the first match, so the notified
		// row is the removed one; ListItemParams are equal by itemId.
		this.items.remove(obj);
		if (index >= 0) {
			notifyItemRangeRemoved(this.headers.size() + index, 1);
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * Throws a checked exception from a method that does not declare it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast to T unchecked, so any Throwable passes; the RuntimeException
		// return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
