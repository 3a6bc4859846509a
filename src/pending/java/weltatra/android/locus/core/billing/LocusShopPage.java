/*
 * Shows one shop category as a two-level list. buildItemRoots takes the category's PurchaseEntry
 * list from the hosting LocusShop, groups it by item group and makes one root per group, in sorted
 * order, with one sub-item per entry. updateRootSummary writes each root's description and reports
 * whether all entries in the group have the same owned count. That result decides whether
 * fillSubItem prints a per-item owned count. Each entry keeps links back to this page and its
 * ItemSub so refreshItem can redraw it later, and onDestroy drops those links.
 */
package weltatra.android.locus.core.billing;

import android.os.Bundle;

import com.dradenia.locus.gui.custom.dual.DualScreenFragment;
import com.dradenia.locus.gui.custom.dual.ItemRoot;
import com.dradenia.locus.gui.custom.dual.ItemSub;
import com.dradenia.locus.gui.custom.dual.SubItemTag;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.DefaultBitmapProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.popup.ActionPopup;

public class LocusShopPage extends DualScreenFragment {
	
	private String pageKey;
	private ArrayList<PurchaseEntry> items;
	private HashMap<String, ArrayList<PurchaseEntry>> itemsByGroup;

    /**
     * Arguments for a new page. If the key is absent, pageKey stays null and buildPageId throws a
     * NullPointerException.
     */
    public static Bundle createArguments(String pageKey) {
        Bundle arguments = new Bundle();
        arguments.putString("key", pageKey);
        return arguments;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		if (getArguments() != null) {
			pageKey = getArguments().getString("key");
		}
		super.onCreate(savedInstanceState);
	}
    
    @Override
    public void onDestroy() {
		super.onDestroy();
		// Entries belong to the activity's itemsByCategory map and outlast this fragment, so their
		// links to the page and its views are cleared here. items is null if buildItemRoots never
		// ran.
		if (items != null) {
			for (PurchaseEntry pi :items) {
				pi.shopPage = null;
				pi.itemSub = null;
			}
		}
	}

	@Override
	protected final String buildPageId() {
		return "LOCUS_SHOP_PAGE_" + pageKey.toUpperCase();
	}

    @Override
	protected final ArrayList<ItemRoot> buildItemRoots() {
		// The hosting activity must be a LocusShop, and a list must exist for pageKey, because a
		// null list fails in the loop below.
		LocusShop shop = (LocusShop)getActivity();
		items = shop.itemsByCategory.get(pageKey);
		HashMap<String, ArrayList<PurchaseEntry>> itemsByGroup = 
				new HashMap<String, ArrayList<PurchaseEntry>>();
		for (PurchaseEntry pi : items) {
			String groupName = pi.item.group;
			ArrayList<PurchaseEntry> list = itemsByGroup.get(groupName);
			if (list == null) {
				list = new ArrayList<PurchaseEntry>();
				itemsByGroup.put(groupName, list);
			}
			list.add(pi);
		}
		this.itemsByGroup = itemsByGroup;
		ArrayList<String> groupNames = new ArrayList<String>();
		for (String e :itemsByGroup.keySet()) {
			groupNames.add(e);
		}
		// Roots follow sorted group names, and the index after sorting is both the root position
		// and its id suffix. For example, groups B and A with key k give A as k_0 and B as k_1.
		Collections.sort(groupNames);
        ArrayList<ItemRoot> roots = new ArrayList<ItemRoot>();
        for (int i = 0; i < groupNames.size(); i++) {
        	String groupName = groupNames.get(i);
        	ArrayList<PurchaseEntry> list = itemsByGroup.get(groupName);
            String rootId = pageKey + "_" + i;
            ItemRoot root = new ItemRoot(rootId, i, groupName,
            		DefaultBitmapProvider.getBitmap());
            boolean singlePriceGroup = updateRootSummary(root);
            roots.add(root);
            for (PurchaseEntry pi : list) {
            	String subId = groupName + "_" + pi.item.name;
            	ItemSub sub = new ItemSub(subId, "", "", pi);
        		// extra becomes the showOwnedCount flag read by fillSubItem. Items show their own
        		// owned count only when the counts in their group differ.
        		sub.extra = singlePriceGroup ? false : true;
        		fillSubItem(sub);
            	root.subItems.add(sub);
        		pi.shopPage = this;
        		pi.itemSub = sub;
            }
        }
		return roots;
	}

	/**
	 * Returns true when every entry in the group has the same owned count, or when the group is
	 * empty (count stays -1). The group is found by root title, so the title must equal the group
	 * name. Example: counts 3,3,3 give "Owned: <3 formatted for the first item> (3 items)". Counts
	 * 3,5 stop at the second entry, return false and leave "2 items".
	 */
	private boolean updateRootSummary(ItemRoot root) {
		ArrayList<PurchaseEntry> list = itemsByGroup.get(root.title);
		root.description = new StringBuilder()
			.append(list.size()).append(" ")
			.append(getString(R.string.items)).toString();
    	int count = -1;
    	boolean singlePriceGroup = true;
    	for (PurchaseEntry pi : list) {
    		int k = ItemCounter.getInstance().getOwnedCount(pi.item.id);
    		if (count == -1) {
    			count = k;
    		} else if (count != k) {
    			singlePriceGroup = false;
    			break;
    		}
    	}
    	if (count > 0 && singlePriceGroup) {
			StringBuilder sb = new StringBuilder();
    		StringBuilder sb2 = new StringBuilder();
    		sb2.append(getString(R.string.owned))
    			.append(": ");
    		PriceFormatter.appendAmount(sb2, list.get(0).item, count);
    		sb.append(DialogUtils.formatText(sb2.toString(), true));
    		sb.append(" (").append(root.description).append(")");
    		root.description = sb.toString();
    	}
    	return singlePriceGroup;
	}

	@Override
	protected final void fillSubItem(ItemSub sub) {
    	// data is the PurchaseEntry and extra is the Boolean set in buildItemRoots. A null extra
    	// would throw on unboxing.
    	PurchaseEntry pe = (PurchaseEntry) sub.data;
    	boolean showOwnedCount = (Boolean) sub.extra;
        PurchaseItem pi = pe.item;
        int owned;

		// set title
        {
	        StringBuilder sb = new StringBuilder();
	        sb.append(pi.name);
	        String dataPublished = pi.published;
	        long millis = FormatUtils.parseDate(dataPublished);
	        // mark items published within the last two weeks
            if (System.currentTimeMillis() - millis < (1209600L * 1000L)) {
        		sb.append(" ").append("<small>");                		
        		sb.append(DialogUtils.formatText(
        				ResourceUtils.getString(R.string.new_item), false));
        		sb.append("</small>");
            }
            sub.title = sb.toString();
        }
        
        StringBuilder sb = new StringBuilder();
        
        // set price info
        {
    		StringBuilder sb2 = new StringBuilder ();
    		// Paid items show the euro price without VAT, followed by the amount they grant. A
    		// price of zero or less shows the free label.
    		if (pi.price > 0) {
    			sb2.append(pi.price).append("\u20AC ex. VAT / ");
    			PriceFormatter.appendAmount(sb2, pi, pi.amount);
    		} else {
    			sb2.append(ResourceUtils.getString(R.string.free));
    		}
	        sb.append(DialogUtils.formatText(sb2.toString(), false));
	        
	        // Only paid items of type 1 can show an owned count. All others fall through to the
	        // status part, where an available update takes precedence over downloaded.
	        if (pi.price > 0 && pi.type == 1) {
	        	owned = ItemCounter.getInstance().getOwnedCount(pi.id);
	        	if (owned > 0 && showOwnedCount) {
	        		sb.append("<br />")
	        			.append(PriceFormatter.formatAmount(pi.amountType, owned, 0));
	        	}
	        } else if (pe.isUpdateAvailable()) {
	            sb.append(" / ").append(DialogUtils.formatText(
	            		ResourceUtils.getString(R.string.update), false));
	        } else if (pe.isDownloaded()) {
	            sb.append(" / ").append(DialogUtils.formatText(
	            		ResourceUtils.getString(R.string.downloaded), true));
	        }
	        
	        sub.description = sb.toString();
        }        
	}

	/**
	 * Redraws one entry after its state changes. For groups whose counts were equal (extra false),
	 * the count may now differ, so the summary of the root holding this item is rebuilt, and the
	 * labelled break stops at the first match. The returned flag is ignored, so no item's extra
	 * flag changes.
	 */
	public final void refreshItem(ItemSub item) {
		fillSubItem(item);
		item.refresh();
		if (!(Boolean)item.extra) {
		  root_loop:
			for (ItemRoot root : itemRoots) {
				for (ItemSub is : root.subItems) {
					if (is == item) {
						updateRootSummary(root);
						break root_loop;
					}
				}
			}
		}
	}

	@Override
	protected final SubItemTag createItemView(ItemSub item) {
		return new ItemLongClickListener(activity, this, item);
	}

	@Override
	protected final void addItemActions(ActionPopup ap, ItemSub item) {
		PurchaseEntry pe = (PurchaseEntry) item.data;
        // Each link whose key does not start with "info_" becomes a web action titled by its key.
        for (String key :pe.item.links.keySet()) {
        	if (!key.startsWith("info_")) {
        		String link = (String) pe.item.links.get(key);
        		ap.addItem(key, R.drawable.ic_www, new SubClickListener(this, link, key));
        	}
		}
		// The delete action is added whenever a version is installed, but it is enabled only while
		// the entry reports that it is downloaded.
		if (pe.item.installedVersion > 0L) {
			ap.addItem(activity.getString(R.string.delete), 
					 R.drawable.ic_delete,
					 new DelayedScrollRunnable(this, pe))
					 .setEnabled(pe.isDownloaded());
		}
	}

	@Override
	protected final boolean onItemLongClick(ItemSub item) {
		showItemMenu(item);
		return true;
	}

}
